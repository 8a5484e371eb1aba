/*
 * Base class for transaction keys that turn one value-data record and one value-string detail line
 * into accounting voucher lines. makeVoucherDtl picks a voucher generator shared across keys
 * through the value beans' map, then lets the subclass's genVoucherDtl add lines, usually through
 * newVoucherDtlMul. That method runs a fixed sequence of sign and direction adjustments on this
 * object's direction, vchMoney and vchMoney_L before handing them to the generator. The three
 * fields are instance state changed together by flipDirection, so one key object carries its
 * amounts and direction from one line-building call to the next. The matching TransactionKey
 * record is loaded once by getCode and cached.
 */
package com.vellelia.erp.basis.integration.transactionkey;

import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transrule.ITransactionKeyRule;
import com.vellelia.erp.basis.integration.util.CopyControl;
import com.vellelia.erp.basis.integration.util.FunctionArea;
import com.vellelia.erp.basis.integration.util.ResumeControl;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGRIRClear;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMLSettle;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataPRCHG;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataStockInvoice;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_IGValueStringFilter;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.TransactionKey;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

public abstract class AbstractTransactionKey implements IBeanConst, IIntegrationConst {

	protected RichDocumentContext context;
	/**
	 * Filled on the first getTransactionKey call and reused for the life of this object.
	 */
	private TransactionKey transactionKeyCache = null;

	/**
	 * Amount in transaction currency; vchMoney_L is the first local currency amount. Both are
	 * negated with direction by flipDirection.
	 */
	protected BigDecimal vchMoney = BigDecimal.ZERO;
	protected BigDecimal vchMoney_L = BigDecimal.ZERO;

	/**
	 * Stays 1 or -1, since it changes only by multiplying by -1.
	 */
	protected int direction = 1;

	/**
	 * True only when both amounts are exactly zero; prepareVoucherData uses it to skip the
	 * reversal flip for empty amounts.
	 */
	protected Boolean isZero() {
		if (this.vchMoney.compareTo(BigDecimal.ZERO) == 0 && this.vchMoney_L.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		}
		return false;
	}

	public AbstractTransactionKey(RichDocumentContext context) {
		this.context = context;
	}

	public RichDocumentContext getMidContext() {
		return context;
	}

	public abstract String getCode();

	public Long getID() throws Throwable {
		return getTransactionKey().getOID();
	}

	public TransactionKey getTransactionKey() throws Throwable {
		if (transactionKeyCache == null) {
			transactionKeyCache = TransactionKey.loader(getMidContext()).loadByCode(getCode());
		}
		return transactionKeyCache;
	}

	/**
	 * 创建会计凭证行
	 * 
	 * @throws Throwable
	 */
	public void makeVoucherDtl(ValueData valueData, EGS_ValueStringDtl valueStringDtl) throws Throwable {
		// Copy control is set before the generator is chosen. The later steps run only when a
		// generator exists, and they act on the generator's current detail line, which is the last
		// one genVoucherDtl created.
		CopyControl.setCopyControl(valueData, valueStringDtl);
		FIVoucherGenerator fiVoucherGenerator = createVoucherGenerator(valueData, valueStringDtl);
		if (fiVoucherGenerator == null) {// 如果生成器为空,则不生成凭证行
			return;
		}
		fiVoucherGenerator.resetFIVoucherDtl();// 清空上一次的凭证行为了防止遗留上一次的凭证行数据
		genVoucherDtl(fiVoucherGenerator, valueData, valueStringDtl);
		FunctionArea.getFunctionAreaID(valueData, fiVoucherGenerator);
		FunctionArea.transFunRep(valueData.getMidContext(), fiVoucherGenerator);
		ResumeControl.copyValue(fiVoucherGenerator.getFIVoucherDtl(), valueData, valueStringDtl);
		CopyControl.copyValue(fiVoucherGenerator.getFIVoucherDtl(), valueData);
	}

