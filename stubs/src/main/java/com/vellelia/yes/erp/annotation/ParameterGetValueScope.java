/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** where the value of a formula function's parameter comes from */
@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterGetValueScope {
	ParameterGetValueScopeType[] value();
}
