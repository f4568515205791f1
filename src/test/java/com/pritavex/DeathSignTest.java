package com.pritavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritavex.client.ModKeyMappings;
import com.pritavex.entity.DeathSignSentinel;
import com.pritavex.entity.LaserBolt;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.GameHost;

class DeathSignTest {

    /** Long enough for a sentinel to ease onto its hover spot (35% of the gap a tick). */
    private static final int SETTLE = 25;

    @AfterEach
    void restoreConfig() {
        Config.DEATH_SIGN_LASER_DAMAGE.set(Config.DEATH_SIGN_LASER_DAMAGE.getDefault());
        Config.DEATH_SIGN_KNELL_DAMAGE.set(Config.DEATH_SIGN_KNELL_DAMAGE.getDefault());
        Config.DEATH_SIGN_KNELL_COOLDOWN.set(Config.DEATH_SIGN_KNELL_COOLDOWN.getDefault());
    }

    private static <T extends Entity> List<T> all(GameHost game, Class<T> type) {
        return game.level().getEntitiesOfClass(type, new AABB(Vec3.ZERO, Vec3.ZERO).inflate(200.0));
    }

    private static ItemStack deathSign() {
        return new ItemStack(BTMI.DEATH_SIGN.get());
    }

    /** Job 17: use deploys a sentinel beside the owner; sneak + use calls it back. */
    @Test
    void useDeploysAndSneakUseRecalls() {
        GameHost game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, deathSign());

        game.useItem(InteractionHand.MAIN_HAND);
        assertTrue(game.player().getMainHandItem().is(BTMI.DEATH_SIGN_RECALL.get()), "hand holds the recall item");
        game.tick(SETTLE);
        List<DeathSignSentinel> sentinels = all(game, DeathSignSentinel.class);
        assertEquals(1, sentinels.size());
        // Facing +Z, the main-hand sentinel floats 2 to the right (-X), 0.5 ahead, 1.15 up (bob ±0.15).
        DeathSignSentinel sentinel = sentinels.get(0);
        assertEquals(-2.0, sentinel.getX(), 0.05);
        assertEquals(0.5, sentinel.getZ(), 0.05);
        assertEquals(1.15, sentinel.getY(), 0.2);

