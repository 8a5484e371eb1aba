/*
 * Posts the unplanned-depreciation amount of an asset and follows YDPS in shape. Zero amounts are
 * skipped. AMD data gets type code 502 and direction 1, while other data gets the reversal type
 * and the reversed direction. The account is found with this key's code, but the line is tagged
 * with YDPO's code, rule and reloaded value-string detail. Unlike YDPS, genVoucherDtl calls
 * setCopyValue itself for non-AMD data, after the account is set, while AMD data has its 502 type
 * code set a second time.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.TransactionKey;

import java.math.BigDecimal;

public class YDPU extends AbstractTransactionKey {
	public static final String Code = "YDPU";

	public YDPU(ValueData vd) {
		super(vd.getMidContext());
	}

	@Override
	public String getCode() {
		return YDPU.Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fivg, ValueData vd, EGS_ValueStringDtl evsdSrc) throws Throwable {
		// AMD来源时交易类型、借贷方向单独处理

		ValueDataAM vdAM = (ValueDataAM) vd;
		vchMoney = vdAM.getAMUnPlannedDepMoney();
		vchMoney_L = vchMoney;
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			fivg.resetFIVoucherDtl();
			return;
		}
		if (vdAM.getLID().equalsIgnoreCase("AMD")) {
			// The code here is 502, where YDPO and YDPS use 501.
			vdAM.setAMTransactionTypeCode("502");
			vd.setAMTransactionTypeID(vdAM.getAMTransactionTypeID());
			direction = 1;
		} else {
			vd.setAMTransactionTypeID(vdAM.getRevTransTypeID());
			direction = vdAM.getLineDirection() * -1;
		}
		Long AccountID = adjustMsegDirection(vdAM);
		vdAM.reset(getID());
		vd.setTransactionKeyCode(YDPO.Code, 1);
		TransactionKey tk = vdAM.getValueBeans().getTransactionKey(context, "YDPO");
		TransactionKeyRule tkr = new TransactionKeyRule(vdAM, tk, evsdSrc.getConsecutiveCounter());
		EGS_ValueStringDtl RuleTkEvs = EGS_ValueStringDtl.loader(getMidContext()).SOID(evsdSrc.getSOID())
				.TransactionKeyID(tkr.getTransKeyID()).load();
		vdAM.setTransactionKeyRule(tkr);
		vdAM.setAccountID(AccountID);
		// This runs after setAccountID, so setCopyValue's cost-element lookup sees the newly
		// resolved account.
		if ("AMD".equalsIgnoreCase(vdAM.getLID())) {
			vdAM.setAMTransactionTypeCode("502");
		} else {
			// For non-AMD data this always turns off quantity copying, and also cost-object
			// copying when the account has no cost element.
			setCopyValue(vdAM);
		}
		newVoucherDtlMul(fivg, vd, RuleTkEvs);
		if (vdAM.getLID().equalsIgnoreCase("AMD")) {
			EFI_VoucherDtl_Entry voucherDtl = fivg.getFIVoucherDtl();
			if (voucherDtl != null) {
				voucherDtl.setItemType("AMD");
			}
		}
	}

	private Long adjustMsegDirection(ValueData vd) throws Throwable {
		Long AccountID = 0L;
		// Because the comparison starts from the literal, a null LID takes the asset-ID lookup.
		if ("AMD".equalsIgnoreCase(vd.getLID())) {
			Long AccountAllocationID = vd.getBeanDict("AccountAllocationID");
			Long DepreciationAreaID = vd.getBeanDict("DepreciationAreaID");
			AccountID = AccountDeterminateProcess.getAccountID_AssetTrans(getMidContext(), vd.getCompanyCodeID(), Code,
					AccountAllocationID, DepreciationAreaID, vd.getAMAssetID());
		} else {
			AccountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(getMidContext(), vd.getAMAssetID(), Code);
		}
		return AccountID;
	}

	@Override
	protected void setCopyValue(ValueData vd) throws Throwable {
		// 相应修改值分析的行项目值
		Long costElmentID = CommonIntegration.getCostElmentID(getMidContext(), vd.getAccountID(), vd.getCompanyCodeID());
		if (costElmentID <= 0L) {
			vd.getCopyAnalysisvalue().setIsCostObject(false);
		} else if (vd.getLID().equalsIgnoreCase("AMD")) {
			// 此时有成本要素，不再修改值分析
			return;
		}
		vd.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}
}
