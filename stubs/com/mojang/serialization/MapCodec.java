// Stand-in for DataFixerUpper's MapCodec: decodes a value from the fields of a map (decode only).
package com.mojang.serialization;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    /** Decodes from input, the whole map. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    /** This as a field of O; the getter is what encoding would use, and this host only decodes. */
    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }

    public final Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return self.decode(ops, input);
            }
        };
    }
}
