/*
 * Handles the server side of the Dash sword: client actions set an unsheathed flag, launch a
 * charged dash, or trigger the projection skill. handleAction records when an attack hold starts
 * and bounds the reported charge on release. startDashSlash launches the player and queues a
 * PendingSlash. onPlayerTick counts down both the unsheathed timer and the pending slash, then
 * executeSlash damages living entities in a sphere ahead. Sneaking with Dash in the main hand
 * cancels ordinary entity attacks and block left-clicks.
 */
package com.pritavex.item;

import com.pritavex.BTMI;
import com.pritavex.Config;
import com.pritavex.network.DashActionPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Dash 拔刀状态、蓄力冲刺与落点范围斩的服务端逻辑。 */
@EventBusSubscriber(modid = "btmi")
public final class DashAbilityHandler {

    /**
     * Ticks the unsheathed flag lasts; each markUnsheathed call restarts it at this full value.
     */
    private static final int UNSHEATH_DURATION = 45;

    /**
     * Ticks between the dash launch and the area slash.
     */
    private static final int SLASH_DELAY = 5;
    /**
     * Remaining unsheathed ticks per player UUID.
     */
    private static final Map<UUID, Integer> UNSHEATH = new HashMap<>();
    /**
     * At most one queued slash per player; a new dash replaces the old one.
     */
    private static final Map<UUID, PendingSlash> PENDING = new HashMap<>();
    /**
     * Player UUID to the player's tickCount when the current attack hold began (action 0).
     */
    private static final Map<UUID, Integer> HOLD_START = new HashMap<>();

    private DashAbilityHandler() {}

    /** 主手持 Dash 时标记为拔刀状态，并重置拔刀持续时间。 */
    public static void markUnsheathed(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (!stack.is(BTMI.DASH.get())) {
            return;
        }
        // The component is written only when it is not already true.
        if (!Boolean.TRUE.equals(stack.get(BTMI.UNSHEATHED.get()))) {
            stack.set(BTMI.UNSHEATHED.get(), true);
        }
        UNSHEATH.put(player.getUUID(), UNSHEATH_DURATION);
    }

    /**
     * Every Dash stack the player carries is reset, so a stack moved out of the main hand during
     * the timer is still cleared. Visiting a slot twice through overlapping lists is harmless.
     */
    private static void clearUnsheathed(ServerPlayer player) {
        reset(player.getMainHandItem());
        reset(player.getOffhandItem());
        for (ItemStack stack : player.getInventory().items) {
            reset(stack);
        }
        for (ItemStack stack : player.getInventory().armor) {
            reset(stack);
        }
        for (ItemStack stack : player.getInventory().offhand) {
            reset(stack);
        }
    }

    private static void reset(ItemStack stack) {
        if (stack.is(BTMI.DASH.get()) && Boolean.TRUE.equals(stack.get(BTMI.UNSHEATHED.get()))) {
            stack.set(BTMI.UNSHEATHED.get(), false);
        }
    }

    /** 处理客户端发来的动作：0 拔刀，1 蓄力冲刺斩，2 投影技能；服务端重新校验主手物品。 */
    public static void handleAction(ServerPlayer player, int action, int chargeTicks) {
        // Each action requires Dash in the main hand at the moment the server handles it.
        if (!player.getMainHandItem().is(BTMI.DASH.get())) {
            return;
        }
        if (action == DashActionPayload.ACTION_ATTACK) {
            HOLD_START.put(player.getUUID(), player.tickCount);
            markUnsheathed(player);
        } else if (action == DashActionPayload.ACTION_PROJECTION) {
            DashProjectionSkill.tryActivate(player);
        } else if (action == DashActionPayload.ACTION_SLASH) {
            // The sent charge counts only up to the ticks the server has seen since the hold began,
            // and each hold releases once.
            Integer start = HOLD_START.remove(player.getUUID());
            // For example, a hold starting at tick 100 and released at tick 130 with a claimed
            // charge of 50 yields min(50, 30) = 30.
            int held = start == null ? 0 : Math.min(chargeTicks, player.tickCount - start);
            if (held >= 1) {
                startDashSlash(player, held);
            }
        }
    }

