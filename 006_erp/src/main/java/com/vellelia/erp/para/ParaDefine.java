/*
 * Retained at runtime and allowed on fields only, so ParaDefines.find can read it by reflection;
 * type names the parameter's value type.
 */
package com.vellelia.erp.para;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数定义：标在参数Key常量上，type为参数值的类型（Varchar、Long、Integer、Boolean、Object...）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParaDefine {
	String type();
}
