/*
 * Keeps 64 bits in a signed long and reads them as unsigned only for text. For example,
 * "18446744073709551615" is stored as -1L and printed back unchanged.
 */
package com.yy.ent.commons.protopack.util;

/**
 * 64位无符号整数
 * 
 */
public class Ulong {
	/** 按无符号解释的64位 */
	private final long value;

	public Ulong(long value) {
		this.value = value;
	}

	public Ulong(String value) {
		this(Long.parseUnsignedLong(value));
	}

	public long getValue() {
		return value;
	}

	@Override
	public String toString() {
		return Long.toUnsignedString(value);
	}
}
