/*
 * Handles the server side of a gun with several chambers: a single shot on fire, a queued volley
 * on fan, and the release of volley shots one per interval on player ticks. fire and fan pick the
 * hand holding the gun, read chamber contents through ColonAmmo, and hand each shot to shoot,
 * which removes one round, writes the ammo back and spawns a ColonBullet. fan stores a Fan record
 * in FANS under the player's UUID. onPlayerTick drains that record and finishFan removes it. While
 * the entry exists, fire does nothing and fan will not start another volley.
 */
package com.pritavex.item;

import com.pritavex.BTMI;
import com.pritavex.Config;
import com.pritavex.entity.ColonBullet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Animations;

/** 冒号连射核心逻辑。 */
@EventBusSubscriber(modid = "btmi")
public final class ColonHandler {

    /**
     * Cooldown ticks applied after a successful single shot and after a dry fire; volleys use the
     * configured volley cooldown instead.
     */
    private static final int FIRE_COOLDOWN_TICKS = 6;
    /**
     * Passed to the bullet with zero inaccuracy, so any change of direction comes only from
     * spreadDirection.
     */
    private static final double BULLET_SPEED = 3.2D;
    /**
     * An entry here marks a volley in progress; fire and fan both return early while the player's
     * UUID is present.
     */
    private static final Map<UUID, Fan> FANS = new HashMap<>();
    /**
     * Null until the first call to shootAnimation() resolves and caches it; fanAnimation follows
     * the same pattern.
     */
    private static AnimationManager.AnimationAccessor<? extends StaticAnimation> shootAnimation;
    private static AnimationManager.AnimationAccessor<? extends StaticAnimation> fanAnimation;

    private ColonHandler() {}

    /**
     * Looks up the custom shot animation on first use and falls back to the crossbow shot
     * animation if the lookup throws, returns null or gives an accessor that checkNull reports
     * empty. Once the field holds a value, later calls return it without another lookup.
     */
    private static AnimationManager.AnimationAccessor<? extends StaticAnimation> shootAnimation() {
        if (shootAnimation == null) {
            AnimationManager.AnimationAccessor<? extends StaticAnimation> resolved = null;
            try {
                AnimationManager.AnimationAccessor<StaticAnimation> custom =
                        AnimationManager.byKey("btmi:biped/combat/colon_shot");
                if (custom != null && !AnimationManager.checkNull(custom)) {
                    resolved = custom;
                }
            } catch (final RuntimeException exception) {
                BTMI.LOGGER.warn("无法加载冒号的开火动画 btmi:biped/combat/colon_shot", exception);
            }
            shootAnimation = resolved != null ? resolved : Animations.BIPED_CROSSBOW_SHOT;
        }
        return shootAnimation;
    }

    /**
     * If the volley animation cannot be resolved, it falls back through shootAnimation(), which
     * may trigger that lookup as well.
     */
    private static AnimationManager.AnimationAccessor<? extends StaticAnimation> fanAnimation() {
        if (fanAnimation == null) {
            AnimationManager.AnimationAccessor<? extends StaticAnimation> resolved = null;
            try {
                AnimationManager.AnimationAccessor<StaticAnimation> custom =
                        AnimationManager.byKey("btmi:biped/combat/colon_fan");
                if (custom != null && !AnimationManager.checkNull(custom)) {
                    resolved = custom;
                }
            } catch (final RuntimeException exception) {
                BTMI.LOGGER.warn("无法加载冒号的齐射动画 btmi:biped/combat/colon_fan", exception);
            }
            // 齐射动画不可用时退回开火动画。
            fanAnimation = resolved != null ? resolved : shootAnimation();
        }
        return fanAnimation;
    }

    /** 优先寻找主手冒号，其次副手，都没有时返回 null。 */
    public static InteractionHand findHand(ServerPlayer player) {
        // The main hand is checked first, so a player holding two guns always acts with the
        // main-hand one.
        if (player.getMainHandItem().is(BTMI.COLON.get())) {
            return InteractionHand.MAIN_HAND;
        }
        if (player.getOffhandItem().is(BTMI.COLON.get())) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }

    /**
     * 左键开火：
     * - 发射当前选中口的子弹；齐射进行中不可开火。
     * - 若当前口无子弹，自动切到第一个有弹的口。
     * - 全空时播放空枪提示音。
     */
    public static void fire(ServerPlayer player) {
        InteractionHand hand = findHand(player);
        // Shots are refused while a volley for this player is still queued.
        if (hand == null || FANS.containsKey(player.getUUID())) {
            return;
        }
        ItemStack gun = player.getItemInHand(hand);
        ServerLevel level = (ServerLevel) player.level();

        List<ItemStack> ammo = ColonAmmo.read(gun);
        int slot = ColonAmmo.selected(gun);
        // For example, if the selected chamber 2 is empty, chamber 0 is empty and chamber 1 is
        // loaded, firstLoaded returns 1, that becomes the selection and the shot comes from
        // chamber 1.
        if (ammo.get(slot).isEmpty()) {
            // 当前口无子弹，自动跳到第一个有弹的口。
            slot = firstLoaded(ammo);
            if (slot < 0) {
                // 全空：空枪提示音。
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 0.8F, 1.6F);
                // A dry fire still applies the short cooldown, which throttles repeated empty
                // clicks and their sound.
                player.getCooldowns().addCooldown(gun.getItem(), FIRE_COOLDOWN_TICKS);
                return;
            }
            // The new selection is stored on the stack before shooting, so the next fire starts
            // from this chamber.
            ColonAmmo.setSelected(gun, slot);
        }

