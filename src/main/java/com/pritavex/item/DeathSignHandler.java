/*
 * Server-side logic for the Death Sign item. Deploying swaps a held DEATH_SIGN for
 * DEATH_SIGN_RECALL and spawns a DeathSignSentinel tied to that owner and hand; recalling reverses
 * the swap and discards the sentinel. Lasers, rams, detonation and the knell ability are started
 * through handleAction and fireLasers. Per-player state lives in static UUID-keyed maps: a
 * lit-blade countdown, a pending knell, and a judged mark on struck entities. onPlayerTick
 * advances the knell wind-up and the lit countdown once per server player tick.
 */
package com.pritavex.item;

import com.pritavex.BTMI;
import com.pritavex.Config;
import com.pritavex.entity.DeathSignSentinel;
import com.pritavex.entity.LaserBolt;
import com.pritavex.network.DeathSignActionPayload;
import com.pritavex.network.ShakePayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registered on the mod's event bus, so onPlayerTick is called without any explicit registration.
 */
@EventBusSubscriber(modid = "btmi")
public final class DeathSignHandler {

    /**
     * Added to every side of the player's bounding box, so find and fireLasers scan a box about
     * 320 blocks wide; sentinels beyond it count as absent.
     */
    private static final double SEARCH_RADIUS = 160.0;
    /**
     * A knell is cast at age 0 and struck on the tick that first sees age 16, which is the 17th
     * tickKnell call after the cast.
     */
    private static final int KNELL_WINDUP = 16;
    /**
     * Used both for the glowing effect's duration and for how far ahead the JUDGED expiry time is
     * set, so the two end together.
     */
    private static final int KNELL_MARK_TICKS = 160;
    /**
     * Maximum block distance from the eye that knellTarget traces.
     */
    private static final double KNELL_RANGE = 16.0;

    /**
     * Ticks of lit state left per player; the entry is removed, and the stacks are unlit, once it
     * reaches 1.
     */
    private static final Map<UUID, Integer> LIT_TICKS = new HashMap<>();
    /**
     * Holds at most one pending knell per player, and an entry here blocks castKnell until
     * tickKnell removes it.
     */
    private static final Map<UUID, Knell> KNELLS = new HashMap<>();
    /**
     * Entity UUID to the game time through which isJudged reports true; stale entries are dropped
     * only when isJudged reads them.
     */
    private static final Map<UUID, Long> JUDGED = new HashMap<>();

    /**
     * Immutable, so tickKnell stores a new instance with age + 1 on each tick instead of mutating
     * it.
     */
    private record Knell(Vec3 target, int age) {}

    private DeathSignHandler() {}

