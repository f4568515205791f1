// Stand-in for Minecraft's client: one instance holding the local player, level, screen and renderers.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;

public class Minecraft {
    /** Scaled GUI size of an 854x480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final User user;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();

    /** Host-facing: the new client becomes the instance getInstance answers. */
    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    /**
     * Sizes the screen to the fixed GUI_WIDTH by GUI_HEIGHT, and null just clears it; the game's
     * setScreen sizes by the window, calls removed on the old screen, and turns null into a title
     * or death screen.
     */
    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }
}
