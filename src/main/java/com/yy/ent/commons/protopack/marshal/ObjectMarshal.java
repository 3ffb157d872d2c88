/*
 * Serializes a single value by testing its runtime class in a fixed order and calling the matching
 * Pack or Unpack method, falling back to the inherited list, map and bean routines. The wrapped
 * value both picks the wire format and, for strings, boxed numbers and the unsigned wrappers, is
 * replaced on unmarshal by the decoded value, so callers such as IntSizeMarshal read getObj()
 * afterwards.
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

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectMarshal extends BeanMarshal {
	/**
	 * Sample whose runtime class selects the format; after unmarshal it holds the decoded result
	 * for immutable kinds, or the same instance otherwise.
	 */
	private Object obj;

	public ObjectMarshal(Object obj) {
		this.obj = obj;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	@Override
	public void marshal(Pack pack) {
		// Null writes zero bytes; no marker or length is emitted for it.
		if (obj == null)
			return;
		Class<?> type = obj.getClass();
		if (type.isPrimitive()) {
			if (short.class.isAssignableFrom(type)) {
				pack.putShort((Short) obj);
			} else if (int.class.isAssignableFrom(type)) {
				pack.putInt((Integer) obj);
			} else if (long.class.isAssignableFrom(type)) {
				pack.putLong((Long) obj);
			} else if (boolean.class.isAssignableFrom(type)) {
				pack.putBoolean((Boolean) obj);
			} else if (byte.class.isAssignableFrom(type)) {
				pack.putByte((Byte) obj);
			}

		} else if (String.class.isAssignableFrom(type)) {
			// String is tested before String32 here, whereas unmarshal tests String32 first.
			pack.putVarstr(obj.toString());
		} else if (String32.class.isAssignableFrom(type)) {
			pack.putVarstr32(obj.toString());
		} else if (Short.class.isAssignableFrom(type)) {
			pack.putShort((Short) obj);
		} else if (Integer.class.isAssignableFrom(type)) {
			pack.putInt((Integer) obj);
		} else if (Long.class.isAssignableFrom(type)) {
			pack.putLong((Long) obj);
		} else if (Boolean.class.isAssignableFrom(type)) {
			pack.putBoolean((Boolean) obj);
		} else if (Byte.class.isAssignableFrom(type)) {
			pack.putByte((Byte) obj);
		} else if (Uint.class.isAssignableFrom(type)) {
			// The Uint, Ushort and Ulong values are rebuilt from their string form before writing,
			// while Ubyte is passed through as is.
			pack.putUInt(new Uint(obj.toString()));
		} else if (Ushort.class.isAssignableFrom(type)) {
			pack.putUshort(new Ushort(obj.toString()));
		} else if (Ulong.class.isAssignableFrom(type)) {
			pack.putUlong(new Ulong(obj.toString()));
		} else if (Ubyte.class.isAssignableFrom(type)) {
			pack.putUbyte((Ubyte) obj);
		} else if (List.class.isAssignableFrom(type)) {
			// 反射获取指定泛型的类型
			List<?> list = (List<?>) obj;
			try {
				marshalList(pack, list, GenericsUtils.getGenericType(type));
			} catch (Exception e) {
				// Checked failures from generic type lookup or list writing are rethrown
				// unchecked.
				throw new RuntimeException(e);
			}
		} else if (Set.class.isAssignableFrom(type)) {
			Set set = (Set) obj;
			// The set is copied into a LinkedList in iteration order and written with the list
			// routine, so element order on the wire follows the set's iterator.
			List list = new LinkedList();
			list.addAll(set);
			try {
				marshalList(pack, list, GenericsUtils.getGenericType(type));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else if (Map.class.isAssignableFrom(type)) {
			// 反射获取指定泛型的类型
			try {
				marshalMap(pack, (Map<?, ?>) obj, GenericsUtils.getGenericType(type));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else if (Marshallable.class.isAssignableFrom(type)) {
			((Marshallable) obj).marshal(pack);
		} else if (Object.class.isAssignableFrom(type)) {
			// Object.class accepts every non-null class, so any value not matched above goes to
			// the inherited marshalObject.
			marshalObject(pack, obj);
		}
	}

	@Override
	public void unmarshal(Unpack unpack) {
		// Null reads nothing, leaving the unpack position where it was.
		if (obj == null) {
			return;
		}
		// Only the sample's class matters here; every branch before the last else overwrites obj
		// with the freshly read value.
		Class<?> type = obj.getClass();
		if (type.isPrimitive()) {
			if (short.class.isAssignableFrom(type)) {
				obj = unpack.popShort();
			} else if (int.class.isAssignableFrom(type)) {
				obj = unpack.popInt();
			} else if (long.class.isAssignableFrom(type)) {
				obj = unpack.popLong();
			} else if (boolean.class.isAssignableFrom(type)) {
				obj = unpack.popBoolean();
			} else if (byte.class.isAssignableFrom(type)) {
				obj = unpack.popByte();
			}
		} else if (String32.class.isAssignableFrom(type)) {
			// String32 is tested before String on this side.
			obj = unpack.popString32();
		} else if (String.class.isAssignableFrom(type)) {
			obj = unpack.popVarstr();
		}else if (Short.class.isAssignableFrom(type)) {
			obj = unpack.popShort();
		}else if (Integer.class.isAssignableFrom(type)) {
			obj = unpack.popInt();
		} else if (Long.class.isAssignableFrom(type)) {
			obj = unpack.popLong();
		} else if (Boolean.class.isAssignableFrom(type)) {
			obj = unpack.popBoolean();
		} else if (Byte.class.isAssignableFrom(type)) {
			obj = unpack.popByte();
		}  else if (Uint.class.isAssignableFrom(type)) {
			obj = unpack.popUInt();
		} else if (Ushort.class.isAssignableFrom(type)) {
			obj = unpack.popUshort();
		}  else if (Ulong.class.isAssignableFrom(type)) {
			obj = unpack.popUlong();
		}  else if (Ubyte.class.isAssignableFrom(type)) {
			obj = unpack.popUbyte();
		} else {
			// Lists, sets, maps, Marshallable values and other beans all reach this branch with
			// the sample instance, since no earlier test matches them.
			unmarshalObject(unpack, obj);
		}
	}

}
