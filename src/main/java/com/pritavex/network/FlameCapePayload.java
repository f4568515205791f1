/*
 * Carries a summon or strike request to the server, where handle calls the matching
 * FlameCapeHandler method on the main thread; one VarInt is the whole wire format.
 */
package com.pritavex.network;

import com.pritavex.item.FlameCapeHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record FlameCapePayload(int action) implements CustomPacketPayload {
    /**
     * Only 0 and 1 are acted on, and each encodes in one byte.
     */
    public static final int ACTION_SUMMON = 0;
    public static final int ACTION_STRIKE = 1;

    public static final Type<FlameCapePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("btmi", "flame_cape")
    );

    public static final StreamCodec<FriendlyByteBuf, FlameCapePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarInt(p.action()),
            buf -> new FlameCapePayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(FlameCapePayload msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (player instanceof ServerPlayer sp) {
                // A code other than 0 or 1 reaches neither branch, so the message has no effect.
                // These checks run inside the enqueued work, only after the sender is confirmed to
                // be a server player.
                if (msg.action() == ACTION_SUMMON) FlameCapeHandler.summon(sp);
                else if (msg.action() == ACTION_STRIKE) FlameCapeHandler.strike(sp);
            }
        });
    }
}
