package com.pritavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.pritavex.client.ModKeyMappings;
import com.pritavex.entity.LaserBeam;
import com.pritavex.entity.LaserBolt;
import com.pritavex.item.ScarletFangItem;
import com.pritavex.network.ScarletFangPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.GameHost;
import standin.Network;

/** Jobs 11, 12 and 13: the Scarlet Fang's mode switch, its three fire modes and its ring. */
class ScarletFangTest {
    private static final float FULL = 20.0F;

    private static ItemStack holdFang(GameHost game) {
        ItemStack gun = new ItemStack(BTMI.SCARLET_FANG.get());
        game.hold(InteractionHand.MAIN_HAND, gun);
        return gun;
    }

    private static long firePayloads() {
        return Network.delivered().stream()
                .filter(d -> d.payload() instanceof ScarletFangPayload p && p.action() == ScarletFangPayload.ACTION_FIRE)
                .count();
    }

    private static <T extends Entity> List<T> around(GameHost game, Class<T> type) {
        return game.level().getEntitiesOfClass(type, new AABB(-32, -8, -32, 32, 32, 32), e -> true);
    }

    /** One press held for two ticks, then released: exactly one fire payload goes out. */
    private static void shoot(GameHost game) {
        long before = firePayloads();
        game.pressAttack();
        game.tick(2);
        game.releaseAttack();
        game.tick();
        assertEquals(before + 1, firePayloads(), "one fire payload per press, not per held tick");
    }

    @Test
    void useCyclesModeWithMessage() {
        GameHost game = GameHost.start();
        ItemStack gun = holdFang(game);
        String[] shown = {"Mode: Laser", "Mode: Shotgun", "Mode: Burst"};
        int[] modes = {ScarletFangItem.MODE_LASER, ScarletFangItem.MODE_SHOTGUN, ScarletFangItem.MODE_BURST};
        for (int i = 0; i < shown.length; i++) {
            game.useItem(InteractionHand.MAIN_HAND);
            assertEquals(modes[i], ScarletFangItem.mode(gun));
            assertEquals(i + 1, game.player().messageLog().size(), "one message per use");
            assertEquals(shown[i], game.player().messageLog().get(i).getString());
        }
    }

    @Test
    void attackPressFiresEachModeWithItsCooldown() {
        GameHost game = GameHost.start();
        ItemStack gun = holdFang(game);

        // Burst: a bolt down +Z into a zombie beyond melee reach; the bolt is still in flight.
        Zombie bolted = game.spawnZombie(0, 0, 12);
        shoot(game);
        assertEquals(1, around(game, LaserBolt.class).size(), "burst spawns a bolt");
        assertEquals(1, gun.getDamageValue());
        // A second press inside the 4-tick cooldown fires nothing, while the first bolt lands.
        shoot(game);
        assertEquals(1, gun.getDamageValue(), "burst cooldown holds");
        assertEquals(0, around(game, LaserBolt.class).size(), "no second bolt");
        assertTrue(bolted.getHealth() < FULL, "the bolt hurts the target");
        bolted.discard();

        // Laser: the first zombie on the beam is hurt, the one behind it is not.
        game.tick(4);
        game.useItem(InteractionHand.MAIN_HAND);
        Zombie front = game.spawnZombie(0, 0, 5);
        Zombie behind = game.spawnZombie(0, 0, 8);
        shoot(game);
        assertEquals(FULL - 18.0F, front.getHealth(), 1.0e-4);
        assertEquals(FULL, behind.getHealth(), "the beam stops at the first target");
        List<LaserBeam> beams = around(game, LaserBeam.class);
        assertEquals(1, beams.size(), "the laser spawns a beam");
        assertTrue(beams.get(0).length() < 5.0F, "the beam ends at the first target");
        shoot(game);
        assertEquals(2, gun.getDamageValue(), "laser cooldown holds");
        assertEquals(FULL - 18.0F, front.getHealth(), 1.0e-4);
        // A wall in the beam's path (the muzzle sits right of and below the eye) shields the target.
        front.discard();
        game.tick(14);
        for (int x = -1; x <= 0; x++) {
            game.level().setBlock(new BlockPos(x, 1, 3), Blocks.STONE.defaultBlockState(), 3);
        }
        shoot(game);
        assertEquals(3, gun.getDamageValue());
        assertEquals(FULL, behind.getHealth(), "a block stops the beam");
        behind.discard();

        // Shotgun: a zombie ahead is in the cone; one to the side, as close, is not.
        game.tick(14);
        game.useItem(InteractionHand.MAIN_HAND);
        assertEquals(ScarletFangItem.MODE_SHOTGUN, ScarletFangItem.mode(gun));
        Zombie inside = game.spawnZombie(0, 0, 5);
        Zombie outside = game.spawnZombie(4, 0, 4);
        shoot(game);
        assertEquals(FULL - 16.0F, inside.getHealth(), 1.0e-4);
        assertEquals(FULL, outside.getHealth(), "outside the cone");
        shoot(game);
        assertEquals(4, gun.getDamageValue(), "shotgun cooldown holds");
        assertEquals(FULL - 16.0F, inside.getHealth(), 1.0e-4);
    }

    @Test
    void skillKeyRingSwirlsThenHurtsWithinRadius() {
        GameHost game = GameHost.start();
        holdFang(game);
        Zombie east = game.spawnZombie(3, 0, 0);
        Zombie north = game.spawnZombie(0, 0, -3);
        Zombie far = game.spawnZombie(0, 0, 7);
        game.tap(ModKeyMappings.WEAPON_SKILL);
        game.tick(13);
        // 14 ticks of swirl: sparks drawn, nobody hurt yet.
        assertTrue(game.level().particleLog().stream().anyMatch(p -> p.options() == ParticleTypes.ELECTRIC_SPARK));
        assertEquals(FULL, east.getHealth());
        assertEquals(FULL, north.getHealth());
        game.tick();
        assertFalse(east.isAlive(), "within the radius");
        assertFalse(north.isAlive(), "within the radius");
        assertEquals(FULL, far.getHealth(), "outside the radius");
    }
}
