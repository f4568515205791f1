// Stand-in for NeoForge's PacketDistributor: sends payloads across the integrated game's two sides.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

import standin.Network;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            throw new IllegalStateException("Not connected to a server");
        }
        Network.toServer(player, payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Only the integrated client is connected; a player without it has nobody to receive.
        LocalPlayer client = Minecraft.getInstance().player;
        // Only the local client's own player gets the payload; NeoForge sends to any connected
        // player, while here a payload for another player is dropped without error.
        if (client != null && client.getUUID().equals(player.getUUID())) {
            Network.toClient(client, payload);
        }
    }

    public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded, double x, double y,
            double z, double radius, CustomPacketPayload payload) {
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            double dx = player.getX() - x;
            double dy = player.getY() - y;
            double dz = player.getZ() - z;
            if (player != excluded && player.level() == level && dx * dx + dy * dy + dz * dz < radius * radius) {
                sendToPlayer(player, payload);
            }
        }
    }
}
