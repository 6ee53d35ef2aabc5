// Stand-in for DataFixerUpper's codec (not its code): encodes to and decodes from a plain tree of maps, lists,
// booleans, numbers and strings. A tree of the wrong shape fails to decode with IllegalArgumentException.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
	Codec<Boolean> BOOL = of(Boolean.class, value -> value);
	Codec<Integer> INT = of(Number.class, Number::intValue);
	Codec<String> STRING = of(String.class, value -> value);

	Object encode(A value);

	A decode(Object tree);

	private static <T, A> Codec<A> of(Class<T> treeType, Function<T, A> read) {
		return new Codec<>() {
			@Override
			public Object encode(A value) {
				// The value itself serves as its tree, whereas DFU's codecs build the tree through
				// a DynamicOps and return it inside a DataResult.
				return value;
			}

			@Override
			public A decode(Object tree) {
				if (!treeType.isInstance(tree)) {
					throw new IllegalArgumentException("not a " + treeType.getSimpleName() + ": " + tree);
				}
				return read.apply(treeType.cast(tree));
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		return new MapCodec<>(name, this);
	}

	default Codec<List<A>> listOf() {
		Codec<A> element = this;
		return new Codec<>() {
			@Override
			public Object encode(List<A> value) {
				return value.stream().map(element::encode).toList();
			}

			@Override
			public List<A> decode(Object tree) {
				if (!(tree instanceof List<?> list)) {
					throw new IllegalArgumentException("not a list: " + tree);
				}
				List<A> values = new ArrayList<>();
				for (Object item : list) {
					values.add(element.decode(item));
				}
				return values;
			}
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		Codec<A> inner = this;
		return new Codec<>() {
			@Override
			public Object encode(S value) {
				return inner.encode(from.apply(value));
			}

			@Override
			public S decode(Object tree) {
				return to.apply(inner.decode(tree));
			}
		};
	}
}
