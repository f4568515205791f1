// Stand-in for Minecraft's MenuType: one registered kind of menu. The integrated host shares the server's menu
// with the client, so no factory is kept to build a client copy.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
