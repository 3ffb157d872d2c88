package com.yy.ent.commons.protopack.converter;

import java.util.Map;

/**
 * 转化支持的类型
 */
public interface ConvertSupportTypeExtension {

	/**
	 * 获取定制的支持转化的类型
	 * 
	 * @return 待支持的类型
	 * @key 类型
	 * @value list的泛型模板index
	 */
	Map<Class, Integer> getSupportClassWithContentGenericIndex();

}
