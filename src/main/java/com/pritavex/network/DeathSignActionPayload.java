/*
 * Carries a hand index and an action code to the server, where handle forwards both raw values to
 * DeathSignHandler on the main thread. The field order is hand then action in the record, the
 * writer and the reader alike.
 */
package com.pritavex.network;

import com.pritavex.item.DeathSignHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent from client → server to trigger a Death Sign action for the given hand;
 * the server passes it on to {@link DeathSignHandler}.
 */
public record DeathSignActionPayload(int hand, int action) implements CustomPacketPayload {
    /**
     * These codes travel in the second field. Nothing here checks that a received hand or action
     * is in range, so DeathSignHandler gets whatever ints arrived.
     */
    public static final int ACTION_ATTACK  = 0;
    public static final int ACTION_DETONATE = 1;
    public static final int ACTION_KNELL = 2;

    public static final Type<DeathSignActionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("btmi", "death_sign_action")
    );

    /**
     * Example: hand 1 with ACTION_KNELL writes the VarInts 1 then 2, two bytes in total, and
     * decodes back to the same pair.
     */
    public static final StreamCodec<FriendlyByteBuf, DeathSignActionPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeVarInt(p.hand()); buf.writeVarInt(p.action()); },
            buf -> new DeathSignActionPayload(buf.readVarInt(), buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DeathSignActionPayload msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // Skips the work when the context player is null or is not a server player.
            if (player instanceof ServerPlayer sp) {
                DeathSignHandler.handleAction(sp, msg.hand(), msg.action());
            }
        });
    }
}