        // Cooldown and one point of durability are charged only when shoot actually launched a
        // bullet; it returns false for an unknown bullet type.
        if (shoot(player, gun, slot, 0.0D, true)) {
            player.getCooldowns().addCooldown(gun.getItem(), FIRE_COOLDOWN_TICKS);
            gun.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                    ? net.minecraft.world.entity.EquipmentSlot.MAINHAND
                    : net.minecraft.world.entity.EquipmentSlot.OFFHAND);
        }
    }

    /**
     * 右键齐射：预计算所有已装弹的口。
     * - 从当前选中口开始按环形顺序，在之后的 tick 中逐发射出。
     * - 只可在有子弹时触发；0 发直接提示音拒绝。
     */
    public static void fan(ServerPlayer player) {
        InteractionHand hand = findHand(player);
        if (hand == null) {
            return;
        }
        ItemStack gun = player.getItemInHand(hand);
        // Unlike fire, a volley respects the item cooldown, including the cooldown left by a
        // previous shot or volley.
        if (player.getCooldowns().isOnCooldown(gun.getItem())) {
            return;
        }
        if (FANS.containsKey(player.getUUID())) {
            return;
        }
        ServerLevel level = (ServerLevel) player.level();
        List<ItemStack> ammo = ColonAmmo.read(gun);
        // Holds the indices of every non-empty chamber in ascending order before reordering.
        List<Integer> loaded = new ArrayList<>();
        for (int i = 0; i < ColonAmmo.SLOTS; i++) {
            if (!ammo.get(i).isEmpty()) {
                loaded.add(i);
            }
        }
        if (loaded.isEmpty()) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 0.8F, 1.4F);
            // A fixed 10-tick cooldown after an empty volley attempt.
            player.getCooldowns().addCooldown(gun.getItem(), 10);
            return;
        }
        // 从当前选中口开始按环形顺序排列齐射顺序，动画只在开始时播放一次。
        final int selected = ColonAmmo.selected(gun);
        // Each chamber is keyed by its circular distance after the selection, and floorMod keeps
        // negative differences positive. For example, with SLOTS 6, selection 4 and loaded
        // chambers 0, 2 and 5, the keys are 2, 4 and 1, so the order is 5, 0, 2.
        loaded.sort(java.util.Comparator.comparingInt(slot -> Math.floorMod(slot - selected, ColonAmmo.SLOTS)));

        // The volley cooldown starts now and runs while the shots are still being released.
        player.getCooldowns().addCooldown(gun.getItem(), Config.COLON_FAN_COOLDOWN.get());
        // A new Fan has index 0 and delay 0, so the first shot fires on the player's next
        // post-tick. Rounds are only checked again when each shot is taken.
        FANS.put(player.getUUID(), new Fan(hand, loaded));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CROSSBOW_LOADING_START.value(), SoundSource.PLAYERS, 1.1F, 1.35F);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE,
                player.getX(), player.getY() + 1.25D, player.getZ(), 12, 0.25D, 0.2D, 0.25D, 0.02D);
        yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch playerPatch =
                yesman.epicfight.world.capabilities.EpicFightCapabilities.getServerPlayerPatch(player);
        if (playerPatch != null) {
            // The volley animation plays once here; the shots inside the volley pass animate=false
            // to shoot.
            playerPatch.playAnimationSynchronized(fanAnimation(), 0.08F);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Player tick events also fire for client players; volleys exist only for server players.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Fan fan = FANS.get(player.getUUID());
        if (fan == null) {
            return;
        }
        // Whole ticks are waited out here before the next shot.
        if (fan.delay > 0) {
            fan.delay--;
            return;
        }
        ItemStack gun = player.getItemInHand(fan.hand);
        // If the gun left the recorded hand, the volley is dropped without the finishing sound or
        // animation, and the remaining shots are not fired.
        if (!gun.is(BTMI.COLON.get())) {
            FANS.remove(player.getUUID());
            return;
        }
        if (fan.index >= fan.slots.size()) {
            finishFan(player);
            return;
        }
        // Zero-based position of this shot in the volley, read before index advances.
        int shot = fan.index;
        int slot = fan.slots.get(fan.index++);
        // 散布随齐射的发数递增。
        double spread = Config.COLON_FAN_SPREAD.get() * (0.35D + shot * 0.80D);
        // The result is ignored, so a chamber emptied since the volley began still uses up its
        // step and its interval.
        shoot(player, gun, slot, spread, false);
        // The firing tick counts toward the interval. An interval of 3 gives delay 2, so the next
        // shot comes three ticks later; an interval of 0 or 1 fires every tick.
        fan.delay = Math.max(0, Config.COLON_FAN_INTERVAL.get() - 1);
        // Finishing on the same tick as the last shot avoids an idle wait of one more interval.
        if (fan.index >= fan.slots.size()) {
            finishFan(player);
        }
    }

    /**
     * Removing the entry first lets fire and fan work again, then the end sound and reload
     * animation play.
     */
    private static void finishFan(ServerPlayer player) {
        FANS.remove(player.getUUID());
        ServerLevel level = (ServerLevel) player.level();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CROSSBOW_LOADING_END.value(), SoundSource.PLAYERS, 1.0F, 1.2F);
        yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch playerPatch =
                yesman.epicfight.world.capabilities.EpicFightCapabilities.getServerPlayerPatch(player);
        if (playerPatch != null) {
            playerPatch.playAnimationSynchronized(Animations.BIPED_CROSSBOW_RELOAD, 0.1F);
        }
    }

    /**
     * Ammo is read again on every call so each shot sees the rounds left by earlier ones. It
     * returns false with no side effects for an out-of-range or empty chamber or when
     * BulletType.of gives null.
     */
    private static boolean shoot(ServerPlayer player, ItemStack gun, int slot, double spread, boolean animate) {
        List<ItemStack> ammo = ColonAmmo.read(gun);
        if (slot < 0 || slot >= ColonAmmo.SLOTS || ammo.get(slot).isEmpty()) {
            return false;
        }
        BulletType type = BulletType.of(ammo.get(slot));
        if (type == null) {
            return false;
        }
        // 消耗一发
        ammo.get(slot).shrink(1);
        // Stores the reduced chamber contents back on the gun stack.
        ColonAmmo.write(gun, ammo);

        ServerLevel level = (ServerLevel) player.level();
        Vec3 look = spreadDirection(player.getLookAngle(), spread, player.getRandom());
        // The bullet spawns 0.6 blocks ahead of the eyes along the spread direction.
        Vec3 muzzle = player.getEyePosition().add(look.scale(0.6D));

        ColonBullet bullet = new ColonBullet(level, player, type);
        bullet.setPos(muzzle.x, muzzle.y, muzzle.z);
        bullet.shoot(look.x, look.y, look.z, (float) BULLET_SPEED, 0.0F);
        level.addFreshEntity(bullet);

        yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch playerPatch =
                yesman.epicfight.world.capabilities.EpicFightCapabilities.getServerPlayerPatch(player);
        if (animate && playerPatch != null) {
            playerPatch.playAnimationSynchronized(shootAnimation(), 0.0F);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 1.2F, 1.3F);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE,
                muzzle.x, muzzle.y, muzzle.z, 6, 0.05D, 0.05D, 0.05D, 0.02D);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                muzzle.x, muzzle.y, muzzle.z, 3, 0.04D, 0.04D, 0.04D, 0.01D);
        return true;
    }

    /** 找第一个有弹的口号，全空返回 -1。 */
    private static int firstLoaded(List<ItemStack> ammo) {
        for (int i = 0; i < ColonAmmo.SLOTS; i++) {
            if (!ammo.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Offsets the look vector within a square in the plane perpendicular to it, using right = look
     * × worldUp and up = right × look. Each offset is uniform in [-spread, spread], and the sum is
     * normalized, so a spread of 0.1 deflects at most about 8 degrees at the corners.
     */
    private static Vec3 spreadDirection(Vec3 look, double spread, net.minecraft.util.RandomSource random) {
        // Zero spread returns the look vector unchanged, so single shots are exact.
        if (spread <= 1.0E-6D) {
            return look;
        }
        Vec3 right = look.cross(new Vec3(0.0D, 1.0D, 0.0D));
        // When looking straight up or down, the cross product with world up is near zero, so the
        // world X axis is used instead.
        if (right.lengthSqr() < 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        right = right.normalize();
        Vec3 up = right.cross(look).normalize();
        double yaw = (random.nextDouble() - 0.5D) * spread * 2.0D;
        double pitch = (random.nextDouble() - 0.5D) * spread * 2.0D;
        return look.add(right.scale(yaw)).add(up.scale(pitch)).normalize();
    }

    /** 设置玩家手持冒号的当前选中口。 */
    public static void select(ServerPlayer player, int slot) {
        // The selection goes to whichever gun findHand picks; nothing changes if no gun is held.
        InteractionHand hand = findHand(player);
        if (hand == null) {
            return;
        }
        ItemStack gun = player.getItemInHand(hand);
        ColonAmmo.setSelected(gun, slot);
    }

    /**
     * State of one volley: its hand, its chamber order, the index of the next shot and the ticks
     * left before it fires.
     */
    private static final class Fan {
        private final InteractionHand hand;
        private final List<Integer> slots;
        private int index;
        private int delay;

        private Fan(InteractionHand hand, List<Integer> slots) {
            this.hand = hand;
            this.slots = slots;
        }
    }
}
