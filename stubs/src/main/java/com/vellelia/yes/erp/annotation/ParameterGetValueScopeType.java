/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.annotation;

/** where the value of a formula function's parameter comes from */
public enum ParameterGetValueScopeType {
	Field
}
