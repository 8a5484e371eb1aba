/*
 * Declares a hook that decides, from the context and a voucher head with its debit and credit
 * rows, whether to generate the voucher.
 */
package com.vellelia.erp.co.cofi;

import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_VoucherHead;
import com.vellelia.erp.entity.util.EntityContextAction;

/**
 * 日记账分录生成增强
 *
 */
public interface ICOFIGenVoucherEnhance {
	boolean judgeGenVoucher(EntityContextAction contextAction, ECO_VoucherHead voucherHead, ECO_VoucherDtl debitVoucherDtl,
			ECO_VoucherDtl creditVoucherDtl) throws Throwable;
}
