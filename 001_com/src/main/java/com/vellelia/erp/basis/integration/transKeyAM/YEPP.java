/*
 * Builds the voucher line for an asset's revaluation amount, using one of two modes chosen by the
 * value data's LID. For LID AMD, the transaction type is switched to code 503 and the direction is
 * 1. The account comes from the bean dictionary's allocation and depreciation area, and the
 * created line gets item type AMD. For any other LID, the revaluation transaction type is used and
 * the direction is the reverse of the line direction. The account is then found from the asset. A
 * zero revaluation amount clears the current line.
 */
package com.vellelia.erp.basis.integration.transKeyAM;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class YEPP extends AbstractTransactionKey {

	public static final String Code = "YEPP";

	public YEPP(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucherHead, ValueData valueData, EGS_ValueStringDtl valueStringDtl) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM) valueData;
		
		Long TranTypeID;
		// 来源为 AMD 时重新设置事务类型和借贷方向
		if(valueDataAM.getLID().equalsIgnoreCase("AMD")) {
			valueDataAM.setAMTransactionTypeCode("503");
			valueData.setAMTransactionTypeID(valueDataAM.getAMTransactionTypeID());
			
			direction = 1;
		}else {
			TranTypeID = valueDataAM.getRevTransTypeID();  //获取评估移动类型
			valueData.setAMTransactionTypeID(TranTypeID);
			// For example, line direction 1 gives -1, and -1 gives 1.
			direction =  valueDataAM.getLineDirection() * (-1);
		}
		vchMoney = valueDataAM.getAMRevaluationValueMoney();  //获取评估金额
		vchMoney_L = vchMoney;
		// The transaction type is set before this check, so it changes even when no line is
		// posted.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0) {
			voucherHead.resetFIVoucherDtl();
			return;
		} 
		
		// 获取固定资产科目
		Long accountID = this.getAccountIDForAsset(valueDataAM);
		
		// The account is resolved before the reset, while the bean values are still read from the
		// same data.
		valueData.reset();
		
		valueData.setTransactionKeyCode("YEPP", 1);
		valueData.setAccountID(accountID);
		
		// 来源为 AMD 时重新设置事务类型代码
		if(valueDataAM.getLID().equalsIgnoreCase("AMD")) {
			valueDataAM.setAMTransactionTypeCode("503");
		}
		// This passes valueDataAM and the extra true argument to the four-argument form.
		this.newVoucherDtlMul(voucherHead, valueDataAM, valueStringDtl, true);
		
		// 来源为 AMD 时给行项目的item_type赋值为AMD
		if(valueDataAM.getLID().equalsIgnoreCase("AMD")) { 
			EFI_VoucherDtl_Entry voucherDtl = voucherHead.getFIVoucherDtl();
			if(voucherDtl!=null) {
				voucherDtl.setItemType("AMD");
			}
		}
	}
	
	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
	
		// 来源为 AMD 时不处理
		if(valueData.getLID().equalsIgnoreCase("AMD")) {
			return;
		}
		
		// Other sources mark the copied transaction type as 2 and copy no quantity.
		valueData.getCopyAnalysisvalue().AMTransType = 2;
		valueData.getCopyAnalysisvalue().copyQuantity = 0;
		
	}
	
	private Long getAccountIDForAsset(ValueData valueData) throws Throwable {
		Long accountID = 0L;
		
		// AMD takes the allocation and depreciation area from the bean dictionary and also passes
		// the asset ID. Other sources resolve the account from the asset ID and this code alone.
		if(valueData.getLID().equalsIgnoreCase("AMD")) {
			Long accountAllocationID = valueData.getBeanDict("AccountAllocationID");
			Long depreciationAreaID = valueData.getBeanDict("DepreciationAreaID"); // 折旧范围
			accountID = AccountDeterminateProcess.getAccountID_AssetTrans(this, valueData.getCompanyCodeID(), Code, accountAllocationID, depreciationAreaID, valueData.getAMAssetID());
		}else {
			accountID=AccountDeterminateProcess.getAccountID_AssetIDTrans(valueData, valueData.getAMAssetID(), Code);
			
		}
		return accountID;
	}
}
