/*
 * Carries an action code to the server, where handle runs the home-run smash through SmashHandler
 * on the main thread, but only when the code is 0.
 */
package com.pritavex.network;

import com.pritavex.item.SmashHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sent from client → server to trigger the Exclamation home-run smash. */
public record ExclamationPayload(int action) implements CustomPacketPayload {
    /**
     * This is the only defined code; any other value still decodes but leaves handle doing
     * nothing.
     */
    public static final int ACTION_HOMERUN = 0;

    public static final Type<ExclamationPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("btmi", "exclamation_action")
    );

    public static final StreamCodec<FriendlyByteBuf, ExclamationPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarInt(p.action()),
            buf -> new ExclamationPayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(ExclamationPayload msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // The player type and the action are tested together, so a null sender or an unknown
            // code both skip the call.
            if (player instanceof ServerPlayer sp && msg.action() == ACTION_HOMERUN) {
                // The cast holds because a ServerPlayer's level() is the server-side level;
                // SmashHandler takes the level and the player as separate arguments.
                SmashHandler.homeRun((ServerLevel) sp.level(), sp);
            }
        });
    }
}
