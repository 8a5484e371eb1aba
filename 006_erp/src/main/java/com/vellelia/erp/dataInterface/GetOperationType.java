/*
 * Method annotation, kept at runtime for reflection, that lists the OperationType values a method
 * handles.
 */
package com.vellelia.erp.dataInterface;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GetOperationType {
	OperationType [] value();
}
