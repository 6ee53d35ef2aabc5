// Stand-in for DataFixerUpper's record codec builder (not its code): a record is a map of its named fields,
// each required; the App, Mu, Instance and product types are collapsed in here.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
	private final String name;
	private final Codec<F> codec;
	private final Function<O, F> getter;

	public RecordCodecBuilder(String name, Codec<F> codec, Function<O, F> getter) {
		this.name = name;
		this.codec = codec;
		this.getter = getter;
	}

	/**
	 * The builder runs once, here. A missing key or a failing field throws, whereas DFU returns an
	 * error result and can keep a partial one.
	 */
	public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
		Fields<O> fields = (Fields<O>) builder.apply(new Instance<>());
		return new Codec<>() {
			@Override
			public Object encode(O value) {
				Map<String, Object> tree = new LinkedHashMap<>();
				for (RecordCodecBuilder<O, ?> field : fields.fields) {
					tree.put(field.name, field.encodeFrom(value));
				}
				return tree;
			}

			@Override
			public O decode(Object tree) {
				if (!(tree instanceof Map<?, ?> map)) {
					throw new IllegalArgumentException("not a map: " + tree);
				}
				Object[] values = new Object[fields.fields.size()];
				for (int i = 0; i < values.length; i++) {
					RecordCodecBuilder<O, ?> field = fields.fields.get(i);
					if (!map.containsKey(field.name)) {
						throw new IllegalArgumentException("no key " + field.name + " in " + map.keySet());
					}
					values[i] = field.codec.decode(map.get(field.name));
				}
				return fields.constructor.apply(values);
			}
		};
	}

	private Object encodeFrom(O value) {
		return codec.encode(getter.apply(value));
	}

	public interface App<F, A> {
	}

	public static final class Mu<O> {
		private Mu() {
		}
	}

	/** The fields in order, and how to build the record from their decoded values. */
	private record Fields<O>(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) implements App<Mu<O>, O> {
	}

	@SuppressWarnings("unchecked")
	private static <T> T at(Object[] values, int index) {
		return (T) values[index];
	}

	public static final class Instance<O> {
		private Instance() {
		}

		/**
		 * Only groups of two, three, four, six and ten fields exist here, while DFU's Instance
		 * offers every count from one to sixteen.
		 */
		public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
			return new P2<>(List.of(t1, t2));
		}

		public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
			return new P3<>(List.of(t1, t2, t3));
		}

		public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
				RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
			return new P4<>(List.of(t1, t2, t3, t4));
		}

		public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
				RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
			return new P6<>(List.of(t1, t2, t3, t4, t5, t6));
		}

		public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> P10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> group(
				RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4,
				RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8,
				RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10) {
			return new P10<>(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10));
		}
	}

	public record P2<O, T1, T2>(List<RecordCodecBuilder<O, ?>> fields) {
		/**
		 * The instance argument is ignored here, whereas DFU applies the function through that
		 * instance's applicative.
		 */
		public <R> App<Mu<R>, R> apply(Instance<O> instance, BiFunction<T1, T2, R> function) {
			return build(fields, v -> function.apply(at(v, 0), at(v, 1)));
		}
	}

	public record P3<O, T1, T2, T3>(List<RecordCodecBuilder<O, ?>> fields) {
		public <R> App<Mu<R>, R> apply(Instance<O> instance, Function3<T1, T2, T3, R> function) {
			return build(fields, v -> function.apply(at(v, 0), at(v, 1), at(v, 2)));
		}
	}

	public record P4<O, T1, T2, T3, T4>(List<RecordCodecBuilder<O, ?>> fields) {
		public <R> App<Mu<R>, R> apply(Instance<O> instance, Function4<T1, T2, T3, T4, R> function) {
			return build(fields, v -> function.apply(at(v, 0), at(v, 1), at(v, 2), at(v, 3)));
		}
	}

	public record P6<O, T1, T2, T3, T4, T5, T6>(List<RecordCodecBuilder<O, ?>> fields) {
		public <R> App<Mu<R>, R> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, R> function) {
			return build(fields, v -> function.apply(at(v, 0), at(v, 1), at(v, 2), at(v, 3), at(v, 4), at(v, 5)));
		}
	}

	public record P10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>(List<RecordCodecBuilder<O, ?>> fields) {
		public <R> App<Mu<R>, R> apply(Instance<O> instance, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> function) {
			return build(fields, v -> function.apply(at(v, 0), at(v, 1), at(v, 2), at(v, 3), at(v, 4), at(v, 5), at(v, 6), at(v, 7),
					at(v, 8), at(v, 9)));
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <R> App<Mu<R>, R> build(List<? extends RecordCodecBuilder<?, ?>> fields, Function<Object[], R> constructor) {
		return new Fields<>((List) fields, constructor);
	}

	public interface Function3<T1, T2, T3, R> {
		R apply(T1 t1, T2 t2, T3 t3);
	}

	public interface Function4<T1, T2, T3, T4, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4);
	}

	public interface Function6<T1, T2, T3, T4, T5, T6, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
	}

	public interface Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9, T10 t10);
	}
}
