// Stand-in for Minecraft's ThrowableItemProjectile: a thrown projectile drawn as an item.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter,
                                      Level level) {
        super(type, shooter, level);
    }

    /** One process shares the entity, so the drawn item needs no synced field. */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected abstract Item getDefaultItem();

    @Override
    public ItemStack getItem() {
        return new ItemStack(getDefaultItem());
    }
}
