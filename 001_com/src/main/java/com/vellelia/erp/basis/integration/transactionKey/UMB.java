/*
 * Turns one value-data line into voucher detail for the UMB key. genVoucherDtl first runs
 * getFilter, which adds an IsPOE-versus-XAuto match to the base filter, and clears the pending
 * voucher detail when the line is rejected. It then fills the inherited vchMoney, vchMoney_L and
 * direction from one of four cases, then calls reset and newVoucherDtlMul. Afterwards it passes
 * the signed local amount to setPRDMoney, unless the bean make type is 2 or the form key is
 * ChangeMaterialPrice.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class UMB extends AbstractTransactionKey {
	public static final String Code = "UMB";

	public UMB(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl egs_ValueStringDtl) throws Throwable {
	
		// 条件过滤
		if (!this.getFilter(valueData, egs_ValueStringDtl)) {
			fiVoucher.resetFIVoucherDtl();
			return;
		}
		
		// 金额与方向
		if (valueData instanceof ValueDataMSEG) {
			/************************************ 物料移动 **************************************/
			ValueDataMSEG vd = (ValueDataMSEG) valueData;
			// For the detail whose SOID matches the ML01 bean dictionary entry, the revaluation
			// money becomes the local amount and the revaluation direction is kept.
			if (egs_ValueStringDtl.getSOID().equals(valueData.getBeanDict("ML01"))) {
				vchMoney_L = vd.getRevaluationMoney();
				// The document-currency amount is derived from the local amount at scale 2, e.g.
				// 200.00 local at exchange rate 2 gives 100.00.
				vchMoney = vchMoney_L.divide(valueData.getBillExchangeRate(), 2, RoundingMode);
				direction = vd.getRevaluationDirection();
			} else {
				// Other material-movement details post the opposite side of the revaluation, using
				// the BSX_R_A amounts instead of the revaluation money.
				direction = vd.getRevaluationDirection() * (-1);
				vchMoney = valueData.getMoney_BSX_R_A();
				vchMoney_L = valueData.getMoneyL_BSX_R_A();
			}
			
		} else {
			// 如果是估价重估
			if (egs_ValueStringDtl.getIsRevaluation() == 1) {
				vchMoney = valueData.getMoney_BSX_R_A();
				vchMoney_L = valueData.getMoneyL_BSX_R_A();
				direction = valueData.getRevaluationDirection() * (-1);
			} 
			// 默认赋值
			else {
				direction = valueData.getLineDirection() * (-1);
				vchMoney = valueData.getBillMoney();
				vchMoney_L = valueData.getBillMoney_L();
			}
		}
		valueData.reset();
		newVoucherDtlMul(fiVoucher, valueData, egs_ValueStringDtl);
		if (valueData.getBeanMakeType() == 2 || valueData.getValueBeans().getFormKey().equalsIgnoreCase("ChangeMaterialPrice")) {
			// 不处理
		} else {
			// Signed local amount, e.g. vchMoney_L 50.00 with direction -1 gives -50.00.
			valueData.setPRDMoney(this.vchMoney_L.multiply(new BigDecimal(this.direction)));
		}
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		valueData.getCopyAnalysisvalue().copyProfitCenter = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("CopyProfitCenter", Code).toString());
		valueData.getCopyAnalysisvalue().isTaxCode = Boolean.parseBoolean(GetTransactionKeyValue.getInstance(_context).getKeyValue("IsTaxCode", Code).toString());
		// The CopyQuantity key value must be an Integer, or this cast throws ClassCastException.
		valueData.getCopyAnalysisvalue().copyQuantity = (Integer) GetTransactionKeyValue.getInstance(_context).getKeyValue("CopyQuantity", Code);
	}

	@Override
	protected boolean getFilter(ValueData valueData, EGS_ValueStringDtl egs_ValueStringDtl) throws Throwable {
		if (!super.getFilter(valueData, egs_ValueStringDtl)) {
			return false;
		}
		// IsPOE 与 XAuto 不匹配的明细跳过
		if(egs_ValueStringDtl.getIsPOE() == 0 && valueData.getXAuto()){
			return false;
		}
		if(egs_ValueStringDtl.getIsPOE() == 1 && (!valueData.getXAuto())){
			return false;
		}
		return true;
	}
}
