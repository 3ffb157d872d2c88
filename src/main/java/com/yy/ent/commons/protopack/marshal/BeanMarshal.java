/*
 * Serializes objects by reflection and serves as the base for concrete Marshallable classes, which
 * supply marshal and unmarshal. Writing walks a bean's fields or a collection's entries and passes
 * each value to ObjectMarshal, replacing null first. Reading fills collections in place and sets
 * each field to what the matching read returns. The writer and the reader take their field order
 * from the same fields method.
 */
package com.yy.ent.commons.protopack.marshal;

import com.yy.ent.commons.protopack.base.Marshallable;
import com.yy.ent.commons.protopack.base.Pack;
import com.yy.ent.commons.protopack.base.Unpack;
import com.yy.ent.commons.protopack.util.GenericsUtils;
import com.yy.ent.commons.protopack.util.String32;
import com.yy.ent.commons.protopack.util.Ubyte;
import com.yy.ent.commons.protopack.util.Uint;
import com.yy.ent.commons.protopack.util.Ulong;
import com.yy.ent.commons.protopack.util.Ushort;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 反射序列化：List/Set 为4字节个数加各元素，Map 为4字节个数加各项的key、value，
 * 其它对象按字段声明顺序（父类字段在前，跳过static与transient字段）逐个序列化。
 * 每个值按 ObjectMarshal 的规则处理；null 值按其类型的零值、空串或空集合写出，以保持读写对齐
 * 
 */
public abstract class BeanMarshal implements Marshallable {

	/** 简单类型的零值 */
	private static final Map<Class<?>, Object> ZEROS = new HashMap<Class<?>, Object>();

	static {
		// The boxed and primitive forms share one zero, so a null Integer field packs exactly like
		// an int 0.
		zero(0, int.class, Integer.class);
		zero(0L, long.class, Long.class);
		zero((short) 0, short.class, Short.class);
		zero((byte) 0, byte.class, Byte.class);
		zero(false, boolean.class, Boolean.class);
		zero("", String.class);
		zero(new String32(""), String32.class);
		zero(new Uint(0), Uint.class);
		zero(new Ushort(0), Ushort.class);
		zero(new Ulong(0L), Ulong.class);
		zero(new Ubyte((byte) 0), Ubyte.class);
	}

	private static void zero(Object value, Class<?>... types) {
		for (Class<?> type : types) {
			ZEROS.put(type, value);
		}
	}

	protected void marshalList(Pack pack, List<?> list, Class<?>[] genericTypes) {
		// The count goes first, then each element. A null element is packed as an empty instance
		// of the first type argument.
		pack.putInt(list.size());
		for (Object element : list) {
			marshalValue(pack, element, genericTypes[0]);
		}
	}

