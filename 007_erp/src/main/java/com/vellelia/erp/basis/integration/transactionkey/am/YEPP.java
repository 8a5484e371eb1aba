/*
 * Builds a revaluation line for an asset. The LID decides both transaction type and sign: for
 * "AMD" the type code "503" and sign 1, otherwise the data's revaluation transaction type and the
 * negated line direction. adjustMsegDirection then picks the account by one of two lookups, the
 * data is reset to this key and the line is built. setCopyValue decides whether the line counts as
 * a cost object and which analysis values are copied.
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

/** 贷：重估增值 -固定资产 **/
public class YEPP extends AbstractTransactionKey {

	public YEPP(ValueData vd) {
		super(vd.getMidContext());
	}

	public static final String Code = "YEPP";

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator vchGenerator, ValueData vd, EGS_ValueStringDtl vsd) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) vd;
		 
		//扣重估凭证时，根据被评估的资产值进行备份金额到重估时的转账金额
		vchMoney = valueDataAM.getAMRevaluationValueMoney();						
		vchMoney_L = this.vchMoney;	
		
		// A zero revaluation amount, at any scale, resets the pending line and stops before any
		// transaction type is changed.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			vchGenerator.resetFIVoucherDtl();
			return;
		}

		if(valueDataAM.getLID().equalsIgnoreCase("AMD")) {
			valueDataAM.setAMTransactionTypeCode("503");
			vd.setAMTransactionTypeID(valueDataAM.getAMTransactionTypeID());
			direction = 1;
		}else{
			// Example: a non-AMD line with line direction 1 gets sign -1, and one with -1 gets
			// sign 1.
			vd.setAMTransactionTypeID(valueDataAM.getRevTransTypeID());
			direction = valueDataAM.getLineDirection() * (-1);
		}

		Long accountID = adjustMsegDirection(valueDataAM);

		valueDataAM.reset(this.getID());

		valueDataAM.setTransactionKeyCode(YEPP.Code, 1);

		valueDataAM.setAccountID(accountID);

		// The type code is applied again after reset(...), so it is in place when newVoucherDtlMul
		// builds the line.
		if(valueDataAM.getLID().equalsIgnoreCase("AMD")){
			valueDataAM.setAMTransactionTypeCode("503");
		}
		this.newVoucherDtlMul(vchGenerator, valueDataAM, vsd, true);

		// AMD lines get item type "AMD" on the generated detail, if one was produced.
		if(valueDataAM.getLID().equalsIgnoreCase("AMD")){
			EFI_VoucherDtl_Entry dtl = vchGenerator.getFIVoucherDtl();
			if(dtl != null){
				dtl.setItemType("AMD");
			}
		}

	}

	@Override
	protected void setCopyValue(ValueData vd) throws Throwable {
		// A cost element of 0 or below means the line is not a cost object. An AMD line with a
		// cost element returns here and skips the settings below, while every other case sets
		// transaction type 2 and no quantity copy.
		Long CostElmentID = CommonIntegration.getCostElmentID(this.getMidContext(), vd.getAccountID(), vd.getCompanyCodeID());
		if(CostElmentID <= 0){
			vd.getCopyAnalysisvalue().setIsCostObject(false);
		}else{
			if(vd.getLID().equalsIgnoreCase("AMD")){
				return;
			}
		}
		vd.getCopyAnalysisvalue().setAMTransType(2);
		vd.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}

	private Long adjustMsegDirection(ValueData vd) throws Throwable {
		Long accountID = 0l;
		// AMD reads the account allocation and depreciation area from the bean dictionary and
		// resolves by company code, key and asset; any other LID resolves by asset and key alone.
		if(vd.getLID().equalsIgnoreCase("AMD")){
			Long accountAllocID = vd.getBeanDict("AccountAllocationID");
			Long depArea = vd.getBeanDict("DepreciationAreaID");
			accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this.getMidContext(),
					vd.getCompanyCodeID(), YEPP.Code, accountAllocID, depArea, vd.getAMAssetID());
		}else{
			accountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(this.getMidContext(), vd.getAMAssetID(), YEPP.Code);
		}
		return accountID;
	}
}