	/**
	 * 通过价值字符串组织会计凭证(组织分录行)
	 * 
	 * @param fiVoucherGenerator
	 * @param valueData
	 * @param valueStringDetail
	 * @throws Throwable
	 */
	public abstract void genVoucherDtl(FIVoucherGenerator fiVoucherGenerator, ValueData valueData,
			EGS_ValueStringDtl valueStringDetail) throws Throwable;

	/**
	 * Makedirection 0 keeps the current state, 1 forces direction 1 and 2 forces -1, each by a
	 * flip that also negates the amounts. Any other value raises ABSTRACTTRANSACTIONKEY000, unlike
	 * adjustByMakeDirection, which also handles 3 and 4.
	 */
	protected void changeByMakeDirection(ValueData valueData, int makeDirection) {
		if (makeDirection == 0) {
			return;
		}
		if ((makeDirection == 1 && direction == -1) || (makeDirection == 2 && direction == 1)) {
			flipDirection();
		} else if (makeDirection != 1 && makeDirection != 2) {
			MessageFacade.throwException("ABSTRACTTRANSACTIONKEY000", new Object[] { Integer.valueOf(makeDirection) });
		}
	}

	/**
	 * For MSEG data, a non-zero only-direct value wins over the reversal flag. For example,
	 * direction 1 with only-direct -1 flips once, and the reversal-move check is then skipped.
	 */
	private void adjustMsegDirection(ValueData valueData) throws Throwable {
		if (!(valueData instanceof ValueDataMSEG)) {// MSEG的数据
			return;
		}

		ValueDataMSEG MSEGData = (ValueDataMSEG) valueData;
		if (MSEGData.isOnlyDirect() != 0) {// 指定正负
			if (MSEGData.isOnlyDirect() != direction) {
				flipDirection();
			}
			return;
		}

		if (MSEGData.getMoveInfo().getIsReversalMove()) {// 反向移动
			flipDirection();
		}
	}
	protected EFI_VoucherDtl_Entry newVoucherDtlMul(FIVoucherGenerator fiVoucherGenerator, ValueData valueData,
			EGS_ValueStringDtl valueStringDetail) throws Throwable {
		return newVoucherDtlMul(fiVoucherGenerator, valueData, valueStringDetail, false);
	}
	/**
	 * 增加发票冲销使用科目判定标识
	 * @param fiVoucherGenerator
	 * @param valueData
	 * @param valueStringDetail
	 * @param useAccountPostingKey
	 * @return
	 * @throws Throwable
	 */
	protected EFI_VoucherDtl_Entry newVoucherDtlMul(FIVoucherGenerator fiVoucherGenerator, ValueData valueData,
			EGS_ValueStringDtl valueStringDetail, boolean useAccountPostingKey) throws Throwable {
		// Without a detail line the make direction and merge ID stay 0, so no forced direction and
		// no merge grouping are passed on.
		int mkDir = 0;
		Long mergeID = 0L;
		if (valueStringDetail != null) {
			mkDir = valueStringDetail.getMakeDirection();
			mergeID = valueStringDetail.getIntegrationMergeID();
		}
		// Must come before the tmpData setters, which copy the direction and amounts as adjusted
		// here.
		prepareVoucherData(valueData, mkDir);
		setCopyValue(valueData);
		valueData.setValueStringDtlID(valueStringDetail != null ? valueStringDetail.getOID() : 0L);
		valueData.tmpData.setDirection(direction);
		valueData.tmpData.setVchDtlMoney(vchMoney, vchMoney_L);
		valueData.tmpData.setUseAccountPostingKey(useAccountPostingKey);// 发票冲销使用科目判定标识
		ITransactionKeyRule transactionKeyRule = valueData.getTransactionKeyRule();
		if (transactionKeyRule != null) {
			// The rule gets the final direction before its fallback account is read below.
			transactionKeyRule.setDirection(direction);
		}
		if (valueData.getAccountID() <= 0 && valueData.getTransactionKeyRule() != null) {// 如果从借贷订单行没有找到科目,则从默认值里面取
			Long accountID = valueData.getTransactionKeyRule().getAccountIDNotNull("");
			valueData.tmpData.setAccountID(accountID);
		}
		// 设置凭证行的共其核算遗产子分类账的默认属性（若分类账禁止该字段编辑）
		setDefaultCOAssignment(valueData);
		// The generator's current detail line is the new one from here on; the business
		// transaction and running-total steps read it, so they must follow this call.
		fiVoucherGenerator.newVoucherDtlMul(valueData, mergeID);
		setSettleBusinessTransaction(valueData, fiVoucherGenerator.getFIVoucher());
		accumulateVchMoney(fiVoucherGenerator, valueData);
		EFI_VoucherDtl_Entry fiVoucherDetail = fiVoucherGenerator.getFIVoucherDtl();
		// Links the new line back to its value string header (SOID) and detail row (OID).
		if (valueStringDetail != null && fiVoucherDetail != null) {
			fiVoucherDetail.setValueStringID(valueStringDetail.getSOID());
			fiVoucherDetail.setValueStringDtlOID(valueStringDetail.getOID());
		}
		return fiVoucherDetail;
	}

