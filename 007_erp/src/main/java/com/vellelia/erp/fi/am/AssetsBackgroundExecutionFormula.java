/*
 * Each starter method reads the current form's document, copies its fields into a JSONObject and
 * passes that to ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask, together with this class's
 * name and a callback name taken from BackgroundCallbackMethodName, to run immediately. Each
 * callback method receives such a JSONObject and a task ID. It rebuilds a fresh bill entity from
 * the same keys, installs it as the document of the mid context's default context under a form
 * key, and calls the formula that does the work: depreciation recalculation, depreciation posting
 * run, opening a new fiscal year or year-end closing. amDepreciationPostRun only builds and
 * returns its payload. batchCopySetAssetscardData splits copy work across a fixed thread pool and
 * gathers the error text the tasks return.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_AssetOpenNewFiscalYear;
import com.vellelia.erp.billentity.AM_DepreciationPostingRun;
import com.vellelia.erp.billentity.AM_RecalculateDepValue;
import com.vellelia.erp.billentity.AM_StructuralDataTest;
import com.vellelia.erp.billentity.AM_YearEndClosingAssetAccounting;
import com.vellelia.erp.billentity.Cond_AM_PostingRunLog;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

public class AssetsBackgroundExecutionFormula extends EntityContextAction {
	/**
	 * Its name is what each starter passes to the background utility as the class to call back, so
	 * the callbacks must stay public instance methods of this class.
	 */
	private Class<?> backgroundClass = AssetsBackgroundExecutionFormula.class; // 后台任务传DS的类名
	/**
	 * Field initializers run after super(_context), so getMidContext() is already usable here, and
	 * this formula shares the action's mid context and the document that
	 * callBackAssetsBatchRecalculateDep installs in it.
	 */
	private AssetsDepreciationFormula depreciationFormula = new AssetsDepreciationFormula(getMidContext());

	public AssetsBackgroundExecutionFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 批量重估折旧
	 * @throws Throwable
	 */
	public void assetsBatchRecalculateDep() throws Throwable {
		// The method name and task name come from the same enum constant, so the submitted task
		// and its callback stay paired.
		String callBackMethodName = BackgroundCallbackMethodName.assetsBatchRecalculateDep.getMethodName();
		String taskName = BackgroundCallbackMethodName.assetsBatchRecalculateDep.getTaskName();
		
		JSONObject obj = new JSONObject();
		// 获取表单RT数据
		AM_RecalculateDepValue recValue = AM_RecalculateDepValue.parseDocument(this.getDocument());
		
		// Every key put here is read back with getLong/getInt in
		// callBackAssetsBatchRecalculateDep; with org.json, putting a null value removes the key,
		// and the callback's getter then throws JSONException.
		obj.put("CompanyCodeID", recValue.getCompanyCodeID());
		obj.put("FromAssetCardSOID", recValue.getFromAssetCardSOID());
		obj.put("ToAssetCardSOID", recValue.getToAssetCardSOID());
		obj.put("FiscalYear", recValue.getFiscalYear());
		obj.put("ThreadSum", recValue.getThreadSum());
		obj.put("DefaultNum", recValue.getDefaultNum());
		obj.put("NumAssetsEnableMultiThread", recValue.getNumAssetsEnableMultiThread());
		
		// The task is submitted for immediate execution under the current user's ID, carrying obj
		// as its only business data.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, backgroundClass.getName(),
				callBackMethodName /* 业务回调方法 */, taskName, obj, this.getEnv().getUserID(),
				FIConstant.IMMEDIATELY, null, null, null);
	}
	
	/**
	 * jsonObj is cast straight to JSONObject, so the payload must be the object built by the
	 * starter; any other type fails with ClassCastException.
	 */
	public void callBackAssetsBatchRecalculateDep(Object jsonObj, String taskID) throws Throwable {
		JSONObject obj = (JSONObject) jsonObj;
		
		// A new entity is filled from the payload instead of parsing a form, because the
		// background thread has no open form document.
		AM_RecalculateDepValue recValue = newBillEntity(AM_RecalculateDepValue.class);
		recValue.setCompanyCodeID(obj.getLong("CompanyCodeID"));
		recValue.setFiscalYear(obj.getInt("FiscalYear"));
		recValue.setFromAssetCardSOID(obj.getLong("FromAssetCardSOID"));
		recValue.setToAssetCardSOID(obj.getLong("ToAssetCardSOID"));
		recValue.setThreadSum(obj.getInt("ThreadSum"));
		recValue.setDefaultNum(obj.getInt("DefaultNum"));
		recValue.setNumAssetsEnableMultiThread(obj.getInt("NumAssetsEnableMultiThread"));

		// Form key and document are replaced on the shared default context so that
		// depreciationFormula, which reads through this context, sees the rebuilt entity.
		DefaultContext context = getMidContext().getDefaultContext();
		context.setFormKey("AM_RecalculateDepValue");
		context.setDocument(recValue.document);
		
		depreciationFormula.assetsBatchRecalculateDep();
	}

	/**
	 * Unlike the other starters, this one submits nothing and returns the payload; its keys match
	 * the ones callBackDepPostingRun reads back.
	 */
	public Object amDepreciationPostRun() throws Throwable {
		AM_DepreciationPostingRun amDepPostRun = AM_DepreciationPostingRun.parseDocument(this.getDocument());

		JSONObject obj = new JSONObject();

		obj.put("CompanyCodeID", amDepPostRun.getCompanyCodeID());
		obj.put("FiscalYear", amDepPostRun.getFiscalYear());
		obj.put("FiscalPeriod", amDepPostRun.getFiscalPeriod());
		obj.put("IsRestart", amDepPostRun.getIsRestart());
		obj.put("IsPlannedPostingRun", amDepPostRun.getIsPlannedPostingRun());
		obj.put("IsRepeat", amDepPostRun.getIsRepeat());
		obj.put("IsUnplannedPostingRun", amDepPostRun.getIsUnplannedPostingRun());
		obj.put("IsListAssets", amDepPostRun.getIsListAssets());
		obj.put("IsNotShowZeroDepAssetCard", amDepPostRun.getIsNotShowZeroDepAssetCard());
		obj.put("IsListOfManualDepreciation", amDepPostRun.getIsListOfManualDepreciation());
		obj.put("IsTestRun", amDepPostRun.getIsTestRun());
		obj.put("IsErroAnalysis", amDepPostRun.getIsErroAnalysis());
		obj.put("IsOutputListOnlyNoDocument", amDepPostRun.getIsOutputListOnlyNoDocument());
		obj.put("FromAssetCardSOID", amDepPostRun.getFromAssetCardSOID());
		obj.put("ToAssetCardSOID", amDepPostRun.getToAssetCardSOID());
		obj.put("ThreadSum", amDepPostRun.getThreadSum());
		obj.put("DefaultNum", amDepPostRun.getDefaultNum());
		obj.put("IsMultipleFIVoucher", amDepPostRun.getIsMultipleFIVoucher());
		obj.put("NumAssetsEnableMultiThread", amDepPostRun.getNumAssetsEnableMultiThread());
		obj.put("SOID", amDepPostRun.getSOID());

		return obj;

	}

	/**
	 * Runs the depreciation posting for the rebuilt request, then saves a posting-run log record
	 * tied to taskID.
	 */
	public void callBackDepPostingRun(Object jsonObj, String taskID) throws Throwable {
		JSONObject obj = (JSONObject) jsonObj;

		AM_DepreciationPostingRun depPostRun = newBillEntity(AM_DepreciationPostingRun.class);
		depPostRun.setCompanyCodeID(obj.getLong("CompanyCodeID"));
		depPostRun.setFiscalYear(obj.getInt("FiscalYear"));
		depPostRun.setFiscalPeriod(obj.getInt("FiscalPeriod"));
		depPostRun.setIsRestart(obj.getInt("IsRestart"));
		depPostRun.setIsPlannedPostingRun(obj.getInt("IsPlannedPostingRun"));
		depPostRun.setIsRepeat(obj.getInt("IsRepeat"));
		depPostRun.setIsUnplannedPostingRun(obj.getInt("IsUnplannedPostingRun"));
		depPostRun.setIsListAssets(obj.getInt("IsListAssets"));
		depPostRun.setIsNotShowZeroDepAssetCard(obj.getInt("IsNotShowZeroDepAssetCard"));
		depPostRun.setIsListOfManualDepreciation(obj.getInt("IsListOfManualDepreciation"));
		depPostRun.setIsTestRun(obj.getInt("IsTestRun"));
		depPostRun.setIsErroAnalysis(obj.getInt("IsErroAnalysis"));
		depPostRun.setIsOutputListOnlyNoDocument(obj.getInt("IsOutputListOnlyNoDocument"));
		depPostRun.setFromAssetCardSOID(obj.getLong("FromAssetCardSOID"));
		depPostRun.setToAssetCardSOID(obj.getLong("ToAssetCardSOID"));
		depPostRun.setThreadSum(obj.getInt("ThreadSum"));
		depPostRun.setIsMultipleFIVoucher(obj.getInt("IsMultipleFIVoucher"));
		depPostRun.setDefaultNum(obj.getInt("DefaultNum"));
		depPostRun.setNumAssetsEnableMultiThread(obj.getInt("NumAssetsEnableMultiThread"));
		// The task ID is stored on the entity itself so the posting run can link its work to this
		// background task.
		depPostRun.setTaskID(taskID);

		// 设置Context
		DefaultContext dcontext = getMidContext().getDefaultContext();
		dcontext.setFormKey("AM_DepreciationPostingRun");
		dcontext.setDocument(depPostRun.document);

		// The parent context gets the same form key as the default context, so code reading either
		// context sees the posting-run form.
		dcontext.getParentContext().setFormKey("AM_DepreciationPostingRun");

		DepreciationRunFormula runFormula = new DepreciationRunFormula(getMidContext());
		AM_DepreciationPostingRun restartAmPostRun = null;
		// For a restart, the first stored run for the same company code, year and period that is
		// not a test run, not a restart and not successful is looked up before the new run
		// executes.
		if (depPostRun.getIsRestart() == 1) {
			EAM_DepreciationPostingRun eamPostRun = EAM_DepreciationPostingRun.loader(getMidContext())
					.CompanyCodeID(depPostRun.getCompanyCodeID()).FiscalYear(depPostRun.getFiscalYear())
					.FiscalPeriod(depPostRun.getFiscalPeriod()).IsTestRun(0).IsRestart(0).IsSuccess(0)
					.loadFirst();
			if (eamPostRun != null) {
				restartAmPostRun = AM_DepreciationPostingRun.load(getMidContext(), eamPostRun.getOID());
			}
		}
		// 调用计提折旧运行逻辑
		runFormula.assetsDepPostingRun(depPostRun);
		
		// 更新假脱机日志
		if (restartAmPostRun != null) {
			// When a failed earlier run was found, the log below takes its company code, period,
			// error-analysis flag, SOID and OID instead of those of the restart request.
			depPostRun = restartAmPostRun;
		}
		Long companyCodeID = depPostRun.getCompanyCodeID();
		int fiscalYear = depPostRun.getFiscalYear();
		int fiscalPeriod = depPostRun.getFiscalPeriod();

		Cond_AM_PostingRunLog condAMPostingRunLog = newBillEntity(Cond_AM_PostingRunLog.class);
		condAMPostingRunLog.document.setNormal();
		
		
		condAMPostingRunLog.setCompanyCodeID(companyCodeID);
		condAMPostingRunLog.setFiscalYear(fiscalYear);
		condAMPostingRunLog.setFiscalPeriod(fiscalPeriod);
		// Counts the successful, non-test, non-restart runs for the period; three such runs give
		// 3, and an empty or null list leaves the count at 1.
		List<EAM_DepreciationPostingRun> amDepPostingRunList = EAM_DepreciationPostingRun.loader(getMidContext())
				.CompanyCodeID(companyCodeID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod)
				.IsRestart(0).IsTestRun(0).IsSuccess(1).loadList();
		int numOfDepPostingRun = 1;
		if (!CollectionUtils.isEmpty(amDepPostingRunList)) {
			numOfDepPostingRun = amDepPostingRunList.size();
		}
		condAMPostingRunLog.setNumOfDepPostingRunsPeriod(numOfDepPostingRun);
		// The asset list flag is always set to 1 here, whatever IsListAssets the request carried.
		condAMPostingRunLog.setIsListAsset(1);
		condAMPostingRunLog.setTaskID(taskID);
		condAMPostingRunLog.setIsErroAnalysis(depPostRun.getIsErroAnalysis());
		condAMPostingRunLog.setDepPostRunSOID(depPostRun.getSOID());
		condAMPostingRunLog.setIsMultipleFIVoucher(depPostRun.getIsMultipleFIVoucher());
		// The log record is saved against taskID under the Cond_AM_PostingRunLog key, referencing
		// the OID of the run chosen above.
		ERPBackgroundUtils.SaveBackgroundRecord(condAMPostingRunLog.document.getContext(), taskID,
				"Cond_AM_PostingRunLog", depPostRun.getOID(), "假脱机日志");

	}
	
	/**
	 * 固定资产开立新会计年度
	 * @throws Throwable
	 */
	public void assetsOpenNewFiscalYear() throws Throwable {
		String callBackMethodName = BackgroundCallbackMethodName.assetsOpenNewFiscalYear.getMethodName();
		String taskName = BackgroundCallbackMethodName.assetsOpenNewFiscalYear.getTaskName();
		
		// 获取表单RT数据
		AM_AssetOpenNewFiscalYear assetOpenFY = AM_AssetOpenNewFiscalYear.parseDocument(this.getDocument());

		JSONObject obj = new JSONObject();
		
		obj.put("CompanyCodeID", assetOpenFY.getCompanyCodeID());
		obj.put("NewFiscalYear", assetOpenFY.getNewFiscalYear());
		obj.put("IsTestRun", assetOpenFY.getIsTestRun());
		obj.put("ThreadSum", assetOpenFY.getThreadSum());
		obj.put("DefaultNum", assetOpenFY.getDefaultNum());
		obj.put("NumAssetsEnableMultiThread", assetOpenFY.getNumAssetsEnableMultiThread());
		
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, backgroundClass.getName(),
				callBackMethodName /* 业务回调方法 */, taskName, obj, this.getEnv().getUserID(),
				FIConstant.IMMEDIATELY, null, null, null);
	}
	
	/**
	 * Opens the new fiscal year in the background, making the task ID visible to
	 * YearEndProcessingFormula through a context parameter.
	 */
	public void callBackOpenNewFiscalYear(Object jsonObj, String taskID) throws Throwable {
		JSONObject obj = (JSONObject) jsonObj;
		
		AM_AssetOpenNewFiscalYear assetOpenFY = newBillEntity(AM_AssetOpenNewFiscalYear.class);
		
		assetOpenFY.setCompanyCodeID(obj.getLong("CompanyCodeID"));
		assetOpenFY.setNewFiscalYear(obj.getInt("NewFiscalYear"));
		assetOpenFY.setIsTestRun(obj.getInt("IsTestRun"));
		assetOpenFY.setThreadSum(obj.getInt("ThreadSum"));
		assetOpenFY.setDefaultNum(obj.getInt("DefaultNum"));
		assetOpenFY.setNumAssetsEnableMultiThread(obj.getInt("NumAssetsEnableMultiThread"));
		
		// 设置Context
		DefaultContext dcontext = getMidContext().getDefaultContext();
		// The form key set here is the posting-run key, while the document installed is the
		// new-fiscal-year entity.
		dcontext.setFormKey("AM_DepreciationPostingRun");
		dcontext.setDocument(assetOpenFY.document);
		// The task ID is passed as a context parameter because the called formula takes no
		// arguments.
		dcontext.setPara(FIConstant.TaskID, taskID);
		
		new YearEndProcessingFormula(getMidContext()).assetsOpenNewFiscalYear();
		
		// Clearing the parameter after a normal return keeps later work on the same default
		// context from picking up this task's ID.
		dcontext.setPara(FIConstant.TaskID, null);
	}


	/**
	 * 期末结束资产会计核算
	 * @throws Throwable
	 */
	public void yearEndClosingAssetAccounting() throws Throwable {
		String callBackMethodName = BackgroundCallbackMethodName.yearEndClosingAssetAccounting.getMethodName();
		String taskName = BackgroundCallbackMethodName.yearEndClosingAssetAccounting.getTaskName();
		
		// 获取表单RT数据
		AM_YearEndClosingAssetAccounting yearEndClosingAA = AM_YearEndClosingAssetAccounting.parseDocument(this.getDocument());

		JSONObject obj = new JSONObject();
		
		obj.put("FromCompanyCodeID", yearEndClosingAA.getFromCompanyCodeID());
		obj.put("ToCompanyCodeID", yearEndClosingAA.getToCompanyCodeID());
		obj.put("FromAucAssetClassID", yearEndClosingAA.getFromAucAssetClassID());
		obj.put("ToAucAssetClassID", yearEndClosingAA.getToAucAssetClassID());
		obj.put("FiscalYearToBeClosed", yearEndClosingAA.getFiscalYearToBeClosed());
		obj.put("IsTestRun", yearEndClosingAA.getIsTestRun());
		obj.put("ThreadSum", yearEndClosingAA.getThreadSum());
		obj.put("DefaultNum", yearEndClosingAA.getDefaultNum());
		obj.put("NumAssetsEnableMultiThread", yearEndClosingAA.getNumAssetsEnableMultiThread());
		
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, backgroundClass.getName(),
				callBackMethodName /* 业务回调方法 */, taskName, obj, this.getEnv().getUserID(),
				FIConstant.IMMEDIATELY, null, null, null);
	}
	
	/**
	 * Same pattern as callBackOpenNewFiscalYear: rebuild the entity, set the task ID parameter,
	 * run the year-end closing, then clear the parameter.
	 */
	public void callBackYearEndClosingAssetAccounting(Object jsonObj, String taskID) throws Throwable {
		JSONObject obj = (JSONObject) jsonObj;
		
		AM_YearEndClosingAssetAccounting yearEndClosingAA = newBillEntity(AM_YearEndClosingAssetAccounting.class);
		
		yearEndClosingAA.setFromCompanyCodeID(obj.getLong("FromCompanyCodeID"));
		yearEndClosingAA.setToCompanyCodeID(obj.getLong("ToCompanyCodeID"));
		yearEndClosingAA.setFromAucAssetClassID(obj.getLong("FromAucAssetClassID"));
		yearEndClosingAA.setToAucAssetClassID(obj.getLong("ToAucAssetClassID"));
		yearEndClosingAA.setFiscalYearToBeClosed(obj.getInt("FiscalYearToBeClosed"));
		yearEndClosingAA.setIsTestRun(obj.getInt("IsTestRun"));
		yearEndClosingAA.setThreadSum(obj.getInt("ThreadSum"));
		yearEndClosingAA.setDefaultNum(obj.getInt("DefaultNum"));
		yearEndClosingAA.setNumAssetsEnableMultiThread(obj.getInt("NumAssetsEnableMultiThread"));
		
		// 设置Context
		DefaultContext dcontext = getMidContext().getDefaultContext();
		dcontext.setFormKey("AM_DepreciationPostingRun");
		dcontext.setDocument(yearEndClosingAA.document);
		dcontext.setPara(FIConstant.TaskID, taskID);
		
		new YearEndProcessingFormula(getMidContext()).yearEndClosingAssetAccounting();
		dcontext.setPara(FIConstant.TaskID, null);
	}
	//BatchSetAssetscardData
	public void assetsBatchSetAssetscardData() throws Throwable {
		String callBackMethodName = BackgroundCallbackMethodName.assetsBatchSetAssetscardData.getMethodName();
		String taskName = BackgroundCallbackMethodName.assetsBatchSetAssetscardData.getTaskName();
		
		// 获取表单RT数据
		AM_StructuralDataTest recValue = AM_StructuralDataTest.parseDocument(this.getDocument());
		
		JSONObject obj = new JSONObject();
		
		// The SOID is stored as a string because batchCopySetAssetscardData splits it on commas
		// into several asset card SOIDs.
		obj.put("AssetCardSOID", String.valueOf(recValue.getAssetCardSOID()));
		obj.put("NewNumber", recValue.getNewNumber());
		obj.put("ThreadSum", recValue.getThreadSum());
		obj.put("DefaultNum", recValue.getDefaultNum());
		
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, backgroundClass.getName(),
				callBackMethodName /* 业务回调方法 */, taskName, obj, this.getEnv().getUserID(),
				FIConstant.IMMEDIATELY, null, null, null);
	}
	
	
	/**
	 * Splits the requested copies into chunks, runs them on a fixed pool and throws once with the
	 * combined error text of every chunk that reported one.
	 */
	public void batchCopySetAssetscardData(Object jsonObj, String taskID) throws Throwable {
		JSONObject obj = (JSONObject) jsonObj;
		
		String assetCardStr = obj.getString("AssetCardSOID");
		
		// A string without commas yields one SOID, so size is at least 1.
		String[] assetCardSOIDs = assetCardStr.split(",");
		
		 int size = assetCardSOIDs.length;
		
		Integer reptime = obj.getInt("NewNumber");
		// 线程数
		int threadSum = obj.getInt("ThreadSum");
		// 单个线程处理条数
		int defaultNum = obj.getInt("DefaultNum");
		// ThreadSum must be positive, otherwise newFixedThreadPool throws
		// IllegalArgumentException; the same value also multiplies the total below.
		ExecutorService pool = Executors.newFixedThreadPool(threadSum);

		// 总处理条数
		int count = reptime * size* threadSum ;
		// 用来标记线程是否处理完成
		CountDownLatch countDownLatch = new CountDownLatch(((count + defaultNum - 1) / defaultNum));
		List<Future<String>> tasks = new ArrayList<Future<String>>();
		
		for(int i=0,j=0;i<count;i+=defaultNum) {

			// SOIDs are taken round-robin: in the example, chunks go to 11, 12, 11, 12, 11.
			String assetcardSoid = assetCardSOIDs[j++%size];
			
			// Each chunk holds DefaultNum records except the last, which holds the remainder; in
			// the example the chunks are 5, 5, 5, 5 and 4.
			int oneCount = Math.min(count - i, defaultNum);
			
			// Each task is handed the latch, and await below returns only when the latch count
			// reaches zero.
			tasks.add(pool.submit(new BatchCopySetAssetscardData(this.getMidContext(), assetcardSoid, oneCount, countDownLatch, oneCount)));
			
		}
		
		
		// shutdown comes after the wait, so no new submissions are possible while results are
		// being read.
		countDownLatch.await();
		pool.shutdown();
		StringBuffer errStr = new StringBuffer("");
		for(Future<String> future:tasks) {
			
			 if (future != null) {

				 // get returns each task's result in submission order; if a task threw, get throws
				 // ExecutionException and the remaining results are not read.
				 String result = future.get();// 获取异常信息

				 if (!StringUtil.isBlankOrNull(result)) {

					 // Error texts are appended back to back with no separator.
					 errStr.append(result);

				 }

			 }
			
		}
		
		if (errStr.length() > 0) {
			// One exception carrying all collected errors is raised after every chunk has
			// finished, so successful chunks are not held back by failing ones.
			MessageFacade.throwException("FIBASIS000", new Object[] { errStr.toString() });
		}
	}
}
