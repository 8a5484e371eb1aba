/*
 * Defines a single validation hook, checkData, which may throw any Throwable.
 */
package com.vellelia.erp.basis.integration;

public interface IJavaBeanCheck {
	void checkData() throws Throwable;
}
