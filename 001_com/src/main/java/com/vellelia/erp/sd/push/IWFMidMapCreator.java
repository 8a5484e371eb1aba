/*
 * Contract for workflow-mapped bill creation: map, post-process, optionally save, and run
 * callbacks on the resulting bill.
 */
package com.vellelia.erp.sd.push;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.IEntityCallback;

public interface IWFMidMapCreator{
	void wfMidMapCreateBill()throws Throwable;
	void dataProcess()throws Throwable;
	AbstractBillEntity createBill() throws Throwable;
	AbstractBillEntity saveBill(String opKey) throws Throwable;
	boolean needSave() throws Throwable;
	void doCallback(IEntityCallback callback) throws Throwable;
}
