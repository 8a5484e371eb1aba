/*
 * Carries out clearing of open-item voucher rows and the checks around it, all against the one
 * RichDocumentContext given at construction. clearVoucherDtl picks a clearing strategy by type,
 * feeds it each selected open item, then has it save the new voucher and the history and release
 * its locks. clearSingleLedgerDocument pairs the open-item rows of a reversal voucher with those
 * of the voucher it reverses and records both sides as cleared against each other. The
 * getUnclearingMoney overloads work out how much of a row is still open in a chosen clearing
 * currency, net of rows that reference it, on loaded entities or on rows of a DataTable. The
 * remaining methods report whether a voucher is already cleared, bank-matched or held by a payment
 * run, build the column list of a clearing rule, and decide whether a clearing history may be
 * reset.
 */
package com.vellelia.erp.fi.openitem.function;

import com.vellelia.erp.basis.currency.ExchangeRateFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ExchangeRateType;
import com.vellelia.erp.billentity.EFI_AutoPayParameterHead;
import com.vellelia.erp.billentity.EFI_ClearRule;
import com.vellelia.erp.billentity.EFI_ClearRuleDtl;
import com.vellelia.erp.billentity.EFI_OpenItemSelectDtl;
import com.vellelia.erp.billentity.EFI_PaymentAdviceDtl;
import com.vellelia.erp.billentity.EFI_PaymentAdviceHead;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.openitem.clear.AbstractVoucherClear;
import com.vellelia.erp.fi.openitem.clear.PartialPaymentClear;
import com.vellelia.erp.fi.openitem.clear.ResidualItemClear;
import com.vellelia.erp.fi.openitem.clear.StandardClear;
import com.vellelia.erp.fi.openitem.pojo.ClearingFactor;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.erp.fi.voucher.reverse.VoucherReverseFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 
 * 凭证清帐公式
 * 
 *
 */
public class VoucherClearFunction {
	/**
	 * Shared by every method and handed to each strategy, formula and loader they create, so all
	 * reads and saves go through the same context.
	 */
	private final RichDocumentContext context;

	public VoucherClearFunction(RichDocumentContext context) {
		this.context = context;
	}

	/**
	 * 清账处理实现
	 * 
	 * @param clearingFactor
	 * @param generator
	 * @param openItemSelectDtlList
	 * @param lockKey
	 * @param clearingType
	 * @param useAutomaticAllocate
	 * @throws Throwable
	 */
	public GeneralVoucherGenerator clearVoucherDtl(ClearingFactor clearingFactor, GeneralVoucherGenerator generator,
			List<EFI_OpenItemSelectDtl> openItemSelectDtlList, String lockKey, int clearingType, boolean useAutomaticAllocate) throws Throwable {

		// clearingType 1, 2 and 3 pick the standard, partial-payment and residual-item strategies;
		// any other value leaves clear null and ends at the ABSTRACTVOUCHERCLEAR010 message.
		boolean isStandardClear = clearingType == 1;
		boolean isPartialPayment = clearingType == 2;
		boolean isResidualItem = clearingType == 3;

		AbstractVoucherClear clear = null;
		if (isStandardClear) {
			clear = new StandardClear(this.context);
		} else if (isPartialPayment) {
			clear = new PartialPaymentClear(this.context);
		} else if (isResidualItem) {
			clear = new ResidualItemClear(this.context);
		}

		if (clear == null) {
			MessageFacade.throwException("ABSTRACTVOUCHERCLEAR010");
		}

		// The factor, the generator and the full selection list are set on the strategy before any
		// row is cleared, since clearOneDtl, saveNewVoucher and saveHistory work from this state.
		clear.setClearingFactor(clearingFactor);
		clear.setVoucherGenerator(generator);
		clear.setNeedUpdateLeftMoney(openItemSelectDtlList);

		try {
			for (EFI_OpenItemSelectDtl openItemSelectDtl : openItemSelectDtlList) {
				// Each selection row names its open item by OpenItemOID, and the voucher row is
				// loaded fresh so the strategy clears current values.
				EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(this.context, openItemSelectDtl.getOpenItemOID());

				// The lock is taken on the row's head (SOID) under lockKey before that row is
				// cleared; unLock in the finally block releases the locks taken, also when a later
				// row fails.
				clear.addLock(voucherDtl.getSOID(), lockKey);

				BigDecimal clearingCurrencyMoney = null;
				// With automatic allocation the amount already on the selection row is used as is;
				// otherwise the strategy derives it from the selection row, so its rules decide
				// the amount.
				if (useAutomaticAllocate) {
					clearingCurrencyMoney = openItemSelectDtl.getClearingMoney();
				} else {
					clearingCurrencyMoney = clear.getClearingCurrencyMoney(openItemSelectDtl);
				}

				clear.clearOneDtl(voucherDtl, clearingCurrencyMoney);
			}

			// Runs only after every row is cleared: the new voucher is saved first, then the
			// history, and an exception in any row skips both.
			clear.saveNewVoucher();

			clear.saveHistory();

		} finally {
			// 解锁
			clear.unLock();
		}

		// The generator is read back from the strategy, which holds the state built while
		// clearing.
		return clear.getVoucherGenerator();
	}

