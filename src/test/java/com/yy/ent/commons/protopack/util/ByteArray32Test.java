/*
 * Checks that a ByteArray32 holding bytes 9, 8, 7, written with putMarshallable and read into an
 * empty instance, exposes the same bytes in data.
 */
package com.yy.ent.commons.protopack.util;

import static org.junit.Assert.assertArrayEquals;

import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;

import org.junit.Test;

public class ByteArray32Test {

	@Test
	public void packsAndUnpacksItsBytes() {
		Pack pack = new Pack();
		pack.putMarshallable(new ByteArray32(new byte[] { 9, 8, 7 }));
		ByteArray32 read = new ByteArray32();
		new Unpack(pack.getBuffer()).popMarshallable(read);
		assertArrayEquals(new byte[] { 9, 8, 7 }, read.data);
	}
}
