/*
 * Tests PacketConverterUtil with its shipped converter and with the carrier types that a
 * service-registered extension adds. Packets pass through unchanged, and other input converts to
 * null. Registered carrier interfaces also cover the classes that implement them.
 */
package com.yy.ent.commons.protopack.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yy.ent.commons.protopack.annotation.BeanMarshal;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.mapper.scan.Greeting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PacketConverterUtilTest {

	/** A caller's carrier types, registered in src/test/resources/META-INF/services. */
	public static class CarrierTypes implements ConvertSupportTypeExtension {
		public Map<Class, Integer> getSupportClassWithContentGenericIndex() {
			Map<Class, Integer> map = new HashMap<>();
			// Each carrier maps to the index of the type argument that holds its content: a List's
			// element, or a Map's value.
			map.put(List.class, 0);
			map.put(Map.class, 1);
			return map;
		}
	}

	/**
	 * This is the imported annotation, not the abstract class of the same name in the marshal
	 * package. On its own, it is expected not to make a class convertible.
	 */
	@BeanMarshal
	static class OnlyBeanMarshal {
	}

	static class TestPacket implements Packet {
		/**
		 * Writes and reads nothing, since only the packet's identity matters here.
		 */
		public void marshal(Pack pk) {
		}

		public void unmarshal(Unpack buf) {
		}
	}

	@Test
	public void theShippedConverterPassesPacketsThrough() {
		Packet packet = new TestPacket();
		assertSame(packet, PacketConverterUtil.convertObjectFromPacket(packet, TestPacket.class));
		assertSame(packet, PacketConverterUtil.convertPacketFromObject(packet));
		assertSame(packet, PacketConverterUtil.convertPacketFromObject(this, packet));
		assertNull(PacketConverterUtil.convertPacketFromObject("not a packet"));
		assertNull(PacketConverterUtil.convertPacketFromObject(null));
		// Without a target class, converting a packet back gives null.
		assertNull(PacketConverterUtil.convertObjectFromPacket(packet));
	}

	@Test
	public void supportedTypesAndTheirContentGenericIndex() {
		assertTrue(PacketConverterUtil.isSupportConvert(ArrayList.class));
		assertEquals(Integer.valueOf(0), PacketConverterUtil.getContentGenericIndex(ArrayList.class));
		assertEquals(Integer.valueOf(1), PacketConverterUtil.getContentGenericIndex(HashMap.class));
		assertTrue(PacketConverterUtil.isSupportConvert(Greeting.class));
		// Greeting is supported through its protocol annotation but has no content index.
		assertNull(PacketConverterUtil.getContentGenericIndex(Greeting.class));
		assertFalse(PacketConverterUtil.isSupportConvert(OnlyBeanMarshal.class));
		assertEquals(Integer.valueOf(0), PacketConverterUtil.getContentGenericIndex(String.class));
	}
}
