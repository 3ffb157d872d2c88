/*
 * Converts between packets and objects by delegating to the PacketConverter list gathered by
 * ProtocolHolder, and answers which classes can be converted. A class qualifies if it carries an
 * annotation whose own type is marked with Protocol, or if it is assignable to a carrier type
 * registered by a ConvertSupportTypeExtension loaded through ServiceLoader. In each of the four
 * convert methods the first converter whose check passes does the work. No match, or any
 * exception, is logged and gives null.
 */
package com.yy.ent.commons.protopack.converter;

import com.yy.ent.commons.protopack.annotation.Protocol;
import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.factory.ProtocolHolder;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用自动化转化模型来转化
 * 
 */
public class PacketConverterUtil {

	private static final Logger logger = LoggerFactory.getLogger(PacketConverterUtil.class);

	// 载入所有PacketConverter扩展类，截止工具类初始化时
	private static final List<PacketConverter> packetConverters = ProtocolHolder.getPacketConverters();

	/**
	 * 支持的载体类型集合
	 */
	// key: 类型 value：list泛型模板index
	private static final Map<Class, Integer> supportClassWithContentGenericIndexMap = new HashMap<>();

	static {
		// Each extension's map is merged in loader order, so when two extensions register the same
		// class the later index is kept.
		ServiceLoader<ConvertSupportTypeExtension> convertSupportTypeExtensions = ServiceLoader.load(ConvertSupportTypeExtension.class);
		if (convertSupportTypeExtensions != null) {
			for (ConvertSupportTypeExtension convertSupportTypeExtension : convertSupportTypeExtensions) {
				Map<Class, Integer> map = convertSupportTypeExtension.getSupportClassWithContentGenericIndex();
				if (map != null) {
					supportClassWithContentGenericIndexMap.putAll(map);
				}
			}
		}
	}

	public static boolean isSupportConvert(Class clazz) {
		if (isSimplePojoWithProtocol(clazz)) {
			return true;
		}
		return isSupportClassWithContent(clazz);
	}

	/**
	 * Only meta-annotations count: an annotation on clazz matches when its own type is annotated
	 * with Protocol, whose runtime retention lets this lookup see it.
	 */
	public static boolean isSimplePojoWithProtocol(Class clazz) {
		Annotation[] annotations = clazz.getAnnotations();

		if (annotations != null) {
			for (Annotation annotation : annotations) {
				Protocol protocol = annotation.annotationType().getAnnotation(Protocol.class);
				if (protocol != null) {
					return true;
				}
			}
		}

		return false;
	}

	public static boolean isSupportClassWithContent(Class clazz) {
		// 遍历所有支持的载体类型检查能否处理
		for (Map.Entry<Class, Integer> entry : supportClassWithContentGenericIndexMap.entrySet()) {
			// isAssignableFrom lets subtypes match, so registering List accepts ArrayList.
			if (entry.getKey().isAssignableFrom(clazz)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 获取 List<Clazz> 以及 Map<Clazz, ContentClazz>中的List部分
	 */
	public static Integer getContentGenericIndex(Class clazz) {
		// There are three outcomes: a registered carrier's index, null for a class supported only
		// through Protocol, or 0 with an error log for an unsupported class.
		if (isSupportConvert(clazz)) {
			// The exact class wins, else the registered carrier type clazz is assignable to; a
			// class supported only through Protocol gets null.
			if (supportClassWithContentGenericIndexMap.containsKey(clazz)) {
				return supportClassWithContentGenericIndexMap.get(clazz);
			}
			// When several registered types are assignable, HashMap iteration order decides which
			// index is returned.
			for (Map.Entry<Class, Integer> entry : supportClassWithContentGenericIndexMap.entrySet()) {
				if (entry.getKey().isAssignableFrom(clazz)) {
					return entry.getValue();
				}
			}
			return null;
		} else {
			logger.error("The class:" + clazz.getName() + " does not support in packetConverters");
			return 0;
		}
	}

	/**
	 * 把包转化为对象
	 */
	public static Object convertObjectFromPacket(Packet packet) {
		// The try wraps the whole loop, so an exception from any converter's check or conversion
		// ends the search rather than moving on to the next converter.
		try {
			for (PacketConverter packetConverter : packetConverters) {
				if (packetConverter.canConvertObject(packet)) {
					return packetConverter.convertObject(packet);
				}
			}
			logger.warn("No packetConverters match found");
		} catch (Exception e) {
			logger.error("Convert packet to object error", e);
		}

		return null;
	}

	/**
	 * 把包转化为对象
	 */
	public static Object convertObjectFromPacket(Packet packet, Class clazz) {
		try {
			for (PacketConverter packetConverter : packetConverters) {
				// clazz goes to both the check and the conversion, so a converter can match on the
				// target type, as PacketPacketConverter does for Packet subtypes.
				if (packetConverter.canConvertObject(packet, clazz)) {
					return packetConverter.convertObject(packet, clazz);
				}
			}
			logger.warn("No packetConverters match found");
		} catch (Exception e) {
			logger.error("Convert packet to object error", e);
		}

		return null;
	}

	/**
	 * 包转化器，注意：packetContext为当前上下文环境
	 */
	public static Packet convertPacketFromObject(Object packetContext, Object object) {
		try {
			for (PacketConverter packetConverter : packetConverters) {
				if (packetConverter.canConvertPacket(packetContext, object)) {
					return packetConverter.convertPacket(packetContext, object);
				}
			}
			logger.warn("No packetConverters match found");

		} catch (Exception e) {
			logger.error("Convert object to packet error", e);
		}

		return null;
	}

	/**
	 * 把对象转化为包
	 */
	public static Packet convertPacketFromObject(Object object) {
		try {
			for (PacketConverter packetConverter : packetConverters) {
				if (packetConverter.canConvertPacket(object)) {
					return packetConverter.convertPacket(object);
				}
			}
			logger.warn("No packetConverters match found");
		} catch (Exception e) {
			logger.error("Convert object to packet error", e);
		}

		return null;
	}

}
