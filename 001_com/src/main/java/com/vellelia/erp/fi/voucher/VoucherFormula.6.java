package com.vellelia.erp.fi.voucher;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.BK_ProfitCenter;
import com.vellelia.erp.billentity.EFI_CashItem;
import com.vellelia.erp.billentity.EFI_Segment;
import com.vellelia.erp.billentity.EFI_UserToleranceGroup;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.cashflow.CashFlowFormula;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherFormula extends EntityContextAction {
	private Map<String, String> stringCache;

	// 检查凭证平衡性
	private void checkVoucherBalance(FI_Voucher fi_Voucher) throws Throwable {
		// Vouchers with a status below 1 get no checks at all, and their stored totals are left
		// untouched.
		int status = fi_Voucher.getStatus();
		if (status < 1) {
			return;
		}
		boolean currencySame = true;
		List<EFI_VoucherDtl_Entry> entrys = fi_Voucher.efi_voucherDtl_Entrys();

		HashMap<Long, BigDecimal> profitCenterDebitMoney = null;
		HashMap<Long, BigDecimal> profitCenterCreditMoney = null;
		HashMap<Long, BigDecimal> segmentDebitMoney = null;
		HashMap<Long, BigDecimal> segmentCreditMoney = null;
		HashMap<Long, BigDecimal> profitCenterDebitLocalMoney1 = null;
		HashMap<Long, BigDecimal> profitCenterCreditLocalMoney1 = null;
		HashMap<Long, BigDecimal> segmentDebitLocalMoney1 = null;
		HashMap<Long, BigDecimal> segmentCreditLocalMoney1 = null;
		HashMap<Long, BigDecimal> profitCenterDebitLocalMoney2 = null;
		HashMap<Long, BigDecimal> profitCenterCreditLocalMoney2 = null;
		HashMap<Long, BigDecimal> segmentDebitLocalMoney2 = null;
		HashMap<Long, BigDecimal> segmentCreditLocalMoney2 = null;
		HashMap<Long, BigDecimal> profitCenterDebitLocalMoney3 = null;
		HashMap<Long, BigDecimal> profitCenterCreditLocalMoney3 = null;
		HashMap<Long, BigDecimal> segmentDebitLocalMoney3 = null;
		HashMap<Long, BigDecimal> segmentCreditLocalMoney3 = null;
		Long companyCodeID = fi_Voucher.getCompanyCodeID();
		// The company code is loaded once, and its profit center and segment indicators decide
		// both the per-line accumulation and the final checks below.
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		BigDecimal sumDebit = BigDecimal.ZERO;// 原币借方余额
		BigDecimal sumCredit = BigDecimal.ZERO;// 原币贷方余额
		BigDecimal sumLocalDebit1 = BigDecimal.ZERO;// 本币借方余额
		BigDecimal sumLocalCredit1 = BigDecimal.ZERO;// 本币贷方余额
		BigDecimal sumLocalDebit2 = BigDecimal.ZERO;// 第二本币借方余额
		BigDecimal sumLocalCredit2 = BigDecimal.ZERO;// 第二本币贷方余额
		BigDecimal sumLocalDebit3 = BigDecimal.ZERO;// 第三本币借方余额
		BigDecimal sumLocalCredit3 = BigDecimal.ZERO;// 第三本币贷方余额

		BigDecimal cashAmount = BigDecimal.ZERO;
		BigDecimal otherAmount = BigDecimal.ZERO;

		Long lastItemCurrencyID = 0L;

		CashFlowFormula cashFlowFromula = new CashFlowFormula(this.getMidContext());
		// These are the accounts that count as cash for this company code. Any line posting to one
		// of them marks the voucher as touching cash.
		List<Long> cashAccountIDs = cashFlowFromula.getAccountIDByAccountAndCashItem(companyCodeID);
		boolean hasCashAccount = false;
		for (int index = 0; index < entrys.size(); index++) {
			EFI_VoucherDtl_Entry entry = entrys.get(index);
			int direction = entry.getDirection();
			BigDecimal money = entry.getMoney();
			BigDecimal localMoney1 = entry.getFirstLocalCurrencyMoney();
			BigDecimal localMoney2 = entry.getSecondLocalCurrencyMoney();
			BigDecimal localMoney3 = entry.getThirdLocalCurrencyMoney();
			// Direction 1 counts as debit and -1 as credit. A line with any other direction adds
			// to neither voucher total.
			sumDebit = sumDebit.add(direction == 1 ? money : BigDecimal.ZERO);
			sumCredit = sumCredit.add(direction == -1 ? money : BigDecimal.ZERO);
			sumLocalDebit1 = sumLocalDebit1.add(direction == 1 ? localMoney1 : BigDecimal.ZERO);
			sumLocalCredit1 = sumLocalCredit1.add(direction == -1 ? localMoney1 : BigDecimal.ZERO);
			sumLocalDebit2 = sumLocalDebit2.add(direction == 1 ? localMoney2 : BigDecimal.ZERO);
			sumLocalCredit2 = sumLocalCredit2.add(direction == -1 ? localMoney2 : BigDecimal.ZERO);
			sumLocalDebit3 = sumLocalDebit3.add(direction == 1 ? localMoney3 : BigDecimal.ZERO);
			sumLocalCredit3 = sumLocalCredit3.add(direction == -1 ? localMoney3 : BigDecimal.ZERO);

			// 按利润中心检查余额
			if (bk_CompanyCode.getIsProfitCenterIndicator() == 1 &&
					fi_Voucher.getIsGenByBusiness() == 0) {// 必须是启用利润中心会计的才检查余额
				Long profitCenterID = entry.getProfitCenterID();
				if (direction == 1) {// 借方
					// The four maps for one side are created together on that side's first line,
					// so they always hold the same keys. accumulateAmounts relies on this when it
					// reads the three local-currency maps after checking only the first.
					if (profitCenterDebitMoney == null) {
						profitCenterDebitMoney = new HashMap<Long, BigDecimal>();
						profitCenterDebitLocalMoney1 = new HashMap<Long, BigDecimal>();
						profitCenterDebitLocalMoney2 = new HashMap<Long, BigDecimal>();
						profitCenterDebitLocalMoney3 = new HashMap<Long, BigDecimal>();
					}
					accumulateAmounts(profitCenterID,
							profitCenterDebitMoney, profitCenterDebitLocalMoney1,
							profitCenterDebitLocalMoney2, profitCenterDebitLocalMoney3, money,
							localMoney1, localMoney2, localMoney3);
				} else {
					if (profitCenterCreditMoney == null) {
						profitCenterCreditMoney = new HashMap<Long, BigDecimal>();
						profitCenterCreditLocalMoney1 = new HashMap<Long, BigDecimal>();
						profitCenterCreditLocalMoney2 = new HashMap<Long, BigDecimal>();
						profitCenterCreditLocalMoney3 = new HashMap<Long, BigDecimal>();
					}
					accumulateAmounts(profitCenterID,
							profitCenterCreditMoney, profitCenterCreditLocalMoney1,
							profitCenterCreditLocalMoney2, profitCenterCreditLocalMoney3, money,
							localMoney1, localMoney2, localMoney3);
				}
			}
			// 按段检查余额
			if (bk_CompanyCode.getIsSegmentIndicator() == 1 &&
					fi_Voucher.getIsGenByBusiness() == 0) {// 必须是启用段会计的才检查余额
				Long segmentID = entry.getSegmentID();
				if (direction == 1) {// 借方
					if (segmentDebitMoney == null) {
						segmentDebitMoney = new HashMap<Long, BigDecimal>();
						segmentDebitLocalMoney1 = new HashMap<Long, BigDecimal>();
						segmentDebitLocalMoney2 = new HashMap<Long, BigDecimal>();
						segmentDebitLocalMoney3 = new HashMap<Long, BigDecimal>();
					}
					accumulateAmounts(segmentID,
							segmentDebitMoney, segmentDebitLocalMoney1,
							segmentDebitLocalMoney2, segmentDebitLocalMoney3, money,
							localMoney1, localMoney2, localMoney3);
				} else {
					if (segmentCreditMoney == null) {
						segmentCreditMoney = new HashMap<Long, BigDecimal>();
						segmentCreditLocalMoney1 = new HashMap<Long, BigDecimal>();
						segmentCreditLocalMoney2 = new HashMap<Long, BigDecimal>();
						segmentCreditLocalMoney3 = new HashMap<Long, BigDecimal>();
					}
					accumulateAmounts(segmentID,
							segmentCreditMoney, segmentCreditLocalMoney1,
							segmentCreditLocalMoney2, segmentCreditLocalMoney3, money,
							localMoney1, localMoney2, localMoney3);
				}
			}

			// 检查货币是否相同
			Long itemCurrencyID = entry.getItemCurrencyID();
			// Currency sameness compares each line with the line before it, so any change of item
			// currency clears the flag for good. While lastItemCurrencyID is still 0 there is
			// nothing to compare, so the first line never clears it. When currencies differ,
			// original-currency amounts cannot be added up meaningfully, so the original-currency
			// checks are skipped for the voucher, each profit center and each segment.
			if (currencySame && lastItemCurrencyID > 0 && !itemCurrencyID.equals(lastItemCurrencyID)) {
				currencySame = false;
			}
			lastItemCurrencyID = itemCurrencyID;

			// 检查现金及现金等价物
			if (!hasCashAccount && cashAccountIDs.contains(entry.getAccountID())) {
				hasCashAccount = true;
			}
			Long cashFlowItemID = entry.getCashFlowItemID();
			// Only lines with a cash flow item take part in the cash-flow check. Amounts are
			// signed by direction in the first local currency. Type 1 items add to cashAmount and
			// all others to otherAmount. For example, a cash item debited 100 and another item
			// credited 100 give 100 + (-100) = 0, which balances.
			if (cashFlowItemID > 0) {
				EFI_CashItem item = EFI_CashItem.load(this.getMidContext(), cashFlowItemID);
				if (item.getItemType() == 1) {
					cashAmount = cashAmount.add(direction == 1 ? localMoney1 : localMoney1.negate());
				} else {
					otherAmount = otherAmount.add(direction == 1 ? localMoney1 : localMoney1.negate());
				}
			}
		}
		// 检查原币余额
		if (currencySame) {
			// compareTo ignores scale, so 100.0 and 100.00 count as balanced, whereas equals would
			// treat them as different.
			if (sumDebit.compareTo(sumCredit) != 0) {
				throw new FIVoucherErrorInfo(
						"原币借方余额：" + sumDebit + " , 贷方余额：" + sumCredit + "； 记账余额必须为零");
			}
		}
		// 检查本币余额
		if (sumLocalDebit1.compareTo(sumLocalCredit1) != 0) {
			// Unlike the original-currency check, the three local-currency totals must balance
			// even when line currencies differ.
			throw new FIVoucherErrorInfo(
					"本币借方余额：" + sumLocalDebit1 + " , 贷方余额：" + sumLocalCredit1 + "； 记账余额必须为零");
		}
		if (sumLocalDebit2.compareTo(sumLocalCredit2) != 0) {
			throw new FIVoucherErrorInfo(
					"第二本币借方余额：" + sumLocalDebit2 + " , 贷方余额：" + sumLocalCredit2 + "； 记账余额必须为零");
		}
		if (sumLocalDebit3.compareTo(sumLocalCredit3) != 0) {
			throw new FIVoucherErrorInfo(
					"第三本币借方余额：" + sumLocalDebit3 + " , 贷方余额：" + sumLocalCredit3 + "； 记账余额必须为零");
		}
		// 按利润中心检查余额
		if (bk_CompanyCode.getIsProfitCenterIndicator() == 1 && fi_Voucher.getIsGenByBusiness() == 0) {// 必须是启用利润中心会计的才检查余额
			checkProfitCenterBalance(profitCenterDebitMoney, profitCenterCreditMoney,
					profitCenterDebitLocalMoney1, profitCenterCreditLocalMoney1,
					profitCenterDebitLocalMoney2, profitCenterCreditLocalMoney2,
					profitCenterDebitLocalMoney3, profitCenterCreditLocalMoney3, currencySame);
		}
		// 按段检查余额
		if (bk_CompanyCode.getIsSegmentIndicator() == 1 && fi_Voucher.getIsGenByBusiness() == 0) {// 必须是启用段会计的才检查余额
			checkSegmentBalance(segmentDebitMoney, segmentCreditMoney,
					segmentDebitLocalMoney1, segmentCreditLocalMoney1,
					segmentDebitLocalMoney2, segmentCreditLocalMoney2,
					segmentDebitLocalMoney3, segmentCreditLocalMoney3, currencySame);
		}

		// 检查凭证限额
		checkDocumentLimit(fi_Voucher.getCompanyCodeID(), sumLocalDebit1);
		// The totals are written to the voucher after the balance and limit checks but before the
		// cash-flow check. A cash-flow failure therefore still leaves the new totals set.
		fi_Voucher.setSumDebit(sumDebit);
		fi_Voucher.setSumCredit(sumCredit);
		fi_Voucher.setSumLocalDebit1(sumLocalDebit1);
		fi_Voucher.setSumLocalCredit1(sumLocalCredit1);
		fi_Voucher.setSumLocalDebit2(sumLocalDebit2);
		fi_Voucher.setSumLocalCredit2(sumLocalCredit2);
		fi_Voucher.setSumLocalDebit3(sumLocalDebit3);
		fi_Voucher.setSumLocalCredit3(sumLocalCredit3);

		// 检查现金流量
		if (!cashFlowFromula.isGenCashFlowByCashAccount(fi_Voucher.getCompanyCodeID()) && hasCashAccount
				&& BigDecimal.ZERO.compareTo(cashAmount.add(otherAmount)) != 0) {
			// otherAmount is negated in the message so that both sides print with the same sign
			// when they balance.
			throw new FIVoucherErrorInfo("现金及现金等价物项目余额：" + cashAmount + " , 其他项目余额：" + otherAmount.negate()
					+ "； 现金流量项目不平，请检查");
		}
	}

	private void checkProfitCenterBalance(Map<Long, BigDecimal> profitCenterDebitMoney,
			Map<Long, BigDecimal> profitCenterCreditMoney, Map<Long, BigDecimal> profitCenterDebitLocalMoney1,
			Map<Long, BigDecimal> profitCenterCreditLocalMoney1,
			Map<Long, BigDecimal> profitCenterDebitLocalMoney2,
			Map<Long, BigDecimal> profitCenterCreditLocalMoney2,
			Map<Long, BigDecimal> profitCenterDebitLocalMoney3,
			Map<Long, BigDecimal> profitCenterCreditLocalMoney3, boolean currencySame) throws Throwable {
		// A profit center without a credit line is compared against a credit of zero.
		for (Map.Entry<Long, BigDecimal> entry : profitCenterDebitMoney.entrySet()) {
			Long profitCenterID = entry.getKey();
			BigDecimal amount = entry.getValue();
			BigDecimal creditAmount = BigDecimal.ZERO;
			if (profitCenterCreditMoney.containsKey(profitCenterID)) {
				creditAmount = profitCenterCreditMoney.get(profitCenterID);
			}

			// Per profit center, the original-currency balance is tested only when all lines share
			// one currency. The three local-currency balances are always tested.
			if (currencySame && amount.compareTo(creditAmount) != 0) {
				BK_ProfitCenter profitCenter = BK_ProfitCenter.load(this.getMidContext(), profitCenterID);
				throw new FIVoucherErrorInfo("利润中心：" + profitCenter.getCode() + " " + profitCenter.getName()
						+ " 原币借方余额：" + amount + " , 贷方余额：" + creditAmount + "； 记账余额必须为零");
			}

			BigDecimal amount1 = BigDecimal.ZERO;
			if (profitCenterDebitLocalMoney1.containsKey(profitCenterID)) {
				amount1 = profitCenterDebitLocalMoney1.get(profitCenterID);
			}
			BigDecimal creditLocal1Amount = BigDecimal.ZERO;
			if (profitCenterCreditLocalMoney1.containsKey(profitCenterID)) {
				creditLocal1Amount = profitCenterCreditLocalMoney1.get(profitCenterID);
			}
			if (amount1.compareTo(creditLocal1Amount) != 0) {
				BK_ProfitCenter profitCenter = BK_ProfitCenter.load(this.getMidContext(), profitCenterID);
				throw new FIVoucherErrorInfo("利润中心：" + profitCenter.getCode() + " " + profitCenter.getName()
						+ " 本币借方余额：" + amount1 + " , 贷方余额：" + creditLocal1Amount + "； 记账余额必须为零");
			}

			BigDecimal amount2 = BigDecimal.ZERO;
			if (profitCenterDebitLocalMoney2.containsKey(profitCenterID)) {
				amount2 = profitCenterDebitLocalMoney2.get(profitCenterID);
			}
			BigDecimal creditLocal2Amount = BigDecimal.ZERO;
			if (profitCenterCreditLocalMoney2.containsKey(profitCenterID)) {
				creditLocal2Amount = profitCenterCreditLocalMoney2.get(profitCenterID);
			}
			if (amount2.compareTo(creditLocal2Amount) != 0) {
				BK_ProfitCenter profitCenter = BK_ProfitCenter.load(this.getMidContext(), profitCenterID);
				throw new FIVoucherErrorInfo("利润中心：" + profitCenter.getCode() + " " + profitCenter.getName()
						+ " 第二币种借方余额：" + amount2 + " , 贷方余额：" + creditLocal2Amount + "； 记账余额必须为零");
			}

			BigDecimal amount3 = BigDecimal.ZERO;
			if (profitCenterDebitLocalMoney3.containsKey(profitCenterID)) {
				amount3 = profitCenterDebitLocalMoney3.get(profitCenterID);
			}
			BigDecimal creditLocal3Amount = BigDecimal.ZERO;
			if (profitCenterCreditLocalMoney3.containsKey(profitCenterID)) {
				creditLocal3Amount = profitCenterCreditLocalMoney3.get(profitCenterID);
			}
			if (amount3.compareTo(creditLocal3Amount) != 0) {
				BK_ProfitCenter profitCenter = BK_ProfitCenter.load(this.getMidContext(), profitCenterID);
				throw new FIVoucherErrorInfo("利润中心：" + profitCenter.getCode() + " " + profitCenter.getName()
						+ " 第三币种借方余额：" + amount3 + " , 贷方余额：" + creditLocal3Amount + "； 记账余额必须为零");
			}
		}
	}

	private void checkSegmentBalance(Map<Long, BigDecimal> segmentDebitMoney,
			Map<Long, BigDecimal> segmentCreditMoney, Map<Long, BigDecimal> segmentDebitLocalMoney1,
			Map<Long, BigDecimal> segmentCreditLocalMoney1,
			Map<Long, BigDecimal> segmentDebitLocalMoney2,
			Map<Long, BigDecimal> segmentCreditLocalMoney2,
			Map<Long, BigDecimal> segmentDebitLocalMoney3,
			Map<Long, BigDecimal> segmentCreditLocalMoney3, boolean currencySame) throws Throwable {
		for (Map.Entry<Long, BigDecimal> entry : segmentDebitMoney.entrySet()) {
			Long segmentID = entry.getKey();
			BigDecimal amount = entry.getValue();
			BigDecimal creditAmount = BigDecimal.ZERO;
			if (segmentCreditMoney.containsKey(segmentID)) {
				creditAmount = segmentCreditMoney.get(segmentID);
			}

			// A segment without a credit line is compared against a credit of zero. The
			// original-currency test applies only when all lines share one currency.
			if (currencySame && amount.compareTo(creditAmount) != 0) {
				EFI_Segment segment = EFI_Segment.load(this.getMidContext(), segmentID);
				throw new FIVoucherErrorInfo(
						"段：" + segment.getCode() + " " + segment.getName() + " 原币借方余额：" + amount + " , 贷方余额："
								+ creditAmount + "； 记账余额必须为零");
			}

			BigDecimal amount1 = BigDecimal.ZERO;
			if (segmentDebitLocalMoney1.containsKey(segmentID)) {
				amount1 = segmentDebitLocalMoney1.get(segmentID);
			}
			BigDecimal creditLocal1Amount = BigDecimal.ZERO;
			if (segmentCreditLocalMoney1.containsKey(segmentID)) {
				creditLocal1Amount = segmentCreditLocalMoney1.get(segmentID);
			}
			if (amount1.compareTo(creditLocal1Amount) != 0) {
				EFI_Segment segment = EFI_Segment.load(this.getMidContext(), segmentID);
				throw new FIVoucherErrorInfo("段：" + segment.getCode() + " " + segment.getName()
						+ " 本币借方余额：" + amount1 + " , 贷方余额：" + creditLocal1Amount + "； 记账余额必须为零");
			}

			BigDecimal amount2 = BigDecimal.ZERO;
			if (segmentDebitLocalMoney2.containsKey(segmentID)) {
				amount2 = segmentDebitLocalMoney2.get(segmentID);
			}
			BigDecimal creditLocal2Amount = BigDecimal.ZERO;
			if (segmentCreditLocalMoney2.containsKey(segmentID)) {
				creditLocal2Amount = segmentCreditLocalMoney2.get(segmentID);
			}
			if (amount2.compareTo(creditLocal2Amount) != 0) {
				EFI_Segment segment = EFI_Segment.load(this.getMidContext(), segmentID);
				throw new FIVoucherErrorInfo("段：" + segment.getCode() + " " + segment.getName()
						+ " 第二币种借方余额：" + amount2 + " , 贷方余额：" + creditLocal2Amount + "； 记账余额必须为零");
			}

			BigDecimal amount3 = BigDecimal.ZERO;
			if (segmentDebitLocalMoney3.containsKey(segmentID)) {
				amount3 = segmentDebitLocalMoney3.get(segmentID);
			}
			BigDecimal creditLocal3Amount = BigDecimal.ZERO;
			if (segmentCreditLocalMoney3.containsKey(segmentID)) {
				creditLocal3Amount = segmentCreditLocalMoney3.get(segmentID);
			}
			if (amount3.compareTo(creditLocal3Amount) != 0) {
				EFI_Segment segment = EFI_Segment.load(this.getMidContext(), segmentID);
				throw new FIVoucherErrorInfo("段：" + segment.getCode() + " " + segment.getName()
						+ " 第三币种借方余额：" + amount3 + " , 贷方余额：" + creditLocal3Amount + "； 记账余额必须为零");
			}
		}
	}

	/**
	 * Adds one line's original and three local-currency amounts to the running totals for
	 * objectID. The same helper serves both debit and credit maps, for profit centers as well as
	 * segments. All four maps must hold the same keys, because only the first map is tested for
	 * the key and a value from each of the others is used in add.
	 */
	private void accumulateAmounts(Long objectID, Map<Long, BigDecimal> debitAmount,
			Map<Long, BigDecimal> debitAmount1, Map<Long, BigDecimal> debitAmount2,
			Map<Long, BigDecimal> debitAmount3, BigDecimal amount, BigDecimal amount1,
			BigDecimal amount2, BigDecimal amount3) throws Throwable {

		BigDecimal profitCenterDebitMoney = BigDecimal.ZERO;
		BigDecimal profitCenterDebitLocalMoney1 = BigDecimal.ZERO;
		BigDecimal profitCenterDebitLocalMoney2 = BigDecimal.ZERO;
		BigDecimal profitCenterDebitLocalMoney3 = BigDecimal.ZERO;
		if (debitAmount == null) {
			debitAmount = new HashMap<Long, BigDecimal>();
			debitAmount1 = new HashMap<Long, BigDecimal>();
			debitAmount2 = new HashMap<Long, BigDecimal>();
			debitAmount3 = new HashMap<Long, BigDecimal>();
		}
		if (debitAmount.containsKey(objectID)) {
			profitCenterDebitMoney = debitAmount.get(objectID);
			profitCenterDebitLocalMoney1 = debitAmount1.get(objectID);
			profitCenterDebitLocalMoney2 = debitAmount2.get(objectID);
			profitCenterDebitLocalMoney3 = debitAmount3.get(objectID);
		}
		profitCenterDebitMoney = profitCenterDebitMoney.add(amount);
		profitCenterDebitLocalMoney1 = profitCenterDebitLocalMoney1.add(amount1);
		profitCenterDebitLocalMoney2 = profitCenterDebitLocalMoney2.add(amount2);
		profitCenterDebitLocalMoney3 = profitCenterDebitLocalMoney3.add(amount3);
		debitAmount.put(objectID, profitCenterDebitMoney);
		debitAmount1.put(objectID, profitCenterDebitLocalMoney1);
		debitAmount2.put(objectID, profitCenterDebitLocalMoney2);
		debitAmount3.put(objectID, profitCenterDebitLocalMoney3);
	}

	/**
	 * Enforces the operator's per-document limit for the company code. There is no limit when the
	 * operator has no tolerance group, when the group has no row for this company code, or when
	 * the group's document value is zero.
	 */
	private void checkDocumentLimit(Long companyCodeID, BigDecimal sumDebit1)
			throws Throwable {
		// 获取用户容差组
		Long operatorID = this.getMidContext().getEnv().getUserID();
		SYS_Operator sys_Operator = SYS_Operator.load(this.getMidContext(), operatorID);
		Long userToleranceGroupID = sys_Operator.getUserToleranceGroupID();
		// A group ID of zero or less means the operator has no tolerance group.
		if (userToleranceGroupID <= 0) {
			return;
		}
		EFI_UserToleranceGroup efi_UserToleranceGroup = EFI_UserToleranceGroup
				.loader(getMidContext()).OID(userToleranceGroupID)
				.CompanyCodeID(companyCodeID).load();
		if (efi_UserToleranceGroup == null) {
			return;
		}
		// 获取凭证限额
		BigDecimal docValue = efi_UserToleranceGroup.getDocValue();
		if (docValue.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		// The limit is inclusive. With a document value of 10000, a total of 10000 passes and
		// 10000.01 fails.
		if (!(docValue.compareTo(sumDebit1) >= 0)) {
			// 获取公司本位币
			Long currencyID = BK_CompanyCode.load(this.getMidContext(), companyCodeID).getCurrencyID();
			BK_Currency bk_Currency = BK_Currency.load(this.getMidContext(), currencyID);
			throw new FIVoucherErrorInfo(
					"您最多可记入凭证至 " + bk_Currency.getCode() + " " + docValue);
		}
	}

}
