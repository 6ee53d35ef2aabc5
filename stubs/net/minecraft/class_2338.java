// Stand-in for Minecraft's block position (not the game's code): an immutable x, y, z with value equality.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.List;

public final class class_2338 {
	public static final class_2338 field_10980 = new class_2338(0, 0, 0);
	/** Saved form: a list of three ints. */
	public static final Codec<class_2338> field_25064 = Codec.INT.listOf().xmap(
			list -> {
				if (list.size() != 3) {
					throw new IllegalArgumentException("a position needs 3 ints, got " + list);
				}
				return new class_2338(list.get(0), list.get(1), list.get(2));
			},
			pos -> List.of(pos.x, pos.y, pos.z));
	/** Wire form: one long, x and z in 26 bits each and y in 12. */
	public static final class_9139<class_9129, class_2338> field_48404 = class_9139.method_56437(
			(buf, pos) -> buf.writeLong(((long) pos.x & 0x3FFFFFFL) << 38 | ((long) pos.z & 0x3FFFFFFL) << 12 | (pos.y & 0xFFFL)),
			buf -> {
				long packed = buf.readLong();
				return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
			});

	private final int x;
	private final int y;
	private final int z;

	public class_2338(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public class_2338 method_10062() {
		return this;
	}

	public int method_10263() {
		return x;
	}

	public int method_10264() {
		return y;
	}

	public int method_10260() {
		return z;
	}

	public class_2338 method_10069(int dx, int dy, int dz) {
		return new class_2338(x + dx, y + dy, z + dz);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof class_2338 pos && pos.x == x && pos.y == y && pos.z == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString() {
		return x + ", " + y + ", " + z;
	}
}
