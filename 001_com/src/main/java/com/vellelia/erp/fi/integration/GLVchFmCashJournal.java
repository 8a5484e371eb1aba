/*
 * Builds general-ledger voucher lines from a cash journal bill and saves them, or reverses an
 * existing voucher. genVoucher calls initValueBeans, which adds one header ValueData and then
 * either one line per detail row or a single counter line built from header fields. Lines that
 * carry a value string ID are expanded through AddVchByValueString before saveVoucher stores the
 * voucher. Every line gets the company, currency, rate, dates and voucher type from the bill
 * header and its FI_SetCashJournal setting.
 */
package com.vellelia.erp.fi.integration;

import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.GLVchAbstract;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EFI_CashJournal_Dtl;
import com.vellelia.erp.billentity.FI_CashJournal;
import com.vellelia.erp.billentity.FI_SetCashJournal;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.DataConstant;

import java.math.BigDecimal;
import java.util.List;

public class GLVchFmCashJournal extends GLVchAbstract {
	Long refBillID = 0L;

	public GLVchFmCashJournal(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return "FI_CashJournal";
	}

	/**
	 * Passes ID 0 to the two-argument genVoucher. Because 0 is not negative, initValueBeans loads
	 * the bill from storage instead of parsing the open document.
	 */
	public String genVoucher() throws Throwable {
		return genVoucher("FI_CashJournal", 0L);
	}

	public String genVoucher(Long billid) throws Throwable {
		return genVoucher("FI_CashJournal", billid);
	}

	public String genVoucher(Long billid, Long refBillID) throws Throwable {
		this.refBillID = refBillID;
		return genVoucher("FI_CashJournal", billid);
	}

	/**
	 * Builds a ValueBeans flagged as a reversal and as a negative posting for billid, with
	 * alternative posting date 0, and lets FIVoucher perform the reversal.
	 */
	public String reverseVoucher(String Key, Long billid, int direction) throws Throwable {
		ValueBeans valuebeans = new ValueBeans(getMidContext(), "FI_CashJournal", Key);
		valuebeans.setReversal(true, "FI_CashJournal", billid);
		valuebeans.setBillID(billid);
		valuebeans.setAlternativePostingDate(0);
		valuebeans.setIsNegativePosting(1);
		FIVoucher fiver = new FIVoucher(getMidContext());
		return fiver.reverseVoucher(valuebeans);
	}

	@Override
	public String genVoucher(String formKey, Long oid) throws Throwable {
		LogSvr.getInstance().debug("现金日记账->生成总账凭证");
		ValueBeans valuebeans = new ValueBeans(getMidContext(), "FI_CashJournal", formKey);
		initValueBeans(valuebeans, oid);
		// Only lines with a positive value string ID get entries added here. All lines still
		// travel in valuebeans to saveVoucher.
		for (ValueData vd : valuebeans.getValueDatas()) {
			if (vd.getValueStringID() > 0L) {
				this.AddVchByValueString(vd, vd.getValueStringID());
			}
		}
		String vchid = saveVoucher(valuebeans);
		// When debugging under the new designer, this throws after the voucher is saved, so the
		// caller receives an exception instead of the voucher ID.
		if (this.isDebug && DataConstant.isNewDesigner) {
			throw new Exception("调试");
		}

		return vchid;
	}

	@Override
	public void initValueBeans(ValueBeans valueBeans, Long OID) throws Throwable {
		FI_CashJournal fi_cashJournal = null;

		// A negative OID takes the bill from the rich document in the current context. Any other
		// OID loads it by ID.
		if (OID < 0L) {
			fi_cashJournal = FI_CashJournal.parseDocument(getMidContext().getRichDocument());
		} else {
			fi_cashJournal = FI_CashJournal.load(getMidContext(), OID);
		}
		valueBeans.setBillID(fi_cashJournal.getBillID());
		valueBeans.setDocumentNumber(fi_cashJournal.getDocumentNumber());

		valueBeans.setHeaderText(fi_cashJournal.getNotes());
		
		valueBeans.setSrcDataBillKey(valueBeans.getFormKey());

		// 增加表头数据 BeanDict用于单证类型确定
		addHeadValueData(fi_cashJournal, valueBeans);

		// With detail rows present, each row becomes a line. Without them, a single line is built
		// from header fields, and that path only accepts business object types D, K or B.
		if (fi_cashJournal.efi_cashJournal_Dtls().size() > 0) {
			this.addDetailValueDatas(fi_cashJournal, valueBeans);
		} else {
			this.addSingleValueData(fi_cashJournal, valueBeans);
		}
		// Runs after every ValueData has been added, so it sees the complete set.
		this.initValueStringID_T169W(valueBeans);
	}

