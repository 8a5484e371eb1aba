/*
 * Posts the YDPO line for an asset's ordinary depreciation and skips zero amounts. Data whose LID
 * is AMD is handled apart: it gets transaction type code 501, a fixed direction of 1, and an
 * account found by company code, allocation and depreciation area. Its finished line is marked
 * with item type AMD. Other data takes the reversal transaction type, the reversed line direction
 * and an account found by asset ID. setCopyValue uses the account's cost element to decide which
 * parts of the analysis value are copied.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YDPO extends AbstractTransactionKey {
	public static final String Code = "YDPO";

	public YDPO(ValueData vd) {
		super(vd.getMidContext());
	}

	@Override
	public String getCode() {
		return YDPO.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fivg, ValueData vd, EGS_ValueStringDtl evsdSrc) throws Throwable {

		ValueDataAM vdAM = (ValueDataAM) vd;
		vchMoney = vdAM.getAMOrdinaryDepMoney();
		vchMoney_L = vchMoney;
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			fivg.resetFIVoucherDtl();
			return;
		}
		if (vdAM.getLID().equalsIgnoreCase("AMD")) {
			// The type code is set before its ID is read back from vdAM and copied to vd.
			vdAM.setAMTransactionTypeCode("501");
			vd.setAMTransactionTypeID(vdAM.getAMTransactionTypeID());
			direction = 1;
		} else {
			direction = vdAM.getLineDirection() * -1;
			vd.setAMTransactionTypeID(vdAM.getRevTransTypeID());
		}
		// The account is resolved before vdAM.reset(getID()) and applied after it.
		Long AccountID = adjustMsegDirection(vdAM);
		vdAM.reset(getID());
		vd.setTransactionKeyCode(YDPO.Code, 1);
		vd.setAccountID(AccountID);
		newVoucherDtlMul(fivg, vd, evsdSrc);
		if (vdAM.getLID().equalsIgnoreCase("AMD")) {
			EFI_VoucherDtl_Entry voucherDtl = fivg.getFIVoucherDtl();
			if (voucherDtl != null) {
				voucherDtl.setItemType("AMD");
			}
		}
	}

	private Long adjustMsegDirection(ValueData vd) throws Throwable {
		Long AccountID = 0L;
		if ("AMD".equalsIgnoreCase(vd.getLID())) {
			// Allocation and depreciation area are read from vd's bean dictionary under these
			// keys.
			Long AccountAllocationID = vd.getBeanDict("AccountAllocationID");
			Long DepreciationAreaID = vd.getBeanDict("DepreciationAreaID");
			AccountID = AccountDeterminateProcess.getAccountID_AssetTrans(getMidContext(), vd.getCompanyCodeID(), Code,
					AccountAllocationID, DepreciationAreaID, vd.getAMAssetID());
		} else {
			AccountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(vd.getMidContext(), vd.getAMAssetID(),
					Code);
		}
		return AccountID;
	}

	@Override
	protected void setCopyValue(ValueData vd) throws Throwable {
		// 相应修改值分析的行项目值
		Long costElmentID = CommonIntegration.getCostElmentID(getMidContext(), vd.getAccountID(), vd.getCompanyCodeID());
		// Example: a cost element of 0 turns off both cost-object and quantity copying; a cost
		// element with LID AMD returns with no change; a cost element with any other LID turns off
		// quantity copying only.
		if (costElmentID <= 0L) {
			vd.getCopyAnalysisvalue().setIsCostObject(false);
		} else if (vd.getLID().equalsIgnoreCase("AMD")) {
			return;
		}
		vd.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}
}
