/*
 * Carries a world position, an intensity and a duration from the server to the client, where
 * ClientShakeHandler receives the whole message on the client's main thread.
 */
package com.pritavex.network;

import com.pritavex.client.ClientShakeHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ShakePayload(double x, double y, double z, float intensity, int duration) implements CustomPacketPayload {
    public static final Type<ShakePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("btmi", "screen_shake")
    );

    /**
     * The writer's field order matches the reader's exactly; reordering only one side would
     * misread every field after the change.
     */
    public static final StreamCodec<FriendlyByteBuf, ShakePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // Each of the three doubles takes 8 bytes and the float takes 4, so a duration of
                // 20 adds one VarInt byte for 29 bytes in all.
                buf.writeDouble(p.x);
                buf.writeDouble(p.y);
                buf.writeDouble(p.z);
                buf.writeFloat(p.intensity);
                buf.writeVarInt(p.duration);
            },
            buf -> new ShakePayload(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ShakePayload msg, IPayloadContext ctx) {
        // The whole record is passed on, so ClientShakeHandler reads x, y, z, intensity and
        // duration from it.
        ctx.enqueueWork(() -> ClientShakeHandler.handle(msg));
    }
}
