// Stand-in for Minecraft's DamageSources: makes the damage sources the mod and the world deal.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player);
    }

    public DamageSource magic() {
        return new DamageSource("magic", null);
    }

    public DamageSource indirectMagic(Entity source, @Nullable Entity cause) {
        return new DamageSource("indirectMagic", cause);
    }

    /** With no owner the projectile itself is credited. */
    public DamageSource thrown(Entity projectile, @Nullable Entity owner) {
        return new DamageSource("thrown", owner == null ? projectile : owner);
    }

    public DamageSource explosion(@Nullable Entity source, @Nullable Entity cause) {
        return new DamageSource("explosion", cause);
    }

    public DamageSource onFire() {
        return new DamageSource("onFire", null);
    }
}
