/*
 * Tests the length-prefixed wrappers IntSizeMarshal and ShortSizeMarshal. A body can be skipped on
 * read and decoded later, and a target given up front is decoded at once. The short form treats
 * its length as unsigned, up to 65535.
 */
package com.yy.ent.commons.protopack.marshal;

import static org.junit.Assert.assertEquals;

import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.exception.PackException;
import com.yy.ent.commons.protopack.exception.UnpackException;
import com.yy.ent.commons.protopack.util.String32;
import com.yy.ent.commons.protopack.util.Ubyte;

import java.util.Arrays;

import org.junit.Test;

public class SizeMarshalTest {

	static class Text {
		String32 text;
	}

	/**
	 * Builds a String32 of length ASCII 'x' characters, each one byte in UTF-8.
	 */
	static String32 text(int length) {
		char[] chars = new char[length];
		Arrays.fill(chars, 'x');
		return new String32(new String(chars));
	}

	@Test
	public void intSizeMarshalSkipsTheBodyAndReadsItLater() {
		Pack pack = new Pack();
		pack.putMarshallable(new IntSizeMarshal<>(new UbyteMarshal(new Ubyte((byte) 200))));
		pack.putInt(42);

		Unpack unpack = new Unpack(pack.getBuffer());
		IntSizeMarshal<Object> sized = new IntSizeMarshal<>();
		unpack.popMarshallable(sized);
		// Reading 42 next shows that the wrapper consumed the whole body without a target to
		// decode it into.
		assertEquals(42, unpack.popInt());

		UbyteMarshal body = new UbyteMarshal();
		// The held body is decoded only now, into the given object.
		sized.popObjectAfterUnmarshal(body);
		assertEquals("200", body.toString());
	}

	@Test
	public void sizeMarshalsKeepADecodedStringOrNumber() {
		Pack pack = new Pack();
		pack.putMarshallable(new IntSizeMarshal<>("abc"));
		pack.putMarshallable(new ShortSizeMarshal<>(42));

		Unpack unpack = new Unpack(pack.getBuffer());
		IntSizeMarshal<String> text = new IntSizeMarshal<>("");
		unpack.popMarshallable(text);
		assertEquals("abc", text.getObject());

		ShortSizeMarshal<Object> number = new ShortSizeMarshal<>();
		unpack.popMarshallable(number);
		// With no up-front target, the value is decoded here, and 0 tells the reader to expect a
		// number.
		number.popObjectAfterUnmarshal(0);
		assertEquals(42, number.getObject());
	}

	@Test(expected = UnpackException.class)
	public void intSizeMarshalRefusesToPopBeforeUnmarshal() {
		new IntSizeMarshal<>().popObjectAfterUnmarshal(new UbyteMarshal());
	}

	@Test
	public void shortSizeMarshalReadsABodyOver32767BytesWhole() {
		Text text = new Text();
		// Subtracting 4 leaves room for the String32's length and makes a 40000-byte body. That is
		// above 32767, so a signed 16-bit read would go negative.
		text.text = text(40000 - 4);
		Pack pack = new Pack();
		pack.putMarshallable(new ShortSizeMarshal<>(text));
		pack.putInt(42);

		Unpack unpack = new Unpack(pack.getBuffer());
		ShortSizeMarshal<Object> sized = new ShortSizeMarshal<>();
		unpack.popMarshallable(sized);
		assertEquals(42, unpack.popInt());

		Text read = new Text();
		sized.popObjectAfterUnmarshal(read);
		assertEquals(text.text.toString(), read.text.toString());
	}

	@Test(expected = PackException.class)
	public void shortSizeMarshalRefusesABodyOver65535Bytes() {
		Text text = new Text();
		// This is one byte more than 65535 once the 4-byte length is counted.
		text.text = text(65535 - 4 + 1);
		new Pack().putMarshallable(new ShortSizeMarshal<>(text));
	}
}
