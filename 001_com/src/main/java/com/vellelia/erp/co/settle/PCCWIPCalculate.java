/*
 * Computes work-in-process values for production cost collectors in one plant and fiscal period,
 * and returns or displays them as result tables. One entry point handles one material, optionally
 * narrowed to a production version; the other handles every collector of a plant and can run as a
 * background task. Both fill the shared fields (plant, controlling area, current and previous
 * period, version list, status ID), build the result tables, then call calculateCostCollector once
 * per collector and result analysis version. Each such call runs in its own sub-context and under
 * its own business lock. A test run only fills the tables; a real run also writes a WIP voucher, a
 * result analysis voucher and the collector's new status.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_PCCWIPCalculate;
import com.vellelia.erp.billentity.CO_PCCWIPCalculatePlant;
import com.vellelia.erp.billentity.CO_ResultAnalysisVoucher;
import com.vellelia.erp.billentity.CO_WIPAndScrapEvaluMethod;
import com.vellelia.erp.billentity.CO_WIPCalculateResultDtl_Rpt;
import com.vellelia.erp.billentity.CO_WIPCalculateResult_Rpt;
import com.vellelia.erp.billentity.CO_WIPVoucher;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_ReportPointSumDtl;
import com.vellelia.erp.billentity.ECO_ReportPointSumHead;
import com.vellelia.erp.billentity.ECO_ResultAnalysisDtl;
import com.vellelia.erp.billentity.ECO_ResultAnalysisHead;
import com.vellelia.erp.billentity.ECO_ResultAnalysisKey;
import com.vellelia.erp.billentity.ECO_ResultAnalysisProMode;
import com.vellelia.erp.billentity.ECO_ResultAnalysisVersion;
import com.vellelia.erp.billentity.ECO_WIPRowMark;
import com.vellelia.erp.billentity.ECO_WIPVoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPVoucherHead;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EGS_ERPSystemStatus;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProductCostCollector;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.PP_ProductCostCollector;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Run state lives in instance fields and is never reset, so an instance is good for one run. A
 * second run on the same instance keeps adding to resultAnalysisVersionIDs and appends to the
 * result tables already built.
 */
public class PCCWIPCalculate extends EntityContextAction {
	/**
	 * Holds the IDs of control codes with ConfirmType 1. It is empty when none exist.
	 */
	ArrayList<Long> controlCodeIDs;						//非追溯性的工序不计算WIP
	
	/**
	 * Starts true and only becomes false when the document's run-test flag is 0. While it stays
	 * true, calculateCostCollector stops after filling the result tables and writes no voucher or
	 * status.
	 */
	boolean isTestRun = true;							//是否模拟运行
	/**
	 * Only the single-collector path can clear this, when IsTotal equals "IsDetail". It decides
	 * which table pair is filled and returned, and initResultTables reads it, so it must be set
	 * before the tables are built.
	 */
	boolean isSummary = true;							//是否汇总显示
	
	Long controllingAreaID;								//控制范围ID
	Long plantID;										//工厂ID
	Long materialID;									//物料ID
	/**
	 * Every entry in this list is paired with every collector, so its size multiplies the number
	 * of calculations. The list stays empty when the version selector is neither "1" nor "2", and
	 * then nothing is calculated.
	 */
	ArrayList<Long> resultAnalysisVersionIDs = new ArrayList<Long>();	//结果分析版本ID集合
	
	int fiscalYear;										//会计年度
	int fiscalPeriod;									//会计期
	/**
	 * Used only to pick the year and the period column when amounts already posted for the prior
	 * period are subtracted from the new result analysis amounts.
	 */
	int previousFiscalYear;								//上期会计年度
	int previousFiscalPeriod;							//上期会计期

	/**
	 * Filled from the status with code "I0002" and used as one key of the valuation method lookup
	 * in calculateCostCollector.
	 */
	Long systemStatusID;								//状态ID
	
	/**
	 * Gets one row per successful collector and version pair in summary mode. It is created lazily
	 * by initResultTables and shared across all pairs of a run.
	 */
	private DataTable successResultTable;				//汇总成功处理的结果集合DataTable
	private DataTable detailTitleTable;					//明细模式结果集的头集合
	private DataTable detailTable;						//明细模式结果集的集合
	/**
	 * Gets one row per failed pair. The rows are re-sorted by document number after each failure,
	 * so the table stays ordered while it grows.
	 */
	private DataTable failResultTable = null;			//失败处理的结果集合DataTable
	
	/**
	 * Built lazily in calculateCostCollector on a real run and kept across pairs. It holds its own
	 * version ID, which is compared to decide whether it can be reused.
	 */
	ResultAnalysisUtil resultAnalysisUtil = null;
	
	public PCCWIPCalculate(RichDocumentContext context) {
		super(context);
	}
	
	// 加载非追溯性的工序
	private void loadControlCodeIDs() throws Throwable {
		// A fresh list is built on each call. calculateCostCollector calls this once per pair, so
		// control codes changed between pairs are picked up and no IDs are left over.
		controlCodeIDs = new ArrayList<Long>();
		List<EPP_ControlCode> controlCodes = EPP_ControlCode.loader(this.getMidContext()).ConfirmType(1).loadList();
		if (ObjectUtils.isEmpty(controlCodes)) {
			return;
		}
		
		// Only the OIDs are kept, because the estimate-line mapping just tests whether a line's
		// control code is among them.
		for (EPP_ControlCode cc : controlCodes) {
			controlCodeIDs.add(cc.getOID());
		}
	}

	// 手工单张生产成本收集器在制品计算
	public void pccWIPCalculateSingle() throws Throwable {
		// The run sets isSummary, so the meaning of the two returned tables depends on it: success
		// and fail tables in summary mode, title and detail tables otherwise.
		DataTable[] resultTables = pccWIPCalculateSingle_Run(CO_PCCWIPCalculate.parseDocument(this.getDocument()));
		
		// Both branches open a report form through a NewFormShow UI command; they differ only in
		// form key and the table names the result tables are bound to.
		if (this.isSummary) {
			// 显示结果集的VDOM表单
			String formKey = "CO_WIPCalculateResult_Rpt";
			RichDocument doc = MidContextTool.newDocument(this.getMidContext(), formKey);
			// The table names passed here must match the data tables of the target form, or the
			// report shows nothing.
			doc.setDataTable("ECO_WIPCalculateSuccessResult_Rpt", resultTables[0]);
			doc.setDataTable("ECO_WIPCalculateFailResult_Rpt", resultTables[1]);

			JSONObject result = new JSONObject();
			result.put("formKey", formKey);
			result.put("doc", doc.toJSON());
			
			// 获取前台的是否模拟数据
			int isRunTest = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));
			
			// IsTest is derived from the header field IsRunTest: any non-zero value counts as a
			// test run, e.g. 1 gives true and 0 gives false.
			Paras paras = new Paras();
			paras.put("IsTest", isRunTest == 0 ? false : true );
			result.put("para", paras.toJSON());
			
