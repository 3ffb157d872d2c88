/*
 * Unchecked exception, carrying only a message, for a failure while unpacking.
 */
package com.yy.ent.commons.protopack.exception;

/**
 * 解包失败
 * 
 */
public class UnpackException extends RuntimeException {

	public UnpackException(String message) {
		super(message);
	}
}
