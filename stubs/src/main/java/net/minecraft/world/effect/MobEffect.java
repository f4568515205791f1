// Stand-in for Minecraft's MobEffect: a named status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
