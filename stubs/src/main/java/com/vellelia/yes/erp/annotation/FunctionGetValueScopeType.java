/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.annotation;

/** where a formula function reads the values it depends on */
public enum FunctionGetValueScopeType {
	None, Document, ParentDocument, Parameter
}
