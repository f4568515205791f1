// Stand-in for Epic Fight's LivingEntityPatch: the Epic Fight state attached to a living entity.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityPatch<T extends LivingEntity> {
    private final T original;

    protected LivingEntityPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return this.original;
    }
}
