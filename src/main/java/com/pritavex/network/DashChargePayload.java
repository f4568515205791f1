/*
 * Sends a charge value from the server to the client, where handle stores it in DashChargeHud on
 * the client's main thread; ModNetworking registers it as client-bound.
 */
package com.pritavex.network;

import com.pritavex.client.DashChargeHud;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DashChargePayload(int charge) implements CustomPacketPayload {
    public static final Type<DashChargePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("btmi", "dash_charge")
    );

    /**
     * A single VarInt carries the charge, and values from 0 to 127 fit in one byte.
     */
    public static final StreamCodec<FriendlyByteBuf, DashChargePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarInt(p.charge()),
            buf -> new DashChargePayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(DashChargePayload msg, IPayloadContext ctx) {
        // enqueueWork runs the HUD update on the main client thread instead of the thread that
        // decoded the packet.
        ctx.enqueueWork(() -> DashChargeHud.setCharge(msg.charge()));
    }
}