			// 事件响应后的FormShow处理
			this.getDocument().appendUICommand(new UICommand("NewFormShow", result));
		} else { // 明细模式
			// Detail mode binds resultTables[0] as the title table and resultTables[1] as the line
			// table, matching the order the run returns them in.
			String formKey = "CO_WIPCalculateResultDtl_Rpt";
			RichDocument doc = MidContextTool.newDocument(this.getMidContext(), formKey);
			doc.setDataTable("ECO_WIPCalResDtlTitle_Rpt", resultTables[0]);
			doc.setDataTable("ECO_WIPCalResDtl_Rpt", resultTables[1]);

			JSONObject result = new JSONObject();
			result.put("formKey", formKey);
			result.put("doc", doc.toJSON());
			
			// 获取前台的是否模拟数据
			int isRunTest = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsRunTest"));
			
			Paras paras = new Paras();
			// Same test-flag rule as the summary branch: 0 maps to false and anything else to
			// true.
			paras.put("IsTest", isRunTest == 0 ? false : true );
			
			result.put("para", paras.toJSON());
			
			// 事件响应后的FormShow处理
			this.getDocument().appendUICommand(new UICommand("NewFormShow", result));
		}
	}
	
	// 手工单张生产成本收集器在制品计算
	public DataTable[] pccWIPCalculateSingle_Run(CO_PCCWIPCalculate pccWIPCalculate) throws Throwable {
		// Any value other than 0 leaves isTestRun true, so vouchers are only written when the flag
		// is explicitly 0.
		if (pccWIPCalculate.getIsRunTest() == 0) {
			isTestRun = false;
		}
		
		// 判断是否汇总显示
		if (pccWIPCalculate.getIsTotal().equalsIgnoreCase("IsDetail") == true) {
			// initResultTables runs later in this method, so clearing the flag here also decides
			// whether the detail tables get created.
			isSummary = false;
		}
		
		// 生产成本收集器关联的工厂
		plantID = pccWIPCalculate.getPlantID();
		// The plant leads to its company code, whose period type drives the previous-period lookup
		// below.
		BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
		
		// 获取工厂所属公司代码
		BK_CompanyCode companyCode = plant.getCompanyCode();
		// The same period type is passed to every PeriodFormula call, so year and period are
		// derived under one fiscal calendar.
		Long periodTypeID = companyCode.getPeriodTypeID();
		
		// 获取公司代码下分配的第一个 控制范围
		EGS_COACAssignCpyCodeDtl coacAssignCpyCodeDtl = EGS_COACAssignCpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCode.getOID()).load();
		
		// 控制范围
		controllingAreaID = coacAssignCpyCodeDtl.getControllingAreaID();
		
		// materialID and the production version narrow the collector query below; the plant path
		// sets neither.
		materialID = pccWIPCalculate.getMaterialID();
		Long productionVersionID = pccWIPCalculate.getProductionVersionID();
		
		// These two fields set the target period for all estimate, confirmation and WIP lookups in
		// calculateCostCollector.
		fiscalYear = pccWIPCalculate.getFiscalYear();			//会计年度
		fiscalPeriod = pccWIPCalculate.getFiscalPeriod();		//会计期间
		
		// 上期的会计年度/期间
		PeriodFormula pf = new PeriodFormula(this);
		// The previous year and period are read back from the first date of the preceding period
		// rather than computed as period minus one, so the year rollover is left to PeriodFormula.
		Long previousPeriodFirstDate = pf.getPreviousPeriodFirstDate(periodTypeID, fiscalYear, fiscalPeriod);
		previousFiscalYear = pf.getYearByDate(periodTypeID, previousPeriodFirstDate);
		previousFiscalPeriod = pf.getPeriodByDate(periodTypeID, previousPeriodFirstDate);
		
		// 获取是否根据结果分析版本，计算在制品
		String isSelectedRAVersion = pccWIPCalculate.getIsSelectedRAVersion();
		// "1" takes the single version on the document, "2" takes every version of the controlling
		// area, and any other value leaves the list unchanged.
		if (isSelectedRAVersion.equalsIgnoreCase("1")) {
			// 1、指定结果分析版本
			resultAnalysisVersionIDs.add(pccWIPCalculate.getResultsAnalysisVersionID());
		} else if (isSelectedRAVersion.equalsIgnoreCase("2")) {
			// 2、控制范围内结果分析版本 
			List<ECO_ResultAnalysisVersion> resultAnalysisVersions = ECO_ResultAnalysisVersion.loader(getMidContext()).ControllingAreaID(controllingAreaID).loadList();
			// Versions are added in the order the loader returns them, and collectors are
			// processed in that version order.
			for (ECO_ResultAnalysisVersion resultAnalysisVersion : resultAnalysisVersions) {
				resultAnalysisVersionIDs.add(resultAnalysisVersion.getOID());
			}
		}
		
		// 初始化结果集
		initResultTables();
		
		// 获取I0002状态的ID
		EGS_ERPSystemStatus erpSystemStatus = EGS_ERPSystemStatus.loader(getMidContext()).Code("I0002").load();
		// Stored in a field because calculateCostCollector needs it for each pair and must not
		// reload it each time.
		systemStatusID = erpSystemStatus.getOID();
		
		// 是否根据生产版本计算
		int f_IsProductionVersion = 0;
		
		// Filled by one of the two branches below; an empty result in either branch throws before
		// any lock is taken.
		List<EPP_ProductCostCollector> productCostCollectors;
		
		// A positive production version switches to strict mode: collectors must match plant,
		// material and version, and any calculation failure is rethrown instead of recorded.
		if (productionVersionID > 0) {
			// 1、根据生产版本
			// 如果根据生产版本，那么计算过程中，是否报错，都抛出异常，并记录生产版本信息方便后续维护
			f_IsProductionVersion = 1;
			
			productCostCollectors = EPP_ProductCostCollector.loader(getMidContext()).PlantID(plantID).MaterialID(materialID).ProductionVersionID(productionVersionID).loadList();
			// The message is built from plant, material and version code plus name, so all three
			// are loaded only on this failure path.
			if (ObjectUtils.isEmpty(productCostCollectors)) {
				BK_Material material = BK_Material.load(getMidContext(), materialID);
				EPP_ProductionVersion epp_ProductionVersion = EPP_ProductionVersion.load(getMidContext(), productionVersionID);
				
				MessageFacade.throwException("CO_PCCWIPCALCULATE000", new Object[]{plant.getCode() + " " + plant.getName(), 
						material.getCode() + " " + material.getName(), 
						epp_ProductionVersion.getCode() + " " + epp_ProductionVersion.getName()});
			}
		}else {
			// 2、根据工厂和物料（即不在乎生产版本）
			productCostCollectors = EPP_ProductCostCollector.loader(getMidContext()).PlantID(plantID).MaterialID(materialID).loadList();
			// Without a production version, collectors match on plant and material alone; none
			// found is still an error.
			if (ObjectUtils.isEmpty(productCostCollectors)) {
				BK_Material material = BK_Material.load(getMidContext(), materialID);
				MessageFacade.throwException("CO_PCCWIPCALCULATE001", new Object[]{plant.getCode() + " " + plant.getName(), 
						material.getCode() + " " + material.getName()});
			}
		}
		
		// 计算在制品
		for (EPP_ProductCostCollector productCostCollector : productCostCollectors) {
			// Each collector and version pair is one unit of work with its own lock, sub-context
			// and commit.
			for (Long resultAnalysisVersionID : resultAnalysisVersionIDs) {
				BusinessLockManagement bm = null;
				RichDocumentContext subContext = null;
				// A fresh lock manager and sub-context per pair means a failure rolls back only
				// that pair's writes and leaves earlier commits in place.
				bm = new BusinessLockManagement(this.getMidContext());
				subContext = this.getMidContext().newMidContext();
				try {
					// The write lock is keyed by client, plant and collector OID, so concurrent
					// runs on the same collector block each other for the length of one pair.
					bm.addLock("PP_ProductCostCollector", "PP_ProductCostCollector", new Long[]{productCostCollector.getClientID(), plantID, productCostCollector.getOID()}, "生产成本收集器在制品计算", "W");
					calculateCostCollector(subContext, productCostCollector, resultAnalysisVersionID);
					// Commit only happens after calculateCostCollector returns normally, including
					// its early return when there are no confirmations.
					subContext.commit();
				} catch (Exception e) {
					if (subContext != null) {
						subContext.rollback();
						
						// 对于生产版本的计算，计算过程中，报错，直接抛出异常
						if (f_IsProductionVersion != 0) {
							// In production-version mode the first failure ends the whole run; the
							// finally block still closes the sub-context and releases the lock.
							throw e;
						}

						// 记录错误日志
						int i = failResultTable.append();
						failResultTable.setString(i, "FailOrderCategory", "05");
						failResultTable.setString(i, "FailOrderDocNo", productCostCollector.getDocumentNumber());
						failResultTable.setLong(i, "DynFailOrderID", productCostCollector.getOID());
						failResultTable.setString(i, "FailReason", e.getMessage());
						
						// 结果集排序
						failResultTable.setSort("FailOrderDocNo", true);
						// The table is re-sorted after each append, so it is already in
						// document-number order when it is returned.
						failResultTable.sort();
					}
				}finally {
					// Closing and unlocking run for success and failure alike, so no pair leaves a
					// lock or sub-context open.
					if (subContext != null) {
						subContext.close();
					}
					
					if (bm != null) {
						bm.unLock();
					}
				}
			}
		}
		
		// The returned pair follows isSummary: summary gives success and fail tables; detail gives
		// title and detail tables, and fail rows are not returned.
		DataTable[] resultTables = new DataTable[2];
		
		if (isSummary) {
			// 汇总
			resultTables[0] = successResultTable;
			resultTables[1] = failResultTable;
		} else {
			// 明细模式 
			resultTables[0] = detailTitleTable;
			resultTables[1] = detailTable;
		}
		
		return resultTables;
	}

	// 按工厂计算在制品
	public void pccWIPCalculatePlant() throws Throwable {
		// An IsBgTask value of 1 hands the work to a background task; anything else runs it in
		// this request and shows the result form.
		int isBackgroundTask = CO_PCCWIPCalculatePlant.parseDocument(getDocument()).getIsBgTask();
		
		JSONObject root = new JSONObject();
		// The whole document is wrapped under this key, and pccWIPCalculatePlant_Run reads it back
		// by the same key, so the two must stay in step.
		root.put("CO_PCCWIPCalculatePlant", this.getRichDocument().toJSON());
		
		String methodName = "pccWIPCalculatePlant_Run";
		
		if (isBackgroundTask == 1) {
			Class<?> cls = PCCWIPCalculate.class;
			String taskDesc = methodName + "_" + "在制品计算-按工厂";
			
			// The task is started by class name and method name with the JSON root as its
			// parameter; nothing is shown to the user on this branch.
			ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this.getMidContext(), cls.getName(), methodName, taskDesc, root, this.getEnv().getUserID(), "immediately", null, null, null);			
		} else {
			// Direct call with a null task name; the run method does not read taskName.
			DataTable[] resultTables = pccWIPCalculatePlant_Run(root, null);
			
			// 显示结果集的VDOM表单
			String formKey = "CO_WIPCalculateResult_Rpt";
			// The plant path always uses the summary form, because it never clears isSummary.
			RichDocument doc = MidContextTool.newDocument(this.getMidContext(), formKey);
			doc.setDataTable("ECO_WIPCalculateSuccessResult_Rpt", resultTables[0]);
			doc.setDataTable("ECO_WIPCalculateFailResult_Rpt", resultTables[1]);

			JSONObject result = new JSONObject();
			result.put("formKey", formKey);
			result.put("doc", doc.toJSON());
			
			// 获取前台的是否模拟数据
			int isRunTest = TypeConvertor.toInteger(this.getDocument().getHeadFieldValue("IsTestRun"));
			
			// This path reads the header field IsTestRun, while the single path reads IsRunTest;
			// the rule is the same, non-zero means test.
			Paras paras = new Paras();
			paras.put("IsTest", isRunTest == 0 ? false : true );
			result.put("para", paras.toJSON());
			
			// 事件响应后的FormShow处理
			this.getDocument().appendUICommand(new UICommand("NewFormShow", result));
		}
	}
	
	// 按工厂计算在制品
	public DataTable[] pccWIPCalculatePlant_Run(Object parameter, String taskName) throws Throwable {
		// The parameter must be the JSON object built by pccWIPCalculatePlant, whether it arrives
		// directly or through the background task.
		JSONObject paramData = (JSONObject)parameter;
		JSONObject root = paramData.getJSONObject("CO_PCCWIPCalculatePlant");
		
		CO_PCCWIPCalculatePlant pccWIPCalculatePlant = EntityContext.newBillEntity(this.getMidContext(), CO_PCCWIPCalculatePlant.class);
		// The entity is rebuilt from JSON and set as the context document, so a background run
		// sees the same header the user entered.
		pccWIPCalculatePlant.document.fromJSON(root);
		_context.setDocument(pccWIPCalculatePlant.document);
		
		// Only an explicit 0 turns on real posting for this run.
		if (pccWIPCalculatePlant.getIsTestRun() == 0) {
			isTestRun = false;
		}

		// 生产成本收集器关联的工厂
		plantID = pccWIPCalculatePlant.getPlantID();
		// Same plant, company code and controlling area resolution as the single path, so both
		// paths price against the same settings.
		BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
		
		// 获取工厂所属公司代码
		BK_CompanyCode companyCode = plant.getCompanyCode();
		Long periodTypeID = companyCode.getPeriodTypeID();
		
		// 获取公司代码下分配的第一个 控制范围
		EGS_COACAssignCpyCodeDtl coacAssignCpyCodeDtl = EGS_COACAssignCpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCode.getOID()).load();
		
		// 控制范围
		controllingAreaID = coacAssignCpyCodeDtl.getControllingAreaID();
		
		// The target period comes from the plant document and drives every lookup in
		// calculateCostCollector.
		fiscalYear = pccWIPCalculatePlant.getFiscalYear();			//会计年度
		fiscalPeriod = pccWIPCalculatePlant.getFiscalPeriod();		//会计期间
		
		// 上期的会计年度/期间
		PeriodFormula pf = new PeriodFormula(this);
		// Previous year and period are taken from the first date of the preceding period, as in
		// the single path.
		Long previousPeriodFirstDate = pf.getPreviousPeriodFirstDate(periodTypeID, fiscalYear, fiscalPeriod);
		previousFiscalYear = pf.getYearByDate(periodTypeID, previousPeriodFirstDate);
		previousFiscalPeriod = pf.getPeriodByDate(periodTypeID, previousPeriodFirstDate);
		
		// 获取是否根据结果分析版本，计算在制品
		String isSelectedRAVersion = pccWIPCalculatePlant.getIsSelectedRAVersion();
		// Same version rule as the single path: "1" one version, "2" all versions of the
		// controlling area, else none.
		if (isSelectedRAVersion.equalsIgnoreCase("1")) {
			// 1、指定结果分析版本
			resultAnalysisVersionIDs.add(pccWIPCalculatePlant.getResultAnalysisVersionID());
		} else if (isSelectedRAVersion.equalsIgnoreCase("2")) {
			// 2、控制范围内结果分析版本 
			List<ECO_ResultAnalysisVersion> resultAnalysisVersions = ECO_ResultAnalysisVersion.loader(getMidContext()).ControllingAreaID(controllingAreaID).loadList();
			// Versions are appended in loader order; each one is paired with every collector of
			// the plant.
			for (ECO_ResultAnalysisVersion resultAnalysisVersion : resultAnalysisVersions) {
				resultAnalysisVersionIDs.add(resultAnalysisVersion.getOID());
			}
		}
		
		// 初始化结果集
		initResultTables();
		
		// 获取I0002状态的ID
		EGS_ERPSystemStatus erpSystemStatus = EGS_ERPSystemStatus.loader(getMidContext()).Code("I0002").load();
		// Kept in the field for the valuation method lookups of every pair.
		systemStatusID = erpSystemStatus.getOID();
		
		// 是否根据生产版本计算
		int f_IsProductionVersion = 0;
		
		// Filled with every collector of the plant, whatever its material or production version.
		List<EPP_ProductCostCollector> productCostCollectors;
		
		//  根据工厂
		productCostCollectors = EPP_ProductCostCollector.loader(getMidContext()).PlantID(plantID).loadList();
		// A plant with no collectors stops the run before any lock or sub-context is opened.
		if (ObjectUtils.isEmpty(productCostCollectors)) {
			MessageFacade.throwException("CO_PCCWIPCALCULATE004", new Object[]{plant.getCode() + " " + plant.getName()});
		}
		
		
		// 计算在制品
		for (EPP_ProductCostCollector productCostCollector : productCostCollectors) {
			// One pair per collector and version, each with its own lock and sub-context.
			for (Long resultAnalysisVersionID : resultAnalysisVersionIDs) {
				BusinessLockManagement bm = null;
				RichDocumentContext subContext = null;
				// A failure in one pair rolls back only that pair; later pairs still run.
				bm = new BusinessLockManagement(this.getMidContext());
				subContext = this.getMidContext().newMidContext();
				
				try {
					// Same lock key as the single path, so a plant run and a single run on the
					// same collector exclude each other.
					bm.addLock("PP_ProductCostCollector", "PP_ProductCostCollector", new Long[]{productCostCollector.getClientID(), plantID, productCostCollector.getOID()}, "生产成本收集器在制品计算", "W");
					calculateCostCollector(subContext, productCostCollector, resultAnalysisVersionID);
					// Committed only after calculateCostCollector returns normally.
					subContext.commit();
				} catch (Exception e) {
					if (subContext != null) {
						// The flag is set to 0 above and never changed on this path, so the
						// rethrow below is not reached and every failure is recorded.
						subContext.rollback();
						
						// 对于生产版本的计算，计算过程中，报错，直接抛出异常
						if (f_IsProductionVersion != 0) {
							throw e;
						}

						// 记录错误日志
						int i = failResultTable.append();
						// The fail row has the same layout as in the single path: category,
						// document number, collector OID and exception message.
						failResultTable.setString(i, "FailOrderCategory", "05");
						failResultTable.setString(i, "FailOrderDocNo", productCostCollector.getDocumentNumber());
						failResultTable.setLong(i, "DynFailOrderID", productCostCollector.getOID());
						failResultTable.setString(i, "FailReason", e.getMessage());
						
						// 结果集排序
						failResultTable.setSort("FailOrderDocNo", true);
						// Re-sorted after each failure so the fail table stays in document-number
						// order.
						failResultTable.sort();
					}
				}finally {
					if (subContext != null) {
						// Closed and unlocked in every case, so the next pair starts with no
						// leftover lock.
						subContext.close();
					}
					
					if (bm != null) {
						bm.unLock();
					}
				}
			}
		}
		
		// Always the summary pair, because this path never clears isSummary.
		DataTable[] resultTables = new DataTable[2];
		
		// 汇总
		resultTables[0] = successResultTable;
		resultTables[1] = failResultTable;


		
		return resultTables;
	}
	
	// 计算生产成本收集器在制品
	private void calculateCostCollector(RichDocumentContext subContext, EPP_ProductCostCollector pccht, Long resultAnalysisVersionID) throws Throwable {
		// All loads and saves go through the caller's sub-context, so the caller's commit or
		// rollback covers everything this method writes.
		EntityContextAction eca = new EntityContextAction(subContext);
		
		// 加载生产成本收集器
		PP_ProductCostCollector productCostCollector = PP_ProductCostCollector.load(eca.getMidContext(), pccht.getOID());
		
        // 判断状态-业务事务: KABG
        StatusFormula statusFormula = new StatusFormula(productCostCollector.document.getContext());
        // The status check runs before any work; a non-blank message aborts the pair before
        // anything is calculated.
        String statusErrorMessage = statusFormula.checkExecActivity("KABG", "ORG");
        if (StringUtils.isNotBlank(statusErrorMessage)) {
            // The message from the status check is passed on as is, so the reason reaches the fail
            // row.
            MessageFacade.throwException(statusErrorMessage);
        }
        
		// 获取直接转结算，以获取定义的评估方法（目标成本）
		ECO_ResultAnalysisProMode resultAnalysisProMode = ECO_ResultAnalysisProMode.loader(eca.getMidContext())
				.ExpertControllingAreaID(controllingAreaID)
				.ExpResultAnalysisVersionID(resultAnalysisVersionID)
				.ExpResultAnalysisKeyID(pccht.getResultAnalysisKeyID())
				.ResultAnalysisCategory("S")
				.ExpertSystemStatusID(systemStatusID)
				.load();
		
		// The valuation method is looked up by controlling area, version, the collector's result
		// analysis key, category "S" and the stored status ID. No match ends the pair with a
		// message listing all five values.
		if (ObjectUtils.isEmpty(resultAnalysisProMode) == true) {
			BK_ControllingArea controllingArea = BK_ControllingArea.load(eca.getMidContext(), controllingAreaID);
			ECO_ResultAnalysisVersion resultAnalysisVersion = ECO_ResultAnalysisVersion.load(eca.getMidContext(), resultAnalysisVersionID);
			ECO_ResultAnalysisKey resultAnalysisKey = pccht.getResultAnalysisKey();
			
			throw new ERPException(eca.getEnv(), "定义评估方法（目标成本）中找不到，控制范围：{1}、结果分析版本：{2}、结果分析码：{3}、状态：{4}、RA类型：{5} 的数据，请前往配置", 
					controllingArea.getCode() + " " + controllingArea.getName(),
					resultAnalysisVersion.getUseCode() + " " + resultAnalysisVersion.getName(),
					resultAnalysisKey.getCode() + " " + resultAnalysisKey.getName(),
					"I0002",
					"S"
					);
		}
		
		// 评估方法的目标成本在制品评估方法
		Long targetCostWIPEvaluMethodID = resultAnalysisProMode.getTargetCostWIPEvaluMethodID();
		// A non-positive method ID on the match is treated as missing configuration and ends the
		// pair.
		if (targetCostWIPEvaluMethodID <= 0L) {
			BK_ControllingArea controllingArea = BK_ControllingArea.load(eca.getMidContext(), controllingAreaID);
			ECO_ResultAnalysisVersion resultAnalysisVersion = ECO_ResultAnalysisVersion.load(eca.getMidContext(), resultAnalysisVersionID);
			ECO_ResultAnalysisKey resultAnalysisKey = pccht.getResultAnalysisKey();
			
			throw new ERPException(eca.getEnv(), "分配在制品的评估变式中，控制范围：{1}、结果分析版本：{2}、结果分析码：{3}，未配置有效的目标成本的在制品评估方法", 
					controllingArea.getCode() + " " + controllingArea.getName(),
					resultAnalysisVersion.getUseCode() + " " + resultAnalysisVersion.getName(),
					resultAnalysisKey.getCode() + " " + resultAnalysisKey.getName()
					);
		}
		
		// The two priorities decide which cost estimate prices the WIP.
		CO_WIPAndScrapEvaluMethod coWIPAndScrapEvaluMethod = CO_WIPAndScrapEvaluMethod.load(eca.getMidContext(), targetCostWIPEvaluMethodID);
		int standardCostPriority = coWIPAndScrapEvaluMethod.getStandardCostPriority();
		int plannedCostPriority = coWIPAndScrapEvaluMethod.getPlannedCostPriority();
		
		// Records which estimate source was used; it later picks the evaluation label on the
		// detail title row.
		int f_IsStandardCostEstimatePrepared = 1;
		ECO_MatEstimateVoucherH matEstimateVoucherH = null;
		
		// 1、“计划成本”优先级高于“标准成本”，则根据“计划成本估价” 否则 根据“期间性能字段数量组成日期” 取得 标准成本估价
		if (plannedCostPriority > standardCostPriority) {
			f_IsStandardCostEstimatePrepared = 0;
			
			// 获取FiscalYear_FiscalPeriod 小于等于计算的 会计年度 会计期
			// 同一会计年度会计期下存在多笔单据时，按照 QtyStructureDate 数量组成/成本结构日期 降序取最大值
			SqlString sql = new SqlString();
			// Estimates in earlier fiscal years are not considered; within the year the latest
			// period up to the target wins, and the newest quantity-structure date comes first.
			sql.append("select ").append("OID").append(" from ")	
			.append("ECO_MatEstimateVoucherH").append(" where ")
			
			.append("PlantID", " = " ).appendPara(plantID)
			.append(" and ", "EstimateType" , " = " ).appendPara( "PCC")
			.append(" and ", "ProductCostCollectorID" , " = " ).appendPara( pccht.getOID())
			
			.append(" and ", "FiscalYear" , " = " ).appendPara( fiscalYear)
			.append(" and ", "FiscalPeriod", " <= " ).appendPara( fiscalPeriod)
			.append(" and ", "IsValid" , " = " ).appendPara( 1)
			
			.append(" order by ").append("QtyStructureDate").append(" desc ");

			// Only row 0 is used, so of several matching estimates the one with the latest
			// QtyStructureDate wins.
			DataTable dtEstH = eca.getResultSet(sql);
			
			// An empty result ends the pair with a message naming the collector's document number.
			if (dtEstH.isEmpty() == true) {
				// 找不到满足条件的有效标准成本估价
				MessageFacade.throwException("CO_PCCWIPCALCULATE002", new Object[] { pccht.getDocumentNumber() });
			}
			
			Long estimateVoucherID = dtEstH.getLong(0, "OID");					// 同条件下，取数量组成/成本结构日期降序序号为1的标准成本估价
			// The header is reloaded as an entity so its BOM, routing, lot size and costing fields
			// can be read.
			matEstimateVoucherH = ECO_MatEstimateVoucherH.load(eca.getMidContext(), estimateVoucherID);	// 加载一笔标准成本估价

		}else {
			// The standard branch looks up the material's own estimate (type "0", blank alternate
			// procurement) in the same year, taking the highest period up to the target.
			f_IsStandardCostEstimatePrepared = 1; //标准

			// 获取FiscalYear_FiscalPeriod 小于等于计算的 会计年度 会计期
			// 同一会计年度会计期下存在多笔单据时，按照 会计期降序取最大值
			matEstimateVoucherH = ECO_MatEstimateVoucherH.loader(eca.getMidContext())
					.PlantID(plantID)
					.EstimateType("0")
					.MaterialID(pccht.getMaterialID())
					
					.FiscalYear(fiscalYear)
					.FiscalPeriod("<=", fiscalPeriod)
					.IsValid(1)
					.AlternateProcurement("")
					
					.orderBy("FiscalPeriod")
					.desc()
					.loadFirst();
		}
		
		// Covers the standard branch, whose loadFirst may find nothing; the planned branch has
		// already thrown on an empty result.
		if (ObjectUtils.isEmpty(matEstimateVoucherH) == true) {
			// 没有标准成本估价，请先进行标准成本估算。
			MessageFacade.throwException("CO_PCCWIPCALCULATE003");
		}
		
		// 检查结构BOM及工艺路线是否相等
		EPP_ProductionVersion productionVersion = pccht.getProductionVersion();
		// The collector's production version must use the same BOM and routing as the chosen
		// estimate, otherwise the estimate lines would not fit the confirmed operations.
		Long productionVersion_MaterialBOMSOID = productionVersion.getMaterialBOMSOID();				// 生产版本的物料BOM
		Long productionVersion_REMRoutingID = productionVersion.getREMRoutingID();						// 生产版本的工艺路线
		
		Long materialBOMID = matEstimateVoucherH.getMaterialBOMID();
		Long routingID = matEstimateVoucherH.getRoutingID();
		// Lot size is the divisor of every quantity and money formula below; a zero lot size makes
		// those divisions throw ArithmeticException, and the caller records that as a failure.
		BigDecimal bv_LotSize = matEstimateVoucherH.getLotSize();
		
		// Either a BOM or a routing mismatch aborts the pair, with both document numbers in the
		// message.
		if (productionVersion_MaterialBOMSOID.equals(materialBOMID) == false ||
			productionVersion_REMRoutingID.equals(routingID) == false) {
			MessageFacade.throwException("CO_PCCWIPCALCULATE005", new Object[]{pccht.getDocumentNumber(), matEstimateVoucherH.getDocumentNumber()});
		}
		
		// 获取最大会计期对应的报工信息
		ECO_ReportPointSumHead reportPointSumHead = ECO_ReportPointSumHead.loader(eca.getMidContext())
				.OrderID(pccht.getOID()) 
				.FiscalYear(fiscalYear)
				.FiscalPeriod("<=", fiscalPeriod)
				.orderBy("FiscalPeriod")
				.desc()
				.loadFirst();

		// Confirmations are taken from the highest period up to the target in the same year; none
		// found ends the pair.
		if (ObjectUtils.isEmpty(reportPointSumHead) == true) {
			// 没有找到成本收集器：{0}在{1}-{2}期间的报工记录，请先完成成本收集器的报工处理
			MessageFacade.throwException("CO_PCCWIPCALCULATE006", new Object[] { pccht.getDocumentNumber(), fiscalYear, fiscalPeriod });
		}
		
		// The descending sort is what puts "9999" ahead of the other report points, so its
		// quantities are known before any other point's base quantity is computed.
		List<ECO_ReportPointSumDtl> reportPointDtls = ECO_ReportPointSumDtl.loader(eca.getMidContext()).SOID(reportPointSumHead.getOID()).orderBy("ReportPointNo").desc().loadList();
		
		// A single confirmation row returns with no result row and no vouchers, and the caller
		// still commits the empty sub-context.
		if (reportPointDtls.size() == 1) {
			// 尚未做生产报工,无法计算在制品，请先进行生产报工。
			return;
		}
		
		// key：工序号、value：基本数量
		HashMap<String, BigDecimal> reportPointBaseQuantityMap = new HashMap<String, BigDecimal>();
		// These start at zero, so a report point sorted ahead of "9999" would be computed without
		// subtracting the final checkpoint.
		BigDecimal totalProductionQuantity_FinallyCheckPoint = BigDecimal.ZERO;			// 最终检查点的总生产数量
		BigDecimal productionQuantity_FinallyCheckPoint = BigDecimal.ZERO;				// 最终检查点的生产数量
		// Grows as the loop walks downward through the points; each point subtracts only the scrap
		// of the points processed before it.
		BigDecimal totalScrapQuantity_Accounmulate = BigDecimal.ZERO;					// 累计报废数量
		
		// Worked example: 9999 with total 80, 0020 with total 90 and scrap 2, 0010 with total 100
		// and scrap 3. Point 0020 gets 90-80-0=10, then scrap becomes 2; point 0010 gets
		// 100-80-2=18, then scrap becomes 5.
		for (int i = 0; i < reportPointDtls.size(); i++) {
			ECO_ReportPointSumDtl reportPointSumDtl = reportPointDtls.get(i);
			String reportPointNo = reportPointSumDtl.getReportPointNo();
			
			// 如果遇到最终检查点，只会在最后一个，如果遇到，不记录，创建标记
			if (reportPointNo.equalsIgnoreCase("9999") == true) {
				// The final checkpoint's total is subtracted from every other point; its
				// production quantity later becomes the WIP head's receipt quantity.
				totalProductionQuantity_FinallyCheckPoint = reportPointSumDtl.getTotalProductionQuantity();
				productionQuantity_FinallyCheckPoint = reportPointSumDtl.getProductionQuantity();
				// The final checkpoint gets no entry in the base quantity map, so estimate lines
				// mapped to "9999" are skipped.
				continue;
			}
			
			// 否则记录工序，总基本数量=工序总生产数量-最终检查点的总生产数量-根据报废数量构成移转的累计
			BigDecimal totalProductionQuantity = reportPointSumDtl.getTotalProductionQuantity();
			BigDecimal totalScrapQuantity = reportPointSumDtl.getTotalScrapQuantity();
			
			// A repeated report point number would overwrite its earlier entry here.
			reportPointBaseQuantityMap.put(reportPointNo, totalProductionQuantity.subtract(totalProductionQuantity_FinallyCheckPoint).subtract(totalScrapQuantity_Accounmulate));
			
			// The scrap is added after the point's own base quantity is taken, so a point's own
			// scrap does not reduce it.
			totalScrapQuantity_Accounmulate = totalScrapQuantity_Accounmulate.add(totalScrapQuantity);
		}
		
		// Reloaded on each pair, right before the mapping that needs it.
		loadControlCodeIDs();
		
		// 工序号转换
		HashMap<Long, String> MatEstimateVoucherDtlOid_ProcessNo = new HashMap<Long, String>();
		// Buffer of estimate lines still waiting for a process number; lines left here at the end
		// get none.
		ArrayList<Long> MatEstimateVoucherDtlOids = new ArrayList<Long>();
		
		// The mapping below depends on this order, because buffered lines take the process number
		// of the next qualifying activity line.
		List<ECO_MatEstimateVoucherDtl> matEstimateVoucherDtls = ECO_MatEstimateVoucherDtl.loader(eca.getMidContext())
				.SOID(matEstimateVoucherH.getOID())
				.orderBy("ProcessNo")
				.orderBy("ObjectType")
				.desc()
				.loadList();

		// Example: M line a at 0010, E line b at 0010 whose control code is not listed, E line c
		// at 0020 whose control code is listed. Then a, b and c all map to process number "0020".
		for (int i = 0; i < matEstimateVoucherDtls.size(); i++) {
			ECO_MatEstimateVoucherDtl matEstimateVoucherDtl = matEstimateVoucherDtls.get(i);
			Long dtlOID = matEstimateVoucherDtl.getOID();
			String processNo = matEstimateVoucherDtl.getProcessNo();
			
			// Material lines are never mapped directly; they wait for the next qualifying activity
			// line.
			if (matEstimateVoucherDtl.getObjectType().equals("M")) {
				// 物料：记录暂存起来；遇到人员后，保持为相同的处理机制
				MatEstimateVoucherDtlOids.add(dtlOID);
			}else {
				// 人员
				if (controlCodeIDs.contains(matEstimateVoucherDtl.getControlCodeID()) == true) {
					// 非追溯性的不进行暂存；记录该人员数据，并同时处理暂存起来的物料序列；并将标准成本估价序号和报工点的佣金点建立对应关系
					MatEstimateVoucherDtlOid_ProcessNo.put(dtlOID, processNo);
					
					// The whole buffer is mapped to this line's process number and then cleared,
					// so each line gets exactly one process number.
					if (ObjectUtils.isEmpty(MatEstimateVoucherDtlOids) == false) {
						// 处理物料
						for (int ii = 0; ii < MatEstimateVoucherDtlOids.size(); ii++) {
							MatEstimateVoucherDtlOid_ProcessNo.put(MatEstimateVoucherDtlOids.get(ii), processNo);
						}
						
						// 处理完成后，清理
						MatEstimateVoucherDtlOids.clear();
					}
				}else {
					// An activity line with an unlisted control code behaves like a material line
					// and waits in the buffer.
					MatEstimateVoucherDtlOids.add(dtlOID);
					// 追溯性则进行暂存；
				}
			}
		}
			
		// Sum of all priced lines for this pair; it is the only amount written to the summary row.
		BigDecimal totalDiffMoney = BigDecimal.ZERO;
		
		for (int i = 0; i < matEstimateVoucherDtls.size(); i++) {
			ECO_MatEstimateVoucherDtl matEstimateVoucherDtl = matEstimateVoucherDtls.get(i);
			
			// Lines left in the buffer have no process number and fall through the check below.
			String processNo = MatEstimateVoucherDtlOid_ProcessNo.get(matEstimateVoucherDtl.getOID());
			
			// Lines whose process number has no confirmed base quantity are skipped, including
			// those mapped to "9999".
			if (reportPointBaseQuantityMap.containsKey(processNo) == false) {
				continue;
			}
			
			BigDecimal basicQuantity = reportPointBaseQuantityMap.get(processNo);
			
			// A zero base quantity adds nothing, so such a line gets no detail row.
			if (basicQuantity.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			
			// Total money is scaled by base quantity over lot size and rounded half up to 2
			// places; e.g. 500 × 18 / 100 = 90.00, and 333.33 × 1 / 7 = 47.6185… gives 47.62.
			BigDecimal diffMoney = matEstimateVoucherDtl.getTotalMoney().multiply(basicQuantity).divide(bv_LotSize, 2, BigDecimal.ROUND_HALF_UP);
			
			totalDiffMoney = totalDiffMoney.add(diffMoney);
			
			// Detail rows are added for each line that is priced, so in detail mode several pairs
			// share one detail table.
			if (isSummary == false) {
				// 明细模式需要的数据存储表
				int j = detailTable.append();
				detailTable.setString(j, "ProcessNo", matEstimateVoucherDtl.getProcessNo());
				detailTable.setLong(j, "CostElementID", matEstimateVoucherDtl.getCostElementID());
				detailTable.setString(j, "ObjectNumber", matEstimateVoucherDtl.getObjectResource());
				detailTable.setNumeric(j, "TotalMoney", matEstimateVoucherDtl.getTotalMoney().multiply(basicQuantity).divide(bv_LotSize, 2, BigDecimal.ROUND_HALF_UP));
				// Fixed money is scaled the same way as total money, so the two stay on the same
				// basis.
				detailTable.setNumeric(j, "FixedMoney", matEstimateVoucherDtl.getFixedMoney().multiply(basicQuantity).divide(bv_LotSize, 2, BigDecimal.ROUND_HALF_UP));
				detailTable.setNumeric(j, "BaseQuantity", basicQuantity);
			}
		}
		
		// 汇总模式需要的数据存储表
		if (isSummary == true) {
			// 记录汇总表一条在制品数据
			int i = successResultTable.append();
			// One summary row per successful pair, holding the total difference money for the
			// period.
			successResultTable.setLong(i, "DynOrderID", pccht.getOID());
			successResultTable.setString(i, "DynOrderIDItemKey", "PP_ProductCostCollector__Dic");
			successResultTable.setNumeric(i, "DiffMoney", totalDiffMoney);
			successResultTable.setInt(i, "FiscalYear", fiscalYear);
			successResultTable.setInt(i, "FiscalPeriod", fiscalPeriod);
			successResultTable.setString(i, "OrderCategory", "05");
			successResultTable.setLong(i, "MaterialID", pccht.getMaterialID());
		} else {
			// One title row per successful pair in detail mode, holding the estimate's costing
			// variant and version.
			int detailTitleTableRowIndex = detailTitleTable.append();
			detailTitleTable.setLong(detailTitleTableRowIndex, "PlantID", plantID);
			detailTitleTable.setLong(detailTitleTableRowIndex, "MaterialID", pccht.getMaterialID());
			detailTitleTable.setLong(detailTitleTableRowIndex, "ProductCostCollectorID", pccht.getOID());
			detailTitleTable.setInt(detailTitleTableRowIndex, "FiscalYear", fiscalYear);
			detailTitleTable.setInt(detailTitleTableRowIndex, "FiscalPeriod", fiscalPeriod);
			
			// The label follows the estimate source picked earlier: standard estimate, or the
			// planned branch, which also records the production version.
			if (f_IsStandardCostEstimatePrepared != 0) {
				detailTitleTable.setString(detailTitleTableRowIndex, "EvaluationBasisValue", "标准成本估算");
			}else {
				detailTitleTable.setString(detailTitleTableRowIndex, "EvaluationBasisValue", "生产版本");
				detailTitleTable.setLong(detailTitleTableRowIndex, "ProductionVersionID", pccht.getProductionVersionID());
			}
			
			detailTitleTable.setLong(detailTitleTableRowIndex, "CostingVariantID", matEstimateVoucherH.getCostingVariantID());
			detailTitleTable.setInt(detailTitleTableRowIndex, "CostingVersion", matEstimateVoucherH.getCostingVersion());
		}
		
		// Everything below writes data and runs only on a real run; a test run ends here with its
		// result rows filled.
		if (isTestRun == false) {	// 是否执行
			//在制品处理
			//key：二次成本要素、value：[金额，结果分析码行Mark]
			HashMap<Long, Object[]> secCE_MoneyAndRowMarkMap = new HashMap<Long, Object[]>();
			
			// Built with the controlling area and the current version, and rebuilt when the
			// version changes. It is reused for later collectors with the same version.
			if (ObjectUtils.isEmpty(resultAnalysisUtil) == true || resultAnalysisVersionID.equals(resultAnalysisUtil.resultAnalysisVersionID) == false) {
				// The util is rebuilt only when it is missing or was built for another version, so
				// consecutive pairs with the same version reuse it.
				resultAnalysisUtil = new ResultAnalysisUtil(getMidContext(), controllingAreaID, resultAnalysisVersionID);
			}
			
			// Finds the latest valid WIP head strictly before the target period: an earlier year,
			// or the same year and an earlier period, newest first.
			SqlString wipHead_C = new SqlString();
			wipHead_C.append(" select ").append("OID");
			wipHead_C.append(" from ").append("ECO_WIPVoucherHead");
			wipHead_C.append(" where ").append("ControllingAreaID", " = ").appendPara(pccht.getControllingAreaID())
					.append(" and ", "PlantID", " = ").appendPara(pccht.getPlantID())
					.append(" and ", "MaterialID", " = ").appendPara(pccht.getMaterialID())
					.append(" and ", "OrderID", " = ").appendPara(pccht.getOID())
					.append(" and ", "IsValid", " = ").appendPara(1)
					.append(" and (", "FiscalYear", " < ").appendPara(fiscalYear)
					.append(" or (", "FiscalYear", " = ").appendPara(fiscalYear)
					.append(" and ", "FiscalPeriod", " < ").appendPara(fiscalPeriod).append("))");
			wipHead_C.append(" order by ").append("FiscalYear", " desc, ")
					.append("FiscalPeriod", " desc");

			DataTable dtWIPHead = eca.getResultSet(wipHead_C);
			
			CO_WIPVoucher wipVoucher_pre = null;
			// With no earlier head, all previous quantities and money stay zero, so the change
			// columns equal the current values.
			if (dtWIPHead.isEmpty() == false) {
				Long coLastestECO_WIPVoucherHeadId = dtWIPHead.getLong(0, "OID");
				wipVoucher_pre = CO_WIPVoucher.load(eca.getMidContext(), coLastestECO_WIPVoucherHeadId);
			}
			
			//  在制品年度相同会计期下 只保留一份在制品相关信息，因此二次重复计算则直接刷新
			ECO_WIPVoucherHead wipHead = ECO_WIPVoucherHead.loader(eca.getMidContext())
					.ControllingAreaID(pccht.getControllingAreaID())
					.PlantID(pccht.getPlantID())
					.MaterialID(pccht.getMaterialID())
					.FiscalYear(fiscalYear)
					.FiscalPeriod(fiscalPeriod)
					.OrderID(pccht.getOID())
					.IsValid(1)
					.load();

			// The valid head already stored for this period is flagged invalid, so a rerun
			// replaces the period's WIP instead of adding a second one.
			if (ObjectUtils.isNotEmpty(wipHead) == true) {
				wipHead.setIsValid(0);
				
				eca.save(wipHead, "CO_WIPVoucher");
			}
			
			// 创建新的在制品表头
			CO_WIPVoucher wipVoucher_new = eca.newBillEntity(CO_WIPVoucher.class);
			// The variable now points to the new head; the invalidated one has already been saved.
			wipHead = wipVoucher_new.eco_wIPVoucherHead();
			
			wipHead.setControllingAreaID(pccht.getControllingAreaID());
			wipHead.setPlantID(pccht.getPlantID());
			wipHead.setMaterialID(pccht.getMaterialID());
			wipHead.setFiscalYear(fiscalYear);
			wipHead.setFiscalPeriod(fiscalPeriod);
			// Year times 1000 plus period keeps the period in the last three digits, so
			// year-period values sort in time order.
			wipHead.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
			wipHead.setObjectNumber("OR_" + pccht.getDocumentNumber());
			wipHead.setOrderCategory("05");
			wipHead.setOrderID(pccht.getOID());
			wipHead.setOrderDocNumber(pccht.getDocumentNumber());
			// Receipt quantity is the final checkpoint's period production quantity, not its
			// running total.
			wipHead.setReceiptQuantity(productionQuantity_FinallyCheckPoint);
			wipHead.setIsValid(1);
			wipHead.setProductionVersionID(pccht.getProductionVersionID());
			
			// 累加在制品 调整
			String wipQuantityKey = "WIPQuantity1".substring(0, "WIPQuantity1".length() - 1);
			// Cutting the trailing digit leaves the column prefix; adding the period picks the
			// column, e.g. period 7 gives "WIPChangeQuantity7".
			String wipChangeQuantityKey = "WIPChangeQuantity1".substring(0, "WIPChangeQuantity1".length() - 1);
			String wipMoneykey = "WIPMoney1".substring(0, "WIPMoney1".length() - 1);
			String wipChangeMoneyKey = "WIPChangeMoney1".substring(0, "WIPChangeMoney1".length() - 1);

			// Maps a material ID, or an activity type ID when there is no material, to the
			// previous head's WIP quantity and money.
			HashMap<Object, BigDecimal[]> reference_WIPQuantity_WIPMoney = new HashMap<Object, BigDecimal[]>();	// 存放：物料ID/作业类型ID = [在制品数量，在制品金额]
			
			if(ObjectUtils.isNotEmpty(wipVoucher_pre) == true){
				// The previous values are read from the columns of the previous head's own period,
				// which may be several periods back.
				int lastActiveFiscalPeriod = wipVoucher_pre.getFiscalPeriod();
				List<ECO_WIPVoucherDtl> wipDtls_pre = wipVoucher_pre.eco_wIPVoucherDtls();
				for (ECO_WIPVoucherDtl wipDtl_pre : wipDtls_pre) {
					Long materialId = wipDtl_pre.getMaterialID();
					Long activityTypeId = wipDtl_pre.getActivityTypeID();
					
					BigDecimal bv_WIPQuantity = (BigDecimal) wipDtl_pre.valueByColumnName(wipQuantityKey + lastActiveFiscalPeriod); 	// 最新活动期间的 在制品数量
					BigDecimal bv_WIPMoney = (BigDecimal) wipDtl_pre.valueByColumnName(wipMoneykey + lastActiveFiscalPeriod); 			// 最新活动期间的 在制品金额
					BigDecimal[] bv_WIPQuantity_WIPMoneyArray = new BigDecimal[] { bv_WIPQuantity, bv_WIPMoney };
					
					// A positive material ID is the key; otherwise the activity type ID is used,
					// matching the key chosen for estimate lines below.
					reference_WIPQuantity_WIPMoney.put(materialId.longValue() > 0L ? materialId : activityTypeId, bv_WIPQuantity_WIPMoneyArray);
				}
			}
			
			// 生产成本收集器的下线数量
			SqlString goodReceiptC = new SqlString();
			// Reads the collector's voucher lines of record type 4 whose DC indicator is not "A",
			// for the stored controlling area.
			goodReceiptC.append(" select ").append("MaterialID", ", ").append("Quantity", ", ").append("ActivityTypeID", ", ").append("ActivityTypeQuantity");
			goodReceiptC.append(" from ").append("ECO_VoucherDtl");
			goodReceiptC.append(" where ").append("ItemControllingAreaID", " = ").appendPara(controllingAreaID).append(" and ", "OrderCategory", " = ").appendPara("05").append(" and ", "OrderID", " = ").appendPara(pccht.getOID());
			goodReceiptC.append(" and ", "RecordType", " = ").appendPara(4);
			goodReceiptC.append(" and ", "DCIndicator", " <> ").appendPara("A");
			
			DataTable dtGoodReceipt = eca.getResultSet(goodReceiptC);
			
			HashMap<Long, BigDecimal> referenceIssueProcessQuantity = new HashMap<Long, BigDecimal>();	// 存放：物料ID/作业类型ID = 下线数量
			
			if(dtGoodReceipt.isEmpty() == false) {
				for(int i = 0 ; i < dtGoodReceipt.size() ; i++) {
					Long bv_MaterialID = dtGoodReceipt.getLong(i, "MaterialID");
					// Lines with a material are keyed by material and use Quantity; lines without
					// a material but with an activity type use ActivityTypeQuantity; lines with
					// neither are ignored.
					if (bv_MaterialID > 0) {
						// Receipt rows for the same material or activity type are summed.
						referenceIssueProcessQuantity.merge(bv_MaterialID, dtGoodReceipt.getNumeric(i, "Quantity"), BigDecimal::add);
					} else {
						// Activity quantities are summed per activity type in the same map as
						// material quantities.
						Long bv_ActivityTypeID = dtGoodReceipt.getLong(i, "ActivityTypeID");
						if (bv_ActivityTypeID > 0) {
							referenceIssueProcessQuantity.merge(bv_ActivityTypeID, dtGoodReceipt.getNumeric(i, "ActivityTypeQuantity"), BigDecimal::add);
						}
					}
				}
			}
			
			// key：物料ID，value：二次成本要素ID
			HashMap<Long, Long> referenceSecCostElementID = new HashMap<Long, Long>();
			// key：物料ID，value：在制品明细OID；同一物料合并到一行
			HashMap<Long, Long> referenceWIPVoucherDtl_OID = new HashMap<Long, Long>(); 
			// Second pass over the same sorted estimate lines; this one builds WIP detail rows and
			// sums money per secondary cost element.
			for(int i = 0 ; i < matEstimateVoucherDtls.size() ; i++) {
				ECO_MatEstimateVoucherDtl matEstimateVoucherDtl = matEstimateVoucherDtls.get(i);
				
				Long bv_MatEstimateVoucherDtlOID = matEstimateVoucherDtl.getOID();
				String bv_ObjectType = matEstimateVoucherDtl.getObjectType();

				// Null for lines that never got a process number; such lines keep a zero WIP
				// quantity below.
				String bv_ProcessNO = MatEstimateVoucherDtlOid_ProcessNo.get(bv_MatEstimateVoucherDtlOID);
				
				//计算金额，判断是否处理存在汇总
				Long bv_ObjectID = 0L;
				// Only material lines can be merged into an existing WIP row; activity lines
				// always get a new row.
				int bv_IsMaterial = 0;
				// Object types other than "M" and "E" end the pair with an error naming the type.
				if (bv_ObjectType.equals("M")) {
					// 物料
					bv_ObjectID = matEstimateVoucherDtl.getMaterialID();
					// A material line's merge key is its material ID.
					bv_IsMaterial = 1;
				}else if(bv_ObjectType.equals("E")){
					// 人员
					bv_ObjectID = matEstimateVoucherDtl.getActivityTypeID();
				}else {
					// 对象类型错误：错误代码{0}。
					MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA001", new Object[] { bv_ObjectType });
				}
				
				// 在制品基本数量
				BigDecimal bv_WIPQuantity_CurrentMonth = BigDecimal.ZERO;
				// WIP quantity is base quantity × line quantity / lot size, rounded half up to 3
				// places; e.g. 18 × 2 / 100 = 0.360.
				if (reportPointBaseQuantityMap.containsKey(bv_ProcessNO)) {
					bv_WIPQuantity_CurrentMonth = reportPointBaseQuantityMap.get(bv_ProcessNO).multiply(matEstimateVoucherDtl.getQuantity()).divide(bv_LotSize, 3, BigDecimal.ROUND_HALF_UP);
				}
				
				// 上期在制品数量和金额
				BigDecimal bv_WIPQuantity_PreviousMonth = BigDecimal.ZERO;
				// Previous values stay zero when the object had no line on the previous head.
				BigDecimal bv_WIPMoney_PreviousMonth = BigDecimal.ZERO;
				BigDecimal bv_IssueProcessQuantity = BigDecimal.ZERO;
				
				// The lookup uses the same material-or-activity key as the map was built with.
				if (reference_WIPQuantity_WIPMoney.containsKey(bv_ObjectID)) {
					BigDecimal[] bv_WIPQuantity_WIPMoneyArray = reference_WIPQuantity_WIPMoney.get(bv_ObjectID);
					bv_WIPQuantity_PreviousMonth = bv_WIPQuantity_WIPMoneyArray[0];
					bv_WIPMoney_PreviousMonth = bv_WIPQuantity_WIPMoneyArray[1];
				}

				// Summed receipt quantity for this object, or zero when there was none.
				if (referenceIssueProcessQuantity.containsKey(bv_ObjectID)) {
					bv_IssueProcessQuantity = referenceIssueProcessQuantity.get(bv_ObjectID);
				}
				
				// WIP money is total price × WIP quantity / lot size, rounded half up to 2 places;
				// e.g. 50 × 0.360 / 100 = 0.18.
				BigDecimal bv_totalPrice = matEstimateVoucherDtl.getTotalPrice();

				// 在制品基本数量对应的金额
				BigDecimal bv_WIPMoney = bv_totalPrice.multiply(bv_WIPQuantity_CurrentMonth).divide(bv_LotSize, 2, BigDecimal.ROUND_HALF_UP);
				
				// 物料
				if (bv_IsMaterial != 0 && referenceWIPVoucherDtl_OID.containsKey(bv_ObjectID) == true) {
					// The map holds the OID of the row created for this material's first line, and
					// that row is fetched by it.
					Long rowIndex = referenceWIPVoucherDtl_OID.get(bv_ObjectID);
					ECO_WIPVoucherDtl wipDtl_new = wipVoucher_new.eco_wIPVoucherDtl(rowIndex);
					
					// The stored column value is converted through its string form and then added
					// to, so repeated lines of one material add up in one row.
					wipDtl_new.valueByColumnName(wipQuantityKey + fiscalPeriod, new BigDecimal(wipDtl_new.valueByColumnName(wipQuantityKey + fiscalPeriod).toString()).add(bv_WIPQuantity_CurrentMonth));
					// Each merged line adds its own current-minus-previous change, so the previous
					// values are subtracted once per line of the material.
					wipDtl_new.valueByColumnName(wipChangeQuantityKey + fiscalPeriod, new BigDecimal(wipDtl_new.valueByColumnName(wipChangeQuantityKey + fiscalPeriod).toString()).add(bv_WIPQuantity_CurrentMonth.subtract(bv_WIPQuantity_PreviousMonth)));
					wipDtl_new.valueByColumnName(wipMoneykey + fiscalPeriod, new BigDecimal(wipDtl_new.valueByColumnName(wipMoneykey + fiscalPeriod).toString()).add(bv_WIPMoney));
					wipDtl_new.valueByColumnName(wipChangeMoneyKey + fiscalPeriod, new BigDecimal(wipDtl_new.valueByColumnName(wipChangeMoneyKey + fiscalPeriod).toString()).add(bv_WIPMoney.subtract(bv_WIPMoney_PreviousMonth)));
					// Merged money goes to the secondary cost element found for the material's
					// first line; the later line's own cost element is not looked up.
					Object[] bv_MergedMoneyAndRowMark = secCE_MoneyAndRowMarkMap.get(referenceSecCostElementID.get(bv_ObjectID));
					bv_MergedMoneyAndRowMark[0] = ((BigDecimal) bv_MergedMoneyAndRowMark[0]).add(bv_WIPMoney);
				}else {
					// A new row is created for the first line of a material and for every activity
					// line.
					ECO_WIPVoucherDtl wipDtl_new = wipVoucher_new.newECO_WIPVoucherDtl();
					
					if (bv_ObjectType.equals("M")) {
						wipDtl_new.setObjectType("WM");			// 物料
						wipDtl_new.setMaterialID(matEstimateVoucherDtl.getMaterialID());
						
						// Only materials are registered for merging; activity rows are never
						// looked up again.
						referenceWIPVoucherDtl_OID.put(bv_ObjectID, wipDtl_new.getOID());
					}else if(bv_ObjectType.equals("E")){
						wipDtl_new.setObjectType("WL");			// 人员
						wipDtl_new.setActivityTypeID(matEstimateVoucherDtl.getActivityTypeID());
					}else {
						// 对象类型错误：错误代码{0}。
						MessageFacade.throwException("CO_STANDARDCOSTESTIMATEREFFORMULA001", new Object[] { bv_ObjectType });
					}
					
					wipDtl_new.setBaseUnitID(matEstimateVoucherDtl.getBaseUnitID());
					// The period's four columns hold the current quantity, the change against the
					// previous head, the current money and its change.
					wipDtl_new.valueByColumnName(wipQuantityKey + fiscalPeriod, bv_WIPQuantity_CurrentMonth);
					wipDtl_new.valueByColumnName(wipChangeQuantityKey + fiscalPeriod, bv_WIPQuantity_CurrentMonth.subtract(bv_WIPQuantity_PreviousMonth));
					wipDtl_new.valueByColumnName(wipMoneykey + fiscalPeriod, bv_WIPMoney);
					wipDtl_new.valueByColumnName(wipChangeMoneyKey + fiscalPeriod, bv_WIPMoney.subtract(bv_WIPMoney_PreviousMonth));
					wipDtl_new.setCostCenterID(matEstimateVoucherDtl.getCostCenterID());
					wipDtl_new.setObjectResource(matEstimateVoucherDtl.getObjectResource());
					wipDtl_new.setFiscalYear(fiscalYear);
					// Receipt quantity of this object from the summed voucher lines, zero when
					// none.
					wipDtl_new.setIssueProcessQuantity(bv_IssueProcessQuantity);
					wipDtl_new.setPlantID(pccht.getPlantID());
					
					// 通过成本要素和变式获取结果分析码行Mark
					Long rowMarkID = resultAnalysisUtil.getRowMarkByCostElementID(matEstimateVoucherDtl.getCostElementID(), pccht.getResultAnalysisKeyID());
					// A missing row mark ends the pair, with a message naming area, version, key
					// and cost element.
					if (rowMarkID <= 0) {
						BK_ControllingArea controllingArea = BK_ControllingArea.load(eca.getMidContext(), controllingAreaID);
						ECO_ResultAnalysisVersion resultAnalysisVersion = ECO_ResultAnalysisVersion.load(eca.getMidContext(), resultAnalysisVersionID);
						ECO_ResultAnalysisKey resultAnalysisKey = ECO_ResultAnalysisKey.load(eca.getMidContext(), pccht.getResultAnalysisKeyID());
						ECO_CostElement costElement =ECO_CostElement.load(eca.getMidContext(), matEstimateVoucherDtl.getCostElementID());
						
						MessageFacade.throwException(
								"CO_PCCWIPCALCULATE007", 
								new Object[] { 
										controllingArea.getCode() + " " + controllingArea.getName(), 
										resultAnalysisVersion.getUseCode() + " " + resultAnalysisVersion.getName(), 
										resultAnalysisKey.getCode() + " " + resultAnalysisKey.getName(),
										costElement.getUseCode() + " " + costElement.getName()
								});
					}
					// 通过行Mark 变式 补充考虑业务类型 在制品 获取二次成本要素
					Long secCostElementID = resultAnalysisUtil.getSecCostElementIDByRowMark(rowMarkID, pccht.getResultAnalysisKeyID(), "K", "WIPCostElementID");
					// A missing secondary cost element for the row mark and business type "K" ends
					// the pair the same way.
					if (secCostElementID <= 0L) {
						BK_ControllingArea controllingArea = BK_ControllingArea.load(eca.getMidContext(), controllingAreaID);
						ECO_ResultAnalysisVersion resultAnalysisVersion = ECO_ResultAnalysisVersion.load(eca.getMidContext(), resultAnalysisVersionID);
						ECO_ResultAnalysisKey resultAnalysisKey = ECO_ResultAnalysisKey.load(eca.getMidContext(), pccht.getResultAnalysisKeyID());
						ECO_WIPRowMark wipRowMark = ECO_WIPRowMark.load(eca.getMidContext(), rowMarkID);
						
						MessageFacade.throwException(
								"CO_PCCWIPCALCULATE008", 
								new Object[] { 
										controllingArea.getCode() + " " + controllingArea.getName(), 
										resultAnalysisVersion.getUseCode() + " " + resultAnalysisVersion.getName(), 
										resultAnalysisKey.getCode() + " " + resultAnalysisKey.getName(),
										wipRowMark.getUseCode() + " " + wipRowMark.getName(),
										"K"
								});
					}

					// Only materials need the element remembered, because only materials can merge
					// later.
					if (bv_IsMaterial != 0) {
						referenceSecCostElementID.put(bv_ObjectID, secCostElementID);
					}

					// Money is summed per secondary cost element; the row mark kept is the one
					// from the last line added.
					if(secCE_MoneyAndRowMarkMap.containsKey(secCostElementID)) {
						BigDecimal bv_Money = (BigDecimal) secCE_MoneyAndRowMarkMap.get(secCostElementID)[0];
						secCE_MoneyAndRowMarkMap.put(secCostElementID, new Object[]{bv_Money.add(bv_WIPMoney), rowMarkID});
					}else {
						secCE_MoneyAndRowMarkMap.put(secCostElementID, new Object[]{ bv_WIPMoney, rowMarkID});
					}
				}
			}
			
			// The WIP voucher is saved before the result analysis amounts are adjusted, and in the
			// same sub-context.
			eca.save(wipVoucher_new);
			
			// 扣减上期及本期已记录的在制品结果分析金额
			String reference_ObjectCurrencyMoneyKey = "ObjectCurrencyMoney01".substring(0, "ObjectCurrencyMoney01".length() - 2);
			
			// Reads the prior year's previous-period column of result analysis sums with record
			// type 32 and item type WIPR for this collector.
			SqlString referenceC = new SqlString();
			referenceC.append(" select ").append("CostElementID", ", ").append(reference_ObjectCurrencyMoneyKey + String.format("%02d", previousFiscalPeriod)).append(" as objectCurrencyMoney");
			referenceC.append(" from ").append("ECO_ResultAnalysisSum");
			referenceC.append(" where ").append("ControllingAreaID", " = ").appendPara(controllingAreaID)
					.append(" and ", "FiscalYear", " = ").appendPara(previousFiscalYear)
					.append(" and ", "OrderCategory", " = ").appendPara("05")
					.append(" and ", "OrderID", " = ").appendPara(pccht.getOID())
					.append(" and ", "RecordType", " = ").appendPara("32")
					.append(" and ", "ItemType", " = ").appendPara("WIPR"); 
			
			DataTable result_Previous = eca.getResultSet(referenceC);
			
			// Example: 300 computed for an element, 200 in the previous column and 50 in the
			// current column gives 300 - 200 - 50 = 50 posted.
			for (int i = 0; i < result_Previous.size(); i++) {
				Long costElementID = result_Previous.getLong(i, "CostElementID");
				BigDecimal bv_Money = result_Previous.getNumeric(i, "objectCurrencyMoney");

				if (bv_Money.compareTo(BigDecimal.ZERO) != 0) {
					// Stored amounts for cost elements that are not in the map are ignored, so no
					// row is created just to reverse them.
					if (secCE_MoneyAndRowMarkMap.containsKey(costElementID) == true) {
						Object[] bv_MoneyAndRowMarkArray = secCE_MoneyAndRowMarkMap.get(costElementID);
						bv_MoneyAndRowMarkArray[0] = ((BigDecimal) bv_MoneyAndRowMarkArray[0]).subtract(bv_Money);
						
						secCE_MoneyAndRowMarkMap.put(costElementID, bv_MoneyAndRowMarkArray);
					}
				}
			}
			
			// Same query for the target year and period, so amounts already posted in this period
			// are subtracted as well.
			SqlString runC = new SqlString();
			runC.append(" select ").append("CostElementID", ", ").append(reference_ObjectCurrencyMoneyKey + String.format("%02d", fiscalPeriod)).append(" as objectCurrencyMoney");
			runC.append(" from ").append("ECO_ResultAnalysisSum");
			runC.append(" where ").append("ControllingAreaID", " = ").appendPara(controllingAreaID)
					.append(" and ", "FiscalYear", " = ").appendPara(fiscalYear)
					.append(" and ", "OrderCategory", " = ").appendPara("05")
					.append(" and ", "OrderID", " = ").appendPara(pccht.getOID())
					.append(" and ", "RecordType", " = ").appendPara("32")
					.append(" and ", "ItemType", " = ").appendPara("WIPR"); 
			
			DataTable result_Current = eca.getResultSet(runC);
			
			for (int i = 0; i < result_Current.size(); i++) {
				Long costElementID = result_Current.getLong(i, "CostElementID");
				BigDecimal bv_Money = result_Current.getNumeric(i, "objectCurrencyMoney");

				// Zero stored amounts are skipped; they would not change the result.
				if (bv_Money.compareTo(BigDecimal.ZERO) != 0) {
					if (secCE_MoneyAndRowMarkMap.containsKey(costElementID) == true) {
						Object[] bv_MoneyAndRowMarkArray = secCE_MoneyAndRowMarkMap.get(costElementID);
						bv_MoneyAndRowMarkArray[0] = ((BigDecimal) bv_MoneyAndRowMarkArray[0]).subtract(bv_Money);
						
						secCE_MoneyAndRowMarkMap.put(costElementID, bv_MoneyAndRowMarkArray);
					}
				}
			}
			
			// 生成结果分析凭证
			CO_ResultAnalysisVoucher resultAnalysisVoucher = eca.newBillEntity(CO_ResultAnalysisVoucher.class);
			// One result analysis head per pair, with version, category "S" and the target period.
			ECO_ResultAnalysisHead resultAnalysisHead = resultAnalysisVoucher.eco_resultAnalysisHead();
			
			resultAnalysisHead.setControllingAreaID(controllingAreaID);
			resultAnalysisHead.setOrderCategory("05");
			resultAnalysisHead.setDynOrderID(pccht.getOID());
			resultAnalysisHead.setResultAnalysisVersionID(resultAnalysisVersionID);
			resultAnalysisHead.setResultAnalysisCategory("S");
			
			
			resultAnalysisHead.setFiscalYear(fiscalYear);
			resultAnalysisHead.setFiscalPeriod(fiscalPeriod);
			resultAnalysisHead.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
			
			// One detail row per secondary cost element with a non-zero net amount.
			for (Iterator it = secCE_MoneyAndRowMarkMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				Long secCostElementID = (Long) entry.getKey();
				Object[] bv_MoneyAndRowMarkArray = (Object[]) entry.getValue();

				BigDecimal bv_Money = (BigDecimal) bv_MoneyAndRowMarkArray[0];
				
				// A net of zero, e.g. when this period's amount was already fully posted, gives no
				// row.
				if (bv_Money.compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}
				
				Long rowMarkID = (Long) bv_MoneyAndRowMarkArray[1];
				
				ECO_ResultAnalysisDtl resultAnalysisDtl_C = resultAnalysisVoucher.newECO_ResultAnalysisDtl();
				
				resultAnalysisDtl_C.setControllingAreaID(controllingAreaID);
				resultAnalysisDtl_C.setFiscalYear(fiscalYear);
				resultAnalysisDtl_C.setFiscalPeriod(fiscalPeriod);
				resultAnalysisDtl_C.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
				
				resultAnalysisDtl_C.setOrderCategory("05");
				resultAnalysisDtl_C.setDynOrderID(pccht.getOID());
				resultAnalysisDtl_C.setObjectNumber("OR_" + pccht.getDocumentNumber());
				resultAnalysisDtl_C.setRecordType("32");
				resultAnalysisDtl_C.setResultAnalysisCategory("WIPR");
				resultAnalysisDtl_C.setResultAnalysisVersionID(resultAnalysisVersionID);
				resultAnalysisDtl_C.setCostElementID(secCostElementID);
				resultAnalysisDtl_C.setRowMarkID(rowMarkID);
				resultAnalysisDtl_C.setDCIndicator("S");						// S
				resultAnalysisDtl_C.setDiffExpense("B");						// B
				// Money and object money carry the same net amount, and the currency ID is set to
				// 0 below.
				resultAnalysisDtl_C.setMoney(bv_Money);
				resultAnalysisDtl_C.setObjectMoney(bv_Money);
				
				resultAnalysisDtl_C.setCurrencyID(0L);
				
				// The business transaction is looked up by code on every row.
				BusinessTransaction businessTransaction = BusinessTransaction.loader(eca.getMidContext()).Code("KABG").load();
				resultAnalysisDtl_C.setBusinessTransactionID(businessTransaction.getOID());
			}
			
			// When every net amount is zero, no result analysis voucher is saved.
			if (resultAnalysisVoucher.eco_resultAnalysisDtls().size() > 0) {
				eca.save(resultAnalysisVoucher);
			}
			
            // 执行状态
			statusFormula.execActivity("KABG", "ORG");
			// The activity's status change is applied to the collector only on a real run; the
			// collector is saved in the same sub-context.
			productCostCollector.setSystemStatus(statusFormula.getSysStatusLineHead("ORG"));
			
			eca.save(productCostCollector);
		}
	}
	
	// 初始化结果集的DataTable
	private void initResultTables() throws Throwable {
		//初始化成功处理结果集的DataTable
		if (successResultTable == null) {
			// Each table is built once from its form's metadata and then reused for the rest of
			// the run.
			successResultTable = ERPDataTableUtil.generateDataTable(CO_WIPCalculateResult_Rpt.metaForm(getMidContext()), "ECO_WIPCalculateSuccessResult_Rpt");
		}
		
		//初始化失败处理结果集的DataTable
		if (failResultTable == null) {
			// The fail table is built from the same report form as the success table, under its
			// own table name.
			failResultTable = ERPDataTableUtil.generateDataTable(CO_WIPCalculateResult_Rpt.metaForm(getMidContext()), "ECO_WIPCalculateFailResult_Rpt");
		}
		
		//初始化明细结果集的DataTable
		if (isSummary == false && detailTable == null) {
			// The detail tables exist only when isSummary is false at this call, so isSummary must
			// be settled before this method runs.
			detailTable = ERPDataTableUtil.generateDataTable(CO_WIPCalculateResultDtl_Rpt.metaForm(getMidContext()), "ECO_WIPCalResDtl_Rpt");
		}
		
		//初始化明细结果集头的DataTable
		if (isSummary == false && detailTitleTable == null) {
			detailTitleTable = ERPDataTableUtil.generateDataTable(CO_WIPCalculateResultDtl_Rpt.metaForm(getMidContext()), "ECO_WIPCalResDtlTitle_Rpt");
		}
	}
}
