/*
 * Builds the value-string data for a generic posting from a key/value map supplied by the caller.
 * The constructor stores the map and fills the inherited fields in a fixed order: reversal info,
 * company code, currency and rate, dates, voucher type, bill money, local money, special GL and
 * account. Later getters for vendor, customer, tax code, tax money and line direction read the map
 * on each call and fall back to 0 or 1. calMoney sets no amounts, and toString(boolean) assembles
 * error or warning text from these values.
 */
package com.vellelia.erp.basis.integration.valueString;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.para.IGError;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EGS_TCodeToVoucherType;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

/** <pre>
 * 特性说明：代表通用对象的价值串关联数据对象，继承自ValueData，ValueData的特性已在ValueData类处理。
 * 构造函数：ValueDataGeneral(ValueBeans valueBeans, HashMapKeyIgnoreCase<Object> dataMap, Long billID)；
 * 结构字段：dataMap：价值串的信息，价值串要取的信息需要在该对象中找。
 * </pre>
*/
public class ValueDataGeneral extends ValueData implements IIntegrationConst {
	private HashMapKeyIgnoreCase<Object> dataMap;// 价值串取数用的数据

	/** 
	 * 对象初始化，从数据Map中初始化公司代码ID、货币、日期等基本属性。
	 */
	public ValueDataGeneral(ValueBeans valueBeans, HashMapKeyIgnoreCase<Object> dataMap, Long billID) throws Throwable {
		super(valueBeans, billID);
		// The map must be assigned before initFromMap runs, because the helper methods it calls
		// read this.dataMap rather than the parameter.
		this.dataMap = dataMap;
		initFromMap(dataMap);
	}
	
	/** <pre>
	 * 特性说明：初始化函数：从相关数据Map中取常用的基础数据；公司代码ID不能为空
	 * </pre> */
	private void initFromMap(HashMapKeyIgnoreCase<Object> dataMap0) throws Throwable {
		Long companyCodeID = TypeConvertor.toLong(dataMap0.get("CompanyCodeID"));
		// A company code that converts to zero or a negative value is rejected before any field is
		// set.
		if (companyCodeID <= 0) {
			throw new Exception("公司代码不能为空");
		}
		
		// 冲销信息
		initReversalInfo();
		
		setCompanyCodeID(companyCodeID);
		setCurrencyID(TypeConvertor.toLong(dataMap0.get("CurrencyID")));
		setBillExchangeRate(TypeConvertor.toBigDecimal(dataMap0.get("ExchangeRate")));
		
		Long nowDate = ERPDateUtil.getNowDateLong();
		Long postingDate0 = TypeConvertor.toLong(dataMap0.get("PostingDate"));
		// A posting date of 0 becomes today's date. A document date of 0 then copies the posting
		// date just set, so both can end up as today.
		setPostingDate(postingDate0 == 0 ? nowDate : postingDate0);
		Long documentDate0 = TypeConvertor.toLong(dataMap0.get("DocumentDate"));
		setDocumentDate(documentDate0 == 0 ? getPostingDate() : documentDate0);
		
		initVoucherTypeID();
		setBillMoney(TypeConvertor.toBigDecimal(this.getStruFieldValue("BillMoney")));
		
		// 根据原币计算本位币金额
		this.loadReversalReason();
		
		initSpecialGLID();
		setGLAccountID(TypeConvertor.toLong(this.getStruFieldValue("AccountID")));
	}

	/**
	 * 描述：根据原币计算本位币金额
	 */
	private void loadReversalReason() throws Throwable {
		MoneyDIF moneyDIF = this.getValueBeans().getMoneyDIF();
		// Same currency as the company code means no conversion. Otherwise, for example, 100 at
		// rate 7.1 gives 710, which is handed to the shared MoneyDIF with the line direction.
		// Whatever its moveBillMoney result reports as the local amount is stored.
		if (this.getCurrencyID().equals(getCompanyCodeCurrencyID())) {
			this.setBillMoney_L(this.getBillMoney());
		} else {
			BigDecimal money_L = this.getBillMoney().multiply(this.getBillExchangeRate());
			moneyDIF.setMoney_L(getLineDirection(), money_L);
			this.setBillMoney_L(moneyDIF.moveBillMoney().getMoneyL());
		}
	}
	
	/** 
	 * 供应商ID，父类方法，重载实现 
	 */ 
	@Override
	public Long getVendorID() throws Throwable {
		// A missing VendorID key yields 0 rather than a converted null.
		if (this.dataMap != null && this.dataMap.containsKey("VendorID")) {
			return TypeConvertor.toLong(this.dataMap.get("VendorID"));// 供应商ID
		}
		return 0L;
	}
	
	/**
	 * 描述： 凭证类型ID，未传递时按事务码取
	 * @throws Throwable 
	 */
	public void initVoucherTypeID() throws Throwable {
		Long voucherTypeID = TypeConvertor.toLong(this.dataMap.get("VoucherTypeID"));
		// Only a nonpositive voucher type triggers the lookup by the form key's transaction code
		// and its voucher-type mapping. If either record is missing, the original nonpositive
		// value is stored.
		if (voucherTypeID <= 0) {
			EGS_TCode eGS_TCode = EGS_TCode.loader(getMidContext()).Code(getFormKey()).load();
			if (null != eGS_TCode) {
				EGS_TCodeToVoucherType eGS_TCodeToVoucherType = EGS_TCodeToVoucherType.loader(getMidContext()).TCodeID(eGS_TCode.getOID()).load();
				if (null != eGS_TCodeToVoucherType) {
					voucherTypeID = eGS_TCodeToVoucherType.getVoucherTypeID();
				}
			}
		}
		setVoucherTypeID(voucherTypeID);// 凭证类型ID
	}
	
