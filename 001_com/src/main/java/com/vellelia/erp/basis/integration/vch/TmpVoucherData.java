/*
 * Holds the working values for one voucher detail entry built from a ValueData: the bean key,
 * account, direction, posting key, document-currency and local-currency amounts, and tax-base
 * amounts. Several getters fill values lazily and cache them in the fields. The merge value comes
 * from MergeControl, the posting key code is loaded from its ID, and a missing amount is converted
 * from the other one through the bill exchange rate. reset() returns each mutable field to its
 * starting value and calls reset on copyVoucherProp, so one instance can be reused for the next
 * entry.
 */
package com.vellelia.erp.basis.integration.vch;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.function.MergeControl;
import com.vellelia.erp.basis.integration.valueString.CopyVoucherProp;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.yes.common.util.StringUtil;

import java.math.BigDecimal;

public class TmpVoucherData implements IIntegrationConst {
	private final ValueData valueData;

	private String beanLID = "_";

	private Long accountID = 0L;

	private int direction = 1;

	private Long postingKeyID = 0L;

	private boolean useAccountPostingKey = false;

	private String postingKeyCode = "";

	private BigDecimal vchDtlMoney = BigDecimal.ZERO;

	private BigDecimal vchDtlLocalMoney = BigDecimal.ZERO;

	private BigDecimal taxBaseMoney = BigDecimal.ZERO;

	private BigDecimal taxBaseLocalMoney = BigDecimal.ZERO;

	/**
	 * Set when the document-currency amount is given as zero while the local amount is not, so
	 * that getVchDtlMoney keeps the zero instead of converting from the local amount.
	 */
	public boolean isZeroMoney = false;

	private CopyVoucherProp copyVoucherProp = new CopyVoucherProp(); // 默认值为空值的一个对象

	/**
	 * A null value means the merge value is not computed yet; getMergeValue fills and caches it.
	 */
	private String mergeValue = null;

	public TmpVoucherData(ValueData valueData) {
		this.valueData = valueData;
	}

	/**
	 * 重置属性为默认值
	 * 
	 * @throws Throwable
	 */
	public void reset() throws Throwable {
		this.mergeValue = null;
		this.beanLID = "_";
		this.direction = 1;
		this.postingKeyID = 0L;
		this.postingKeyCode = "";
		this.useAccountPostingKey = false;
		this.accountID = 0L;
		this.vchDtlMoney = BigDecimal.ZERO;
		this.vchDtlLocalMoney = BigDecimal.ZERO;
		this.taxBaseMoney = BigDecimal.ZERO;
		this.taxBaseLocalMoney = BigDecimal.ZERO;
		this.copyVoucherProp.reset();
		this.isZeroMoney = false;
	}

	/**
	 * 单据对于集成总账规则的bean名
	 */
	public String getBean_LID() {
		return beanLID;
	}

	/**
	 * bean名,该值标识由不同的单据使用不同的集成总账规则
	 */
	public void setBean_LID(String bean_LID) {
		this.beanLID = bean_LID;
	}

	/**
	 * 合并值，将凭证合并过来的Key
	 * 
	 * @throws Throwable
	 */
	public String getMergeValue() throws Throwable {
		// A blank result from MergeControl is treated like null, so it is recomputed on every
		// call.
		if (StringUtil.isBlankOrNull(this.mergeValue)) {
			// If MergeControl throws, the field is left as an empty string rather than null.
			this.mergeValue = "";
			this.mergeValue = MergeControl.getMergeValue(this.valueData, this.valueData.getMergeFieldKeys());
		}
		return this.mergeValue;
	}

	public void setMergeValue(String mergeValue) {
		this.mergeValue = mergeValue;
	}

	/**
	 * 用于覆盖凭证集成时，记账码中的借贷标识
	 */
	public void setDirection(int direction) throws Throwable {
		this.direction = direction;
	}

	/**
	 * 记账码
	 */
	public void setPostingKeyID(Long postingKeyID) throws Throwable {
		this.postingKeyID = postingKeyID;
	}

	/**
	 * 记账码编码
	 */
	public void setPostingKeyCode(String postingKeyCode) throws Throwable {
		this.postingKeyCode = postingKeyCode;
		// A blank code stores only the code and leaves any earlier postingKeyID unchanged.
		if (!StringUtil.isBlankOrNull(postingKeyCode))
			this.setPostingKeyID(EFI_PostingKey.loader(this.valueData.getMidContext()).Code(postingKeyCode).loadNotNull().getOID());
	}

