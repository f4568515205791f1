/*
 * Supplies the Slash's main-hand attribute modifiers. The class adds no use behaviour of its own,
 * so holding and swinging it are plain item behaviour.
 */
package com.pritavex.item;

import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Slash. Its skills live in {@link DualWeaponHandler}, which checks for this item.
 */
public class SlashItem extends Item {

    public SlashItem(Properties properties) {
        super(properties);
    }

    /** Held 6 ATK / -2.6 spd. */
    public static ItemAttributeModifiers createWeaponAttributes() {
        // ADD_VALUE adds to the player's base values: 1 + 6 gives 7 attack damage, and 4 - 2.6
        // gives 1.4 attacks per second. Both apply only in the main hand.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(
                        BASE_ATTACK_DAMAGE_ID, 6.0, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(
                        BASE_ATTACK_SPEED_ID, -2.6, AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .build();
    }
}