	/**
	 * setVoucherType loads the cash journal setting on every call, which happens once per line. It
	 * throws if no voucher type is configured.
	 */
	private void fillCommonFields(ValueData vd, FI_CashJournal fi_cashJournal) throws Throwable {
		vd.setCompanyCodeID(fi_cashJournal.getCompanyCodeID());
		vd.setCurrencyID(fi_cashJournal.getCurrencyID());
		vd.setBillExchangeRate(fi_cashJournal.getChangeRate());
		vd.setDocumentDate(fi_cashJournal.getDocumentDate());
		vd.setPostingDate(fi_cashJournal.getPostingDate());
		this.setVoucherType(vd, fi_cashJournal);
	}

	private void addHeadValueData(FI_CashJournal fi_cashJournal, ValueBeans valueBeans) throws Throwable {
		ValueData vd = valueBeans.newValueData(fi_cashJournal.getBillID());
		fillCommonFields(vd, fi_cashJournal);
		vd.setTableEntity(fi_cashJournal.efi_cashJournal_Head());
		vd.setLID("IC");
		vd.setBeanDict("CJNumberID", fi_cashJournal.getCJNumberID());
		int dtlType = fi_cashJournal.getDtlType();
		vd.setBeanDict("DtlType", new Long(dtlType));
		BigDecimal tempBillMoney = BigDecimal.ZERO;
		BigDecimal tempLocalMoney = BigDecimal.ZERO;
		// DtlType 1 is a payment: the header line takes PaymentsMoney with direction -1, and the
		// counter lines take +1. Any other value is a receipt with ReceiptsMoney and the
		// directions swapped. For example, a payment of 100 gives a header line of -1 x 100 and a
		// counter line of +1 x 100.
		if (dtlType == 1) {
			tempBillMoney = fi_cashJournal.getPaymentsMoney();
			vd.setLineDirection(-1);
		} else {
			tempBillMoney = fi_cashJournal.getReceiptsMoney();
			vd.setLineDirection(1);
		}
		tempLocalMoney = fi_cashJournal.getLocalMoney();
		vd.setBillMoney(tempBillMoney);
		vd.setBillMoney_L(tempLocalMoney);
	}

	private void addDetailValueDatas(FI_CashJournal fi_cashJournal, ValueBeans valueBeans) throws Throwable {
		ValueData vd;
		int dtlType = fi_cashJournal.getDtlType();
		for (EFI_CashJournal_Dtl dtl : fi_cashJournal.efi_cashJournal_Dtls()) {
			vd = valueBeans.newValueData(dtl.getOID());
			fillCommonFields(vd, fi_cashJournal);
			vd.setTableEntity(dtl);
			vd.setBeanDict("DtlType", new Long(dtlType));
			BigDecimal tempBillMoney = BigDecimal.ZERO;
			BigDecimal tempLocalMoney = BigDecimal.ZERO;
			if (dtlType == 1) {
				tempBillMoney = dtl.getPaymentsMoney();
				vd.setLineDirection(1);
			} else {
				tempBillMoney = dtl.getReceiptsMoney();
				vd.setLineDirection(-1);
			}
			tempLocalMoney = dtl.getLocalMoney();
			vd.setBillMoney(tempBillMoney);
			vd.setBillMoney_L(tempLocalMoney);
			// The detail row's currency overrides the header currency set by fillCommonFields,
			// while the exchange rate stays the header's.
			vd.setCurrencyID(dtl.getCurrencyID());
			vd.setGLAccountID(dtl.getAccountID());
			// The transaction type picks the line ID and partner. D means customer, K means
			// vendor, and B means another cash journal, whose number replaces CJNumberID. Anything
			// else becomes an "IO" line that carries only the GL account.
			String tmpType = dtl.getTransactionType();
			if (tmpType.equalsIgnoreCase("D")) {
				vd.setLID("ID");
				vd.setCustomerID(dtl.getCustomerID());
			} else if (tmpType.equalsIgnoreCase("K")) {
				vd.setLID("IK");
				vd.setVendorID(dtl.getVendorID());
			} else if (tmpType.equalsIgnoreCase("B")) {
				vd.setLID("IC");
				vd.setBeanDict("CJNumberID", fi_cashJournal.getOtherCJNumberID());
			} else {
				vd.setLID("IO");
			}
		}
	}

