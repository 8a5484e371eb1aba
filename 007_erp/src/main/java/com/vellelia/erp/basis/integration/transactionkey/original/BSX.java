/*
 * Builds the BSX voucher line from a ValueData bean. getFilter adds MSEG-only rejections on top of
 * the base filter. genVoucherDtl then picks the direction and the amounts by bean subtype, on
 * either the normal path or the revaluation-offset path, which constDtl's IsRevaluation flag
 * selects. It records the signed local amount back on the bean and calls newVoucherDtlMul.
 * setCopyValue and isNeedChangeMoneyAbs are the hooks this key overrides, deciding which fields
 * are copied and whether amounts are made absolute.
 */
package com.vellelia.erp.basis.integration.transactionkey.original;

import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataCoSettle;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataPRCHG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class BSX extends AbstractTransactionKey {
	/**
	 * getCode returns the same literal, so the constant and getCode must be changed together.
	 */
	public static final String Code = "BSX";

	@Override
	public String getCode() {
		return "BSX";
	}

	public BSX(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	protected boolean getFilter(ValueData valueData, EGS_ValueStringDtl filterDtl) throws Throwable {
		// The base filter runs first; if it rejects the bean, none of the MSEG checks below
		// matter.
		if (super.getFilter(valueData, filterDtl) == false) {
			return false;
		}
		if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG valueDataMSEG = (ValueDataMSEG) valueData;
			// The filter code is compared case-insensitively, so "bmcr2" is rejected as well.
			if (this.getValueStringFilterCode(filterDtl.getIntegrationValueStrFilterID()).equalsIgnoreCase("BMCR2")) {
				return false;
			}
			if (valueDataMSEG.getSpecialStockType().equalsIgnoreCase("K")) {
				return false;
			}
		}
		// After the checks above, an MSEG bean passes only if its value-update flag is nonzero;
		// every other subtype passes once the base filter accepts it.
		if (valueData instanceof ValueDataMSEG) {
			return ((ValueDataMSEG) valueData).getValueUpdate() == 0 ? false : true;
		}
		return true;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fivGen, ValueData valueData, EGS_ValueStringDtl constDtl)
			throws Throwable {
		// BSX-存货
		if (getFilter(valueData, constDtl) == false) {
			// A rejected bean clears the generator's pending line and creates nothing.
			fivGen.resetFIVoucherDtl();
			return;
		}
		// IsRevaluation equal to 0 selects normal generation; any other value takes the
		// revaluation-offset branch.
		if (constDtl.getIsRevaluation() == 0) {
			// 正常生成
			if (valueData instanceof ValueDataStockInvoice) {
				ValueDataStockInvoice stkInvoice = (ValueDataStockInvoice) valueData;
				direction = stkInvoice.getInvoiceDirection();
				int headDir = stkInvoice.getLineDirection();
				// Example: invoice direction 1 with line direction -1 flips the direction to -1; a
				// line direction of 0 or 1 leaves it at 1.
				if (headDir != 0 && headDir != direction) {
					direction = direction * -1;
				}
			} else if (valueData instanceof ValueDataGRIRClear) {
				// (原始交易的反向)
				direction = ((ValueDataGRIRClear) valueData).getLineDirection() * -1;
			} else if (valueData instanceof ValueDataMSEG) {
				direction = ((ValueDataMSEG) valueData).getMSEGDirection();
			} else if (valueData instanceof ValueDataCoSettle) {
				direction = valueData.getLineDirection();
			} else if (valueData instanceof ValueDataPRCHG) {
				direction = valueData.getLineDirection();
			} else {
				direction = valueData.getLineDirection();
			}

			// ML settlement beans read amounts stored under the key "BSX"; all other subtypes use
			// the BSX_A amounts.
			if (valueData instanceof ValueDataMLSettle) {
				vchMoney = valueData.getTransMoney(BSX.Code);
				vchMoney_L = valueData.getTransMoney_L(BSX.Code);
			} else {
				vchMoney = valueData.getMoney_BSX_A();
				vchMoney_L = valueData.getMoneyL_BSX_A();
			}

			// 记录带方向的本位币金额
			valueData.setBSXMoney(vchMoney_L.multiply(new BigDecimal(direction)));

		} else {
			// 重估抵消
			valueData.setBeanMakeType(2);
			// Subtypes other than MSEG and stock invoice read transaction money under "BSX_R".
			// Only the direction source differs between them: revaluation direction, reversed line
			// direction, or line direction.
			if (!(valueData instanceof ValueDataMSEG) && !(valueData instanceof ValueDataStockInvoice)) {
				if (valueData instanceof ValueDataPRCHG) {
					direction = valueData.getRevaluationDirection();
					vchMoney = valueData.getTransMoney(BSX.Code + "_R");
					vchMoney_L = valueData.getTransMoney_L(BSX.Code + "_R");
				} else if (valueData instanceof ValueDataGRIRClear) {
					direction = valueData.getLineDirection() * -1;
					vchMoney = valueData.getTransMoney(BSX.Code + "_R");
					vchMoney_L = valueData.getTransMoney_L(BSX.Code + "_R");
				} else {
					direction = valueData.getLineDirection();
					vchMoney = valueData.getTransMoney(BSX.Code + "_R");
					vchMoney_L = valueData.getTransMoney_L(BSX.Code + "_R");
				}
			} else {
				// MSEG and stock-invoice beans take the revaluation direction and the BSX_R_A
				// amounts.
				direction = valueData.getRevaluationDirection();
				vchMoney = valueData.getMoney_BSX_R_A();
				vchMoney_L = valueData.getMoneyL_BSX_R_A();
			}
			valueData.setBeanMakeType(0);
			valueData.setBSXNextMoney(vchMoney_L.multiply(new BigDecimal(direction)));
		}
		// The bean is reset with this key's ID before the line is built.
		valueData.reset(this.getID());
		this.newVoucherDtlMul(fivGen, valueData, constDtl);
	}

	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable {
		// The cost-object flag is always cleared. Quantity is not copied for a stock invoice whose
		// PO has no estimated price.
		valueData.getCopyAnalysisvalue().setIsCostObject(false);
		if ((valueData instanceof ValueDataStockInvoice) && !valueData.getPOEstimatedPrice()) {
			valueData.getCopyAnalysisvalue().setIsCopyQuantity(false);
		}

		// 特殊库存K时从主物料凭证行取供应商
		if (valueData instanceof ValueDataMSEG) {
			// When the MSEG has no main bean, the vendor is left unchanged.
			ValueDataMSEG mseg = ((ValueDataMSEG) valueData).getMainValueData();
			if (mseg != null && "K".equalsIgnoreCase(mseg.getMSEG().getSpecialIdentity())) {
				valueData.setVendorID(mseg.getMSEG().getDynIdentityID());
			}
		}
	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) throws Throwable {
		// PRCHG beans return true unless their tcode is MR22. CoSettle and MLSettle beans return
		// false, and every other subtype returns true.
		if (valueData instanceof ValueDataPRCHG) {
			if("MR22".equalsIgnoreCase(valueData.getTcode())){
				return false;
			}else{
				return true;
			}
		}

		boolean isConGen = valueData instanceof ValueDataCoSettle || valueData instanceof ValueDataMLSettle;
		if (!isConGen) {
			return true;
		} else {
			return false;
		}
	}
}
