/*
 * Holds a string whose wire form carries a 4-byte length; toString gives it back unchanged.
 */
package com.yy.ent.commons.protopack.util;

/**
 * 以4字节长度打包的字符串
 * 
 */
public class String32 {
	private final String value;

	public String32(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
