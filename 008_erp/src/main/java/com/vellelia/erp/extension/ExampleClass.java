/*
 * Retained at runtime and allowed on types only, so a scanner can read className from an extension
 * point interface by reflection.
 */
package com.vellelia.erp.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 扩展点接口的示例实现类，className 为类全名（ExtensionProcessScanner 记入扩展技术表）。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExampleClass {
	String className();
}
