package com.pritavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritavex.client.ModKeyMappings;
import com.pritavex.entity.GroundCrack;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.registries.DeferredItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.GameHost;

/** Jobs 14, 15 and 16: the Equal Sign slash, the Slash thrust and the strikethrough of both. */
class DualWeaponTest {
    // Ticks from the press (its own tick counted) to the axe hit: 34 levitating, one to aim, 24 winding up.
    private static final int AXE_TICK = 59;

    @AfterEach
    void restoreConfig() {
        Config.DUAL_STRIKETHROUGH_DAMAGE.set(Config.DUAL_STRIKETHROUGH_DAMAGE.getDefault());
        Config.DUAL_SPEAR_DAMAGE.set(Config.DUAL_SPEAR_DAMAGE.getDefault());
        Config.DUAL_SPEAR_DAMAGE_PER_KILL.set(Config.DUAL_SPEAR_DAMAGE_PER_KILL.getDefault());
    }

    /** A game with the player at a block centre facing +Z, holding the given weapons (off hand may be null). */
    private static GameHost start(DeferredItem<?> main, DeferredItem<?> off) {
        GameHost game = GameHost.start();
        game.place(0.5, 0, 0.5, 0, 0);
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(main.get()));
        if (off != null) {
            game.hold(InteractionHand.OFF_HAND, new ItemStack(off.get()));
        }
        return game;
    }

    @Test
    void equalSlashHitsTheStripAhead() {
        GameHost game = start(BTMI.EQUAL_SIGN, null);
        // The strip is 4.5 + 3.5 = 8 long and 1.5 to each side of the facing.
        Zombie ahead = game.spawnZombie(0.5, 0, 5.5);
        Zombie beside = game.spawnZombie(3.5, 0, 4.5);

        game.tap(ModKeyMappings.WEAPON_SKILL);

        assertTrue(ahead.getHealth() < 20.0F, "target in the strip hurt");
        assertEquals(20.0F, beside.getHealth(), "target beside the strip not hit");
        assertEquals(1, game.level().getEntitiesOfClass(GroundCrack.class, new AABB(0, -2, 0, 1, 2, 1)).size(),
                "a ground crack spawned at the player");
        assertTrue(game.player().getCooldowns().isOnCooldown(BTMI.EQUAL_SIGN.get()), "cooldown set");
    }

    @Test
    void thrustLandsEightTicksLaterAlongTheLookThen() {
        GameHost game = start(BTMI.SLASH, null);
        Zombie ahead = game.spawnZombie(0.5, 0, 5.5);
        Zombie right = game.spawnZombie(5.5, 0, 0.5);

        game.tap(ModKeyMappings.WEAPON_SKILL);
        // Turned toward +X after the press: the thrust follows the look it has when it lands.
        game.place(0.5, 0, 0.5, -90, 0);
        game.tick(6);
        assertEquals(20.0F, right.getHealth(), "nothing lands before the 8th tick");

        game.tick();
        assertEquals(20.0F - Config.SLASH_THRUST_DAMAGE.get().floatValue(), right.getHealth(), 1.0E-4F,
                "thrust lands on the 8th tick along the new look line");
        assertEquals(20.0F, ahead.getHealth(), "the look line at the press is not hit");
    }

    @Test
    void strikethroughLiftsHitsAndThrowsTheSpearPerKill() {
        GameHost game = start(BTMI.SLASH, BTMI.EQUAL_SIGN);
        Config.DUAL_SPEAR_DAMAGE.set(2.0);
        Config.DUAL_SPEAR_DAMAGE_PER_KILL.set(5.0);
        // Two in the 8-block radius, killed by the default 24 axe damage.
        Zombie east = game.spawnZombie(3.5, 0, 0.5);
        Zombie west = game.spawnZombie(-2.5, 0, 0.5);
        // Outside the radius, on the spear's line ahead: it only takes the spear.
        Zombie survivor = game.spawnZombie(0.5, 0, 12.5);

        game.tap(ModKeyMappings.WEAPON_SKILL);
        game.tick(AXE_TICK - 2);
        assertTrue(east.getY() > 2.0 && west.getY() > 2.0, "targets lifted");
        assertTrue(east.isAlive() && west.isAlive(), "no axe hit before the windup ends");

        game.tick();
        assertFalse(east.isAlive() || west.isAlive(), "axe hit lands at the end of the windup");

        game.tick(60);
        // 2 base + 5 for each of the two kills.
        assertEquals(8.0F, survivor.getHealth(), 1.0E-4F, "spear damage grows per kill");
    }

    @Test
    void strikethroughCasterLoggingOutLetsTheTargetsFall() {
        GameHost game = start(BTMI.SLASH, BTMI.EQUAL_SIGN);
        Zombie lifted = game.spawnZombie(3.5, 0, 0.5);

        game.tap(ModKeyMappings.WEAPON_SKILL);
        game.tick(10);
        assertEquals(0.0, lifted.getGravity(), "lifted without gravity");
        game.server().getPlayerList().remove(game.player());
        game.tick();
        assertTrue(lifted.getGravity() > 0.0, "gravity back once the caster has left");
    }

    @Test
    void strikethroughWithoutKillThrowsNoSpear() {
        GameHost game = start(BTMI.SLASH, BTMI.EQUAL_SIGN);
        Config.DUAL_STRIKETHROUGH_DAMAGE.set(5.0);
        Zombie lifted = game.spawnZombie(3.5, 0, 0.5);
        Zombie survivor = game.spawnZombie(0.5, 0, 12.5);

        game.tap(ModKeyMappings.WEAPON_SKILL);
        game.tick(AXE_TICK + 60);

        assertEquals(15.0F, lifted.getHealth(), 1.0E-4F, "axe hit landed without killing");
        assertEquals(20.0F, survivor.getHealth(), "no kill, no spear");
    }
}
