/*
 * Runs asset depreciation posting for a company code, fiscal year and period, and serves the
 * queries that show its run logs and errors. assetsDepPostingRun validates the request, numbers
 * the run and locks either the company or each card in range. depreciateRunAssets then either
 * processes cards in batches on this context, commits and makes vouchers, or splits them over a
 * thread pool. Per card, generatePeriodDepValues, allocateDepValueToCostSharing and
 * fillPostingRunLog fill an AssetsDepreEnv that saveDepreciationData writes out. One StringBuffer
 * of messages runs through every step, and in error analysis messages are collected in it instead
 * of being thrown.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.function.MakeGLVoucher;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.billentity.AM_AllocatedDepValue;
import com.vellelia.erp.billentity.AM_AssetDepValue;
import com.vellelia.erp.billentity.AM_DepGroupingFieldRecord;
import com.vellelia.erp.billentity.AM_DepPostingRunVouInfo;
import com.vellelia.erp.billentity.AM_DepreciationPostingRun;
import com.vellelia.erp.billentity.AM_PostingRunLog;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EAM_AllocatedDepValue;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_CostSharing;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetDepValue;
import com.vellelia.erp.billentity.EAM_DepGroupingFieldRecord;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.billentity.EAM_PostingRunLog;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutableTriple;
import org.json.JSONObject;

/**
 * 固定资产-折旧记账运行
 */
public class DepreciationRunFormula extends EntityContextAction {

	public DepreciationRunFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Field initializers run after super(context) returns, so this instance is built on whatever
	 * context the superclass set up. depreciateAssetCard, generatePeriodDepValues and
	 * hasUnpostedDepValue share it for per-area checks and period amounts. getOtherDepreMoneys
	 * builds its own instance instead.
	 */
	private AssetsDepreciationFormula assetsDepreciationFormula = new AssetsDepreciationFormula(this.getMidContext());

	/**
	 * 测试运行
	 * @throws Throwable
	 */
	public void depreciationPostRun() throws Throwable {
		// Entry point for a test run from the posting run form. The posting runs on a copy of the
		// form's bill. The outcome is shown by opening an AM_PostingRunLog form built here, not by
		// changing the current form.
		AM_DepreciationPostingRun sourcePost = AM_DepreciationPostingRun.parseDocument(this.getDocument());
		// 使用单据的副本进行运行
		AM_DepreciationPostingRun depPost = this.cloneBill(sourcePost, null);

		// The log document is created before validation so it can be filled later from whichever
		// log rows are found. It is never saved here; it is only serialized into the UI command at
		// the end.
		RichDocument logDocument = MidContextTool.newDocument(this.getMidContext(), "AM_PostingRunLog");

		// Only test runs are accepted here. A run with IsTestRun 0 raises the message before any
		// locking or calculation happens.
		if (depPost.getIsTestRun() == 0) {
			MessageFacade.throwException("DEPRECIATIONRUNFORMULA000");
		}

		// 处理测试运行所有需要生成数据源的数据
		assetsDepPostingRun(depPost);
		// 重新启动时，展示已经存在的运行日志表数据
		DataTable dt = null;
		// 判断重新启动复选框是否被选中，
		if (sourcePost.getIsRestart() == 1) {
			// 是否是重新启动操作
			Long oid = TypeConvertor.toLong(this.getMidContext().getPara("PostingRunLogSOID"));
			// The restart path relies on the PostingRunLogSOID context parameter, which dealFIVch
			// sets from the first log row's SOID. The query returns every log row of the run that
			// owns that log document. When the parameter is 0 or less, dt stays null and the log
			// form opens with no rows.
			if (oid > 0) {
				SqlString sql = new SqlString();
				sql.append("select * from EAM_PostingRunLog");
				sql.append(" where DepPostRunSOID").append(" in (");
				sql.append(" select DepPostRunSOID from EAM_PostingRunLog");
				sql.append(" where SOID").append(" = ").appendPara(oid).append(")");
				dt = this.getMidContext().getResultSet(sql);
			}
		} else {
			// 不是重新启动运行，查询运行日志数据
			dt = loadPostingRunLogTable(this.getMidContext(), depPost.getOID());
		}

		// Each log row is copied into a new row of the unsaved log document, which is what the
		// opened form displays.
		if (dt != null && !dt.isEmpty()) {
			AM_PostingRunLog postingRunLog = AM_PostingRunLog.parseDocument(logDocument);
			List<EAM_PostingRunLog> eam_postingRunLogs = EAM_PostingRunLog.parseRowset(this.getMidContext(), dt);
			// 设置折旧记账运行日志数据源
			for (EAM_PostingRunLog eam_postingRunLog : eam_postingRunLogs) {
				EntityUtil.cloneTableEntity(this.getMidContext(), eam_postingRunLog, postingRunLog.newEAM_PostingRunLog(), true);
			}

		}

		// The header posting date is the last date of the requested fiscal period under the
		// company code's period type. checkPostingRunConditions uses the same date for its voucher
		// period check.
		PeriodFormula periodFormula = new PeriodFormula(this);
		Long CompanyCodeID = depPost.getCompanyCodeID();
		int FiscalYear = depPost.getFiscalYear();
		int FiscalPeriod = depPost.getFiscalPeriod();
		BK_CompanyCode bk_company =  BK_CompanyCode.load(this.getMidContext(), CompanyCodeID);
		Long PostingDate = periodFormula.getLastDateByFiscalPeriod(bk_company.getPeriodTypeID(), FiscalYear, FiscalPeriod);

		this.getMidContext().setPara("IsListAsset", 1);
		this.getMidContext().setPara("IsErroAnalysis", depPost.getIsErroAnalysis());
		logDocument.setHeadFieldValue("Head_CompanyCodeID", CompanyCodeID);
		logDocument.setHeadFieldValue("Head_FiscalYear", FiscalYear);
		logDocument.setHeadFieldValue("Head_IsHeadErroAnalysis", depPost.getIsErroAnalysis());
		// 设置测试运行标志，区分打开日志详细界面
		this.getMidContext().setPara("IsErroAnalysis", 1);
		logDocument.setHeadFieldValue("LblInfo", "测试运行完成");
		logDocument.setHeadFieldValue("Head_PostingDate", PostingDate);
		logDocument.setHeadFieldValue("Head_Period", FiscalPeriod);
		logDocument.setNormal();

		JSONObject para = new JSONObject();
		para.put("formKey", "AM_PostingRunLog");
		para.put("doc", logDocument.toJSON());
		// NewFormShow asks the client to open AM_PostingRunLog with the serialized document.
		// Nothing is returned to the caller.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", para));

	}

	/**
	 * 折旧记账运行
	 */
	public void assetsDepPostingRun(AM_DepreciationPostingRun depPost) throws Throwable {
		// Shared by test runs and real runs. The conditions are checked first, so a failing check
		// throws before the run is saved or any lock is taken. Then the run number is assigned and
		// locks are taken. Every recorded lock is released on both the success path and the
		// failure path.
		boolean isErrorAnalysis = depPost.getIsErroAnalysis() == 1;
		Long companyCodeID = depPost.getCompanyCodeID();
		int fiscalYear = depPost.getFiscalYear();
		int fiscalPeriod = depPost.getFiscalPeriod();
		boolean isRestart = depPost.getIsRestart() == 1;
		boolean isTestRun = depPost.getIsTestRun() == 1;
		boolean isCompanyRun = true;
		StringBuffer checkAssetsDepPostingRunMsg = new StringBuffer();
		checkAssetsDepPostingRunMsg = checkPostingRunConditions(depPost, isErrorAnalysis, checkAssetsDepPostingRunMsg);

		// 运行次数
		List<EAM_DepreciationPostingRun> dsmPostingRuns = EAM_DepreciationPostingRun.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).FiscalYear(fiscalYear).IsTestRun(0).FiscalPeriod(fiscalPeriod)
				.IsSuccess(1).orderBy("NumOfDepPostingRunsPeriod").desc().loadList();
		// The run number continues from the highest successful non-test run of the same company,
		// year and period: the list is sorted descending and only its first entry is read.
		// Example: successful runs 1 and 2 exist, so this run gets 3; with none, it gets 1.
		int numOfDepPostingRunsPeriod = 1;
		if (!CollectionUtils.isEmpty(dsmPostingRuns)) {
			numOfDepPostingRunsPeriod = dsmPostingRuns.get(0).getNumOfDepPostingRunsPeriod() + 1;
		}
		depPost.setNumOfDepPostingRunsPeriod(numOfDepPostingRunsPeriod);

		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		// Giving either range bound turns off company-wide locking. Card locks are then added per
		// card in depreciateRunAssets, once the card list is known.
		if (depPost.getFromAssetCardSOID() > 0 || depPost.getToAssetCardSOID() > 0) {
			// 按范围生成资产卡片锁值，
			isCompanyRun = false;
		}
		// Each triple records table key, lock value and lock mode exactly as passed to addLock, so
		// the release loops can call unLockByLockValue with the same three values.
		// depreciateRunAssets appends its card locks to this same list.
		List<MutableTriple<String, String, String>> lockedFieldTriples = new ArrayList<>();
		// 全公司运行，锁整个资产公司代码；非全公司运行锁资产卡片。
		if (isCompanyRun) {
			// The company lock puts 0 in the card position of genLockValue. depreciateRunAssets
			// uses the same layout with real card IDs.
			String companyLockValue = BusinessLockUtils.genLockValue(this.getMidContext().getClientID(), companyCodeID, 0);
			String companyLockTableKey = "AM_AssetCard";
			lockFormula.addLock(companyLockTableKey, "AM_AssetCard", companyLockValue, "加锁", "W");
			lockedFieldTriples.add(MutableTriple.of(companyLockTableKey, companyLockValue, "W"));
		}

