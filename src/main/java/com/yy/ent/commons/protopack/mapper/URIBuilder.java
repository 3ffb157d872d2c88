package com.yy.ent.commons.protopack.mapper;

import com.yy.ent.commons.protopack.base.Packet;

/**
 * Builds protocol uris for packet classes and packet instances.
 */
public interface URIBuilder {
	/**
	 * Callers use build(Class) only after this returns true.
	 */
	boolean canBuild(Class<?> clazz);

	String build(Class<?> clazz);

	String build(Packet packet);
}