	/**
	 *
	 * 描述：特殊总账ID
	 */
	public void initSpecialGLID() throws Throwable {
		// Without a SpecialGLID key the inherited special GL value is left untouched.
		if (this.dataMap != null && this.dataMap.containsKey("SpecialGLID")) {
			setSpecialGLID(TypeConvertor.toLong(this.getStruFieldValue("SpecialGLID")));
		}
	}

	/** 
	 * 客户ID，父类方法，重载实现 
	 */ 
	@Override
	public Long getCustomerID() throws Throwable {
		if (this.dataMap != null && this.dataMap.containsKey("CustomerID")) {
			return TypeConvertor.toLong(this.dataMap.get("CustomerID"));// 客户ID
		}
		return 0L;
	}
	
	/** 
	 * 税码ID，结构部分数据不支持设置
	 * 父类方法，重载实现
	 */
	@Override
	public void setTaxCodeID(Long taxCodeID) throws Throwable { 
		// The tax code can only come from the map's TaxCodeID key; setting it always throws.
		throw new Exception("结构部分数据不支持setTaxCodeID方法");
	}
	
	@Override
	public Long getTaxCodeID() throws Throwable {
		return dataMap != null && dataMap.containsKey("TaxCodeID") ? TypeConvertor.toLong(dataMap.get("TaxCodeID")) : 0L;
	}
	
	/** 
	 * 税额，从数据Map中取，没有传递时为0
	 */
	public BigDecimal getTaxMoney() throws Throwable {
		return dataMap != null && dataMap.containsKey("TaxMoney") ? TypeConvertor.toBigDecimal(dataMap.get("TaxMoney")) : BigDecimal.ZERO;
	}
	
	/** 
	 * 本币税额，货币与公司代码本位币不同时按汇率换算
	 */
	public BigDecimal getTaxMoney_L() throws Throwable {
		// Uses the same conversion as the bill money, but returns the local tax amount instead of
		// storing it. Each call recomputes it from TaxMoney.
		MoneyDIF moneyDIF = this.getValueBeans().getMoneyDIF();
		if (this.getCurrencyID().equals(getCompanyCodeCurrencyID())) {
			return this.getTaxMoney();
		}
		BigDecimal money_L = this.getTaxMoney().multiply(this.getBillExchangeRate());
		moneyDIF.setMoney_L(getLineDirection(), money_L);
		return moneyDIF.moveBillMoney().getMoneyL();
	}

	/** <p>
	 * 特性说明：为占位用空函数
	 * </p> */
	@Override
	public void calMoney() throws Throwable {
	}

	public Object getStruFieldValue(String field) {
		if (this.dataMap.containsKey(field)) {
			return this.dataMap.get(field);
		}
		return null;
	}

	public Boolean moveValue_Have(String key) {
		return this.dataMap.containsKey(key);
	}

	public void moveValue_Add(String key, Object value) {
		// Existing keys are never overwritten. Adding a key that is already present leaves its
		// first value in place.
		if (!this.moveValue_Have(key)) {
			this.dataMap.put(key, value);
		}
	}

	/**
	 * 行方向，未传递时为1
	 */
	@Override
	public int getLineDirection() {
		int change = TypeConvertor.toInteger(this.dataMap.get("LineDirection"));
		// Zero becomes 1; any other value, such as -1, is returned unchanged.
		return change == 0 ? 1 : change;
	}
	
	/** <p>
	 * 特性说明：从数据Map中取冲销单据ID、冲销原因及冲销单据Key，设置冲销信息
	 * </p> */
	public void initReversalInfo() throws Throwable {
		Long beReversedBillID = TypeConvertor.toLong(this.dataMap.get("ReversalBillID"));
		// Reversal data is applied only when ReversalBillID is positive. The same reason and key
		// are written to both the shared ValueBeans and this object.
		if (beReversedBillID > 0L) {
			Long beReversedReasonID = TypeConvertor.toLong(this.dataMap.get("ReversalReasonID"));
			String beReversedKey =  TypeConvertor.toString(this.dataMap.get("ReversalBillKey"));
			if(StringUtil.isBlankOrNull(beReversedKey)){
				beReversedKey = getFormKey();//默认使用当前单据Key
			}
			this.getValueBeans().setReversal(true, beReversedKey, beReversedBillID);
			this.getValueBeans().setReversalReasonID(beReversedReasonID);//冲销原因
			this.setReversalReasonID(beReversedReasonID);
			this.setReversal(beReversedBillID, 0L);
			this.setReversalKey(beReversedKey);
		}
	}

	/** 
	 * 组装错误|警告信息
	 */
	@Override
	public String toString(boolean noFormal) {
		StringBuilder buffer = new StringBuilder(4096);
		// Parts are appended in order: value string, both amounts, reversal key, vendor and
		// customer details, line ID, then the superclass text. Any Throwable is printed and the
		// text built so far is still returned.
		try {
			buffer.append(" 价值串").append("=").append(getValueStringCode());
			buffer.append(" 原币金额").append("=").append(this.getBeanMoney("BillMoney"));
			buffer.append(" 本币金额").append("=").append(this.getBeanMoney("BillMoneyL"));
			buffer.append(" 冲销单据Key").append("=").append(this.getReversalKey());
			IGError.AddVendorError(getMidContext(), buffer, this.getVendorID(), noFormal);
			IGError.AddCustomerError(getMidContext(), buffer, this.getCustomerID(), noFormal);
			buffer.append(" 行标识:").append("=").append(this.getBillDtlID());
			buffer.append(super.toString(noFormal));
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return buffer.toString();
	}
	
	/** 
	 * 组装错误信息
	 */ 
	@Override
	public String toString() {
		// The no-argument form always passes true for noFormal.
		return this.toString(true);
	}
}
