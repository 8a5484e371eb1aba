/*
 * Builds one voucher line for the YACQ key. genVoucherDtl resolves the account first through
 * adjustMsegDirection, takes the direction and both amounts from the value data, resets vd and
 * tags it with the code and account, then calls newVoucherDtlMul. It then adjusts the line the
 * generator holds. Co-settlement data keeps its amount sign and has its order fields cleared.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataCoSettle;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class YACQ extends AbstractTransactionKey {
	public static final String Code = "YACQ";

	public YACQ(ValueData vd) {
		super(vd.getMidContext());
	}

	@Override
	public String getCode() {
		return YACQ.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fivg, ValueData vd, EGS_ValueStringDtl evsdSrc) throws Throwable {
		// 按交易码或资产ID取凭证科目
		Long AccountID = adjustMsegDirection(vd);
		// Direction keeps the line's own sign, where YAFM and YAPO negate it; the direction and
		// amounts are read before vd.reset is called.
		direction = vd.getLineDirection();
		vchMoney = vd.getBillMoney();
		vchMoney_L = vd.getBillMoney_L();

		vd.reset(getID());
		vd.setTransactionKeyCode(YACQ.Code, 1);
		vd.setAccountID(AccountID);
		newVoucherDtlMul(fivg, vd, evsdSrc);
        if (fivg != null && fivg.getFIVoucherDtl() != null) {
        	// Lines from the AM_LeaseInitialMetering form get vendor and special GL set to 0.
        	if (vd.getSourceFormKey().equalsIgnoreCase("AM_LeaseInitialMetering")) {
                fivg.getFIVoucherDtl().setVendorID(0L);
                fivg.getFIVoucherDtl().setSpecialGLID(0L);
        	}
        }
        // For co-settlement data the generated line gets order category "_" and dynamic order ID
        // 0.
        if (vd instanceof ValueDataCoSettle) {
        	if (fivg != null && fivg.getFIVoucherDtl() != null) {
                fivg.getFIVoucherDtl().setOrderCategory("_");
                fivg.getFIVoucherDtl().setDynOrderID(0L);
        	}
        }
	}

	private Long adjustMsegDirection(ValueData vd) throws Throwable {
		Long ReturnValue = 0L;
		// 资产数据按交易码取科目，其余直接根据资产ID取凭证科目
		if (vd instanceof ValueDataAM) {
			ReturnValue = ((ValueDataAM) vd).getAccountIDByCode(Code);
		} else {
			// All other ValueData kinds go through AccountDeterminateProcess with the asset ID and
			// this key's code.
			ReturnValue = AccountDeterminateProcess.getAccountID_AssetIDTrans(getMidContext(), vd.getAMAssetID(), Code);
		}
		return ReturnValue;
	}

	@Override
	protected void setCopyValue(ValueData vd) {
	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData vd) { // 是否需要添加负号
		// Returning false keeps the co-settlement amount sign as given; every other data kind
		// returns true.
		if (vd instanceof ValueDataCoSettle) {
			return false;
		}
		return true;
	}
}