	/**
	 * 保存单个分类账凭证
	 * 
	 * @param headOID 凭证OID
	 * @throws Throwable 异常
	 */
	public void clearSingleLedgerDocument(Long headOID) throws Throwable {
		EFI_VoucherHead head = EFI_VoucherHead.load(this.context, headOID);

		// Only a reversal voucher is processed; any other voucher returns without change.
		if (head.getIsReversalDocument() == 0) {
			return;
		}
		// 获取被冲销的凭证OID
		Long reversalDocumentSOID = head.getReversalDocumentSOID();
		// A reversal voucher must point to the voucher it reverses; an SOID of 0 raises
		// VOUCHERFORMULA132.
		if (head.getReversalDocumentSOID().longValue() == 0) {
			MessageFacade.throwException("VOUCHERFORMULA132");
		}

		clearSingleLedgerDocument(head, reversalDocumentSOID);
	}

	/**
	 * 保存单个分类账凭证
	 * 
	 * @param head                凭证
	 * @param reversalDocumentSOID 被冲销凭证
	 * @throws Throwable 异常
	 */
	public void clearSingleLedgerDocument(EFI_VoucherHead head, Long reversalDocumentSOID) throws Throwable {
		// 被冲销明细
		List<EFI_VoucherDtl> hReversalDtl = EFI_VoucherDtl.loader(this.context).SOID(head.getOID())
				.IsOpenItemManagement(1).loadList();

		// 冲销明明细
		List<EFI_VoucherDtl> reversalDtl = EFI_VoucherDtl.loader(this.context).SOID(reversalDocumentSOID)
				.IsOpenItemManagement(1).loadList();
		// Nothing is cleared unless both vouchers have at least one open-item row.
		if (reversalDtl == null || reversalDtl.size() <= 0 || hReversalDtl == null || hReversalDtl.size() <= 0) {
			return;
		}

		// The standard strategy is used here whatever the clearing type, and the flag is set on it
		// before any history row is added.
		AbstractVoucherClear clear = new StandardClear(this.context);
		
		clear.setNoForExRateDiff(true);

		// One history head covers the whole pairing; it takes the company code, ledger, currency,
		// posting date and fiscal period of the reversal voucher, and that voucher is recorded as
		// the clearing voucher.
		FI_VoucherClearHistory clearHistory = EntityContext.newBillEntity(this.context,
				FI_VoucherClearHistory.class);
		clearHistory.setClientID(this.context.getClientID());
		clearHistory.setCompanyCodeID(head.getCompanyCodeID());
		clearHistory.setLedgerID(head.getLedgerID());

		clearHistory.setClearOperatorID(this.context.getEnv().getUserID());
		clearHistory.setClearDate(head.getPostingDate());
		clearHistory.setClearFiscalYear(head.getFiscalYear());
		clearHistory.setClearFiscalPeriod(head.getFiscalPeriod());
		clearHistory.setClearTime(ERPDateUtil.getNowTime());
		clearHistory.setClearingCurrencyID(head.getCurrencyID());
		clearHistory.setClearingVoucherSOID(head.getOID());
		clearHistory.setClearingVoucherDocNo(head.getDocumentNumber());
		clear.setVoucherClearHistory(clearHistory);

		// 清账历史总金额
		BigDecimal historyClearingMoney = BigDecimal.ZERO;

		VoucherReverseFormula vrf = new VoucherReverseFormula(this.context);
		// 循环体中查找每一行被冲销明细对应的原凭证明细
		for (EFI_VoucherDtl voucherDtl : reversalDtl) {
			// 从原凭证明细中通过被冲销明细查找对应的明细
			EFI_VoucherDtl voucherDtlT = vrf.getReversedVoucherDtl(hReversalDtl, voucherDtl);

			// The matched row from the head's own rows supplies the clearing voucher and row that
			// both rows are stamped with, so each pair points at the same row of the reversal
			// voucher.
			Long clearingVoucherSOID = voucherDtlT.getSOID();
			Long clearingDtlOID = voucherDtlT.getOID();

			BigDecimal clearingCurrencyMoney = voucherDtl.getMoney();

			// Money is signed by the row's direction before summing, so debit and credit rows net
			// out; rows of 500 in direction 1 and 200 in direction -1 give a history total of 300.
			BigDecimal currencyMoney = clearingCurrencyMoney
					.multiply(TypeConvertor.toBigDecimal(voucherDtl.getDirection()));

			historyClearingMoney = historyClearingMoney.add(currencyMoney);

			// The history row is built from the referenced voucher's row with its unsigned amount
			// and then linked to the matched row of the reversal voucher.
			EFI_VoucherClearHistoryDtl clearHistoryDtl = clear.addClearHistoryDtl(1,
					voucherDtl, clearingCurrencyMoney);

			clearHistoryDtl.setClearingEntryDtlOID(voucherDtlT.getEntryBillDtlID());
			clearHistoryDtl.setClearingVoucherSOID(clearingVoucherSOID);
			clearHistoryDtl.setClearingDtlOID(clearingDtlOID);

			// 设置被冲销行
			voucherDtl.setClearingStatus(3);
			voucherDtl.setClearingDate(head.getPostingDate());
			voucherDtl.setClearingTime(ERPDateUtil.getNowTime());
			voucherDtl.setClearingFiscalYear(head.getFiscalYear());
			voucherDtl.setClearingFiscalPeriod(head.getFiscalPeriod());
			voucherDtl.setClearingVoucherDtlOID(clearingDtlOID);
			voucherDtl.setClearingVoucherSOID(clearingVoucherSOID);

			// 设置原凭证行
			voucherDtlT.setClearingStatus(3);
			voucherDtlT.setClearingDate(head.getPostingDate());
			voucherDtlT.setClearingTime(ERPDateUtil.getNowTime());
			voucherDtlT.setClearingFiscalYear(head.getFiscalYear());
			voucherDtlT.setClearingFiscalPeriod(head.getFiscalPeriod());
			voucherDtlT.setClearingVoucherDtlOID(clearingDtlOID);
			voucherDtlT.setClearingVoucherSOID(clearingVoucherSOID);
		}

		// The total is set only after the loop so it includes every paired row.
		clearHistory.setHistoryClearingMoney(historyClearingMoney);

		// Both row lists are saved before the history head, and the open/cleared update runs last,
		// only after the rows and the history have been saved.
		EntityContext.save(this.context, hReversalDtl, "FI_ActualVoucher");
		EntityContext.save(this.context, reversalDtl, "FI_ActualVoucher");

		EntityContext.save(this.context, clearHistory);

		// 更新未清、已清
		clear.clearingVoucherDtl_OpenItem(clearHistory);
	}