        game.sneak(true);
        game.useItem(InteractionHand.MAIN_HAND);
        assertTrue(sentinel.isRemoved(), "sentinel recalled");
        assertTrue(game.player().getMainHandItem().is(BTMI.DEATH_SIGN.get()), "Death Sign back in the hand");
    }

    /** Job 18: the attack press lights the Death Sign for the saber time and sends the sentinel ramming. */
    @Test
    void attackPressLightsAndRams() {
        GameHost game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, deathSign());
        game.useItem(InteractionHand.MAIN_HAND);
        // The off hand gets its Death Sign after the deploy, so that stack stays a Death Sign to light.
        ItemStack offhand = deathSign();
        game.hold(InteractionHand.OFF_HAND, offhand);
        game.tick(SETTLE);
        // In the sentinel's path (x = -2, heading +Z), out of the player's own reach.
        Zombie target = game.spawnZombie(-2.0, 0.0, 6.0);
        // Beside the path, farther than the ram's reach.
        Zombie aside = game.spawnZombie(3.0, 0.0, 6.0);

        int saber = Config.DEATH_SIGN_SABER_TICKS.get();
        game.pressAttack();
        game.tick(1);
        game.releaseAttack();
        assertEquals(Boolean.TRUE, offhand.get(BTMI.LIT.get()), "lit on the press");
        game.tick(saber - 2);
        assertEquals(Boolean.TRUE, offhand.get(BTMI.LIT.get()), "still lit inside the saber time");
        game.tick(1);
        assertEquals(Boolean.FALSE, offhand.get(BTMI.LIT.get()), "cleared after the saber time");

        // The ram clears the hurt cooldown before its hit, so a second hit would show.
        float ram = Config.DEATH_SIGN_RAM_DAMAGE.get().floatValue();
        assertEquals(20.0F - ram, target.getHealth(), 1.0E-4F, "hit exactly once");
        assertEquals(20.0F, aside.getHealth(), "off the path: untouched");
    }

    /** Job 19: the detonate key sends the sentinel down to explode and takes the recall item away. */
    @Test
    void detonateKeyPlungesAndExplodes() {
        GameHost game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, deathSign());
        game.useItem(InteractionHand.MAIN_HAND);
        game.tick(SETTLE);
        DeathSignSentinel sentinel = all(game, DeathSignSentinel.class).get(0);
        Zombie near = game.spawnZombie(-2.0, 0.0, 5.0);

        // Looking 45 degrees down, the plunge from (-2, ~1.15, 0.5) hits the floor around (-2, 0, 2).
        game.place(0, 0, 0, 0.0F, 45.0F);
        game.tap(ModKeyMappings.DETONATE_DEATH_SIGN);
        game.tick(2);

        assertTrue(game.player().getMainHandItem().isEmpty(), "recall item removed");
        assertTrue(sentinel.isRemoved(), "sentinel used up");
        assertTrue(near.getHealth() < 20.0F, "the blast hurt the zombie nearby");
        // The floor under the impact was blown away (block breaking is on by default).
        assertTrue(game.level().getBlockState(new BlockPos(-2, -1, 1)).isAir(), "floor under the blast broken");
        assertFalse(game.level().getBlockState(new BlockPos(-2, -1, 20)).isAir(), "floor far away kept");
    }

    /** Job 20: held use fires a bolt from each sentinel every interval; the knell's mark raises the damage. */
    @Test
    void heldUseFiresLasersWithJudgedBonus() {
        GameHost game = GameHost.start();
        // A knell without cooldown, so the recall item can be used right after; small enough damage
        // to leave the judged zombie alive.
        Config.DEATH_SIGN_KNELL_COOLDOWN.set(0);
        Config.DEATH_SIGN_KNELL_DAMAGE.set(2.0);
        Config.DEATH_SIGN_LASER_DAMAGE.set(4.0);
        game.hold(InteractionHand.MAIN_HAND, deathSign());
        game.hold(InteractionHand.OFF_HAND, deathSign());

        // The knell from the origin facing +Z strikes (0, 0, 16): this zombie sits at its exact centre,
        // so it is only lifted, not pushed aside.
        Zombie judged = game.spawnZombie(0.0, 0.0, 16.0);
        // Outside the cross: never judged.
        Zombie plain = game.spawnZombie(4.3, 0.0, 24.0);
        game.tap(ModKeyMappings.WEAPON_SKILL);
        game.tick(20);
        assertTrue(judged.hasEffect(MobEffects.GLOWING), "judged by the knell");
        assertEquals(18.0F, judged.getHealth(), 1.0E-4F);

        // From x = 2 the main-hand sentinel's line is x = 0 (through the judged zombie) and the
        // off-hand one's x = 4.3 (through the plain one); from z = -6 no bolt lands within two volleys.
        game.place(2.0, 0.0, -6.0, 0.0F, 0.0F);
        game.useItem(InteractionHand.MAIN_HAND);
        assertEquals(2, all(game, DeathSignSentinel.class).size(), "one use deploys both hands");
        game.tick(SETTLE);

        int interval = Config.DEATH_SIGN_LASER_INTERVAL.get();
        game.useItem(InteractionHand.MAIN_HAND);
        game.tick(1);
        assertEquals(2, all(game, LaserBolt.class).size(), "a bolt from each sentinel at once");
        game.tick(interval - 1);
        assertEquals(2, all(game, LaserBolt.class).size(), "nothing more inside the interval");
        game.tick(1);
        game.releaseUse();
        assertEquals(4, all(game, LaserBolt.class).size(), "the next volley after the interval");
        game.tick(20);
        assertEquals(0, all(game, LaserBolt.class).size(), "every bolt spent on a hit");

        // Two volleys each: the plain zombie takes 4 a bolt, the judged one 4 * (1 + 0.5).
        float bonus = 1.0F + Config.DEATH_SIGN_KNELL_MARK_BONUS.get().floatValue();
        assertEquals(20.0F - 2 * 4.0F, plain.getHealth(), 1.0E-4F);
        assertEquals(18.0F - 2 * 4.0F * bonus, judged.getHealth(), 1.0E-4F);
    }

    /** Job 21: the skill key casts the knell; after the windup it strikes the cross and marks what it hits. */
    @Test
    void skillKeyKnellStrikesTheCross() {
        GameHost game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, deathSign());
        // Facing +Z with nothing in the way, the knell lands 16 ahead: (0, 0, 16).
        Zombie centre = game.spawnZombie(1.0, 0.0, 17.0);
        Zombie arm = game.spawnZombie(0.0, 0.0, 22.0);
        Zombie outside = game.spawnZombie(5.0, 0.0, 21.0);

        game.tap(ModKeyMappings.WEAPON_SKILL);
        assertTrue(game.player().getCooldowns().isOnCooldown(BTMI.DEATH_SIGN.get()), "Death Sign cooling down");
        assertTrue(game.player().getCooldowns().isOnCooldown(BTMI.DEATH_SIGN_RECALL.get()), "recall item cooling down");
        game.tick(15);
        assertEquals(20.0F, arm.getHealth(), "nothing struck during the windup");
        game.tick(1);

        float centreDamage = Config.DEATH_SIGN_KNELL_DAMAGE.get().floatValue();
        float armDamage = Config.DEATH_SIGN_KNELL_ARM_DAMAGE.get().floatValue();
        assertEquals(Math.max(0.0F, 20.0F - centreDamage), centre.getHealth(), 1.0E-4F, "centre hit");
        assertEquals(20.0F - armDamage, arm.getHealth(), 1.0E-4F, "arm hit");
        assertTrue(centre.hasEffect(MobEffects.GLOWING) && arm.hasEffect(MobEffects.GLOWING), "both marked");
        assertEquals(20.0F, outside.getHealth(), "outside the cross: untouched");
        assertFalse(outside.hasEffect(MobEffects.GLOWING), "outside the cross: unmarked");

        // A second press while cooling down casts nothing.
        game.tap(ModKeyMappings.WEAPON_SKILL);
        game.tick(20);
        assertEquals(20.0F - armDamage, arm.getHealth(), 1.0E-4F, "no second knell during the cooldown");
    }
}
