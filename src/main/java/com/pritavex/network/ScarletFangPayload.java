/*
 * Carries a fire or ring request to the server, where handle calls ScarletFangHandler on the main
 * thread. The codec writes the single action int as a VarInt and reads it back.
 */
package com.pritavex.network;

import com.pritavex.item.ScarletFangHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ScarletFangPayload(int action) implements CustomPacketPayload {
    /**
     * Only 0 and 1 trigger anything; the codes are plain ints, so the sender and the handler must
     * agree on them.
     */
    public static final int ACTION_FIRE = 0;
    public static final int ACTION_RING = 1;
    public static final Type<ScarletFangPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("btmi", "scarlet_fang")
    );

    public static final StreamCodec<FriendlyByteBuf, ScarletFangPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarInt(p.action()),
            buf -> new ScarletFangPayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(ScarletFangPayload msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (player instanceof ServerPlayer sp) {
                // Unknown codes fall through both branches and are dropped, and a 1 triggers the
                // ring rather than a second fire.
                if (msg.action() == ACTION_FIRE) ScarletFangHandler.fire(sp);
                else if (msg.action() == ACTION_RING) ScarletFangHandler.triggerRing(sp);
            }
        });
    }
}