	/**
	 * 根据配置的清账规则获取Key
	 * 
	 * @return key之间用","分割
	 * @throws Throwable 异常
	 */
	public String getClearRuleColumnKeys(Long... clearRuleOIDs) throws Throwable {
		// With no OID every rule detail of all rules is read; with one OID only that rule's
		// details; more than one OID is rejected with VOUCHERCLEARFUNCTION001.
		List<EFI_ClearRuleDtl> clearRuleDtls = null;

		if (clearRuleOIDs.length == 0) {
			clearRuleDtls = EFI_ClearRuleDtl.loader(this.context).loadList();
		}

		if (clearRuleOIDs.length == 1) {
			clearRuleDtls = EFI_ClearRuleDtl.loader(this.context).SOID(clearRuleOIDs[0]).loadList();
		}

		if (clearRuleOIDs.length > 1) {
			MessageFacade.throwException("VOUCHERCLEARFUNCTION001");
		}

		// Field keys of the rule are mapped to column keys through the lookup of the FI_Voucher
		// form.
		IDLookup idLookup = IDLookup.getIDLookup(this.context.getMetaFactory().getMetaForm("FI_Voucher"));

		if (clearRuleDtls != null && clearRuleDtls.size() > 0) {
			StringBuilder sb = new StringBuilder();

			for (EFI_ClearRuleDtl clearRuleDetail : clearRuleDtls) {
				String columnKey = idLookup.getColumnKeyByFieldKey(clearRuleDetail.getFieldKey());

				// A field with no column on that form raises VOUCHERCLEARFUNCTION002 naming the
				// rule when one OID was given, and VOUCHERCLEARFUNCTION003 otherwise.
				if (ERPStringUtil.isBlankOrStrNull(columnKey)) {
					if (clearRuleOIDs.length == 1) {
						EFI_ClearRule clearRule = EFI_ClearRule.load(this.context, clearRuleOIDs[0]);
						MessageFacade.throwException("VOUCHERCLEARFUNCTION002", clearRule.getCode(), clearRule.getName());
					}
					MessageFacade.throwException("VOUCHERCLEARFUNCTION003");
				}

				// Every key gets a leading comma and the first comma is dropped on return: keys A
				// and B build ",A,B" and return "A,B"; no details at all give "".
				sb.append(",").append(columnKey);
			}
			if (sb.length() > 0) {
				return sb.substring(1);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * 单独清账更新清账分配/长单据
	 * 
	 * @param exchRateTypeID
	 * @param clearCurrencyID
	 * @param clearingDate
	 * @param voucherDtl
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getUnclearingMoney(Long exchRateTypeID, Long clearCurrencyID, Long clearingDate,
			EFI_VoucherDtl voucherDtl) throws Throwable {

		// A zero second rate tells the five-argument overload to look up the clearing currency
		// rate at clearingDate itself.
		BigDecimal secondExchangeRate = BigDecimal.ZERO;

		return this.getUnclearingMoney(exchRateTypeID, clearCurrencyID, clearingDate, secondExchangeRate, voucherDtl);
	}

	/**
	 * 单独清账更新清账分配/长单据
	 * 
	 * @param exchRateTypeID
	 * @param clearCurrencyID
	 * @param clearingDate
	 * @param secondExchangeRate
	 * @param voucherDtl
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getUnclearingMoney(Long exchRateTypeID, Long clearCurrencyID, Long clearingDate,
			BigDecimal secondExchangeRate, EFI_VoucherDtl voucherDtl) throws Throwable {

		// 如果未启用明细科目明细项，那么对应行的无清账金额为0
		if (voucherDtl.getIsOpenItemManagement() == 0 || voucherDtl.getClearingStatus() == 3) {
			return BigDecimal.ZERO;
		}

		EFI_VoucherHead vHead = EFI_VoucherHead.load(context, voucherDtl.getSOID());

		// Rows on a reversed voucher or on a reversal voucher have nothing open.
		if (vHead.getIsReversed() != 0 || vHead.getIsReversalDocument() != 0) {
			return BigDecimal.ZERO;
		}

		LedgerFormula ledgerFormula = new LedgerFormula(this.context);

		Long ledgerID = vHead.getLedgerID();

		// Only rows posted to the leading ledger get an open amount; other ledgers give zero.
		if (!ledgerID.equals(ledgerFormula.getLeadingLedger())) {
			return BigDecimal.ZERO;
		}

		/**
		 * 1、当清账货币为0，
		 * 那么在清账凭证中需要平账，所以无清账金额应该默认为clearCurrencyID，否则会平账失败；
		 */

		Long companyCodeCurrencyID = clearCurrencyID > 0 ? clearCurrencyID : voucherDtl.getCurrencyID();

		// When no clearCurrencyID above 0 is given, the row's own currency is the target, so the
		// amount is returned below without conversion. A missing or non-positive rate type falls
		// back to the type with code "M".
		if (exchRateTypeID == null || exchRateTypeID <= 0) {
			exchRateTypeID = BK_ExchangeRateType.loader(this.context).Code("M").loadNotNull().getOID();
		}

		ExchangeRateFormula eRF = new ExchangeRateFormula(this.context);

		BigDecimal allocationTotal = BigDecimal.ZERO;

		// Only a row that references no other row collects allocations: rows at ClearingStatus 1
		// that reference it with type "Z" and whose voucher is neither reversed nor a reversal.
		// Their open amounts, converted into the same target currency, are summed and subtracted.
		// An allocation row carries this row's OID as its reference, so while that OID is positive
		// the recursion stops after one level.
		if (voucherDtl.getReferenceVoucherDtlOID() <= 0) {
			List<EFI_VoucherDtl> allocationList = EFI_VoucherDtl.loader(this.context)
					.ReferenceVoucherSOID(voucherDtl.getSOID()).ReferenceVoucherDtlOID(voucherDtl.getOID())
					.ReferenceType("Z").ClearingStatus(1)
					.loadList();

			if (allocationList != null && allocationList.size() > 0) {
				for (EFI_VoucherDtl allocation : allocationList) {
					EFI_VoucherHead allocationHeader = EFI_VoucherHead.load(this.context, allocation.getSOID());

					if (allocationHeader.getIsReversed() == 0 && allocationHeader.getIsReversalDocument() == 0) {
						BigDecimal fuctionValue = getUnclearingMoney(exchRateTypeID, companyCodeCurrencyID, clearingDate,
								secondExchangeRate, allocation);

						allocationTotal = allocationTotal.add(fuctionValue);
					}
				}
			}
		}

		Long firstCurrencyID = voucherDtl.getFirstLocalCurrencyID();// 第一本位币
		Long currencyID = voucherDtl.getCurrencyID();
		// LeftMoney of zero falls back to the full Money; otherwise the remaining LeftMoney is
		// used.
		BigDecimal money = voucherDtl.getLeftMoney().compareTo(BigDecimal.ZERO) == 0 ? voucherDtl.getMoney()
				: voucherDtl.getLeftMoney();

		// 如果行币种与公司代码相同，那么直接返回未清账金额
		if (companyCodeCurrencyID.equals(currencyID)) {
			// Same currency as the target means no conversion: LeftMoney 800 with allocations of
			// 300 returns 500.
			return money.subtract(allocationTotal);
		}

		// currencyRate converts the row currency into the row's first local currency at
		// clearingDate.
		BigDecimal currencyRate = eRF.getExchangeRate(exchRateTypeID, currencyID, firstCurrencyID, clearingDate);

		// 公司代码设置不计算汇差、并且币种是第一本位币
		if (companyCodeCurrencyID.equals(firstCurrencyID)
				&& BK_CompanyCode.load(this.context, voucherDtl.getCompanyCodeID()).getIsNoExchRateDiff() == 1) {
			// When the target is the first local currency and the company code has
			// IsNoExchRateDiff = 1, the rate stored on the row replaces the clearing-date rate.
			currencyRate = voucherDtl.getFirstExchangeRate();
		}

		// 使用凭证的汇率参考点
		if (BigDecimal.ZERO.compareTo(secondExchangeRate) == 0) {
			// secondExchangeRate converts the target currency into the first local currency; a
			// non-zero rate from the caller is used unchanged.
			secondExchangeRate = eRF.getExchangeRate(exchRateTypeID, companyCodeCurrencyID, firstCurrencyID,
					clearingDate);
		}

		// 根据凭证本币金额重新算出汇率
		money = money.multiply(currencyRate).setScale(2, RoundingMode.HALF_UP)
				.divide(secondExchangeRate, 2, RoundingMode.HALF_UP);

		// The amount goes to first local currency rounded to 2 places, then is divided by the
		// second rate, also to 2 places: 1000 at rate 6.5 with a second rate of 7.2 gives 6500.00
		// / 7.2 = 902.78, less any allocations.
		return money.subtract(allocationTotal);
	}

	/**
	 * 单独清账用_获取清账分配/长单据无清账金额
	 * 
	 * @param exchRateTypeID
	 * @param clearCurrencyID
	 * @param clearingDate
	 * @param dataTable
	 * @param currentRow
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getUnclearingMoney(Long exchRateTypeID, Long clearCurrencyID, Long clearingDate,
			BigDecimal secondExchangeRate, DataTable dataTable, int currentRow) throws Throwable {

		// An empty table gives zero before any column is read.
		if (dataTable.size() <= 0) {
			return BigDecimal.ZERO;
		}

		// 如果未启用明细科目明细项，那么对应行的无清账金额为0
		if (dataTable.getInt(currentRow, "IsOpenItemManagement") == 0
				|| dataTable.getInt(currentRow, "ClearingStatus") == 3) {
			return BigDecimal.ZERO;
		}

		// Reversal flags come from the row's own columns here, and unlike the entity overload no
		// leading-ledger or company IsNoExchRateDiff check is made.
		if (dataTable.getInt(currentRow, "IsReversed") != 0 || dataTable.getInt(currentRow, "IsReversalDocument") != 0) {
			return BigDecimal.ZERO;
		}

		Long vlCurrencyID = dataTable.getLong(currentRow, "CurrencyID");
		/**
		 * 1、当清账货币为0，
		 * 那么在清账凭证中需要平账，所以无清账金额应该默认为clearCurrencyID，否则会平账失败；
		 */

		Long companyCodeCurrencyID = clearCurrencyID > 0 ? clearCurrencyID : vlCurrencyID;

		if (exchRateTypeID == null || exchRateTypeID <= 0) {
			exchRateTypeID = BK_ExchangeRateType.loader(this.context).Code("M").loadNotNull().getOID();
		}

		ExchangeRateFormula eRF = new ExchangeRateFormula(this.context);

		BigDecimal allocationTotal = BigDecimal.ZERO;

		// Allocations are found in the same table by matching ReferenceVoucherSOID,
		// ReferenceVoucherDtlOID and ReferenceType "Z" against this row's VoucherID and
		// VoucherDtlID; no ClearingStatus filter applies, but the recursive call returns zero for
		// rows at status 3 or on reversed vouchers.
		if (dataTable.getLong(currentRow, "ReferenceVoucherDtlOID") <= 0) {
			Long voucherDtlID = dataTable.getLong(currentRow, "VoucherDtlID");
			Long voucherHeaderID = dataTable.getLong(currentRow, "VoucherID");

			int[] allocationRows = dataTable.fastFilter(
					new String[] { "ReferenceVoucherSOID", "ReferenceVoucherDtlOID", "ReferenceType" },
					new Object[] { voucherHeaderID, voucherDtlID, "Z" });

			for (int allocationID : allocationRows) {
				allocationTotal = allocationTotal.add(getUnclearingMoney(exchRateTypeID, companyCodeCurrencyID,
						clearingDate, secondExchangeRate, dataTable, allocationID));
			}
		}

		Long firstCurrencyID = dataTable.getLong(currentRow, "FirstLocalCurrencyID");// 第一本位币
		Long currencyID = vlCurrencyID;
		BigDecimal money = dataTable.getNumeric(currentRow, "Money");
		BigDecimal leftMoney = dataTable.getNumeric(currentRow, "LeftMoney");
		// Same rule as the entity overload: zero LeftMoney falls back to Money.
		money = leftMoney.compareTo(BigDecimal.ZERO) == 0 ? money : leftMoney;

		// 如果行币种与公司代码相同，那么直接返回未清账金额
		if (companyCodeCurrencyID.equals(currencyID)) {
			return money.subtract(allocationTotal);
		}

		BigDecimal currencyRate = eRF.getExchangeRate(exchRateTypeID, currencyID, firstCurrencyID, clearingDate);

		// 使用凭证的汇率参考点
		if (BigDecimal.ZERO.compareTo(secondExchangeRate) == 0) {
			secondExchangeRate = eRF.getExchangeRate(exchRateTypeID, companyCodeCurrencyID, firstCurrencyID,
					clearingDate);
		}

		// 根据凭证本币金额重新算出汇率 凭证本位币*清账日汇率/清账币汇率
		money = money.multiply(currencyRate).setScale(2, RoundingMode.HALF_UP)
				.divide(secondExchangeRate, 2, RoundingMode.HALF_UP);

		return money.subtract(allocationTotal);
	}

	/**
	 * Runs three checks in order and stops at the first hit: cleared open-item rows, bank-matched
	 * rows, then a pending payment run. With isThrow the matching message is raised naming the
	 * voucher; otherwise true is returned. A voucher not yet saved returns false at once.
	 */
	public boolean checkIsInClearing(FI_Voucher voucher, boolean isThrow) throws Throwable {

		EFI_VoucherHead head = voucher.efi_voucherHead();

		if (head.isAddnew()) {
			return false;
		}

		String documentNumber = voucher.getDocumentNumber();
		Long headOID = head.getOID();

		// 首先判断是否有行已清账
		if (hasClearedDtl(headOID)) {
			if (isThrow) {
				MessageFacade.throwException("VOUCHERFORMULA062", documentNumber);
			}
			return true;
		}

		// 银行对帐已清账
		if (hasBankContraDtl(headOID)) {
			if (isThrow) {
				MessageFacade.throwException("VOUCHERFORMULA063", documentNumber);
			}

			return true;
		}

		// 根据当前凭证查找关联的付款凭证_付款程序
		List<EFI_PaymentAdviceDtl> paymentAdviceDtls = EFI_PaymentAdviceDtl.loader(context)
				.PaymentVoucherSOID(headOID).loadList();

		if (paymentAdviceDtls != null && paymentAdviceDtls.size() > 0) {
			for (EFI_PaymentAdviceDtl advDtl : paymentAdviceDtls) {
				EFI_PaymentAdviceHead advHead = EFI_PaymentAdviceHead.load(context, advDtl.getSOID());

				// Only payment advices with status 2 are checked further.
				if (advHead.getPaymentAdviceStatus() != 2) {
					continue;
				}

				String adviceDocumentNumber = advHead.getDocumentNumber();

				// The payment run parameters are found by the advice's document number and must
				// exist.
				EFI_AutoPayParameterHead autoPayHead = EFI_AutoPayParameterHead.loader(context)
						.DocumentNumber(adviceDocumentNumber).loadNotNull();

				int isProposalRunCarriedOut = autoPayHead.getIsProposalRunCarriedOut();
				int isVoucherCreationStarted = autoPayHead.getIsVoucherCreationStarted();

				// 提案已处理但尚未开始生成凭证时提示错误
				if (isProposalRunCarriedOut != 0 && isVoucherCreationStarted == 0) {
					if (isThrow) {
						MessageFacade.throwException("VOUCHERFORMULA064", documentNumber, adviceDocumentNumber);
					}

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 根据凭证OID判断凭证是否已清账
	 * 
	 * @param headOID
	 * @return
	 * @throws Throwable
	 */
	public boolean hasClearedDtl(Long headOID) throws Throwable {
		// 获取凭证中清账状态大于1的明细
		List<EFI_VoucherDtl> voucherDtls = EFI_VoucherDtl.loader(this.context).SOID(headOID)
				.IsOpenItemManagement(1).ClearingStatus(">", 1).loadList();

		// Any open-item row with ClearingStatus above 1 counts, so a single such row marks the
		// whole voucher as cleared.
		if (voucherDtls == null || voucherDtls.size() == 0) {
			return false;
		}

		return true;
	}

	/**
	 * 根据凭证OID判断是否有银行对帐行
	 * 
	 * @param headOID
	 * @return
	 * @throws Throwable
	 */
	private boolean hasBankContraDtl(Long headOID) throws Throwable {
		// 获取凭证中银行对帐标记为4的明细
		List<EFI_VoucherDtl> voucherDtls = EFI_VoucherDtl.loader(this.context).SOID(headOID)
				.BankContraFlag(4).loadList();

		// Any row with BankContraFlag 4 counts, whether or not it is an open item.
		if (voucherDtls == null || voucherDtls.size() == 0) {
			return false;
		}

		return true;
	}

	/**
	 * 根据凭证OID判断是否已经清账或者参与了银行对帐
	 * 
	 * @param headOID 凭证头OID
	 * @return true:已清账
	 * @throws Throwable
	 */
	public boolean hasDoClearing(Long headOID) throws Throwable {
		// 首先判断是否有行已清账
		if (this.hasClearedDtl(headOID)) {
			return true;
		}

		// 银行对帐已清账
		if (this.hasBankContraDtl(headOID)) {
			return true;
		}

		// Unlike checkIsInClearing, no payment-run check is made and no message is raised.
		return false;
	}

	/**
	 * 检查当前凭证清账历史能否执行清账重置
	 * 
	 * @param clearingDocumentOID
	 * @return
	 * @throws Throwable
	 */
	public String checkClearing(Long clearingDocumentOID) throws Throwable {
		// Returns "SpecialVoucher" when the history has no clearing voucher or that voucher has no
		// rows, a message text when a history row carries a rate difference, and "" when the reset
		// may go ahead; inconsistent rows raise messages instead.
		FI_VoucherClearHistory vch = FI_VoucherClearHistory.load(this.context, clearingDocumentOID);

		/**
		 * 清账凭证OID。如果当前清账历史没有生成清账凭证，那么这里返回0
		 */
		Long headOID = vch.efi_voucherClearHistoryDtls().get(0).getClearingVoucherSOID();

		/**
		 * 如果当前清账历史不能确定清账凭证，说明该清账凭证不是系统生成
		 */
		if (headOID <= 0) {
			return "SpecialVoucher";
		}

		/**
		 * 清账凭证没有明细时同样按特殊凭证处理
		 */
		FI_ActualVoucher actualVoucher = FI_ActualVoucher.load(context, headOID);
		if (actualVoucher.efi_voucherDtls().size() == 0) {
			return "SpecialVoucher";
		}

		/**
		 * 先检查清账凭证信息是否一致
		 */
		List<EFI_VoucherDtl> vDtls = actualVoucher.efi_voucherDtls();
		for (EFI_VoucherDtl dtl : vDtls) {

			// 判断清账状态
			if (dtl.getClearingStatus() == 3) {
				// A row at status 3 must name its own voucher as clearing voucher; otherwise
				// RESETCLEARINGFORMULA001 names the voucher and row sequence.
				if (dtl.getClearingVoucherSOID().compareTo(dtl.getSOID()) != 0) {
					MessageFacade.throwException("RESETCLEARINGFORMULA001", actualVoucher.getDocumentNumber(),
							dtl.getSequence());
				}
			}

			// 查询清账历史
			SqlString selectHistoryDtlSQL = new SqlString();
			// Finds history rows whose source is this voucher row and whose history head has
			// ClearHistoryStatus 0; both values go in as parameters.
			selectHistoryDtlSQL.append("SELECT d.", "OID", " FROM ", "EFI_VoucherClearHistoryDtl", " d LEFT JOIN ", "EFI_VoucherClearHistory", " h ", "ON h.SOID = d.SOID WHERE h.", "ClearHistoryStatus" , "=").appendPara(0).append(" AND d." , "SrcOID" ,"=").appendPara(dtl.getOID());
			DataTable historyDataTable = context.getResultSet(selectHistoryDtlSQL);
			if (historyDataTable != null && !historyDataTable.isEmpty()) {
				// 凭证：，行号：的明细存在未取消的清账历史
				MessageFacade.throwException("RESETCLEARINGFORMULA003", actualVoucher.getDocumentNumber(),
						dtl.getSequence());
			}
		}

		// 检查清账历史明细是否存在汇差
		List<EFI_VoucherClearHistoryDtl> dtls = vch.efi_voucherClearHistoryDtls();
		for (EFI_VoucherClearHistoryDtl dtl : dtls) {
			// Any non-zero first, second or third rate difference returns the
			// RESETCLEARINGFORMULA002 text instead of raising it, so the caller decides what to
			// do; the row checks above have already passed by then.
			if (dtl.getFirstRateDifferenceMoney().compareTo(BigDecimal.ZERO) != 0
					|| dtl.getSecondRateDifferenceMoney().compareTo(BigDecimal.ZERO) != 0
					|| dtl.getThirdRateDifferenceMoney().compareTo(BigDecimal.ZERO) != 0) {
				return MessageFacade.getMsgContent("RESETCLEARINGFORMULA002");
			}
		}

		return "";
	}
}
