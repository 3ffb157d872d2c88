package com.yy.ent.commons.protopack.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * POJO类Bean<--> Packet
 * 
 */
@Target(ElementType.TYPE)
// can use in class
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanMarshal {

}