    /**
     * Ordinal 1 maps to the off hand, and any other value, including out-of-range ones, maps to
     * the main hand.
     */
    public static InteractionHand handOf(int handOrdinal) {
        return handOrdinal == 1 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /**
     * Each hand is handled independently, so holding one form in each hand deploys one sentinel
     * and recalls the other in a single call.
     */
    public static void toggleBoth(ServerPlayer player) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.is(BTMI.DEATH_SIGN.get())) {
                deploy(player, hand);
            } else if (stack.is(BTMI.DEATH_SIGN_RECALL.get())) {
                recall(player, hand);
            }
        }
    }

    /**
     * The hand's ordinal is stored on the sentinel, which is how find later matches a sentinel to
     * this hand.
     */
    public static void deploy(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(BTMI.DEATH_SIGN.get())) {
            return;
        }
        ServerLevel level = (ServerLevel) player.level();
        // Refuses to spawn a second sentinel for the same owner and hand while one is within the
        // search box.
        if (find(level, player, hand) != null) {
            return;
        }

        DeathSignSentinel sentinel = new DeathSignSentinel(level, player, hand.ordinal());
        level.addFreshEntity(sentinel);
        // A fresh RECALL stack replaces the held stack, so data components on the old stack, such
        // as LIT, are not carried over.
        player.setItemInHand(hand, new ItemStack(BTMI.DEATH_SIGN_RECALL.get()));
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.0F, 1.4F);
        level.sendParticles(ParticleTypes.ENCHANT, sentinel.getX(), sentinel.getY(), sentinel.getZ(), 30, 0.5, 0.5, 0.5, 0.4);
    }

    /**
     * The hand reverts to DEATH_SIGN even when find returns null, so only a sentinel inside the
     * search box is discarded.
     */
    public static void recall(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(BTMI.DEATH_SIGN_RECALL.get())) {
            return;
        }
        ServerLevel level = (ServerLevel) player.level();
        DeathSignSentinel sentinel = find(level, player, hand);
        if (sentinel != null) {
            level.sendParticles(ParticleTypes.ENCHANT, sentinel.getX(), sentinel.getY(), sentinel.getZ(), 30, 0.5, 0.5, 0.5, 0.4);
            sentinel.discard();
        }
        player.setItemInHand(hand, new ItemStack(BTMI.DEATH_SIGN.get()));
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_EYE_DEATH, SoundSource.PLAYERS, 1.0F, 1.2F);
    }

    /**
     * Empties the hand only while it still holds the recall form; handleAction calls this on
     * detonation, which consumes the item.
     */
    public static void destroyRecallItem(ServerPlayer player, int handOrdinal) {
        InteractionHand hand = handOf(handOrdinal);
        ItemStack stack = player.getItemInHand(hand);
        if (stack.is(BTMI.DEATH_SIGN_RECALL.get())) {
            player.setItemInHand(hand, ItemStack.EMPTY);
        }
    }

    /**
     * Returns the first owned sentinel whose stored hand ordinal matches, in the order
     * getEntitiesOfClass yields them, or null if there is none.
     */
    public static DeathSignSentinel find(ServerLevel level, Player owner, InteractionHand hand) {
        AABB area = owner.getBoundingBox().inflate(SEARCH_RADIUS);
        for (DeathSignSentinel sentinel : level.getEntitiesOfClass(DeathSignSentinel.class, area)) {
            if (sentinel.isOwnedBy(owner) && sentinel.getOwnerHand() == hand.ordinal()) {
                return sentinel;
            }
        }
        return null;
    }

    /**
     * Sets LIT on each held DEATH_SIGN that lacks it. The countdown is reset only when a stack
     * changed or no countdown exists, so repeated calls while already lit do not extend it.
     */
    public static void markLit(ServerPlayer player) {
        boolean changed = false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.is(BTMI.DEATH_SIGN.get())) {
                continue;
            }
            if (!Boolean.TRUE.equals(stack.get(BTMI.LIT.get()))) {
                stack.set(BTMI.LIT.get(), Boolean.TRUE);
                changed = true;
            }
        }
        if (changed || !LIT_TICKS.containsKey(player.getUUID())) {
            // Clamped to at least 1, so with a configured 0 the next tick sees 1 and unlights.
            // With 40, ticks seeing 40 down to 2 decrement, and the 40th tick sees 1 and clears.
            LIT_TICKS.put(player.getUUID(), Math.max(1, Config.DEATH_SIGN_SABER_TICKS.get()));
        }
    }

    /**
     * Sweeps the hands plus the main, armor and offhand inventory lists, so a lit stack moved out
     * of the hands during the countdown is still unlit.
     */
    private static void clearLit(ServerPlayer player) {
        clearLit(player.getMainHandItem());
        clearLit(player.getOffhandItem());
        for (ItemStack stack : player.getInventory().items) {
            clearLit(stack);
        }
        for (ItemStack stack : player.getInventory().armor) {
            clearLit(stack);
        }
        for (ItemStack stack : player.getInventory().offhand) {
            clearLit(stack);
        }
    }

    /**
     * Writes FALSE only over a TRUE value, leaving stacks that were never lit untouched.
     */
    private static void clearLit(ItemStack stack) {
        if (stack.is(BTMI.DEATH_SIGN.get()) && Boolean.TRUE.equals(stack.get(BTMI.LIT.get()))) {
            stack.set(BTMI.LIT.get(), Boolean.FALSE);
        }
    }

    /**
     * Each owned sentinel in range whose reported owner slot holds the recall form fires one bolt
     * along the player's look direction.
     */
    public static void fireLasers(ServerLevel level, ServerPlayer player) {
        Vec3 lookDirection = player.getLookAngle();
        AABB area = player.getBoundingBox().inflate(SEARCH_RADIUS);
        for (DeathSignSentinel sentinel : level.getEntitiesOfClass(DeathSignSentinel.class, area)) {
            if (!sentinel.isOwnedBy(player) || !player.getInventory().getItem(sentinel.getOwnerSlot()).is(BTMI.DEATH_SIGN_RECALL.get())) {
                continue;
            }
            LaserBolt bolt = new LaserBolt(level, player);
            Vec3 up = new Vec3(0.0, 1.0, 0.0);
            Vec3 beamDirection = lookDirection.normalize();
            // Projects the beam onto the ground plane to build a frame around it for the muzzle
            // offsets.
            Vec3 horizontal = new Vec3(beamDirection.x, 0.0, beamDirection.z);
            // When looking nearly straight up or down, the projection has almost no length, so the
            // horizontal is taken from yaw instead. Yaw 0 gives (0, 0, 1).
            if (horizontal.lengthSqr() < 1.0e-6) {
                double yawRad = Math.toRadians(player.getYRot());
                horizontal = new Vec3(-Math.sin(yawRad), 0.0, Math.cos(yawRad));
            } else {
                horizontal = horizontal.normalize();
            }
            // With horizontal (0,0,1), the normal is (0,0,1)×(0,1,0) = (-1,0,0). Crossing that
            // with a level beam (0,0,1) gives a crossbar of (0,1,0), which is up relative to the
            // beam.
            Vec3 normal = horizontal.cross(up);
            Vec3 crossbar = normal.cross(beamDirection);
            // The muzzle sits at half the sentinel's height, 2.05 ahead along the beam and 0.65
            // back along the crossbar.
            Vec3 muzzle = sentinel.position()
                    .add(0.0, sentinel.getBbHeight() * 0.5, 0.0)
                    .add(beamDirection.scale(2.05))
                    .subtract(crossbar.scale(0.65));
            // An off-hand sentinel's muzzle is also moved 1.1 against the normal, 0.2 further
            // ahead and 0.1 more along the crossbar, which is +1.1 x in the example above.
            if (sentinel.getOwnerHand() == 1) {
                muzzle = muzzle.add(normal.scale(-1.1)).add(beamDirection.scale(0.2)).subtract(crossbar.scale(0.1));
            }
            bolt.setPos(muzzle.x, muzzle.y, muzzle.z);
            // Speed 2.6 with zero inaccuracy, so the bolt flies exactly along the beam.
            bolt.shoot(beamDirection.x, beamDirection.y, beamDirection.z, 2.6F, 0.0F);
            level.addFreshEntity(bolt);
            level.playSound(null, sentinel.getX(), sentinel.getY(), sentinel.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.8F, 1.9F);
        }
    }

    /**
     * Either form in either hand allows casting. A cooldown on either item, or a knell already
     * pending, blocks it.
     */
    public static void castKnell(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        boolean holding = main.is(BTMI.DEATH_SIGN.get()) || main.is(BTMI.DEATH_SIGN_RECALL.get())
                || off.is(BTMI.DEATH_SIGN.get()) || off.is(BTMI.DEATH_SIGN_RECALL.get());
        if (!holding) {
            return;
        }
        if (player.getCooldowns().isOnCooldown(BTMI.DEATH_SIGN.get())
                || player.getCooldowns().isOnCooldown(BTMI.DEATH_SIGN_RECALL.get())
                || KNELLS.containsKey(player.getUUID())) {
            return;
        }

        int cooldown = Config.DEATH_SIGN_KNELL_COOLDOWN.get();
        // The same cooldown goes on both forms, so swapping between DEATH_SIGN and RECALL does not
        // skip it.
        player.getCooldowns().addCooldown(BTMI.DEATH_SIGN.get(), cooldown);
        player.getCooldowns().addCooldown(BTMI.DEATH_SIGN_RECALL.get(), cooldown);

        ServerLevel level = (ServerLevel) player.level();
        // The target is fixed at cast time; turning during the wind-up does not move it.
        KNELLS.put(player.getUUID(), new Knell(knellTarget(player, level), 0));
        markLit(player);

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BELL_BLOCK, SoundSource.PLAYERS, 1.4F, 0.7F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BELL_RESONATE, SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    /**
     * Traces against block colliders, ignoring fluids, and returns the hit point. On a miss, the
     * ray's end is dropped to the MOTION_BLOCKING_NO_LEAVES heightmap height of its column,
     * keeping the unfloored x and z.
     */
    private static Vec3 knellTarget(ServerPlayer player, ServerLevel level) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eye.add(look.scale(KNELL_RANGE));
        BlockHitResult hit = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        if (hit.getType() != HitResult.Type.MISS) {
            return hit.getLocation();
        }
        int x = Mth.floor(end.x);
        int z = Mth.floor(end.z);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new Vec3(end.x, y, end.z);
    }

    /**
     * Draws the wind-up effects each tick, and once the age reaches KNELL_WINDUP, strikes at the
     * stored target.
     */
    private static void tickKnell(ServerLevel level, ServerPlayer player, Knell knell) {
        if (knell.age() >= KNELL_WINDUP) {
            // Removed before striking, so the player can cast again afterwards, subject only to
            // the cooldown.
            KNELLS.remove(player.getUUID());
            strikeKnell(level, player, knell.target());
            return;
        }

        // The next age is stored, while this tick's visuals still use the old age; progress
        // therefore runs from 0 to 15/16, never 1.
        KNELLS.put(player.getUUID(), new Knell(knell.target(), knell.age() + 1));
        Vec3 target = knell.target();
        float progress = knell.age() / (float) KNELL_WINDUP;
        double angle = knell.age() * 0.42;

        // Two counter-rotating ground rings around the caster: radius 1.15 with 14 END_ROD
        // particles, and radius 1.75 with 22 ENCHANT particles turning at -0.8 times the speed.
        for (int ring = 0; ring < 2; ring++) {
            double ringRadius = 1.15 + ring * 0.6;
            int count = 14 + ring * 8;
            double spin = ring == 0 ? angle : -angle * 0.8;
            for (int i = 0; i < count; i++) {
                double a = spin + i * (Math.PI * 2.0 / count);
                level.sendParticles(ring == 0 ? ParticleTypes.END_ROD : ParticleTypes.ENCHANT,
                        player.getX() + Math.cos(a) * ringRadius,
                        player.getY() + 0.1,
                        player.getZ() + Math.sin(a) * ringRadius,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        // A 12-point spiral rising 0.18 per point from 0.25 to 2.23 above the feet while its
        // radius shrinks from 1.5 to 0.62.
        for (int i = 0; i < 12; i++) {
            double a = angle * 1.8 + i * 0.62;
            double radius = 1.5 - i * 0.08;
            level.sendParticles(ParticleTypes.END_ROD,
                    player.getX() + Math.cos(a) * radius,
                    player.getY() + 0.25 + i * 0.18,
                    player.getZ() + Math.sin(a) * radius,
                    1, 0.0, 0.02, 0.0, 0.0);
        }

        // A cross descends above the target from 13 to about 10.66 blocks up. Its half-length
        // grows with floor(progress*3): 2 until age 6 (0.375*3 floors to 1, giving 3), and 4 from
        // age 11 on.
        double height = target.y + 13.0 - progress * 2.5;
        int half = 2 + Mth.floor(progress * 3.0F);
        for (int i = -half; i <= half; i++) {
            double offset = i * 0.55;
            level.sendParticles(ParticleTypes.END_ROD, target.x + offset, height, target.z, 1, 0.0, 0.0, 0.0, 0.0);
            level.sendParticles(ParticleTypes.END_ROD, target.x, height + offset, target.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
        level.sendParticles(ParticleTypes.END_ROD, target.x, height, target.z, 3, 0.15, 0.15, 0.15, 0.03);
        level.sendParticles(ParticleTypes.FIREWORK, target.x, height, target.z, 1, 0.2, 0.2, 0.2, 0.02);

        // A spark line sweeps down from 12 blocks above the target to 2.625 above by the final
        // wind-up tick.
        double scanY = target.y + 12.0 - progress * 10.0;
        for (int i = -2; i <= 2; i++) {
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.x + i * 0.5, scanY, target.z, 1, 0.0, 0.0, 0.0, 0.0);
        }

        for (int i = 0; i < 16; i++) {
            double a = i * (Math.PI * 2.0 / 16.0) + angle * 0.3;
            level.sendParticles(ParticleTypes.ENCHANT,
                    target.x + Math.cos(a) * 1.6,
                    target.y + 0.15,
                    target.z + Math.sin(a) * 1.6,
                    1, 0.0, 0.03, 0.0, 0.0);
        }

        // Bells on ages 4, 8 and 12 get louder and lower: volume 1.0, 1.2, 1.4 and pitch 0.83,
        // 0.71, 0.59.
        if (knell.age() == 4 || knell.age() == 8 || knell.age() == 12) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BELL_RESONATE, SoundSource.PLAYERS, 0.8F + knell.age() * 0.05F, 0.95F - knell.age() * 0.03F);
        }
    }

    /**
     * Plays the strike effects at the target, then damages, marks and pushes every living entity
     * inside the cross-shaped area except the caster.
     */
    private static void strikeKnell(ServerLevel level, ServerPlayer player, Vec3 target) {
        double radius = Config.DEATH_SIGN_KNELL_RADIUS.get();
        double armLength = Config.DEATH_SIGN_KNELL_ARM_LENGTH.get();

        // A 20-block beam with a point every 0.3 blocks; the firework check adds sparks only on
        // steps within 0.31 past a multiple of 1.5.
        for (double y = 0.0; y <= 20.0; y += 0.3) {
            level.sendParticles(ParticleTypes.END_ROD, target.x, target.y + y, target.z, 1, 0.06, 0.0, 0.06, 0.0);
            if (y % 1.5 < 0.31) {
                level.sendParticles(ParticleTypes.FIREWORK, target.x, target.y + y, target.z, 1, 0.18, 0.18, 0.18, 0.02);
            }
        }

        for (int direction = 0; direction < 4; direction++) {
            double dx = direction == 0 ? 1.0 : direction == 1 ? -1.0 : 0.0;
            double dz = direction == 2 ? 1.0 : direction == 3 ? -1.0 : 0.0;
            double px = -dz;
            double pz = dx;
            for (double d = 0.4; d <= radius + armLength; d += 0.45) {
                for (int side = -1; side <= 1; side += 2) {
                    double x = target.x + dx * d + px * side * 0.45;
                    double z = target.z + dz * d + pz * side * 0.45;
                    level.sendParticles(ParticleTypes.END_ROD, x, target.y + 0.12, z, 1, 0.0, 0.0, 0.0, 0.0);
                }
                // Sparks fall where round(d*10) is a multiple of 4: d = 0.4 gives 4 and sparks,
                // while 0.85 gives 9 and does not.
                if (Math.round(d * 10.0) % 4L == 0L) {
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.x + dx * d, target.y + 0.5, target.z + dz * d, 1, 0.04, 0.12, 0.04, 0.02);
                }
            }
            // Each arm ends in a 5-block pillar and a flash at its tip.
            double tipX = target.x + dx * (radius + armLength);
            double tipZ = target.z + dz * (radius + armLength);
            for (double y = 0.4; y <= 5.0; y += 0.35) {
                level.sendParticles(ParticleTypes.END_ROD, tipX, target.y + y, tipZ, 1, 0.03, 0.0, 0.03, 0.0);
            }
            level.sendParticles(ParticleTypes.FLASH, tipX, target.y + 1.0, tipZ, 1, 0.0, 0.0, 0.0, 0.0);
        }

        // Three rings at radius*0.5, +2.2 and +4.4 with 28, 40 and 52 particles; a radius of 6
        // gives 3.0, 5.2 and 7.4. Only the inner ring also gets END_ROD.
        for (int ring = 0; ring < 3; ring++) {
            double ringRadius = radius * 0.5 + ring * 2.2;
            int count = 28 + ring * 12;
            for (int i = 0; i < count; i++) {
                double a = i * (Math.PI * 2.0 / count);
                double x = target.x + Math.cos(a) * ringRadius;
                double z = target.z + Math.sin(a) * ringRadius;
                level.sendParticles(ParticleTypes.SWEEP_ATTACK, x, target.y + 0.15, z, 1, 0.0, 0.0, 0.0, 0.0);
                if (ring == 0) {
                    level.sendParticles(ParticleTypes.END_ROD, x, target.y + 0.3, z, 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }

        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, target.x, target.y + 1.2, target.z, 60, 1.2, 1.2, 1.2, 0.35);
        level.sendParticles(ParticleTypes.END_ROD, target.x, target.y + 1.0, target.z, 40, 1.5, 1.5, 1.5, 0.25);
        level.sendParticles(ParticleTypes.FLASH, target.x, target.y + 0.5, target.z, 2, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.FLASH, target.x, target.y + 3.0, target.z, 1, 0.0, 0.0, 0.0, 0.0);

        level.playSound(null, target.x, target.y, target.z, SoundEvents.BELL_RESONATE, SoundSource.PLAYERS, 2.0F, 0.6F);
        level.playSound(null, target.x, target.y, target.z, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.6F, 1.2F);
        level.playSound(null, target.x, target.y, target.z, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.2F, 1.5F);
        level.playSound(null, target.x, target.y, target.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.9F, 1.4F);

        // The shake is sent to players within 32 blocks of the target at 0.9 of the configured
        // strength.
        if (Config.SCREEN_SHAKE.get()) {
            float strength = (float) (Config.SHAKE_STRENGTH.get() * 0.9);
            PacketDistributor.sendToPlayersNear(level, null, target.x, target.y, target.z, 32.0,
                    new ShakePayload(target.x, target.y, target.z, strength, 14));
        }

        double reach = radius + armLength;
        // A box reaching radius + armLength horizontally, 4 below and 6 above the target; the
        // center and arm tests below narrow it down.
        AABB area = new AABB(target.x - reach, target.y - 4.0, target.z - reach,
                target.x + reach, target.y + 6.0, target.z + reach);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area, LivingEntity::isAlive)) {
            if (entity == player) {
                continue;
            }
            Vec3 delta = entity.position().subtract(target);
            double horizontal = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
            // Center is within radius horizontally and 4 vertically. An arm is within 1.2 of
            // either axis line through the target, within reach, and 3 vertically. With radius 4
            // and arm 6, an entity at offset (9, 0, 0.5) is not in the center but takes arm
            // damage. Center damage wins when both tests match.
            boolean center = horizontal <= radius && Math.abs(delta.y) <= 4.0;
            boolean arm = (Math.abs(delta.x) <= 1.2 || Math.abs(delta.z) <= 1.2)
                    && horizontal <= reach && Math.abs(delta.y) <= 3.0;
            if (!center && !arm) {
                continue;
            }

            float damage = (center ? Config.DEATH_SIGN_KNELL_DAMAGE.get() : Config.DEATH_SIGN_KNELL_ARM_DAMAGE.get()).floatValue();
            // Clearing the invulnerability window lets the hit land even on an entity damaged
            // moments ago.
            entity.invulnerableTime = 0;
            entity.hurt(level.damageSources().indirectMagic(player, player), damage);
            entity.addEffect(new MobEffectInstance(MobEffects.GLOWING, KNELL_MARK_TICKS, 0, false, false));
            JUDGED.put(entity.getUUID(), level.getGameTime() + KNELL_MARK_TICKS);

            // The push is outward on the ground plane at 0.7; an entity exactly over the target
            // gets only the vertical part. hurtMarked makes the new velocity reach the client.
            Vec3 push = horizontal > 1.0e-4 ? new Vec3(delta.x, 0.0, delta.z).normalize() : Vec3.ZERO;
            entity.push(push.x * 0.7, center ? 0.55 : 0.35, push.z * 0.7);
            entity.hurtMarked = true;
        }
    }

    /**
     * The strict comparison keeps an entity judged through its expiry tick itself; the entry is
     * removed on the first check after that.
     */
    public static boolean isJudged(LivingEntity entity) {
        Long until = JUDGED.get(entity.getUUID());
        if (until == null) {
            return false;
        }
        if (entity.level().getGameTime() > until) {
            JUDGED.remove(entity.getUUID());
            return false;
        }
        return true;
    }

    /**
     * True when either hand holds the recall form, meaning a sentinel has been deployed from that
     * hand.
     */
    public static boolean holdsDeathSignLaser(Player player) {
        return player.getMainHandItem().is(BTMI.DEATH_SIGN_RECALL.get())
                || player.getOffhandItem().is(BTMI.DEATH_SIGN_RECALL.get());
    }

    // action: 0 = ram, 1 = detonate, 2 = knell
    public static void handleAction(ServerPlayer player, int hand, int action) {
        // Knell returns early and ignores sentinels. Attack lights the blade, then rams with each
        // sentinel found for a hand holding the recall form. Detonate also empties that hand,
        // consuming the item.
        ServerLevel level = (ServerLevel) player.level();
        if (action == DeathSignActionPayload.ACTION_KNELL) {
            castKnell(player);
            return;
        }
        if (action == DeathSignActionPayload.ACTION_ATTACK) {
            markLit(player);
        }
        for (InteractionHand interactionHand : InteractionHand.values()) {
            if (!player.getItemInHand(interactionHand).is(BTMI.DEATH_SIGN_RECALL.get())) {
                continue;
            }
            DeathSignSentinel sentinel = find(level, player, interactionHand);
            if (sentinel == null) {
                continue;
            }
            if (action == DeathSignActionPayload.ACTION_ATTACK) {
                sentinel.startRam(player.getLookAngle());
            } else if (action == DeathSignActionPayload.ACTION_DETONATE) {
                sentinel.startDetonate(player.getLookAngle());
                destroyRecallItem(player, interactionHand.ordinal());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // The Post tick event fires on both logical sides, and only server players carry this
        // state.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID id = player.getUUID();
        Knell knell = KNELLS.get(id);
        // The knell is advanced before the lit countdown, so a knell's markLit on cast counts from
        // the following tick.
        if (knell != null) {
            tickKnell((ServerLevel) player.level(), player, knell);
        }
        Integer left = LIT_TICKS.get(id);
        if (left == null) {
            return;
        }
        // A value of 1 or less ends the lit state on this tick; larger values count down by one.
        if (left <= 1) {
            LIT_TICKS.remove(id);
            clearLit(player);
        } else {
            LIT_TICKS.put(id, left - 1);
        }
    }
}
