package com.pritavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pritavex.client.ModKeyMappings;
import com.pritavex.entity.LightOrb;
import com.pritavex.entity.ProjectionPortal;
import com.pritavex.item.DashProjectionSkill;
import com.pritavex.network.DashActionPayload;
import com.pritavex.network.DashChargePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import standin.Frame;
import standin.GameHost;
import standin.Network;

class DashTest {

    /** Job 6: use fires an orb from the muzzle that hurts what it meets; cooldown and durability. */
    @Test
    void useFiresOrbThatHurtsTarget() {
        GameHost game = freshGame();
        double damage = Config.DASH_ORB_DAMAGE.get();
        Config.DASH_ORB_DAMAGE.set(7.5);
        try {
            // The muzzle is 0.22 to the right (-x when facing +z) and 0.12 below the eye line.
            Zombie zombie = game.spawnZombie(0, 0, 6);
            ItemStack dash = game.player().getMainHandItem();
            game.useItem(InteractionHand.MAIN_HAND);

            List<LightOrb> orbs = entities(game, LightOrb.class);
            assertEquals(1, orbs.size(), "one orb fired");
            LightOrb orb = orbs.get(0);
            assertEquals(-0.22, orb.getX(), 1e-6, "muzzle x");
            assertEquals(1.62 - 0.12, orb.getY(), 1e-6, "muzzle y");
            assertEquals(1.8, orb.getZ(), 1e-6, "muzzle z");
            assertTrue(game.player().getCooldowns().isOnCooldown(BTMI.DASH.get()), "cooldown set");
            assertEquals(1, dash.getDamageValue(), "one durability spent");

            game.tick(5);
            assertEquals(20.0F - 7.5F, zombie.getHealth(), 1e-4, "hurt by dashOrbDamage");
            assertEquals(game.player(), zombie.getLastDamageSource().getEntity(), "credited to the shooter");
            assertTrue(orb.isRemoved(), "orb gone after the hit");
        } finally {
            Config.DASH_ORB_DAMAGE.set(damage);
        }
    }

    /** Job 7: a melee hit unsheathes the Dash for 45 ticks and sends the new charge to the client. */
    @Test
    void meleeHitUnsheathesAndCharges() {
        GameHost game = freshGame();
        ItemStack dash = game.player().getMainHandItem();
        Zombie zombie = game.spawnZombie(0, 0, 2);
        game.attack(zombie);

        assertEquals(20.0F - 7.0F, zombie.getHealth(), 1e-4, "the hit landed");
        assertEquals(Boolean.TRUE, dash.get(BTMI.UNSHEATHED.get()), "unsheathed on hit");
        assertEquals(1, DashProjectionSkill.charge(game.player()));
        List<Network.Delivery> sent = chargeDeliveries();
        assertEquals(1, sent.size());
        assertEquals(new DashChargePayload(1), sent.get(0).payload());
        assertEquals(game.localPlayer(), sent.get(0).receiver(), "charge reaches the client");

        game.tick(44);
        assertEquals(Boolean.TRUE, dash.get(BTMI.UNSHEATHED.get()), "still unsheathed at 44 ticks");
        game.tick();
        assertEquals(Boolean.FALSE, dash.get(BTMI.UNSHEATHED.get()), "cleared at 45 ticks");
    }

    /** Job 8: sneak + hold attack, release: launch now, area hit on the 5th tick; hits cancelled meanwhile. */
    @Test
    void chargedSlashLaunchesThenHitsArea() {
        GameHost game = freshGame();
        Zombie near = game.spawnZombie(0, 0, 2);
        // Past the launch arc: a full charge (40 ticks) gives a 5-block radius ahead of the landing point.
        Zombie far = game.spawnZombie(0, 0, 11);
        game.sneak(true);
        game.pressAttack();
        game.tick(40);
        assertEquals(20.0F, near.getHealth(), "attack press on a target in reach is cancelled while charging");

        game.releaseAttack();
        game.tick();
        assertTrue(game.player().getZ() > 1.5 && game.player().getY() > 0.5, "player launched forward and up");
        game.tick(3);
        assertEquals(20.0F, far.getHealth(), "no area hit before the 5th tick");
        game.tick();
        assertTrue(far.getHealth() < 20.0F, "area hit on the 5th tick after release");
        assertEquals(20.0F, near.getHealth(), "the spot left behind is not hit");
    }

    /** Job 8: the server counts a release's charge only up to the ticks it has seen the hold last. */
    @Test
    void slashChargeIsBoundByTheHoldTheServerSaw() {
        GameHost game = freshGame();
        PacketDistributor.sendToServer(new DashActionPayload(DashActionPayload.ACTION_SLASH, 40));
        game.tick();
        assertEquals(0.0, game.player().getZ(), "a release without a hold launches nothing");

        PacketDistributor.sendToServer(new DashActionPayload(DashActionPayload.ACTION_ATTACK, 0));
        game.tick(2);
        PacketDistributor.sendToServer(new DashActionPayload(DashActionPayload.ACTION_SLASH, 40));
        game.tick();
        // Two ticks are below the minimum charge, so the launch is the weakest: 1.1 forward, not 2.0.
        assertEquals(1.1, game.player().getZ(), 1e-6, "launched at the charge held");
    }