	/**
	 * 设置凭证行的共其核算遗产子分类账的默认属性（若分类账禁止该字段编辑）
	 * @param data 
	 */
	protected void setDefaultCOAssignment(ValueData data) throws Throwable {
	}

	/**
	 * Filters only MSEG data with a positive filter ID. An unknown filter always rejects,
	 * auto-only needs XAuto true, and normal-only needs XAuto false. For example, an auto-only
	 * filter on a line with XAuto false gives false.
	 */
	protected boolean getFilter(ValueData valueData, EGS_ValueStringDtl valueStringDetail) throws Throwable {
		if (valueStringDetail == null) {
			return true;
		}
		if (!(valueData instanceof ValueDataMSEG)) {
			// 不是MSEG中间表,等于不过滤
			return true;
		}
		ValueDataMSEG msegValueData = (ValueDataMSEG) valueData;
		Long filterID = valueStringDetail.getIntegrationValueStrFilterID();
		if (filterID > 0L) {
			EGS_IGValueStringFilter filter = EGS_IGValueStringFilter.load(valueData.getMidContext(), filterID);
			if (filter.getIsUnKnow() == 1) {// 未识别行,终止处理
				return false;
			}
			if (filter.getIsAutoOnly() == 1 && !msegValueData.getXAuto()) {// 自动记账行
				return false;
			}
			if (filter.getIsNormalOnly() == 1 && msegValueData.getXAuto()) {// 非自动记账行
				return false;
			}
		}
		return true;
	}

	/**
	 * Flips when vchMoney is negative, or when it is zero and the local amount is negative. For
	 * example, direction 1 with -50/-350 becomes direction -1 with 50/350.
	 */
	private void makeMoneyPositive() {
		// 如果凭证借贷方向是负数,需要转换成正数
		if (this.vchMoney.compareTo(BigDecimal.ZERO) < 0 || (this.vchMoney.compareTo(BigDecimal.ZERO) == 0 && this.vchMoney_L.compareTo(BigDecimal.ZERO) < 0)) {
			flipDirection();
		}
	}

	/**
	 * Default true makes prepareVoucherData apply the reversal flip and turn the amounts positive;
	 * subclasses can override it to keep signed amounts.
	 */
	protected boolean isNeedChangeMoneyAbs(ValueData valueData) throws Throwable {
		return true;
	}

	/**
	 * A non-zero fixed direction forces direction to that value; 0 leaves it unchanged.
	 */
	private void adjustFixDirection(ValueData valueData) {
		if (valueData.getFixDirection() != 0 && valueData.getFixDirection() != direction) {
			flipDirection();
		}
	}

