/*
 * Posts the revaluation line. The filter admits a detail only when its PO estimation flag agrees
 * with XAuto. genVoucherDtl picks amounts and direction by data type and revaluation flag. After
 * the line is built, the signed local amount is recorded as PRD money unless the bean make type is
 * 2 or the source form is MM_ChangeMaterialPrice. Copied quantities are switched off for this key.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class UMB extends AbstractTransactionKey {
	
	public static final String Code = "UMB";
	
	public UMB(ValueData data) {
		super(data.getMidContext());
	}
	
	@Override
	public String getCode() {
		return Code;
	}
		
	@Override
	protected void setCopyValue(ValueData data) {
		data.getCopyAnalysisvalue().setIsCopyQuantity(false);
	}
	
	@Override
	protected boolean getFilter(ValueData data, EGS_ValueStringDtl dtl) throws Throwable {
		if (!super.getFilter(data, dtl)) {
			return false;
		}
		// Drops IsPOE 0 details when XAuto is set, and IsPOE 1 details when it is not.
		if (dtl.getIsPOE() == 0 &&  data.getXAuto()) {
			return false;
		}
		if (dtl.getIsPOE() == 1 &&  !data.getXAuto()) {
			return false;
		}
		return true;
	}
	
	@Override
	public void genVoucherDtl(FIVoucherGenerator fi, ValueData data, EGS_ValueStringDtl dtl) throws Throwable {
		if (!getFilter(data, dtl)) {
			fi.resetFIVoucherDtl();
			return;
		}
		if (data instanceof ValueDataMSEG) {
			ValueDataMSEG md = (ValueDataMSEG) data;
			// The detail matching the ML01 bean value takes the revaluation money converted at the
			// bill rate, signed by the revaluation direction. Other details post the stock
			// revaluation amounts with the opposite sign.
			if (dtl.getSOID().equals(data.getBeanDict("ML01"))) {
				vchMoney_L = md.getRevaluationMoney();
				vchMoney = vchMoney_L.divide(data.getBillExchangeRate(), 2, RoundingMode);
				direction = md.getRevaluationDirection();
			} else {
				direction = md.getRevaluationDirection() * -1;
				vchMoney = data.getMoney_BSX_R_A();
				vchMoney_L = data.getMoneyL_BSX_R_A();
			}
		} else {
			// Revaluation details default to the BSX revaluation amounts with the reversed
			// revaluation direction. Settlement swaps in the UMB transaction amounts and, like
			// GR/IR clearing, uses the line direction.
			if (dtl.getIsRevaluation() == 1) {
				vchMoney = data.getMoney_BSX_R_A();
				vchMoney_L = data.getMoneyL_BSX_R_A();
				direction = data.getRevaluationDirection() * -1;
				if (data instanceof ValueDataMLSettle) {
					direction = data.getLineDirection();
					vchMoney = data.getTransMoney("UMB");
					vchMoney_L = data.getTransMoney_L("UMB");				
				}else if (data instanceof ValueDataGRIRClear) {
					direction = data.getLineDirection();
				}


			} else {
				// Non-revaluation details post the bill amounts opposite to the line direction.
				direction = data.getLineDirection() * -1;
				vchMoney = data.getBillMoney();
				vchMoney_L = data.getBillMoney_L();
			}
		}

		data.reset(getID());
		newVoucherDtlMul(fi, data, dtl);
		// PRD money uses the final direction, so 50 with direction -1 records -50.
		if (data.getBeanMakeType() != 2 && !data.getSourceFormKey().equalsIgnoreCase("MM_ChangeMaterialPrice")) {
			data.setPRDMoney(vchMoney_L.multiply(new BigDecimal(direction)));
		}
	}
	
	/**
	 * Returns false only for transaction code MR22, compared case-insensitively.
	 */
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData data) throws Throwable {
		if("MR22".equalsIgnoreCase(data.getTcode())) {
			return false;
		} else {
			return true;
		}
	}
}
