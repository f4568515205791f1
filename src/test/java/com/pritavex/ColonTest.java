/*
 * Runs end-to-end tests of the Colon revolver inside a GameHost game. Each test starts a fresh
 * game holding a gun whose chambers were set through ColonAmmo.write. It then drives input such as
 * attack presses, screen clicks, key presses and ticks. Finally it reads back the gun's ammo
 * component, entity health and effects, logged sounds and rendered frames. The fan test changes
 * the fan interval and puts back 2 in a finally block, so later tests see that value.
 */
package com.pritavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritavex.client.AmmoWheelScreen;
import com.pritavex.client.ColonScreen;
import com.pritavex.client.ModKeyMappings;
import com.pritavex.entity.ColonBullet;
import com.pritavex.item.BulletType;
import com.pritavex.item.ColonAmmo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Frame;
import standin.GameHost;

class ColonTest {

    /** The bullet stacks below need the mod's items, bound when the host loads the mod. */
    @BeforeAll
    static void loadMod() {
        // This only loads the mod; each test still starts its own game.
        GameHost.start();
    }

    private static ItemStack round(BulletType type, int count) {
        ItemStack stack = type.createStack();
        // Lets a chamber hold more than one round, for example five incendiary rounds in one slot.
        stack.setCount(count);
        return stack;
    }

    /** A fresh game holding a Colon whose chamber i holds rounds[i] (null: empty). */
    private static GameHost armed(ItemStack... rounds) {
        GameHost game = GameHost.start();
        ItemStack gun = new ItemStack(BTMI.COLON.get());
        List<ItemStack> ammo = new ArrayList<>();
        for (int i = 0; i < ColonAmmo.SLOTS; i++) {
            // Missing or null entries become empty chambers, so armed() with no arguments writes
            // six empty chambers.
            ammo.add(i < rounds.length && rounds[i] != null ? rounds[i] : ItemStack.EMPTY);
        }
        // Written before holding, so the gun reaches the hand already loaded.
        ColonAmmo.write(gun, ammo);
        game.hold(InteractionHand.MAIN_HAND, gun);
        return game;
    }

    private static ItemStack gun(GameHost game) {
        // This reads the live main-hand stack on each call, so assertions see the stack after
        // shots or menu write-backs.
        return game.player().getMainHandItem();
    }

    /** One attack press held for the given ticks. */
    private static void fire(GameHost game, int ticks) {
        game.pressAttack();
        game.tick(ticks);
        game.releaseAttack();
    }

    private static void clickSlot(GameHost game, ColonScreen screen, int index) {
        // The x position is the window's left edge plus the slot's x plus 8, the middle of a 16 px
        // slot. For example, a screen 400 wide and chamber 0 at x 35 give 112 + 35 + 8 = 155.
        Slot slot = screen.getMenu().slots.get(index);
        // The default 176x166 container window, centred.
        game.click((screen.width - 176) / 2 + slot.x + 8, (screen.height - 166) / 2 + slot.y + 8);
    }