	/**
	 * Codes 0 through 4: 0 no change, 1 force 1, 2 force -1, 3 make amounts positive, 4 make them
	 * negative. Any other value is ignored here without an error.
	 */
	private void adjustByMakeDirection(int makeDirection) {
		if (makeDirection == 0) {
			return;
		}
		if ((makeDirection == 1 && direction == -1) || (makeDirection == 2 && direction == 1)) {
			flipDirection();
		} else if (makeDirection == 3) {
			makeMoneyPositive();
		} else if (makeDirection == 4) {
			if (vchMoney.compareTo(BigDecimal.ZERO) > 0 || (vchMoney.compareTo(BigDecimal.ZERO) == 0 && vchMoney_L.compareTo(BigDecimal.ZERO) > 0)) {// 正数
				flipDirection();
			}
		}
	}

	/**
	 * The product of direction and each amount keeps its sign, so every flip changes only which
	 * side the amount is shown on.
	 */
	private void flipDirection() {
		direction *= -1;
		vchMoney = vchMoney.negate();
		vchMoney_L = vchMoney_L.negate();
	}

	protected abstract void setCopyValue(ValueData data) throws Throwable;

	/**
	 * Revaluation flag 0 builds a normal generator, and only MSEG data gets bean make type 1. Flag
	 * 1 returns null when posting to the current period; otherwise it sets make type 2 first and
	 * then requires, for MSEG data, a material ID above 0 and a non-zero revaluation amount. Five
	 * value data types get the "PR" generator, and other types raise 001. Any other flag value
	 * raises 002.
	 */
	private FIVoucherGenerator createVoucherGenerator(ValueData valueData, EGS_ValueStringDtl valueStringDetail)
			throws Throwable {
		FIVoucherGenerator ret = null;
		if (valueStringDetail.getIsRevaluation() == 0) {// 常规记账
			if (valueData instanceof ValueDataMSEG) {
				ret = genVoucherHead(valueData, "");
				valueData.setBeanMakeType(1);
			} else {
				ret = genVoucherHead(valueData);// 生成凭证头
			}
		} else if (valueStringDetail.getIsRevaluation() == 1) {// 估值调整
			if (!valueData.isCurPeriodPost()) {
				valueData.setBeanMakeType(2);
			} else {
				return null;
			}
			if (valueData instanceof ValueDataMSEG) {
				if (valueData.getMaterialID() <= 0) {// 物料未维护
					return null;
				}
				if (((ValueDataMSEG) valueData).getMSEG().getRevaluationMoney().compareTo(BigDecimal.ZERO) == 0) {
					return null;
				}
				ret = genVoucherHead(valueData, "PR");
			} else if (valueData instanceof ValueDataStockInvoice) {
				ret = genVoucherHead(valueData, "PR");
			} else if (valueData instanceof ValueDataPRCHG) {
				ret = genVoucherHead(valueData, "PR");
			} else if (valueData instanceof ValueDataMLSettle) {
				ret = genVoucherHead(valueData, "PR");
			} else if (valueData instanceof ValueDataGRIRClear) {
				ret = genVoucherHead(valueData, "PR");
			} else {
				MessageFacade.throwException("ABSTRACTTRANSACTIONKEY001", new Object[] {
						valueData.getValueStringCode(), Integer.valueOf(valueStringDetail.getConsecutiveCounter()) });
			}
		} else {
			MessageFacade.throwException("ABSTRACTTRANSACTIONKEY002",
					new Object[] { valueData.getValueStringCode(), valueStringDetail.getConsecutiveCounter() });
		}
		return ret;
	}

	protected final FIVoucherGenerator genVoucherHead(ValueData valueData) throws Throwable {
		return genVoucherHead(valueData, "");
	}

