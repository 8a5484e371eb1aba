/*
 * Turns price differences from a full-month weighted settlement into general-ledger vouchers. The
 * init methods write each material document's price difference and local-currency difference onto
 * it, queue it in msegVoucher's recalculation list and initialise it into the shared valueBeans.
 * genVoucehr then fills the first value entry's header from settleVoucher, with the posting date
 * on the last day of the fiscal period. It recalculates money and hands valueBeans to msegVoucher
 * to produce the voucher. The init methods must therefore run first, and settleVoucher must come
 * from the two-argument constructor.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_MLSettleVoucher;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MLSettleFullPriceFIVoucher extends EntityContextAction{
	/**
	 * Field initialisers run after super(_context) returns, so getMidContext() is already
	 * available for both helpers.
	 */
	private GLVchFmMMMSEG msegVoucher = new GLVchFmMMMSEG(getMidContext());
	private ValueBeans valueBeans = new ValueBeans(getMidContext(),
			CO_MLSettleVoucher.class.getSimpleName(), CO_MLSettleVoucher.class.getSimpleName());

	/**
	 * This stays null with the one-argument constructor. genVoucehr reads it, so only the
	 * two-argument constructor supports voucher generation.
	 */
	private CO_MLSettleVoucher settleVoucher;
	
	public MLSettleFullPriceFIVoucher(RichDocumentContext _context) {
		super(_context);
	}

	public MLSettleFullPriceFIVoucher(RichDocumentContext _context,
			CO_MLSettleVoucher settleVoucher) {
		super(_context);
		this.settleVoucher = settleVoucher;
	}

	/**
	 * 1.初始化价格差异金额 2.生成MSEG
	 * 
	 * @param document
	 * @param VPriceDif
	 * @param VVPriceDif
	 * @throws Throwable
	 */
	public void initValueDataMSEG(EMM_MaterialDocument document,
			BigDecimal VPriceDif, BigDecimal VVPriceDif) throws Throwable {
		// The amounts are set before queueing and initMSEG so that the document passed on carries
		// them. This single-document variant does not call unLockOrgDic itself.
		document.setMoney(VPriceDif);
		document.setLocalMoney(VVPriceDif);
		msegVoucher.getReCalcMaterialDocumentList().add(document);
		msegVoucher.initMSEG(document, valueBeans, true);
	}

	/**
	 * 全月加权 按每个物料凭证的价格差异初始化MSEG
	 * 
	 * @param VPriceDif_DifList
	 *            物料凭证 -> [价差, 本位币价差]
	 * @throws Throwable
	 */
	public void initValueDataMSEGs(
			HashMap<EMM_MaterialDocument, BigDecimal[]> VPriceDif_DifList)
			throws Throwable {
		LogSvr.getInstance().debug("全月加权物料凭证初始化");
		// Each entry's array holds the price difference at index 0 and the local price difference
		// at index 1. The raw Map.Entry needs a cast on every access.
		try {
			// 对物料进行价差初始化
			for (Map.Entry eo : VPriceDif_DifList.entrySet()) {
				((EMM_MaterialDocument) eo.getKey()).setMoney(((BigDecimal[])eo.getValue())[0]);
				((EMM_MaterialDocument) eo.getKey()).setLocalMoney(((BigDecimal[])eo.getValue())[1]);
				((List) msegVoucher.getReCalcMaterialDocumentList()).add(eo.getKey());
				msegVoucher.initMSEG((EMM_MaterialDocument) eo.getKey(),valueBeans, true);
			}
		} catch (Throwable e) {
			throw e;
		}finally {
			// unLockOrgDic runs on success and failure alike, including when initMSEG throws part
			// way through the map.
			msegVoucher.unLockOrgDic(valueBeans);
		}
	}

	/**
	 * 全月加权 根据物料会计凭证组生成总账凭证
	 * 
	 * @throws Throwable
	 */
	public void genVoucehr() throws Throwable {
		try {
			LogSvr.getInstance().debug("全月加权结算物料凭证->生成总账凭证");
			// Ties the voucher data to the settlement bill's ID and number before anything else is
			// read.
			valueBeans.setBillID(settleVoucher.getOID());
			valueBeans.setDocumentNumber(settleVoucher.getDocumentNumber());
			valueBeans.setSrcDataBillKey(CO_MLSettleVoucher.class
					.getSimpleName());

			// 1.1 取得CostingRunID
			Long CostingRunID = settleVoucher.getCostingRunID();
			// The company code comes from the costing run, not from the settlement voucher itself.
			ECO_CostingRun entityCostingRun = ECO_CostingRun.load(getMidContext(), CostingRunID);
			// 1.2 取得公司代码(根据CostingRunID->CostingRun->CompanyCode)
			Long CompanyCodeID = entityCostingRun.getCompanyCodeID();
			// 1.3 取得期间类型(根据公司代码->CompanyCode.PeriodType)
			BK_CompanyCode entityCompanyCode = BK_CompanyCode.loader(getMidContext()).OID(CompanyCodeID).loadNotNull();
			Long PeriodTypeID = entityCompanyCode.getPeriodTypeID();
			PeriodFormula PeriodFormula = new PeriodFormula(getMidContext());
			// The posting date is the last date of the settlement's fiscal year and period under
			// the company's period type. For example, a period 3 settlement posts on that period's
			// last day.
			Long taskDate = PeriodFormula.getLastDateByFiscalPeriod(PeriodTypeID, settleVoucher.getFiscalYear(),
					settleVoucher.getFiscalPeriod());
			// 初始化抬头信息
			if(valueBeans.getFirstValueData()==null){
				// No value data means no document was initialised, so no voucher is produced; the
				// finally block still runs.
				return;
			}
			// Only the first value entry gets the header dates and period.
			valueBeans.getFirstValueData().setDocumentDate(settleVoucher.getCreateDate());
			valueBeans.getFirstValueData().setPostingDate(taskDate);
			valueBeans.getFirstValueData().setPostingFiscalYear(settleVoucher.getFiscalYear());
			valueBeans.getFirstValueData().setPostingFiscalPeriod(settleVoucher.getFiscalPeriod());

			// 重新计算金额
			valueBeans.calMoney();

			// calMoney has already recomputed the amounts, so the voucher is built from the
			// recalculated values.
			msegVoucher.genVoucher(CO_MLSettleVoucher.class
					.getSimpleName(), valueBeans);
		} catch (Throwable e) {
			throw e;
		}finally {
			// unLockOrgDic runs here too, whether generation succeeded or threw.
			msegVoucher.unLockOrgDic(valueBeans);
		}
	}
}
