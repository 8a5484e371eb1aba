/*
 * Declares a single hook that takes an entity context, a voucher head and two voucher detail rows,
 * and returns a yes-or-no judgment about generating the voucher.
 */
package com.vellelia.erp.co.cofi;

import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.entity.util.EntityContextAction;

public interface ICOFIGenVoucherEnhance
{
	public boolean judgeGenVoucher(EntityContextAction ctx, ECO_VoucherHead voucherHead, ECO_VoucherDtl voucherDtl, ECO_VoucherDtl otherVoucherDtl);
}
