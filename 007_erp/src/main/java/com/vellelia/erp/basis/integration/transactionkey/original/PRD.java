/*
 * Builds the price-difference line for several kinds of value data. genVoucherDtl picks the
 * direction and both amounts by data type, with a fallback that reads the voucher difference for
 * the bill detail. It then resets the data to this key and, unless the material is V-priced,
 * records the signed local amount as PRD money before building the line. isNeedChangeMoneyAbs
 * answers the base class per data type.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataCoSettle;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataPRCHG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class PRD extends AbstractTransactionKey {
	
	public static final String Code = "PRD";
	
	public PRD(ValueData data) {
		super(data.getMidContext());
	}
	
	@Override
	public String getCode() {
		return Code;
	}
	
	@Override
	protected void setCopyValue(ValueData data) throws Throwable {
	}

	/**
	 * Adds one rule to the inherited filter: a detail with IsPOE 0 is dropped when XAuto is set.
	 */
	@Override
	protected boolean getFilter(ValueData data, EGS_ValueStringDtl dtl) throws Throwable {
		if (!super.getFilter(data, dtl)) {
			return false;
		}
		if(dtl.getIsPOE() == 0 &&  data.getXAuto()){
			return false;
		}
		return true;
	}
		
	@Override
	public void genVoucherDtl(FIVoucherGenerator fi, ValueData data,	EGS_ValueStringDtl dtl) throws Throwable {
		// A filtered-out detail also resets the generator's pending detail.
		if (!getFilter(data, dtl)) {
			fi.resetFIVoucherDtl();
			return;
		}

		if (data instanceof ValueDataStockInvoice) {
			ValueDataStockInvoice invoice = (ValueDataStockInvoice) data;
			direction = invoice.getInvoiceDirection();
			int lineDirection = invoice.getLineDirection();
			if(lineDirection != 0 && lineDirection != direction){
				direction *= -1;
			}
			vchMoney = invoice.getMoney_PRD_A();
			vchMoney_L = invoice.getMoneyL_PRD_A();
		} else if (data instanceof ValueDataGRIRClear) {
			ValueDataGRIRClear grirClear = (ValueDataGRIRClear) data;
			// GR/IR clearing posts opposite to its line direction.
			direction = grirClear.getLineDirection() * -1;
			vchMoney = grirClear.getMoney_PRD_A();
			vchMoney_L = grirClear.getMoneyL_PRD_A();
		} else if (data instanceof ValueDataMSEG) {
			ValueDataMSEG mseg = (ValueDataMSEG) data;
			direction = mseg.getMSEGDirection();
			vchMoney = mseg.getMoney_PRD_A();
			vchMoney_L = mseg.getMoneyL_PRD_A();
		} else if (data instanceof ValueDataCoSettle) {
			// Settlement first looks up the PRD account with the PRF modifier, falling back to an
			// empty modifier when that yields account 0. The chosen rule is stored on the data
			// before the PRD transaction amounts are read.
			TransactionKeyRule rule = new TransactionKeyRule(getMidContext(), "PRD", 0L, data.getMaterialID(), data.getPlantID(), data.getValuationTypeID(), "", "PRF", data.getLineDirection());
			if (rule.getAccountID() == 0L) {
				rule = new TransactionKeyRule(getMidContext(), "PRD", 0L, data.getMaterialID(), data.getPlantID(), data.getValuationTypeID(), "", "", data.getLineDirection());
				rule.getAccountID();
			}
			direction = data.getLineDirection();
			data.setTransactionKeyRule(rule);
			vchMoney = data.getTransMoney("PRD");
			vchMoney_L = data.getTransMoney_L("PRD");
		} else if (data instanceof ValueDataMLSettle) {
			direction = data.getLineDirection() * -1;
			vchMoney = data.getTransMoney("PRD");
			vchMoney_L = data.getTransMoney_L("PRD");
		} else if (data instanceof ValueDataPRCHG) {
			direction = data.getLineDirection();
			vchMoney = data.getTransMoney("PRD");
			vchMoney_L = data.getTransMoney_L("PRD");
		} else {
			// Other data posts with direction 1, using the difference money already in the voucher
			// for this bill detail under MMScrBillID. It converts that to local currency at the
			// company code rate, so 20 at rate 7 gives 140.
			direction = 1;
			vchMoney = CommonIntegration.GetVchDtlDiffMoney(fi, "MMScrBillID", data.getBillDtlID());
			vchMoney_L = vchMoney.multiply(data.getCompanyCodeExchangeRate());
		}

		// Nothing is posted only when both amounts are zero; on this path the generator is not
		// reset.
		if (vchMoney.compareTo(BigDecimal.ZERO) == 0 && vchMoney_L.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		data.reset(getID());
		if (!data.getMaterialInfo().isPriceType_V()) {
			data.setPRDMoney(vchMoney_L.multiply(new BigDecimal(direction)));
		}

		newVoucherDtlMul(fi, data, dtl);
	}

	/**
	 * Returns true for price changes other than MR22, for goods movements only under value string
	 * WA14, never for settlements, and always for any other data type.
	 */
	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData data) throws Throwable {
		if (data instanceof ValueDataPRCHG) {
			return !"MR22".equalsIgnoreCase(data.getTcode());
		} else if(data instanceof ValueDataMSEG) {
			return "WA14".equals(data.getValueStringCode());
		} else if(data instanceof ValueDataCoSettle) {
			return false;
		} else {
			return true;
		}
	}
}
