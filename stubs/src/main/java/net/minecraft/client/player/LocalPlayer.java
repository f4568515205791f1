// Stand-in for Minecraft's LocalPlayer: the client side of the joined player, sharing its inventory.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    /** Host-facing: same uuid and the very same inventory as the server player. */
    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getUUID(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
    }

    /**
     * Both sides hold the same menu object (see MenuScreens.create), so closing goes through the
     * server player and the menu is told once, as the server would be told by the close packet.
     */
    @Override
    public void closeContainer() {
        if (serverPlayer.containerMenu == containerMenu) {
            serverPlayer.closeContainer();
            containerMenu = null;
        } else {
            super.closeContainer();
        }
    }
}
