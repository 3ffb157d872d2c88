/*
 * Runs service discovery once, when the class loads, and keeps the results in static fields. These
 * hold one ProtocalBinder chosen by BinderPriority, plus the converters, URI builders and
 * type-to-builder map from every ProtocalExtension. The getters return these collections
 * themselves, so PacketConverterUtil and other callers share them.
 */
package com.yy.ent.commons.protopack.factory;

import com.yy.ent.commons.protopack.converter.PacketConverter;
import com.yy.ent.commons.protopack.mapper.URIBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * 用以最大化统一JVM内ProtocalBinder使用，并给协议兼容端预留同须通道：泛型转化，URI命名
 * 以及绑定器选择到jvm 启动
 * 
 */
public class ProtocolHolder {

	private static final List<PacketConverter> packetConverters = new ArrayList<>();
	private static final List<URIBuilder> uriBuilders = new ArrayList<>();
	private static final Map<Class, URIBuilder> typeURIBuilderMap = new HashMap<>();

	private static ProtocalBinder protocalBinder;

	static {
		// 载入binder，并取优先级值最大的一个来用
		ServiceLoader<ProtocalBinder> binders = ServiceLoader.load(ProtocalBinder.class);
		if (binders != null) {
			// Starting at 0, a binder with a negative priority can never become the maximum.
			int maxPriority = 0;
			for (ProtocalBinder protocalBinder : binders) {
				BinderPriority binderPriority = protocalBinder.getClass().getAnnotation(BinderPriority.class);
				if (binderPriority != null) {
					int priority= binderPriority.priority();
					if (priority > maxPriority) {
						maxPriority = priority;
					}
				}

			}
			// This second pass reuses the loader's cached providers in the same order, and only
			// annotated binders are candidates. With unannotated A loaded first and B annotated
			// with default priority 0, B is chosen.
			for (ProtocalBinder protocalBinder : binders) {
				BinderPriority binderPriority = protocalBinder.getClass().getAnnotation(BinderPriority.class);
				if (binderPriority != null && binderPriority.priority() == maxPriority) {
					ProtocolHolder.protocalBinder = protocalBinder;
					break;
				}
			}
			// Reached when no annotated binder has the maximum, for example when no binder is
			// annotated; the first loaded binder is used, or null if none exists.
			if (ProtocolHolder.protocalBinder == null) {
				Iterator<ProtocalBinder> iterator = binders.iterator();
				ProtocolHolder.protocalBinder = iterator.hasNext() ? iterator.next() : null;
			}
		}

		ServiceLoader<ProtocalExtension> protocalExtensions = ServiceLoader.load(ProtocalExtension.class);
		if (protocalExtensions != null) {
			// Lists are appended in loader order and maps merged, so a later extension replaces an
			// earlier one's builder for the same class.
			for (ProtocalExtension protocalExtension : protocalExtensions) {
				List<PacketConverter> packetConverterList = protocalExtension.extendPacketConverter();
				if (packetConverterList != null) {
					packetConverters.addAll(packetConverterList);
				}
				List<URIBuilder> uriBuilderList = protocalExtension.extendURIBuilder();
				if (uriBuilderList != null) {
					uriBuilders.addAll(uriBuilderList);
				}
				Map<Class, URIBuilder> map = protocalExtension.extendTypeURIBuilder();
				if (map != null) {
					typeURIBuilderMap.putAll(map);
				}
			}
		}
	}

	public static List<PacketConverter> getPacketConverters() {
		return packetConverters;
	}

	public static List<URIBuilder> getUriBuilders() {
		return uriBuilders;
	}

	public static Map<Class, URIBuilder> getTypeURIBuilderMap() {
		return typeURIBuilderMap;
	}

	public static ProtocalBinder getProtocalBinder() {
		return protocalBinder;
	}

}
