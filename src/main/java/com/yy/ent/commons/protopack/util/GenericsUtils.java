/*
 * Turns a type into the classes of its type arguments, which BeanMarshal uses as element and value
 * types.
 */
package com.yy.ent.commons.protopack.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具
 * 
 */
public class GenericsUtils {

	/**
	 * 获取泛型参数的类型：对类取其父类声明的泛型参数（如 Names extends ArrayList&lt;String&gt; 得到 String），
	 * 对字段的泛型类型（如 Map&lt;String, Inner&gt;）取其自身的参数。未声明时为 {Object.class}
	 */
	public static Class<?>[] getGenericType(Type type) {
		if (type instanceof Class) {
			// An interface or Object has no generic superclass. The null that comes back falls to
			// the {Object.class} default below.
			type = ((Class<?>) type).getGenericSuperclass();
		}
		if (!(type instanceof ParameterizedType)) {
			return new Class<?>[] { Object.class };
		}
		Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
		Class<?>[] classes = new Class<?>[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			Type argument = arguments[i];
			if (argument instanceof ParameterizedType) {
				// A nested argument keeps only its raw class, so List<Inner> gives List. Wildcards
				// and type variables become Object.
				argument = ((ParameterizedType) argument).getRawType();
			}
			classes[i] = argument instanceof Class ? (Class<?>) argument : Object.class;
		}
		return classes;
	}
}
