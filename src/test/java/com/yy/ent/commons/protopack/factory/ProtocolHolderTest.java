/*
 * Checks how ProtocolHolder chooses among binders registered as services. The highest
 * BinderPriority wins, and between equal priorities the binder registered first wins.
 */
package com.yy.ent.commons.protopack.factory;

import static org.junit.Assert.assertSame;

import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.base.Unpack;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * The binders below are registered in src/test/resources/META-INF/services in this order.
 */
public class ProtocolHolderTest {

	/**
	 * A stub binder with no priority annotation; every method returns null or zero.
	 */
	public static class Unranked implements ProtocalBinder {
		public int getPacketLimitSize() {
			return 0;
		}

		public void setPacketLimitSize(int packetLimitSize) {
		}

		public ByteBuffer encode(Packet pk) {
			return null;
		}

		public Packet createPacket(ByteBuffer buffer) {
			return null;
		}

		public Packet createPacket(Unpack unpack) {
			return null;
		}
	}

	@BinderPriority(priority = 2)
	public static class Second extends Unranked {
	}

	@BinderPriority(priority = 5)
	public static class FirstTop extends Unranked {
	}

	@BinderPriority(priority = 5)
	public static class LaterTop extends Unranked {
	}

	@Test
	public void picksTheFirstBinderWithTheHighestPriority() {
		// FirstTop and LaterTop both have priority 5, and FirstTop is registered earlier.
		assertSame(FirstTop.class, ProtocolHolder.getProtocalBinder().getClass());
	}
}
