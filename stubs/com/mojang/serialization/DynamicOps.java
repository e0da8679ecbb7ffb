// Stand-in for DataFixerUpper's DynamicOps: reads a serialized form T (decode only).
package com.mojang.serialization;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    /** The elements of a list. */
    DataResult<Stream<T>> getStream(T input);

    /** A map's value under key. */
    DataResult<T> get(T input, String key);
}
