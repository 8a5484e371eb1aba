/*
 * Retained at runtime on methods; it ties a decorator method to the formula it decorates by class
 * and method name, and none of its three elements has a default.
 */
package com.vellelia.erp.function;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记公式类中的装饰器方法：它装饰 formulaClass 的 methodName 公式，value 为装饰器的说明。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Decorator {

	Class<?> formulaClass();

	String methodName();

	String value();
}
