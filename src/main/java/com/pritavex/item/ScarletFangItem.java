/*
 * Stores the gun's fire mode as an integer data component on each stack and keeps it in the range
 * 0 to MODE_COUNT - 1 on both read and write. A main-hand right-click on the server hands the
 * stack to ScarletFangHandler.cycleMode, which reads mode, adds one modulo MODE_COUNT and writes
 * it back through setMode. The handler's fire and modeName read the same value to pick a shot and
 * a label.
 */
package com.pritavex.item;

import com.pritavex.BTMI;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

/**
 * Scarlet Fang. Shots and the ring spell are handled server-side by {@link ScarletFangHandler}.
 * The fire mode is stored per stack and cycled with a main-hand right-click.
 */
public class ScarletFangItem extends Item {

    // Fire modes (stored per stack in the FIRE_MODE component).
    public static final int MODE_BURST = 0;
    public static final int MODE_LASER = 1;
    public static final int MODE_SHOTGUN = 2;
    /**
     * Modulus for cycling and normalising; each new mode needs this raised and its own case in the
     * handler's switches, where any unmatched value falls to burst.
     */
    public static final int MODE_COUNT = 3;

    public ScarletFangItem(Properties properties) {
        super(properties);
    }

    /** Held 5 ATK / -2.4 spd. */
    public static ItemAttributeModifiers createWeaponAttributes() {
        // Both modifiers apply only while held in the main hand, using the base IDs that Item
        // provides.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                        BASE_ATTACK_DAMAGE_ID, 5.0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                        BASE_ATTACK_SPEED_ID, -2.4, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }

    /** Current fire mode of {@code stack}. */
    public static int mode(ItemStack stack) {
        Integer value = stack.get(BTMI.FIRE_MODE.get());
        // A stack with no component reads as burst; floorMod folds stored values back into range,
        // so -1 reads as 2 and 4 reads as 1.
        return value == null ? MODE_BURST : Math.floorMod(value, MODE_COUNT);
    }

    /** Set the fire mode of {@code stack}. */
    public static void setMode(ItemStack stack, int mode) {
        // Normalising on write too means the component never holds an out-of-range value set
        // through this method.
        stack.set(BTMI.FIRE_MODE.get(), Math.floorMod(mode, MODE_COUNT));
    }

    /**
     * Right-click with the main hand cycles the fire mode on the server.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Off-hand uses and client calls never cycle; the server cycles only for the main hand,
        // while the client side still reports success.
        if (hand == InteractionHand.MAIN_HAND && !level.isClientSide) {
            ScarletFangHandler.cycleMode(player, stack);
            return InteractionResultHolder.sidedSuccess(stack, false);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.btmi.scarlet_fang.tooltip1")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.btmi.scarlet_fang.tooltip2",
                        Component.keybind("key.btmi.weapon_skill"))
                .withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("item.btmi.scarlet_fang.tooltip3")
                .withStyle(ChatFormatting.GRAY));
        // The mode line reflects the normalised mode, so a stack without the component shows
        // burst.
        tooltip.add(Component.translatable("item.btmi.scarlet_fang.mode",
                        Component.translatable(ScarletFangHandler.modeName(mode(stack))))
                .withStyle(ChatFormatting.DARK_RED));
        tooltip.add(Component.translatable("item.btmi.scarlet_fang.lore")
                .withStyle(ChatFormatting.DARK_RED));
    }
}
