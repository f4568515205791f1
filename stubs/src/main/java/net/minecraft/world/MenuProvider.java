// Stand-in for Minecraft's MenuProvider: a titled source of a menu, passed to Player.openMenu.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