    private static void startDashSlash(ServerPlayer player, int chargeTicks) {
        int min = Config.DASH_MIN_CHARGE_TICKS.get();
        // Forcing max above min keeps the divisor at least 1.
        int max = Math.max(min + 1, Config.DASH_MAX_CHARGE_TICKS.get());
        // For example, with min 10, max 40 and charge 25, intensity is 15/30 = 0.5. A charge at or
        // below min still dashes, at intensity 0.
        float intensity = net.minecraft.util.Mth.clamp((chargeTicks - min) / (float) (max - min), 0.0F, 1.0F);
        markUnsheathed(player);
        ServerLevel level = (ServerLevel) player.level();
        Vec3 look = player.getLookAngle();
        // At intensity 0.5, forward is 1.55 and upward 0.77. The vertical speed is fixed and
        // ignores look.y.
        double forward = 1.1D + 0.9D * intensity;
        double upward = 0.62D + 0.30D * intensity;
        player.setDeltaMovement(look.x * forward, upward, look.z * forward);
        // Marks the player so the new velocity is sent to the client.
        player.hurtMarked = true;
        player.resetFallDistance();
        player.swing(InteractionHand.MAIN_HAND, true);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.2F, 0.7F);
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY(), player.getZ(), 20, 0.3D, 0.1D, 0.3D, 0.15D);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 0.5D, player.getZ(), 15, 0.4D, 0.4D, 0.4D, 0.10D);
        // The slash lands SLASH_DELAY ticks later, wherever the dash has carried the player.
        PENDING.put(player.getUUID(), new PendingSlash(SLASH_DELAY, intensity));
    }

    private static void executeSlash(ServerPlayer player, float intensity) {
        // If Dash is no longer in the main hand, the slash is dropped with no damage or durability
        // cost.
        if (!(player.level() instanceof ServerLevel level) || !player.getMainHandItem().is(BTMI.DASH.get())) {
            return;
        }
        player.resetFallDistance();
        Vec3 look = player.getLookAngle();
        // For example, with a max radius of 3 and intensity 0.5, the radius is 3.0 and the center
        // lies 2.25 blocks ahead.
        double radius = 1.5D + Config.DASH_MAX_SLASH_RADIUS.get() * intensity;
        Vec3 center = player.position().add(look.scale(1.5D + 1.5D * intensity));
        // Damage scales linearly from 7 to 7 × multiplier; a multiplier of 2 at intensity 0.5
        // gives 10.5.
        float damage = 7.0F * (float) (1.0D + (Config.DASH_MAX_DAMAGE_MULTIPLIER.get() - 1.0D) * intensity);
        // The box is a cube around the center; the distance check below cuts it down to a sphere.
        AABB area = new AABB(center, center).inflate(radius);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, area,
                e -> e != player && e.isAlive());
        for (LivingEntity target : targets) {
            if (target.position().subtract(center).length() <= radius) {
                // Clearing the invulnerability window lets the hit land even on a target that was
                // just damaged.
                target.invulnerableTime = 0;
                target.hurt(level.damageSources().playerAttack(player), damage);
                target.push(look.x * (1.2D + 0.8D * intensity), 0.45D, look.z * (1.2D + 0.8D * intensity));
                target.hurtMarked = true;
            }
        }
        Vec3 flat = new Vec3(look.x, 0.0D, look.z);
        if (flat.lengthSqr() < 1.0E-6D) {
            // Looking straight down leaves no horizontal direction, so +Z is used.
            flat = new Vec3(0.0D, 0.0D, 1.0D);
        }
        flat = flat.normalize();
        // The particle arc spans 0.9π radians centered on the facing direction; a radius of 3
        // gives 24 steps and 25 positions.
        int points = net.minecraft.util.Mth.ceil(radius * 8.0D);
        for (int i = 0; i <= points; i++) {
            double angle = -Math.PI * 0.45D + (Math.PI * 0.9D) * i / points;
            Vec3 dir = flat.yRot((float) angle);
            Vec3 point = center.add(dir.scale(radius));
            level.sendParticles(ParticleTypes.SWEEP_ATTACK, point.x, player.getY() + 0.8D, point.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.sendParticles(ParticleTypes.CRIT, point.x, player.getY() + 0.8D, point.z, 1, 0.0D, 0.0D, 0.0D, 0.05D);
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 1.3F, 0.8F);
        // One point of durability per slash, however many targets were hit.
        player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID id = player.getUUID();
        Integer unsheatheLeft = UNSHEATH.get(id);
        if (unsheatheLeft != null) {
            // The tick that reads 1 clears the flag, so a fresh 45 ends on the 45th post-tick.
            if (unsheatheLeft <= 1) {
                UNSHEATH.remove(id);
                clearUnsheathed(player);
            } else {
                UNSHEATH.put(id, unsheatheLeft - 1);
            }
        }
        PendingSlash pending = PENDING.get(id);
        if (pending != null) {
            // A delay of 5 is counted down over four ticks and fires on the fifth post-tick after
            // the dash.
            if (pending.delay <= 1) {
                PENDING.remove(id);
                // A slash queued by a player who has since died is discarded.
                if (player.isAlive()) {
                    executeSlash(player, pending.intensity);
                }
            } else {
                pending.delay--;
            }
        }
    }

    /** 蓄力（潜行并主手持 Dash）时取消对实体的普通攻击。 */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (isCharging(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /** 蓄力时同样取消左键点击方块。 */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (isCharging(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Charging here means only sneaking with Dash in the main hand; it does not depend on
     * HOLD_START.
     */
    private static boolean isCharging(Player player) {
        return player.isShiftKeyDown() && player.getMainHandItem().is(BTMI.DASH.get());
    }

    private static final class PendingSlash {
        int delay;
        final float intensity;

        PendingSlash(int delay, float intensity) {
            this.delay = delay;
            this.intensity = intensity;
        }
    }
}
