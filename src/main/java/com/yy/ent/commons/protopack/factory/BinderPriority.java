/*
 * Ranks ProtocalBinder implementations; ProtocolHolder uses the first loaded binder whose priority
 * equals the highest found.
 */
package com.yy.ent.commons.protopack.factory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ProtocolBinder类优先级，取优先级最大的一个类，级相同取ServiceLoad加载的第一个类 <br>
 * 优先级默认最小为0
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BinderPriority {
	int priority() default 0;
}
