/*
 * Submits asset depreciation jobs to the background task framework and runs them when the
 * framework calls back. Each submit method reads the open form into its bill entity, copies the
 * fields into a JSONObject, and passes that to ERPBackgroundUtils for immediate execution along
 * with this class's name and a callback method name. The matching callback receives the same
 * JSONObject and rebuilds a fresh bill entity from it. It then points the shared default context
 * at that entity's document and calls AssetsDepreciationFormula. Key names written on submit must
 * match the names read in the callback, because the org.json getters throw when a key is absent.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_DepreciationPostingRun;
import com.vellelia.erp.billentity.AM_RecalculateDepValue;
import com.vellelia.erp.billentity.Cond_AM_PostingRunLog;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

/**
 * 资产模块后台任务的提交及回调方法
 */
public class AMBackgroundExecutionMethod extends EntityContextAction {
	// 目标类
	private Class<?> targetClass;
	/**
	 * Built once per instance on this action's mid context and shared by both callbacks, which set
	 * their rebuilt document on that same context before calling it.
	 */
	private AssetsDepreciationFormula depFormula;

	public AMBackgroundExecutionMethod(RichDocumentContext context) {
		super(context);
		// Only this class name and a callback name string are sent with each submission, so
		// together they identify which method of this class receives the task.
		targetClass = AMBackgroundExecutionMethod.class;// 当前类
		depFormula = new AssetsDepreciationFormula(getMidContext());
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void assetsBatchRecalculateDep() throws Throwable {
		// Must stay equal to the name of the callBackAssetsBatchRecalculateDep method below, since
		// the string is all that links the task to it.
		String callBackName = "callBackAssetsBatchRecalculateDep";
		String taskCode = "RAAFAR00";// 后台任务中配置的编码
		JSONObject jParas = new JSONObject();
		// Each value is copied as-is; the callback reads IDs with getLong, fiscal year and thread
		// settings with getInt and document numbers with getString, so changing a field's type
		// here needs the same change there.
		AM_RecalculateDepValue recalculateDepValue = AM_RecalculateDepValue.parseDocument(getDocument());
		jParas.put("CompanyCodeID", recalculateDepValue.getCompanyCodeID());
		jParas.put("FromAssetsCardID", recalculateDepValue.getFromAssetsCardID());
		jParas.put("ToAssetsCardID", recalculateDepValue.getToAssetsCardID());
		jParas.put("AMDocumentNo", recalculateDepValue.getAMDocumentNo());
		jParas.put("AMDocumentNo_Sec", recalculateDepValue.getAMDocumentNo_Sec());
		jParas.put("FiscalYear", recalculateDepValue.getFiscalYear());
		jParas.put("ThreadSum", recalculateDepValue.getThreadSum());
		jParas.put("DefaultNum", recalculateDepValue.getDefaultNum());
		jParas.put("NumAssetsEnableMultiThread", recalculateDepValue.getNumAssetsEnableMultiThread());
		// This only starts the task; the recalculation happens later in the callback on this JSON
		// copy, so changes made to the form after this point are not seen by the run.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, targetClass.getName(), callBackName, taskCode,
				jParas, getEnv().getUserID(), "immediately", null, null, null);

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void amDepreciationPostRun() throws Throwable {
		// Must stay equal to the name of the callBackDepPostingRun method below.
		String callBackName = "callBackDepPostingRun";
		String taskCode = "RAPOST2000";// 后台任务中配置的编码
		// 获取后台任务参数
		AM_DepreciationPostingRun amDepreciationPostingRun = AM_DepreciationPostingRun.parseDocument(getDocument());
		JSONObject jParas = new JSONObject();
		jParas.put("CompanyCodeID", amDepreciationPostingRun.getCompanyCodeID());
		jParas.put("FiscalYear", amDepreciationPostingRun.getFiscalYear());
		jParas.put("FiscalPeriod", amDepreciationPostingRun.getFiscalPeriod());
		jParas.put("IsRestart", amDepreciationPostingRun.getIsRestart());
		jParas.put("IsPlannedPostingRun", amDepreciationPostingRun.getIsPlannedPostingRun());
		jParas.put("IsRepeat", amDepreciationPostingRun.getIsRepeat());
		jParas.put("IsUnplannedPostingRun", amDepreciationPostingRun.getIsUnplannedPostingRun());
		jParas.put("IsListAssets", amDepreciationPostingRun.getIsListAssets());
		jParas.put("IsNotShowZeroDepAssetCard", amDepreciationPostingRun.getIsNotShowZeroDepAssetCard());
		jParas.put("IsListOfManualDepreciation", amDepreciationPostingRun.getIsListOfManualDepreciation());
		jParas.put("IsTestRun", amDepreciationPostingRun.getIsTestRun());
		jParas.put("IsErroAnalysis", amDepreciationPostingRun.getIsErroAnalysis());
		jParas.put("IsOutputListOnlyNoDocument", amDepreciationPostingRun.getIsOutputListOnlyNoDocument());
		jParas.put("FromAssetCardID", amDepreciationPostingRun.getFromAssetCardID());
		jParas.put("ToAssetCardID", amDepreciationPostingRun.getToAssetCardID());
		jParas.put("AMDocumentNo", amDepreciationPostingRun.getAMDocumentNo());
		jParas.put("AMDocumentNo_Sec", amDepreciationPostingRun.getAMDocumentNo_Sec());
		jParas.put("ThreadSum", amDepreciationPostingRun.getThreadSum());
		jParas.put("DefaultNum", amDepreciationPostingRun.getDefaultNum());
		jParas.put("NumAssetsEnableMultiThread", amDepreciationPostingRun.getNumAssetsEnableMultiThread());
		jParas.put("BillID", amDepreciationPostingRun.getBillID());
		// As with the recalculation, the posting itself runs later in callBackDepPostingRun using
		// the values captured in jParas at this moment.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(_context, targetClass.getName(), callBackName, taskCode,
				jParas, getEnv().getUserID(), "immediately", null, null, null);
	}

