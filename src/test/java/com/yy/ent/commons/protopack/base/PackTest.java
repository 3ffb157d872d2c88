/*
 * Checks that every Pack write reads back through the matching Unpack call in the same order. It
 * also pins down the byte layout: little-endian numbers and a two-byte length before UTF-8 text.
 */
package com.yy.ent.commons.protopack.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.ent.commons.protopack.util.Ubyte;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.commons.protopack.util.Ulong;
import com.yy.ent.commons.protopack.util.Ushort;

import java.nio.ByteBuffer;

import org.junit.Test;

public class PackTest {

	@Test
	public void everyPutIsReadBackByItsPop() {
		Pack pack = new Pack();
		pack.putByte((byte) -5);
		pack.putBoolean(true);
		pack.putBoolean(false);
		pack.putShort((short) -300);
		pack.putInt(Integer.MIN_VALUE);
		pack.putLong(Long.MAX_VALUE);
		pack.putUbyte(new Ubyte((byte) 255));
		pack.putUshort(new Ushort("65535"));
		pack.putUInt(new Uint("4294967295"));
		pack.putUlong(new Ulong("18446744073709551615"));
		pack.putVarstr("");
		// The text has nine characters but 14 UTF-8 bytes, so the length prefix must count bytes,
		// not chars.
		pack.putVarstr("héllo, 世界");
		pack.putVarstr32("größe");
		pack.putVarbin32(new byte[0]);
		pack.putVarbin32(new byte[] { 1, -1, 7 });

		Unpack unpack = new Unpack(pack.getBuffer());
		assertEquals(-5, unpack.popByte());
		assertTrue(unpack.popBoolean());
		assertFalse(unpack.popBoolean());
		assertEquals(-300, unpack.popShort().shortValue());
		assertEquals(Integer.MIN_VALUE, unpack.popInt());
		assertEquals(Long.MAX_VALUE, unpack.popLong());
		assertEquals("255", unpack.popUbyte().toString());
		assertEquals("65535", unpack.popUshort().toString());
		assertEquals("4294967295", unpack.popUInt().toString());
		assertEquals("18446744073709551615", unpack.popUlong().toString());
		assertEquals("", unpack.popVarstr());
		assertEquals("héllo, 世界", unpack.popVarstr());
		assertEquals("größe", unpack.popString32().toString());
		assertArrayEquals(new byte[0], unpack.popVarbin32());
		assertArrayEquals(new byte[] { 1, -1, 7 }, unpack.popVarbin32());
		// No bytes are left, which shows the pops consumed exactly what the puts wrote.
		assertFalse(unpack.getOriBuffer().hasRemaining());
	}

	@Test
	public void writesLittleEndianWithUnsignedLengthPrefix() {
		Pack pack = new Pack();
		pack.putInt(1);
		pack.putVarstr("ab");
		// ByteBuffer.equals compares only remaining bytes, so the 256-byte capacity behind
		// getBuffer does not matter. Int 1 is 01 00 00 00, and "ab" is 02 00 'a' 'b'.
		assertEquals(ByteBuffer.wrap(new byte[] { 1, 0, 0, 0, 2, 0, 'a', 'b' }), pack.getBuffer());
	}
}
