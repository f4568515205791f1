/*
 * Carries one action code to the server, where handle picks one of three DualWeaponHandler methods
 * on the main thread; the whole wire format is a single VarInt.
 */
package com.pritavex.network;

import com.pritavex.item.DualWeaponHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DualWeaponPayload(int action) implements CustomPacketPayload {
    /**
     * Only the int value crosses the wire, so the sender and this handler must agree on these
     * numbers.
     */
    public static final int ACTION_STRIKETHROUGH = 0;
    public static final int ACTION_EQUAL_SLASH   = 1;
    public static final int ACTION_SLASH_THRUST  = 2;

    public static final Type<DualWeaponPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("btmi", "dual_weapon_action")
    );

    public static final StreamCodec<FriendlyByteBuf, DualWeaponPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarInt(p.action()),
            buf -> new DualWeaponPayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(DualWeaponPayload msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (player instanceof ServerPlayer sp) {
                // Only exact matches run: a code outside 0 to 2 matches none of the branches and
                // the message is dropped silently. ColonActionPayload behaves differently, because
                // its last branch catches every other code.
                if (msg.action() == ACTION_STRIKETHROUGH)      DualWeaponHandler.strikethrough(sp);
                else if (msg.action() == ACTION_EQUAL_SLASH)  DualWeaponHandler.equalSlash(sp);
                else if (msg.action() == ACTION_SLASH_THRUST) DualWeaponHandler.slashThrust(sp);
            }
        });
    }
}
