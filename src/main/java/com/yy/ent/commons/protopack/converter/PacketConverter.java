/*
 * Pairs each conversion between Packet and object with a check method. PacketConverterUtil tries
 * the registered converters in list order and calls a convert method only on the first converter
 * whose matching check returned true.
 */
package com.yy.ent.commons.protopack.converter;

import com.yy.ent.commons.protopack.base.Packet;

/**
 * 在Object和packet之间转化，可以根据特殊的packetContext进行定制转化。一般情况下packetContext就是当前对象自身 <br>
 * 拓展想定制一些特殊协议的包<br>
 * 通过实现当前会话上下文的反射封装可以做到更业务相关的packet转化
 * 
 */
public interface PacketConverter {

	boolean canConvertObject(Packet packet);

	Object convertObject(Packet packet) throws Exception;

	boolean canConvertObject(Packet packet, Class<?> clazz);

	Object convertObject(Packet packet, Class<?> clazz) throws Exception;

	boolean canConvertPacket(Object object);

	Packet convertPacket(Object object) throws Exception;

	/**
	 * 包转化器，注意：packetContext为当前上下文环境
	 */
	boolean canConvertPacket(Object packetContext, Object object);

	Packet convertPacket(Object packetContext, Object object) throws Exception;
}
