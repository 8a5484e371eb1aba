/*
 * Single-method hook that processes one bill entity and may throw.
 */
package com.vellelia.erp.entity.util;

public interface IEntityCallback {
	public void process(final AbstractBillEntity billEntity) throws Throwable;
}
