package com.yy.ent.commons.protopack.base;

/**
 * 可序列化对象
 * 
 */
public interface Marshallable {
	/** 序列化内容到包内 */
	public void marshal(Pack pk);

	/** 从buffer中反序列化出内容 */
	public void unmarshal(Unpack buf);
}
