/*
 * Round-trips values through ObjectMarshal. pack writes a value with a fresh Pack, and roundTrip
 * reads those bytes into a target whose type guides decoding. The cases cover every supported
 * field type, null fields, bare simple values, a typed list subclass, and the exact field order of
 * an inherited bean.
 */
package com.yy.ent.commons.protopack.marshal;

import static org.junit.Assert.assertEquals;

import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.String32;
import com.yy.ent.commons.protopack.util.Ubyte;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.commons.protopack.util.Ulong;
import com.yy.ent.commons.protopack.util.Ushort;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ObjectMarshalTest {

	public static class Inner {
		int id;
		String name;

		/**
		 * BeanMarshal.newValue creates instances through getDeclaredConstructor with
		 * setAccessible, so this constructor need not be public.
		 */
		Inner() {
		}

		Inner(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public String toString() {
			return id + ":" + name;
		}
	}

	public static class Base {
		int a = 1;
	}

	public static class Sub extends Base {
		static int skippedStatic = 5;
		transient int skippedTransient = 6;
		String b = "ab";
	}

	/**
	 * last comes after every other field, so a wrong width read anywhere earlier would show up in
	 * its value.
	 */
	public static class Bean {
		int i;
		Integer boxed;
		long l;
		short s;
		byte b;
		boolean flag;
		String text;
		String32 text32;
		Uint uint;
		Ushort ushort;
		Ulong ulong;
		Ubyte ubyte;
		List<String> names;
		Set<Integer> numbers;
		Map<String, Inner> byName;
		List<Inner> inners;
		Inner inner;
		UbyteMarshal marshallable;
		int last;

		/**
		 * Compared as strings because Inner and the unsigned wrappers define no equals.
		 */
		public String toString() {
			return Arrays.asList(i, boxed, l, s, b, flag, text, text32, uint, ushort, ulong, ubyte, names, numbers,
					byName, inners, inner, marshallable, last).toString();
		}
	}

	/**
	 * Its superclass ArrayList<String> is the only place where the element type String survives at
	 * runtime.
	 */
	public static class Names extends ArrayList<String> {
	}

	static ByteBuffer pack(Object value) {
		Pack pack = new Pack();
		new ObjectMarshal(value).marshal(pack);
		return pack.getBuffer();
	}

	static Object roundTrip(Object value, Object target) {
		ObjectMarshal marshal = new ObjectMarshal(target);
		marshal.unmarshal(new Unpack(pack(value)));
		// The result comes from getObj because simple targets such as 0 or "" are replaced, not
		// filled.
		return marshal.getObj();
	}

	@Test
	public void beanComesBackWithEveryField() {
		Bean bean = new Bean();
		bean.i = -7;
		bean.boxed = 8;
		bean.l = 1L << 40;
		bean.s = -2;
		bean.b = 3;
		bean.flag = true;
		bean.text = "text";
		bean.text32 = new String32("text32");
		bean.uint = new Uint("4294967295");
		bean.ushort = new Ushort("65535");
		bean.ulong = new Ulong("18446744073709551615");
		bean.ubyte = new Ubyte((byte) 255);
		bean.names = new ArrayList<>(Arrays.asList("x", "y"));
		bean.numbers = new HashSet<>(Arrays.asList(4, 5));
		bean.byName = new HashMap<>();
		bean.byName.put("k", new Inner(1, "one"));
		// Arrays.asList is fixed-size. The reader builds its own list, because the target's field
		// is null.
		bean.inners = Arrays.asList(new Inner(2, "two"), new Inner(3, "three"));
		bean.inner = new Inner(4, "four");
		bean.marshallable = new UbyteMarshal(new Ubyte((byte) 9));
		bean.last = 99;

		assertEquals(bean.toString(), roundTrip(bean, new Bean()).toString());
	}

	@Test
	public void nullFieldsGoOutAsEmptyValuesAndKeepTheReaderAligned() {
		Bean bean = new Bean();
		bean.marshallable = new UbyteMarshal(new Ubyte((byte) 1));
		bean.last = 99;
		Bean read = (Bean) roundTrip(bean, new Bean());
		// The null String was written as an empty one, and the null List as zero elements.
		assertEquals("", read.text);
		assertEquals(new ArrayList<>(), read.names);
		assertEquals(99, read.last);
	}

	@Test
	public void simpleValuesAndGenericListsComeBack() {
		// The target 0 only tells the reader to decode an int.
		assertEquals(7, roundTrip(7, 0));
		assertEquals("héllo", roundTrip("héllo", ""));
		assertEquals("18446744073709551615", roundTrip(new Ulong("18446744073709551615"), new Ulong(0L)).toString());
		Names names = new Names();
		names.addAll(Arrays.asList("a", "b"));
		assertEquals(names, roundTrip(names, new Names()));
	}

	@Test
	public void beanFieldsGoInDeclarationOrderSuperclassFirstSkippingStaticAndTransient() {
		// Base's int a=1 comes first as 01 00 00 00, then Sub's b="ab" as 02 00 'a' 'b'. The
		// static and transient fields add nothing.
		assertEquals(ByteBuffer.wrap(new byte[] { 1, 0, 0, 0, 2, 0, 'a', 'b' }), pack(new Sub()));
	}
}
