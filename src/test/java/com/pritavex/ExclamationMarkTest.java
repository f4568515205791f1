package com.pritavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritavex.client.ModKeyMappings;
import com.pritavex.network.ShakePayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.GameHost;
import standin.Network;

/** Jobs 4 and 5: the Exclamation Mark's charged smash and home run. */
class ExclamationMarkTest {
    // The block the look ray meets from (0.5, 1.62, 0.5) facing +Z; the smash is centred on its face.
    private static final BlockPos WALL = new BlockPos(0, 1, 2);
    private static final BlockPos BELOW = WALL.offset(0, -1, 0);
    private static final BlockPos BEDROCK = WALL.offset(1, 0, 0);
    // Three blocks from WALL: past the 2.75 radius.
    private static final BlockPos FAR = WALL.offset(0, 0, 3);
    // Default min 8 and max 60: 34 ticks held is half charge, a break radius of 2.75 around WALL.
    private static final int HALF_CHARGE = 34;

    @AfterEach
    void restoreConfig() {
        Config.MAX_BLOCKS_BROKEN.set(Config.MAX_BLOCKS_BROKEN.getDefault());
        Config.EXCLAMATION_HOMERUN_DAMAGE.set(Config.EXCLAMATION_HOMERUN_DAMAGE.getDefault());
    }

    /** A game with the player holding the Exclamation Mark before a wall, a zombie between them. */
    private static GameHost smashSetup() {
        GameHost game = GameHost.start();
        game.place(0.5, 0, 0.5, 0, 0);
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(BTMI.EXCLAMATION_MARK.get()));
        ServerLevel level = game.level();
        level.setBlock(WALL, Blocks.DIRT.defaultBlockState(), 3);
        level.setBlock(BELOW, Blocks.DIRT.defaultBlockState(), 3);
        level.setBlock(BEDROCK, Blocks.BEDROCK.defaultBlockState(), 3);
        level.setBlock(FAR, Blocks.DIRT.defaultBlockState(), 3);
        return game;
    }

    private static void holdUse(GameHost game, int ticks) {
        game.useItem(InteractionHand.MAIN_HAND);
        game.tick(ticks);
        game.releaseUse();
    }

    private static long shakesToClient() {
        return Network.delivered().stream()
                .filter(d -> !d.toServer() && d.payload() instanceof ShakePayload)
                .count();
    }

    /** Solid blocks in the cube of side 9 around WALL, where a smash can break them. */
    private static int solidAroundWall(ServerLevel level) {
        int count = 0;
        for (int x = -4; x <= 4; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -4; z <= 4; z++) {
                    if (!level.getBlockState(WALL.offset(x, y, z)).isAir()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    @Test
    void chargedSmashHurtsPushesBreaksAndShakes() {
        GameHost game = smashSetup();
        Zombie zombie = game.spawnZombie(0.5, 0, 1.5);
        ItemStack stack = game.player().getMainHandItem();

        holdUse(game, HALF_CHARGE);

        ServerLevel level = game.level();
        // Half charge: 8 x lerp(0.5, 0.75, 2.5) = 13 damage.
        assertEquals(7.0F, zombie.getHealth(), 1.0E-4F, "zombie hurt by the smash");
        // Pushed up and away from the impact point on the wall (back toward the player).
        assertTrue(zombie.getDeltaMovement().y > 0.2 && zombie.getDeltaMovement().z < -0.1,
                "zombie pushed: " + zombie.getDeltaMovement());
        assertTrue(level.getBlockState(WALL).isAir(), "struck block broken");
        assertTrue(level.getBlockState(BELOW).isAir(), "block within the radius broken");
        assertFalse(level.getBlockState(FAR).isAir(), "block past the radius kept");
        assertSame(Blocks.BEDROCK.defaultBlockState(), level.getBlockState(BEDROCK), "bedrock never broken");
        assertEquals(1, shakesToClient(), "a shake payload reaches the client");
        assertEquals(1, stack.getDamageValue(), "one durability spent");
    }

    @Test
    void shortHoldDoesNothingAndBudgetCapsBreaking() {
        GameHost game = smashSetup();
        Zombie zombie = game.spawnZombie(0.5, 0, 1.5);
        ItemStack stack = game.player().getMainHandItem();
        ServerLevel level = game.level();
        int solidBefore = solidAroundWall(level);

        // One tick short of minChargeTicks: a cancelled swing.
        holdUse(game, Config.MIN_CHARGE_TICKS.get() - 1);
        assertEquals(20.0F, zombie.getHealth(), "short hold hurts nothing");
        assertEquals(solidBefore, solidAroundWall(level), "short hold breaks nothing");
        assertEquals(0, shakesToClient(), "short hold sends no shake");
        assertEquals(0, stack.getDamageValue(), "short hold spends no durability");

        // Exactly minChargeTicks smashes at radius 1, reaching WALL and BELOW; a budget of one breaks one.
        Config.MAX_BLOCKS_BROKEN.set(1);
        holdUse(game, Config.MIN_CHARGE_TICKS.get());
        assertTrue(zombie.getHealth() < 20.0F, "a hold of minChargeTicks smashes");
        assertEquals(solidBefore - 1, solidAroundWall(level), "no more blocks broken than maxBlocksBroken");
        assertSame(Blocks.BEDROCK.defaultBlockState(), level.getBlockState(BEDROCK), "bedrock never broken");
    }

    @Test
    void homeRunHitsTheArcAndWaitsForTheCooldown() {
        GameHost game = GameHost.start();
        game.place(0.5, 0, 0.5, 0, 0);
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(BTMI.EXCLAMATION_MARK.get()));
        // Low enough that the targets live to be launched.
        Config.EXCLAMATION_HOMERUN_DAMAGE.set(6.0);
        Zombie ahead = game.spawnZombie(0.5, 0, 3.5);
        // About 56 degrees off the facing: inside the 80-degree half arc.
        Zombie aside = game.spawnZombie(3.5, 0, 2.5);
        Zombie behind = game.spawnZombie(0.5, 0, -2.5);

        game.tap(ModKeyMappings.WEAPON_SKILL);

        for (Zombie target : new Zombie[] {ahead, aside}) {
            assertEquals(14.0F, target.getHealth(), 1.0E-4F, "arc target hurt");
            assertTrue(target.getY() > 0.5 && target.getDeltaMovement().y > 0, "arc target launched");
        }
        assertTrue(ahead.getZ() > 3.5 && aside.getX() > 3.5, "arc targets knocked outward");
        assertEquals(20.0F, behind.getHealth(), "target behind the player not hit");
        assertEquals(0.0, behind.getY(), 1.0E-9, "target behind the player not launched");
        assertTrue(game.player().getCooldowns().isOnCooldown(BTMI.EXCLAMATION_MARK.get()), "cooldown set");

        // A fresh target in the arc: a press during the cooldown leaves it alone.
        Zombie fresh = game.spawnZombie(0.5, 0, 2.5);
        game.tap(ModKeyMappings.WEAPON_SKILL);
        assertEquals(20.0F, fresh.getHealth(), "second press during the cooldown does nothing");

        // Once the configured cooldown has run out, the same press hits it.
        game.tick(Config.EXCLAMATION_HOMERUN_COOLDOWN.get());
        game.tap(ModKeyMappings.WEAPON_SKILL);
        assertEquals(14.0F, fresh.getHealth(), 1.0E-4F, "press after the cooldown hits");
    }
}
