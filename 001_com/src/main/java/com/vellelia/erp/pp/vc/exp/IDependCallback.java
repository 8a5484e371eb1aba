/*
 * Contract that lets dependency evaluation run a mode against a row and read values by key.
 */
package com.vellelia.erp.pp.vc.exp;

import com.vellelia.erp.entity.util.AbstractTableEntity;

public interface IDependCallback {

	public Object callback(AbstractTableEntity mainBillEntity, int mode) throws Throwable;
	
	public String getValue(String tableKey) throws Throwable; 
}
