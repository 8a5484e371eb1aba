/*
 * Posts the PRV line for the material ledger. Amounts come from PRV_YZUPRV when the detail's value
 * string filter code is YZUPRV, otherwise from PRV, or from PRV_R for revaluation details. The
 * data is marked as material ledger and reset to this key before the line is built.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.billentity.ECO_WIPAccountRule;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

public class PRV extends AbstractTransactionKey {
	
	public static final String Code = "PRV";
	
	public PRV(ValueData data) {
		super(data.getMidContext());
	}
	
	@Override
	public String getCode() {
		return Code;
	}

	@Override
	protected void setCopyValue(ValueData data) throws Throwable {
		if(data instanceof ValueDataMLSettle && ((ValueDataMLSettle)data).getLID().equalsIgnoreCase("RO")) {
			data.getCopyAnalysisvalue().setIsCostObject(false);		
		}
	}
	
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData data) {
		return false;
	}
		
	@Override
	public void genVoucherDtl(FIVoucherGenerator fi, ValueData data,
			EGS_ValueStringDtl dtl) throws Throwable {
		// The default sign is opposite to the line direction; only the YZUPRV case keeps the line
		// direction.
		direction = data.getLineDirection() * -1;
		if (getValueStringFilterCode(dtl.getIntegrationValueStrFilterID()).equals("YZUPRV")) {
			direction = data.getLineDirection();
			vchMoney = data.getTransMoney("PRV_YZUPRV");
			vchMoney_L = data.getTransMoney_L("PRV_YZUPRV");			
		}else {
			if (dtl.getIsRevaluation() == 0) {
				vchMoney = data.getTransMoney("PRV");
				vchMoney_L = data.getTransMoney_L("PRV");
			} else {
				vchMoney = data.getTransMoney("PRV_R");
				vchMoney_L = data.getTransMoney_L("PRV_R");
			}
			
		}
		data.setMaterialLedger(true);
		data.reset(getID());
		// For price type O, the account becomes the P&L statement account of the company code's
		// first WIP account rule. This is set after reset and before the line is built.
		if (data.getMaterialInfo().getPriceType().equals("O")) {
			data.setAccountID(ECO_WIPAccountRule.loader(getMidContext()).CompanyCodeID(data.getCompanyCodeID()).loadFirstNotNull().getPLStatementAccountID());
		}
		newVoucherDtlMul(fi, data, dtl);
	}
}
