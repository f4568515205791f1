// Stand-in for Minecraft's ClickType: the kinds of slot click the host sends to a menu.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