	/**
	 * 记账码是否作用在科目上
	 */
	public void setUseAccountPostingKey(boolean useAccountPostingKey) {
		this.useAccountPostingKey = useAccountPostingKey;
	}

	/**
	 * 记账码是否作用在科目上
	 */
	public boolean isUseAccountPostingKey() {
		return this.useAccountPostingKey;
	}

	/**
	 * 科目
	 */
	public void setAccountID(Long accountID) throws Throwable {
		this.accountID = accountID;
	}

	/**
	 * 分录的凭证货币的金额
	 */
	public void setVchDtlMoney(BigDecimal vchDtlMoney, BigDecimal vchDtlLocalMoney) throws Throwable {
		this.vchDtlMoney = vchDtlMoney;
		this.vchDtlLocalMoney = vchDtlLocalMoney;
		// Only reset() clears this flag. For example, (0, 100) sets it, and a later call with (50,
		// 100) leaves it set.
		if (vchDtlMoney.compareTo(BigDecimal.ZERO) == 0 && vchDtlLocalMoney.compareTo(BigDecimal.ZERO) != 0) 
			this.isZeroMoney = true;
	}

	/**
	 * 设置VchDtlLocalMoney
	 */
	public void setVchDtlLocalMoney(BigDecimal vchDtlLocalMoney) throws Throwable {
		// This setter does not touch isZeroMoney, and it does not derive the document amount.
		this.vchDtlLocalMoney = vchDtlLocalMoney;
	}

	/**
	 * 用于覆盖凭证集成时，记账码中的借贷标识
	 */
	public int getDirection() throws Throwable {
		return this.direction;
	}

	/**
	 * 记账码
	 */
	public Long getPostingKeyID() throws Throwable {
		return this.postingKeyID;
	}

	/**
	 * 记账码编码
	 */
	public String getPostingKeyCode() throws Throwable {
		// The code is loaded from the ID only when the code is blank and the ID is positive, and
		// the result is cached.
		if (StringUtil.isBlankOrNull(this.postingKeyCode) && this.getPostingKeyID() > 0)
			this.postingKeyCode = EFI_PostingKey.load(this.valueData.getMidContext(), this.getPostingKeyID()).getCode();
		return this.postingKeyCode;
	}

	/**
	 * 科目-G/L
	 */
	public Long getAccountID() throws Throwable {
		return this.accountID;
	}

	/**
	 * 返回凭证的货币的金额，未设置时按本位币金额和汇率折算
	 */

	public BigDecimal getVchDtlMoney() throws Throwable {
		// The document amount is the local amount divided by the exchange rate, to 2 decimals,
		// using the inherited RoundingMode. For example, 100.00 at rate 8 gives 12.50. The result
		// is stored, so the conversion happens once.
		if (this.vchDtlMoney.compareTo(BigDecimal.ZERO) == 0 && !this.isZeroMoney 
				&& this.vchDtlLocalMoney.compareTo(BigDecimal.ZERO) != 0)
			this.vchDtlMoney = this.vchDtlLocalMoney.divide(this.valueData.getBillExchangeRate(), 2, RoundingMode);

		return this.vchDtlMoney;
	}

	/**
	 * 返回凭证的本位币的金额，未设置时按凭证货币金额和汇率折算
	 */
	public BigDecimal getVchDtlLocalMoney() throws Throwable {
		// The local amount is the document amount times the rate, rounded half-up to 2 decimals,
		// so 12.50 at rate 8 gives 100.00. This applies only while the local amount is still zero.
		if (this.vchDtlMoney.compareTo(BigDecimal.ZERO) != 0 && this.vchDtlLocalMoney.compareTo(BigDecimal.ZERO) == 0)
			this.vchDtlLocalMoney = this.vchDtlMoney.multiply(this.valueData.getBillExchangeRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
		return this.vchDtlLocalMoney;
	}

	/**
	 * 设置分录对应的税基货币的金额，以及本位币的金额
	 * 
	 * @throws Throwable
	 */
	public void setVchDtlTaxBaseMoney(BigDecimal taxBaseMoney, BigDecimal taxBaseLocalMoney) throws Throwable {
		// Both tax-base values are stored as given; unlike the detail amounts, neither is ever
		// derived from the other.
		this.taxBaseMoney = taxBaseMoney;
		this.taxBaseLocalMoney = taxBaseLocalMoney;
	}

	/**
	 * 返回分录对应的税基货币的金额
	 */
	public BigDecimal getTaxBaseMoney() {
		return this.taxBaseMoney;
	}

	public BigDecimal getTaxBaseLocalMoney() {
		return this.taxBaseLocalMoney;
	}
}