		// 加批量运行的锁
		String uniqueLockValue = "AM_AssetCard" + "," + TypeConvertor.toString(this.getMidContext().getClientID()) + "," + TypeConvertor.toString(companyCodeID) + "," + 0;
		// The value is built from the table key, client, company code and 0. Every run for the
		// same client and company, ranged or not, therefore registers the same string with the DB
		// manager.
		this.getMidContext().getDBManager().setRowLockEnsureInSYSLock(uniqueLockValue);
		try {
			// Restart: the restart run itself is marked successful and saved. Then each failed,
			// non-restart, non-test run of the same period is loaded and rerun with isRestart
			// true. As a result, getAssetCardIDsToPost skips cards that already have log rows for
			// that failed run.
			if (depPost.getIsRestart() == 1) {
				depPost.setIsSuccess(1);
				this.save(depPost);

				// 重新启动时，重新运行之前未成功的折旧记账运行
				List<EAM_DepreciationPostingRun> errDSMPostingRuns = EAM_DepreciationPostingRun.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
						.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).IsTestRun(0).IsRestart(0).IsSuccess(0).loadList();
				for (EAM_DepreciationPostingRun postingRun : errDSMPostingRuns) {
					AM_DepreciationPostingRun posting = AM_DepreciationPostingRun.load(this.getMidContext(), postingRun.getOID());
					this.depreciateRunAssets(posting, companyCodeID, isRestart, isTestRun, checkAssetsDepPostingRunMsg, isCompanyRun, lockFormula, lockedFieldTriples);
				}

			} else {
				// 正常运行、测试运行
				this.save(depPost);
				// A normal or test run is saved before processing. Its row then exists for the
				// IsSuccess update in updateDepPostingRunState, and for the log and detail rows
				// that carry its OID as DepPostRunSOID.
				this.depreciateRunAssets(depPost, companyCodeID, isRestart, isTestRun, checkAssetsDepPostingRunMsg, isCompanyRun, lockFormula, lockedFieldTriples);
			}

		} catch (Throwable e) {
			// Any failure releases every lock recorded so far, including card locks added inside
			// depreciateRunAssets, then rethrows the original throwable unchanged.
			LogSvr.getInstance().info("折旧记账运行结束");
			if (lockedFieldTriples.size() > 0) {
				for (MutableTriple<String, String, String> lockedFieldTriple : lockedFieldTriples) {
					lockFormula.unLockByLockValue(lockedFieldTriple.getLeft(), lockedFieldTriple.getMiddle(), lockedFieldTriple.getRight());
				}

			}

			throw e;
		}
		// The success path repeats the release. Locks are not released in a finally block, so this
		// block and the catch above must release the same list.
		LogSvr.getInstance().info("折旧记账运行结束");
		if (lockedFieldTriples.size() > 0) {
			for (MutableTriple<String, String, String> lockedFieldTriple : lockedFieldTriples) {
				lockFormula.unLockByLockValue(lockedFieldTriple.getLeft(), lockedFieldTriple.getMiddle(), lockedFieldTriple.getRight());
			}
		}
	}

	/**
	 * 对运行范围内的资产卡片执行折旧记账运行
	 * 1. 查询资产范围，非全公司运行时锁定资产卡片
	 * 2. 单线程或多线程计算折旧、保存数据并处理财务凭证
	 * 3. 非测试运行时维护折旧记账运行的状态
	 */
	private void depreciateRunAssets(AM_DepreciationPostingRun depPost, Long companyCodeID, boolean isRestart, boolean isTestRun, StringBuffer checkAssetsDepPostingRunMsg, boolean isCompanyRun, BusinessLockFormula lockFormula,
			List<MutableTriple<String, String, String>> lockedFieldTriples) throws Throwable {

		// numAssetsEnableMultiThread is both the card-count threshold for using threads and the
		// packet size per thread task. defaultNum is the batch size used inside
		// dealDepPostingRunAssetsDepData.
		int numAssetsEnableMultiThread = depPost.getNumAssetsEnableMultiThread();// 启用多线程程序资产数量
		int defaultNum = depPost.getDefaultNum();// 组包的数量

		// Cards come back in MainAssetNumber order. For restarts, cards already logged under this
		// run are excluded.
		List<Long> assetCardsID = this.getAssetCardIDsToPost(depPost, isRestart);

		// Without a TaskID, the run handles at most the first 1000 cards in MainAssetNumber order;
		// the rest of the range is not processed by this call. Such runs never take the thread
		// path below, because the single-thread condition is true whenever TaskID is blank.
		if(StringUtil.isBlankOrNull(depPost.getTaskID()) && assetCardsID.size() > 1000) {
			assetCardsID = assetCardsID.subList(0, 1000);
		}
		// 非全公司运行时，要将运行的资产卡片锁住
		if(!isCompanyRun) {
			// Card locks are taken after the 1000-card cap, so only the cards actually processed
			// are locked. Each lock is recorded so assetsDepPostingRun can release it.
			for(Long assetCardId : assetCardsID) {
				String assetCardLockValue = BusinessLockUtils.genLockValue(this.getMidContext().getClientID(), companyCodeID, assetCardId);
				lockFormula.addLock("AM_AssetCard", "AM_AssetCard", assetCardLockValue, "加锁", "W");
				lockedFieldTriples.add(MutableTriple.of("AM_AssetCard", assetCardLockValue, "W"));
			}
		}

		int numOfAssetsToPost = assetCardsID.size();
		LogSvr.getInstance().info("折旧记账运行的资产卡片数量" + numOfAssetsToPost);

		// 当没有满足条件的资产时，直接修改运行表运行状态
		if (numOfAssetsToPost == 0 && !isTestRun) {
			// 测试运行，不修改运行状态
			updateDepPostingRunState(this.getMidContext(), depPost);
		}
		BK_CompanyCode bk_company =  BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		// Example: with a threshold of 500, 1200 cards and a TaskID go to threads. With 400 cards,
		// or any count without a TaskID, the work stays on this context.
		if (numOfAssetsToPost <= numAssetsEnableMultiThread || StringUtil.isBlankOrNull(depPost.getTaskID())) {
			this.dealDepPostingRunAssetsDepData(this.getMidContext(), bk_company, assetCardsID, defaultNum, depPost, checkAssetsDepPostingRunMsg);
			// 提交事务
			this.getMidContext().commit();
			// The commit comes first so the detail and log rows written by the batches are
			// committed before dealFIVch reads them back or builds vouchers.
			this.dealFIVch(this.getMidContext(), depPost, checkAssetsDepPostingRunMsg, isTestRun);
		} else {
			// 使用多线程处理
			this.dealDepPostingRunInThreads(this.getMidContext(), depPost, assetCardsID, checkAssetsDepPostingRunMsg, isTestRun);
		}

		// Test runs never get IsSuccess set. Non-test runs are marked successful only when
		// processing finished without throwing. With zero cards, the state was already set above
		// and is set again here.
		if (!isTestRun) {
			// 测试运行，不修改运行状态
			updateDepPostingRunState(this.getMidContext(), depPost);
		}

	}

	/**
	 * 启用多线程处理，将资产卡片按启用多线程的资产数量切分为若干个包，每个包由一个线程处理。
	 * 主线程等待所有线程处理完成，并合并返回的错误信息
	 * 
	 * @param defaultMidContext
	 * @param depPost
	 * @param assetCardsID
	 * @param checkAssetsDepPostingRunMsg
	 * @param isTestRun
	 * @throws Throwable
	 */
	private void dealDepPostingRunInThreads(RichDocumentContext defaultMidContext, AM_DepreciationPostingRun depPost,
			List<Long> assetCardsID, StringBuffer checkAssetsDepPostingRunMsg, boolean isTestRun) throws Throwable {

		int defaultNum = depPost.getDefaultNum();// 组包的数量
		// threadSum only sizes the pool. The number of tasks comes from the packet size
		// numAssetsEnableMultiThread, so packets beyond the thread count wait in the pool's queue.
		int threadSum = depPost.getThreadSum();// 线程数
		Long CompanyCodeID = depPost.getCompanyCodeID();
		int numAssetsEnableMultiThread = depPost.getNumAssetsEnableMultiThread();// 启用多线程程序资产数量
		BK_CompanyCode bk_company =  BK_CompanyCode.load(this.getMidContext(), CompanyCodeID);
		// 线程池对每个包建立线程，开始计算
		ExecutorService executorService = Executors.newFixedThreadPool(threadSum);
		// The try covers submission, waiting and merging, so the pool is shut down even when a
		// task's error or the collected messages make this method throw.
		try {
		List<Future> futures = new ArrayList<>();
		int numOfAssetsToPost = assetCardsID.size();
		// 获取线程的任务量
		int threadNum = (numOfAssetsToPost + numAssetsEnableMultiThread - 1) / numAssetsEnableMultiThread;

		// The latch count equals the number of packets, computed by ceiling division, and assumes
		// a positive packet size. Example: 2501 cards with packet size 1000 gives (2501 + 999) /
		// 1000 = 3 packets of 1000, 1000 and 501.
		CountDownLatch doneSignal = new CountDownLatch(threadNum);

		for (int hasDoneNum = 0; hasDoneNum < numOfAssetsToPost; hasDoneNum += numAssetsEnableMultiThread) {
			// Each task receives a subList view of the card list, a fresh context from
			// newMidContext, the shared latch and the shared message buffer. The backing list must
			// not change structurally while the tasks run.
			int toDoNum = Math.min(numOfAssetsToPost - hasDoneNum, numAssetsEnableMultiThread);
			// 创建子表，计算部分资产数据
			List<Long> assetsCardID = assetCardsID.subList(hasDoneNum, hasDoneNum + toDoNum);
			// 创建资产的线程
			Future future = executorService.submit(new AssetsDepPostingRunThread(defaultMidContext.newMidContext(), bk_company, assetsCardID, doneSignal, defaultNum, depPost, checkAssetsDepPostingRunMsg, isTestRun));
			futures.add(future);
		}
		// 等待线程处理完自己的数据
		doneSignal.await();

		// 合并返回的数据
		for (Future future : futures) {
			// Once await returns, future.get yields each task's error text, which is appended to
			// the shared buffer. get also rethrows a task's own exception, wrapped in
			// ExecutionException.
			if (future != null) {
				String errMsg = (String) future.get();
				if (!StringUtil.isBlankOrNull(errMsg)) {
					checkAssetsDepPostingRunMsg.append(errMsg);
				}
			}
		}

		// If a task or an earlier check left any message, this context is committed before
		// throwing, so its work is kept rather than lost with the failure.
		if (!StringUtil.isBlankOrNull(checkAssetsDepPostingRunMsg)) {
			this.getMidContext().commit();
			MessageFacade.throwException("FIBASIS000", checkAssetsDepPostingRunMsg.toString());
		}

		} finally {
			executorService.shutdown();
		}
		// Vouchers for the whole run are made here, once, only when IsMultipleFIVoucher is 0;
		// otherwise this method makes none.
		if (depPost.getIsMultipleFIVoucher() == 0) {
			this.dealFIVch(this.getMidContext(), depPost, checkAssetsDepPostingRunMsg, isTestRun);
		}

	}

	/**
	 * 更新折旧记账运行的状态
	 * @param defaultMidContext
	 * @param dsmPost
	 * @throws Throwable 
	 */
	public void updateDepPostingRunState(RichDocumentContext defaultMidContext, AM_DepreciationPostingRun dsmPost) throws Throwable {
		// 修改成功状态
		BatchPsPara psPara = new BatchPsPara(" update EAM_DepreciationPostingRun set IsSuccess=?   where OID=?  ");
		// Sets IsSuccess to 1 with a direct UPDATE by OID rather than through the bill, so no
		// setter is called on the object in memory. The argument order, int then long, must match
		// the two placeholders.
		PSArgs args = new PSArgs();
		args.addIntArg(1);
		args.addLongArg(dsmPost.getOID());
		psPara.putArgs(args);
		defaultMidContext.getDBManager().executeUpdate(psPara);
	}

	/**
	 * 检查运行的条件，如果满足条件则进入运行
	 * 
	 * @param depPost
	 * @param isErrorAnalysis
	 * @param checkAssetsDepPostingRunMsg
	 * @return 
	 * @throws Throwable
	 */
	private StringBuffer checkPostingRunConditions(AM_DepreciationPostingRun depPost, boolean isErrorAnalysis, StringBuffer checkAssetsDepPostingRunMsg) throws Throwable {

		String fromMainAssetNumber = "0000000000000";
		String toMainAssetNumber = "9999999999999";

		// 查询界面填写的查询范围,日期,重复运行，计划外运行条件
		Long fromAssetCardSOID = depPost.getFromAssetCardSOID();
		Long toAssetCardSOID = depPost.getToAssetCardSOID();
		Long CompanyCodeID = depPost.getCompanyCodeID();
		int FiscalYear = depPost.getFiscalYear();
		int FiscalPeriod = depPost.getFiscalPeriod();
		int isRepeatRun = depPost.getIsRepeat();
		int isPlaindPostingRun = depPost.getIsPlannedPostingRun();
		int isTestRun = depPost.getIsTestRun();
		// The unplanned and restart flags are folded to 0 or 1 so the checks below can test them
		// with == 0 and != 0.
		int isUnPlaindPostingRun = depPost.getIsUnplannedPostingRun() == 1 ? 1 : 0;
		int isRestart = depPost.getIsRestart() == 1 ? 1 : 0;

		// 查询起始、结束资产卡片的主资产编号
		if (fromAssetCardSOID > 0) {
			EAM_AssetCard damn_fromAssetCard = EAM_AssetCard.load(this.getMidContext(), fromAssetCardSOID);
			fromMainAssetNumber = damn_fromAssetCard.getMainAssetNumber();
		}

		if (toAssetCardSOID > 0) {
			EAM_AssetCard damn_toAssetCard = EAM_AssetCard.load(this.getMidContext(), toAssetCardSOID);
			toMainAssetNumber = damn_toAssetCard.getMainAssetNumber();
		}

		// 判断期间合法性
		InitializeAndDeprePeriodFormula initialFormula = new InitializeAndDeprePeriodFormula(this._context);
		int initPeriod = initialFormula.getInitPeriod(CompanyCodeID);

		// Status codes come from checkFiscalPeriodStatus. Status 1 throws at once. The other
		// branches form one else-if chain, so at most one message is added, from the first branch
		// whose condition holds.
		int checkFiscalPeriodStatusResult = checkFiscalPeriodStatus(CompanyCodeID, FiscalYear, FiscalPeriod);

		if (checkFiscalPeriodStatusResult == 1) {
			MessageFacade.throwException("DEPRECIATIONRUNFORMULA001");
		} else if (checkFiscalPeriodStatusResult == 2 && isUnPlaindPostingRun == 0) {
			// 过账期间与已运行的最大期间不连续
			String msg = MessageFacade.getMsgContent("ASSETLEASECALFORMULA002");
			checkAssetsDepPostingRunMsg.append(msg).append(";");
		} else if (checkFiscalPeriodStatusResult == 3 && isPlaindPostingRun == 1) {
			// 过账期间相等
			String msg = MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA002");
			checkAssetsDepPostingRunMsg.append(msg).append(";");
		} else if (checkFiscalPeriodStatusResult == 3 && isUnPlaindPostingRun != 0) {
			// 过账期间相等
			String msg = MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA003");
			checkAssetsDepPostingRunMsg.append(msg).append(";");
		} else if (checkFiscalPeriodStatusResult == 4) {
			// 过账期间小于已运行的最大期间
			String msg = MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA004");
			checkAssetsDepPostingRunMsg.append(msg).append(";");
		} else if (checkFiscalPeriodStatusResult == 5 && isRepeatRun == 1) {
			// 下一期间不可以执行重复运行
			String msg = MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA005");
			checkAssetsDepPostingRunMsg.append(msg).append(";");
		} else if (isUnPlaindPostingRun == 0 && checkFiscalPeriodStatusResult == 6 && (FiscalPeriod != 1 || (isPlaindPostingRun != 1 && isRestart == 0))) {
			// 本年度没有运行记录时，当前期间不是第一期间，进行提示
			String msg = MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA006");
			// With no successful runs in a non-initialization year, only period 1 passes this
			// branch, and only when the run is planned or a restart. Any other period adds the
			// message, unless the run is unplanned, in which case this branch is skipped.
			checkAssetsDepPostingRunMsg.append(msg).append(";");
		} else if (isUnPlaindPostingRun == 0 && checkFiscalPeriodStatusResult == 7 && (FiscalPeriod != initPeriod + 1 || isPlaindPostingRun != 1)) {
			// 初始化年度，当前期间不是初始化期间的下一期间，进行提示
			int nextPeriod = initPeriod + 1;
			// Example: initialization period 4 and requested period 6 in a planned run put next
			// period 5 in the message. Period 5 in a planned run passes this branch. A restart
			// enters the branch but adds nothing.
			if (isRestart == 0) {
				String msg = MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA006", nextPeriod);
				checkAssetsDepPostingRunMsg.append(msg).append(";");
			}
		} else if (isRepeatRun == 0 && isTestRun == 0) {
			// 非重复运行时判断运行范围资产卡片的合法性
			if (fromAssetCardSOID > 0 || toAssetCardSOID > 0) {
				// Reached only when no earlier branch matched: a non-repeat, non-test run may not
				// name a card range. The range order check below is therefore left to repeat and
				// test runs.
				String msg = MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA008");
				checkAssetsDepPostingRunMsg.append(msg).append(";");
			}
		} else if (fromAssetCardSOID > 0 && toAssetCardSOID > 0 && fromMainAssetNumber.compareTo(toMainAssetNumber) > 0) {
			// 比较查询条件的资产范围，结束范围不可以小于开始范围
			String msg = MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA009");
			// Main asset numbers are compared as strings, so the order is lexicographic. A range
			// from "99" to "100" is flagged, because "99" sorts after "100".
			checkAssetsDepPostingRunMsg.append(msg).append(";");
		}

		// Without error analysis, any message so far ends the check by throwing. With error
		// analysis, messages keep accumulating and the run proceeds.
		if (!isErrorAnalysis && !StringUtil.isBlankOrNull(checkAssetsDepPostingRunMsg.toString())) {
			MessageFacade.throwException("FIBASIS000", checkAssetsDepPostingRunMsg.toString());
		}

		// fiscalYearPeriod is the combined year and period key from PeriodDateUtil. It is compared
		// against EAM_AssetDepValue.FiscalYearPeriod in checkNoPostAssetsDepValue.
		int fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(FiscalYear, FiscalPeriod);
		if (isUnPlaindPostingRun != 0) {
			// 开放年度
			int OpenYear = initialFormula.getOpenYear(CompanyCodeID);
			int CurrentYear = initialFormula.getCurrentYear(CompanyCodeID);
			// 计划外时当前开放或者开始年度可运行
			if (FiscalYear > CurrentYear && !Integer.valueOf(OpenYear).equals(FiscalYear)) {
				checkAssetsDepPostingRunMsg.append(MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA010")).append(";");
				if (!isErrorAnalysis) {
					MessageFacade.throwException("FIBASIS000", checkAssetsDepPostingRunMsg.toString());
				}

			}
		} else {
			// Planned runs look for unposted detail rows in earlier year-periods. The called
			// method throws on its own when error analysis is off.
			String noPostMsg = checkNoPostAssetsDepValue(CompanyCodeID, fiscalYearPeriod, isErrorAnalysis);
			if (!StringUtil.isBlankOrNull(noPostMsg)) {
				checkAssetsDepPostingRunMsg.append(noPostMsg).append(";");
				if (!isErrorAnalysis) {
					MessageFacade.throwException("FIBASIS000", checkAssetsDepPostingRunMsg.toString());
				}

			}
		}

		VoucherFormula voucherFormula = new VoucherFormula(this.getMidContext());
		PeriodFormula periodFormula = new PeriodFormula(this);
		BK_CompanyCode bk_company =  BK_CompanyCode.load(this.getMidContext(), CompanyCodeID);
		Long PostingDate = periodFormula.getLastDateByFiscalPeriod(bk_company.getPeriodTypeID(), FiscalYear, FiscalPeriod);
		// The voucher period check uses the last date of the period as the posting date. A
		// non-blank result is handled like the other messages.
		String headPeriodNoOpen = voucherFormula.checkHeadPeriod(CompanyCodeID, PostingDate, FiscalYear, FiscalPeriod);
		if (!StringUtil.isBlankOrNull(headPeriodNoOpen)) {
			checkAssetsDepPostingRunMsg.append(headPeriodNoOpen).append(";");
			if (!isErrorAnalysis) {
				MessageFacade.throwException("FIBASIS000", checkAssetsDepPostingRunMsg.toString());
			}

		}

		// 获得运行次数不连续的期间
		String numMsg = checkNumOfDepPostingRunsPeriod(CompanyCodeID, FiscalYear, FiscalPeriod);
		// A restart is allowed only when checkNumOfDepPostingRunsPeriod reports a gap, and
		// refusing one throws even in error analysis. A non-restart run with a gap gets the gap
		// text added instead.
		if (StringUtil.isBlankOrNull(numMsg)) {
			// 不存在运行次数不连续的期间时，不可以执行重新启动的运行
			if (isRestart != 0) {
				MessageFacade.throwException("DEPRECIATIONRUNFORMULA011");
			}
		} else {
			if (isRestart == 0) {
				checkAssetsDepPostingRunMsg.append(numMsg).append(";");
				if (!isErrorAnalysis) {
					MessageFacade.throwException("FIBASIS000", checkAssetsDepPostingRunMsg.toString());
				}
			}
		}
		// The returned buffer is the same object that was passed in.
		return checkAssetsDepPostingRunMsg;
	}

	/**
	 * 判断运行次数不连续的期间
	 * @throws Throwable
	 */
	public String checkNumOfDepPostingRunsPeriod(Long CompanyCodeID, int FiscalYear, int FiscalPeriod) throws Throwable {
		// Scans every non-test run of the year, period by period from 1 to the requested period.
		// It finds periods where a failed run's number was not matched by a success with the same
		// number.
		String errorMessage = "";
		List<EAM_DepreciationPostingRun> dsmPostingRuns = EAM_DepreciationPostingRun.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).FiscalYear(FiscalYear).IsTestRun(0).loadList();

		if (CollectionUtils.isEmpty(dsmPostingRuns)) {
			return errorMessage;
		}
		List<EAM_DepreciationPostingRun> dsmPostingRunsOfPeriod;
		for (int curPeriod = 1; curPeriod <= FiscalPeriod; ++curPeriod) {
			dsmPostingRunsOfPeriod = EntityUtil.filter(dsmPostingRuns, EntityUtil.toMap("FiscalPeriod", curPeriod));
			if (CollectionUtils.isEmpty(dsmPostingRunsOfPeriod)) {
				continue;
			}

			// Within a period, each counter ends up holding the number of the last matching run in
			// loaded order, not the largest. Example: run 1 succeeded and run 2 failed leave 1 and
			// 2, so text for that period is added. With only successes, the error counter stays 0
			// and nothing is added.
			Integer numOfDepPostingRunsSucceed = 0;
			Integer numOfDepPostingRunsError = 0;

			// 对期间下的折旧记账运行进行判断
			for (EAM_DepreciationPostingRun dsmPostingRun : dsmPostingRunsOfPeriod) {
				if (dsmPostingRun.getIsSuccess() == 1) {
					numOfDepPostingRunsSucceed = dsmPostingRun.getNumOfDepPostingRunsPeriod();
				} else {
					numOfDepPostingRunsError = dsmPostingRun.getNumOfDepPostingRunsPeriod();
				}
			}

			if (numOfDepPostingRunsError > 0 && !numOfDepPostingRunsSucceed.equals(numOfDepPostingRunsError)) {
				String msg = MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA013", curPeriod, numOfDepPostingRunsError);
				errorMessage = errorMessage + msg;
			}
		}
		return errorMessage;
	}

	/**
	 * 判断输入的运行期间的状态
	 * 1.年度不是开放年度也不是当前年度时返回1
	 * 2.根据已成功运行的最大期间返回2至5
	 * 3.没有运行记录时，非初始化年度返回6，初始化年度返回7
	 * @param CompanyCodeID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @return 
	 */
	private int checkFiscalPeriodStatus(Long CompanyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {
		// The open year and the current year come from InitializeAndDeprePeriodFormula. A year
		// equal to neither returns 1 before any query.
		InitializeAndDeprePeriodFormula initialFormula = new InitializeAndDeprePeriodFormula(this._context);
		if (initialFormula.getOpenYear(CompanyCodeID) != fiscalYear && initialFormula.getCurrentYear(CompanyCodeID) != fiscalYear) {
			return 1;
		}

		// 提取已经存在的折旧运行记录，查询是否合规范
		List<EAM_DepreciationPostingRun> dsmPostingRuns = EAM_DepreciationPostingRun.loader(this.getMidContext()).CompanyCodeID(CompanyCodeID).FiscalYear(fiscalYear).IsTestRun(0).IsSuccess(1).loadList();

		// Example with successful runs up to period 3: period 5 returns 2, period 3 returns 3,
		// period 2 returns 4 and period 4 returns 5. An empty list leaves the maximum at 0, so
		// period 1 returns 5 and period 2 returns 2.
		if (dsmPostingRuns != null) {
			// 查询 最大已运行的期间
			int existMaxPeriod = 0;
			for (EAM_DepreciationPostingRun dsmPostingRun : dsmPostingRuns) {
				if (existMaxPeriod < dsmPostingRun.getFiscalPeriod()) {
					existMaxPeriod = dsmPostingRun.getFiscalPeriod();
				}
			}

			if (existMaxPeriod + 1 < fiscalPeriod) {
				return 2;
			}

			if (existMaxPeriod == fiscalPeriod) {
				return 3;
			}
			if (existMaxPeriod > fiscalPeriod) {
				return 4;
			}

			return 5;

		} else {
			// Status 7 or 6 is returned only when the loader gives null rather than a list.
			if (initialFormula.getInitYear(CompanyCodeID) == fiscalYear) {
				return 7;
			}
			return 6;
		}

	}

	/**
	 * 获得需要计提折旧资产的卡片ID
	 * @param dsmPost  折旧记账运行：范围
	 * @param isRestart 是否重新启动，重新启动时剔除已存在运行日志的资产卡片
	 * @return
	 * @throws Throwable
	 */
	private List<Long> getAssetCardIDsToPost(AM_DepreciationPostingRun dsmPost, boolean isRestart) throws Throwable {
		// Returns card OIDs in MainAssetNumber order, and that order decides later batch and
		// packet membership.
		List<Long> assetCardIDs = new ArrayList<>();
		SqlString sql = this.getAssetsCardIDSql(dsmPost);
		sql.append(" order by ", "MainAssetNumber");
		// 范围内的所有资产卡片
		DataTable allAssetCardIDDT = this.getMidContext().getResultSet(sql);
		// 重新启动下，剔除已经记录运行日志的资产卡片，如果是测试运行，不进行剔除
		if (isRestart && dsmPost.getIsTestRun() == 0) {
			// The map is used only as a set of card OIDs that already have a log row for this run.
			Map<Long, Long> postinggAssetCardIDMap = new HashMap<Long, Long>();
			SqlString sql1 = new SqlString();
			sql1.append(" select ", "AssetCardSOID", " from ", "EAM_PostingRunLog");
			sql1.append(" where ", "DepPostRunSOID", "=").appendPara(dsmPost.getOID());
			DataTable postingAssetCardIDDT = this.getMidContext().getResultSet(sql1);
			if (!postingAssetCardIDDT.isEmpty()) {
				for (postingAssetCardIDDT.beforeFirst(); postingAssetCardIDDT.next();) {
					Long AssetCardSOID = postingAssetCardIDDT.getLong("AssetCardSOID");
					postinggAssetCardIDMap.put(AssetCardSOID, AssetCardSOID);
				}
			}

			if (!allAssetCardIDDT.isEmpty()) {
				for (allAssetCardIDDT.beforeFirst(); allAssetCardIDDT.next();) {
					Long AssetCardSOID = allAssetCardIDDT.getLong("OID");
					if (postinggAssetCardIDMap.get(AssetCardSOID) == null) {
						assetCardIDs.add(AssetCardSOID);
					}
				}
			}
		} else {
			if (!allAssetCardIDDT.isEmpty()) {
				for (allAssetCardIDDT.beforeFirst(); allAssetCardIDDT.next();) {
					assetCardIDs.add(allAssetCardIDDT.getLong("OID"));
				}
			}
		}
		return assetCardIDs;
	}

	/**
	 * 批量运行的资产基础sql
	 * @param dsmPost
	 * @return
	 * @throws Throwable
	 */
	public SqlString getAssetsCardIDSql(AM_DepreciationPostingRun dsmPost) throws Throwable {
		Long CompanyCodeID = dsmPost.getCompanyCodeID();
		// The query must stay a single OID column. It is reused as the IN subquery in
		// deleteAssetDepValues and handed to AssetsDepreEnv together with batch OID bounds.
		SqlString sql = new SqlString().append("Select  OID from EAM_AssetCard");
		sql.append(" Where   ", "CompanyCodeID", "=").appendPara(CompanyCodeID);

		// Only cards with AssetCardStatus above 0 are included.
		sql.append(" and  ", "AssetCardStatus", " > ").appendPara(0);
		// 判断，如果输入开始主资产编号
		Long fromAssetCardSOID = dsmPost.getFromAssetCardSOID();
		// Both range bounds are inclusive and compare MainAssetNumber as text, matching the order
		// check in checkPostingRunConditions.
		if (fromAssetCardSOID > 0) {
			String fromMainAssetNumber = "0000000000000";
			EAM_AssetCard damn_fromAssetCard = EAM_AssetCard.load(this.getMidContext(), fromAssetCardSOID);
			fromMainAssetNumber = damn_fromAssetCard.getMainAssetNumber();
			sql.append(" and   MainAssetNumber>=").appendPara(fromMainAssetNumber);
		}

		Long toAssetCardSOID = dsmPost.getToAssetCardSOID();
		if (toAssetCardSOID > 0) {
			String toMainAssetNumber = "9999999999999";
			EAM_AssetCard damn_toAssetCard = EAM_AssetCard.load(this.getMidContext(), toAssetCardSOID);
			toMainAssetNumber = damn_toAssetCard.getMainAssetNumber();
			sql.append(" and   MainAssetNumber<=").appendPara(toMainAssetNumber);
		}
		return sql;
	}

	/**
	 * 批量处理
	 * 1. 按组包数量分批建立环境，计算每张资产卡片的折旧
	 * 2. 批量运行时，将过账的折旧金额累计到年度变动数据
	 * 3. 合并每批次的结果并保存
	 * 4. 计划外运行时删除范围内之前期间未过账的折旧明细
	 * 
	 * @param defaultMidContext
	 * @param bk_company
	 * @param assetCardIDs 
	 * @param defaultNum 
	 * @param dsmPost 
	 * @param checkAssetsDepPostingRunMsg 
	 * @throws Throwable 
	 */
	public void dealDepPostingRunAssetsDepData(RichDocumentContext defaultMidContext, BK_CompanyCode bk_company, List<Long> assetCardIDs, int defaultNum, AM_DepreciationPostingRun dsmPost, StringBuffer checkAssetsDepPostingRunMsg)
			throws Throwable {
		/* 进行环境的参数准备 */
		AssetsDepreEnv assetsDepreEnv = new AssetsDepreEnv(defaultMidContext);

		// Cards are processed in batches of defaultNum, each batch with its own AssetsDepreEnv.
		// Results are merged into one environment and saved together after the last batch. Because
		// the batch environments are in batch mode, no detail row is saved per card.
		int numOfAssetsToPost = assetCardIDs.size();
		int fiscalYear = dsmPost.getFiscalYear();
		int fiscalPeriod = dsmPost.getFiscalPeriod();
		String taskID = dsmPost.getTaskID();
		Long postRunSOID = dsmPost.getOID();
		int numOfDepPostingRunsPeriod = dsmPost.getNumOfDepPostingRunsPeriod();
		boolean isRepeatedPosting = dsmPost.getIsRepeat() == 1;
		boolean isTestRun = dsmPost.getIsTestRun() == 1;
		// planned holds the unplanned-run flag as 0 or 1 and only gates the deletion at the end.
		int planned = dsmPost.getIsUnplannedPostingRun() == 1 ? 1 : 0;
		// 是否展现折旧额为零的资产卡片
		boolean isNotShowZeroDepAssetCard = dsmPost.getIsNotShowZeroDepAssetCard() == 1;
		AssetsDepreEnv batchEnv;
		Long CompanyCodeOID = bk_company.getOID();
		SqlString assetCardsIDSql = getAssetsCardIDSql(dsmPost);
		int hasDoneNum = 0;

		// defaultNum must be positive. Example: 250 cards with defaultNum 100 give batches of 100,
		// 100 and 50.
		for (hasDoneNum = 0; hasDoneNum < numOfAssetsToPost; hasDoneNum = hasDoneNum + defaultNum) {
			int toDoNum = Math.min(numOfAssetsToPost - hasDoneNum, defaultNum);
			// 创建子表，计算部分资产数据
			List<Long> assetsCardID = assetCardIDs.subList(hasDoneNum, hasDoneNum + toDoNum);

			// 创建环境，计算单批资产的数据
			batchEnv = new AssetsDepreEnv(defaultMidContext);
			// Batch mode stops generatePeriodDepValues from saving rows per card, leaving them in
			// the environment for saveDepreciationData.
			batchEnv.setIsBatchDepre(true);
			// 加载公司代码主数据到环境中
			batchEnv.setCompanyCode(bk_company);
			// 设置过账范围环境信息
			batchEnv.setDepreEnv(CompanyCodeOID, fiscalYear, fiscalPeriod);
			batchEnv.setNumOfDepPostingRunsPeriod(numOfDepPostingRunsPeriod);
			batchEnv.setTaskID(taskID);
			// 环境中维护资产卡片的范围的开始一个卡片、结束一个卡片、where范围
			Collections.sort(assetsCardID);
			// Sorting the subList view reorders that slice of assetCardIDs itself. The batch's
			// first and last entries are therefore its smallest and largest OIDs, and they bound
			// the OID filter used with the range SQL. Batch membership was fixed earlier by
			// MainAssetNumber order.
			batchEnv.setAssetCardsIDSql(assetCardsIDSql, assetsCardID.get(0),
					assetsCardID.get(assetsCardID.size() - 1));

			// 获得每一条资产卡片基础信息对象。并获得其计提折旧需要的环境
			AssetCardInformationFormula assetCardInfor;
			// Every card in the batch gets its own AssetCardInformationFormula but shares
			// batchEnv. Cards with no year-change data for the fiscal year are skipped and produce
			// no rows or log.
			for (Long assetCardID : assetsCardID) {
				assetCardInfor = new AssetCardInformationFormula(defaultMidContext);
				assetCardInfor.setAssetsDepreEnv(batchEnv);
				assetCardInfor.initInformationByAssetCardID(assetCardID);
				assetCardInfor.setFiscalYear(fiscalYear);
				assetCardInfor.setFiscalPeriod(fiscalPeriod);

				// 当有年度数据时，才计算
				if (batchEnv.hasYearChangeData(assetCardID, fiscalYear)) {
					this.depreciateAssetCard(assetCardInfor, postRunSOID, isRepeatedPosting, isTestRun, isNotShowZeroDepAssetCard);
				}
			}

			// Only non-test runs with a TaskID fold amounts into year-change rows here. For each
			// posted detail of this run, change money grows by the posted amount and end money is
			// recomputed as begin plus change. Example: begin 1000, change 200 and posted 50 give
			// change 250 and end 1250.
			if (!isTestRun && !StringUtil.isBlankOrNull(dsmPost.getTaskID())) {
				// 批量运行时，将本次过账的折旧金额累计到年度变动数据
				List<EAM_AssetDepValue> postingAssetsDepValues = batchEnv.getPostingAssetsDepValue(postRunSOID);
				if (postingAssetsDepValues != null && postingAssetsDepValues.size() != 0) {
					for (EAM_AssetDepValue postingAssetsDepValue : postingAssetsDepValues) {
						EAM_YearChange assetsYearChange = batchEnv.getAssetsYearChange(postingAssetsDepValue.getAssetCardSOID(),
								postingAssetsDepValue.getDepreciationAreaID(), fiscalYear);
						assetsYearChange.setOrdinaryChangeMoney(postingAssetsDepValue.getOrdinaryDepMoney()
								.add(assetsYearChange.getOrdinaryChangeMoney()));
						assetsYearChange.setOrdinaryEndMoney(assetsYearChange.getOrdinaryDepBeginMoney()
								.add(assetsYearChange.getOrdinaryChangeMoney()));
						assetsYearChange.setSpecialDepYearChangeMoney(postingAssetsDepValue.getSpecialDepMoney()
								.add(assetsYearChange.getSpecialDepYearChangeMoney()));
						assetsYearChange.setSpecialDepEndMoney(assetsYearChange.getSpecialDepBeginMoney()
								.add(assetsYearChange.getSpecialDepYearChangeMoney()));
						assetsYearChange.setUnPlannedDepYearChangeMoney(postingAssetsDepValue.getUnPlannedDepMoney()
								.add(assetsYearChange.getUnPlannedDepYearChangeMoney()));
						assetsYearChange.setUnPlannedDepEndMoney(assetsYearChange.getUnPlannedDepBeginMoney()
								.add(assetsYearChange.getUnPlannedDepYearChangeMoney()));
						assetsYearChange.setRevaluedChangeMoney(postingAssetsDepValue.getRevaluedMoney()
								.add(assetsYearChange.getRevaluedChangeMoney()));
						assetsYearChange.setRevaluedEndMoney(assetsYearChange.getRevaluedBeginMoney()
								.add(assetsYearChange.getRevaluedChangeMoney()));
						// The last posted period of each touched year-change row is set to the run
						// period.
						assetsYearChange.setLastDepreciationPostedPeriod(fiscalPeriod);
					}
				}
			}
			// 合并每批次处理过的结果到总环境中
			assetsDepreEnv.setSaveDataByAssetsDepreEnv(batchEnv, postRunSOID);
		}

		LogSvr.getInstance().info("开始保存资产的折旧记账运行数据");
		// Test runs save only the log rows; see saveDepreciationData.
		saveDepreciationData(defaultMidContext, assetsDepreEnv, isTestRun);

		// 对全部范围内的资产删除之前期间未过账的折旧明细
		if (planned != 0) {
			// For unplanned non-test runs with cards, the whole card list is sorted. Its first and
			// last entries then give the OID bounds for deleting earlier unposted details across
			// all batches.
			if (!isTestRun && assetCardIDs.size() > 0) {
				Collections.sort(assetCardIDs);
				deleteAssetDepValues(fiscalYear, fiscalPeriod, assetCardsIDSql, assetCardIDs.get(0), assetCardIDs.get(assetCardIDs.size() - 1));
			}
		}
	}

	/**
	 * 处理财务凭证：批量运行时生成凭证信息，否则按运行日志生成凭证并在错误分析时记录错误信息
	 * @param defaultMidContext
	 * @param dsmPost
	 * @param checkAssetsDepPostingRunMsg
	 * @param isTestRun
	 */
	public void dealFIVch(RichDocumentContext defaultMidContext, AM_DepreciationPostingRun dsmPost, StringBuffer checkAssetsDepPostingRunMsg, boolean isTestRun) throws Throwable {
		// 处理财务凭证
		int isErrorAnalysis = dsmPost.getIsErroAnalysis() == 1 ? 1 : 0;
		// There are two voucher paths. Non-test runs with a TaskID build vouchers through
		// MakeGLVoucher. All other runs, test runs included, produce vouchers from the run's log
		// rows through a macro on a separate context.
		Long postRunSOID = dsmPost.getOID();// 当前运行的ID
		Long CompanyCodeID = dsmPost.getCompanyCodeID();
		int fiscalYear = dsmPost.getFiscalYear();
		int fiscalPeriod = dsmPost.getFiscalPeriod();
		String taskID = dsmPost.getTaskID();

		if (!isTestRun && !StringUtil.isBlankOrNull(dsmPost.getTaskID())) {
			LogSvr.getInstance().info("开始处理财务凭证");
			genFIVoucherInfo(defaultMidContext, postRunSOID, CompanyCodeID, fiscalYear, fiscalPeriod);
		} else {
			// An empty log for this run means nothing to book, so the method returns before
			// creating a context.
			DataTable dsmCardToBeDepreciateadDT = loadPostingRunLogTable(this.getMidContext(), postRunSOID);
			// 判断
			if (dsmCardToBeDepreciateadDT.isEmpty()) {
				return;
			}

			// 生成财务凭证记录的错误日志
			RichDocumentContext logContext = defaultMidContext.newMidContext();
			try {
				// 错误日志和财务凭证确定并传递
				Long postingRunLogSOID = dsmCardToBeDepreciateadDT.getLong(0, "SOID");
				defaultMidContext.setPara("PostingRunLogSOID", postingRunLogSOID);
				AM_PostingRunLog damn_PostingRunLog = AM_PostingRunLog.load(logContext, postingRunLogSOID);
				// 汇总信息逻辑
				damn_PostingRunLog.setHead_TaskID(taskID);
				damn_PostingRunLog.setHead_CompanyCodeID(CompanyCodeID);
				damn_PostingRunLog.setHead_FiscalYear(dsmPost.getFiscalYear());
				damn_PostingRunLog.setHead_Period(dsmPost.getFiscalPeriod());
				damn_PostingRunLog.setHead_IsHeadErroAnalysis(dsmPost.getIsErroAnalysis());
				// The loaded document's table is replaced by the query result, which carries the
				// CASE-selected voucher numbers. This happens before the document becomes
				// logContext's document.
				damn_PostingRunLog.document.setDataTable("EAM_PostingRunLog", dsmCardToBeDepreciateadDT);
				logContext.setDocument(damn_PostingRunLog.document);

				// 产生模拟凭证
				RichDocumentDefaultCmd.setThreadLocalData("SimulateDocumentMap", new HashMap<>());
				// SimulateDocumentMap is set to a new empty map on this thread just before the
				// macro runs, so the macro starts from an empty map.
				damn_PostingRunLog.document.evaluate("Macro_GenVoucher(" + dsmCardToBeDepreciateadDT.getLong(0, "SOID") + ")", null);
			} catch (Exception e) {
				// Only Exception is caught. Without error analysis, it is rethrown after logging.
				// With error analysis, its message is added to the buffer unless the buffer
				// already contains that text, so a repeated failure adds one entry.
				LogSvr.getInstance().error(e.getMessage(), e);
				if (isErrorAnalysis == 0) {
					throw e;
				} else {
					String message = e.getMessage();
					if (!checkAssetsDepPostingRunMsg.toString().contains(message)) {
						checkAssetsDepPostingRunMsg.append(message).append(";");
					}
				}
			} finally {
				try {
					// 设置错误分析时，才保存错误信息
					if (isErrorAnalysis != 0) {
						// Grouping errors are saved through defaultMidContext, not logContext, so
						// they survive the rollback below.
						saveGroupingErrorRecords(defaultMidContext, checkAssetsDepPostingRunMsg, postRunSOID, logContext);
					}
				} catch (Exception e) {
					throw e;
				} finally {
					// 回滚并关闭生成凭证使用的上下文
					logContext.rollback();
					logContext.close();
				}
			}
		}

	}

	/**
	 * 保存分组的错误数据
	 * @param context
	 * @param checkAssetsDepPostingRunMsg
	 * @param postRunSOID
	 * @param logContext
	 * @throws Throwable
	 */
	private void saveGroupingErrorRecords(RichDocumentContext context, StringBuffer checkAssetsDepPostingRunMsg, Long postRunSOID, RichDocumentContext logContext) throws Throwable {
		// Writes one error record per distinct GroupingAccumulatedDep value among this run's log
		// rows, carrying the buffered message text. Nothing is written when the buffer is blank.
		AM_DepGroupingFieldRecord depGroupingFieldRecord = EntityContext.newBillEntity(context, AM_DepGroupingFieldRecord.class, true, null);
		// 查询已经存在的分组错误数据
		List<EAM_DepGroupingFieldRecord> depGroupingFieldRecords = EAM_DepGroupingFieldRecord.loader(logContext).DepPostRunSOID(postRunSOID).loadList();
		// Existing records for the run are keyed by grouping field; when two share a field, the
		// last one loaded wins.
		Map<String, EAM_DepGroupingFieldRecord> depGroupingFieldRecordsMap = new HashMap<>();
		if (!CollectionUtils.isEmpty(depGroupingFieldRecords)) {
			for (EAM_DepGroupingFieldRecord damn_depGroupingFieldRecord : depGroupingFieldRecords) {
				depGroupingFieldRecordsMap.put(damn_depGroupingFieldRecord.getGroupingField(), damn_depGroupingFieldRecord);
			}
		}

		EAM_DepGroupingFieldRecord damn_depGroupingFieldRecord;
		if (!StringUtil.isBlankOrNull(checkAssetsDepPostingRunMsg)) {
			// 保存财务凭证错误的数据
			SqlString sql = new SqlString();
			sql.append("select GroupingAccumulatedDep from  EAM_PostingRunLog");
			sql.append(" where DepPostRunSOID=").appendPara(postRunSOID);
			sql.append(" group by GroupingAccumulatedDep");
			DataTable GroupingAccumulatedDepDT = context.getResultSet(sql);

			if (!GroupingAccumulatedDepDT.isEmpty()) {
				// 保存错误信息
				for (GroupingAccumulatedDepDT.beforeFirst(); GroupingAccumulatedDepDT.next();) {
					String errorMessage = checkAssetsDepPostingRunMsg.toString();
					EAM_DepGroupingFieldRecord damn_depGroupingFieldRecord1 = depGroupingFieldRecord.newEAM_DepGroupingFieldRecord();
					String GroupingAccumulatedDep = GroupingAccumulatedDepDT.getString("GroupingAccumulatedDep");

					// When a record for the grouping already exists, it is cloned into the new
					// row, and its old message is appended after the current buffer text.
					damn_depGroupingFieldRecord = depGroupingFieldRecordsMap.get(GroupingAccumulatedDep);
					if (damn_depGroupingFieldRecord != null) {
						EntityUtil.cloneTableEntity(logContext, damn_depGroupingFieldRecord, damn_depGroupingFieldRecord1, true);
						String message = damn_depGroupingFieldRecord.getErrorMessage();
						errorMessage = errorMessage + message;

						damn_depGroupingFieldRecord1.setErrorMessage(errorMessage + damn_depGroupingFieldRecord.getErrorMessage());
					} else {
						damn_depGroupingFieldRecord1.setDepPostRunSOID(postRunSOID);
						damn_depGroupingFieldRecord1.setGroupingField(GroupingAccumulatedDep);
					}

					// Messages over 200 characters are cut to their first 200 followed by "...",
					// so a 250-character text is stored as 203 characters.
					int length = 200;
					if (errorMessage.length() > length) {
						String substring = errorMessage.substring(0, length);
						errorMessage = substring + "...";
					}
					damn_depGroupingFieldRecord1.setErrorMessage(errorMessage);

				}

			}
		}

		// The bill is saved only when at least one row was added.
		if (depGroupingFieldRecord.eam_depGroupingFieldRecords().size() > 0) {
			EntityContext.save(context, depGroupingFieldRecord);
		}
	}

	/**
	 * 删除范围内资产本年度当前期间之前未过账的折旧明细
	 * @param fiscalYear
	 * @param fiscalPeriod 
	 * @param sql 资产卡片范围的sql
	 * @param startOID
	 * @param endOID
	 * @throws Throwable 
	 */
	private void deleteAssetDepValues(int fiscalYear, int fiscalPeriod, SqlString sql, Long startOID, Long endOID) throws Throwable {
		// Deletes unposted details (PostingSign 0) of the fiscal year in periods before the run
		// period. The card range SQL is embedded as the IN subquery, and the OID bounds are
		// appended inside its parentheses, so they filter card OIDs, not detail OIDs. Example:
		// running for period 4 removes unposted rows of periods 1 to 3 only.
		SqlString sql2 = new SqlString();
		sql2.append(" delete from ", "EAM_AssetDepValue", " where ");
		sql2.append("FiscalYear", "=").appendPara(fiscalYear);

		sql2.append(" and ", "PostingSign", " = ").appendPara(0);
		sql2.append(" and ", "FiscalPeriod", " < ").appendPara(fiscalPeriod);
		sql2.append(" and ", "AssetCardSOID", " in (").append(new Object[] { sql });
		sql2.append(" and ", "OID", " >=").appendPara(startOID);
		sql2.append(" and ", "OID", " <=").appendPara(endOID).append(" )");
		this.getMidContext().executeUpdate(sql2);
	}

	/**
	 * 保存对应的数据信息
	 * @param defaultMidContext
	 * @param assetsDepreEnv 
	 * @param isTestRun
	 * @throws Throwable 
	 */
	private void saveDepreciationData(RichDocumentContext defaultMidContext, AssetsDepreEnv assetsDepreEnv, boolean isTestRun) throws Throwable {

		// Test runs save only the log rows. AM_AssetDepValue is saved twice, once for updated
		// details and once for newly added ones, in the order shown.
		if (!isTestRun) {
			// 明细表
			this.saveDataTables(defaultMidContext, "AM_AssetDepValue", "EAM_AssetDepValue", assetsDepreEnv.getAssetsDepValueDataTable());

			this.saveDataTables(defaultMidContext, "AM_ChangeDetail", "EAM_ChangeDetail", assetsDepreEnv.getAssetsChangeDetailDataTable());

			// 年度汇总表
			this.saveDataTables(defaultMidContext, "AM_YearChange", "EAM_YearChange", assetsDepreEnv.getYearChangeDataTable());

			this.saveDataTables(defaultMidContext, "AM_AssetDepValue", "EAM_AssetDepValue", assetsDepreEnv.getAddDepValueDataTable());

			this.saveDataTables(defaultMidContext, "AM_AllocatedDepValue", "EAM_AllocatedDepValue", assetsDepreEnv.getGenAlloDepValueDataTable());
		}
		// 运行日志表
		this.saveDataTables(defaultMidContext, "AM_PostingRunLog", "EAM_PostingRunLog", assetsDepreEnv.getPostingRunLogDataTable());

	}

	/**
	 * 保存明细数据
	 * @param defaultMidContext
	 * @param billKey
	 * @param tableKey
	 * @param dataTables
	 * @throws Throwable
	 */
	private void saveDataTables(RichDocumentContext defaultMidContext, String billKey, String tableKey, List<DataTable> dataTables) throws Throwable {

		// A null or empty list is a no-op. Each table is positioned at its first row before
		// MidContextTool saves it, then batchUpdate is called on it.
		if (CollectionUtils.isEmpty(dataTables)) {
			return;
		}

		for (DataTable dataTable : dataTables) {
			dataTable.first();
			MidContextTool.saveDataTableData(defaultMidContext, dataTable, tableKey, "OID", billKey);
			dataTable.batchUpdate();
		}

	}

	/**
	 * 将运行结果载入表中
	 * @param defaultMidContext
	 * @param oid
	 * @return
	 * @throws Throwable
	 */
	private DataTable loadPostingRunLogTable(RichDocumentContext defaultMidContext, Long oid) throws Throwable {
		// Reads this run's log rows in MainAssetNumber order. dealFIVch relies on this order for
		// its first row, and depreciationPostRun uses it for display.
		SqlString sql = new SqlString();
		sql.append(" select ");
		// 维护基本信息
		sql.append("l.OID ,");
		sql.append("l.SOID ,");
		sql.append("l.POID ,");
		sql.append("l.VERID ,");
		sql.append("l.DVERID ,");
		sql.append("l.Status ,");
		sql.append("l.ClientID ,");
		sql.append("l.CompanyCodeID ,");
		sql.append("l.DepreciationAreaID ,");
		sql.append("l.DepreciationKeyID ,");
		sql.append("l.AssetCardSOID ,");
		sql.append("l.MainAssetNumber ,");
		sql.append("l.SubAssetNumber ,");
		sql.append("l.AssetNotes ,");
		sql.append("l.AccountAllocationID ,");
		sql.append("l.CostCenterID ,");
		sql.append("l.CostOrderID ,");
		sql.append("l.WBSElementID ,");
		sql.append("l.FunctionalAreaID ,");
		sql.append("l.FiscalYear ,");
		sql.append("l.FiscalPeriod ,");
		sql.append("l.NumOfDepPostingRunsPeriod ,");
		sql.append("l.PlanInYearOrdinaryDepMoney ,");
		sql.append("l.PostedOrdinaryDepMoney ,");
		sql.append("l.OrdinaryDepMoney ,");
		sql.append("l.AccumulateOrdinaryDepMoney ,");
		sql.append("l.PlanInYearSpecialDepMoney ,");
		sql.append("l.PostedSpecialDepMoney ,");
		sql.append("l.SpecialDepMoney ,");
		sql.append("l.AccumulateSpecialDepMoney ,");
		sql.append("l.PlanInYearUnPlannedDepMoney ,");
		sql.append("l.PostedUnPlannedDepMoney ,");
		sql.append("l.UnPlannedDepMoney ,");
		sql.append("l.AccumulateUnPlannedDepMoney ,");
		sql.append("l.PlanInYearRevaluedMoney ,");
		sql.append("l.PostedRevaluedMoney ,");
		sql.append("l.RevaluedMoney ,");
		sql.append("l.AccumulateRevaluedMoney ,");
		sql.append("l.GroupingAccumulatedDep ,");
		sql.append("l.GroupingDepExpenseApp ,");
		sql.append("l.FiscalYearPeriod ,");
		sql.append("l.DepPostRunSOID ,");
		sql.append("l.TaskID ,");
		sql.append("l.PostingSign ,");
		// 已记账时取运行凭证信息表中的凭证
		sql.append("(case when l.PostingSign>0 then i.AMVoucherDocNo else l.AssetDocNo end ) AssetDocNo,");
		// For posted rows, the voucher numbers come from EAM_DepPostingRunVouInfo, written by
		// genFIVoucherInfo. Unposted rows, such as test-run rows, keep their own column values,
		// including the fixed literal set in fillPostingRunLog.
		sql.append("(case when l.PostingSign>0 then i.FIVoucherDocNo else l.FIVoucherDocNo end ) FIVoucherDocNo,");
		sql.append("(case when l.PostingSign>0 then i.FIVoucherSOID else l.VoucherID end ) VoucherID,");
		sql.append("l.CurrencyID ,");
		sql.append("l.ErrorMessage ,");

		sql.append("l.CompanyCodeCode ,");
		sql.append("l.DepreciationAreaCode ,");
		sql.append("l.DepreciationKeyCode ,");
		sql.append("l.AccountAllocationCode ,");
		sql.append("l.CostCenterCode ,");
		sql.append("l.CostOrderCode ,");
		sql.append("l.WBSElementCode ,");
		sql.append("l.FunctionalAreaCode ,");
		sql.append("l.CurrencyCode ");

		sql.append(" from EAM_PostingRunLog l ");
		// The left join keeps log rows of runs that have no voucher info row; their joined columns
		// are null.
		sql.append(" left join EAM_DepPostingRunVouInfo  i on l.DepPostRunSOID=i.DepPostRunSOID");
		sql.append(" where  l.DepPostRunSOID= ").appendPara(oid);
		sql.append("  ORDER BY MainAssetNumber");
		// The result is tagged with the EAM_PostingRunLog table key so it can be set directly as
		// that table of a log document.
		DataTable dt = defaultMidContext.getResultSet("EAM_PostingRunLog", sql);
		return dt;
	}

	/**
	 * 生成财务凭证，并创建一张折旧记账运行凭证信息表
	 * @param defaultMidContext
	 * @param oid
	 * @param CompanyCodeID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @throws Throwable
	 */
	private void genFIVoucherInfo(RichDocumentContext defaultMidContext, Long oid, Long CompanyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {

		String fiVoucherNO = "";
		String AMVoucherDocNo = "";

		MakeGLVoucher makeGLVoucher = new MakeGLVoucher(defaultMidContext);
		// genVoucher returns the voucher SOID as text. When it is blank and the run has neither
		// log rows nor detail rows for the period, no info row is written.
		String FIVoucherSOID = makeGLVoucher.genVoucher("AM_DepreciationPostingRun", oid);

		// 创建折旧记账运行凭证表信息
		if (!hasPostingRunLogs(FIVoucherSOID, oid, fiscalPeriod)) {
			return;
		}

		// Without a voucher, the info row is still written, with voucher SOID 0 and an empty
		// document number. The AM document number is always written here as an empty string.
		Long voucherSoid = 0L;
		if (!StringUtil.isBlankOrStrNull(FIVoucherSOID)) {
			voucherSoid = TypeConvertor.toLong(FIVoucherSOID);
			EFI_VoucherHead damn_VoucherHead = EFI_VoucherHead.load(defaultMidContext, voucherSoid);
			fiVoucherNO = damn_VoucherHead.getDocumentNumber();
		}

		AM_DepPostingRunVouInfo dsmPostingRunVouInfo = EntityContext.newBillEntity(defaultMidContext, AM_DepPostingRunVouInfo.class, true, null);
		dsmPostingRunVouInfo.setDepPostRunSOID(oid);
		dsmPostingRunVouInfo.setFIVoucherSOID(voucherSoid);
		dsmPostingRunVouInfo.setFIVoucherDocNo(fiVoucherNO);
		dsmPostingRunVouInfo.setAMVoucherDocNo(AMVoucherDocNo);
		dsmPostingRunVouInfo.setCompanyCodeID(CompanyCodeID);
		dsmPostingRunVouInfo.setFiscalYear(fiscalYear);
		dsmPostingRunVouInfo.setFiscalPeriod(fiscalPeriod);
		EntityContext.save(defaultMidContext, dsmPostingRunVouInfo);
	}

	/**
	 * 判断运行记录是否存在
	 * @param voucherSoid
	 * @param dsmPostRunSOID
	 * @param fiscalPeriod 
	 * @return
	 * @throws Throwable
	 */
	private boolean hasPostingRunLogs(String voucherSoid, Long dsmPostRunSOID, int fiscalPeriod) throws Throwable {
		// 已生成凭证时直接返回，否则判断当前期间的数据
		if (!StringUtil.isBlankOrNull(voucherSoid)) {
			// A voucher ID alone is enough. Otherwise the run must have log rows for the period,
			// or failing that detail rows, to count as having a posting run.
			return true;
		}

		SqlString sql = new SqlString();
		sql.append(" select Count(*) as CountNum from ").append("EAM_PostingRunLog").append(" where ");
		sql.append("DepPostRunSOID = ").appendPara(dsmPostRunSOID);
		sql.append(" and FiscalPeriod").append(" = ").appendPara(fiscalPeriod);
		// Count(*) yields one row, so each loop checks that single count.
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		dataTable.beforeFirst();
		while (dataTable.next()) {

			if (dataTable.getInt("CountNum") > 0) {
				return true;
			}
		}

		// 运行日志中不存在当前期间数据时，判断折旧明细中的数据
		SqlString sql1 = new SqlString();
		sql1.append(" select Count(*) as CountNum from ").append("EAM_AssetDepValue").append(" where ");
		sql1.append("DepPostRunSOID").append(" = ").appendPara(dsmPostRunSOID);
		sql1.append(" and ").append("FiscalPeriod").append(" = ").appendPara(fiscalPeriod);

		dataTable = this.getMidContext().getResultSet(sql1);
		dataTable.beforeFirst();
		while (dataTable.next()) {

			if (dataTable.getInt("CountNum") > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断是否存在之前期间未过账的折旧明细，并返回消息字符串
	 * 
	 * @param CompanyCodeID
	 * @param fiscalYearPeriod
	 * @param isErrorAnalysis
	 * @throws Throwable
	 */
	public String checkNoPostAssetsDepValue(Long CompanyCodeID, int fiscalYearPeriod, boolean isErrorAnalysis) throws Throwable {

		// 按期间检查
		SqlString sqllt = new SqlString();
		// Counts unposted detail rows per year and period whose combined key is below the given
		// one. Each group adds one message with company code, year, period and count, with no
		// separator between them; the caller adds the trailing ";".
		sqllt.append("select  CompanyCodeID,FiscalYear,FiscalPeriod, Count(*) NoPostCount from EAM_AssetDepValue where PostingSign=").appendPara(0);
		sqllt.append(" and FiscalYearPeriod<").appendPara(fiscalYearPeriod);
		sqllt.append(" and CompanyCodeID=").appendPara(CompanyCodeID);
		sqllt.append(" group by CompanyCodeID,FiscalYear,FiscalPeriod,FiscalYearPeriod");
		DataTable dt = this.getMidContext().getResultSet(sqllt);
		StringBuffer msg = new StringBuffer();

		if (!dt.isEmpty()) {

			dt.beforeFirst();

			String CompanyCode = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getCode();
			while (dt.next()) {
				Integer NoPostCount = dt.getInt("NoPostCount");

				if (NoPostCount > 0) {
					Integer Year = dt.getInt("FiscalYear");
					Integer Period = dt.getInt("FiscalPeriod");

					msg.append(MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA012", CompanyCode, Year, Period, NoPostCount));
				}
			}
			// Throws only when error analysis is off. Otherwise it returns the text, which is
			// empty when nothing is unposted.
			if (!isErrorAnalysis && !StringUtil.isBlankOrNull(msg.toString())) {
				MessageFacade.throwException("FIBASIS000", msg.toString());
			}
		}
		return msg.toString();
	}

	/**
	 * 检查之前年度及本年度当前期间及之前未过账的数据
	 * @param CompanyCodeID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @throws Throwable
	 */
	public void checkNoPostAssetsDepValue(Long CompanyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {
		// 判断运行年度之前年度是否存在未过账的数据
		SqlString sqllt = new SqlString();
		// Stricter variant without error analysis: it throws at the first non-empty check. The
		// first query covers all earlier years. The second covers the same year up to and
		// including the given period, whereas the other overload stops before the period.
		sqllt.append("select CompanyCodeID,FiscalYear,FiscalPeriod, Count(*) NoPostCount from EAM_AssetDepValue where PostingSign=").appendPara(0);
		sqllt.append(" and FiscalYear<").appendPara(fiscalYear);
		sqllt.append(" and CompanyCodeID=").appendPara(CompanyCodeID);
		sqllt.append(" group by CompanyCodeID,FiscalYear,FiscalPeriod");
		DataTable dt = this.getMidContext().getResultSet(sqllt);
		if (!dt.isEmpty()) {
			dt.beforeFirst();
			String CompanyCode = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getCode();
			StringBuffer msg = new StringBuffer();
			while (dt.next()) {
				Integer NoPostCount = dt.getInt("NoPostCount");
				if (NoPostCount > 0) {
					Integer Year = dt.getInt("FiscalYear");
					Integer Period = dt.getInt("FiscalPeriod");

					msg.append(MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA012", CompanyCode, Year, Period, NoPostCount));
				}
			}
			if (!StringUtil.isBlankOrNull(msg.toString())) {
				MessageFacade.throwException("FIBASIS000", msg.toString());
			}
		}

		// 判断运行年度当前期间及之前是否存在未过账的数据
		SqlString sqlSame = new SqlString();
		sqlSame.append("select CompanyCodeID,FiscalYear,FiscalPeriod, Count(*) NoPostCount from EAM_AssetDepValue where PostingSign=").appendPara(0);
		sqlSame.append(" and FiscalYear=").appendPara(fiscalYear);
		sqlSame.append(" and FiscalPeriod<=").appendPara(fiscalPeriod);
		sqlSame.append(" and CompanyCodeID=").appendPara(CompanyCodeID);
		sqlSame.append(" group by CompanyCodeID,FiscalYear,FiscalPeriod");
		DataTable Samedt = this.getMidContext().getResultSet(sqlSame);
		if (!Samedt.isEmpty()) {
			Samedt.beforeFirst();
			String CompanyCode = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getCode();
			StringBuffer msg = new StringBuffer();
			while (Samedt.next()) {
				Integer NoPostCount = Samedt.getInt("NoPostCount");
				if (NoPostCount > 0) {
					Integer Year = Samedt.getInt("FiscalYear");
					Integer Period = Samedt.getInt("FiscalPeriod");

					msg.append(MessageFacade.getMsgContent("DEPRECIATIONRUNFORMULA012", CompanyCode, Year, Period, NoPostCount));
				}
			}
			if (!StringUtil.isBlankOrNull(msg.toString())) {
				MessageFacade.throwException("FIBASIS000", msg.toString());
			}
		}
	}

	/**
	 * 对资产卡片的每个允许计提的折旧范围，建立本期间的记账数据
	 * @param assetCardInfor
	 * @param postRunSOID
	 * @param isRepeatedPosting
	 * @param isTestRun
	 * @param isNotShowZeroDepAssetCard
	 * @throws Throwable 
	 */
	private void depreciateAssetCard(AssetCardInformationFormula assetCardInfor, Long postRunSOID, boolean isRepeatedPosting, boolean isTestRun, boolean isNotShowZeroDepAssetCard) throws Throwable {

		// 准备计算的数据,用于各种逻辑判断
		AssetsDepreEnv assetsDepreEnv = assetCardInfor.getDepreEnv();
		// For each depreciation area of the card that dealAssetCardDepreciation accepts,
		// generatePeriodDepValues builds this period's rows. The start year, start period and area
		// ID are read from assetCardInfor only after that call, so the call must come first.
		PeriodFormula periodFormula = new PeriodFormula(this);
		// 准备计算的数据,用于折旧计算
		Long perioidTypeID = assetCardInfor.getPeriodTypeID();
		int fiscalYear = assetCardInfor.getFiscalYear();
		int fiscalPeriod = assetCardInfor.getFiscalPeriod();
		Long assetCardSOID = assetCardInfor.getAssetCardID();
		int periodCountOneYear = assetCardInfor.getPeriodCountOneYear();
		// lastDate is the last date of the run period under the card's own period type. It selects
		// the relative-time record that supplies cost objects.
		Long lastDate = periodFormula.getLastDateByFiscalPeriod(perioidTypeID, fiscalYear, fiscalPeriod);


		// 循环资产卡片折旧范围标识，进行年度和期间的判断
		List<EAM_AssetCard_Depreciation> depreciations = assetsDepreEnv.getAssetsCardDepreciation(assetCardSOID);
		for (EAM_AssetCard_Depreciation depreciation : depreciations) {
			// 获得允许计提折旧的折旧范围
			if (!this.assetsDepreciationFormula.dealAssetCardDepreciation(assetCardInfor, depreciation)) {
				continue;
			}

			// 折旧范围的基本信息
			int startYear = assetCardInfor.getDepStartYear();
			int startPeriod = assetCardInfor.getDepStartPeriod();
			Long depreciationAreaID = assetCardInfor.getDepreAreaID();
			generatePeriodDepValues(assetCardInfor, postRunSOID, assetCardSOID, depreciationAreaID, fiscalYear, fiscalPeriod, lastDate, startYear, startPeriod, perioidTypeID, periodCountOneYear, isRepeatedPosting,
					isTestRun, isNotShowZeroDepAssetCard);
		}

	}

	/**
	 * 循环本年度从当前期间起的计提折旧数据
	 * @throws Throwable 
	 */
	private void generatePeriodDepValues(AssetCardInformationFormula assetCardInfor, Long postRunSOID, Long assetCardSOID, Long depreciationAreaID, int fiscalYear, int fiscalPeriod, Long lastDate, int startYear,
			int startPeriod, Long perioidTypeID, int periodCountOneYear, boolean isRepeatedPosting, boolean isTestRun, boolean isNotShowZeroDepAssetCard) throws Throwable {
		// Periods are compared as year*100+period. Example: a depreciation start at period 7 and a
		// run at period 5 of the same year Y give Y*100+7 > Y*100+5. The area is then skipped
		// unless it has unposted detail at or before period 5, or other depreciation or
		// revaluation amounts.
		if (startYear * 100 + startPeriod > fiscalYear * 100 + fiscalPeriod) {
			// 如果在当前期间没有未计提的折旧，则无需计算
			if (!hasUnpostedDepValue(assetCardInfor, assetCardSOID, depreciationAreaID, fiscalPeriod)) {
				return;
			}
		}

		// allDepValues holds planned ordinary depreciation per period at index period - 1, so it
		// must cover periodCountOneYear periods.
		BigDecimal[] allDepValues = this.assetsDepreciationFormula.getEveryPeriodDepValue(assetCardInfor);
		Map<String, BigDecimal> sumDepValuesByPeriod = this.sumDepValuesByPeriod(assetCardInfor, fiscalPeriod, isRepeatedPosting);

		// Current ordinary depreciation is the planned total up to and including the run period,
		// minus what was already posted, so missed periods are caught up. Example: 100 planned per
		// period, run period 3 and 200 posted give 100; nothing posted gives 300.
		BigDecimal PeriodOrdinaryDepMoney = BigDecimal.ZERO;
		if (fiscalPeriod >= 1) {

			for (int cy = 1; cy <= fiscalPeriod; cy++) {
				PeriodOrdinaryDepMoney = PeriodOrdinaryDepMoney.add(allDepValues[cy - 1]);
			}
		}
		PeriodOrdinaryDepMoney = PeriodOrdinaryDepMoney.subtract(sumDepValuesByPeriod.get("PostedOrdinaryDepMoney"));

		// 从折旧范围基础数据中 获取 折旧范围是否在GL上过账标志
		int isPostedInGL = assetCardInfor.getDepreciationArea().getPostingInGLAccount() == 1 ? 1 : 0;

		/* 新增记账数据 */
		EAM_AssetCard assetCard = assetCardInfor.getAssetCard();

		AssetsDepreEnv assetsDepreEnv = assetCardInfor.getDepreEnv();

		// addDepValue collects the new detail rows; in batch mode it comes from the environment
		// and is not saved here.
		AM_AssetDepValue addDepValue = assetsDepreEnv.getNewAssetsDepValueObject();

		// 获取期间最后一天对应的相对时间属性
		EAM_AssetCard_RelateTime assetCard_RelateTime = getRelateTimeByDate(assetCardInfor, lastDate);
		// Cost objects come from the relative-time record covering lastDate; getRelateTimeByDate
		// throws when no record covers it.
		Long CostCenterID = assetCard_RelateTime.getCostCenterID();
		Long CostOrderID = assetCard_RelateTime.getCostOrderID();
		Long WBSElementID = assetCard_RelateTime.getWBSElementID();

		Long FunctionalAreaID = assetCard_RelateTime.getFunctionalAreaID();
		// The loop runs from the run period to the last period of the year. The run period gets
		// the catch-up amount, posting fields and allocation. Later periods get their planned
		// amounts, updating an existing unposted row where one exists, or else as new unposted
		// rows.
		for (int item = fiscalPeriod; item <= periodCountOneYear; item++) {

			BigDecimal currentDepreciation = allDepValues[item - 1];// 当前期间折旧额

			boolean flag = true;// 本期间是否继续处理
			if (item == fiscalPeriod) {

				currentDepreciation = PeriodOrdinaryDepMoney;
				// 重复运行时，折旧额为零且不存在其他折旧和重估金额，则跳过本期间
				if (isRepeatedPosting) {
					// In a repeat run, a zero amount with no other depreciation or revaluation
					// skips the period entirely: no allocation row, log row or detail row.
					if (currentDepreciation.compareTo(BigDecimal.ZERO) == 0 && !this.assetsDepreciationFormula.hasOtherDepreAndRevaluedAmount(assetCardInfor, fiscalPeriod)) {
						flag = false;
					}
				}

				if (flag) {
					// 在总账科目中记账时，生成分配数据和运行日志
					if (isPostedInGL != 0) {
						// 当不需要展示零值时，跳过
						if (!isNotShowZeroDepAssetCard || currentDepreciation.compareTo(BigDecimal.ZERO) != 0 || this.assetsDepreciationFormula.hasOtherDepreAndRevaluedAmount(assetCardInfor, fiscalPeriod)) {
							// Areas not posted in GL get no allocation or log row. With
							// isNotShowZeroDepAssetCard set, a zero amount without other amounts
							// is also left out.
							this.allocateDepValueToCostSharing(assetCardInfor, assetCard_RelateTime, depreciationAreaID, fiscalYear, fiscalPeriod, currentDepreciation, postRunSOID, sumDepValuesByPeriod, isTestRun);
						}

					}
				}
			}

			// Test runs write no detail rows, only the allocation and log rows built above.
			if (flag && !isTestRun) {
				// 查找是否存在未过账的折旧明细数据
				EAM_AssetDepValue updateDepValue = assetCardInfor.getAssetDepValueNoPost(item);
				// An existing unposted row for the period is updated in place instead of adding a
				// new one.
				if (updateDepValue != null) {
					updateDepValue.setOrdinaryDepMoney(currentDepreciation);// 设置折旧金额
					updateDepValue.setAccountAllocationID(assetCard.getAccountAllocationID());// 设置计提类型组

					if (item == fiscalPeriod) {
						this.assetsDepreciationFormula.setOtherDepreValue(assetCardInfor, updateDepValue, true, true);
						updateDepValue.setCostCenterID(assetCard_RelateTime.getCostCenterID());
						updateDepValue.setCostOrderID(CostOrderID);
						updateDepValue.setWBSElementID(WBSElementID);
						updateDepValue.setFunctionalAreaID(FunctionalAreaID);
						// PostingSign 1 and the run OID mark the row as posted by this run.
						// sumDepValuesByPeriod counts such rows as posted in later runs.
						updateDepValue.setPostingSign(1);
						updateDepValue.setDepPostRunSOID(postRunSOID);
						// 将当前期间的折旧数据维护在处置数据中，但是不立刻保存
						EAM_AssetDepValue TakeOverDepValue = assetCardInfor.getTakeOverDepValue(assetCardInfor.getAssetCardID(), depreciationAreaID);
						// When a take-over value exists for the card and area, it is tagged with
						// this run and added to the environment's list, to be saved with the
						// others.
						if (TakeOverDepValue != null) {
							TakeOverDepValue.setDepPostRunSOID(postRunSOID);
							assetsDepreEnv.getCardsDepValueList().add(TakeOverDepValue);
						}

					} else {
						this.assetsDepreciationFormula.setOtherDepreValue(assetCardInfor, updateDepValue, false, false);
					}
					// Outside batch mode the row is saved at once; in both modes it is also added
					// to the environment's list.
					if (!assetsDepreEnv.getIsBatchDepre()) {
						// 非批量计提时直接保存
						this.save(updateDepValue, "AM_AssetDepValue");
					}
					assetsDepreEnv.getCardsDepValueList().add(updateDepValue);
				} else {
					// 重复运行时折旧额为零且不存在其他折旧和重估金额，不新增明细
					if (!isRepeatedPosting || currentDepreciation.compareTo(BigDecimal.ZERO) != 0 || this.assetsDepreciationFormula.hasOtherDepreAndRevaluedAmount(assetCardInfor, fiscalPeriod)) {
						// A new row is created when the run is not a repeat, the amount is
						// nonzero, or other amounts exist. The other-amount check uses the run
						// period even when filling later periods.
						EAM_AssetDepValue addAssetDepValue = addDepValue.newEAM_AssetDepValue();
						addAssetDepValue.setAssetCardSOID(assetCardSOID);
						addAssetDepValue.setMainAssetNumber(assetCard.getMainAssetNumber());
						addAssetDepValue.setCompanyCodeID(assetCard.getCompanyCodeID());
						addAssetDepValue.setClientID(this.getMidContext().getClientID());
						addAssetDepValue.setDepreciationAreaID(depreciationAreaID);
						addAssetDepValue.setDepreciationKeyID(assetCardInfor.getDepreciationKeyID());

						addAssetDepValue.setFiscalPeriod(item);
						addAssetDepValue.setFiscalYear(fiscalYear);
						addAssetDepValue.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, item));

						addAssetDepValue.setPostingSign(0);// 设置记账标识为未记账

						addAssetDepValue.setSubAssetNumber(assetCard.getSubAssetNumber());
						addAssetDepValue.setAccountAllocationID(assetCard.getAccountAllocationID());

						addAssetDepValue.setOrdinaryDepMoney(currentDepreciation);
						if (item == fiscalPeriod) {

							this.assetsDepreciationFormula.setOtherDepreValue(assetCardInfor, addAssetDepValue, true, true);

							// 设置期间的成本中心和属性
							addAssetDepValue.setCostCenterID(CostCenterID);
							addAssetDepValue.setCostOrderID(CostOrderID);
							addAssetDepValue.setWBSElementID(WBSElementID);
							addAssetDepValue.setFunctionalAreaID(FunctionalAreaID);
							addAssetDepValue.setPostingSign(1);
							addAssetDepValue.setDepPostRunSOID(postRunSOID);

							EAM_AssetDepValue TakeOverDepValue = assetCardInfor.getTakeOverDepValue(assetCardInfor.getAssetCardID(), depreciationAreaID);
							if (TakeOverDepValue != null) {
								TakeOverDepValue.setDepPostRunSOID(postRunSOID);
							}
						} else {
							this.assetsDepreciationFormula.setOtherDepreValue(assetCardInfor, addAssetDepValue, false, false);
						}
					}
				}
			}

		} // 结束逻辑处理，开始保存数据

		if (!isTestRun) {
			// Outside batch mode, new rows are saved once per area after the loop. In batch mode
			// they stay in the container obtained from the environment.
			if (!assetsDepreEnv.getIsBatchDepre()) {
				if (addDepValue.eam_assetDepValues().size() > 0) {
					this.save(addDepValue);
				}
			}
		}

	}

	/**
	 * 将本期间折旧分配到成本共享的成本中心，一个期间下一张卡片只会有一条记录
	 * @param assetCardInfor
	 * @param assetCard_RelateTime
	 * @param depreciationAreaID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @param currentDepreciation
	 * @param postRunSOID 
	 * @param sumDepValuesByPeriod 
	 * @param isTestRun
	 * @throws Throwable 
	 */
	private void allocateDepValueToCostSharing(AssetCardInformationFormula assetCardInfor, EAM_AssetCard_RelateTime assetCard_RelateTime, Long depreciationAreaID, int fiscalYear, int fiscalPeriod, BigDecimal currentDepreciation, Long postRunSOID, Map<String, BigDecimal> sumDepValuesByPeriod, boolean isTestRun)
			throws Throwable {
		// 依据成本共享的数据，将折旧分配到成本中心中
		List<EAM_AssetCard_CostSharing> costSharingsCalT = new ArrayList<>();
		
		// Active cost-sharing entries are those whose year-month window, inclusive at both ends,
		// contains fiscalYear*100+fiscalPeriod.
		List<EAM_AssetCard_CostSharing> costSharings = assetCardInfor.getAssetCostSharingList();
		EAM_AssetCard assetCard = assetCardInfor.getAssetCard();

		// 计算的期间
		int costSharingPeriod = fiscalYear * 100 + fiscalPeriod;
		if (!CollectionUtils.isEmpty(costSharings)) {
			// 获取资产的百分比信息
			BigDecimal sumPercentage = BigDecimal.ZERO;

			// 查找在有效期间的数据
			for (EAM_AssetCard_CostSharing costSharing : costSharings) {

				if (costSharing.getFromYearMonth() <= costSharingPeriod && costSharingPeriod <= costSharing.getToYearMonth()) {
					// Percentages are divided by 100 and rounded to 6 places before summing, and
					// the sum must equal exactly 1. Example: 33.3333, 33.3333 and 33.3334 give
					// 0.333333 + 0.333333 + 0.333334 = 1. A card with sharing entries but none
					// active sums to 0 and also throws.
					sumPercentage = sumPercentage.add(costSharing.getPercentage().divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP));// 保存6位小数
					costSharingsCalT.add(costSharing);
				}
			}
			// 是否存在有效的百分比信息
			if (sumPercentage.compareTo(new BigDecimal(1)) != 0) {
				// 共享的资产的成本之和必须100%
				MessageFacade.throwException("DEPRECIATIONRUNFORMULA014", assetCard.getAssetNotes());
			}
		}

		BigDecimal ordinaryDepreciation = currentDepreciation;// 当前期间普通折旧额

		AssetsDepreEnv assetsDepreEnv = assetCardInfor.getDepreEnv();
		Long companyCodeID = assetCard.getCompanyCodeID();
		int FIYearPeriod = assetsDepreEnv.getFiscalYearPeriod();
		Long accountAllocationID = assetCard.getAccountAllocationID();

		// Allocation rows go into a container from the environment, one row per nonzero amount
		// type per cost center.
		AM_AllocatedDepValue alloDepValue = assetsDepreEnv.getNewAlloDepValueObject();
		String taskID = assetsDepreEnv.getTaskID();
		// 获取本期间的其他折旧和重估金额
		Map<String, BigDecimal> otherDepMap = this.getOtherDepreMoneys(assetCardInfor, depreciationAreaID, fiscalPeriod);
		// getOtherDepreMoneys supplies the special, unplanned and revaluation amounts for the
		// period, and the comparisons below expect all three to be present.
		BigDecimal specialDepreciation = otherDepMap.get("SpecialDepMoney");

		BigDecimal unplannedDepreciation = otherDepMap.get("UnPlannedDepMoney");

		BigDecimal revaluedDepreciation = otherDepMap.get("RevaluedMoney");

		// 计算累计金额，金额为零时清空计划和已过账金额
		if (ordinaryDepreciation.compareTo(BigDecimal.ZERO) != 0) {
			// For each amount type, a nonzero amount stores accumulated as current plus posted. A
			// zero amount instead clears the plan and posted values, and the accumulated key stays
			// unset. Example: posted 200 and current 100 give accumulated 300. These writes change
			// the map passed in.
			sumDepValuesByPeriod.put("AccumulateOrdinaryDepMoney", ordinaryDepreciation.add(sumDepValuesByPeriod.get("PostedOrdinaryDepMoney")));
		} else {
			sumDepValuesByPeriod.put("PlanInYearOrdinaryDepMoney", BigDecimal.ZERO);
			sumDepValuesByPeriod.put("PostedOrdinaryDepMoney", BigDecimal.ZERO);
		}

		if (specialDepreciation.compareTo(BigDecimal.ZERO) != 0) {
			sumDepValuesByPeriod.put("AccumulateSpecialDepMoney", specialDepreciation.add(sumDepValuesByPeriod.get("PostedSpecialDepMoney")));
		} else {
			sumDepValuesByPeriod.put("PlanInYearSpecialDepMoney", BigDecimal.ZERO);
			sumDepValuesByPeriod.put("PostedSpecialDepMoney", BigDecimal.ZERO);
		}

		if (unplannedDepreciation.compareTo(BigDecimal.ZERO) != 0) {
			sumDepValuesByPeriod.put("AccumulateUnPlannedDepMoney", unplannedDepreciation.add(sumDepValuesByPeriod.get("PostedUnPlannedDepMoney")));
		} else {
			sumDepValuesByPeriod.put("PlanInYearUnPlannedDepMoney", BigDecimal.ZERO);
			sumDepValuesByPeriod.put("PostedUnPlannedDepMoney", BigDecimal.ZERO);
		}

		if (revaluedDepreciation.compareTo(BigDecimal.ZERO) != 0) {
			sumDepValuesByPeriod.put("AccumulateRevaluedMoney", revaluedDepreciation.add(sumDepValuesByPeriod.get("PostedRevaluedMoney")));
		} else {
			sumDepValuesByPeriod.put("PlanInYearRevaluedMoney", BigDecimal.ZERO);
			sumDepValuesByPeriod.put("PostedRevaluedMoney", BigDecimal.ZERO);
		}

		// 设置剩余分配的金额，避免多处分配舍入误差
		BigDecimal remainOrdinaryDepreciation = ordinaryDepreciation;
		BigDecimal remainSpecialDepreciation = specialDepreciation;
		BigDecimal remainUnplannedDepreciation = unplannedDepreciation;
		BigDecimal remainRevaluedDepreciation = revaluedDepreciation;

		// 若无共享的数据，则使用相对时间中的成本中心
		if (CollectionUtils.isEmpty(costSharingsCalT)) {
			// Without active sharing, one cost center from the relative-time record takes all
			// amounts.
			Long CostCenterID = assetCard_RelateTime.getCostCenterID();// 取得当期间的成本中心信息，
			BK_CostCenter bk_costCenter = BK_CostCenter.loader(this.getMidContext()).OID(CostCenterID).loadNotNull();
			Long functionalAreaID = assetCard_RelateTime.getFunctionalAreaID();
			// A negative functional area ID is replaced by the cost center's functional area for
			// account determination, allocation rows and the log.
			if (functionalAreaID < 0) {
				functionalAreaID = bk_costCenter.getFunctionalAreaID();
			}
			// 普通折旧
			if (ordinaryDepreciation.compareTo(BigDecimal.ZERO) != 0) {
				// 根据记账方式获取科目，生成信息
				Long accountID = AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(), companyCodeID, "YEAO", accountAllocationID,
						depreciationAreaID, functionalAreaID);

				// Each nonzero amount type gets its own allocation row, with an account determined
				// from that type's own key.
				EAM_AllocatedDepValue addAlloDepValue = newAllocatedDepValue(alloDepValue, accountID, functionalAreaID, fiscalYear, fiscalPeriod, assetCard, depreciationAreaID, postRunSOID, CostCenterID,
						FIYearPeriod, assetCard_RelateTime, taskID);
				addAlloDepValue.setOrdinaryDepMoney(ordinaryDepreciation);
			}

			// 特殊折旧
			if (specialDepreciation.compareTo(BigDecimal.ZERO) != 0) {
				Long accountID = AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(), companyCodeID, "YEAS", accountAllocationID,
						depreciationAreaID, functionalAreaID);

				EAM_AllocatedDepValue addAlloDepValue = newAllocatedDepValue(alloDepValue, accountID, functionalAreaID, fiscalYear, fiscalPeriod, assetCard, depreciationAreaID, postRunSOID, CostCenterID,
						FIYearPeriod, assetCard_RelateTime, taskID);
				addAlloDepValue.setSpecialDepMoney(specialDepreciation);
			}

			// 计划外折旧
			if (unplannedDepreciation.compareTo(BigDecimal.ZERO) != 0) {
				Long accountID = AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(), companyCodeID, "YEAU", accountAllocationID,
						depreciationAreaID, functionalAreaID);

				EAM_AllocatedDepValue addAlloDepValue = newAllocatedDepValue(alloDepValue, accountID, functionalAreaID, fiscalYear, fiscalPeriod, assetCard, depreciationAreaID, postRunSOID, CostCenterID,
						FIYearPeriod, assetCard_RelateTime, taskID);
				addAlloDepValue.setUnPlannedDepMoney(remainUnplannedDepreciation);
			}

			// 重新估值
			if (revaluedDepreciation.compareTo(BigDecimal.ZERO) != 0) {
				Long accountID = AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(), companyCodeID, "YRAR", accountAllocationID,
						depreciationAreaID, functionalAreaID);

				EAM_AllocatedDepValue addAlloDepValue = newAllocatedDepValue(alloDepValue, accountID, functionalAreaID, fiscalYear, fiscalPeriod, assetCard, depreciationAreaID, postRunSOID, CostCenterID,
						FIYearPeriod, assetCard_RelateTime, taskID);
				addAlloDepValue.setRevaluedMoney(remainRevaluedDepreciation);
			}

			// 填充运行日志数据
			this.fillPostingRunLog(assetsDepreEnv, assetCardInfor, postRunSOID, assetCard_RelateTime, CostCenterID, functionalAreaID, depreciationAreaID, ordinaryDepreciation, specialDepreciation,
					unplannedDepreciation, revaluedDepreciation, sumDepValuesByPeriod, isTestRun);
		} else {
			// 折旧分配
			int costSharingSize = costSharingsCalT.size();
			// 依次分配折旧
			for (EAM_AssetCard_CostSharing costSharing : costSharingsCalT) {
				// Each active entry gets a share per amount type, rounded to 2 places. The last
				// entry, reached when costSharingSize is 1, takes whatever remains, so the shares
				// add up to the full amount. Example: 100.00 split over 33.3333, 33.3333 and
				// 33.3334 gives 33.33, 33.33 and then 33.34.
				BigDecimal cutOrdinaryDepreciation = BigDecimal.ZERO;
				BigDecimal cutSpecialDepreciation = BigDecimal.ZERO;
				BigDecimal cutUnplannedDepreciation = BigDecimal.ZERO;
				BigDecimal cutRevaluedDepreciation = BigDecimal.ZERO;
				BigDecimal percentage;

				Long CostCenterID = costSharing.getCostCenterID();
				BK_CostCenter bk_costCenter = BK_CostCenter.loader(this.getMidContext()).OID(CostCenterID).loadNotNull();
				Long functionalAreaID = costSharing.getFunctionalAreaID();
				// 功能范围为负数时，从成本中心中获取
				if (functionalAreaID < 0) {
					functionalAreaID = bk_costCenter.getFunctionalAreaID();
				}

				// 普通折旧
				if (ordinaryDepreciation.compareTo(BigDecimal.ZERO) != 0) {
					Long accountID = AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(), companyCodeID, "YEAO", accountAllocationID,
							depreciationAreaID, functionalAreaID);
					EAM_AllocatedDepValue addAlloDepValue = newAllocatedDepValue(alloDepValue, accountID, functionalAreaID, fiscalYear, fiscalPeriod, assetCard, depreciationAreaID, postRunSOID, CostCenterID,
							FIYearPeriod, assetCard_RelateTime, taskID);
					// 按百分比分配，最后一笔用剩余金额补齐，处理舍入误差
					percentage = costSharing.getPercentage();
					cutOrdinaryDepreciation = ordinaryDepreciation.multiply(percentage).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);

					if (costSharingSize == 1) {
						// For ordinary depreciation, the cut itself is replaced by the remainder,
						// so the last log row shows the same amount as its allocation row.
						cutOrdinaryDepreciation = remainOrdinaryDepreciation;
						addAlloDepValue.setOrdinaryDepMoney(cutOrdinaryDepreciation);
					} else {

						addAlloDepValue.setOrdinaryDepMoney(cutOrdinaryDepreciation);
						remainOrdinaryDepreciation = remainOrdinaryDepreciation.subtract(cutOrdinaryDepreciation);
					}

				}
				// 特殊折旧
				if (specialDepreciation.compareTo(BigDecimal.ZERO) != 0) {
					Long accountID = AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(), companyCodeID, "YEAS", accountAllocationID,
							depreciationAreaID, functionalAreaID);
					EAM_AllocatedDepValue addAlloDepValue = newAllocatedDepValue(alloDepValue, accountID, functionalAreaID, fiscalYear, fiscalPeriod, assetCard, depreciationAreaID, postRunSOID, CostCenterID,
							FIYearPeriod, assetCard_RelateTime, taskID);

					// 计提折旧按百分比进行分配，最后一笔用剩余金额补齐
					percentage = costSharing.getPercentage();
					cutSpecialDepreciation = specialDepreciation.multiply(percentage).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);

					if (costSharingSize == 1) {
						addAlloDepValue.setSpecialDepMoney(remainSpecialDepreciation);
					} else {
						addAlloDepValue.setSpecialDepMoney(cutSpecialDepreciation);
						remainSpecialDepreciation = remainSpecialDepreciation.subtract(cutSpecialDepreciation);
					}
				}
				// 计划外折旧
				if (unplannedDepreciation.compareTo(BigDecimal.ZERO) != 0) {
					Long accountID = AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(), companyCodeID, "YEAU", accountAllocationID,
							depreciationAreaID, functionalAreaID);
					EAM_AllocatedDepValue addAlloDepValue = newAllocatedDepValue(alloDepValue, accountID, functionalAreaID, fiscalYear, fiscalPeriod, assetCard, depreciationAreaID, postRunSOID, CostCenterID,
							FIYearPeriod, assetCard_RelateTime, taskID);
					// 计提折旧按百分比进行分配，最后一笔用剩余金额补齐
					percentage = costSharing.getPercentage();
					cutUnplannedDepreciation = unplannedDepreciation.multiply(percentage).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);

					if (costSharingSize == 1) {
						addAlloDepValue.setUnPlannedDepMoney(remainUnplannedDepreciation);
					} else {
						addAlloDepValue.setUnPlannedDepMoney(cutUnplannedDepreciation);
						remainUnplannedDepreciation = remainUnplannedDepreciation.subtract(cutUnplannedDepreciation);
					}
				}
				// 重新估值
				if (revaluedDepreciation.compareTo(BigDecimal.ZERO) != 0) {
					Long accountID = AccountDeterminateProcess.getAccountID_AssetTransFunRep(this.getMidContext(), companyCodeID, "YRAR", accountAllocationID,
							depreciationAreaID, functionalAreaID);
					EAM_AllocatedDepValue addAlloDepValue = newAllocatedDepValue(alloDepValue, accountID, functionalAreaID, fiscalYear, fiscalPeriod, assetCard, depreciationAreaID, postRunSOID, CostCenterID,
							FIYearPeriod, assetCard_RelateTime, taskID);
					// 计提折旧按百分比进行分配，最后一笔用剩余金额补齐
					percentage = costSharing.getPercentage();
					cutRevaluedDepreciation = revaluedDepreciation.multiply(percentage).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);

					if (costSharingSize == 1) {
						addAlloDepValue.setRevaluedMoney(remainRevaluedDepreciation);
					} else {
						addAlloDepValue.setRevaluedMoney(cutRevaluedDepreciation);
						remainRevaluedDepreciation = remainRevaluedDepreciation.subtract(cutRevaluedDepreciation);
					}
				}

				// 只有第一条分配记录带累计信息
				if (costSharingSize != costSharingsCalT.size()) {
					// costSharingSize is decremented after each entry, so it equals the list size
					// only on the first pass. From the second entry on, the map is dropped and
					// fillPostingRunLog writes period amounts only. Nulling this local does not
					// affect the caller's map.
					sumDepValuesByPeriod = null;
				}
				this.fillPostingRunLog(assetsDepreEnv, assetCardInfor, postRunSOID, assetCard_RelateTime, CostCenterID, functionalAreaID, depreciationAreaID, cutOrdinaryDepreciation, cutSpecialDepreciation,
						cutUnplannedDepreciation, cutRevaluedDepreciation, sumDepValuesByPeriod, isTestRun);
				costSharingSize--;
			}

		}
	}

	/**
	 * 填充运行日志数据
	 * 
	 * @param assetsDepreEnv
	 * @param assetCardInfor
	 * @param postRunSOID
	 * @param assetCard_RelateTime
	 * @param CostCenterID
	 * @param FunctionalAreaID
	 * @param depreciationAreaID
	 * @param cutOrdinaryDepreciation
	 * @param cutSpecialDepreciation
	 * @param cutUnplannedDepreciation
	 * @param cutRevaluedDepreciation
	 * @param sumDepValuesByPeriod 为null时只设置本期间金额
	 * @param isTestRun
	 * @throws Throwable
	 */
	private void fillPostingRunLog(AssetsDepreEnv assetsDepreEnv, AssetCardInformationFormula assetCardInfor, Long postRunSOID, EAM_AssetCard_RelateTime assetCard_RelateTime, Long CostCenterID, Long FunctionalAreaID,
			Long depreciationAreaID, BigDecimal cutOrdinaryDepreciation, BigDecimal cutSpecialDepreciation, BigDecimal cutUnplannedDepreciation, BigDecimal cutRevaluedDepreciation,
			Map<String, BigDecimal> sumDepValuesByPeriod, boolean isTestRun) throws Throwable {
		// Adds one log row to the environment's log container per call.
		// allocateDepValueToCostSharing calls it once when there is no sharing, and once per
		// active sharing entry otherwise.
		AM_PostingRunLog PostingRunLog = assetsDepreEnv.getNewAMPostingRunLog();

		EAM_AssetCard assetCard = assetCardInfor.getAssetCard();

		EAM_PostingRunLog postingRunLog = PostingRunLog.newEAM_PostingRunLog();
		// 设置记账标识，测试运行是未记账
		if (isTestRun) {
			// Test-run rows are unposted (0); because of this, the log queries keep these rows'
			// own voucher numbers.
			postingRunLog.setPostingSign(0);
		} else {
			postingRunLog.setPostingSign(1);
		}

		postingRunLog.setDepPostRunSOID(postRunSOID);
		postingRunLog.setClientID(assetCard.getClientID());
		postingRunLog.setCompanyCodeID(assetCard.getCompanyCodeID());
		postingRunLog.setDepreciationAreaID(depreciationAreaID);
		postingRunLog.setDepreciationKeyID(assetCardInfor.getDepreciationKeyID());
		postingRunLog.setAssetCardSOID(assetCard.getOID());
		postingRunLog.setMainAssetNumber(assetCard.getMainAssetNumber());
		postingRunLog.setSubAssetNumber(assetCard.getSubAssetNumber());
		// AssetNotes is stored as the main asset number, a space, then the card notes.
		postingRunLog.setAssetNotes(assetCard.getMainAssetNumber() + " " + assetCard.getAssetNotes());

		postingRunLog.setAccountAllocationID(assetCard.getAccountAllocationID());

		postingRunLog.setCostCenterID(CostCenterID);
		Long costOrderID = assetCard_RelateTime.getCostOrderID();
		postingRunLog.setCostOrderID(costOrderID);
		Long wbsElementID = assetCard_RelateTime.getWBSElementID();
		postingRunLog.setWBSElementID(wbsElementID);
		postingRunLog.setFunctionalAreaID(FunctionalAreaID);
		postingRunLog.setFiscalYear(assetCardInfor.getFiscalYear());
		postingRunLog.setFiscalPeriod(assetCardInfor.getFiscalPeriod());
		// The year, period and year-period key come from the card info and the environment, not
		// from method arguments.
		postingRunLog.setFiscalYearPeriod(assetsDepreEnv.getFiscalYearPeriod());

		// A null map means a later cost-sharing row. Only the period amounts are written; the
		// plan, posted and accumulated columns are left unset.
		if (sumDepValuesByPeriod == null) {

			postingRunLog.setOrdinaryDepMoney(cutOrdinaryDepreciation);
			postingRunLog.setSpecialDepMoney(cutSpecialDepreciation);
			postingRunLog.setUnPlannedDepMoney(cutUnplannedDepreciation);
			postingRunLog.setRevaluedMoney(cutRevaluedDepreciation);
		} else {
			postingRunLog.setPlanInYearOrdinaryDepMoney(sumDepValuesByPeriod.get("PlanInYearOrdinaryDepMoney"));
			postingRunLog.setPostedOrdinaryDepMoney(sumDepValuesByPeriod.get("PostedOrdinaryDepMoney"));
			postingRunLog.setOrdinaryDepMoney(cutOrdinaryDepreciation);
			postingRunLog.setAccumulateOrdinaryDepMoney(sumDepValuesByPeriod.get("AccumulateOrdinaryDepMoney"));

			postingRunLog.setPlanInYearSpecialDepMoney(sumDepValuesByPeriod.get("PlanInYearSpecialDepMoney"));
			postingRunLog.setPostedSpecialDepMoney(sumDepValuesByPeriod.get("PostedSpecialDepMoney"));
			postingRunLog.setSpecialDepMoney(cutSpecialDepreciation);
			postingRunLog.setAccumulateSpecialDepMoney(sumDepValuesByPeriod.get("AccumulateSpecialDepMoney"));

			postingRunLog.setPlanInYearUnPlannedDepMoney(sumDepValuesByPeriod.get("PlanInYearUnPlannedDepMoney"));
			postingRunLog.setPostedUnPlannedDepMoney(sumDepValuesByPeriod.get("PostedUnPlannedDepMoney"));
			postingRunLog.setUnPlannedDepMoney(cutUnplannedDepreciation);
			postingRunLog.setAccumulateUnPlannedDepMoney(sumDepValuesByPeriod.get("AccumulateUnPlannedDepMoney"));

			postingRunLog.setPlanInYearRevaluedMoney(sumDepValuesByPeriod.get("PlanInYearRevaluedMoney"));
			postingRunLog.setPostedRevaluedMoney(sumDepValuesByPeriod.get("PostedRevaluedMoney"));
			postingRunLog.setRevaluedMoney(cutRevaluedDepreciation);
			postingRunLog.setAccumulateRevaluedMoney(sumDepValuesByPeriod.get("AccumulateRevaluedMoney"));
		}
		// 设置折旧记账运行的币种
		postingRunLog.setCurrencyID(assetsDepreEnv.getCurrencyID());
		// 设置运行的运行次数
		postingRunLog.setNumOfDepPostingRunsPeriod(assetsDepreEnv.getNumOfDepPostingRunsPeriod());

		// Every row gets this fixed voucher number. For posted rows, the log queries substitute
		// the real number from EAM_DepPostingRunVouInfo.
		postingRunLog.setFIVoucherDocNo("Test00000001");

		StringBuffer accumulatedKeysStringBua = new StringBuffer();
		// 填写累计折旧记账分组字段
		accumulatedKeysStringBua.append("CompanyCodeID").append(":").append(assetCard.getCompanyCodeID()).append(";").//
				append("DepreciationAreaID").append(":").append(depreciationAreaID).append(";")//
				.append("AccountAllocationID").append(":").append(assetCard.getAccountAllocationID()).append(";").//
				append("CostCenterID").append(":").append(CostCenterID).append(";");
		// The accumulated grouping key has the form
		// CompanyCodeID:x;DepreciationAreaID:y;AccountAllocationID:z;CostCenterID:w; and
		// saveGroupingErrorRecords groups error records by it.
		postingRunLog.setGroupingAccumulatedDep(accumulatedKeysStringBua.toString());
		// 填写费用分组字段
		StringBuffer expenseKeysStringBua = accumulatedKeysStringBua.append("CostOrderID").append(":").append(costOrderID).append(";").//
				append("WBSElementID").append(":").append(wbsElementID).append(";").//
				append("FunctionalAreaID").append(":").append(FunctionalAreaID).append(";");

		// The expense key extends the same buffer with cost order, WBS element and functional
		// area. toString already copied the accumulated key, so that key is unaffected. The
		// error-message lookups compare record grouping fields against keys of these forms.
		postingRunLog.setGroupingDepExpenseApp(expenseKeysStringBua.toString());
		postingRunLog.setTaskID(assetsDepreEnv.getTaskID());
	}

	/**
	 * 新建分配折旧数据
	 * @param alloDepValue
	 * @param accountID
	 * @param functionalAreaID
	 * @param fiscalYear
	 * @param fiscalPeriod 
	 * @param assetCard
	 * @param depreciationAreaID
	 * @param postRunSOID
	 * @param CostCenterID
	 * @param FIYearPeriod
	 * @param assetCard_RelateTime
	 * @param taskID
	 */
	private EAM_AllocatedDepValue newAllocatedDepValue(AM_AllocatedDepValue alloDepValue, Long accountID, Long functionalAreaID, int fiscalYear,
			int fiscalPeriod, EAM_AssetCard assetCard, Long depreciationAreaID, Long postRunSOID, Long CostCenterID,
			int FIYearPeriod, EAM_AssetCard_RelateTime assetCard_RelateTime, String taskID) throws Throwable {

		// Adds a new row to the shared allocation container on every call, always marked posted
		// (1) and tagged with the run and task. Callers set the amount of one type afterwards.
		EAM_AllocatedDepValue addAlloDepValue = alloDepValue.newEAM_AllocatedDepValue();

		addAlloDepValue.setClientID(getClientID());

		addAlloDepValue.setAccountAllocationID(assetCard.getAccountAllocationID());

		addAlloDepValue.setAccountID(accountID);
		addAlloDepValue.setAssetCardSOID(assetCard.getOID());

		addAlloDepValue.setAssetClassID(assetCard.getAssetClassID());

		addAlloDepValue.setCompanyCodeID(assetCard.getCompanyCodeID());
		addAlloDepValue.setCostCenterID(CostCenterID);
		addAlloDepValue.setCostOrderID(assetCard_RelateTime.getCostOrderID());
		addAlloDepValue.setWBSElementID(assetCard_RelateTime.getWBSElementID());

		addAlloDepValue.setDepreciationAreaID(depreciationAreaID);

		addAlloDepValue.setFiscalPeriod(fiscalPeriod);
		addAlloDepValue.setFiscalYear(fiscalYear);
		addAlloDepValue.setFiscalYearPeriod(FIYearPeriod);
		addAlloDepValue.setFunctionalAreaID(functionalAreaID);
		addAlloDepValue.setPostingSign(1);
		// 本期间计提的折旧带入运行ID
		addAlloDepValue.setDepPostRunSOID(postRunSOID);
		addAlloDepValue.setTaskID(taskID);
		return addAlloDepValue;

	}

	/**
	 * 统计本年度已存在的折旧明细的计划值和已过账值
	 * @return
	 * @throws Throwable
	 */
	private Map<String, BigDecimal> sumDepValuesByPeriod(AssetCardInformationFormula assetCardInfor, int fiscalPeriod, boolean IsRepeat) throws Throwable {
		// Sums this year's existing detail rows of the card. Planned totals include every row,
		// whatever its sign or period. Posted totals include only rows with PostingSign 1 before
		// the run period, plus the run period itself in repeat runs. Example: periods 1 and 2
		// posted at 100 each and period 3 unposted at 100, with run period 3, give posted 200 and
		// planned 300. A repeat run with period 3 posted gives posted 300.
		Map<String, BigDecimal> ordinaryDepMoneyValueMap = new HashMap<>();
		int dvFiscalPeriod;
		BigDecimal plannedOrdinaryDepMoney = BigDecimal.ZERO;// 计划的普通折旧值
		BigDecimal postedOrdinaryDepMoney = BigDecimal.ZERO;// 已过账的普通折旧值

		BigDecimal plannedSpecialDepMoney = BigDecimal.ZERO;// 计划的特殊折旧
		BigDecimal postedSpecialDepMoney = BigDecimal.ZERO;// 已过账的特殊折旧

		BigDecimal plannedUnPlannedDepMoney = BigDecimal.ZERO;// 计划的计划外折旧
		BigDecimal postedUnPlannedDepMoney = BigDecimal.ZERO;// 已过账的计划外折旧

		BigDecimal plannedRevaluedMoney = BigDecimal.ZERO;// 计划的重估金额
		BigDecimal postedRevaluedMoney = BigDecimal.ZERO;// 已过账的重估金额

		List<EAM_AssetDepValue> assetsDepValueList = assetCardInfor.getAssetsDepValueList();// 已经存在的折旧明细
		if (!CollectionUtils.isEmpty(assetsDepValueList)) {
			for (EAM_AssetDepValue assetsDepValue : assetsDepValueList) {
				dvFiscalPeriod = assetsDepValue.getFiscalPeriod();
				if (assetsDepValue.getPostingSign() == 1) {
					// 之前期间已过账的折旧，重复运行时包含当前期间
					if (dvFiscalPeriod < fiscalPeriod) {
						postedOrdinaryDepMoney = postedOrdinaryDepMoney.add(assetsDepValue.getOrdinaryDepMoney());
						postedSpecialDepMoney = postedSpecialDepMoney.add(assetsDepValue.getSpecialDepMoney());
						postedUnPlannedDepMoney = postedUnPlannedDepMoney.add(assetsDepValue.getUnPlannedDepMoney());
						postedRevaluedMoney = postedRevaluedMoney.add(assetsDepValue.getRevaluedMoney());
					} else if (IsRepeat && dvFiscalPeriod == fiscalPeriod) {
						postedOrdinaryDepMoney = postedOrdinaryDepMoney.add(assetsDepValue.getOrdinaryDepMoney());
						postedSpecialDepMoney = postedSpecialDepMoney.add(assetsDepValue.getSpecialDepMoney());
						postedUnPlannedDepMoney = postedUnPlannedDepMoney.add(assetsDepValue.getUnPlannedDepMoney());
						postedRevaluedMoney = postedRevaluedMoney.add(assetsDepValue.getRevaluedMoney());
					}
				}

				plannedOrdinaryDepMoney = plannedOrdinaryDepMoney.add(assetsDepValue.getOrdinaryDepMoney());
				plannedSpecialDepMoney = plannedSpecialDepMoney.add(assetsDepValue.getSpecialDepMoney());
				plannedUnPlannedDepMoney = plannedUnPlannedDepMoney.add(assetsDepValue.getUnPlannedDepMoney());
				plannedRevaluedMoney = plannedRevaluedMoney.add(assetsDepValue.getRevaluedMoney());
			}
		}

		// 返回计划的折旧累计值、已经过账的折旧累计值
		ordinaryDepMoneyValueMap.put("PlanInYearOrdinaryDepMoney", plannedOrdinaryDepMoney);
		ordinaryDepMoneyValueMap.put("PostedOrdinaryDepMoney", postedOrdinaryDepMoney);

		ordinaryDepMoneyValueMap.put("PlanInYearSpecialDepMoney", plannedSpecialDepMoney);
		ordinaryDepMoneyValueMap.put("PostedSpecialDepMoney", postedSpecialDepMoney);

		ordinaryDepMoneyValueMap.put("PlanInYearUnPlannedDepMoney", plannedUnPlannedDepMoney);
		ordinaryDepMoneyValueMap.put("PostedUnPlannedDepMoney", postedUnPlannedDepMoney);

		ordinaryDepMoneyValueMap.put("PlanInYearRevaluedMoney", plannedRevaluedMoney);
		ordinaryDepMoneyValueMap.put("PostedRevaluedMoney", postedRevaluedMoney);
		return ordinaryDepMoneyValueMap;
	}

	/**
	 * 获取本期间的非普通的其他折旧
	 * @param assetCardInfor 
	 * @param depreciationAreaID
	 * @param fiscalPeriod
	 * @return
	 * @throws Throwable
	 * 
	 */
	private Map<String, BigDecimal> getOtherDepreMoneys(AssetCardInformationFormula assetCardInfor, Long depreciationAreaID, int fiscalPeriod) throws Throwable {

		// 返回的计提折旧信息
		Map<String, BigDecimal> otherDepreMoneyMap = new HashMap<>();

		// Builds its own AssetsDepreciationFormula on the current context instead of using the
		// field. It passes the card's take-over value for the area along with the change details.
		AssetsDepreciationFormula assetsDepreciationFormula = new AssetsDepreciationFormula(getMidContext());

		EAM_AssetDepValue takeOverDepValue = assetCardInfor.getTakeOverDepValue(assetCardInfor.getAssetCardID(), depreciationAreaID);
		Map<String, BigDecimal> currentPeriodOtherValue = assetsDepreciationFormula.getCurrentPeriodOtherValue(assetCardInfor.getAssetCard(), depreciationAreaID, true, false, fiscalPeriod,
				assetCardInfor.getAssetsChangeDetail(), 0L, takeOverDepValue);

		// Only the three non-ordinary amounts are copied into the result map.
		otherDepreMoneyMap.put("SpecialDepMoney", currentPeriodOtherValue.get("SpecialDepMoney"));
		otherDepreMoneyMap.put("UnPlannedDepMoney", currentPeriodOtherValue.get("UnPlannedDepMoney"));
		otherDepreMoneyMap.put("RevaluedMoney", currentPeriodOtherValue.get("RevaluedMoney"));
		return otherDepreMoneyMap;
	}

	/*
	 * 判断当前期间及之前是否存在未计提的折旧，或者存在其他折旧和重估金额
	 */
	private boolean hasUnpostedDepValue(AssetCardInformationFormula assetCardInfor, Long assetCardSOID, Long depreciationAreaID, int fiscalPeriod) throws Throwable {
		// Returns true when an unposted detail exists at or before the run period, or when the
		// period has other depreciation or revaluation amounts. The second check runs only if the
		// first finds nothing.
		List<EAM_AssetDepValue> assetDepValueNoPosts = assetCardInfor.getAssetDepValueNoPost(assetCardSOID, depreciationAreaID);

		Boolean isDepreciationPeriod = false;
		// 未计提数据列表中是否存在本期间及之前的数据
		if (!CollectionUtils.isEmpty(assetDepValueNoPosts)) {
			for (EAM_AssetDepValue assetDepValueNoPost : assetDepValueNoPosts) {
				if (assetDepValueNoPost.getFiscalPeriod() <= fiscalPeriod) {
					isDepreciationPeriod = true;
					break;
				}
			}

		}

		if (!isDepreciationPeriod) {
			// 存在其他折旧或者重估时，需要进行计算
			if (this.assetsDepreciationFormula.hasOtherDepreAndRevaluedAmount(assetCardInfor, fiscalPeriod)) {
				isDepreciationPeriod = true;
			}
		}
		return isDepreciationPeriod;
	}

	/**
	 * 查找时间点所属的相对时间记录
	 * @param assetCardInfor 资产卡片信息
	 * @param inDate    输入检查的时间点
	 * @return
	 * @throws Throwable
	 */
	private EAM_AssetCard_RelateTime getRelateTimeByDate(AssetCardInformationFormula assetCardInfor, Long inDate) throws Throwable {

		EAM_AssetCard_RelateTime timeResult = null;

		List<EAM_AssetCard_RelateTime> assetRelateTimeList = assetCardInfor.getAssetRelateTimeList();
		for (EAM_AssetCard_RelateTime assetCard_RelateTime : assetRelateTimeList) {

			// Both ends of the window are inclusive, and the first matching record in list order
			// wins.
			if (inDate >= assetCard_RelateTime.getStartDate() && inDate <= assetCard_RelateTime.getEndDate()) {
				timeResult = assetCard_RelateTime;
				break;
			}
		}
		if (timeResult == null) {
			EAM_AssetCard assetCard = EAM_AssetCard.load(this.getMidContext(), assetCardInfor.getAssetCardID());
			// When no record covers the date, the method throws, naming the card's unique number.
			MessageFacade.throwException("VALUEDATAAM004", assetCard.getUniqueNumber());
		}

		return timeResult;
	}

	// 运行日志表的汇总
	public void setPostingRunLogDataTable(Long CompanyCodeID, int FiscalYear, int postPeriod, int numOfDepPostingRunsPeriod, int formType, Long fromAssetCardSOID, Long toAssetCardSOID, String TaskID,
			int VoucherFlag) throws Throwable {
		// Queries the log, sorts it ascending in memory and puts it on the current document. The
		// detail form (formType 1) sorts by main asset number first, then by the same nine keys
		// the summary uses.
		DataTable dt = queryPostingRunLogTable(CompanyCodeID, FiscalYear, postPeriod, numOfDepPostingRunsPeriod, formType, fromAssetCardSOID, toAssetCardSOID, TaskID, VoucherFlag);

		SortCriteria[] sorts = null;
		if (formType == 1) {// 明细时先按主资产编号排序
			sorts = new SortCriteria[10];
			sorts[0] = new SortCriteria("MainAssetNumber", true);

			sorts[1] = new SortCriteria("DepreciationAreaCode", true);
			sorts[2] = new SortCriteria("DepreciationKeyCode", true);
			sorts[3] = new SortCriteria("AccountAllocationCode", true);
			sorts[4] = new SortCriteria("CostCenterCode", true);
			sorts[5] = new SortCriteria("CostOrderCode", true);
			sorts[6] = new SortCriteria("WBSElementCode", true);
			sorts[7] = new SortCriteria("FunctionalAreaCode", true);
			sorts[8] = new SortCriteria("NumOfDepPostingRunsPeriod", true);// 按运行次数进行排序
			sorts[9] = new SortCriteria("FIVoucherDocNo", true);// 按凭证号进行排序
		} else {
			sorts = new SortCriteria[9];

			sorts[0] = new SortCriteria("DepreciationAreaCode", true);
			sorts[1] = new SortCriteria("DepreciationKeyCode", true);
			sorts[2] = new SortCriteria("AccountAllocationCode", true);
			sorts[3] = new SortCriteria("CostCenterCode", true);
			sorts[4] = new SortCriteria("CostOrderCode", true);
			sorts[5] = new SortCriteria("WBSElementCode", true);
			sorts[6] = new SortCriteria("FunctionalAreaCode", true);
			sorts[7] = new SortCriteria("NumOfDepPostingRunsPeriod", true);// 按运行次数进行排序
			sorts[8] = new SortCriteria("FIVoucherDocNo", true);// 按凭证号进行排序

		}

		dt.setSort(sorts);
		dt.sort();
		this.getDocument().setDataTable("EAM_PostingRunLog", dt);
	}

	// 单张资产卡片的运行日志明细
	public void setPostingRunLogDataTable(Long CompanyCodeID, int FiscalYear, int postPeriod, Long assetCardSOID) throws Throwable {
		// Passes the card as both bounds, with formType 1 and run number 0. The non-task detail
		// query therefore reads all successful runs of the period and filters on log.AssetCardSOID
		// directly.
		DataTable dt = queryPostingRunLogTable(CompanyCodeID, FiscalYear, postPeriod, 0, 1, assetCardSOID, assetCardSOID, "", 0);

		this.getDocument().setDataTable("EAM_PostingRunLog", dt);
	}

	/**
	 * 查询运行日志表的数据
	 * 
	 * @param CompanyCodeID
	 * @param FiscalYear
	 * @param postPeriod
	 * @param numOfDepPostingRunsPeriod
	 * @param formType
	 *            =0 时进行汇总 =1展示明细数据
	 * @param fromAssetCardSOID
	 * @param toAssetCardSOID
	 * @param TaskID
	 * @param VoucherFlag
	 * @return 
	 * @throws Throwable
	 */
	private DataTable queryPostingRunLogTable(Long CompanyCodeID, int FiscalYear, int postPeriod, int numOfDepPostingRunsPeriod, int formType, Long fromAssetCardSOID, Long toAssetCardSOID, String TaskID,
			int VoucherFlag) throws Throwable {
		// groupByFieldList serves as the select list, and for the summary also as the group-by
		// list. calFieldList holds the amount columns, which only the summary sums.
		List<String> groupByFieldList = new ArrayList<>();// 维护分组的字段
		groupByFieldList.add("ClientID");
		groupByFieldList.add("CompanyCodeID");
		groupByFieldList.add("DepreciationAreaID");
		groupByFieldList.add("DepreciationKeyID");
		groupByFieldList.add("AccountAllocationID");
		groupByFieldList.add("CostCenterID");
		groupByFieldList.add("CostOrderID");
		groupByFieldList.add("WBSElementID");
		groupByFieldList.add("FunctionalAreaID");
		groupByFieldList.add("FiscalYear");
		groupByFieldList.add("FiscalPeriod");
		groupByFieldList.add("NumOfDepPostingRunsPeriod");
		groupByFieldList.add("GroupingAccumulatedDep");
		groupByFieldList.add("GroupingDepExpenseApp");
		groupByFieldList.add("PostingSign");// 记账标识也要出现在分组中
		groupByFieldList.add("CurrencyID");
		groupByFieldList.add("DepPostRunSOID");
		groupByFieldList.add("DepreciationAreaCode");
		groupByFieldList.add("DepreciationKeyCode");
		groupByFieldList.add("AccountAllocationCode");
		groupByFieldList.add("FunctionalAreaCode");
		groupByFieldList.add("CostCenterCode");
		groupByFieldList.add("CostOrderCode");
		groupByFieldList.add("WBSElementCode");

		List<String> calFieldList = new ArrayList<>();
		calFieldList.add("PlanInYearOrdinaryDepMoney");// 计划的在年度内普通折旧
		calFieldList.add("PostedOrdinaryDepMoney");// 已经过账的普通折旧
		calFieldList.add("OrdinaryDepMoney");// 本期间普通折旧
		calFieldList.add("AccumulateOrdinaryDepMoney");// 累计普通折旧

		calFieldList.add("PlanInYearSpecialDepMoney");// 计划的在年度内特殊折旧
		calFieldList.add("PostedSpecialDepMoney");// 已经过账的特殊折旧
		calFieldList.add("SpecialDepMoney");// 本期间特殊折旧
		calFieldList.add("AccumulateSpecialDepMoney");// 累计特殊折旧

		calFieldList.add("PlanInYearUnPlannedDepMoney");// 计划的在年度内计划外折旧
		calFieldList.add("PostedUnPlannedDepMoney");// 已经过账的计划外折旧
		calFieldList.add("UnPlannedDepMoney");
		calFieldList.add("AccumulateUnPlannedDepMoney");// 累计计划外折旧

		calFieldList.add("PlanInYearRevaluedMoney");// 计划的在年度内重估金额
		calFieldList.add("PostedRevaluedMoney");// 已经过账的重估金额
		calFieldList.add("RevaluedMoney");// 本期间重估金额
		calFieldList.add("AccumulateRevaluedMoney");// 累计重估金额

		SqlString sql = new SqlString();
		if (VoucherFlag == 0) {

			// A TaskID selects every log row of that task, ungrouped, regardless of period or
			// range.
			if (!StringUtil.isBlankOrStrNull(TaskID)) {
				sql.append("select ");

				for (String field : groupByFieldList) {
					sql.append(" log.").append(field).append(",");
				}

				for (String calField : calFieldList) {
					sql.append(" log.").append(calField).append(",");
				}
				// 已记账时取运行凭证信息表中的凭证
				sql.append("(case when log.PostingSign>0 then i.AMVoucherDocNo else log.AssetDocNo end ) AssetDocNo,");
				sql.append("(case when log.PostingSign>0 then i.FIVoucherDocNo else log.FIVoucherDocNo end ) FIVoucherDocNo,");
				sql.append("(case when log.PostingSign>0 then i.FIVoucherSOID else log.VoucherID end ) VoucherID,");

				sql.append(" log.").append("AssetCardSOID").append(",").append("log.").append("MainAssetNumber").append(",")//
						.append("log.").append("AssetNotes");

				sql.append("  from ").append("EAM_PostingRunLog" + " log");
				sql.append(" left join EAM_DepPostingRunVouInfo  i on log.DepPostRunSOID=i.DepPostRunSOID");
				sql.append(" where log.TaskID =").appendPara(TaskID);
			} else {
				if (formType == 0) {

					// 按分组的字段汇总
					List<String> groupByFieldRealList = new ArrayList<>();
					sql.append("select ");
					for (String field : groupByFieldList) {
						sql.append(" log.").append(field).append(",");
						groupByFieldRealList.add(" log." + field);

					}

					for (String calField : calFieldList) {
						sql.append(" sum(log.").append(calField).append(")  ").append(calField).append(",");
					}

					// 已记账时取运行凭证信息表中的凭证
					sql.append("(case when log.PostingSign>0 then i.AMVoucherDocNo else log.AssetDocNo end ) AssetDocNo,");
					sql.append("(case when log.PostingSign>0 then i.FIVoucherDocNo else log.FIVoucherDocNo end ) FIVoucherDocNo,");
					sql.append("(case when log.PostingSign>0 then i.FIVoucherSOID else log.VoucherID end ) VoucherID ");

					// The raw voucher columns from both tables are grouped on as well, because the
					// CASE expressions select them.
					groupByFieldRealList.add(" log.AssetDocNo");
					groupByFieldRealList.add(" log.FIVoucherDocNo");
					groupByFieldRealList.add(" log.VoucherID");
					groupByFieldRealList.add(" i.AMVoucherDocNo");
					groupByFieldRealList.add(" i.FIVoucherDocNo");
					groupByFieldRealList.add(" i.FIVoucherSOID");

					sql.append("  from ").append("EAM_PostingRunLog" + " log ");
					sql.append(" left join EAM_DepPostingRunVouInfo  i on log.DepPostRunSOID=i.DepPostRunSOID");
					// Only successful non-test runs of the period count; a run number above 0
					// narrows the query to that run.
					sql.append(" where log.DepPostRunSOID in (");
					sql.append(" select OID from " + "EAM_DepreciationPostingRun");
					sql.append(" where CompanyCodeID=").appendPara(CompanyCodeID);
					sql.append(" and FiscalYear=").appendPara(FiscalYear);
					sql.append(" and FiscalPeriod=").appendPara(postPeriod);
					sql.append(" and IsTestRun=").appendPara(0);
					sql.append(" and IsSuccess=").appendPara(1);

					if (numOfDepPostingRunsPeriod > 0) {
						sql.append(" and NumOfDepPostingRunsPeriod=").appendPara(numOfDepPostingRunsPeriod);
					}
					sql.append(" )");

					if (fromAssetCardSOID > 0) {
						String fromMainAssetNumber = EAM_AssetCard.load(this.getMidContext(), fromAssetCardSOID).getMainAssetNumber();

						sql.append(" and log.MainAssetNumber>=").appendPara(fromMainAssetNumber);
					}

					if (toAssetCardSOID > 0) {
						String toMainAssetNumber = EAM_AssetCard.load(this.getMidContext(), toAssetCardSOID).getMainAssetNumber();

						sql.append(" and log.MainAssetNumber<=").appendPara(toMainAssetNumber);
					}

					// The group-by list is built from the list's toString with its brackets
					// removed. Example: [ log.ClientID,  log.CompanyCodeID] becomes "
					// log.ClientID,  log.CompanyCodeID".
					sql.append(" group by").append(groupByFieldRealList.toString().substring(1, groupByFieldRealList.toString().length() - 1));

				} else {
					sql.append("select ");

					for (String field : groupByFieldList) {
						sql.append(" log.").append(field).append(",");
					}

					for (String calField : calFieldList) {
						sql.append(" log.").append(calField).append(",");
					}
					// 已记账时取运行凭证信息表中的凭证
					sql.append("(case when log.PostingSign>0 then i.AMVoucherDocNo else log.AssetDocNo end ) AssetDocNo,");
					sql.append("(case when log.PostingSign>0 then i.FIVoucherDocNo else log.FIVoucherDocNo end ) FIVoucherDocNo,");
					sql.append("(case when log.PostingSign>0 then i.FIVoucherSOID else log.VoucherID end ) VoucherID,");

					sql.append(" log.").append("AssetCardSOID").append(",").append("log.").append("MainAssetNumber").append(",")//
							.append("log.").append("AssetNotes");

					sql.append(" from ").append("EAM_PostingRunLog" + " log");
					sql.append(" left join EAM_DepPostingRunVouInfo  i on log.DepPostRunSOID=i.DepPostRunSOID");
					sql.append(" where log.DepPostRunSOID in (");
					sql.append(" select OID from " + "EAM_DepreciationPostingRun");
					sql.append(" where CompanyCodeID=").appendPara(CompanyCodeID);
					sql.append(" and FiscalYear=").appendPara(FiscalYear);
					sql.append(" and FiscalPeriod=").appendPara(postPeriod);
					sql.append(" and IsTestRun=").appendPara(0);
					sql.append(" and IsSuccess=").appendPara(1);

					if (numOfDepPostingRunsPeriod > 0) {
						sql.append(" and NumOfDepPostingRunsPeriod=").appendPara(numOfDepPostingRunsPeriod);
					}
					sql.append(" )");

					// Equal positive bounds mean a single card and filter on AssetCardSOID.
					// Otherwise the bounds filter by MainAssetNumber, inclusive at both ends.
					if (fromAssetCardSOID.compareTo(toAssetCardSOID) == 0 && fromAssetCardSOID > 0) {
						sql.append(" and log.AssetCardSOID=").appendPara(fromAssetCardSOID);
					} else {
						if (fromAssetCardSOID > 0) {
							String fromMainAssetNumber = EAM_AssetCard.load(this.getMidContext(), fromAssetCardSOID).getMainAssetNumber();

							sql.append(" and log.MainAssetNumber>=").appendPara(fromMainAssetNumber);
						}

						if (toAssetCardSOID > 0) {
							String toMainAssetNumber = EAM_AssetCard.load(this.getMidContext(), toAssetCardSOID).getMainAssetNumber();

							sql.append(" and log.MainAssetNumber<=").appendPara(toMainAssetNumber);
						}
					}

				}
			}
		}

		return this.getMidContext().getResultSet(sql);
	}

	/**
	 * 获取分组字段对应的错误消息内容
	 * @param DepPostRunSOID
	 * @param ogField 
	 * @param agField 
	 * @param messages
	 * 
	 * @return
	 * @throws Throwable 
	 */
	public String getPostingRunLogErrorMessage(Long DepPostRunSOID, String ogField, String agField, String messages) throws Throwable {

		// 查询已经存在的分组错误数据
		List<EAM_DepGroupingFieldRecord> depGroupingFieldRecords = EAM_DepGroupingFieldRecord.loader(this.getMidContext()).DepPostRunSOID(DepPostRunSOID).loadList();
		// Collects the messages of the run's error records: records with LID AMD match on ogField,
		// and records with LID AMF match on agField. Each message is appended only if its text is
		// not already contained. Every ";" then becomes a line separator.
		String errorMessage = messages;
		if (!CollectionUtils.isEmpty(depGroupingFieldRecords)) {
			for (EAM_DepGroupingFieldRecord depGroupingFieldRecord : depGroupingFieldRecords) {
				if (depGroupingFieldRecord.getLID().equals("AMD")) {
					if (depGroupingFieldRecord.getGroupingField().equals(ogField)) {
						String message = depGroupingFieldRecord.getErrorMessage();
						if (!errorMessage.contains(message)) {
							errorMessage = errorMessage + message;
						}

					}

				} else if (depGroupingFieldRecord.getLID().equals("AMF")) {
					if (depGroupingFieldRecord.getGroupingField().equals(agField)) {
						String message = depGroupingFieldRecord.getErrorMessage();
						if (!errorMessage.contains(message)) {
							errorMessage = errorMessage + message;
						}

					}

				}
			}
		}

		return errorMessage.replaceAll(";", System.getProperty("line.separator")).toString();
	}

	/**
	 * 获取分组字段对应的错误消息内容
	 * @param DepPostRunSOID
	 * @param ogField 
	 * @param agField 
	 * 
	 * @return
	 * @throws Throwable 
	 */
	public String getPostingRunLogErrorMessage(Long DepPostRunSOID, String ogField, String agField) throws Throwable {
		// 查询已经存在的分组错误数据
		String[] GroupingFields = { ogField, agField };
		// Loads the records whose grouping field equals either key, without looking at LID, and
		// joins their distinct messages the same way.
		List<EAM_DepGroupingFieldRecord> depGroupingFieldRecords = EAM_DepGroupingFieldRecord.loader(this.getMidContext()).DepPostRunSOID(DepPostRunSOID).GroupingField(GroupingFields).loadList();
		String errorMessage = "";
		if (!CollectionUtils.isEmpty(depGroupingFieldRecords)) {
			for (EAM_DepGroupingFieldRecord depGroupingFieldRecord : depGroupingFieldRecords) {

				String message = depGroupingFieldRecord.getErrorMessage();
				if (!errorMessage.contains(message)) {
					errorMessage = errorMessage + message;
				}

			}
		}
		return errorMessage.replaceAll(";", System.getProperty("line.separator")).toString();
	}

	/**
	 * 判断对应的错误信息是否存在
	 * 
	 * @param DepPostRunSOID
	 * @param ogField 
	 * @param agField 
	 * @return
	 * @throws Throwable 
	 */
	public boolean isExistPostingErrorMessage(Long DepPostRunSOID, String ogField, String agField) throws Throwable {

		// A new, unsaved document has no run records to check, so the method returns false without
		// a query.
		if (this.getDocument().isNew()) {
			return false;
		}
		// 查询已经存在的分组错误数据
		String[] GroupingFields = { ogField, agField };

		List<EAM_DepGroupingFieldRecord> depGroupingFieldRecords = EAM_DepGroupingFieldRecord.loader(this.getMidContext()).DepPostRunSOID(DepPostRunSOID).GroupingField(GroupingFields).loadList();
		if (CollectionUtils.isEmpty(depGroupingFieldRecords)) {
			return false;
		}
		return true;
	}

	/*
	 * 将消息中的分号替换为换行
	 */
	public String getPostingRunLogErrorMessage(String errorMessage) {
		return errorMessage.replaceAll(";", System.getProperty("line.separator")).toString();
	}

	/*
	 * 测试运行创建凭证
	 */
	public void simulateDepPostingRunfiVch() throws Throwable {
		// Regenerates vouchers for the log form shown after a test run. It takes the run details
		// from the first log row and expects at least one row.
		AM_PostingRunLog damn_PostingRunLog = AM_PostingRunLog.parseDocument(this.getDocument());
		// 设置运行信息
		EAM_PostingRunLog postingRunLog = damn_PostingRunLog.eam_postingRunLogs().get(0);
		damn_PostingRunLog.setHead_TaskID(postingRunLog.getTaskID());
		damn_PostingRunLog.setHead_CompanyCodeID(postingRunLog.getCompanyCodeID());
		damn_PostingRunLog.setHead_FiscalYear(postingRunLog.getFiscalYear());
		damn_PostingRunLog.setHead_Period(postingRunLog.getFiscalPeriod());
		damn_PostingRunLog.document.evaluate("Macro_GenVoucher(" + damn_PostingRunLog.eam_postingRunLogs().get(0).getSOID() + ")", null);
	}

}
