/*
 * Packs an Order through IntSizeMarshal and prints its size from the pack position. It then
 * unpacks the written bytes into a fresh Order and prints that for comparison.
 */
package com.yy.ent.commons.protopack.example;

import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.marshal.IntSizeMarshal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Packs a bean holding a list through ObjectMarshal inside an IntSizeMarshal, and reads the bytes
 * back into a new bean.
 */
public class PackExample {

	static class Order {
		int id;
		String customer;
		List<String> items = new ArrayList<>();

		public String toString() {
			return "Order{id=" + id + ", customer=" + customer + ", items=" + items + "}";
		}
	}

	public static void main(String[] args) {
		Order order = new Order();
		order.id = 7;
		order.customer = "Ada";
		order.items.addAll(Arrays.asList("tea", "bread"));

		Pack pack = new Pack();
		pack.putMarshallable(new IntSizeMarshal<>(order));
		// position() equals the number of bytes written, because nothing has been read from this
		// Pack.
		System.out.println("packed: " + order + " in " + pack.position() + " bytes");

		Order read = new Order();
		new Unpack(pack.getBuffer()).popMarshallable(new IntSizeMarshal<>(read));
		System.out.println("read:   " + read);
	}
}
