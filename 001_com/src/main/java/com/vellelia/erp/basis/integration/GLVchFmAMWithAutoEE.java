/*
 * Builds a general-ledger voucher from one AM_WithAutomaticEE bill, returning an empty string if
 * the bill already has a financial voucher. initValueBeans creates a single ValueDataAM from the
 * bill's header fields, asset, offset account and charge amount. A zero transaction type is
 * replaced by the type with code "100". getRealValueDatas_AddVch resolves value-string IDs, and
 * genVoucher adds entries for lines with a positive ID before saving.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataAM;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.AM_WithAutomaticEE;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class GLVchFmAMWithAutoEE extends GLVchAbstract {
	public static final String Key = "AM_WithAutomaticEE";
	private final String ledgerPrefix = "AA";

	public GLVchFmAMWithAutoEE(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public String genVoucher(String formKey, Long billID) throws Throwable {
		// 1.参数准备
		if (CommonBasis.hasMakeFIVch(this, formKey, billID)) {
			return "";
		}
		ValueBeans beans = new ValueBeans(this.getMidContext(), Key, formKey);
		initValueBeans(beans, billID);
		for (ValueData data : beans.getValueDatas()) {
			if (data.getValueStringID() > 0) {// > 0 生成凭证
				AddVchByValueString(data, data.getValueStringID());
			}
		}
		// --保存--------------------------------------------------------------------------------
		return saveVoucher(beans);
	}

	@Override
	protected void initValueBeans(ValueBeans beans, Long billID) throws Throwable {
		AM_WithAutomaticEE billDoc = AM_WithAutomaticEE.load(getMidContext(), billID);
		beans.setBillID(billID);
		beans.setHeaderText(billDoc.getText());
		// No change detail exists here; all line values come from the bill itself.
		ValueDataAM valuedate = new ValueDataAM(beans, null);
		fillVoucherHeader(valuedate, billDoc);
		valuedate.setAMAssetID(billDoc.getAssetsID());
		valuedate.setGBBAccountID(billDoc.getOAccountBKID());
		valuedate.setBillMoney(billDoc.getChargeMoney());
		valuedate.setBillMoney_L(billDoc.getChargeMoney());
		valuedate.setAMAssetValueDate(billDoc.getAssetValueDate());
		Long trsanctionType = billDoc.getTransactionTypeID();
		// A zero transaction type falls back to the AM_TransactionType with code "100". Otherwise
		// the type is loaded by its ID and the ID is kept unchanged.
		if(trsanctionType.equals(0L)){
			trsanctionType = AM_TransactionType.loader(getMidContext()).Code("100").load().getID();
		}
		else {
			AM_TransactionType.loader(getMidContext()).ID(trsanctionType).load();
		}
		valuedate.setAMTransactionTypeID(trsanctionType);
		valuedate.setLineDirection(valuedate.getBillDirection());
		valuedate.setAMTransactionTypeID(trsanctionType);
		getRealValueDatas_AddVch(beans);
	}

	private void getRealValueDatas_AddVch(ValueBeans beans) throws Throwable {
		for (ValueData valueData : beans.getValueDatas()) {
			// A zero type on a line is replaced by the SOID of the EAM_TransactionType with code
			// "100"; a nonzero type is looked up by SOID and left as it is.
			if(valueData.getAMTransactionTypeID().equals(0L)){
				valueData.setAMTransactionTypeID(EAM_TransactionType.loader(getMidContext()).Code("100").load().getSOID());
			}
			else {
				EAM_TransactionType.loader(getMidContext()).SOID(valueData.getAMTransactionTypeID()).load();
			}
		}
		initValueStringID_T169W(beans);
	}

	/**
	 * Copies company code, voucher type, document date, posting date and fiscal period from the
	 * bill header onto the line.
	 */
	private void fillVoucherHeader(ValueData m, AM_WithAutomaticEE doc) throws Throwable {
		m.setCompanyCodeID(doc.getCompanyCodeID());
		m.setVoucherTypeID(doc.getVoucherTypeID());
		m.setDocumentDate(doc.getVoucherDate());
		m.setPostingDate(doc.getPostingDate());
		m.setPostingFiscalPeriod(doc.getFiscalPeriod());
	}
}