	/**
	 * Receives the JSONObject built in amDepreciationPostRun plus the task ID; the cast throws
	 * ClassCastException for any other payload type. It runs the posting and then records a log
	 * entry for the task.
	 */
	public void callBackDepPostingRun(Object jParas1, String taskID) throws Throwable {
		JSONObject jParas = (JSONObject) jParas1;
		// A new entity is built instead of reloading the form, so the run sees exactly the
		// submitted values plus the task ID set below.
		AM_DepreciationPostingRun amDepreciationPostingRun = newBillEntity(AM_DepreciationPostingRun.class);
		amDepreciationPostingRun.setCompanyCodeID(jParas.getLong("CompanyCodeID"));
		amDepreciationPostingRun.setFiscalYear(jParas.getInt("FiscalYear"));
		amDepreciationPostingRun.setFiscalPeriod(jParas.getInt("FiscalPeriod"));
		amDepreciationPostingRun.setIsRestart(jParas.getInt("IsRestart"));
		amDepreciationPostingRun.setIsPlannedPostingRun(jParas.getInt("IsPlannedPostingRun"));
		amDepreciationPostingRun.setIsRepeat(jParas.getInt("IsRepeat"));
		amDepreciationPostingRun.setIsUnplannedPostingRun(jParas.getInt("IsUnplannedPostingRun"));
		amDepreciationPostingRun.setIsListAssets(jParas.getInt("IsListAssets"));
		amDepreciationPostingRun.setIsNotShowZeroDepAssetCard(jParas.getInt("IsNotShowZeroDepAssetCard"));
		amDepreciationPostingRun.setIsListOfManualDepreciation(jParas.getInt("IsListOfManualDepreciation"));
		amDepreciationPostingRun.setIsTestRun(jParas.getInt("IsTestRun"));
		amDepreciationPostingRun.setIsErroAnalysis(jParas.getInt("IsErroAnalysis"));
		amDepreciationPostingRun.setIsOutputListOnlyNoDocument(jParas.getInt("IsOutputListOnlyNoDocument"));
		amDepreciationPostingRun.setFromAssetCardID(jParas.getLong("FromAssetCardID"));
		amDepreciationPostingRun.setToAssetCardID(jParas.getLong("ToAssetCardID"));
		amDepreciationPostingRun.setAMDocumentNo(jParas.getString("AMDocumentNo"));
		amDepreciationPostingRun.setAMDocumentNo_Sec(jParas.getString("AMDocumentNo_Sec"));
		amDepreciationPostingRun.setThreadSum(jParas.getInt("ThreadSum"));
		amDepreciationPostingRun.setDefaultNum(jParas.getInt("DefaultNum"));
		amDepreciationPostingRun.setNumAssetsEnableMultiThread(jParas.getInt("NumAssetsEnableMultiThread"));
		amDepreciationPostingRun.setTaskID(taskID);
		// Setting the form key and document on the shared default context makes the rebuilt entity
		// the current document for any code that reads the context rather than taking the entity
		// as an argument.
		DefaultContext tmp = this.getMidContext().getDefaultContext();
		tmp.setFormKey("AM_DepreciationPostingRun");
		tmp.setDocument(amDepreciationPostingRun.document);
		// The log steps below run only if the posting returns without throwing.
		depFormula.assetsDepPostingRun(amDepreciationPostingRun);

		// 生成过账运行日志
		Long companyCodeID = amDepreciationPostingRun.getCompanyCodeID();
		int fiscalYear = amDepreciationPostingRun.getFiscalYear();
		int fiscalPeriod = amDepreciationPostingRun.getFiscalPeriod();
		Cond_AM_PostingRunLog amp = newBillEntity(Cond_AM_PostingRunLog.class);
		amp.setCompanyCodeID(companyCodeID);
		amp.setFiscalYear(fiscalYear);
		amp.setFiscalPeriod(fiscalPeriod);
		// Counts saved non-test runs (IsTestRun 0) for the same company, fiscal year and period.
		List<EAM_DepreciationPostingRun> contCompanyList = EAM_DepreciationPostingRun.loader(getMidContext())
				.CompanyCodeID(companyCodeID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).IsTestRun(0)
				.loadList();
		// Falls back to 1 when nothing is found: 0 rows gives 1, and 3 rows gives 3.
		int sum = 1;
		if (!CollectionUtils.isEmpty(contCompanyList)) {
			sum = contCompanyList.size();
		}
		amp.setNumOfDepPostingRunsPeriod(sum);
		// In the call below the log entity is used only for its document context; the record ties
		// the task ID to the Cond_AM_PostingRunLog form and to the posting-run entity's OID.
		amp.setListAssets(1);
		// 保存后台任务记录
		ERPBackgroundUtils.SaveBackgroundRecord(amp.document.getContext(), taskID, "Cond_AM_PostingRunLog",
				amDepreciationPostingRun.getOID(), "假脱机日志");
	}

