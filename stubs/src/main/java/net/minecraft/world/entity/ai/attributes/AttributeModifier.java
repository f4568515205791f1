// Stand-in for Minecraft's AttributeModifier: an amount and how the amount applies.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

public record AttributeModifier(double amount, Operation operation) {
    /** The id names a modifier so it can be replaced or removed, which nothing does here, so it is not kept. */
    public AttributeModifier(ResourceLocation id, double amount, Operation operation) {
        this(amount, operation);
    }

    public enum Operation {
        ADD_VALUE
    }
}
