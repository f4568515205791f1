/*
 * Carries a client request to the server with an action code and a charge duration in ticks.
 * handle passes both values unchanged to DashAbilityHandler on the main thread, and the codec
 * writes and reads the two VarInts in record order.
 */
package com.pritavex.network;

import com.pritavex.item.DashAbilityHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DashActionPayload(int action, int chargeTicks) implements CustomPacketPayload {
    /**
     * These codes are not checked here, because DashAbilityHandler receives the raw int; that
     * handler decides what a code outside 0 to 2 does.
     */
    public static final int ACTION_ATTACK     = 0;
    public static final int ACTION_SLASH      = 1;
    public static final int ACTION_PROJECTION = 2;

    public static final Type<DashActionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("btmi", "dash_action")
    );

    public static final StreamCodec<FriendlyByteBuf, DashActionPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeVarInt(p.action()); buf.writeVarInt(p.chargeTicks()); },
            buf -> new DashActionPayload(buf.readVarInt(), buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DashActionPayload msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // The instanceof test also rejects a null player, so the work does nothing without a
            // server-side sender.
            if (player instanceof ServerPlayer serverPlayer) {
                DashAbilityHandler.handleAction(serverPlayer, msg.action(), msg.chargeTicks());
            }
        });
    }
}
