/*
 * Schedules depreciation posting runs as background tasks for one company code, or for every
 * company that has an asset initialization record when the document's company code ID is zero or
 * below. For each company, scheduleDepPostingTasks reads the depreciation year and period that
 * InitializeAndDeprePeriodFormula reports and the period count of the company's period type. It
 * then submits one immediate task per period, from that period through the last period of the
 * year. Each task carries a JSON payload with the document's thread settings plus flag defaults
 * from a new, unsaved posting run entity.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_DepreciationPostingRun;
import com.vellelia.erp.billentity.AM_GenDepPostedRunDataTest;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

public class AssetsTestFormula extends EntityContextAction {

	public AssetsTestFormula(RichDocumentContext _context) {
		super(_context);
	}

	public void genDepPostedRunDataTest() throws Throwable {
		AM_GenDepPostedRunDataTest gendepposted = AM_GenDepPostedRunDataTest.parseDocument(this.getDocument());
		Long OID = gendepposted.getCompanyCodeID();
		Long CompanyCodeID = null;
		int threadSum = gendepposted.getThreadSum();
		int defaultNum = gendepposted.getDefaultNum();
		int numAssetEnableMultiThread = gendepposted.getNumAssetEnableMultiThread();
		// A company code ID of zero or below means all companies: each EAM_Initialize row's
		// company gets its own full set of period tasks, and an empty table schedules nothing.
		if (OID <= 0) {
			List<EAM_Initialize> initializelist = EAM_Initialize.loader(this.getMidContext()).loadList();
			if (CollectionUtils.isEmpty(initializelist)) {
				return;
			}
			for (EAM_Initialize initialize1 : initializelist) {
				CompanyCodeID = initialize1.getCompanyCodeID();
				this.scheduleDepPostingTasks(CompanyCodeID, threadSum, defaultNum, numAssetEnableMultiThread);
			}
		} else {
			// With a specific company code, nothing is scheduled unless that company has an
			// initialization record.
			EAM_Initialize initialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(OID).load();
			if (initialize == null) {
				return;
			}
			this.scheduleDepPostingTasks(OID, threadSum, defaultNum, numAssetEnableMultiThread);
		}
	}

	/**
	 * 任务调度
	 * 
	 * @param companyCodeID
	 * @param threadSum
	 * @param defaultNum
	 * @param numAssetEnableMultiThread
	 * @throws Throwable
	 */
	private void scheduleDepPostingTasks(Long companyCodeID, int threadSum, int defaultNum, int numAssetEnableMultiThread) throws Throwable{
		// Gets the company's depreciation year and period and the period count, then submits one
		// task per remaining period through ERPBackgroundUtils, with the callback method and task
		// name of amDepreciationPostRun run against AssetsBackgroundExecutionFormula.
		InitializeAndDeprePeriodFormula ee = new InitializeAndDeprePeriodFormula(this.getMidContext());
		int fiscalYear = ee.getCompanyCodeDepreYear(companyCodeID);
		int fiscalPeriod = ee.getCompanyCodeDepreYearPeriod(companyCodeID);
		
		// The period type's period count is the upper bound of the loop below.
		Long periodtypeId = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		BK_PeriodType periodType = BK_PeriodType.load(getMidContext(), periodtypeId);
		int fiscalPeriodMax = periodType.getPeriodCount();
		
		String callBackMethod = BackgroundCallbackMethodName.amDepreciationPostRun.getMethodName();
		String callBackTaskName = BackgroundCallbackMethodName.amDepreciationPostRun.getTaskName();
		// A fresh entity that is never saved; its getters supply the same flag values and SOID to
		// every payload in the loop.
		AM_DepreciationPostingRun depreciationPostingRun = newBillEntity(AM_DepreciationPostingRun.class);
		// Sets the context's form key to the posting run form before any task is submitted.
		this._context.setFormKey("AM_DepreciationPostingRun");
				// Example: depreciation period 10 with a 12-period type gives tasks for periods
				// 10, 11 and 12; if the period is already past the count, no task is created.
				for (int i = fiscalPeriod; i <= fiscalPeriodMax; i++) {
			JSONObject jsonOld = new JSONObject();
			jsonOld.put("CompanyCodeID", companyCodeID);
			jsonOld.put("FiscalYear", fiscalYear);
			jsonOld.put("FiscalPeriod", i);
			// The planned-run flag is always 1 and the test-run flag always 0, whatever the entity
			// holds.
			jsonOld.put("IsPlannedPostingRun", 1);
			jsonOld.put("ThreadSum", threadSum);
			jsonOld.put("DefaultNum", defaultNum);
			jsonOld.put("NumAssetsEnableMultiThread", numAssetEnableMultiThread);
			jsonOld.put("IsRestart", depreciationPostingRun.getIsRestart());
			jsonOld.put("IsRepeat", depreciationPostingRun.getIsRepeat());
			jsonOld.put("IsUnplannedPostingRun", depreciationPostingRun.getIsUnplannedPostingRun());
			jsonOld.put("IsListAssets", depreciationPostingRun.getIsListAssets());
			jsonOld.put("IsNotShowZeroDepAssetCard", depreciationPostingRun.getIsNotShowZeroDepAssetCard());
			jsonOld.put("IsListOfManualDepreciation", depreciationPostingRun.getIsListOfManualDepreciation());
			jsonOld.put("IsTestRun", 0);
			jsonOld.put("IsErroAnalysis", depreciationPostingRun.getIsErroAnalysis());
			jsonOld.put("IsOutputListOnlyNoDocument", depreciationPostingRun.getIsOutputListOnlyNoDocument());
			jsonOld.put("FromAssetCardSOID", depreciationPostingRun.getFromAssetCardSOID());
			jsonOld.put("ToAssetCardSOID", depreciationPostingRun.getToAssetCardSOID());
			jsonOld.put("SOID", depreciationPostingRun.getSOID());
			// 创建后台任务
			ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context,
					AssetsBackgroundExecutionFormula.class.getName(), callBackMethod, callBackTaskName, jsonOld,
					this.getEnv().getUserID(), FIConstant.IMMEDIATELY, null, null, null);
		}
	}

}