    /** Job 9: the skill key at full charge opens six portals whose orbs all hit the looked-at target. */
    @Test
    void projectionAtFullChargeHitsTarget() {
        GameHost game = freshGame();
        double damage = Config.DASH_ORB_DAMAGE.get();
        // Small enough that all 35 orbs (six from five portals, five from the last) leave it alive.
        Config.DASH_ORB_DAMAGE.set(0.5);
        try {
            // Look down at the floor 5 blocks ahead; the portals aim at that point, the zombie's feet.
            game.place(0, 0, 0, 0, (float) Math.toDegrees(Math.atan2(1.62, 5.0)));
            Zombie target = game.spawnZombie(0, 0, 5);
            hit(game, DashProjectionSkill.REQUIRED_HITS + 1);
            assertEquals(DashProjectionSkill.REQUIRED_HITS, DashProjectionSkill.charge(game.player()),
                    "charge stops at full");
            assertEquals(DashProjectionSkill.REQUIRED_HITS, chargeDeliveries().size(), "no payload past full");

            game.tap(ModKeyMappings.WEAPON_SKILL);
            assertEquals(ProjectionPortal.PORTAL_COUNT, entities(game, ProjectionPortal.class).size());
            assertEquals(0, DashProjectionSkill.charge(game.player()), "charge spent");
            List<Network.Delivery> sent = chargeDeliveries();
            assertEquals(new DashChargePayload(0), sent.get(sent.size() - 1).payload(), "HUD told it is empty");

            game.tick(140);
            assertEquals(20.0F - 35 * 0.5F, target.getHealth(), 1e-4, "every orb hits the target");
            assertEquals(game.player(), target.getLastDamageSource().getEntity(), "credited to the caster");
            assertTrue(entities(game, ProjectionPortal.class).isEmpty(), "portals close");
        } finally {
            Config.DASH_ORB_DAMAGE.set(damage);
        }
    }

    /** Job 9, below full charge: the fail sound, no portals, and the charge is kept. */
    @Test
    void projectionBelowFullFailsAndKeepsCharge() {
        GameHost game = freshGame();
        hit(game, 3);
        game.tap(ModKeyMappings.WEAPON_SKILL);

        assertTrue(game.level().soundLog().stream().map(Level.SoundRecord::sound)
                .anyMatch(SoundEvents.DISPENSER_FAIL::equals), "fail sound");
        assertTrue(entities(game, ProjectionPortal.class).isEmpty(), "no portals");
        assertEquals(3, DashProjectionSkill.charge(game.player()), "charge kept");
        assertEquals(3, chargeDeliveries().size(), "no reset sent");
    }

    /** Job 9: orbs that fly on through the target area pass through their caster, standing behind it. */
    @Test
    void projectionOrbsPassThroughTheCaster() {
        GameHost game = freshGame();
        hit(game, DashProjectionSkill.REQUIRED_HITS);
        // Looking level, the pick misses, so the portals aim 40 blocks ahead of the eyes: (0, 1.62, 40).
        game.tap(ModKeyMappings.WEAPON_SKILL);
        // Both stand past the floor's edge, each on a block of its own.
        game.level().setBlock(new BlockPos(0, -1, 37), Blocks.STONE.defaultBlockState(), 3);
        game.level().setBlock(new BlockPos(0, -1, 40), Blocks.STONE.defaultBlockState(), 3);
        Zombie target = game.spawnZombie(0, 0, 37);
        game.place(0, 0, 40, 180.0F, 0.0F);
        game.tick(140);
        assertTrue(target.getHealth() < 20.0F, "the volley reached the target");
        assertEquals(20.0F, game.player().getHealth(), "the caster is not hurt by their own orbs");
    }

    /** Job 10: the HUD draws ten segments with as many filled as the charge, only with the Dash in hand. */
    @Test
    void hudShowsChargeSegments() {
        GameHost game = freshGame();
        hit(game, 3);
        GuiGraphics gui = game.renderFrame(0.0F).gui();
        // Segments are 9x5; a filled one adds a 7x3 inset on top.
        List<GuiGraphics.Fill> segments = gui.fills().stream().filter(f -> f.x1() - f.x0() == 9).toList();
        List<GuiGraphics.Fill> filled = gui.fills().stream().filter(f -> f.x1() - f.x0() == 7).toList();
        assertEquals(10, segments.size(), "ten segments");
        assertEquals(3, filled.size(), "filled to the charge");
        for (int i = 0; i < filled.size(); i++) {
            assertEquals(segments.get(i).x0() + 1, filled.get(i).x0(), "filled from the left");
        }

        game.hold(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(game.renderFrame(0.0F).gui().fills().isEmpty(), "no HUD without the Dash");
    }

    /** A new game with the Dash in hand and an empty charge, whatever charge earlier tests left. */
    private static GameHost freshGame() {
        GameHost game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(BTMI.DASH.get()));
        return game;
    }

    /** Melee hits on fresh zombies behind the player, out of every orb's path. */
    private static void hit(GameHost game, int times) {
        for (int i = 0; i < times; i++) {
            game.attack(game.spawnZombie(-10, 0, -10));
        }
    }

    private static List<Network.Delivery> chargeDeliveries() {
        return Network.delivered().stream()
                .filter(d -> d.payload() instanceof DashChargePayload && !d.toServer()).toList();
    }

    private static <T extends Entity> List<T> entities(GameHost game, Class<T> type) {
        return game.level().getEntitiesOfClass(type, new AABB(-32, -8, -32, 32, 32, 32));
    }
}
