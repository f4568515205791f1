package com.pritavex.item;

import com.pritavex.Config;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

/**
 * Exclamation Mark. Right-click charges while held; releasing smashes through {@link SmashHandler}.
 */
public class ExclamationMarkItem extends Item {

    /**
     * Long enough that a hold never runs out, so only the release ends the charge.
     */
    private static final int USE_DURATION = 72000;

    public ExclamationMarkItem(Properties properties) {
        super(properties);
    }

    /**
     * Held 8 ATK / -3.0 spd: a slow, heavy swing. The damage modifier adds 7 to the player's base 1,
     * so the smash's base damage of 8 is this weapon's normal attack damage.
     */
    public static ItemAttributeModifiers createWeaponAttributes() {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                        BASE_ATTACK_DAMAGE_ID, 7.0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                        BASE_ATTACK_SPEED_ID, -3.0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return USE_DURATION;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        int held = USE_DURATION - timeLeft;
        // A hold shorter than the minimum charge is a cancelled swing: nothing happens.
        if (level instanceof ServerLevel serverLevel && entity instanceof Player player
                && held >= Config.MIN_CHARGE_TICKS.get()) {
            SmashHandler.perform(serverLevel, player, stack, held);
        }
    }
}
