/*
 * Copies each asset card in a comma-separated ID list a set number of times as a Callable task. It
 * gives every copy fixed takeover and year-change opening values, then recalculates depreciation
 * for the copies. The constructor opens a separate mid context and builds the depreciation formula
 * on it. copyAssetCards does all its work on that context and commits once per source card. On an
 * error it rolls back the pending work, and in every case it closes the context and counts down
 * the shared latch. Because the context is closed at the end, a task object serves for one run.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.ContextUtil;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_TakeOverValue;
import com.vellelia.erp.billentity.AM_YearChange;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard_ParentDep;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_TakeOverValue;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.documentNumber.DocumentNumber;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

class BatchCopySetAssetscardData implements Callable {
	private RichDocumentContext context = null;
	private String cardIDs = null;
	private int copyCount = 0;
	/**
	 * Passed unchanged to calculateDepValueForBatchRecal for every source card.
	 */
	private int depreciationMode = 0;
	private AssetsDepreciationFormula depreciationFormula = null;
	private CountDownLatch doneLatch = null;

	/**
	 * copyCount is unboxed on assignment, so a null Integer throws NullPointerException here. The
	 * formula is built on the new context, not the caller's, so its loads and saves go through the
	 * context that is later committed or rolled back.
	 */
	public BatchCopySetAssetscardData(RichDocumentContext context, String cardIDs, Integer copyCount, CountDownLatch doneLatch, int depreciationMode) throws Throwable {
		super();
		this.context=context.newMidContext();
		this.cardIDs = cardIDs;
		this.copyCount = copyCount;
		this.doneLatch = doneLatch;
		this.depreciationMode = depreciationMode;
		depreciationFormula = new AssetsDepreciationFormula(this.context);
	}

	/**
	 * Returns an empty string on success. On failure it returns the error's message, or its
	 * toString when the message is null. Cards committed before the error stay committed, because
	 * rollback only reaches work done since the last commit.
	 */
	public String copyAssetCards() {
		String errorMessage = "";
		try {
			// Clears thread-local data first, so state left on this thread by earlier work is not
			// picked up.
			MidVEUtil.clearThreadLocalData();
			StringBuffer sbHeadInfo = new StringBuffer();
			// Builds a small JSON object holding a form caption and an ID, and stores it under the
			// key headinfos through ContextUtil before any bill is loaded.
			sbHeadInfo.append("{").append("\"Sys_Opt_FormCaption\":").append("\""+"formula"+"\",").append("\"Sys_Opt_ID\":").append("\""+"taskID"+"\"}");
			Map<String,String> headInfoMap=new HashMap<String, String>();
			headInfoMap.put("headinfos", sbHeadInfo.toString());
			ContextUtil.set(headInfoMap);
			// Each ID is handled and committed on its own, so a failure on a later card does not
			// undo earlier ones.
			String[] cardArray = cardIDs.split(",");
			for (String cardID : cardArray) {
				// 累计折旧 原值逻辑处理
				AM_TakeOverValue takeOverValueBill = depreciationFormula
						.newBillEntity(AM_TakeOverValue.class);
				// Both collector bills are made fresh for each source card and only gather detail
				// rows: one row per depreciation area per copy. Their rows are saved together
				// after all copies exist.
				takeOverValueBill.setNotRunValueChanged();
				AM_YearChange yearChangeBill = depreciationFormula
						.newBillEntity(AM_YearChange.class);
				yearChangeBill.setNotRunValueChanged();
				AM_AssetCard assetCardBill = AM_AssetCard.load(context, TypeConvertor.toLong(cardID));
				Long companyCodeID = assetCardBill.getCompanyCodeID();
				BK_CompanyCode companyCodeBill = BK_CompanyCode.load(context, companyCodeID);
				EAM_Initialize initialize = EAM_Initialize.loader(context).CompanyCodeID(companyCodeID).loadNotNull();
				int startYear = initialize.getStartingYear();
				Long currencyID = BK_CompanyCode.load(context, companyCodeID).getCurrencyID();
				// Cleared on the in-memory source before any clone is taken; the source card
				// itself is never saved here.
				assetCardBill.setMainAssetNumber("");
				
				List<Long> batchRecalList = new ArrayList<Long>();
				
				// Copy numbers run from 1 to copyCount. With a count of zero or less no copy is
				// made, and the later save and recalculation calls get empty lists.
				for (int i = 1; i <= copyCount; i++) {
					AM_AssetCard copyAssetCardBill = depreciationFormula.cloneBill(assetCardBill, null);
					RichDocument doc = copyAssetCardBill.document;
					Long assetCardSOID = copyAssetCardBill.getSOID();
					// The copy's SOID is collected for the batch recalculation and is the card key
					// on every takeover and year-change row made for it.
					batchRecalList.add(assetCardSOID);
					
					// 设值
					copyAssetCardBill.setDescription(copyAssetCardBill.getDescription() + i);
					copyAssetCardBill.setAssetCardStatus(1);
					DocumentNumber dn = new DocumentNumber(doc.getContext());
					dn.genDocNumber();
					// Example: company code 1000, main number A and sub number 0 give 1000-A-0.
					// The notes then become A-0 followed by the description.
					copyAssetCardBill.setUniqueNumber(companyCodeBill.getCode() + "-"
							+ copyAssetCardBill.getMainAssetNumber() + "-"
							+ copyAssetCardBill.getSubAssetNumber());
					copyAssetCardBill.setAssetNotes(copyAssetCardBill.getMainAssetNumber() + "-"
							+ copyAssetCardBill.getSubAssetNumber() + " " + copyAssetCardBill.getDescription());
					List<EAM_AssetCard_ParentDep> parentDeps = copyAssetCardBill
							.eam_assetCard_ParentDeps();
					for (EAM_AssetCard_ParentDep dep : parentDeps) {
						// 计划使用期间按复制序号取个位数
						dep.setPlanUsePeriods(i % 10);
						Long depreciationAreaID = dep.getDepreciationAreaID();
						//系统设置默认的初始数据
						EAM_TakeOverValue takeOverValueDtl =  takeOverValueBill.newEAM_TakeOverValue();
						takeOverValueDtl.setCompanyCodeID(companyCodeID);
						takeOverValueDtl.setAssetCardSOID(assetCardSOID);
						takeOverValueDtl.setDepreciationAreaID(depreciationAreaID);
						//累计取得价值固定为 10,000,000
						BigDecimal accumulateAcqMoney = BigDecimal.valueOf(10000000);
						//累计折旧 为 10,000 + 复制序号，取负值
						BigDecimal accumulateDep = new BigDecimal(10000+i).negate();
						takeOverValueDtl.setAccumulateAcqMoney(accumulateAcqMoney);
						// The takeover row keeps depreciation negative and its display field
						// positive: copy 2 stores -10002 and shows 10002.
						takeOverValueDtl.setShowAccumulateOrdDepMoney(accumulateDep.negate());
						takeOverValueDtl.setAccumulateOrdinaryDepMoney(accumulateDep);
						EAM_YearChange yearChangeDtl = yearChangeBill.newEAM_YearChange();
						//系统设置默认的初始数据
						yearChangeDtl.setClientID(context.getClientID());
						yearChangeDtl.setAssetCardSOID(assetCardSOID);
						yearChangeDtl.setDepreciationAreaID(depreciationAreaID);
						// Year-change rows are written for the company's starting fiscal year with
						// begin equal to end and zero change. Each copy therefore opens at
						// 10,000,000 acquisition value and the negative depreciation above.
						yearChangeDtl.setFiscalYear(startYear);
						//原值
						yearChangeDtl.setAPCBeginMoney(accumulateAcqMoney);
						yearChangeDtl.setAPCYearChangeMoney(BigDecimal.ZERO);
						yearChangeDtl.setAPCEndMoney(accumulateAcqMoney);
						yearChangeDtl.setAcqBeginMoney(accumulateAcqMoney);
						yearChangeDtl.setAcqYearChangeMoney(BigDecimal.ZERO);
						yearChangeDtl.setAcqEndMoney(accumulateAcqMoney);
						//折旧
						yearChangeDtl.setOrdinaryDepBeginMoney(accumulateDep);
						yearChangeDtl.setOrdinaryEndMoney(accumulateDep);
						//所用期間
						yearChangeDtl.setExpUseYearsAtYearStart(dep.getExpUseYearsAtYearStart());
						yearChangeDtl.setExpUsePeriodsAtYearStart(dep.getExpUsePeriodsAtYearStart());
						yearChangeDtl.setCurrencyID(currencyID);
						yearChangeDtl.setCompanyCodeID(companyCodeID);
					}
					// Each copy is saved through its own document right after its areas are
					// filled, before the collected rows are saved.
					doc.evaluate("com.vellelia.erp.function.DocumentFunction.saveObject();", "");
				}
				
				// Saved only after every copy exists, since each row names a copy SOID.
				// Depreciation for all copies of this card is then recalculated before the single
				// commit.
				depreciationFormula.save(takeOverValueBill.eam_takeOverValues(), "AM_TakeOverValue");
				depreciationFormula.save(yearChangeBill.eam_yearChanges(), "AM_YearChange");
				depreciationFormula.calculateDepValueForBatchRecal(context, batchRecalList,
						depreciationMode, companyCodeBill, startYear, true);
				context.commit();
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
			try {
				context.rollback();
			} catch (Throwable ee1) {
				LogSvr.getInstance().error(ee1.getMessage(), ee1);
			}
		} finally {
			try {
				context.close();
			} catch (Throwable ee2) {
				LogSvr.getInstance().error(ee2.getMessage(), ee2);
			}
			// Counted down in finally, so a waiting caller is released even when copying fails or
			// closing the context throws.
			doneLatch.countDown();
		}
		return errorMessage;
	}

	@Override
	public Object call() throws Exception {
		return copyAssetCards();
	}
}
