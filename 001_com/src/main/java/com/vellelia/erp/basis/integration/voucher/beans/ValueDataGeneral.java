/*
 * Builds a voucher value line from a case-insensitive key map instead of a source bill. The
 * constructor stores the map, then loadFromMap fills the inherited fields in a fixed order: dates,
 * reversal data, company code, currency and rate, voucher type, bill money, its local amount,
 * special GL, and finally the GL account. Vendor, customer, tax code and tax money are read
 * straight from the map on each call, falling back to zero when the key is absent. The tax code
 * cannot be set, and calMoney posts nothing of its own.
 */
package com.vellelia.erp.basis.integration.voucher.beans;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.error.IGError;
import com.vellelia.erp.basis.integration.pojo.MoneyDIF;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EGS_TCodeToVoucherType;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class ValueDataGeneral extends ValueData implements IIntegrationConst {

	public ValueDataGeneral(RichDocumentContext context, ValueBeans valueBeans, String tCode,
			HashMapKeyIgnoreCase<Object> valueMap, Long companyCodeID, Long taxCodeID) throws Throwable {
		super(context, valueBeans, tCode, companyCodeID, taxCodeID);
		
		// Must be assigned before loadFromMap runs, since helpers it calls, such as
		// getStruFieldValue and initVoucherTypeID, read this field rather than the parameter.
		this.valueMap = valueMap;
		loadFromMap(valueMap);
	}
	
	private final HashMapKeyIgnoreCase<Object> valueMap;
	private void loadFromMap(HashMapKeyIgnoreCase<Object> paramMap) throws Throwable {
		Long companyCodeID = TypeConvertor.toLong(paramMap.get("CompanyCodeID"));
		// A non-positive company code stops the load before any field is set.
		if (companyCodeID <= 0L) {
			MessageFacade.throwException("VALUEDATAGENERAL000");
		}
		
		Long nowDate = ERPDateUtil.getNowDateLong();
		Long postingDate = TypeConvertor.toLong(paramMap.get("PostingDate"));
		Long documentDate =  0L;
		// With no posting date the current date is used, and the document date then defaults to
		// that posting date; for example, a map holding neither gives both the current date.
		if (postingDate == 0) {
			postingDate = nowDate;
		}
		setPostingDate(postingDate);
		
		documentDate = TypeConvertor.toLong(paramMap.get("DocumentDate"));
		if (documentDate == 0) {
			documentDate = postingDate;
		}
		setDocumentDate(documentDate);
		
		// Runs after the document date is fixed, so a reversal posting date replaces only the
		// posting date.
		initReversalInfo();
		
		setCompanyCodeID(companyCodeID);
		
		setCurrencyID(TypeConvertor.toLong(paramMap.get("CurrencyID")));
		setBillExchangeRate(TypeConvertor.toBigDecimal(paramMap.get("ExchangeRate")));
		initVoucherTypeID();
		setBillMoney(TypeConvertor.toBigDecimal(getStruFieldValue("BillMoney")));
		
		// Needs the currency, exchange rate and bill money set just above.
		calcLocalBillMoney();
		
		// Must run before loadReversalReason, which passes the special GL ID to the vendor or
		// customer account lookup.
		initSpecialGLID();
		
		loadReversalReason();
	}

	/**
	 * 科目为空时按账户类型（供应商/客户）确定总账科目
	 * 
	 * @throws Throwable
	 */
	private void loadReversalReason() throws Throwable {
		Long glAccountID = TypeConvertor.toLong(getStruFieldValue("AccountID"));
		String accountType = TypeConvertor.toString(getStruFieldValue("AccountType"));
		
		// Only a missing account with a given type is resolved: K looks up via the vendor, D via
		// the customer, case-insensitively, and only when that partner ID is positive; otherwise
		// the value read, possibly zero, is set as is.
		if (glAccountID <= 0L && !StringUtils.isBlank(accountType)) {
			boolean isVendorAcc = "K".equalsIgnoreCase(accountType);
			boolean isCustomerAcc = "D".equalsIgnoreCase(accountType);
			
			Long vendorID = this.getVendorID();
			Long customerID = this.getCustomerID();
			Long specialGLID = this.getSpecialGLID();
			Long companyCodeID = this.getCompanyCodeID();
			
			if (isVendorAcc && vendorID > 0) {
				glAccountID = AccountDeterminateProcess.getAccountID_vendorID(this.getMidContext(), specialGLID, vendorID, companyCodeID);
			} else if (isCustomerAcc && customerID > 0) {
				glAccountID = AccountDeterminateProcess.getAccountID_customerID(this.getMidContext(), specialGLID, customerID, companyCodeID);
			}
		}
		
		setGLAccountID(glAccountID);
	}

	private void calcLocalBillMoney() throws Throwable {
		// In the company's own currency the local amount equals the bill money. Otherwise bill
		// money times rate (for example, 100 × 7.1 = 710) is handed to the debit MoneyDIF for line
		// direction 1, or to the credit one for any other value, and its moved amount is taken; a
		// zero amount skips the MoneyDIF.
		if (getCurrencyID().equals(getCompanyCodeCurrencyID())) {
			setBillMoney_L(getBillMoney());
		} else {
			MoneyDIF MoneyDIF = null;
			if (getLineDirection() == 1) {
				MoneyDIF = this.getValueBeans().getDebitMoneyDIF();
			} else {
				MoneyDIF = this.getValueBeans().getCreditMoneyDIF();
			}
			BigDecimal billMoney = getBillMoney();
			BigDecimal billMoney_L = billMoney.multiply(getBillExchangeRate());
			if ((BigDecimal.ZERO.compareTo(billMoney) == 0) && (BigDecimal.ZERO.compareTo(billMoney_L) == 0)) {
				setBillMoney_L(billMoney_L);
			} else {
				MoneyDIF.setMoney_L(billMoney_L);
				setBillMoney_L(MoneyDIF.moveBillMoney().getMoneyL());
			}
		}
	}
	
	@Override
	public void calMoney() {
	}

	@Override
	public Long getVendorID() {
		if ((valueMap == null) || !valueMap.containsKey("VendorID")) {
			return 0L;
		} else {
			return TypeConvertor.toLong(valueMap.get("VendorID"));
		}
	}

	public void initVoucherTypeID() throws Throwable {
		Long voucherTypeID1 = TypeConvertor.toLong(valueMap.get("VoucherTypeID"));
		// A non-positive voucher type in the map is looked up through the transaction code of this
		// form key; if that code or its voucher-type mapping is missing, the value read is kept.
		if (voucherTypeID1 <= 0L) {
			Long voucherTypeID2 = 0L;
			EGS_TCode eGS_TCode = EGS_TCode.loader(getMidContext()).Code(getFormKey()).load();
			if (null != eGS_TCode) {
				EGS_TCodeToVoucherType eGS_TCodeToVoucherType = EGS_TCodeToVoucherType.loader(getMidContext()).TCodeID(eGS_TCode.getOID()).load();
				if (null != eGS_TCodeToVoucherType) {
					voucherTypeID2 = eGS_TCodeToVoucherType.getVoucherTypeID();
					voucherTypeID1 = voucherTypeID2;
				} 
			}
		}

		setVoucherTypeID(voucherTypeID1);
	}
	
	public void initSpecialGLID() throws Throwable {
		// Without the key, the inherited special GL ID is left untouched.
		if (valueMap == null || valueMap.containsKey("SpecialGLID") == false) {
			return;
		}
		
		Long specialGLID = TypeConvertor.toLong(getStruFieldValue("SpecialGLID"));
		setSpecialGLID(specialGLID);
	}
	
	@Override
	public Long getCustomerID() {
		if ((valueMap == null) || !valueMap.containsKey("CustomerID")) {
			return 0L;
		} else {
			return TypeConvertor.toLong(valueMap.get("CustomerID"));
		}
	}

	@Override
	public void setTaxCodeID(Long taxCodeID) {
		MessageFacade.throwException("VALUEDATAGENERAL001");
	}

	@Override
	public Long getTaxCodeID() {
		if ((valueMap == null) || !valueMap.containsKey("TaxCodeID")) {
			return 0L;
		} else {
			return TypeConvertor.toLong((valueMap.get("TaxCodeID")));
		}
	}
	
	public BigDecimal getTaxMoney() {
		if ((valueMap == null) || !valueMap.containsKey("TaxMoney")) {
			return BigDecimal.ZERO;
		} else {
			return TypeConvertor.toBigDecimal((valueMap.get("TaxMoney")));
		}
	}
	
	/**
	 * Unlike calcLocalBillMoney, uses the general MoneyDIF whatever the line direction; in the
	 * company currency the map's tax money is returned unconverted.
	 */
	public BigDecimal getTaxMoney_L() throws Throwable {
		MoneyDIF MoneyDIF =  getValueBeans().getMoneyDIF();
		if (getCurrencyID().equals(getCompanyCodeCurrencyID())) {
			return getTaxMoney();
		} else {
			MoneyDIF.setMoney_L(getTaxMoney().multiply(getBillExchangeRate()));
			return MoneyDIF.moveBillMoney().getMoneyL();
		}
	}
	
	public Object getStruFieldValue(String fieldName) {
		// A missing key and a key mapped to null both yield null.
		if (!valueMap.containsKey(fieldName)) {
			return null;
		} else {
			return valueMap.get(fieldName);
		}
	}

	public Boolean moveValue_Have(String key) {
		return valueMap.containsKey(key);
	}
	
	public void moveValue_Add(String key, Object value) {
		// Adds only absent keys, so an existing entry, even one holding null, is never
		// overwritten.
		if (moveValue_Have(key) == false) {
			valueMap.put(key, value);
		}
	}

	@Override
	public int getLineDirection() {
		int direction = TypeConvertor.toInteger(valueMap.get("LineDirection"));
		// 未指定方向时按借方处理
		if (direction == 0) {
			direction =  1;
		}
		
		return direction;
	}
	
	public void initReversalInfo() throws Throwable {
		Long reversalDocumentSOID = TypeConvertor.toLong(valueMap.get("ReversalDocumentSOID"));
		// Only a positive ReversalDocumentSOID marks the line as a reversal. A blank
		// ReversalFormKey falls back to this line's own form key, and a zero reversal posting date
		// keeps the posting date already set.
		if (reversalDocumentSOID > 0) {
			Long reversalReasonID = TypeConvertor.toLong(valueMap.get("ReversalReasonID"));
			String reversalFormKey = TypeConvertor.toString(valueMap.get("ReversalFormKey"));
			Long reversalPostingDate = TypeConvertor.toLong(valueMap.get("ReversalPostingDate"));

			if (StringUtil.isBlankOrNull(reversalFormKey)) {
				reversalFormKey = this.getFormKey();
			}

			if (reversalPostingDate > 0) {
				this.setPostingDate(reversalPostingDate);
			}

			this.setReversalReasonID(reversalReasonID);
			this.setReversal(reversalFormKey, reversalDocumentSOID, 0L);
			CommonIntegration.checkFIVoucherIsClear(this.getMidContext(), this);
		}
	}
	
	@Override
	public String toString(boolean detail) {
		StringBuilder infoEntity = new StringBuilder(4096);
		// Any failure while formatting is logged and the text gathered so far is returned, so this
		// method does not throw.
		try {
			/* 通用信息 */
			infoEntity.append(" 价值串").append("=").append(this.getValueStringCode());
			infoEntity.append(" 原币金额").append("=").append(this.getBeanMoney("BillMoney"));
			infoEntity.append(" 本币金额").append("=").append(this.getBeanMoney("BillMoneyL"));
			infoEntity.append(" 冲销单据Key").append("=").append(this.getReversalKey());
			IGError.AddVendorError(getMidContext(), infoEntity, this.getVendorID(), detail);
			IGError.AddCustomerError(getMidContext(), infoEntity, this.getCustomerID(), detail);
			infoEntity.append(" 行标识:").append("=").append(this.getBillDtlID());
			infoEntity.append(super.toString(detail));
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}

		return infoEntity.toString();
	}

	@Override
	public String toString() {
		return this.toString(true);
	}
}
