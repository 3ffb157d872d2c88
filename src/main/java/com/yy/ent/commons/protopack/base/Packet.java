package com.yy.ent.commons.protopack.base;

/**
 * 协议包，由使用方实现
 * 
 */
public interface Packet extends Marshallable {
}
