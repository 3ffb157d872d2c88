/*
 * Holds a 16-bit unsigned value in an int, masked to 16 bits: both -1 and "-1" become 65535, and
 * 65536 becomes 0.
 */
package com.yy.ent.commons.protopack.util;

/**
 * 16位无符号整数
 * 
 */
public class Ushort {
	private final int value;

	public Ushort(int value) {
		this.value = value & 0xffff;
	}

	public Ushort(String value) {
		this(Integer.parseInt(value));
	}

	/** 无符号值，0 到 65535 */
	public int getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
