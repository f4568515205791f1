/*
 * Implements a main-hand weapon with two paths. use() fires a LightOrb on the server, then spends
 * durability, starts the item cooldown and switches the player into Epic Fight mode; the client
 * only plays the fire animation. Melee hits by a server player go through hurtEnemy(), which marks
 * the player unsheathed and adds one charge to DashProjectionSkill, the store that gates the
 * projection skill.
 */
package com.pritavex.item;

import com.pritavex.BTMI;
import com.pritavex.Config;
import com.pritavex.client.DashClientAnimations;
import com.pritavex.entity.LightOrb;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * 光弹武器。
 *
 * 右键：沿视线发射 LightOrb。
 * 近战：命中时标记拔出状态，并为投影技累积充能。
 */
public class DashItem extends Item {

    /**
     * These values are added to the player's base stats. With the vanilla base damage of 1 and
     * base attack speed of 4, the weapon gives 7 damage and 1.4 attacks per second while it is in
     * the main hand.
     */
    public static final double ATTACK_DAMAGE = 6.0;
    public static final double ATTACK_SPEED = -2.6;
    /**
     * Orb speed in blocks per tick, passed to shoot() with zero inaccuracy so the orb flies
     * exactly along the look vector.
     */
    public static final float ORB_SPEED = 1.8F;

    // 火球生成锚点：视线前方 1.8、右偏 0.22、略低 0.12（在武器枪口处）
    private static final double MUZZLE_FORWARD = 1.8;
    private static final double MUZZLE_RIGHT = 0.22;
    private static final double MUZZLE_DROP = 0.12;

    public DashItem(Properties properties) {
        super(properties);
    }

    public static ItemAttributeModifiers createWeaponAttributes() {
        return ItemAttributeModifiers.builder()
                .add(
                        Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID, ATTACK_DAMAGE, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND
                )
                .add(
                        Attributes.ATTACK_SPEED,
                        new AttributeModifier(BASE_ATTACK_SPEED_ID, ATTACK_SPEED, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND
                )
                .build();
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return 15;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Using the item from the off hand passes, so no orb, durability or cooldown is spent.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.pass(stack);
        }
        if (level.isClientSide) {
            DashClientAnimations.playFire(player);
        }
        if (level instanceof ServerLevel serverLevel) {
            // 计算枪口位置（按玩家 + 视线 + 方块命中距离缩短飞行长度）
            Vec3 look = player.getLookAngle();
            // Crossing the look vector with world up gives a horizontal vector to the player's
            // right; looking south (0,0,1) yields (-1,0,0). Looking straight up or down makes it
            // zero, so a fixed X axis replaces it before normalizing.
            Vec3 right = look.cross(new Vec3(0, 1, 0));
            if (right.lengthSqr() < 1.0E-6) right = new Vec3(1, 0, 0);
            right = right.normalize();

            // 视线方块命中距离：若命中方块则缩短枪口距离，避免火球穿入方块
            double reach = MUZZLE_FORWARD;
            // The ray cast checks blocks only, not fluids. A block hit 1.0 away gives reach
            // max(0.3, 0.9) = 0.9, and one hit 0.2 away is clamped to 0.3.
            HitResult hit = player.pick(reach, 1.0F, false);
            if (hit.getType() != HitResult.Type.MISS) {
                double hitDist = player.getEyePosition().distanceTo(hit.getLocation());
                reach = Math.max(0.3, hitDist - 0.1);
            }

            Vec3 muzzle = player.getEyePosition()
                    .add(look.scale(reach))
                    .add(right.scale(MUZZLE_RIGHT))
                    .add(0, -MUZZLE_DROP, 0);

            LightOrb orb = new LightOrb(serverLevel, player);
            orb.setPos(muzzle.x, muzzle.y, muzzle.z);
            // The velocity follows the raw look vector, not the eye-to-muzzle line, so the orb
            // travels parallel to the player's aim from its offset start.
            orb.shoot(look.x, look.y, look.z, ORB_SPEED, 0.0F);
            serverLevel.addFreshEntity(orb);
            serverLevel.sendParticles(ParticleTypes.ENCHANT, muzzle.x, muzzle.y, muzzle.z,
                    12, 0.15, 0.15, 0.15, 0.35);
            serverLevel.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 1.0F, 1.5F);
            stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            if (player instanceof ServerPlayer serverPlayer) {
                // The cooldown length is read from config on every shot, so a changed value takes
                // effect on the next use. The cooldown applies to the item type, not just this
                // stack.
                serverPlayer.getCooldowns().addCooldown(this, Config.DASH_ORB_COOLDOWN_TICKS.get());

                // 若 patch 仍处于原版模式，强制切换到 EpicFight 模式。
                ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(serverPlayer);
                if (patch != null && patch.isVanillaMode()) {
                    patch.toEpicFightMode(true);
                }
                BTMI.LOGGER.info("[dash] fire muzzle=({}, {}, {}) reach={} patch={} mode={}",
                        muzzle.x, muzzle.y, muzzle.z, reach,
                        patch != null, patch != null ? patch.getPlayerMode() : "null");
            }
        }
        // Returns SUCCESS on the client and CONSUME on the server, so only the client swings the
        // hand.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Charge and unsheathed state are tracked only for server players, but any attacker still
        // costs durability below.
        if (attacker instanceof ServerPlayer serverPlayer) {
            DashAbilityHandler.markUnsheathed(serverPlayer);
            DashProjectionSkill.addCharge(serverPlayer);
        }
        stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.translatable("item.btmi.dash.tooltip1").withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("item.btmi.dash.tooltip2").withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.translatable("item.btmi.dash.tooltip3").withStyle(ChatFormatting.GRAY));
        // The fourth line embeds the player's own binding for the weapon-skill key.
        tooltipComponents.add(Component.translatable("item.btmi.dash.tooltip4", Component.keybind("key.btmi.weapon_skill")).withStyle(ChatFormatting.GOLD));
        tooltipComponents.add(Component.translatable("item.btmi.dash.lore").withStyle(ChatFormatting.DARK_RED));
    }
}
