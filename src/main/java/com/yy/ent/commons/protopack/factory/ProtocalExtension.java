/*
 * Contributions found through ServiceLoader. ProtocolHolder appends every extension's converters
 * and URI builders to shared collections, and a null return adds nothing.
 */
package com.yy.ent.commons.protopack.factory;

import com.yy.ent.commons.protopack.converter.PacketConverter;
import com.yy.ent.commons.protopack.mapper.URIBuilder;

import java.util.List;
import java.util.Map;

/**
 * 外置拓展<br>
 * 1.packetConverter，可以定制不同的转化模式,可以参照父类实现 <br>
 * 
 */
public interface ProtocalExtension {

	List<PacketConverter> extendPacketConverter();

	List<URIBuilder> extendURIBuilder();

	Map<Class, URIBuilder> extendTypeURIBuilder();

}
