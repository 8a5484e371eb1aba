/*
 * One hook that takes a bill entity, which implementations cast and rewrite.
 */
package com.vellelia.erp.mm.atp.formula.callback;

import com.vellelia.erp.entity.util.AbstractBillEntity;

public interface ICallback {
	public void callback(AbstractBillEntity billEntity) throws Throwable;
}