	/**
	 * Reads the same nine keys that assetsBatchRecalculateDep writes. Unlike the posting callback,
	 * it sets no task ID and saves no background record.
	 */
	public void callBackAssetsBatchRecalculateDep(Object jParas1, String taskID) throws Throwable {
		JSONObject jParas = (JSONObject) jParas1;
		AM_RecalculateDepValue amDepreciationPostingRun = newBillEntity(AM_RecalculateDepValue.class);
		amDepreciationPostingRun.setCompanyCodeID(jParas.getLong("CompanyCodeID"));
		amDepreciationPostingRun.setFiscalYear(jParas.getInt("FiscalYear"));
		amDepreciationPostingRun.setFromAssetsCardID(jParas.getLong("FromAssetsCardID"));
		amDepreciationPostingRun.setToAssetsCardID(jParas.getLong("ToAssetsCardID"));
		amDepreciationPostingRun.setAMDocumentNo(jParas.getString("AMDocumentNo"));
		amDepreciationPostingRun.setAMDocumentNo_Sec(jParas.getString("AMDocumentNo_Sec"));
		amDepreciationPostingRun.setThreadSum(jParas.getInt("ThreadSum"));
		amDepreciationPostingRun.setDefaultNum(jParas.getInt("DefaultNum"));
		amDepreciationPostingRun.setNumAssetsEnableMultiThread(jParas.getInt("NumAssetsEnableMultiThread"));
		DefaultContext tmp = this.getMidContext().getDefaultContext();
		tmp.setFormKey("AM_RecalculateDepValue");
		tmp.setDocument(amDepreciationPostingRun.document);
		// Takes no argument, so the document placed on the default context just above is how the
		// rebuilt parameters reach it; doing these steps in the other order would leave it reading
		// whatever the context held before.
		depFormula.assetsBatchRecalculateDep();
	}
}
