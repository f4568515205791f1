/*
 * Carries a client request to the server: one of three action codes plus a slot number. handle
 * dispatches it to ColonHandler. STREAM_CODEC writes the two ints and reads them back in the same
 * order. handle defers the dispatch onto the game's main thread before it touches the player.
 */
package com.pritavex.network;

import com.pritavex.item.ColonHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ColonActionPayload(int action, int slot) implements CustomPacketPayload {
    public static final int ACTION_FIRE   = 0;
    public static final int ACTION_SELECT = 1;
    public static final int ACTION_FAN    = 2;

    public static final Type<ColonActionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("btmi", "colon_action")
    );

    /**
     * Both fields are written as VarInts in record order, action then slot, and read back in that
     * order; swapping the order on only one side would swap the values.
     */
    public static final StreamCodec<FriendlyByteBuf, ColonActionPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeVarInt(p.action()); buf.writeVarInt(p.slot()); },
            buf -> new ColonActionPayload(buf.readVarInt(), buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ColonActionPayload msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (player instanceof ServerPlayer serverPlayer) {
                // Any action other than 0 or 2, including 1 and any unknown code, falls through to
                // select; slot is read only on that path, so fire and fan ignore it.
                if (msg.action() == ACTION_FIRE) ColonHandler.fire(serverPlayer);
                else if (msg.action() == ACTION_FAN) ColonHandler.fan(serverPlayer);
                else ColonHandler.select(serverPlayer, msg.slot());
            }
        });
    }
}
