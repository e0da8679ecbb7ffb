// Stand-in for DataFixerUpper's Codec: decodes a value from a serialized form (decode only).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public <T> DataResult<Float> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }
    };

    /** This codec under key name of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return ops.get(input, name).flatMap(value -> self.parse(ops, value));
            }
        };
    }

    /** Decodes with this, then maps, or fails; from is what encoding would use. */
    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> to.apply(a).map(b -> b));
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(elements -> {
                    DataResult<List<A>> all = DataResult.success(new ArrayList<>());
                    for (T element : (Iterable<T>) elements::iterator) {
                        // Once one element fails, this stub skips the remaining elements and keeps
                        // only that first message; DataFixerUpper's list codec keeps decoding,
                        // joins the errors and keeps a partial list.
                        all = all.flatMap(list -> self.parse(ops, element).map(a -> { list.add(a); return list; }));
                    }
                    return all;
                });
            }
        };
    }

    /** Reads the type under typeKey with this codec, then the whole map with the codec that type picks. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super A, ? extends Codec<? extends E>> codec) {
        MapCodec<A> type = fieldOf(typeKey);
        return new Codec<>() {
            @Override
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                return type.decode(ops, input).flatMap(a -> codec.apply(a).parse(ops, input).map(e -> e));
            }
        };
    }
}
