/*
 * Declares three callbacks, each taking the action context and an FI_Voucher; only
 * beforeSaveObject may throw a checked Throwable.
 */
package com.vellelia.erp.fi.voucher.enhance;

import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;

public interface IVoucherSaveEnhancement {
	public void beforeSave(EntityContextAction action,FI_Voucher voucher);
	
	public void beforeSaveObject(EntityContextAction action,FI_Voucher voucher) throws Throwable;
	
	public void afterSaveObject(EntityContextAction action,FI_Voucher voucher);
}
