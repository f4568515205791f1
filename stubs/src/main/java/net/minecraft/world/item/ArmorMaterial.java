// Stand-in for Minecraft's ArmorMaterial: a registered armour material. Armour values and looks are not modelled
// here, so the material's stats are taken and not kept.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public final class ArmorMaterial {
    public ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
                         Supplier<Ingredient> repairIngredient, List<Layer> layers, float toughness,
                         float knockbackResistance) {
    }

    public static final class Layer {
        public Layer(ResourceLocation assetName) {
        }
    }
}
