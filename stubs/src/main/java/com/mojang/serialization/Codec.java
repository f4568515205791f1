// Stand-in for Minecraft's Codec: names a data component's save format. Nothing is saved here, so it encodes nothing.
package com.mojang.serialization;

import java.util.List;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
    };
    Codec<Boolean> BOOL = new Codec<>() {
    };

    default Codec<List<A>> listOf() {
        return new Codec<>() {
        };
    }
}
