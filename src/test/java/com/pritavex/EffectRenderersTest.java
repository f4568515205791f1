/*
 * Starts each skill in a fresh game, waits for it to spawn its effect entity, renders one frame
 * half a tick past the last tick, and checks the translucent quads drawn under that effect's
 * texture against the entity's own values. Drawn quads arrive as runs of four vertices, so every
 * check slices the vertex list in fours. Growing effects are expected at (tickCount + PARTIAL)
 * divided by the type's tick constant, times the full size. Each section keeps the ticks it needs
 * before rendering: beams and portals only appear once the skill has spawned them.
 */
package com.pritavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pritavex.client.ModKeyMappings;
import com.pritavex.entity.GroundCrack;
import com.pritavex.entity.LaserBeam;
import com.pritavex.entity.ProjectionPortal;
import com.pritavex.entity.ProjectionShockwave;
import com.pritavex.entity.RedLine;
import com.pritavex.entity.SpearBeam;
import com.pritavex.item.DashProjectionSkill;

import net.minecraft.client.renderer.MultiBufferSource.Vertex;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Frame;
import standin.GameHost;

/** The effect entities, spawned by their skills as a player starts them, drawn on a frame from their own values. */
class EffectRenderersTest {
    /**
     * Tolerance for distances, drawn lengths and normal components.
     */
    private static final double EPS = 1.0E-3;
    /**
     * Frames are rendered half a tick between ticks, so growth shares use tickCount + 0.5.
     */
    private static final float PARTIAL = 0.5F;

    /**
     * Only vertices in the entityTranslucent buffer for this mod texture are returned, so other
     * draws in the frame don't count.
     */
    private static List<Vertex> drawn(Frame frame, String texture) {
        return frame.world().vertices(RenderType.entityTranslucent(
                ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/" + texture + ".png")));
    }

    private static <T extends Entity> List<T> all(GameHost game, Class<T> type) {
        // A box around the origin where every game starts, wide enough for the skills' effects;
        // the predicate keeps every entity.
        return game.level().getEntitiesOfClass(type, new AABB(-32, -8, -32, 32, 32, 32), e -> true);
    }

    /** Ticks until the skill has spawned an entity of the type; the first one. */
    private static <T extends Entity> T await(GameHost game, Class<T> type) {
        // Gives up after 120 ticks; if nothing spawned, get(0) below throws and the test fails.
        for (int i = 0; i < 120 && all(game, type).isEmpty(); i++) {
            game.tick();
        }
        return all(game, type).get(0);
    }

    private static Vec3 at(Vertex v) {
        return new Vec3(v.x, v.y, v.z);
    }

    /**
     * Distance between two vertices picked by index.
     */
    private static double span(List<Vertex> quads, int from, int to) {
        return at(quads.get(from)).distanceTo(at(quads.get(to)));
    }

    private static void assertNear(Vec3 expected, Vec3 actual, String message) {
        assertEquals(0.0, expected.distanceTo(actual), EPS, message + ": " + actual);
    }

    /** Each strip runs from its corner 1 to corner 2; the first one's direction is returned. */
    private static Vec3 assertStrips(List<Vertex> quads, int count, double length) {
        // Four vertices a quad, so two crossed quads give eight.
        assertEquals(count * 4, quads.size(), "quads drawn");
        for (int q = 0; q < count; q++) {
            // Corners 1 and 2 of each quad lie along the strip's long edge, so their distance is
            // the drawn length.
            assertEquals(length, span(quads, 4 * q + 1, 4 * q + 2), EPS, "drawn length");
        }
        // Only the first quad's direction is returned, since crossed quads share it.
        return at(quads.get(2)).subtract(at(quads.get(1))).normalize();
    }

    @Test
    void eachEffectIsDrawnFromItsEntity() {
        // Scarlet Fang in laser mode: a beam of two crossed quads along the shot, to the target.
        GameHost game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(BTMI.SCARLET_FANG.get()));
        game.useItem(InteractionHand.MAIN_HAND);
        game.spawnZombie(0, 0, 5);
        game.pressAttack();
        LaserBeam laser = await(game, LaserBeam.class);
        game.releaseAttack();
        // The beam stops at the zombie's hitbox, short of its position at z = 5.
        assertTrue(laser.length() < 5.0F);
        assertNear(laser.getLookAngle(),
                assertStrips(drawn(game.renderFrame(PARTIAL), "laser_beam"), 2, laser.length()), "along the shot");

        // Equal Sign: one quad flat on the ground along the slash (+Z, where the player faces).
        game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(BTMI.EQUAL_SIGN.get()));
        game.tap(ModKeyMappings.WEAPON_SKILL);
        GroundCrack crack = await(game, GroundCrack.class);
        List<Vertex> strip = drawn(game.renderFrame(PARTIAL), "ground_crack");
        assertNear(new Vec3(0, 0, 1), assertStrips(strip, 1, crack.length()), "along the slash");
        // A normal with |y| = 1 means the quad lies flat on the ground.
        assertEquals(1.0, Math.abs(strip.get(0).ny), EPS, "flat");

        // Strikethrough: two red lines per target and then the spear, each two quads grown over GROW_TICKS.
        game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(BTMI.SLASH.get()));
        game.hold(InteractionHand.OFF_HAND, new ItemStack(BTMI.EQUAL_SIGN.get()));
        game.spawnZombie(3.5, 0, 0.5);
        game.tap(ModKeyMappings.WEAPON_SKILL);
        RedLine line = await(game, RedLine.class);
        game.tick(5);
        // One zombie, two lines, two quads each: four strips, each at length × (tickCount + 0.5) /
        // GROW_TICKS.
        assertStrips(drawn(game.renderFrame(PARTIAL), "red_line"), 2 * 2,
                line.length() * (line.tickCount + PARTIAL) / RedLine.GROW_TICKS);
        SpearBeam spear = await(game, SpearBeam.class);
        assertStrips(drawn(game.renderFrame(PARTIAL), "spear_beam"), 2,
                spear.length() * (spear.tickCount + PARTIAL) / SpearBeam.GROW_TICKS);
        // GROW_TICKS more ticks bring the spear past its growth, so the drawn length is its full
        // length().
        game.tick(SpearBeam.GROW_TICKS);
        assertNear(spear.getLookAngle(),
                assertStrips(drawn(game.renderFrame(PARTIAL), "spear_beam"), 2, spear.length()), "along the throw");

