/*
 * Holds a 32-bit unsigned value in a long, masking away higher bits: -1 becomes 4294967295, and
 * "4294967296" becomes 0.
 */
package com.yy.ent.commons.protopack.util;

/**
 * 32位无符号整数
 * 
 */
public class Uint {
	private final long value;

	public Uint(long value) {
		this.value = value & 0xffffffffL;
	}

	public Uint(String value) {
		this(Long.parseLong(value));
	}

	/** 无符号值，0 到 4294967295 */
	public long getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
