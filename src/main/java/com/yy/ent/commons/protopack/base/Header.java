package com.yy.ent.commons.protopack.base;

/**
 * 协议头，主要标示功能模块以及方法
 * 
 */
public interface Header extends Marshallable {
	/**
	 * 获取当前协议标示 URI
	 * 
	 * @return 协议URI标示
	 */
	public String uri();
}