	private void addSingleValueData(FI_CashJournal fi_cashJournal, ValueBeans valueBeans) throws Throwable {
		ValueData vd;
		int dtlType = fi_cashJournal.getDtlType();
		vd = valueBeans.newValueData(fi_cashJournal.getBillID());
		fillCommonFields(vd, fi_cashJournal);
		vd.setTableEntity(fi_cashJournal.efi_cashJournal_Head());
		vd.setBeanDict("DtlType", new Long(dtlType));
		BigDecimal tempBillMoney = BigDecimal.ZERO;
		BigDecimal tempLocalMoney = BigDecimal.ZERO;
		if (dtlType == 1) {
			tempBillMoney = fi_cashJournal.getPaymentsMoney();
			vd.setLineDirection(1);
		} else {
			tempBillMoney = fi_cashJournal.getReceiptsMoney();
			vd.setLineDirection(-1);
		}
		tempLocalMoney = fi_cashJournal.getLocalMoney();
		// Without detail rows, the header business object type drives the line. For B, the bill
		// amount and currency come from the other-side fields, while the local amount stays the
		// header's. Any other type throws.
		String tmpType = fi_cashJournal.getBusinessObjectType();
		if (tmpType.equalsIgnoreCase("D")) {
			vd.setLID("ID");
			vd.setCustomerID(fi_cashJournal.getHeadCustomerID());
		} else if (tmpType.equalsIgnoreCase("K")) {
			vd.setLID("IK");
			vd.setVendorID(fi_cashJournal.getHeadVenderID());
		} else if (tmpType.equalsIgnoreCase("B")) {
			vd.setLID("IC");
			tempBillMoney = fi_cashJournal.getOtherMoney();
			vd.setCurrencyID(fi_cashJournal.getOtherCurrencyID());
			vd.setBeanDict("CJNumberID", fi_cashJournal.getOtherCJNumberID());
		} else {
			throw new Exception("其它类型支出必须有明细数据");
		}
		vd.setBillMoney(tempBillMoney);
		vd.setBillMoney_L(tempLocalMoney);
	}

	/**
	 * The voucher type comes from the header business object type, not from a detail row's
	 * transaction type, together with DtlType. Each of K, D and any other type chooses between a
	 * payment and a receipt field of the setting. A value of 0 or less aborts with the setting's
	 * use code and the type.
	 */
	private void setVoucherType(ValueData vd, FI_CashJournal fi_cashJournal) throws Throwable {
		// 过账类型
		int dtlType = fi_cashJournal.getDtlType();
		// 业务对象类型
		String tmpType = fi_cashJournal.getBusinessObjectType();
		// 查找凭证类别设置
		FI_SetCashJournal sCJ = FI_SetCashJournal.load(getMidContext(), fi_cashJournal.getCJNumberID());

		// 单证所的凭证类别
		Long voucherTypeID = Long.valueOf(0L);
		if (tmpType.equalsIgnoreCase("K")) {// 转入供应商
			if (dtlType == 1) {
				voucherTypeID = sCJ.getToSupplierVoucherTypeID();
			} else {
				voucherTypeID = sCJ.getFormSupplierVoucherTypeID();
			}
		} else if (tmpType.equalsIgnoreCase("D")) {// 转入客户
			if (dtlType == 1) {
				voucherTypeID = sCJ.getToCustomerVoucherTypeID();
			} else {
				voucherTypeID = sCJ.getFromCustomerVoucherTypeID();
			}
		} else {// 其它类型
			if (dtlType == 1) {
				voucherTypeID = sCJ.getPayOrderVoucherTypeID();
			} else {
				voucherTypeID = sCJ.getGLPostingVoucherTypeID();
			}
		}
		if (voucherTypeID <= 0L) {
			throw new Exception("现金日记账" + sCJ.getUseCode() + " 过账类型 " + tmpType + "的凭证类别末定义.");
		}
		vd.setVoucherTypeID(voucherTypeID);
	}
}
