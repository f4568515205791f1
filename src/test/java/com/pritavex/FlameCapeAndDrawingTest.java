/*
 * Drives a started game through the Flame Cape's skill keys, renders frames and item stacks into
 * recording buffers, and reads item tooltips, checking the results against vertex counts, render
 * types keyed by texture, and text. Each test starts its own game with GameHost.start. The helpers
 * build the btmi render type for a texture path, list the Flame Butterflies in a fixed box around
 * the origin, and put the cape in the chest slot. Vertex counts come from quads of four vertices
 * each: a box gives six quads, a cloak grid one quad per cell, and a cap wedge one quad.
 */
package com.pritavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pritavex.client.ModKeyMappings;
import com.pritavex.entity.FlameButterfly;
import com.pritavex.item.ScarletFangItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.Frame;
import standin.GameHost;

/** Job 27 (Flame Cape), job 30 (item drawing) and job 31 (tooltips). */
class FlameCapeAndDrawingTest {
    /**
     * Packed light value passed to every renderStatic call; the assertions check only render types
     * and vertex counts, never lighting.
     */
    private static final int LIGHT = 0xF000F0;

    /**
     * Assertions compare render types for equality and use them as recording keys, so this path
     * must be the texture the renderer itself binds, or the lookup finds no vertices.
     */
    private static RenderType textured(String path) {
        return RenderType.entityCutoutNoCull(ResourceLocation.fromNamespaceAndPath("btmi", path));
    }

    private static List<FlameButterfly> butterflies(GameHost game) {
        // The box spans 64 blocks across and 40 high, enough to hold the ring around the player
        // and a butterfly flying to the target at z 8; the predicate accepts every entity of the
        // class.
        return game.level().getEntitiesOfClass(FlameButterfly.class, new AABB(-32, -8, -32, 32, 32, 32), e -> true);
    }

    private static void wearCape(GameHost game) {
        game.player().setItemSlot(EquipmentSlot.CHEST, new ItemStack(BTMI.FLAME_CAPE.get()));
    }

    @Test
    void capeSkillKeySummonsButterfliesAndStrikeBurnsTarget() {
        GameHost game = GameHost.start();
        // With nothing in the chest slot the skill key must summon nothing, so the ring below can
        // only come from the worn cape.
        game.tap(ModKeyMappings.WEAPON_SKILL);
        assertTrue(butterflies(game).isEmpty(), "no cape, no butterflies");

        wearCape(game);
        game.tap(ModKeyMappings.WEAPON_SKILL);
        // Five ticks pass before the ring is counted and each butterfly's distance to its owner is
        // measured against 4 blocks.
        game.tick(5);
        List<FlameButterfly> ring = butterflies(game);
        assertEquals(6, ring.size());
        for (FlameButterfly butterfly : ring) {
            assertTrue(butterfly.isOwnedBy(game.player()));
            assertTrue(butterfly.position().distanceTo(game.player().position()) < 4.0, "orbiting the owner");
        }
        // A second summon while they still orbit adds none.
        game.tap(ModKeyMappings.WEAPON_SKILL);
        assertEquals(6, butterflies(game).size());

        Zombie target = game.spawnZombie(0, 0, 8);
        game.tap(ModKeyMappings.BUTTERFLY_STRIKE);
        // Ticks until the zombie first loses health, at most 60 ticks, so a strike that never
        // lands fails the assertions below rather than looping forever.
        for (int i = 0; i < 60 && target.getHealth() == 20.0F; i++) {
            game.tick();
        }
        assertTrue(target.getHealth() < 20.0F, "struck");
        assertTrue(target.getRemainingFireTicks() > 0, "set burning");
    }

    @Test
    void capeFrameDrawsCloakAndTickAddsFlames() {
        GameHost game = GameHost.start();
        RenderType cloak = textured("textures/entity/flame_cape_elytra.png");
        assertTrue(game.renderFrame(0.0F).world().vertices(cloak).isEmpty(), "no cape, no cloak");
        game.tick();
        // The particle log is empty without the cape, so the flames found after the next tick come
        // from wearing it.
        assertTrue(game.client().level.particleLog().isEmpty());

        wearCape(game);
        // 8 columns by 10 rows of quads.
        assertEquals(8 * 10 * 4, game.renderFrame(0.5F).world().vertices(cloak).size());
        game.tick();
        assertTrue(game.client().level.particleLog().stream()
                .anyMatch(p -> p.options() == ParticleTypes.FLAME || p.options() == ParticleTypes.SMALL_FLAME));
    }

