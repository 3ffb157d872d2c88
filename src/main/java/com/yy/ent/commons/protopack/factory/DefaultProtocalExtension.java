/*
 * Supplies one PacketPacketConverter so packets pass through converter lookup unchanged, and
 * contributes no URI builders; ProtocolHolder skips the null returns.
 */
package com.yy.ent.commons.protopack.factory;

import com.yy.ent.commons.protopack.converter.PacketConverter;
import com.yy.ent.commons.protopack.converter.PacketPacketConverter;
import com.yy.ent.commons.protopack.mapper.URIBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 默认的拓展
 * 
 */
public class DefaultProtocalExtension implements ProtocalExtension {

	@Override
	public List<PacketConverter> extendPacketConverter() {
		// A new list and converter are built on each call, and ProtocolHolder appends them to its
		// shared list.
		List<PacketConverter> list = new ArrayList<PacketConverter>();
		list.add(new PacketPacketConverter());
		// 附加更多的convert 到list里面去
		return list;
	}

	@Override
	public List<URIBuilder> extendURIBuilder() {
		// empty extension
		// 自定义单URIBuilder的拓展处理，即不模式化处理
		return null;
	}

	@Override
	public Map<Class, URIBuilder> extendTypeURIBuilder() {
		// empty extension
		// 自定义type tpl analyser的额外拓展部分，即模式化处理URI构建
		return null;
	}

}
