/*
 * Writes values as little-endian bytes into a heap buffer that grows on demand. Each put first
 * reserves room through ensure. Unsigned wrappers and strings reduce to byte, short, int and long
 * writes. getBuffer returns a read view of the written bytes, which Unpack reads back in the same
 * order.
 */
package com.yy.ent.commons.protopack.base;

import com.yy.ent.commons.protopack.util.Ubyte;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.commons.protopack.util.Ulong;
import com.yy.ent.commons.protopack.util.Ushort;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 打包器：按小端字节序写入，容量不足时自动增长
 * 
 */
public class Pack {
	private ByteBuffer buffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);

	/** 当前写入位置，即已写入的字节数 */
	public int position() {
		return buffer.position();
	}

	/** 已写入的内容，position为0、limit为写入长度，可直接交给Unpack读取 */
	public ByteBuffer getBuffer() {
		// duplicate shares the bytes but comes back big-endian, hence the order call. Only the
		// copy is flipped, so writing can continue after this call.
		ByteBuffer out = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		out.flip();
		return out;
	}

	private ByteBuffer ensure(int length) {
		if (buffer.remaining() < length) {
			// Doubles the capacity, or grows to exactly what is needed if that is more. At
			// position 250 of 256, an 8-byte put gives 512; a 1000-byte put at position 10 gives
			// 1010.
			ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + length));
			// flip limits the old buffer to the bytes written so far, and they keep their
			// positions in the new one.
			buffer.flip();
			buffer = bigger.order(ByteOrder.LITTLE_ENDIAN).put(buffer);
		}
		return buffer;
	}

	public void putByte(byte value) {
		ensure(1).put(value);
	}

	/** true写1，false写0 */
	public void putBoolean(boolean value) {
		putByte((byte) (value ? 1 : 0));
	}

	public void putShort(short value) {
		ensure(2).putShort(value);
	}

	public void putInt(int value) {
		ensure(4).putInt(value);
	}

	public void putLong(long value) {
		ensure(8).putLong(value);
	}

	public void putUbyte(Ubyte value) {
		putByte((byte) value.getValue());
	}

	public void putUshort(Ushort value) {
		putShort((short) value.getValue());
	}

	public void putUInt(Uint value) {
		putInt((int) value.getValue());
	}

	public void putUlong(Ulong value) {
		putLong(value.getValue());
	}

	/** 2字节无符号长度 + UTF-8 */
	public void putVarstr(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		putShort((short) bytes.length);
		ensure(bytes.length).put(bytes);
	}

	/** 4字节长度 + UTF-8 */
	public void putVarstr32(String value) {
		putVarbin32(value.getBytes(StandardCharsets.UTF_8));
	}

	/** 4字节长度 + 内容 */
	public void putVarbin32(byte[] value) {
		putInt(value.length);
		ensure(value.length).put(value);
	}

	public void putMarshallable(Marshallable value) {
		value.marshal(this);
	}

	/** 覆盖绝对位置上的int，不移动写入位置 */
	public void replaceInt(int position, int value) {
		buffer.putInt(position, value);
	}

	/** 覆盖绝对位置上的short，不移动写入位置 */
	public void replaceShort(int position, short value) {
		buffer.putShort(position, value);
	}
}
