/*
 * Encodes Packets into ByteBuffers and builds Packets from a ByteBuffer or an Unpack, under a
 * packet size limit in bytes. ProtocolHolder selects the one binder in use via ServiceLoader and
 * BinderPriority.
 */
package com.yy.ent.commons.protopack.factory;

import com.yy.ent.commons.protopack.base.Packet;
import com.yy.ent.commons.protopack.base.Unpack;

import java.nio.ByteBuffer;

public interface ProtocalBinder {
	/** 查看当前 协议包大小配置 bytes */
	public int getPacketLimitSize();

	/** 设置当前协议包大小配置 bytes */
	public void setPacketLimitSize(int packetLimitSize);

	/** 编码包对象 */
	public ByteBuffer encode(Packet pk) throws Exception;

	/** 构建包对象 */
	public Packet createPacket(ByteBuffer buffer) throws Exception;
	
	/** 构建包对象 */
	public Packet createPacket(Unpack unpack) throws Exception;

}