    @Test
    void useOpensMenuThatLoadsOnlyBullets() {
        // The gun starts empty, with the bullets and the powder in main inventory slots 9 to 11.
        GameHost game = armed();
        // Inventory 9, 10 and 11 are menu slots 6, 7 and 8, after the six chambers.
        game.player().getInventory().setItem(9, round(BulletType.INCENDIARY, 5));
        game.player().getInventory().setItem(10, new ItemStack(Items.BLAZE_POWDER, 3));
        game.player().getInventory().setItem(11, round(BulletType.CRYO, 4));
        game.useItem(InteractionHand.MAIN_HAND);
        ColonScreen screen = assertInstanceOf(ColonScreen.class, game.client().screen);

        // The first two clicks move the incendiary stack into chamber 0. The next two pick up the
        // powder and try chamber 1, whose mayPlace refuses it, so the powder stays on the cursor.
        clickSlot(game, screen, 6);
        clickSlot(game, screen, 0);
        clickSlot(game, screen, 7);
        clickSlot(game, screen, 1);
        assertTrue(screen.getMenu().slots.get(1).getItem().isEmpty(), "a non-bullet is refused by click");
        // Put the powder back, then shift-click (shift held) the powder and the cryo rounds.
        clickSlot(game, screen, 7);
        game.sneak(true);
        // Shift-click finds no chamber that will take the powder, so it stays in slot 10. The cryo
        // stack passes chamber 0, which holds a different item, and lands in the first empty
        // chamber, 1.
        clickSlot(game, screen, 7);
        clickSlot(game, screen, 8);
        game.sneak(false);
        // The gun in its own hotbar slot (menu slot 33) is clicked twice, as to pick it up and put it back.
        ItemStack held = gun(game);
        // Menu slot 33 is hotbar slot 0: 6 chambers + 27 main slots. Its slot refuses to give up
        // the gun, so both clicks leave the same stack in place, which assertSame then checks.
        clickSlot(game, screen, 33);
        clickSlot(game, screen, 33);
        // As Escape closes it.
        screen.onClose();

        assertNull(game.client().screen);
        assertSame(held, gun(game), "the gun never left its slot, so the rounds went back into it");
        // With another hotbar slot selected the server closes the menu on its tick, the client on its next.
        game.useItem(InteractionHand.MAIN_HAND);
        // With hotbar slot 1 selected, neither hand holds the menu's gun instance, so stillValid
        // fails. Closing runs removed, which writes back the chambers the reopened menu had read.
        game.player().getInventory().selected = 1;
        game.tick(2);
        assertNull(game.client().screen, "closed once the gun left the hand");
        assertNull(game.player().containerMenu);
        game.player().getInventory().selected = 0;
        // Reading after slot 0 is selected again, so gun() returns the Colon.
        List<ItemStack> ammo = ColonAmmo.read(gun(game));
        assertTrue(ammo.get(0).is(BTMI.INCENDIARY_BULLET.get()) && ammo.get(0).getCount() == 5, "clicked in");
        assertTrue(ammo.get(1).is(BTMI.CRYO_BULLET.get()) && ammo.get(1).getCount() == 4, "shift-clicked in");
        assertTrue(ammo.subList(2, 6).stream().allMatch(ItemStack::isEmpty));
        assertTrue(game.player().getInventory().getItem(10).is(Items.BLAZE_POWDER), "non-bullet stays put");
        assertEquals(3, game.player().getInventory().getItem(10).getCount());
        assertTrue(game.player().getInventory().getItem(9).isEmpty());
        assertTrue(game.player().getInventory().getItem(11).isEmpty());
    }

    @Test
    void attackFiresSelectedRoundThenFirstLoaded() {
        // Chamber 3, with two paralysis rounds, is selected; chamber 1 holds the only other round.
        GameHost game = armed(null, round(BulletType.SEEKER, 1), null, round(BulletType.PARALYSIS, 2));
        ColonAmmo.setSelected(gun(game), 3);
        Zombie zombie = game.spawnZombie(0, 0, 6);
        fire(game, 4);

        List<ItemStack> ammo = ColonAmmo.read(gun(game));
        assertEquals(1, ammo.get(3).getCount(), "one round from the selected chamber");
        assertEquals(1, ammo.get(1).getCount());
        // One hit takes colonBulletDamage off the zombie's 20 health, and the shot costs one
        // durability.
        assertEquals(20.0F - Config.COLON_BULLET_DAMAGE.get().floatValue(), zombie.getHealth(), 1.0E-4);
        assertSame(game.player(), zombie.getLastDamageSource().getEntity(), "credited to the shooter");
        assertEquals(1, gun(game).getDamageValue());

        game.tick(10);
        // Chamber 5 is empty, so the shot falls back to the first loaded chamber, 1, not to 3. The
        // selection then moves to 1.
        ColonAmmo.setSelected(gun(game), 5);
        fire(game, 1);
        assertTrue(ColonAmmo.read(gun(game)).get(1).isEmpty(), "empty selection fires the first loaded");
        assertEquals(1, ColonAmmo.read(gun(game)).get(3).getCount());
        assertEquals(1, ColonAmmo.selected(gun(game)));
    }

    @Test
    void emptyGunFailsAndSpendsNothing() {
        GameHost game = armed();
        // Let camera effects left by other tests run out.
        game.tick(60);
        fire(game, 1);
        // An empty trigger must log the dispenser-fail sound, leave no ColonBullet within 64
        // blocks of the origin and cost no durability.
        assertTrue(game.level().soundLog().stream().anyMatch(s -> s.sound() == SoundEvents.DISPENSER_FAIL));
        assertTrue(game.level().getEntitiesOfClass(ColonBullet.class, new AABB(0, 0, 0, 0, 0, 0).inflate(64))
                .isEmpty());
        assertEquals(0, gun(game).getDamageValue());
        Frame frame = game.renderFrame(1.0F);
        assertEquals(0.0F, frame.pitch(), "no recoil without ammo");
        assertTrue(frame.handPoses().get(InteractionHand.MAIN_HAND).equals(new Matrix4f(), 1.0E-6F));
    }

