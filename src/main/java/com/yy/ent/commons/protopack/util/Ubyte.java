/*
 * Holds a byte's unsigned value as an int, so (byte) -1 becomes 255.
 */
package com.yy.ent.commons.protopack.util;

/**
 * 8位无符号整数
 * 
 */
public class Ubyte {
	private final int value;

	public Ubyte(byte value) {
		this.value = value & 0xff;
	}

	/** 无符号值，0 到 255 */
	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
