/*
 * Retained at runtime and allowed on types only; it names the one ParaScope shared by every
 * parameter key the annotated class declares.
 */
package com.vellelia.erp.para;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数定义类的适用范围，由 ParaDefines.find 读取。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParaScopeDefine {
	ParaScope scope();
}
