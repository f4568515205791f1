// Stand-in for Minecraft's DataComponentType: a key for per-stack data. The integrated host shares its stacks and
// never saves, so the save and network codecs are taken and not kept.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private DataComponentType() {
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static class Builder<T> {
        public Builder<T> persistent(Codec<T> codec) {
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super FriendlyByteBuf, T> streamCodec) {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>();
        }
    }
}
