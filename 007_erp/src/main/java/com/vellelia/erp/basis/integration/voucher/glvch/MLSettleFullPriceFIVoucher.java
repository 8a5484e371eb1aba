/*
 * Turns material documents from a full-month weighted-average settlement into general-ledger
 * vouchers through a GLVchFmMMMSEG helper that shares one ValueBeans. Callers first pass documents
 * with recalculated amounts to initValueDataMSEGs, or to the deprecated single-document
 * initValueDataMSEG. These fix the amount signs, write them onto each document, register the
 * document for recalculation and build beans. genVoucehr then copies dates, fiscal period and
 * document number from the settlement voucher onto the first bean, recalculates money and
 * generates and saves the voucher. Both initValueDataMSEGs and genVoucehr unlock the organisation
 * dictionary in a finally block.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_MLSettleVoucher;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class MLSettleFullPriceFIVoucher {

	/**
	 * Builds beans from material documents and posts them; its merge-voucher flag is set once in
	 * the constructor.
	 */
	private GLVchFmMMMSEG fmMsegHelper;

	/**
	 * One collection per instance, so beans from every init call accumulate until genVoucherehr
	 * posts them.
	 */
	private ValueBeans valueBeans = new ValueBeans();

	private CO_MLSettleVoucher settleVoucher;

	private RichDocumentContext midContext;

	public RichDocumentContext getMidContext() {
		return midContext;
	}

	public MLSettleFullPriceFIVoucher(RichDocumentContext midContext, CO_MLSettleVoucher settleVoucher, boolean isMergeVoucher) {
		this.midContext = midContext;
		this.settleVoucher = settleVoucher;
		this.fmMsegHelper = new GLVchFmMMMSEG(midContext);
		this.fmMsegHelper.setSettleMergeVoucher(isMergeVoucher);
	}

	@Deprecated
	/**
	 * 本期加权物料凭证处理
	 * @param document
	 * @param money
	 * @param localMoney
	 * @param isMana
	 * @throws Throwable
	 */
	public void initValueDataMSEG(EMM_MaterialDocument document, BigDecimal money, BigDecimal localMoney, boolean isMana) throws Throwable {
		BigDecimal money_t;
		BigDecimal localMoney_t;
		// Amounts are made positive unless isMana is set, in which case they are made negative,
		// e.g. -12.30 becomes 12.30 or -12.30.
		if (!isMana) {
			money_t = money.abs();
			localMoney_t = localMoney.abs();
		} else {
			money_t = money.abs().multiply(new BigDecimal("-1"));
			localMoney_t = localMoney.abs().multiply(new BigDecimal("-1"));
		}
		document.setMoney(money_t);
		document.setLocalMoney(localMoney_t);
		// The document is registered for recalculation before its beans are built, always under
		// key MM_MSEG with the settlement voucher OID.
		this.fmMsegHelper.getReCalcMaterialDocumentList().add(document);
		this.fmMsegHelper.initMSEG(document, this.valueBeans, "MM_MSEG", true, this.settleVoucher.getOID(), isMana);
	}

	/**
	 * 初始化所有的物料凭证，并重新设置加权金额
	 * @param newMoneyMap
	 * @param isMana
	 * @throws Throwable
	 */
	public void initValueDataMSEGs(HashMap<EMM_MaterialDocument, BigDecimal[]> newMoneyMap, boolean isMana) throws Throwable {
		LogSvr.getInstance().debug("全月加权物料凭证初始化");

		try {
			// Index 0 holds the amount and index 1 the local amount; the signed values are written
			// back into the caller's arrays.
			for (Map.Entry<EMM_MaterialDocument, BigDecimal[]> entry : newMoneyMap.entrySet()) {
				if (!isMana) {
					entry.getValue()[0] = entry.getValue()[0].abs();
					entry.getValue()[1] = entry.getValue()[1].abs();
				} else {
					entry.getValue()[0] = entry.getValue()[0].abs().multiply(new BigDecimal("-1"));
					entry.getValue()[1] = entry.getValue()[1].abs().multiply(new BigDecimal("-1"));
				}
				entry.getKey().setMoney(entry.getValue()[0]);
				entry.getKey().setLocalMoney(entry.getValue()[1]);
				this.fmMsegHelper.getReCalcMaterialDocumentList().add(entry.getKey());
				this.fmMsegHelper.initMSEG(entry.getKey(), this.valueBeans, "MM_MSEG", true, this.settleVoucher.getOID(), isMana);
			}
		} finally {
			// 业务处理完后解锁业务字典
			fmMsegHelper.unLockOrgDic(valueBeans);
		}

	}

	/**
	 * 生成总账凭证
	 * @throws Throwable
	 */
	@PublishToERPFamily
	public void genVoucehr() throws Throwable {
		try {
			LogSvr.getInstance().debug("全月加权结算物料凭证->生成总账凭证");

			Long costingRunID = settleVoucher.getCostingRunID();
			Long companyCodeID = ECO_CostingRun.load(getMidContext(), costingRunID).getCompanyCodeID();
			Long periodTypeID = BK_CompanyCode.loader(getMidContext()).OID(companyCodeID).loadNotNull().getPeriodTypeID();
			// Posting date is the last day of the settlement's fiscal period, using the period
			// type of the costing run's company code.
			Long date = new PeriodFormula(getMidContext()).getLastDateByFiscalPeriod(periodTypeID, settleVoucher.getFiscalYear(), settleVoucher.getFiscalPeriod());

			// With no beans the method returns without a voucher, though the period lookups above
			// have already run and the finally block still unlocks.
			if (valueBeans.getFirstValueData() == null) {
				return;
			}

			// Header values go only on the first bean.
			valueBeans.getFirstValueData().setDocumentDate(settleVoucher.getCreateDate());
			valueBeans.getFirstValueData().setPostingDate(date);
			valueBeans.getFirstValueData().setPostingFiscalYear(settleVoucher.getFiscalYear());
			valueBeans.getFirstValueData().setPostingFiscalPeriod(settleVoucher.getFiscalPeriod());
			valueBeans.getFirstValueData().setDocumentNumber(settleVoucher.getDocumentNumber());
			// Money is recalculated before value-string IDs are assigned and the voucher is
			// generated and saved.
			valueBeans.calMoney();
			this.fmMsegHelper.initValueStringID(valueBeans);
			this.fmMsegHelper.genVoucherByBeans(valueBeans);
			this.fmMsegHelper.saveVoucher(valueBeans);
		} finally {
			// 业务处理完后解锁业务字典
			fmMsegHelper.unLockOrgDic(valueBeans);
		}

	}

}
