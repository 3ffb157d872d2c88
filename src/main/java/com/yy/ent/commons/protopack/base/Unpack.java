/*
 * Reads values back from a ByteBuffer in little-endian order. Each pop advances the caller's own
 * buffer position, so pops must follow the order of the matching Pack puts. Too few remaining
 * bytes make the reads throw BufferUnderflowException.
 */
package com.yy.ent.commons.protopack.base;

import com.yy.ent.commons.protopack.util.String32;
import com.yy.ent.commons.protopack.util.Ubyte;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.commons.protopack.util.Ulong;
import com.yy.ent.commons.protopack.util.Ushort;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 解包器：从ByteBuffer的当前位置按小端字节序读取
 * 
 */
public class Unpack {
	private final ByteBuffer buffer;

	/** 会把buffer的字节序设为小端 */
	public Unpack(ByteBuffer buffer) {
		// order changes the caller's buffer itself and returns that same buffer, not a copy.
		this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	/** 构造时传入的buffer，读取会移动它的position */
	public ByteBuffer getOriBuffer() {
		return buffer;
	}

	public byte popByte() {
		return buffer.get();
	}

	public boolean popBoolean() {
		return buffer.get() != 0;
	}

	public Short popShort() {
		return buffer.getShort();
	}

	public int popInt() {
		return buffer.getInt();
	}

	public long popLong() {
		return buffer.getLong();
	}

	public Ubyte popUbyte() {
		return new Ubyte(buffer.get());
	}

	public Ushort popUshort() {
		return new Ushort(buffer.getShort());
	}

	public Uint popUInt() {
		return new Uint(buffer.getInt());
	}

	public Ulong popUlong() {
		return new Ulong(buffer.getLong());
	}

	public String popVarstr() {
		// The mask reads the length as unsigned, so the bytes FF FF give 65535 rather than -1.
		return new String(popBytes(buffer.getShort() & 0xffff), StandardCharsets.UTF_8);
	}

	public String32 popString32() {
		return new String32(new String(popVarbin32(), StandardCharsets.UTF_8));
	}

	public byte[] popVarbin32() {
		// The 4-byte length is taken as signed, and a negative value makes popBytes throw
		// NegativeArraySizeException.
		return popBytes(buffer.getInt());
	}

	private byte[] popBytes(int length) {
		byte[] bytes = new byte[length];
		buffer.get(bytes);
		return bytes;
	}

	public void popMarshallable(Marshallable value) {
		value.unmarshal(this);
	}
}