	protected void marshalMap(Pack pack, Map<?, ?> map, Class<?>[] genericTypes) {
		pack.putInt(map.size());
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			marshalValue(pack, entry.getKey(), genericTypes[0]);
			marshalValue(pack, entry.getValue(), valueType(genericTypes));
		}
	}

	/** 按字段声明顺序写出bean */
	protected void marshalObject(Pack pack, Object obj) {
		try {
			// The reader walks this same list, so adding, removing or reordering fields changes
			// the wire layout.
			for (Field field : fields(obj.getClass())) {
				marshalValue(pack, field.get(obj), field.getType());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 读取非简单值：Marshallable自行读取，List/Set/Map按个数填充，其它对象按字段就地读取 */
	protected void unmarshalObject(Unpack unpack, Object obj) {
		// Collections are tested before Marshallable, so a Marshallable list is read as a list.
		// Its element types come only from its class's generic superclass: a subclass of
		// ArrayList<String> yields String, and a plain ArrayList yields Object.
		if (obj instanceof List || obj instanceof Set || obj instanceof Map) {
			unmarshalValue(unpack, obj, GenericsUtils.getGenericType(obj.getClass()));
		} else if (obj instanceof Marshallable) {
			((Marshallable) obj).unmarshal(unpack);
		} else {
			try {
				for (Field field : fields(obj.getClass())) {
					Object value = field.get(obj);
					// A null field gets a fresh value of its declared type so that the reader
					// knows what to decode. For example, a null List field becomes an empty
					// ArrayList that is then filled.
					if (value == null) {
						value = newValue(field.getType());
					}
					// The field's generic type supplies the element types; Map<String, Inner>
					// gives {String, Inner}. Collections come back as the same instance, and
					// simple values as a new object.
					field.set(obj, unmarshalValue(unpack, value, GenericsUtils.getGenericType(field.getGenericType())));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private void marshalValue(Pack pack, Object value, Class<?> type) {
		// Null is replaced so that the reader still finds bytes at this spot. A null String, for
		// example, goes out as "" with a zero length.
		new ObjectMarshal(value != null ? value : newValue(type)).marshal(pack);
	}

	/**
	 * 读入value：集合与Map就地清空后填充，元素类型取genericTypes；其它值交给ObjectMarshal
	 * 
	 * @return 读出的值
	 */
	@SuppressWarnings("unchecked")
	private Object unmarshalValue(Unpack unpack, Object value, Class<?>[] genericTypes) {
		if (value instanceof List || value instanceof Set) {
			Collection<Object> collection = (Collection<Object>) value;
			// Clearing first keeps entries already in a reused object from mixing with the decoded
			// ones.
			collection.clear();
			for (int count = unpack.popInt(); count > 0; count--) {
				collection.add(unmarshalElement(unpack, genericTypes[0]));
			}
		} else if (value instanceof Map) {
			Map<Object, Object> map = (Map<Object, Object>) value;
			map.clear();
			for (int count = unpack.popInt(); count > 0; count--) {
				Object key = unmarshalElement(unpack, genericTypes[0]);
				map.put(key, unmarshalElement(unpack, valueType(genericTypes)));
			}
		} else {
			ObjectMarshal marshal = new ObjectMarshal(value);
			marshal.unmarshal(unpack);
			// Simple targets are replaced rather than filled, so callers must keep getObj()'s
			// result, as field.set and collection.add above do.
			return marshal.getObj();
		}
		return value;
	}

	private Object unmarshalElement(Unpack unpack, Class<?> type) {
		// Each element starts from a new instance of its declared type. Its own element types come
		// from that class's generic superclass, so an element typed List reads its items as
		// Object.
		return unmarshalValue(unpack, newValue(type), GenericsUtils.getGenericType(type));
	}

	private static Class<?> valueType(Class<?>[] genericTypes) {
		return genericTypes.length > 1 ? genericTypes[1] : Object.class;
	}

	/** 简单类型取零值，List/Set/Map接口取ArrayList/HashSet/HashMap，其它类型用无参构造函数新建 */
	private static Object newValue(Class<?> type) {
		if (ZEROS.containsKey(type)) {
			return ZEROS.get(type);
		}
		// List, Collection and any other interface that ArrayList implements get an ArrayList,
		// because it is tried first. An interface that none of the three classes implements ends
		// in IllegalStateException.
		if (type.isInterface()) {
			if (type.isAssignableFrom(ArrayList.class)) {
				return new ArrayList<Object>();
			}
			if (type.isAssignableFrom(HashSet.class)) {
				return new HashSet<Object>();
			}
			if (type.isAssignableFrom(HashMap.class)) {
				return new HashMap<Object, Object>();
			}
		}
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create an instance of " + type.getName(), e);
		}
	}

	/** 父类字段在前，跳过static、transient与编译器生成的字段 */
	private static List<Field> fields(Class<?> type) {
		// The recursion stops at Object, whose superclass is null, and appends each subclass's
		// fields after its parent's.
		List<Field> fields = type.getSuperclass() == null ? new ArrayList<Field>() : fields(type.getSuperclass());
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Synthetic fields, such as an inner class's outer reference, are skipped. Within one
			// class, the order is whatever getDeclaredFields returns.
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