    @Test
    void itemsDrawnByTheirRenderers() {
        GameHost game = GameHost.start();
        ItemStack sign = new ItemStack(BTMI.DEATH_SIGN.get());
        RenderType icon = textured("textures/entity/death_sign_icon.png");
        RenderType litIcon = textured("textures/entity/death_sign_lit_icon.png");
        RenderType cross = textured("textures/entity/death_sign_model.png");

        // GUI: the flat icon, lit once LIT is set.
        MultiBufferSource.Recording gui = new MultiBufferSource.Recording();
        // The recording's key set shows exactly which render types the renderer opened, so a
        // one-element list proves nothing but the icon was drawn.
        game.client().getItemRenderer().renderStatic(sign, ItemDisplayContext.GUI, LIGHT, OverlayTexture.NO_OVERLAY,
                new PoseStack(), gui, game.client().level, 0);
        assertEquals(List.of(icon), List.copyOf(gui.buffers().keySet()));
        sign.set(BTMI.LIT.get(), true);
        // A fresh recording keeps the unlit icon's buffer out of the lit comparison.
        MultiBufferSource.Recording litGui = new MultiBufferSource.Recording();
        game.client().getItemRenderer().renderStatic(sign, ItemDisplayContext.GUI, LIGHT, OverlayTexture.NO_OVERLAY,
                new PoseStack(), litGui, game.client().level, 0);
        assertEquals(List.of(litIcon), List.copyOf(litGui.buffers().keySet()));

        // Elsewhere the cross: twelve boxes, in first person and on a frame.
        game.hold(InteractionHand.MAIN_HAND, sign);
        // 12 boxes × 6 faces × 4 vertices = 288, both in the frame's hands pass and in the FIXED
        // context.
        assertEquals(12 * 6 * 4, game.renderFrame(0.0F).hands().vertices(cross).size());
        MultiBufferSource.Recording fixed = new MultiBufferSource.Recording();
        game.client().getItemRenderer().renderStatic(sign, ItemDisplayContext.FIXED, LIGHT, OverlayTexture.NO_OVERLAY,
                new PoseStack(), fixed, game.client().level, 0);
        assertEquals(12 * 6 * 4, fixed.vertices(cross).size());

        // The Dash: twelve side quads and two twelve-wedge caps, each wedge a quad from the cap's centre.
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(BTMI.DASH.get()));
        Frame frame = game.renderFrame(0.0F);
        List<MultiBufferSource.Vertex> staff = frame.hands().vertices(textured("textures/entity/dash_staff.png"));
        // 12 × 4 = 48 side vertices plus 2 × 12 × 4 = 96 cap vertices, 144 in all; the loop starts
        // at index 48, the first cap vertex, and steps one quad at a time.
        assertEquals(12 * 4 + 2 * 12 * 4, staff.size());
        for (int i = 12 * 4; i < staff.size(); i += 4) {
            assertEquals(0.625F, staff.get(i).u, 1e-6F, "quad " + i / 4 + " starts at the cap's centre");
        }

        Registry<EntityType<?>> types = BuiltInRegistries.registry(Registries.ENTITY_TYPE);
        // Every entity type in the btmi namespace must have a renderer in the client's dispatcher.
        for (ResourceLocation id : types.keySet()) {
            if (id.getNamespace().equals("btmi")) {
                assertTrue(game.client().getEntityRenderDispatcher().renderers().containsKey(types.get(id)),
                        "renderer for " + id);
            }
        }
    }

    @Test
    void tooltipsShowTheirLines() {
        GameHost game = GameHost.start();
        List<Component> dash = game.tooltip(new ItemStack(BTMI.DASH.get()));
        assertEquals(6, dash.size(), "name and five lines");
        // Index 0 is the item name, so index 4 is the fourth added line.
        assertEquals("V at full charge: projection", dash.get(4).getString());

        ItemStack fang = new ItemStack(BTMI.SCARLET_FANG.get());
        List<Component> fangLines = game.tooltip(fang);
        assertEquals(6, fangLines.size(), "name and five lines");
        assertEquals("V: scarlet ring", fangLines.get(2).getString());
        assertEquals("Mode: Burst", fangLines.get(4).getString());
        // After setMode the tooltip is built anew, and only the mode line is checked for the
        // change.
        ScarletFangItem.setMode(fang, ScarletFangItem.MODE_SHOTGUN);
        assertEquals("Mode: Shotgun", game.tooltip(fang).get(4).getString());

        // An untranslated key would show as itself.
        for (Component line : List.of(dash, fangLines).stream().flatMap(List::stream).toList()) {
            // Each line of both tooltips must be non-empty and free of the btmi. key prefix.
            assertFalse(line.getString().contains("btmi."), "raw key in " + line.getString());
            assertNotEquals("", line.getString());
        }
    }
}
