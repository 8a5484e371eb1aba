/*
 * Builds the BSX voucher line from a ValueData and a value-string detail. If getFilter rejects the
 * pair, the voucher's pending detail is reset and nothing is posted. Otherwise the detail's
 * IsRevaluation flag selects the amount path or the revaluation path. The signed local amount is
 * stored back on VD through setBSXMoney or setBSXNextMoney. setCopyValue reads the
 * CopyProfitCenter and IsTaxCode settings, and for goods movements may take the vendor from the
 * main movement line.
 */
package com.vellelia.erp.basis.integration.transactionKey;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataCoSettle;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;

import java.math.BigDecimal;

public class BSX extends AbstractTransactionKey {
	public static final String Code = "BSX";

	public BSX(ValueData VD) {
		super(VD.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher voucher, ValueData VD, EGS_ValueStringDtl dtl) throws Throwable {
		if (!getFilter(VD, dtl)) {
			voucher.resetFIVoucherDtl();
			return;
		}
		if (dtl.getIsRevaluation() == 0) { // 金额
			// Direction comes from the invoice direction, the movement direction or the line
			// direction, depending on the ValueData subtype.
			if (VD instanceof ValueDataStockInvoice) {
				ValueDataStockInvoice invoice = (ValueDataStockInvoice) VD;
				direction = invoice.getInvoiceDirection();
			} else if (VD instanceof ValueDataMSEG) {
				direction = ((ValueDataMSEG) VD).getMSEGDirection();
			} else if (VD instanceof ValueDataCoSettle) {
				direction = VD.getLineDirection();
			} else {
				this.direction = VD.getLineDirection();
			}
			this.vchMoney = VD.getMoney_BSX_A();
			this.vchMoney_L = VD.getMoneyL_BSX_A();
			// The stored value is the local amount times direction, e.g. 200.00 with direction -1
			// stores -200.00.
			VD.setBSXMoney(this.vchMoney_L.multiply(new BigDecimal(this.direction))); // 获得A级评估币种金额

		} else { // 重估金额

			// MakeType stays at 2 only while the revaluation direction and amounts are read, then
			// goes back to 0.
			VD.setBeanMakeType(2); // MAKETYPE = 2

			direction = VD.getRevaluationDirection();
			this.vchMoney = VD.getMoney_BSX_R_A(); // A级金额
			this.vchMoney_L = VD.getMoneyL_BSX_R_A(); // A级评估币种金额

			VD.setBeanMakeType(0); // MAKETYPE = 0

			// 获得下个VCH_type 的值 A级评估币种金额
			VD.setBSXNextMoney(this.vchMoney_L.multiply(new BigDecimal(this.direction)));
		}
		VD.reset();
		newVoucherDtlMul(voucher, VD, dtl);
	}

	@Override
	protected boolean isNeedChangeMoneyAbs(ValueData VD) throws Throwable{
		if (VD instanceof ValueDataCoSettle) {
			return false;
		}else {
			return true;
		}
	}
	
	
	@Override
	protected void setCopyValue(ValueData VD) throws Throwable {
		String value = GetTransactionKeyValue.getInstance(_context).getKeyValue("CopyProfitCenter", Code).toString();
		VD.getCopyAnalysisvalue().copyProfitCenter = Boolean.parseBoolean(value);

		value = GetTransactionKeyValue.getInstance(_context).getKeyValue("IsTaxCode", Code).toString();
		VD.getCopyAnalysisvalue().isTaxCode = Boolean.parseBoolean(value);

		if (VD instanceof ValueDataStockInvoice) {
			// Stock invoices not flagged as PO estimated price have copyQuantity forced to 0.
			if (!VD.getPOEstimatedPrice()) {
				VD.getCopyAnalysisvalue().copyQuantity = 0;
			}
		}
		if(VD instanceof ValueDataMSEG){  // 对方科目取凭证主行的供应商
			ValueDataMSEG mvd = ((ValueDataMSEG) VD).getMainValueData();
			// The main movement's identity ID becomes the vendor only when its special identity is
			// K; a null main line leaves the vendor as it was.
			if (mvd != null && mvd.getMSEG().getSpecialIdentity().equalsIgnoreCase("K")) {
				VD.setVendorID(mvd.getMSEG().getIdentityID());
			}
		}
	}

	@Override
	protected boolean getFilter(ValueData vd, EGS_ValueStringDtl dtl) throws Throwable {
		if (!super.getFilter(vd, dtl)) {
			return false;
		}
		if (vd instanceof ValueDataMSEG) {
			ValueDataMSEG mvd = (ValueDataMSEG) vd;
			if (dtl.getSign().equalsIgnoreCase("BMCR2")) {// 过滤掉BMCR2
				return false;
			}
			if (mvd.getSpecialStockType().equalsIgnoreCase("K")) {// 特殊库存类型K不生成BSX
				return false;
			}
		}
		if(vd instanceof ValueDataMSEG) {
			if(((ValueDataMSEG) vd).getValueUpdate() == 0) {
				return false;
			}
		}
		return true;
	}

}
