/*
 * Passes Packets through unchanged in both directions. An incoming packet is returned as the
 * object, and an object that is a Packet is cast and returned; the context argument is ignored.
 */
package com.yy.ent.commons.protopack.converter;

import com.yy.ent.commons.protopack.base.Packet;

/**
 * 直接处理到包
 * 
 */
public class PacketPacketConverter implements PacketConverter {

	/**
	 * This check is always false, so the class-free lookup in PacketConverterUtil never picks this
	 * converter.
	 */
	@Override
	public boolean canConvertObject(Packet packet) {
		return false;
	}

	@Override
	public Object convertObject(Packet packet) throws Exception {
		return packet;
	}

	@Override
	public boolean canConvertObject(Packet packet, Class clazz) {
		// Matches Packet itself and any subtype requested as the target class.
		if (Packet.class.isAssignableFrom(clazz)) {
			return true;
		}
		return false;
	}

	@Override
	public Object convertObject(Packet packet, Class clazz) throws Exception {
		return packet;
	}

	@Override
	public boolean canConvertPacket(Object object) {
		if (object == null) {
			return false;
		}
		if (object instanceof Packet) {
			return true;
		}
		return false;
	}

	@Override
	public Packet convertPacket(Object object) throws Exception {
		return (Packet) object;
	}

	@Override
	public boolean canConvertPacket(Object packetContext, Object object) {
		return canConvertPacket(object);
	}

	@Override
	public Packet convertPacket(Object packetContext, Object object) throws Exception {
		return convertPacket(object);
	}

}
