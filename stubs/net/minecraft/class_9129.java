// Stand-in for Minecraft's network buffer (not the game's code), over a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_9129 {
	private final ByteBuf buf;

	public class_9129(ByteBuf buf) {
		this.buf = buf;
	}

	/** Writes a variable-length int, seven bits a byte. */
	public class_9129 method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			buf.writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) {
				throw new IllegalStateException("variable-length int too long");
			}
			byte b = buf.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
	}

	/**
	 * Unlike Minecraft, which throws when a string runs past its default maximum of 32767
	 * characters, this stub writes a string of any length.
	 */
	public class_9129 method_10814(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		buf.writeBytes(bytes);
		return this;
	}

	/**
	 * Reading has no such maximum here either: a length prefix is refused only when it runs past
	 * the buffer's readable bytes.
	 */
	public String method_19772() {
		int length = method_10816();
		if (length > buf.readableBytes()) {
			throw new IllegalStateException("string of " + length + " bytes past the buffer's end");
		}
		byte[] bytes = new byte[length];
		buf.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public class_9129 method_52964(boolean value) {
		buf.writeBoolean(value);
		return this;
	}

	public class_9129 method_53002(int value) {
		buf.writeInt(value);
		return this;
	}

	/** Writes a plain long (the position codec's form). */
	public class_9129 writeLong(long value) {
		buf.writeLong(value);
		return this;
	}

	public boolean readBoolean() {
		return buf.readBoolean();
	}

	public int readInt() {
		return buf.readInt();
	}

	public long readLong() {
		return buf.readLong();
	}

	public int readableBytes() {
		return buf.readableBytes();
	}
}
