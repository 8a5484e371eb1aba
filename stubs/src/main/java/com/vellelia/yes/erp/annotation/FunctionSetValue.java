/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** marks a formula function that sets values of the document */
@Retention(RetentionPolicy.RUNTIME)
public @interface FunctionSetValue {
}
