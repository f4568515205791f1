// Stand-in for NeoForge's DeferredHolder: a registry id whose value is looked up once registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private T value;

    /**
     * Takes the registry and id as two arguments, where NeoForge's constructor takes one
     * ResourceKey for the entry.
     */
    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T value() {
        if (value == null) {
            value = (T) BuiltInRegistries.registry(registryKey).get(id);
            if (value == null) {
                throw new NullPointerException("Trying to access unbound value: " + id);
            }
        }
        return value;
    }

    @Override
    public T get() {
        return value();
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + id + "}";
    }
}
