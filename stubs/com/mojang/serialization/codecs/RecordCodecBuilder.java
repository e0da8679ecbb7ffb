// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a codec for an object from its fields (decode only).
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** One field (or all of them, once applied) of an object O, decoded as F. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final MapCodec<F> decoder;

    public RecordCodecBuilder(MapCodec<F> decoder) {
        this.decoder = decoder;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return fields(builder.apply(new Instance<>())).codec();
    }

    /** What a boxed builder decodes. */
    @SuppressWarnings("unchecked")
    public static <F> MapCodec<F> fields(App<?, F> box) {
        return ((RecordCodecBuilder<?, F>) box).decoder;
    }

    /** The type tag of builders for O. */
    public static final class Mu<O> {
        private Mu() {}
    }

    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) { return new Products.P1<>(t1); }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }
    }
}
