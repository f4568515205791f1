// Stand-in for NeoForge's ConfigurationScreen: lists every config key of a mod with its current value.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private static final int LINE = 12;
    private final ModContainer mod;

    /** The parent is where the game returns on close; the host closes screens itself, so it is not kept. */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId()));
        this.mod = mod;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFFFF);
        int y = 8 + 2 * LINE;
        for (ModConfig config : mod.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                String text = String.join(".", value.getPath()) + " = " + value.get();
                graphics.drawString(font, Component.literal(text), 20, y, 0xFFE0E0E0);
                y += LINE;
            }
        }
    }
}
