// Stand-in for Minecraft's ServerPlayer: the server side of a joined player; opens menus.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    /** Told of each opened menu and its title, so the host can show the client screen. */
    @Nullable
    public BiConsumer<AbstractContainerMenu, Component> menuListener;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, UUID uuid) {
        super(level, uuid);
    }

    /** The server closes an open menu that no longer holds, as the game does on the player's tick. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    /** Closes any open menu, then opens the provider's with the next container id (1 to 100). */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        if (menuListener != null) {
            menuListener.accept(menu, provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }
}
