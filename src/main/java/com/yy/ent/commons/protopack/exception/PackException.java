/*
 * Unchecked exception, carrying only a message, for a failure while packing.
 */
package com.yy.ent.commons.protopack.exception;

/**
 * 打包失败
 * 
 */
public class PackException extends RuntimeException {

	public PackException(String message) {
		super(message);
	}
}
