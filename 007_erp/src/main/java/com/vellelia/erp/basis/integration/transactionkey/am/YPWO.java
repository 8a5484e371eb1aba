/*
 * Builds this key's voucher line from asset data: unless the posting-to-company flag is 1, it
 * posts the bill amount less accumulated depreciation and revaluation, in the reversed line
 * direction. The account is the value data's GL account, or the asset's determined account for
 * this code when that is not positive.
 */
package com.vellelia.erp.basis.integration.transactionkey.am;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

/**
 *报废移动
 */
public class YPWO extends AbstractTransactionKey{
	
	public static final String Code = "YPWO";
	
	public YPWO(ValueData valueData){
		super(valueData.getMidContext());
	}
	public String getCode(){
		return Code;
	}
	
	protected void setCopyValue(ValueData valueData){
		valueData.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}
	
	public void genVoucherDtl(FIVoucherGenerator voucherGenerator, ValueData valueData, EGS_ValueStringDtl defVSDtl) throws Throwable {
		if (!getFilter(valueData,defVSDtl)) {
			voucherGenerator.resetFIVoucherDtl();
			return;
		}
		// Reverses the line direction, so 1 becomes -1.
		direction = valueData.getLineDirection() * -1;
		ValueDataAM valueDataAM = (ValueDataAM) valueData;
		// For example, bill money 1000 less total depreciation 600 less revaluation 100 posts 300.
		vchMoney = valueData.getBillMoney().subtract(valueDataAM.getAMTotalDepMoney()).subtract(valueDataAM.getAMRevaluationValueMoney());
		vchMoney_L = valueData.getBillMoney_L().subtract(valueDataAM.getAMTotalDepMoney()).subtract(valueDataAM.getAMRevaluationValueMoney());
		valueDataAM.clearAMTransactionTypeID();
		// Read before reset is called; zero or below falls back to the asset-based lookup for this
		// code.
		Long accountID = valueData.getGLAccountID();
		if(accountID <= 0){
			accountID = AccountDeterminateProcess.getAccountID_AssetIDTrans(this.getMidContext(), valueData.getAMAssetID(), Code);
		}
		valueData.reset(getID());
		valueData.setTransactionKeyCode(Code,1);
		valueData.setAccountID(accountID);
		newVoucherDtlMul(voucherGenerator, valueData, defVSDtl);
	}
	/**
	 * 获取降维分录--过滤条件
	 */
	protected boolean getFilter(ValueData valueData, EGS_ValueStringDtl defVSDtl) throws Throwable {
		ValueDataAM valueDataAM = (ValueDataAM)valueData;
		// Only the value 1 drops the line; any other value keeps it.
		if (valueDataAM.getPostToCompany() == 1)
			return false;
		return true;
	}

}