    /** A fresh game whose Colon holds one round of the type, facing +Z. */
    private static GameHost one(BulletType type) {
        return armed(round(type, 1));
    }

    @Test
    void eachBulletTypeHasItsEffect() {
        // Each round type gets a fresh game, so one round's fire, blast or freeze cannot touch the
        // next check.
        GameHost game = one(BulletType.HIGH_EXPLOSIVE);
        Zombie zombie = game.spawnZombie(0, 0, 8);
        fire(game, 4);
        assertFalse(zombie.isAlive(), "blast on top of the hit");
        // The block under the zombie at z 8 must be air after the blast.
        assertTrue(game.level().getBlockState(new BlockPos(0, -1, 8)).isAir(), "floor broken");

        game = one(BulletType.INCENDIARY);
        zombie = game.spawnZombie(0, 0, 6);
        fire(game, 4);
        // The incendiary round must leave fire at block (1, 0, 5) and set the target burning.
        assertSame(Blocks.FIRE.defaultBlockState(), game.level().getBlockState(new BlockPos(1, 0, 5)));
        assertTrue(zombie.getRemainingFireTicks() > 0, "target burning");

        game = one(BulletType.PARALYSIS);
        zombie = game.spawnZombie(0, 0, 6);
        // Drifting away along the line of fire, so it is still hit.
        zombie.setDeltaMovement(0, 0, 0.3);
        fire(game, 4);
        Vec3 held = zombie.position();
        game.tick(3);
        // No movement over three ticks shows the zombie is pinned, not just slowed. The slowness
        // must last within 10 ticks of colonParalysisTicks.
        assertEquals(0.0, held.distanceTo(zombie.position()), "held still");
        MobEffectInstance slow = zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        assertNotNull(slow);
        assertTrue(slow.getDuration() > Config.COLON_PARALYSIS_TICKS.get() - 10);

        game = one(BulletType.PIERCING);
        // The zombies sit at z 5 and z 9 on the same line, so one piercing round must deal
        // colonPiercingDamage to both.
        Zombie near = game.spawnZombie(0, 0, 5);
        Zombie far = game.spawnZombie(0, 0, 9);
        fire(game, 5);
        float left = 20.0F - Config.COLON_PIERCING_DAMAGE.get().floatValue();
        assertEquals(left, near.getHealth(), 1.0E-4);
        assertEquals(left, far.getHealth(), 1.0E-4);

        game = one(BulletType.CRYO);
        Zombie hit = game.spawnZombie(0, 0, 6);
        // The zombie 2 blocks aside must be slowed and fully frozen like the one hit; the one 6
        // blocks aside must not be.
        Zombie beside = game.spawnZombie(2, 0, 6);
        Zombie away = game.spawnZombie(6, 0, 6);
        fire(game, 4);
        for (LivingEntity frozen : List.of(hit, beside)) {
            assertTrue(frozen.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
            assertTrue(frozen.getTicksFrozen() >= frozen.getTicksRequiredToFreeze());
        }
        assertFalse(away.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "outside colonCryoRadius");

        game = one(BulletType.SEEKER);
        // Two blocks off the line of fire: a straight round passes it by.
        zombie = game.spawnZombie(2, 0, 12);
        // The zombie sits at z 12 and 2 blocks off the line, so only a round that turns toward it
        // can hurt it.
        fire(game, 8);
        assertTrue(zombie.getHealth() < 20.0F, "seeker turned onto the target");
    }

    @Test
    void ammoWheelSelectsClickedSlot() {
        GameHost game = armed(round(BulletType.CRYO, 1));
        // Five ticks of holding open nothing; the wheel screen appears on the sixth.
        game.press(ModKeyMappings.AMMO_WHEEL);
        game.tick(5);
        assertNull(game.client().screen, "a short hold opens nothing");
        game.tick();
        AmmoWheelScreen wheel = assertInstanceOf(AmmoWheelScreen.class, game.client().screen);
        game.tick();
        // Slot 3 sits straight below the centre, 62 px down. The button stays down as the wheel closes.
        game.pressAttack();
        game.click(wheel.width / 2.0, wheel.height / 2.0 + 62);
        game.release(ModKeyMappings.AMMO_WHEEL);
        assertNull(game.client().screen);
        // The server handles the choice on its next tick.
        game.tick();
        // The new selection shows only after the server tick. Chamber 0 still holds its round, so
        // the click that closed the wheel fired nothing.
        assertEquals(3, ColonAmmo.selected(gun(game)));
        assertEquals(1, ColonAmmo.read(gun(game)).get(0).getCount(), "the click that closed the wheel fires nothing");
    }

    @Test
    void skillKeyFansEveryRoundInRingOrder() {
        // Firing every 3 ticks makes the spacing between emptied chambers measurable.
        int interval = 3;
        Config.COLON_FAN_INTERVAL.set(interval);
        try {
            GameHost game = armed(round(BulletType.PARALYSIS, 1), null, round(BulletType.PIERCING, 1), null,
                    round(BulletType.CRYO, 1), round(BulletType.SEEKER, 1));
            // Starting at chamber 4, the ring goes 4, 5, wraps to 0, skips the empty 1 and 3, and
            // ends on 2.
            ColonAmmo.setSelected(gun(game), 4);
            game.press(ModKeyMappings.WEAPON_SKILL);
            List<Integer> order = new ArrayList<>();
            List<Integer> at = new ArrayList<>();
            boolean[] had = new boolean[ColonAmmo.SLOTS];
            for (int i = 0; i < ColonAmmo.SLOTS; i++) {
                had[i] = !ColonAmmo.read(gun(game)).get(i).isEmpty();
            }
            for (int t = 0; t < 20; t++) {
                game.tick();
                // Releasing after the first tick makes the key a one-tick tap. Each tick then
                // records which chambers newly emptied, and when.
                game.release(ModKeyMappings.WEAPON_SKILL);
                List<ItemStack> ammo = ColonAmmo.read(gun(game));
                for (int i = 0; i < ColonAmmo.SLOTS; i++) {
                    if (had[i] && ammo.get(i).isEmpty()) {
                        had[i] = false;
                        order.add(i);
                        at.add(t);
                    }
                }
            }
            assertEquals(List.of(4, 5, 0, 2), order, "ring order from the selected chamber");
            for (int i = 1; i < at.size(); i++) {
                // Each shot after the first must come exactly one interval after the one before
                // it.
                assertEquals(interval, at.get(i) - at.get(i - 1), "colonFanInterval apart");
            }
            assertTrue(game.player().getCooldowns().isOnCooldown(BTMI.COLON.get()), "fan cooldown");
        } finally {
            // Put back to 2, so later tests see that fan interval.
            Config.COLON_FAN_INTERVAL.set(2);
        }
    }

    @Test
    void shotKicksCameraAndGunSkillFans() {
        // The shot that spends the last round kicks too: the client still holds it when it checks.
        GameHost last = armed(round(BulletType.CRYO, 1));
        fire(last, 1);
        assertTrue(ColonAmmo.read(gun(last)).get(0).isEmpty(), "last round spent");
        assertTrue(last.renderFrame(1.0F).pitch() < -0.5F, "last round kicks");

        // Three rounds leave ammo after the shot. Sixty idle ticks first must bring the pitch to
        // exactly 0, so the kick that follows is this shot's alone.
        GameHost game = armed(round(BulletType.CRYO, 3));
        game.tick(60);
        assertEquals(0.0F, game.renderFrame(1.0F).pitch());
        fire(game, 1);
        Frame kicked = game.renderFrame(1.0F);
        assertTrue(kicked.pitch() < -0.5F, "view pushed up");
        // m32 is the pose's Z translation, so a value above 0.05 means the hand moved back.
        assertTrue(kicked.handPoses().get(InteractionHand.MAIN_HAND).m32() > 0.05F, "gun jumps back");
        game.tick();
        float next = game.renderFrame(1.0F).pitch();
        // One tick later the pitch lies between the kick and 0. Twelve ticks on, both the pitch
        // and the hand pose are back to rest.
        assertTrue(next > kicked.pitch() && next < 0.0F, "decaying");
        game.tick(12);
        Frame settled = game.renderFrame(1.0F);
        assertEquals(0.0F, settled.pitch(), "decayed to nothing");
        assertTrue(settled.handPoses().get(InteractionHand.MAIN_HAND).equals(new Matrix4f(), 1.0E-6F));

        game.tap(ModKeyMappings.WEAPON_SKILL);
        Matrix4f fan = game.renderFrame(1.0F).handPoses().get(InteractionHand.MAIN_HAND);
        // The fan rolls the gun about its barrel (the Z axis).
        assertTrue(Math.abs(fan.m01()) > 0.1F, "fan started");
    }
}
