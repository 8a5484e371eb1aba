/*
 * Implements the payment-save hook with an empty body, so a call leaves the action and voucher
 * untouched.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;

public class SetPaymentAccountAnalysis  implements IPaymentSaveEnhancement
{
    @Override
    public void dealEnhancement(EntityContextAction action, FI_Voucher voucher) throws Throwable
    {
    }
}
