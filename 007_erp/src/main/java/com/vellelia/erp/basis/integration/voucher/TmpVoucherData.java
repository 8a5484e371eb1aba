/*
 * Collects the working values of one generated voucher line for a given ValueData: account,
 * direction, posting key, document and local amounts, tax base amounts and a lazily computed merge
 * key. The posting-key ID and code are kept in step through lookups. Setting a non-blank code
 * loads its ID, and reading a blank code while the ID is positive loads the code. The amount
 * getters fill a zero amount from the other currency using the bill exchange rate of the
 * ValueData. reset returns every field except the ValueData to its starting value, so the object
 * can be reused for the next line.
 */
package com.vellelia.erp.basis.integration.voucher;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.util.MergeControl;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.yes.common.util.StringUtil;

import java.math.BigDecimal;

public class TmpVoucherData implements IIntegrationConst {
	/**
	 * Supplies the context, the exchange rate and the merge field keys that the lazy getters use;
	 * it is fixed for the life of the object.
	 */
	private final ValueData valueData; 
	private String beanLid = "_";
	private Long accountID = 0L;
	// 金额方向
	private int direction = 1; //1为增加  -1为减少
	private Long postingKeyID = 0L;
	private boolean useAccountPostingKey = false;
	private String postingKeyCode = "";
	// 凭证金额
	private BigDecimal vchDtlMoney = BigDecimal.ZERO;
	private BigDecimal vchDtlLocalMoney = BigDecimal.ZERO;
	
	private BigDecimal taxBaseMoney = BigDecimal.ZERO;
	private BigDecimal taxBaseLocalMoney = BigDecimal.ZERO;

	//行项目金额为0，但需要带出本位币金额标志
	public boolean isZeroMoney = false;
	
	// 合并信息
	private String mergeValue = null;
	
	public TmpVoucherData(ValueData valueData) {
		this.valueData = valueData;
	}
	
	public void reset() {
		this.mergeValue = null;
		this.beanLid = "_";
		this.direction = 1;
		this.postingKeyID = 0L;
		this.postingKeyCode = "";
		this.useAccountPostingKey = false;
		this.accountID = 0L;
		this.vchDtlMoney = BigDecimal.ZERO;
		this.vchDtlLocalMoney = BigDecimal.ZERO;
		this.taxBaseMoney = BigDecimal.ZERO;
		this.taxBaseLocalMoney = BigDecimal.ZERO;
		this.isZeroMoney = false;
	}
	
	public String getBean_LID() {
		return beanLid;
	}

	public void setBean_LID(String beanLid) {
		this.beanLid = beanLid;
	}

	/**
	 * Computes the merge key from the merge field keys of the ValueData on the first call and
	 * caches it; a blank result is computed again on each later call.
	 */
	public String getMergeValue() throws Throwable {
		if (StringUtil.isBlankOrNull(this.mergeValue)) {
			this.mergeValue = "";
			this.mergeValue = MergeControl.getMergeValue(valueData, valueData.getMergeFieldKeys());
		}
		return mergeValue;
	}

	public void setMergeValue(String mergeValue) {
		this.mergeValue = mergeValue;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setPostingKeyID(Long postingKeyID) {
		this.postingKeyID = postingKeyID;
	}

	public void setPostingKeyCode(String postingKeyCode) throws Throwable {
		this.postingKeyCode = postingKeyCode;
		if (!StringUtil.isBlankOrNull(postingKeyCode)) {
			// The ID is looked up by code in the context of the ValueData; a blank code leaves the
			// current ID as it was.
			this.setPostingKeyID(EFI_PostingKey.loader(this.valueData.getMidContext()).Code(postingKeyCode).loadNotNull().getOID());
		}
	}

	public void setUseAccountPostingKey(boolean useAccountPostingKey) {
		this.useAccountPostingKey = useAccountPostingKey;
	}
	
	public boolean isUseAccountPostingKey() {
		return this.useAccountPostingKey;
	}

	public void setAccountID(Long accountID) {
		this.accountID = accountID;
	}

	public void setVchDtlMoney(BigDecimal vchDtlMoney, BigDecimal vchDtlLocalMoney) {
		this.vchDtlMoney = vchDtlMoney;
		this.vchDtlLocalMoney = vchDtlLocalMoney;
		
		// Flags a line whose document amount is zero but whose local amount is not, such as 0 and
		// 5.00, so getVchDtlMoney keeps the zero instead of deriving it from the local amount.
		if (vchDtlMoney.compareTo(BigDecimal.ZERO) == 0 && vchDtlLocalMoney.compareTo(BigDecimal.ZERO) != 0) {
			this.isZeroMoney = true;
		}
	}

	/**
	 * Changes only the local amount and leaves isZeroMoney as it is.
	 */
	public void setVchDtlLocalMoney(BigDecimal vchDtlLocalMoney) {
		this.vchDtlLocalMoney = vchDtlLocalMoney;
	}
	
	public int getDirection() {
		return this.direction;
	}

	public Long getPostingKeyID() {
		return this.postingKeyID;
	}

	public String getPostingKeyCode() throws Throwable {
		// The code is loaded once from a positive ID and stored, so later calls skip the lookup.
		if (StringUtil.isBlankOrNull(this.postingKeyCode) && this.getPostingKeyID() > 0) {
			this.postingKeyCode = EFI_PostingKey.load(this.valueData.getMidContext(), this.getPostingKeyID()).getCode();
		}
		return this.postingKeyCode;
	}

	public Long getAccountID() {
		return this.accountID;
	}

	public BigDecimal getVchDtlMoney() throws Throwable {
		// A zero document amount that isn't flagged and has a non-zero local amount is derived as
		// local divided by the bill exchange rate, at two decimals, and stored; for example 70.00
		// at rate 7 gives 10.00.
		if (vchDtlMoney.compareTo(BigDecimal.ZERO) == 0 && !isZeroMoney && vchDtlLocalMoney.compareTo(BigDecimal.ZERO) != 0) {
			vchDtlMoney = vchDtlLocalMoney.divide(valueData.getBillExchangeRate(), 2, RoundingMode);
		} 
		return vchDtlMoney;
	}

	public BigDecimal getVchDtlLocalMoney() throws Throwable {
		// 本位币金额为0时，按单据汇率由凭证金额折算
		if (vchDtlMoney.compareTo(BigDecimal.ZERO) != 0 && vchDtlLocalMoney.compareTo(BigDecimal.ZERO) == 0) {
			// For example, 10.00 at rate 6.5 gives 65.00, rounded half-up to two decimals; the
			// result is stored, so later calls return it directly.
			vchDtlLocalMoney = vchDtlMoney.multiply(valueData.getBillExchangeRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
		} 
		return vchDtlLocalMoney;
	}
	
	public void setVchDtlTaxBaseMoney(BigDecimal taxBaseMoney, BigDecimal taxBaseLocalMoney) {
		this.taxBaseMoney = taxBaseMoney;
		this.taxBaseLocalMoney = taxBaseLocalMoney;
	}

	public BigDecimal getTaxBaseMoney() {
		return taxBaseMoney;
	}

	public BigDecimal getTaxBaseLocalMoney() {
		return taxBaseLocalMoney;
	}	
}
