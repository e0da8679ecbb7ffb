// Stand-in for DataFixerUpper's Products: the fields of a record codec, gathered before apply.
package com.mojang.datafixers;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class Products {
    private Products() {}

    public static final class P1<F, T1> {
        private final App<F, T1> t1;

        public P1(App<F, T1> t1) {
            this.t1 = t1;
        }

        public <T2> P2<F, T1, T2> and(App<F, T2> t2) { return new P2<>(t1, t2); }

        /**
         * The instance argument is ignored and only a decoder is built, whereas DataFixerUpper's
         * apply maps through the instance and also yields an encoder.
         */
        public <O, R> App<RecordCodecBuilder.Mu<O>, R> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, R> function) {
            MapCodec<T1> a = RecordCodecBuilder.fields(t1);
            return new RecordCodecBuilder<>(new MapCodec<R>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, T input) {
                    return a.decode(ops, input).map(function);
                }
            });
        }
    }

    public static final class P2<F, T1, T2> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;

        public P2(App<F, T1> t1, App<F, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        public <O, R> App<RecordCodecBuilder.Mu<O>, R> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, R> function) {
            MapCodec<T1> a = RecordCodecBuilder.fields(t1);
            MapCodec<T2> b = RecordCodecBuilder.fields(t2);
            return new RecordCodecBuilder<>(new MapCodec<R>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, T input) {
                    return a.decode(ops, input).flatMap(x -> b.decode(ops, input).map(y -> function.apply(x, y)));
                }
            });
        }
    }
}