        // Dash projection, looking at the floor 5 blocks ahead, where the portals aim.
        game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(BTMI.DASH.get()));
        // The eye sits 1.62 above the feet, so a pitch of atan2(1.62, 5) points at the floor 5
        // blocks ahead.
        game.place(0, 0, 0, 0, (float) Math.toDegrees(Math.atan2(1.62, 5.0)));
        // The hits charge the skill; the zombies stand apart at (-10, 0, -10), away from the
        // portals' target.
        for (int i = 0; i < DashProjectionSkill.REQUIRED_HITS; i++) {
            game.attack(game.spawnZombie(-10, 0, -10));
        }
        game.tap(ModKeyMappings.WEAPON_SKILL);
        game.tick(5);
        Frame early = game.renderFrame(PARTIAL);
        // A portal is drawn only once tickCount + PARTIAL has passed its openDelay.
        List<ProjectionPortal> opened = all(game, ProjectionPortal.class).stream()
                .filter(p -> p.tickCount + PARTIAL > p.openDelay()).toList();
        List<Vertex> opening = drawn(early, "projection_portal");
        assertTrue(!opened.isEmpty() && opened.size() < ProjectionPortal.PORTAL_COUNT, "some still wait");
        assertEquals(opened.size() * 4, opening.size(), "a quad per open portal, none before its delay");
        // Each open portal's grown share, matched later by index against the drawn quads in the
        // same order.
        double[] openedShare = opened.stream()
                .mapToDouble(p -> (p.tickCount + PARTIAL - p.openDelay()) / ProjectionPortal.EMERGE_TICKS).toArray();

        // The rings: 16 quads each, out to size() spread over LIFE, flat ones facing up and upright ones +Z.
        List<ProjectionShockwave> waves = all(game, ProjectionShockwave.class);
        List<Vertex> rings = drawn(early, "projection_shockwave");
        // Sixteen quads of four vertices: 64 vertices a ring, sliced in blocks of 64 below.
        assertEquals(waves.size() * 16 * 4, rings.size());
        for (int w = 0; w < waves.size(); w++) {
            ProjectionShockwave wave = waves.get(w);
            List<Vertex> ring = rings.subList(w * 64, (w + 1) * 64);
            // The ring's centre is the mean of its vertices; its radius the farthest vertex from
            // that centre.
            Vec3 centre = ring.stream().map(EffectRenderersTest::at).reduce(Vec3.ZERO, Vec3::add).scale(1.0 / 64);
            double radius = ring.stream().mapToDouble(v -> at(v).distanceTo(centre)).max().orElseThrow();
            // The radius grows linearly to size() over LIFE and is capped there by the min.
            assertEquals(wave.size() * Math.min(1.0, (wave.tickCount + PARTIAL) / ProjectionShockwave.LIFE),
                    radius, EPS, "ring radius");
            // Flat rings must have a normal along y, upright ones along z.
            assertEquals(1.0, Math.abs(wave.horizontal() ? ring.get(0).ny : ring.get(0).nz), EPS, "ring plane");
        }

        // Fully open, every portal is the same square, facing the point it fires at.
        game.tick(30);
        List<Vertex> portals = drawn(game.renderFrame(PARTIAL), "projection_portal");
        assertEquals(ProjectionPortal.PORTAL_COUNT * 4, portals.size());
        // The first quad's edge from corner 0 to 1 is the full side length the others are checked
        // against.
        double full = span(portals, 0, 1);
        Vec3 camera = game.client().gameRenderer.getMainCamera().getPosition();
        for (int q = 0; q < ProjectionPortal.PORTAL_COUNT; q++) {
            List<Vertex> quad = portals.subList(4 * q, 4 * q + 4);
            assertEquals(full, span(quad, 0, 1), EPS, "full size");
            // Vertices are relative to the camera; the midpoint of diagonal corners 0 and 2 plus
            // the camera position gives the quad's world centre.
            Vec3 centre = at(quad.get(0)).add(at(quad.get(2))).scale(0.5).add(camera);
            // The normal must point from the portal's centre to (0, 0, 5), the floor point being
            // looked at.
            assertNear(new Vec3(0, 0, 5).subtract(centre).normalize(),
                    new Vec3(quad.get(0).nx, quad.get(0).ny, quad.get(0).nz), "facing the target");
        }
        for (int q = 0; q < openedShare.length; q++) {
            // A still-opening portal's side is the full side times its share, e.g. half of full at
            // a 0.5 share.
            assertEquals(full * openedShare[q], span(opening, 4 * q, 4 * q + 1), EPS, "opening over EMERGE_TICKS");
        }
    }
}