	/**
	 * The cache key is the voucher key, or the company code ID when the voucher key is blank, plus
	 * "_" and vchKey. For example, company code ID 12 gives "12_" for normal lines and "12_PR" for
	 * revaluation lines. A generator is opened for lines only when it is first created.
	 */
	protected static FIVoucherGenerator genVoucherHead(ValueData valueData, String vchKey) throws Throwable {
		FIVoucherGenerator fiVoucherGenerator;
		String companyCode = StringUtil.isBlankOrNull(valueData.getVoucherKey()) ? String.valueOf(valueData
				.getCompanyCodeID()) : valueData.getVoucherKey();
		String key = new StringBuilder().append(companyCode).append("_").append(vchKey).toString();
		if (valueData.getValueBeans().getVoucherGeneratorMap().containsKey(key)) {
			fiVoucherGenerator = valueData.getValueBeans().getVoucherGeneratorMap().get(key);
		} else {
			fiVoucherGenerator = new FIVoucherGenerator(valueData, vchKey);
			fiVoucherGenerator.mulVoucherDtl_Open();
			valueData.getValueBeans().getVoucherGeneratorMap().put(key, fiVoucherGenerator);
		}
		return fiVoucherGenerator;
	}

	/**
	 * Adds the last line's money, local money and direction to the running totals kept on
	 * valueData.
	 */
	private void accumulateVchMoney(FIVoucherGenerator fiVoucherGenerator, ValueData valueData) throws Throwable {
		EFI_VoucherDtl_Entry fiVoucherDetail = fiVoucherGenerator.getFIVoucherDtl();
		if (fiVoucherDetail != null) {
			valueData.addVCHMakeMoney(fiVoucherDetail.getMoney(), fiVoucherDetail.getFirstLocalCurrencyMoney(),
					fiVoucherDetail.getDirection());
		}
	}

	/**
	 * Later steps can undo earlier ones. For example, amount 100 with direction 1 on a reversal
	 * becomes -100/-1 and stays so through makeMoneyPositive. A reversal move then flips it back
	 * to 100/1, and makeDirection 2 flips it again to -100/-1.
	 */
	private void prepareVoucherData(ValueData valueData, int makeDirection) throws Throwable {
		// 如果不需要考虑借贷方向,则负数改成正数,改借贷方向
		if (isNeedChangeMoneyAbs(valueData)) {
			// 如果需要冲销借贷方向翻转
			if (valueData.isReversal() && !isZero()) {
				flipDirection();
			}
			makeMoneyPositive();
		}
		// 如果是结算返点的收入会计清帐，则凭证的借贷方向要对调
		if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG msegData = (ValueDataMSEG) valueData;
			if (msegData.getIsSettleCallBack() && msegData.getIsReversalSettle()) {
				flipDirection();
			}
		}
		if (valueData instanceof ValueDataSaleInvoice) {
			boolean isReversal = ((ValueDataSaleInvoice) valueData).isReversalLine();
			if ((isReversal)) {
				flipDirection();
			}
		}
		adjustMsegDirection(valueData);
		adjustFixDirection(valueData);
		adjustByMakeDirection(makeDirection);
	}

	/**
	 * Applies only to settlement callback MSEG data; it sets the voucher header's business
	 * transaction to the one loaded by code MLFM.
	 */
	private void setSettleBusinessTransaction(ValueData valueData, FI_Voucher fiVoucher) throws Throwable {
		if (valueData instanceof ValueDataMSEG && ((ValueDataMSEG) valueData).getIsSettleCallBack() && fiVoucher != null) {
			fiVoucher.setBusinessTransactionID(BusinessTransaction.loader(getMidContext()).Code("MLFM").load()
					.getOID());
		}
	}

	/**
	 * Filter IDs of 0 or below give an empty code without loading anything.
	 */
	protected String getValueStringFilterCode(Long filterID) throws Throwable {
		if (filterID <= 0)
			return "";
		EGS_IGValueStringFilter filter = EGS_IGValueStringFilter.load(getMidContext(), filterID);
		return filter.getCode();
	}
}
