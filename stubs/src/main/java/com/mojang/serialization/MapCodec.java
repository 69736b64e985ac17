// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: only what this mod and the stand-in host use.
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {
    private final Function<?, A> factory;

    public MapCodec(Function<?, A> factory) {
        this.factory = factory;
    }
}
