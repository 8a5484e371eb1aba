/*
 * Extension point: implementations receive the running entity action and an FI voucher to act on.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;

public abstract interface IPaymentSaveEnhancement
{
    public void dealEnhancement(EntityContextAction action, FI_Voucher voucher) throws Throwable;
}
