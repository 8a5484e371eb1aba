/*
 * Template for building a bill through a workflow mid mapping. createBill maps the bill first and
 * then post-processes it, so it must run before saveBill. saveBill saves only when needSave
 * agrees, and doCallback passes the new bill to a callback. The fields are protected and are not
 * set here, so subclasses must fill them.
 */
package com.vellelia.erp.sd.push;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.IEntityCallback;

public abstract class AbstractWFMidMapCreator implements IWFMidMapCreator{
	protected EntityContextAction action;
	protected AbstractBillEntity srcBill;
	protected String wfMapKey;
	/**
	 * Null until wfMidMapCreateBill runs; every later step reads it.
	 */
	protected AbstractBillEntity newBill;
	
	@Override
	public AbstractBillEntity createBill() throws Throwable{
		this.wfMidMapCreateBill();
		this.dataProcess();
		return newBill;
	}
	
	@Override
	public AbstractBillEntity saveBill(String opKey) throws Throwable{
		if(this.needSave()){
			action.save(this.newBill, opKey);
		}
		return newBill;
	}
	
	@Override
	public boolean needSave() throws Throwable {
		return true;
	}
	
	@Override
	public void doCallback(IEntityCallback common) throws Throwable {
		if (common == null) {
			return;
		}
		common.process(this.newBill);
	}
}
