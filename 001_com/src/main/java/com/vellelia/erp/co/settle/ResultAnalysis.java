/*
 * Runs project result analysis for one billing WBS element in one fiscal period, and can also
 * reverse it. executeResultAnalysis gathers actual cost and income from CO voucher lines and plan
 * cost and plan income from the plan tables. It groups costs by WIP row mark through cost-element
 * prefix settings, then dispatches on the configured method code 03, 07 or 13. Each calculation
 * posting goes through postAnalysisItemWithDiff, which compares a target cumulative amount with
 * ECO_ResultAnalysisSum and adds only the difference to a NewResultAnalysisVoucher. Instance
 * fields carry the controlling area, versions, period, business transaction and the per-row-mark
 * actual, plan, reserve and unassigned maps between steps, so the set-up steps must run before any
 * calculation method. The filled CO_ResultAnalysisRstInterFace is saved with its voucher on the
 * result form, or else shown in a new form without saving.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_ResultAnalysisEvalMethod;
import com.vellelia.erp.billentity.CO_ResultAnalysisExpertMode;
import com.vellelia.erp.billentity.CO_ResultAnalysisRstInterFace;
import com.vellelia.erp.billentity.CO_ResultAnalysisVoucher;
import com.vellelia.erp.billentity.ECO_ActTypePeriodDtl;
import com.vellelia.erp.billentity.ECO_CostElePlanPeriodDtl;
import com.vellelia.erp.billentity.ECO_CostEleWIPSetting;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ResultAnalysisKey;
import com.vellelia.erp.billentity.ECO_ResultAnalysisMethod;
import com.vellelia.erp.billentity.ECO_ResultAnalysisProMode;
import com.vellelia.erp.billentity.ECO_ResultAnalysisVersion;
import com.vellelia.erp.billentity.ECO_UnitCostEstimateDtl;
import com.vellelia.erp.billentity.ECO_WIPAssignCostEle;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkPlanCostEstimateDtl;
import com.vellelia.erp.billentity.EPS_NetworkType;
import com.vellelia.erp.billentity.EPS_NetworkType_Plant;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectSchedule;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.ERPSystemStatus;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.co.Constant4CO;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 
 *项目结果分析
 */
public class ResultAnalysis extends EntityContextAction {
	
	/**
	 * Cache of the WIP row mark found for a cost element, keyed
	 * "costElementID_resultAnalysisVersionID". Only matches are stored, so an element whose code
	 * matches no prefix is looked up again on every call.
	 */
	private HashMap<String, Long> wipRowMarkCache;
	/**
	 * Actual cost summed per WIP row mark ID, not per cost element, despite the name;
	 * loadActualCost fills it. Rows with row mark 0 or below land here only when their amount is
	 * negative. Its key set drives the per-row-mark postings in every calculation method.
	 */
	private HashMap<Long, BigDecimal> actualCostByElement;
	/**
	 * Plan money per WIP row mark, fed by accumulatePlanMoney during both the KSTP and the KSTR
	 * plan loads. It must be created before loadPlanCost runs.
	 */
	private HashMap<Long, BigDecimal> planMoneyByRowMark;
	/**
	 * Per-row-mark reserve base from computeReserveShare: plan money minus actual cost, kept only
	 * for row marks whose plan money is above zero.
	 */
	private HashMap<Long, BigDecimal> reserveByRowMark; //未实现成本储备
	/**
	 * Sum of all reserveByRowMark values. The workload methods divide by it to split the carried
	 * cost above actual cost across row marks.
	 */
	private BigDecimal totalReserve; //总储备
	/**
	 * Cache of single column values of ECO_WIPAssignCostEle, keyed by controlling area, result
	 * analysis version, key, row mark and column name.
	 */
	private HashMap<String, Long> wipAssignCache;
	/**
	 * Cost element code prefixes configured per WIP row mark. loadWipCostElementPrefixes loads
	 * them once per run and accumulatePlanMoney reads them.
	 */
	private HashMap<Long, Set<String>> wipCostElementPrefixes;
	/**
	 * Amounts per cost element that could not be assigned to a row mark. Both positive actual
	 * costs and plan detail sums feed it; reportUnassignedCosts turns a non-empty map into an
	 * error or a form message.
	 */
	private HashMap<Long, BigDecimal> unassignedCostByElement;
	/**
	 * Negated voucher sum of category 11 rows up to the current period, set by loadActualCost.
	 */
	private BigDecimal actualIncome;
	/**
	 * Controlling area of the project. Every sum query filters by it and every posting carries it.
	 */
	private Long controllingAreaID;
	/**
	 * Plan version taken from the result analysis version's VersionID. It filters the plan tables,
	 * not the result analysis sums.
	 */
	private Long versionID;
	/**
	 * ID of the ECO_ResultAnalysisVersion row passed to executeResultAnalysis. It filters
	 * ECO_ResultAnalysisSum and the WIP settings.
	 */
	private Long resultAnalysisVersionID;
	/**
	 * Target fiscal year. Queries combine it with the period as year * 1000 + period, so period 5
	 * of year Y becomes Y*1000+5.
	 */
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * Set by findRootWbsElement as a side effect and read right after that call.
	 */
	private Long rootWbsElementID;
	/**
	 * ID of business transaction KABG, looked up once per run. It filters ECO_ResultAnalysisSum
	 * and is stamped on each new voucher line.
	 */
	private Long businessTransactionID;
	private boolean hasPendingFlag;

	public ResultAnalysis(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 结果分析执行方法
	 * 
	 * @param wbsElementID
	 *            WBS元素ID
	 * @param versionID
	 *            执行结果分析版本ID
	 * @param fiscalYear
	 *            会计年度
	 * @param fiscalPeriod
	 *            会计期间
	 * @throws Throwable
	 */
	public void executeResultAnalysis(Long wbsElementID, Long versionID, int fiscalYear, int fiscalPeriod)
			throws Throwable {
		
		// True when the run starts from the result form itself. Then the voucher is saved and
		// unassigned costs raise an error; otherwise the result opens in a new form and unassigned
		// costs become a message.
		boolean isMainForm = getMidContext().getRichDocument().getMetaForm().getMainFormKey()
				.equalsIgnoreCase("CO_ResultAnalysisRstInterFace");
		PS_WBSElement wbsElement = PS_WBSElement.load(this.getMidContext(), wbsElementID);
		Long resultAnalysisKeyID = wbsElement.getResultAnalysisKeyID();
		// A WBS element without a result analysis key (ID 0 or below) is rejected before any load
		// that filters by the key.
		if (resultAnalysisKeyID <= 0) {
			MessageFacade.throwException("CO_RESULTANALYSIS004", wbsElement.getUseCode(), wbsElement.getName());
		}
		// Only billing elements are analysed; IsBillingElement 0 raises CO_RESULTANALYSIS005.
		if (wbsElement.getIsBillingElement() == 0) {
			MessageFacade.throwException("CO_RESULTANALYSIS005", wbsElement.getUseCode(),
					wbsElement.getName());
		}
		EPS_Project project = wbsElement.getProject();
		Long projectID = project.getOID();
		Long controllingAreaID = project.getControllingAreaID();
		Long currencyID = project.getCurrencyID();
		String systemStatus = wbsElement.getSystemStatus();
		
		// 结果分析方案按控制范围+结果分析版本+结果分析Key判断
		ECO_ResultAnalysisMethod resultAnalysisMethod = ECO_ResultAnalysisMethod.loader(getMidContext())
				.ControllingAreaID(controllingAreaID)
				.ResultAnalysisVersionID(versionID)
				.ResultAnalysisKeyID(resultAnalysisKeyID).load();
		
		// This method row for area, version and key supplies the method code that picks the
		// calculation below. A code other than 03, 07 or 13 leaves the result without any
		// calculation or posting.
		if (resultAnalysisMethod == null) {
			MessageFacade.throwException("CO_RESULTANALYSIS006");
		}
		
		Long systemStatusID;
		// The element's status text picks the system status code that the expert-mode row is
		// matched on. REL, ignoring case and surrounding blanks, selects I0002, and anything else
		// selects I0045.
		if (systemStatus.trim().equalsIgnoreCase("REL")) {
			systemStatusID = ERPSystemStatus.loader(getMidContext()).Code("I0002").load().getOID();
		} else {
			systemStatusID = ERPSystemStatus.loader(getMidContext()).Code("I0045").load().getOID();
		}
		
		// 专家模式按控制范围+结果分析版本+结果分析Key+系统状态判断
		ECO_ResultAnalysisProMode expertModeMidTable = ECO_ResultAnalysisProMode.loader(getMidContext())
				.ExpertControllingAreaID(controllingAreaID)
				.ExpResultAnalysisVersionID(versionID)
				.ExpResultAnalysisKeyID(resultAnalysisKeyID)
				.ExpertSystemStatusID(systemStatusID)
				.load();
		
		// The expert-mode row is required. Its ExpertProjectStructure decides whether the whole
		// WBS subtree (A) or just this element is analysed.
		if (expertModeMidTable == null) {
			MessageFacade.throwException("CO_RESULTANALYSIS016", systemStatus);
		}
		
		ECO_ResultAnalysisVersion resultAnalysisVersion = ECO_ResultAnalysisVersion
				.load(this.getMidContext(), versionID);
		// New, unsaved result document that the loads and the calculation method fill field by
		// field.
		CO_ResultAnalysisRstInterFace rstInterFace = newBillEntity(
				CO_ResultAnalysisRstInterFace.class);
		// Both maps must be fresh before the cost and plan loads, which add to them.
		// unassignedCostByElement collects from actual costs and plan details alike.
		planMoneyByRowMark = new HashMap<Long, BigDecimal>();
		unassignedCostByElement = new HashMap<Long, BigDecimal>();

		// 缓存行标识对应的成本要素前缀
		loadWipCostElementPrefixes(controllingAreaID, versionID, resultAnalysisKeyID);

		// These fields must be set before loadActualCost and loadPlanCost. Row mark lookups key on
		// resultAnalysisVersionID, and every sum query filters by area, year, period and business
		// transaction. versionID is the plan version held by the result analysis version, while
		// resultAnalysisVersionID is the ID passed in.
		this.controllingAreaID = controllingAreaID;
		this.versionID = resultAnalysisVersion.getVersionID();
		this.resultAnalysisVersionID = versionID;
		this.fiscalYear = fiscalYear;
		this.fiscalPeriod = fiscalPeriod;
		this.businessTransactionID = BusinessTransaction.loader(getMidContext()).Code("KABG")
				.load().getOID();

		// 是否有挂起完工确认标识
		boolean hasPendingFlag = new StatusFormula(wbsElement.document.getContext()).hasSystemStatus("PRN", "I0045");
		String expertProjectStructure = expertModeMidTable.getExpertProjectStructure();
		
		// Under structure A, this stops the run when any other element of the same WBS tree
		// already has non-zero result analysis sums.
		checkWbsCostConflict(expertProjectStructure, wbsElementID, projectID);
		
		// Also fills actualCostByElement, unassignedCostByElement, actualIncome and the actual
		// fields of rstInterFace, all of which later steps read.
		BigDecimal actualCost = loadActualCost(project, wbsElement, expertProjectStructure, resultAnalysisKeyID,
				rstInterFace);
		
		BigDecimal actualCost1;
		BigDecimal planIncome;
		// When hasSystemStatus("PRN", "I0045") is true, plan income is replaced by actual income
		// and plan cost by actual cost. KSTP is still loaded for its side effects on
		// planMoneyByRowMark, unassignedCostByElement and PlanNotContain; KSTR is not loaded.
		if (hasPendingFlag) {
			planIncome = this.actualIncome;
			actualCost1 = actualCost;
			this.loadPlanCost(projectID, wbsElement, "KSTP", expertProjectStructure, resultAnalysisKeyID,
					rstInterFace);
		} else {
			// Plan cost and plan income each exclude amounts that could not go to a row mark, and
			// both loads add to PlanNotContain.
			actualCost1 = this.loadPlanCost(projectID, wbsElement, "KSTP", expertProjectStructure,
					resultAnalysisKeyID, rstInterFace);
			planIncome = this.loadPlanCost(projectID, wbsElement, "KSTR", expertProjectStructure,
					resultAnalysisKeyID, rstInterFace);
		}
		
		// Needs both the actual and the plan per-row-mark maps, so it must follow the loads.
		this.computeReserveShare();
		String resultAnalysisMethod1 = resultAnalysisMethod.getResultAnalysisMethod();
		
		// Runs after all loads because actual and plan both feed the unassigned map. On the result
		// form a non-empty map throws before any posting.
		this.reportUnassignedCosts(isMainForm);
		
		// Plan fields are written before the method-specific calculation, which reads CurrencyID
		// back from rstInterFace.
		this.fillPlanFields(rstInterFace, wbsElementID, versionID, actualCost1, planIncome, currencyID);
		
		// Argument order differs per method. 03 and 07 receive plan cost, plan income and actual
		// cost in that order, while 13 receives actual cost first and plan cost second.
		if ("03".equalsIgnoreCase(resultAnalysisMethod1)) {
			
			this.resultAnalysisCalculate03(projectID, wbsElementID, resultAnalysisKeyID, actualCost1, planIncome, actualCost, rstInterFace, isMainForm,
					hasPendingFlag, resultAnalysisMethod1);
			
		} else if ("07".equalsIgnoreCase(resultAnalysisMethod1)) {
			
			this.resultAnalysisCalculate07(projectID, wbsElementID, resultAnalysisKeyID, actualCost1, planIncome, actualCost, rstInterFace, isMainForm,
					hasPendingFlag, resultAnalysisMethod1);
			
		} else if ("13".equalsIgnoreCase(resultAnalysisMethod1)) {
			
			this.resultAnalysisCalculate13(projectID, wbsElementID, resultAnalysisKeyID, actualCost, actualCost1,
					rstInterFace, isMainForm, hasPendingFlag);
			
		}
		
		// Outside the result form, the unsaved document is sent to the client as a NewFormShow
		// command with IsEnable true. On the result form, IsEnable is set to false after the run.
		if (!isMainForm) {
			JSONObject obj_1 = new JSONObject();
			rstInterFace.document.setNormal();
			obj_1.put("formKey", "CO_ResultAnalysisRstInterFace");
			obj_1.put("doc", rstInterFace.document.toJSON());
			Paras paras = new Paras();
			paras.put("IsEnable", true);
			obj_1.put("para", paras.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", obj_1));
		} else {
			getMidContext().setPara("IsEnable", false);
		}
	}

	/**
	 * Stops the run when another WBS element in the same tree has result analysis sums. It climbs
	 * to the root, collects the root's whole subtree and drops the current element. It then sums
	 * the twelve monthly columns of ECO_ResultAnalysisSum per remaining element, without filtering
	 * by version, year or item type. The first non-zero month raises CO_RESULTANALYSIS007 naming
	 * both elements.
	 */
	private void checkWbsCostConflict(String expertProjectStructure, Long wbsElementID, Long projectID)
			throws Throwable {
		if (expertProjectStructure.equalsIgnoreCase("A")) {
			EPS_WBSElement wbsElementEPS = EPS_WBSElement.load(getMidContext(), wbsElementID);
			this.findRootWbsElement(wbsElementEPS);
			PS_WBSElement rootWbsElement = PS_WBSElement.load(getMidContext(), rootWbsElementID);
			List<Long> wbsCostList = this.collectWbsSubtreeIds(rootWbsElement, projectID);
			// remove(Object) with a Long removes the element's ID by value, not by index.
			wbsCostList.remove(wbsElementID);
			String wbsCostStr = joinIds(wbsCostList);
			
			// An empty string means the tree has no other element, so there is nothing to compare.
			if (StringUtils.isEmpty(wbsCostStr)) {
				return;
			}
			
			SqlString sql = new SqlString()
					.append("select sum(COACMoney01) as COACMoney01 "
							+ ",sum(COACMoney02) as COACMoney02 "
							+ ",sum(COACMoney03) as COACMoney03 "
							+ ",sum(COACMoney04) as COACMoney04 "
							+ ",sum(COACMoney05) as COACMoney05 "
							+ ",sum(COACMoney06) as COACMoney06 "
							+ ",sum(COACMoney07) as COACMoney07 "
							+ ",sum(COACMoney08) as COACMoney08 "
							+ ",sum(COACMoney09) as COACMoney09 "
							+ ",sum(COACMoney10) as COACMoney10 "
							+ ",sum(COACMoney11) as COACMoney11 "
							+ ",sum(COACMoney12) as COACMoney12,WBSElementID from ECO_ResultAnalysisSum where WBSElementID in(")
					.append(SqlStringUtil.genMultiParameters(wbsCostStr)).append(")").append(" group by WBSElementID");
			DataTable dt = getMidContext().getResultSet(sql);
			
			for (int i = 0; i < dt.size(); i++) {
				// Columns 0 to 11 are the twelve monthly sums in select order; the WBSElementID
				// column comes after them and is not summed.
				for (int j = 0; j < 12; j++) {
					BigDecimal money = dt.getNumeric(i, dt.getMetaData().getColumnInfo(j).getColumnKey());
					if (money.compareTo(BigDecimal.ZERO) != 0) {
						Long wbsOID = dt.getLong(i, "WBSElementID");
						EPS_WBSElement anotherWbsElement = EPS_WBSElement.load(this.getMidContext(), wbsOID);
						MessageFacade.throwException("CO_RESULTANALYSIS007", wbsElementEPS.getUseCode(),
								anotherWbsElement.getUseCode());
					}
				}
			}
		}
	}

	/**
	 * Follows ParentID links upward, one load per level, until an element has ParentID 0 or below,
	 * and stores that element's OID in rootWbsElementID.
	 */
	private void findRootWbsElement(EPS_WBSElement eps_WBSElement) throws Throwable {
		Long parentID = eps_WBSElement.getParentID();
		if (parentID > 0) {
			EPS_WBSElement parentEPS = EPS_WBSElement.load(getMidContext(), parentID);
			this.findRootWbsElement(parentEPS);
		} else {
			rootWbsElementID = eps_WBSElement.getOID();
		}
	}

	/**
	 * Copies key, period and plan figures into the result. PlanProfitLoss is plan income minus
	 * plan cost no2, e.g. 150 - 100 = 50.
	 */
	private void fillPlanFields(CO_ResultAnalysisRstInterFace rstInterFace, Long wbsElementID, Long versionID,
			BigDecimal no2, BigDecimal planIncome, Long currencyID) throws Throwable {
		rstInterFace.setWBSElementID(wbsElementID);
		rstInterFace.setResultAnalysisVersionID(resultAnalysisVersionID);
		rstInterFace.setFiscalYear(TypeConvertor.toLong(fiscalYear));
		rstInterFace.setFiscalPeriod(TypeConvertor.toLong(fiscalPeriod));
		rstInterFace.setPlanCost(no2);
		rstInterFace.setPlanIncome(planIncome);
		rstInterFace.setPlanProfitLoss(planIncome.subtract(no2));
		rstInterFace.setCurrencyID(currencyID);
		rstInterFace.setResultAnalysisVersionID(versionID);
	}

	/**
	 * 完工（13）
	 * 
	 * @param projectID
	 * @param wbsElementID
	 * @param resultAnalysisKeyID
	 * @param amount
	 * @param no
	 * @param rstInterFace
	 * @throws Throwable
	 */
	private void resultAnalysisCalculate13(Long projectID, Long wbsElementID, Long resultAnalysisKeyID,
			BigDecimal amount, BigDecimal no, CO_ResultAnalysisRstInterFace rstInterFace, boolean isMainForm,
			boolean hasPendingFlag) throws Throwable {
		// Collects the voucher lines. postAnalysisItem adds to it only when a target differs from
		// the recorded balance.
		NewResultAnalysisVoucher analysisVoucherDtl = new NewResultAnalysisVoucher(getMidContext());
		BigDecimal totalActualCost = BigDecimal.ZERO, wipUse = BigDecimal.ZERO,
				payableIncome = BigDecimal.ZERO, vo = BigDecimal.ZERO, poc = BigDecimal.ZERO;
		Long currencyID = rstInterFace.getCurrencyID();
		
		// One Parameters object is reused for every line. Each setter changes the values for all
		// later postings, so the order of the set calls matters.
		Parameters parameters = new Parameters("WIPR", wbsElementID, 0l, 0l, "13", currencyID, BigDecimal.ZERO, "_", analysisVoucherDtl);
		
		for (Long value : actualCostByElement.keySet()) {
			// 实际成本
			BigDecimal actualCost = actualCostByElement.get(value);
			// Row marks with zero actual cost get no postings at all, not even a zero correction.
			if (actualCost.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			} else {
				totalActualCost = totalActualCost.add(actualCost);
			}
			
			// poc is just the running actual cost total, equal to totalActualCost. It becomes
			// WorkInProgress when the pending flag is off.
			poc = poc.add(actualCost);
			
			BigDecimal toWip = actualCost.negate();
			
			// 根据行标识和版本找到在建工程成本要素
			Long wipCostElementID = getWipAssignCostElementValue(value, controllingAreaID,
					this.resultAnalysisVersionID, resultAnalysisKeyID, "K", "WIPCostElementID");
			
			parameters.setCostElementID(wipCostElementID);
			parameters.setRowMarkID(value);
			parameters.setDiffExpenses("B");
			parameters.setItemTypeMoney(toWip);
			
			// The WIPR line with flag B carries the negated actual cost. The returned balance
			// before this period is summed into payableIncome.
			BigDecimal wipD = this.postAnalysisItem(parameters);
			payableIncome = payableIncome.add(wipD);
			// 实际对象成本借 在建工程贷
			wipCostElementID = this.getWipAssignCostElementValue(value, this.controllingAreaID,
					this.resultAnalysisVersionID, resultAnalysisKeyID, "K", "WIPUseCostElementID");
			
			parameters.setCostElementID(wipCostElementID);
			parameters.setDiffExpenses("V");
			// With the pending flag, the WIP-use line (flag V) takes the full actual cost.
			// Otherwise its target is zero, which reverses any earlier V balance.
			if (hasPendingFlag) {
				parameters.setItemTypeMoney(actualCost);
				wipD = this.postAnalysisItem(parameters);
				wipUse = wipUse.add(wipD);
			} else {
				parameters.setItemTypeMoney(BigDecimal.ZERO);
				this.postAnalysisItem(parameters);
			}
		}

		// Object-level lines use the result analysis version's TecRACostElementID and row mark 0.
		Long rotCEID = ECO_ResultAnalysisVersion.loader(getMidContext()).ControllingAreaID(controllingAreaID)
				.OID(resultAnalysisVersionID).load().getTecRACostElementID();
		parameters.setItemType("VLCO");
		parameters.setCostElementID(rotCEID);
		parameters.setRowMarkID(0l);
		parameters.setDiffExpenses("_");
		parameters.setItemTypeMoney(amount);
		BigDecimal vl = this.postAnalysisItem(parameters);
		vo = vo.add(vl);
		parameters.setItemType("CLCO");
		if (hasPendingFlag) {// 如果有挂起完工标识，则实际对象成本和在建工程相互冲消。
			parameters.setItemTypeMoney(totalActualCost);
			this.postAnalysisItem(parameters);
			// The period figure adds payableIncome, the negative WIPR balances before this period.
			// E.g. actual 100 with an earlier WIPR balance of -60 gives 100 - 60 = 40 without the
			// flag, and 0 - 60 = -60 with it.
			rstInterFace.setWorkInProgress(BigDecimal.ZERO);
			rstInterFace.setWorkInProgressPeriod(BigDecimal.ZERO.subtract(payableIncome.negate()));
		} else {
			parameters.setItemTypeMoney(BigDecimal.ZERO);
			this.postAnalysisItem(parameters);
			rstInterFace.setWorkInProgress(poc);
			rstInterFace.setWorkInProgressPeriod(poc.subtract(payableIncome.negate()));
		}

		rstInterFace.setResultAnalysisMethod("13");
		rstInterFace.setActualCostTwo(amount);
		// ActualCostTwoPeriod is actual cost minus the VLCO balance before this period.
		rstInterFace.setActualCostTwoPeriod(amount.subtract(vo));
		rstInterFace.setToPlanCost(no);
		rstInterFace.setActualCredit(this.actualIncome);
		rstInterFace.setActualCreditPeriod(this.actualIncome);
		// The second not-contained pair copies the unassigned actual and plan amounts set during
		// the loads.
		rstInterFace.setActualNotContainTwo(rstInterFace.getActualNotContain());
		rstInterFace.setToPlanNotContain(rstInterFace.getPlanNotContain());
		rstInterFace.setResultAnalysisCategory("F");
		rstInterFace.setProfitIdentifier("J");

		// Only the result form saves the voucher. A null voucher is reported with
		// CO_RESULTANALYSIS013 instead of being saved.
		CO_ResultAnalysisVoucher analysisVoucherBill = analysisVoucherDtl.getAnalysisVoucher();
		if (isMainForm) {
			if (analysisVoucherBill != null) {
				analysisVoucherBill.setResultAnalysisCategory("E");
				save(analysisVoucherBill);// 调用CO单据保存服务
				MessageFacade.push("CO_RESULTANALYSIS014");
			}
			if (analysisVoucherBill == null) {
				MessageFacade.push("CO_RESULTANALYSIS013");
			}
		}
	}

	/**
	 * 完工百分比法（03）
	 * 
	 * @param projectID
	 * @param wbsElementID
	 * @param no
	 *            计划成本
	 * @param amount1
	 *            计划收入
	 * @param amount
	 *            实际成本
	 * @param rstInterFace
	 * @throws Throwable
	 */
	private void resultAnalysisCalculate03(Long projectID, Long wbsElementID, Long resultAnalysisKeyID,
			BigDecimal no, BigDecimal amount1, BigDecimal amount, CO_ResultAnalysisRstInterFace rstInterFace,
			boolean isMainForm, boolean hasPendingFlag, String resultAnalysisMethod) throws Throwable {
		// Carryover cost for this method is the actual cost, both cumulative and for the period.
		rstInterFace.setCarryoverCost(rstInterFace.getActualCost());
		rstInterFace.setCarryoverCostPeriod(rstInterFace.getActualCostPeriod());
		rstInterFace.setResultAnalysisCategory("E");
		rstInterFace.setProfitIdentifier("Q");
		rstInterFace.setResultAnalysisMethod(resultAnalysisMethod);
		// 完成百分比的计算
		BigDecimal poc = BigDecimal.ZERO;
		// POC is actual cost as a percentage of plan cost no, with 6 decimals and half-up
		// rounding; e.g. actual 40 and plan 100 give 40.000000. Zero plan cost leaves POC at 0.
		if (no.compareTo(BigDecimal.ZERO) != 0) {
			poc = amount.multiply(Constant4CO.BigDecimal_100).divide(no, 6, RoundingMode.HALF_UP);
		}
		rstInterFace.setPOCPercent(poc);
		// 计划利润 = （计划收入-计划成本）* 100% /计划成本，若计划成本为零则计划利润为零。
		if (hasPendingFlag) {
			// With the pending flag, plan profit is reported as zero.
			rstInterFace.setPlanProfit(BigDecimal.ZERO);
		} else {
			// Example: plan income 150 and plan cost 100 give 100 * 50 / 100 = 50.
			rstInterFace.setPlanProfit(no.compareTo(BigDecimal.ZERO) != 0 ? Constant4CO.BigDecimal_100
					.multiply(amount1.subtract(no)).divide(no, 6, RoundingMode.HALF_UP) : BigDecimal.ZERO);
		}
		// 计划对象成本，计划收入不区分计划类型
		Long rotCEID = ECO_ResultAnalysisVersion.loader(getMidContext()).ControllingAreaID(controllingAreaID)
				.OID(resultAnalysisVersionID).load().getTecRACostElementID();
		NewResultAnalysisVoucher analysisVoucherDtl = new NewResultAnalysisVoucher(getMidContext());
		Long currencyID = rstInterFace.getCurrencyID();
		// PLCV posts plan cost no against TecRACostElementID and row mark 0 with flag _. Later
		// lines reuse these values until they are changed.
		Parameters parameters = new Parameters("PLCV", wbsElementID, rotCEID, 0l,
				resultAnalysisMethod, currencyID, no, "_", analysisVoucherDtl);
		this.postAnalysisItem(parameters);
		// 计划收入
		parameters.setItemType("PLRV");
		parameters.setItemTypeMoney(amount1.negate());// 收入成本相反
		this.postAnalysisItem(parameters);
		// 实际对象成本
		parameters.setItemType("VLCO");
		parameters.setCostElementID(rotCEID);
		parameters.setRowMarkID(0l);
		parameters.setItemTypeMoney(amount);
		this.postAnalysisItem(parameters);
		// Each row mark whose CostIncomeCostElementID is set gets a COSR line for its full actual
		// cost. A row mark whose column yields 0 is skipped.
		Iterator<Long> iterator = actualCostByElement.keySet().iterator();
		BigDecimal toWipTotal = BigDecimal.ZERO;
		boolean access = false;
		while (iterator.hasNext()) {
			// 成本收益成本要素
			access = true;
			Long value = iterator.next();
			Long incomeCostElementID = this.getWipAssignCostElementValue(value, controllingAreaID,
					resultAnalysisVersionID, resultAnalysisKeyID, "K",
					"CostIncomeCostElementID");
			if (incomeCostElementID.equals(0l)) {
				continue;
			}
			
			// 实际成本
			BigDecimal actualCost = actualCostByElement.get(value);
			
			parameters.setItemType("COSR");
			parameters.setCostElementID(incomeCostElementID);
			parameters.setRowMarkID(value);
			parameters.setItemTypeMoney(actualCost);
			parameters.setDiffExpenses("_");
			this.postAnalysisItem(parameters);
		}
		
		// When actualCostByElement is empty, COSR and both WIPR lines get a zero target. COSR is
		// matched on the object cost element and row mark 0 still set from VLCO; WIPR is matched
		// per WBS element only.
		if (!access) {
			parameters.setItemType("COSR");
			parameters.setItemTypeMoney(BigDecimal.ZERO);
			this.postAnalysisItemWithDiff(parameters, false);
			// 实际对象成本和在建工程相冲销
			parameters.setItemType("WIPR");
			parameters.setDiffExpenses("B");
			this.postAnalysisItemWithDiff(parameters, true);
			// 实际在建工程贷 在建工程借
			parameters.setItemType("WIPR");
			parameters.setDiffExpenses("V");
			this.postAnalysisItemWithDiff(parameters, true);
		}
		
		// Income carried is plan income times POC, e.g. 150 * 40 / 100 = 60.
		BigDecimal rincome = amount1.multiply(poc).divide(Constant4CO.BigDecimal_100, 6, RoundingMode.HALF_UP);
		parameters.setItemType("CLRV");
		parameters.setCostElementID(rotCEID);
		parameters.setRowMarkID(0l);
		parameters.setItemTypeMoney(rincome.negate());
		this.postAnalysisItem(parameters);
		
		BigDecimal pocIncome = BigDecimal.ZERO, unpocIncome = BigDecimal.ZERO;
		// At most one of the two is non-zero. Actual income below the carried income gives POCI,
		// and above it gives POCS; e.g. carried 60 with actual 50 gives POCI 10, and with actual
		// 70 gives POCS 10.
		if (this.actualIncome.compareTo(rincome) < 0) {
			pocIncome = rincome.subtract(this.actualIncome);
		} else if (this.actualIncome.compareTo(rincome) > 0) {
			unpocIncome = this.actualIncome.subtract(rincome); // 未表外客户收入
			
		}
		
		parameters.setItemType("POCI");
		// POCI is posted negated like the other income lines. Its period figure is the target plus
		// the negative balance before this period.
		parameters.setItemTypeMoney(pocIncome.negate());
		rstInterFace.setOffBookIncome(pocIncome);
		BigDecimal pocIncomePeriod = this.postAnalysisItem(parameters);
		rstInterFace.setOffBookIncomePeriod(pocIncome.subtract(pocIncomePeriod.negate()));
		
		parameters.setItemType("POCS");
		parameters.setItemTypeMoney(unpocIncome);
		rstInterFace.setIncomeRemain(unpocIncome);
		BigDecimal pocsPeriod = this.postAnalysisItem(parameters);
		rstInterFace.setIncomeRemainPeriod(unpocIncome.subtract(pocsPeriod));
		
		// 已实现但未核算的收入成本收益
		ECO_WIPAssignCostEle ecoWipAssignCostEle = ECO_WIPAssignCostEle.loader(getMidContext())
				.ControllingAreaID(controllingAreaID).ResultAnalysisVersionID(resultAnalysisVersionID)
				.ResultAnalysisKeyID(resultAnalysisKeyID).CostType("E").load();
		Long wipRowMarkID = ecoWipAssignCostEle.getWIPRowMarkID();
		Long costIncomeCostElementID = ecoWipAssignCostEle.getCostIncomeCostElementID();
		parameters.setItemType("VLRV");
		parameters.setCostElementID(costIncomeCostElementID);
		parameters.setRowMarkID(wipRowMarkID);
		parameters.setItemTypeMoney(rincome.negate());
		parameters.setDiffExpenses("_");
		rstInterFace.setIncomeCarried(rincome);
		
		BigDecimal incomeCarriedPeriod = this.postAnalysisItem(parameters);
		rstInterFace.setIncomeCarriedPeriod(rincome.subtract(incomeCarriedPeriod.negate()));
		
		// Loss case, when plan income is below plan cost. The reserve is (no - amount1) * (1 -
		// POC/100); e.g. plan cost 200, plan income 150 and POC 40 give 50 * 0.6 = 30.
		// ProfitOrLoss is carried income minus carryover cost minus that reserve.
		if (amount1.compareTo(no) < 0) {
			rstInterFace.setLossedReserve(no.subtract(amount1).multiply(BigDecimal.ONE.subtract(poc
					.divide(Constant4CO.BigDecimal_100, 6, RoundingMode.HALF_UP))));
			BigDecimal subtract = rstInterFace.getIncomeCarried().subtract(rstInterFace.getCarryoverCost())
					.subtract(rstInterFace.getLossedReserve());
			rstInterFace.setProfitOrLoss(subtract);
			
			// The false reads give balances before this period, and the true reads give balances
			// through it, for POCL and POCP with flags B and A.
			BigDecimal poclb = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCL", fiscalYear,
					"B", currencyID, false);
			BigDecimal poclv = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCL", fiscalYear,
					"A", currencyID, false);
			BigDecimal pocpb = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCP", fiscalYear,
					"B", currencyID, false);
			BigDecimal pocpv = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCP", fiscalYear,
					"A", currencyID, false);
			getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCL", fiscalYear, "B",
					currencyID, true);
			BigDecimal poclv20 = getAnalysisCostByElement(wbsElementID, rotCEID, 0l,
					"POCL", fiscalYear, "A", currencyID, true);
			BigDecimal pocpb20 = getAnalysisCostByElement(wbsElementID, rotCEID, 0l,
					"POCP", fiscalYear, "B", currencyID, true);
			BigDecimal pocpv20 = getAnalysisCostByElement(wbsElementID, rotCEID, 0l,
					"POCP", fiscalYear, "A", currencyID, true);
			// If POCP already has a prior balance, its B part is posted as an A line (per the
			// inline comment), and that amount replaces the current A figure. Otherwise POCP B and
			// POCL A are cleared and counted as zero.
			if (pocpv.add(pocpb).compareTo(BigDecimal.ZERO) != 0) {// 贷方有值
				parameters.setItemType("POCP");
				parameters.setCostElementID(rotCEID);
				parameters.setRowMarkID(0l);
				pocpv20 = pocpb.negate();// 将B转A
				parameters.setItemTypeMoney(pocpb.negate());
				parameters.setDiffExpenses("A");
				this.postAnalysisItem(parameters);
			} else {
				parameters.setItemType("POCP");
				parameters.setCostElementID(rotCEID);
				parameters.setRowMarkID(0l);
				pocpb20 = BigDecimal.ZERO;
				parameters.setItemTypeMoney(BigDecimal.ZERO);
				parameters.setDiffExpenses("B");
				this.postAnalysisItem(parameters);
				parameters.setItemType("POCL");
				parameters.setCostElementID(rotCEID);
				parameters.setRowMarkID(0l);
				poclv20 = BigDecimal.ZERO;
				parameters.setItemTypeMoney(BigDecimal.ZERO);
				parameters.setDiffExpenses("A");
				this.postAnalysisItem(parameters);
			}
			parameters.setItemType("POCL");
			parameters.setCostElementID(rotCEID);
			parameters.setRowMarkID(0l);
			// POCL B is set so that it equals minus ProfitOrLoss after the prior A balance; e.g.
			// ProfitOrLoss -30 and a prior POCL A of 5 give 30 - 5 = 25.
			BigDecimal poclvSub = subtract.negate().subtract(poclv);
			parameters.setItemTypeMoney(subtract.negate().subtract(poclv));
			parameters.setDiffExpenses("B");
			this.postAnalysisItem(parameters);
			
			parameters.setItemType("POCR");
			parameters.setCostElementID(rotCEID);
			parameters.setRowMarkID(0l);
			// POCR is carried income minus actual cost.
			parameters.setItemTypeMoney(rincome.subtract(amount));
			parameters.setDiffExpenses("_");
			this.postAnalysisItem(parameters);
			
			// The period profit is the negated change of the combined POCL and POCP balances: the
			// new targets and current figures minus all prior balances.
			BigDecimal subtract5252553 = poclvSub.add(poclv20).add(pocpb20).add(pocpv20).subtract(poclb)
					.subtract(poclv).subtract(pocpb).subtract(pocpv);
			
			rstInterFace.setProfitOrLossPeriod(subtract5252553.negate());
			
			// LossedReservePeriod is derived so that the period figures for income, cost, profit
			// and reserve balance.
			rstInterFace.setLossedReservePeriod(
					rstInterFace.getIncomeCarriedPeriod().subtract(rstInterFace.getCarryoverCostPeriod())
							.subtract(rstInterFace.getProfitOrLossPeriod()));
		} else {
			// Profit case: no reserve is kept. The same balance logic runs with POCL and POCP in
			// swapped roles, and POCR gets a zero target.
			rstInterFace.setLossedReserve(BigDecimal.ZERO);
			BigDecimal subtract = rstInterFace.getIncomeCarried().subtract(rstInterFace.getCarryoverCost())
					.subtract(rstInterFace.getLossedReserve());
			rstInterFace.setProfitOrLoss(subtract);
			
			BigDecimal poclb = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCL", fiscalYear,
					"B", currencyID, false);
			BigDecimal poclv = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCL", fiscalYear,
					"A", currencyID, false);
			BigDecimal pocpb = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCP", fiscalYear,
					"B", currencyID, false);
			BigDecimal pocpv = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCP", fiscalYear,
					"A", currencyID, false);
			BigDecimal poclb20 = getAnalysisCostByElement(wbsElementID, rotCEID, 0l,
					"POCL", fiscalYear, "B", currencyID, true);
			BigDecimal poclv20 = getAnalysisCostByElement(wbsElementID, rotCEID, 0l,
					"POCL", fiscalYear, "A", currencyID, true);
			getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCP", fiscalYear,
					"B", currencyID, true);
			BigDecimal pocpv20 = getAnalysisCostByElement(wbsElementID, rotCEID, 0l,
					"POCP", fiscalYear, "A", currencyID, true);
			if (poclv.add(poclb).compareTo(BigDecimal.ZERO) != 0) {
				parameters.setItemType("POCL");
				parameters.setCostElementID(rotCEID);
				parameters.setRowMarkID(0l);
				poclv20 = poclb.negate();// 将B转A
				parameters.setItemTypeMoney(poclb.negate());
				parameters.setDiffExpenses("A");
				this.postAnalysisItem(parameters);
			} else {
				parameters.setItemType("POCL");
				parameters.setCostElementID(rotCEID);
				parameters.setRowMarkID(0l);
				poclb20 = BigDecimal.ZERO;
				parameters.setItemTypeMoney(BigDecimal.ZERO);
				parameters.setDiffExpenses("B");
				this.postAnalysisItem(parameters);
				parameters.setItemType("POCP");
				parameters.setCostElementID(rotCEID);
				parameters.setRowMarkID(0l);
				pocpv20 = BigDecimal.ZERO;
				parameters.setItemTypeMoney(BigDecimal.ZERO);
				parameters.setDiffExpenses("A");
				this.postAnalysisItem(parameters);
			}
			parameters.setItemType("POCP");
			parameters.setCostElementID(rotCEID);
			parameters.setRowMarkID(0l);
			BigDecimal pocpvSub = subtract.negate().subtract(pocpv);
			parameters.setItemTypeMoney(subtract.negate().subtract(pocpv));
			parameters.setDiffExpenses("B");
			this.postAnalysisItem(parameters);
			
			parameters.setItemType("POCR");
			parameters.setItemTypeMoney(BigDecimal.ZERO);
			parameters.setDiffExpenses("_");
			this.postAnalysisItem(parameters);
			
			BigDecimal subtract5252553 = poclb20.add(poclv20).add(pocpvSub).add(pocpv20).subtract(poclb)
					.subtract(poclv).subtract(pocpb).subtract(pocpv);
			
			rstInterFace.setProfitOrLossPeriod(subtract5252553.negate());
			
			rstInterFace.setLossedReservePeriod(
					rstInterFace.getIncomeCarriedPeriod().subtract(rstInterFace.getCarryoverCostPeriod())
							.subtract(rstInterFace.getProfitOrLossPeriod()));
		}
		// The second reserve pair mirrors the first.
		rstInterFace.setLossedReserveTwo(rstInterFace.getLossedReserve());
		rstInterFace.setLossedReserveTwoPeriod(rstInterFace.getLossedReservePeriod());
		
		CO_ResultAnalysisVoucher analysisVoucherBill = analysisVoucherDtl.getAnalysisVoucher();
		if (isMainForm) {
			if (analysisVoucherBill != null) {
				analysisVoucherBill.setResultAnalysisCategory("E");
				save(analysisVoucherBill);
				MessageFacade.push("CO_RESULTANALYSIS014");
			}
			if (analysisVoucherBill == null) {
				MessageFacade.push("CO_RESULTANALYSIS013");
			}
		}
	}

	/*
	 * 工作量完工百分比法（7）
	 */
	private void resultAnalysisCalculate07(Long projectID, Long wbsElementID, Long resultAnalysisKeyID,
			BigDecimal no, BigDecimal amount1, BigDecimal amount, CO_ResultAnalysisRstInterFace rstInterFace,
			boolean isMainForm, boolean isPA, String resultAnalysisMethod) throws Throwable {
		
		// Receives plan cost as no, plan income as amount1 and actual cost as amount, with the
		// pending flag as isPA. The category starts at E and switches to L for code 07, the only
		// code executeResultAnalysis dispatches here.
		rstInterFace.setResultAnalysisCategory("E");
		rstInterFace.setProfitIdentifier("Q");
		BigDecimal poc = BigDecimal.ZERO;
		if (no.compareTo(BigDecimal.ZERO) != 0) {
			poc = amount.multiply(Constant4CO.BigDecimal_100).divide(no, 6, RoundingMode.HALF_UP);
		}
		
		BigDecimal actualCostBk = amount;
		// For 07, POC comes from the project schedule (100 with isPA), and amount becomes the cost
		// to carry over: plan cost * POC / 100. E.g. plan cost 200 at schedule 30 gives 60, while
		// the real actual cost stays in actualCostBk.
		if (resultAnalysisMethod.equalsIgnoreCase("07")) {
			rstInterFace.setResultAnalysisCategory("L");
			poc = this.computeScheduleRatio(projectID, wbsElementID, no);
			if (isPA) {
				poc = Constant4CO.BigDecimal_100;
			}
			
			amount = no.multiply(poc).divide(Constant4CO.BigDecimal_100, 6, RoundingMode.HALF_UP);
			
		}

		// Carried income uses the same POC, e.g. plan income 150 at 30 gives 45.
		BigDecimal rincome = amount1.multiply(poc).divide(Constant4CO.BigDecimal_100, 6, RoundingMode.HALF_UP);
		BigDecimal rincomeBk = rincome;

		BigDecimal pocIncome = BigDecimal.ZERO, unpocIncome = BigDecimal.ZERO;
		// 做表外、POCS分录
		if (this.actualIncome.compareTo(rincomeBk) < 0) {
			pocIncome = rincome.subtract(this.actualIncome);
		} else if (this.actualIncome.compareTo(rincomeBk) > 0) {
			unpocIncome = this.actualIncome.subtract(rincome); // 未表外客户收入
		}
		
		// 计划对象成本，计划收入不区分计划类型
		Long rotCEID = ECO_ResultAnalysisVersion.loader(getMidContext()).ControllingAreaID(controllingAreaID)
				.OID(resultAnalysisVersionID).load().getTecRACostElementID();
		NewResultAnalysisVoucher analysisVoucherDtl = new NewResultAnalysisVoucher(getMidContext());
		Long currencyID = rstInterFace.getCurrencyID();
		Parameters parameters = new Parameters("PLCV", wbsElementID, rotCEID, 0l,
				resultAnalysisMethod, currencyID, no, "_", analysisVoucherDtl);
		// pcv and prv are the PLCV and PLRV balances before this period, and they decide the POCP
		// case further down.
		BigDecimal pcv = this.postAnalysisItem(parameters);

		// 计划收入
		parameters.setItemType("PLRV");
		parameters.setItemTypeMoney(amount1.negate());// 收入成本相反
		BigDecimal prv = this.postAnalysisItem(parameters);

		Iterator<Long> iterator = actualCostByElement.keySet().iterator();
		BigDecimal cosrTotal = BigDecimal.ZERO;
		BigDecimal wipDifference = BigDecimal.ZERO;
		BigDecimal toWipTotal = BigDecimal.ZERO;
		BigDecimal wipUseTotal = BigDecimal.ZERO;
		// 按进度结转的成本超出实际成本的部分
		BigDecimal subCost = amount.subtract(actualCostBk).compareTo(BigDecimal.ZERO) > 0
				? amount.subtract(actualCostBk)
				: BigDecimal.ZERO;
		boolean access = false;

		while (iterator.hasNext()) {
			// 成本收益成本要素
			access = true;
			Long value = iterator.next();
			Long incomeCostElementID = this.getWipAssignCostElementValue(value, controllingAreaID,
					this.resultAnalysisVersionID, resultAnalysisKeyID, "K",
					"CostIncomeCostElementID");
			if (incomeCostElementID.equals(0l)) {
				continue;
			}
			// 实际成本
			BigDecimal toWipNegate = actualCostByElement.get(value);
			if (resultAnalysisMethod.equalsIgnoreCase("07")) {
				BigDecimal toWip = toWipNegate.negate();
				// 在建工程
				Long wipCostElementID = this.getWipAssignCostElementValue(value, controllingAreaID,
						this.resultAnalysisVersionID, resultAnalysisKeyID, "K", "WIPCostElementID");
				parameters.setItemType("WIPR");
				parameters.setCostElementID(wipCostElementID);
				parameters.setRowMarkID(value);
				parameters.setItemTypeMoney(toWip);
				parameters.setDiffExpenses("B");
				BigDecimal wip = this.postAnalysisItem(parameters);
				toWipTotal = toWipTotal.add(wip);
				// wipDifference is actual minus carried cost for the whole object, not per row
				// mark.
				wipDifference = actualCostBk.subtract(amount);
				BigDecimal actualCost1;
				// 结转成本大于实际成本时全额使用，否则按比例扣减
				if (amount.compareTo(actualCostBk) > 0) {
					actualCost1 = toWipNegate;
				} else {
					actualCost1 = toWipNegate.subtract(
							toWipNegate.multiply(wipDifference).divide(actualCostBk, 6, RoundingMode.HALF_UP));
					toWipNegate = actualCost1;
				}
				// 本期在建工程使用
				parameters.setCostElementID(
						this.getWipAssignCostElementValue(value, this.controllingAreaID, this.resultAnalysisVersionID,
								resultAnalysisKeyID, "K", "WIPUseCostElementID"));
				parameters.setItemTypeMoney(actualCost1);
				parameters.setDiffExpenses("V");
				wip = this.postAnalysisItem(parameters);
				wipUseTotal = wipUseTotal.add(wip);
				// 未实现成本储备
				Long reKeyID = this.getWipAssignCostElementValue(value, controllingAreaID, resultAnalysisVersionID,
						resultAnalysisKeyID, "K", "ReserveCostElementID");
				// Row marks from computeReserveShare receive subCost in proportion to their
				// reserve. E.g. reserve 30 of a total of 60 with subCost 10 gives 5, which is
				// added to the COSR amount and posted as RUCR with flag B.
				BigDecimal reserveCost = reserveByRowMark.get(value);
				if (reserveCost != null) {
					reserveCost = reserveCost.multiply(subCost).divide(totalReserve, 6, RoundingMode.HALF_UP);
					toWipNegate = toWipNegate.add(reserveCost);
					parameters.setItemType("RUCR");
					parameters.setCostElementID(reKeyID);
					parameters.setItemTypeMoney(reserveCost);
					parameters.setDiffExpenses("B");
					this.postAnalysisItem(parameters);
				}
			}
			
			// COSR takes the row's amount after the WIP-use scaling and the reserve share.
			// cosrTotal sums the prior COSR balances for CarryoverCostPeriod.
			parameters.setItemType("COSR");
			parameters.setCostElementID(incomeCostElementID);
			parameters.setRowMarkID(value);
			parameters.setItemTypeMoney(toWipNegate);
			parameters.setDiffExpenses("_");
			cosrTotal = cosrTotal.add(this.postAnalysisItem(parameters));
		}
		
		// Without any row mark, COSR and both WIPR lines get a zero target, matched per WBS
		// element only. Their prior balances feed the totals used below.
		if (!access) {
			parameters.setItemType("COSR");
			parameters.setItemTypeMoney(BigDecimal.ZERO);
			cosrTotal = this.postAnalysisItemWithDiff(parameters, true);
			
			// 实际对象成本和在建工程相冲销
			parameters.setItemType("WIPR");
			parameters.setDiffExpenses("B");
			toWipTotal = this.postAnalysisItemWithDiff(parameters, true);
			
			// 实际在建工程贷 在建工程借
			parameters.setItemType("WIPR");
			parameters.setDiffExpenses("V");
			wipUseTotal = this.postAnalysisItemWithDiff(parameters, true);

		}
		
		// 已实现但未核算的收入成本收益
		ECO_WIPAssignCostEle ecoWipAssignCostEle = ECO_WIPAssignCostEle.loader(getMidContext())
				.ControllingAreaID(controllingAreaID).ResultAnalysisVersionID(this.resultAnalysisVersionID)
				.ResultAnalysisKeyID(resultAnalysisKeyID).CostType("E").load();
		
		Long wipRowMarkID = ecoWipAssignCostEle.getWIPRowMarkID();
		Long costIncomeCostElementID = ecoWipAssignCostEle.getCostIncomeCostElementID();
		
		parameters.setItemType("VLRV");
		parameters.setCostElementID(costIncomeCostElementID);
		parameters.setRowMarkID(wipRowMarkID);
		parameters.setItemTypeMoney(rincome.negate());
		parameters.setDiffExpenses("_");
		// Parameters still hold the VLRV element and row mark until VLCO resets them to the object
		// element and row mark 0, which the following object lines share.
		BigDecimal vlrv = this.postAnalysisItem(parameters);
		
		parameters.setItemType("VLCO");
		parameters.setCostElementID(rotCEID);
		parameters.setRowMarkID(0l);
		// VLCO posts the real actual cost, not the carried amount.
		parameters.setItemTypeMoney(actualCostBk);
		BigDecimal vlco = this.postAnalysisItem(parameters);
		
		parameters.setItemType("CLRV");
		parameters.setItemTypeMoney(rincomeBk.negate());
		this.postAnalysisItem(parameters);
		
		parameters.setItemType("POCI");
		parameters.setItemTypeMoney(pocIncome.negate());
		BigDecimal poci = this.postAnalysisItem(parameters);
		
		parameters.setItemType("POCS");
		parameters.setItemTypeMoney(unpocIncome);
		BigDecimal pocs = this.postAnalysisItem(parameters);
		
		BigDecimal poclPosted = BigDecimal.ZERO;
		BigDecimal lossReserve = BigDecimal.ZERO;
		BigDecimal poclBalance = BigDecimal.ZERO;
		BigDecimal lossReserveUsed = BigDecimal.ZERO;
		BigDecimal pocrPosted;
		// Loss case, when plan cost is above plan income. The full loss no - amount1 goes to POCL
		// B, and carried income minus carried cost goes to POCR; e.g. 200 - 150 = 50, and 45 - 60
		// = -15.
		if (no.compareTo(amount1) > 0) {
			// 计划成本大于计划收入，计提损失储备
			lossReserve = no.subtract(amount1);
			if (lossReserve.compareTo(BigDecimal.ZERO) > 0) {
				parameters.setItemType("POCL");
				parameters.setItemTypeMoney(lossReserve);
				parameters.setDiffExpenses("B");
				poclPosted = this.postAnalysisItem(parameters);
			}
			lossReserveUsed = rincome.subtract(amount);
			parameters.setItemType("POCR");
			parameters.setItemTypeMoney(lossReserveUsed);
			parameters.setDiffExpenses("_");
			pocrPosted = this.postAnalysisItem(parameters);
			// POCP A is posted only when the prior PLCV balance is below the negated prior PLRV
			// balance and isPA is false. Otherwise an existing prior POCP B balance gets a zero
			// target.
			if (pcv.compareTo(prv.negate()) < 0 && !isPA) {
				BigDecimal pocpMoney = rincomeBk.add(lossReserveUsed);
				parameters.setItemType("POCP");
				parameters.setItemTypeMoney(pocpMoney);
				parameters.setDiffExpenses("A");
				this.postAnalysisItem(parameters);
			} else if (getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCP", fiscalYear, "B", currencyID,
					false).abs().compareTo(BigDecimal.ZERO) > 0) {
				parameters.setItemType("POCP");
				parameters.setItemTypeMoney(BigDecimal.ZERO);
				parameters.setDiffExpenses("B");
				this.postAnalysisItem(parameters);
			}
		} else {
			// No loss: a POCL A line of opposite sign reverses the prior POCL B balance, and POCR
			// gets a zero target.
			poclBalance = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCL", fiscalYear, "B",
					currencyID, false);
			parameters.setItemType("POCL");
			parameters.setItemTypeMoney(poclBalance.negate());
			parameters.setDiffExpenses("A");
			this.postAnalysisItem(parameters);
			parameters.setItemType("POCR");
			parameters.setItemTypeMoney(BigDecimal.ZERO);
			parameters.setDiffExpenses("_");
			pocrPosted = this.postAnalysisItem(parameters);
			// POCP B takes carried cost minus carried income when the prior plan cost balance
			// exceeds the negated prior plan income balance, or for code 03 when carried income
			// exceeds carried cost.
			if (pcv.compareTo(prv.negate()) > 0
					|| rincomeBk.compareTo(amount) > 0 && resultAnalysisMethod.equalsIgnoreCase("03")) {
				BigDecimal pocpMoney = rincomeBk.negate().add(amount);
				parameters.setItemType("POCP");
				parameters.setItemTypeMoney(pocpMoney);
				parameters.setDiffExpenses("B");
				this.postAnalysisItem(parameters);
			}
		}
		BigDecimal clco = BigDecimal.ZERO;
		// CLCO with the carried amount is posted only for 07. clco keeps its prior balance for the
		// reserve period below.
		if ("07".equalsIgnoreCase(resultAnalysisMethod)) {
			parameters.setItemType("CLCO");
			parameters.setItemTypeMoney(amount);
			parameters.setDiffExpenses("_");
			clco = this.postAnalysisItem(parameters);
		}
		// The period reserve is target minus prior balance for POCL and for POCR. E.g. a loss of
		// 50 with prior POCL 40, and a used part of -15 with prior POCR -10, give 10 + (-5) = 5.
		BigDecimal lossReservePeriod = lossReserve.subtract(poclPosted).add(lossReserveUsed.subtract(pocrPosted));
		rstInterFace.setLossedReserve(lossReserve.add(lossReserveUsed));
		rstInterFace.setLossedReservePeriod(lossReservePeriod);
		rstInterFace.setLossedReserveTwo(lossReserve.add(lossReserveUsed));
		rstInterFace.setLossedReserveTwoPeriod(lossReservePeriod);
		// A prior POCL B balance found in the no-loss branch becomes the target of one more POCL B
		// line and overrides the reserve fields. The cumulative reserve becomes 0, and the period
		// figure is the used part minus the posted balance, or with isPA the period reserve minus
		// it.
		if (poclBalance.abs().compareTo(BigDecimal.ZERO) > 0) {
			lossReserve = poclBalance;
			lossReserveUsed = rincome.subtract(amount);
			parameters.setItemType("POCL");
			parameters.setItemTypeMoney(lossReserve);
			parameters.setDiffExpenses("B");
			BigDecimal poclReversal = this.postAnalysisItem(parameters);
			BigDecimal lossPeriod = lossReserveUsed.subtract(poclReversal);
			if (isPA) {
				lossPeriod = rstInterFace.getLossedReservePeriod().subtract(poclReversal);
			}
			rstInterFace.setLossedReserve(BigDecimal.ZERO);
			rstInterFace.setLossedReservePeriod(lossPeriod);
			rstInterFace.setLossedReserveTwo(BigDecimal.ZERO);
			rstInterFace.setLossedReservePeriod(lossPeriod);
			rstInterFace.setLossedReserveTwoPeriod(lossPeriod);
		}
		// With isPA, the prior POCP A and POCL B balances become the targets of one more POCP A
		// line and one more POCL B line.
		if (isPA) {
			BigDecimal pocpBalance = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCP", fiscalYear, "A",
					currencyID, false);
			parameters.setItemType("POCP");
			parameters.setItemTypeMoney(pocpBalance);
			parameters.setDiffExpenses("A");
			this.postAnalysisItem(parameters);
			BigDecimal poclBalanceB = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCL", fiscalYear, "B",
					currencyID, false);
			parameters.setItemType("POCL");
			parameters.setItemTypeMoney(poclBalanceB);
			parameters.setDiffExpenses("B");
			this.postAnalysisItem(parameters);
		}
		rstInterFace.setLossedReserveUse(lossReserve);
		rstInterFace.setLossedReserveUsed(lossReserveUsed);
		rstInterFace.setResultAnalysisMethod(resultAnalysisMethod);
		rstInterFace.setIncomeCarried(rincome);
		// Each period figure subtracts the prior balance of its matching line: VLRV, negated, for
		// income, and the summed COSR balances for cost.
		rstInterFace.setIncomeCarriedPeriod(rincome.subtract(vlrv.negate()));
		rstInterFace.setCarryoverCost(amount);
		rstInterFace.setCarryoverCostPeriod(amount.subtract(cosrTotal));
		BigDecimal planProfitMoney = amount1.subtract(no);
		BigDecimal planProfit = BigDecimal.ZERO;
		rstInterFace.setPOCPercent(poc);
		// The plan profit percentage is computed but reported only for codes other than 07 and
		// without isPA; otherwise it is zero.
		if (no.compareTo(BigDecimal.ZERO) != 0) {
			planProfit = Constant4CO.BigDecimal_100.multiply(planProfitMoney).divide(no, 6, RoundingMode.HALF_UP);
		}
		if (!isPA && !"07".equalsIgnoreCase(resultAnalysisMethod)) {
			rstInterFace.setPlanProfit(planProfit);
		} else {
			rstInterFace.setPlanProfit(BigDecimal.ZERO);
		}
		rstInterFace.setOffBookIncome(pocIncome);
		rstInterFace.setOffBookIncomePeriod(pocIncome.subtract(poci.negate()));
		rstInterFace.setIncomeRemain(unpocIncome);
		rstInterFace.setIncomeRemainPeriod(unpocIncome.subtract(pocs));
		rstInterFace.setProfitOrLoss(rstInterFace.getIncomeCarried().subtract(rstInterFace.getCarryoverCost())
				.subtract(rstInterFace.getLossedReserve()));
		rstInterFace.setProfitOrLossPeriod(rstInterFace.getIncomeCarriedPeriod()
				.subtract(rstInterFace.getCarryoverCostPeriod()).subtract(rstInterFace.getLossedReservePeriod()));
		
		// If actual cost exceeds the carried cost, the excess is WIP. Otherwise the shortfall is
		// reported as unrealized cost reserve, and for 07 its period value combines the prior
		// CLCO, VLCO and WIPR balances.
		if (actualCostBk.subtract(amount).compareTo(BigDecimal.ZERO) > 0) {// 期间发生：实际在建工程
			rstInterFace.setWIPMoney(wipDifference);
			rstInterFace.setWIPMoneyPeriod(actualCostBk.subtract(amount));
		} else {// 未实现成本储备作用
			rstInterFace.setUnRealizeCostReserve(wipDifference.negate());
			rstInterFace.setUnRealizeCostReserveUse(wipDifference.negate());
			if (resultAnalysisMethod.equalsIgnoreCase("07")) {
				BigDecimal wipMoneyPeriod = toWipTotal.add(wipUseTotal);
				BigDecimal wipMoney = actualCostBk.subtract(vlco);
				BigDecimal payPOC = amount.subtract(clco);
				rstInterFace.setUnRealizeCostReservePeriod(payPOC.subtract(wipMoney).add(wipMoneyPeriod));
				rstInterFace.setUnRealizeCostReserveUse(payPOC.subtract(wipMoney).add(wipMoneyPeriod));
				rstInterFace.setWIPMoneyPeriod(wipMoneyPeriod);
			}
		}
		
		CO_ResultAnalysisVoucher analysisVoucherBill = analysisVoucherDtl.getAnalysisVoucher();
		if (isMainForm) {
			if (analysisVoucherBill != null) {
				analysisVoucherBill.setResultAnalysisCategory("E");
				save(analysisVoucherBill);
				MessageFacade.push("CO_RESULTANALYSIS014");
			}
			if (analysisVoucherBill == null) {
				MessageFacade.push("CO_RESULTANALYSIS013");
			}
		}
	}

	/**
	 * 工作量完工百分比法（7）
	 */
	public void resultAnalysisCalculate07_new(Long projectID, Long wbsElementID, Long resultAnalysisKeyID,
			BigDecimal amount, BigDecimal amount1, BigDecimal amount2, CO_ResultAnalysisRstInterFace rstInterFace,
			boolean isMainForm, boolean isPA, String resultAnalysisMethod) throws Throwable {
		// Public variant, not called from executeResultAnalysis. amount is posted as PLCV, amount1
		// as PLRV and amount2 as VLCO, and POC always comes from the project schedule (100 with
		// isPA).
		BigDecimal poc = this.computeScheduleRatio(projectID, wbsElementID, amount);// 计算应计收入的百分比
		if (isPA) {
			poc = Constant4CO.BigDecimal_100;
		}
		rstInterFace.setPOCPercent(poc);
		rstInterFace.setResultAnalysisCategory("L");
		rstInterFace.setProfitIdentifier("Q");
		rstInterFace.setResultAnalysisMethod(resultAnalysisMethod);
		rstInterFace.setPlanProfit(BigDecimal.ZERO);

		// 计划对象成本，计划收入不区分计划类型
		Long rotCEID = ECO_ResultAnalysisVersion.loader(getMidContext()).ControllingAreaID(controllingAreaID)
				.OID(resultAnalysisVersionID).load().getTecRACostElementID();
		NewResultAnalysisVoucher analysisVoucherDtl = new NewResultAnalysisVoucher(getMidContext());
		Long currencyID = rstInterFace.getCurrencyID();
		Parameters parameters = new Parameters("PLCV", wbsElementID, rotCEID, 0l,
				resultAnalysisMethod, currencyID, amount, "_", analysisVoucherDtl);
		this.postAnalysisItem(parameters);
		// 计划收入
		parameters.setItemType("PLRV");
		parameters.setItemTypeMoney(amount1.negate());// 收入成本相反
		this.postAnalysisItem(parameters);
		// 实际对象成本
		parameters.setItemType("VLCO");
		parameters.setItemTypeMoney(amount2);
		this.postAnalysisItem(parameters);
		// CLCO 本期实际对象成本发生 = 计划对象成本 * POC / 100
		BigDecimal cc = amount.multiply(poc).divide(Constant4CO.BigDecimal_100, 6, RoundingMode.HALF_UP);
		parameters.setItemType("CLCO");
		parameters.setItemTypeMoney(cc);
		parameters.setDiffExpenses("_");
		// CarryoverCostPeriod is cc minus the CLCO balance before this period; e.g. plan cost 200
		// at POC 30 gives cc 60, and a prior balance of 45 leaves 15.
		rstInterFace.setCarryoverCost(cc);
		rstInterFace.setCarryoverCostPeriod(cc.subtract(this.postAnalysisItem(parameters)));
		// 本期在建工程分录要用到的参数
		Iterator<Long> iterator = actualCostByElement.keySet().iterator();

		BigDecimal wipDifference = BigDecimal.ZERO;
		BigDecimal toWipTotal = BigDecimal.ZERO;
		BigDecimal wipUseTotal = BigDecimal.ZERO;
		// Carried cost above actual cost, or 0 when there is none; it feeds the RUCR reserve split
		// below.
		BigDecimal subCost = cc.subtract(amount2).compareTo(BigDecimal.ZERO) > 0 ? cc.subtract(amount2)
				: BigDecimal.ZERO;
		boolean access = false;
		while (iterator.hasNext()) {
			// 成本收益成本要素
			access = true;
			Long value = iterator.next();
			Long incomeCostElementID = this.getWipAssignCostElementValue(value, controllingAreaID,
					resultAnalysisVersionID, resultAnalysisKeyID, "K",
					"CostIncomeCostElementID");
			if (incomeCostElementID.equals(0l)) {
				continue;
			}

			// 实际成本
			BigDecimal toWipNegate = actualCostByElement.get(value);
			BigDecimal toWip = toWipNegate.negate();
			Long wipCostElementID = this.getWipAssignCostElementValue(value, controllingAreaID,
					this.resultAnalysisVersionID, resultAnalysisKeyID, "K", "WIPCostElementID");
			parameters.setItemType("WIPR");
			parameters.setCostElementID(wipCostElementID);
			parameters.setRowMarkID(value);
			parameters.setItemTypeMoney(toWip);
			parameters.setDiffExpenses("B");
			BigDecimal wip = this.postAnalysisItem(parameters);
			toWipTotal = toWipTotal.add(wip);
			wipDifference = amount2.subtract(cc);
			BigDecimal actualCost;
			// Same scaling as in resultAnalysisCalculate07: when cc does not exceed amount2, the
			// row's WIP use shrinks by its share of amount2 - cc.
			if (cc.compareTo(amount2) > 0) {
				actualCost = toWipNegate;
			} else {
				actualCost = toWipNegate
						.subtract(toWipNegate.multiply(wipDifference).divide(amount2, 6, RoundingMode.HALF_UP));
				toWipNegate = actualCost;
			}
			parameters.setCostElementID(
					this.getWipAssignCostElementValue(value, this.controllingAreaID, this.resultAnalysisVersionID,
							resultAnalysisKeyID, "K", "WIPUseCostElementID"));
			parameters.setItemTypeMoney(actualCost);
			parameters.setDiffExpenses("V");
			wip = this.postAnalysisItem(parameters);
			wipUseTotal = wipUseTotal.add(wip);
			Long reKeyID = this.getWipAssignCostElementValue(value, controllingAreaID, resultAnalysisVersionID,
					resultAnalysisKeyID, "K", "ReserveCostElementID");
			BigDecimal reserveCosts = reserveByRowMark.get(value);
			if (reserveCosts != null) {
				reserveCosts = reserveCosts.multiply(subCost).divide(totalReserve, 6, RoundingMode.HALF_UP);
				toWipNegate.add(reserveCosts);
				// 未实现成本储备科目金额
				parameters.setItemType("RUCR");
				parameters.setCostElementID(reKeyID);
				parameters.setItemTypeMoney(reserveCosts);
				parameters.setDiffExpenses("B");
				this.postAnalysisItem(parameters);
			}
			// COSR takes the row's raw actual cost again, so the scaling and the reserve share
			// above affect only the WIPR and RUCR lines.
			actualCost = actualCostByElement.get(value);
			parameters.setItemType("COSR");
			parameters.setCostElementID(incomeCostElementID);
			parameters.setRowMarkID(value);
			parameters.setItemTypeMoney(actualCost);
			parameters.setDiffExpenses("_");
			this.postAnalysisItem(parameters);
		}
		if (!access) {
			parameters.setItemType("COSR");
			parameters.setItemTypeMoney(BigDecimal.ZERO);
			this.postAnalysisItemWithDiff(parameters, false);
			// 实际对象成本和在建工程相冲销
			parameters.setItemType("WIPR");
			parameters.setDiffExpenses("B");
			this.postAnalysisItemWithDiff(parameters, true);
			// 实际在建工程贷 在建工程借
			parameters.setItemType("WIPR");
			parameters.setDiffExpenses("V");
			this.postAnalysisItemWithDiff(parameters, true);

		}
		// CLRV = 计划收入 * POC / 100
		BigDecimal rincome = amount1.multiply(poc).divide(Constant4CO.BigDecimal_100, 6, RoundingMode.HALF_UP);
		parameters.setItemType("CLRV");
		parameters.setCostElementID(rotCEID);
		parameters.setRowMarkID(0l);
		parameters.setItemTypeMoney(rincome.negate());
		this.postAnalysisItem(parameters);

		// 未表外客户收入处理
		BigDecimal noIncome = BigDecimal.ZERO;
		BigDecimal inPOCS = BigDecimal.ZERO;
		// POCI and POCS split the gap between actual and carried income, as in method 03.
		if (this.actualIncome.compareTo(rincome) < 0) {
			noIncome = rincome.subtract(this.actualIncome);
		} else if (this.actualIncome.compareTo(rincome) > 0) {
			inPOCS = this.actualIncome.subtract(rincome);
		}
		// POCI 累计实际收入小于累计POC收入的部分
		parameters.setItemType("POCI");
		parameters.setItemTypeMoney(noIncome.negate());
		rstInterFace.setOffBookIncome(noIncome);
		BigDecimal pocIncomePeriod = this.postAnalysisItem(parameters);
		rstInterFace.setOffBookIncomePeriod(noIncome.subtract(pocIncomePeriod));
		// POCS 累计实际收入大于累计POC收入的部分
		parameters.setItemType("POCS");
		parameters.setItemTypeMoney(inPOCS);
		rstInterFace.setIncomeRemain(inPOCS);
		BigDecimal pocsPeriod = this.postAnalysisItem(parameters);
		rstInterFace.setIncomeRemainPeriod(inPOCS.subtract(pocsPeriod));
		// VLRV 已实现但尚未核算的收入成本收益
		ECO_WIPAssignCostEle ecoWipAssignCostEle = ECO_WIPAssignCostEle.loader(getMidContext())
				.ControllingAreaID(controllingAreaID).ResultAnalysisVersionID(resultAnalysisVersionID)
				.ResultAnalysisKeyID(resultAnalysisKeyID).CostType("E").load();
		Long wipRowMarkID = ecoWipAssignCostEle.getWIPRowMarkID();
		Long costIncomeCostElementID = ecoWipAssignCostEle.getCostIncomeCostElementID();
		parameters.setItemType("VLRV");
		parameters.setCostElementID(costIncomeCostElementID);
		parameters.setRowMarkID(wipRowMarkID);
		parameters.setItemTypeMoney(rincome.negate());
		parameters.setDiffExpenses("_");
		rstInterFace.setIncomeCarried(rincome);
		BigDecimal incomeCarriedPeriod = this.postAnalysisItem(parameters).negate();
		rstInterFace.setIncomeCarriedPeriod(rincome.subtract(incomeCarriedPeriod));

		// The loss reserve is (amount - amount1) * (1 - POC/100), and POCR is carried income minus
		// actual cost amount2. No POCL or POCP lines are posted in this method.
		if (amount1.compareTo(amount) < 0) {
			rstInterFace.setLossedReserve(amount.subtract(amount1).multiply(BigDecimal.ONE.subtract(poc
					.divide(Constant4CO.BigDecimal_100, 6, RoundingMode.HALF_UP))));
			rstInterFace.setProfitOrLoss(rstInterFace.getIncomeCarried().subtract(rstInterFace.getCarryoverCost())
					.subtract(rstInterFace.getLossedReserve()));
			parameters.setItemType("POCR");
			parameters.setCostElementID(rotCEID);
			parameters.setRowMarkID(0l);
			parameters.setItemTypeMoney(rincome.subtract(amount2));
			parameters.setDiffExpenses("_");
			this.postAnalysisItem(parameters);
		} else {
			rstInterFace.setLossedReserve(BigDecimal.ZERO);
			rstInterFace.setProfitOrLoss(rstInterFace.getIncomeCarried().subtract(rstInterFace.getCarryoverCost())
					.subtract(rstInterFace.getLossedReserve()));
			parameters.setItemType("POCR");
			parameters.setItemTypeMoney(BigDecimal.ZERO);
			parameters.setDiffExpenses("_");
			this.postAnalysisItem(parameters);
		}
		rstInterFace.setLossedReserveTwo(rstInterFace.getLossedReserve());
		rstInterFace.setLossedReserveTwoPeriod(rstInterFace.getLossedReservePeriod());
		// 实际成本大于结转成本时记在建工程，否则记未实现成本储备
		if (amount2.subtract(cc).compareTo(BigDecimal.ZERO) > 0) {
			rstInterFace.setWIPMoney(wipDifference);
			rstInterFace.setWIPMoneyPeriod(amount2.subtract(cc));
		} else {
			rstInterFace.setUnRealizeCostReserve(wipDifference.negate());
			rstInterFace.setUnRealizeCostReserveUse(wipDifference.negate());
		}

		CO_ResultAnalysisVoucher analysisVoucherBill = analysisVoucherDtl.getAnalysisVoucher();
		if (isMainForm) {
			if (analysisVoucherBill != null) {
				analysisVoucherBill.setResultAnalysisCategory("E");
				save(analysisVoucherBill);// 调用CO单据保存服务
				MessageFacade.push("CO_RESULTANALYSIS014");
			}
			if (analysisVoucherBill == null) {
				MessageFacade.push("CO_RESULTANALYSIS013");
			}
		}
	}

	/**
	 * 工作量完工百分比法（固定价格按工作量8）
	 */
	public void resultAnalysisCalculate08(Long projectID, Long wbsElementID, Long resultAnalysisKeyID,
			BigDecimal amount, BigDecimal amount1, BigDecimal amount2, CO_ResultAnalysisRstInterFace rstInterFace,
			boolean isMainForm, boolean isPA, String resultAnalysisMethod) throws Throwable {
		// The category is set to E and then to L, so the result keeps L. POC comes from the
		// schedule (100 with isPA), and cc = amount * POC / 100 is the carried cost.
		rstInterFace.setResultAnalysisCategory("E");
		rstInterFace.setProfitIdentifier("Q");
		rstInterFace.setResultAnalysisCategory("L");
		BigDecimal poc = this.computeScheduleRatio(projectID, wbsElementID, amount);// 计算应计收入的百分比
		if (isPA) {
			poc = Constant4CO.BigDecimal_100;
		}
		BigDecimal cc = amount.multiply(poc).divide(Constant4CO.BigDecimal_100, 6, RoundingMode.HALF_UP);

		rstInterFace.setPOCPercent(poc);// 完工百分比
		rstInterFace.setPlanProfit(BigDecimal.ZERO);// 计划利润

		// 计划对象成本，计划收入不区分计划类型
		Long rotCEID = ECO_ResultAnalysisVersion.loader(getMidContext()).ControllingAreaID(controllingAreaID)
				.OID(resultAnalysisVersionID).load().getTecRACostElementID();
		NewResultAnalysisVoucher analysisVoucherDtl = new NewResultAnalysisVoucher(getMidContext());
		Long currencyID = rstInterFace.getCurrencyID();
		Parameters parameters = new Parameters("PLCV", wbsElementID, rotCEID, 0l,
				resultAnalysisMethod, currencyID, amount, "_", analysisVoucherDtl);
		this.postAnalysisItem(parameters);
		// 计划收入
		parameters.setItemType("PLRV");
		parameters.setItemTypeMoney(amount1.negate());// 收入成本相反
		this.postAnalysisItem(parameters);
		// 本期在建工程分录要用到的参数

		Iterator<Long> iterator = actualCostByElement.keySet().iterator();

		BigDecimal totalCost = BigDecimal.ZERO;
		BigDecimal wipDifference = BigDecimal.ZERO;
		BigDecimal wips = BigDecimal.ZERO;
		BigDecimal wipUses = BigDecimal.ZERO;

		BigDecimal subCost = cc.subtract(amount2).compareTo(BigDecimal.ZERO) > 0 ? cc.subtract(amount2)
				: BigDecimal.ZERO;

		boolean access = false;
		while (iterator.hasNext()) {
			// 成本收益成本要素
			access = true;
			Long value = iterator.next();
			Long incomeCostElementID = this.getWipAssignCostElementValue(value, controllingAreaID,
					resultAnalysisVersionID, resultAnalysisKeyID, "K",
					"CostIncomeCostElementID");
			if (incomeCostElementID.equals(0l)) {
				continue;
			}
			
			// 实际成本
			BigDecimal actualCost = actualCostByElement.get(value);
			Long wipCostElementID = this.getWipAssignCostElementValue(value, controllingAreaID,
					this.resultAnalysisVersionID, resultAnalysisKeyID, "K", "WIPCostElementID");
			parameters.setItemType("WIPR");
			parameters.setCostElementID(wipCostElementID);
			parameters.setRowMarkID(value);
			parameters.setItemTypeMoney(actualCost.negate());
			parameters.setDiffExpenses("B");
			wips = wips.add(this.postAnalysisItem(parameters));
			wipDifference = amount2.subtract(cc);
			BigDecimal wipUse;
			// Same WIP-use scaling as the other workload methods, but here the scaled amount plus
			// any reserve share also drives COSR.
			if (cc.compareTo(amount2) > 0) {
				wipUse = actualCost;
			} else {
				wipUse = actualCost.subtract(actualCost.multiply(wipDifference).divide(amount2, 6, RoundingMode.HALF_UP));
				actualCost = wipUse;
			}
			// 与在建工程承接科目设置的成本要素
			Long wipUseCostElement = this.getWipAssignCostElementValue(value, this.controllingAreaID,
					this.resultAnalysisVersionID, resultAnalysisKeyID, "K", "WIPUseCostElementID");
			
			parameters.setCostElementID(wipUseCostElement);
			parameters.setItemTypeMoney(wipUse);
			parameters.setDiffExpenses("V");
			wipUses = wipUses.add(this.postAnalysisItem(parameters));
			// 未实现成本储备
			Long rtg = this.getWipAssignCostElementValue(value, controllingAreaID, resultAnalysisVersionID,
					resultAnalysisKeyID, "K", "ReserveCostElementID");
			BigDecimal rt = reserveByRowMark.get(value);
			if (rt != null) {
				rt = rt.multiply(subCost).divide(totalReserve, 6, RoundingMode.HALF_UP);
				actualCost = actualCost.add(rt);
				parameters.setItemType("RUCR");
				parameters.setCostElementID(rtg);
				parameters.setItemTypeMoney(rt);
				parameters.setDiffExpenses("B");
				this.postAnalysisItem(parameters);
			}
			
			parameters.setItemType("COSR");
			parameters.setCostElementID(incomeCostElementID);
			parameters.setRowMarkID(value);
			parameters.setItemTypeMoney(actualCost);
			parameters.setDiffExpenses("_");
			BigDecimal cosr = this.postAnalysisItem(parameters);
			totalCost = totalCost.add(cosr);

		}
		if (!access) {
			parameters.setItemType("COSR");
			parameters.setItemTypeMoney(BigDecimal.ZERO);
			totalCost = this.postAnalysisItemWithDiff(parameters, false);
			// 实际对象成本和在建工程相冲销
			parameters.setItemType("WIPR");
			parameters.setDiffExpenses("B");
			wips = this.postAnalysisItemWithDiff(parameters, true);
			// 实际在建工程贷 在建工程借
			parameters.setItemType("WIPR");
			parameters.setDiffExpenses("V");
			wipUses = this.postAnalysisItemWithDiff(parameters, true);

		}

		// CarryoverCostPeriod subtracts the summed prior COSR balances, or the WBS-wide COSR
		// balance when there are no row marks.
		rstInterFace.setCarryoverCost(cc);
		rstInterFace.setCarryoverCostPeriod(cc.subtract(totalCost));

		// CLRV = 计划收入 * POC / 100
		BigDecimal rincome = amount1.multiply(poc).divide(Constant4CO.BigDecimal_100, 6, RoundingMode.HALF_UP);

		// 未表外客户收入处理
		BigDecimal noIncome = BigDecimal.ZERO;
		BigDecimal inPOCS = BigDecimal.ZERO;
		if (this.actualIncome.compareTo(rincome) < 0) {
			noIncome = rincome.subtract(this.actualIncome);
		} else if (this.actualIncome.compareTo(rincome) > 0) {
			inPOCS = this.actualIncome.subtract(rincome);
		}
		// VLRV 已实现但尚未核算的收入成本收益
		ECO_WIPAssignCostEle ecoWipAssignCostEle = ECO_WIPAssignCostEle.loader(getMidContext())
				.ControllingAreaID(controllingAreaID).ResultAnalysisVersionID(resultAnalysisVersionID)
				.ResultAnalysisKeyID(resultAnalysisKeyID).CostType("E").load();
		Long wipRowMarkID = ecoWipAssignCostEle.getWIPRowMarkID();
		Long costIncomeCostElementID = ecoWipAssignCostEle.getCostIncomeCostElementID();

		parameters.setItemType("VLRV");
		parameters.setCostElementID(costIncomeCostElementID);
		parameters.setRowMarkID(wipRowMarkID);
		parameters.setItemTypeMoney(rincome.negate());
		parameters.setDiffExpenses("_");
		BigDecimal vlrv = this.postAnalysisItem(parameters);

		rstInterFace.setIncomeCarried(rincome);
		rstInterFace.setIncomeCarriedPeriod(rincome.subtract(vlrv.negate()));

		// VLCO 已决算的对象实际成本
		parameters.setItemType("VLCO");
		parameters.setCostElementID(rotCEID);
		parameters.setRowMarkID(0l);
		parameters.setItemTypeMoney(amount2);
		BigDecimal vlco = this.postAnalysisItem(parameters);
		parameters.setItemType("CLRV");
		parameters.setItemTypeMoney(rincome.negate());
		this.postAnalysisItem(parameters);
		parameters.setItemType("POCI");
		parameters.setItemTypeMoney(noIncome.negate());
		BigDecimal poci = this.postAnalysisItem(parameters);
		parameters.setItemType("POCS");
		parameters.setItemTypeMoney(inPOCS);
		BigDecimal pocs = this.postAnalysisItem(parameters);
		// POC损失储备
		BigDecimal pocl = BigDecimal.ZERO;
		BigDecimal poclUse = BigDecimal.ZERO;
		BigDecimal pocr = BigDecimal.ZERO;
		BigDecimal pocrPosted = BigDecimal.ZERO;
		
		// POCL target in the loss case is rincome + amount1 - cc - amount; e.g. plan cost 200,
		// plan income 150 and POC 40 give 60 + 150 - 80 - 200 = -70.
		BigDecimal poclOffSet = rincome.add(amount1).subtract(cc).subtract(amount);
		
		// Loss case: with isPA, only the POCL B balance through this period is reversed as POCL A.
		// Otherwise POCL B and POCR (carried income minus carried cost) are posted, and their
		// prior balances are kept.
		if (amount.compareTo(amount1) > 0) {// 计划对象成本大于计划收入
			if (isPA) {
				BigDecimal p1b = getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCL", fiscalYear,
						"B", currencyID, true);
				if (p1b.compareTo(BigDecimal.ZERO) != 0) {
					parameters.setItemType("POCL");
					parameters.setItemTypeMoney(p1b.negate());
					parameters.setDiffExpenses("A");
					this.postAnalysisItem(parameters);
				}
			} else {
				parameters.setItemType("POCL");
				parameters.setItemTypeMoney(poclOffSet);
				parameters.setDiffExpenses("B");
				pocl = this.postAnalysisItem(parameters);
				pocr = rincome.subtract(cc);
				parameters.setItemType("POCR");
				parameters.setItemTypeMoney(pocr);
				parameters.setDiffExpenses("_");
				pocrPosted = this.postAnalysisItem(parameters);
			}
		} else {
			// No loss: the prior POCL B balance is reversed, POCR gets a zero target, and POCP B
			// is set to carried cost minus carried income.
			pocl = this.getAnalysisCostByElement(wbsElementID, rotCEID, 0l, "POCL", fiscalYear,
					"B", currencyID, false);
			parameters.setItemType("POCL");
			parameters.setItemTypeMoney(pocl.negate());
			parameters.setDiffExpenses("A");
			this.postAnalysisItem(parameters);

			parameters.setItemType("POCR");
			parameters.setItemTypeMoney(BigDecimal.ZERO);
			parameters.setDiffExpenses("_");
			pocrPosted = this.postAnalysisItem(parameters);

			BigDecimal pocpMoney = cc.subtract(rincome);
			parameters.setItemType("POCP");
			parameters.setItemTypeMoney(pocpMoney);
			parameters.setDiffExpenses("B");
			this.postAnalysisItem(parameters);
		}
		parameters.setItemType("CLCO");
		parameters.setItemTypeMoney(cc);
		parameters.setDiffExpenses("_");
		BigDecimal clco = this.postAnalysisItem(parameters);

		// pocl here is a prior balance or 0, and poclUse is still 0, so the period reserve is
		// minus that balance plus the change in POCR.
		BigDecimal lossedReservePeriod = poclUse.subtract(pocl).add(pocr.subtract(pocrPosted));
		rstInterFace.setLossedReserve(poclUse.add(pocr));
		rstInterFace.setLossedReservePeriod(lossedReservePeriod);
		rstInterFace.setLossedReserveTwo(poclUse.add(pocr));
		rstInterFace.setLossedReserveTwoPeriod(lossedReservePeriod);
		// A non-zero pocl replaces the reserve fields as in method 07, with POCL B targeted at
		// that balance.
		if (pocl.abs().compareTo(BigDecimal.ZERO) > 0) {
			poclUse = pocl;
			pocr = rincome.subtract(cc);

			parameters.setItemType("POCL");
			parameters.setItemTypeMoney(poclUse);
			parameters.setDiffExpenses("B");
			BigDecimal poclPosted = this.postAnalysisItem(parameters);
			BigDecimal pocpPA = pocr.subtract(poclPosted);
			if (isPA) {
				pocpPA = rstInterFace.getLossedReservePeriod().subtract(poclPosted);
			}
			rstInterFace.setLossedReserve(BigDecimal.ZERO);
			rstInterFace.setLossedReservePeriod(pocpPA);
			rstInterFace.setLossedReserveTwo(BigDecimal.ZERO);
			rstInterFace.setLossedReservePeriod(pocpPA);
			rstInterFace.setLossedReserveTwoPeriod(pocpPA);
		}
		rstInterFace.setLossedReserveUse(poclUse);
		rstInterFace.setLossedReserveUsed(pocr);

		rstInterFace.setResultAnalysisMethod(resultAnalysisMethod);

		rstInterFace.setOffBookIncome(noIncome);
		rstInterFace.setOffBookIncomePeriod(noIncome.subtract(poci));
		rstInterFace.setIncomeRemain(inPOCS);
		rstInterFace.setIncomeRemainPeriod(inPOCS.subtract(pocs));
		
		// LossedReserve is zeroed again before ProfitOrLoss, so profit here is carried income
		// minus carried cost.
		rstInterFace.setLossedReserve(BigDecimal.ZERO);
		rstInterFace.setProfitOrLoss(
				rstInterFace.getIncomeCarried().subtract(rstInterFace.getCarryoverCost())
						.subtract(rstInterFace.getLossedReserve()));
		rstInterFace.setProfitOrLossPeriod(rstInterFace.getIncomeCarriedPeriod()
				.subtract(rstInterFace.getCarryoverCostPeriod()).subtract(rstInterFace.getLossedReservePeriod()));
		if (amount2.subtract(cc).compareTo(BigDecimal.ZERO) > 0) {
			rstInterFace.setWIPMoney(wipDifference);
			rstInterFace.setWIPMoneyPeriod(amount2.subtract(cc));
		} else {
			rstInterFace.setUnRealizeCostReserve(wipDifference.negate());
			rstInterFace.setUnRealizeCostReserveUse(wipDifference.negate());
			// This branch applies only when the method is called with code 07.
			if (resultAnalysisMethod.equalsIgnoreCase("07")) {
				BigDecimal wipMoneyPeriod = wips.add(wipUses);
				BigDecimal wipMoney = amount2.subtract(vlco);
				BigDecimal payPOC = cc.subtract(clco);
				BigDecimal plOne = payPOC.subtract(wipMoney).add(wipMoneyPeriod);
				rstInterFace.setUnRealizeCostReservePeriod(plOne);
				rstInterFace.setUnRealizeCostReserveUse(payPOC.subtract(wipMoney).add(wipMoneyPeriod));
				rstInterFace.setWIPMoneyPeriod(wipMoneyPeriod);
			}
		}
		CO_ResultAnalysisVoucher analysisVoucherBill = analysisVoucherDtl.getAnalysisVoucher();
		if (isMainForm) {
			if (analysisVoucherBill != null) {
				analysisVoucherBill.setResultAnalysisCategory("E");
				save(analysisVoucherBill);// 调用CO单据保存服务
				MessageFacade.push("CO_RESULTANALYSIS014");
			}
			if (analysisVoucherBill == null) {
				MessageFacade.push("CO_RESULTANALYSIS013");
			}
		}
	}

	/**
	 * Matches balances per cost element and row mark, not per WBS element only.
	 */
	private BigDecimal postAnalysisItem(Parameters parameters) throws Throwable {
		return this.postAnalysisItemWithDiff(parameters, false);
	}

	/**
	 * 向结果分析凭证中添加差额分录，返回本期之前的累计金额
	 * 
	 * @param parameters
	 *            分录参数
	 * @param isRuli
	 *            为true时只按WBS元素汇总，不区分成本要素和行标识
	 * @throws Throwable
	 */
	private BigDecimal postAnalysisItemWithDiff(Parameters parameters, boolean isRuli) throws Throwable {
		Long wbsElementID = parameters.getWbsElementID();
		Long costElementID = parameters.getCostElementID();
		Long rowMarkID = parameters.getRowMarkID();
		String itemType = parameters.getItemType();
		String diffExpenses = parameters.getDiffExpenses();
		Long currencyID = parameters.getCurrencyID();
		BigDecimal itemTypeMoney = parameters.getItemTypeMoney();
		String resultAnalysisMethod = parameters.getResultAnalysisMethod();
		NewResultAnalysisVoucher analysisVoucherDtl = parameters.getAnalysisVoucher();

		BigDecimal monetary = BigDecimal.ZERO;
		BigDecimal convert = BigDecimal.ZERO;
		// monetary is the cumulative balance through the current period, and convert is the
		// balance before it. With isRuli both ignore cost element and row mark.
		if (!isRuli) {
			monetary = getAnalysisCostByElement(wbsElementID, costElementID, rowMarkID, itemType, fiscalYear,
					diffExpenses, currencyID, true);
			convert = getAnalysisCostByElement(wbsElementID, costElementID, rowMarkID, itemType, fiscalYear,
					diffExpenses, currencyID, false);
		} else {
			monetary = getAnalysisCostByWbs(wbsElementID, itemType, fiscalYear, diffExpenses, currencyID, true);
			convert = getAnalysisCostByWbs(wbsElementID, itemType, fiscalYear, diffExpenses, currencyID, false);
		}

		BigDecimal subtract = BigDecimal.ZERO;

		// Only the difference between target and recorded balance is posted, in the current period
		// with record type 32, so repeating a run in the same period adds nothing. The target is
		// first rounded to 2 decimals: 150.004 against a balance of 120 posts 30.00, while 120.004
		// against 120 passes the first check but rounds to a zero difference and posts nothing.
		if (itemTypeMoney.compareTo(monetary) != 0) {
			// 金额不相等则做调整分录
			subtract = itemTypeMoney.divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP).subtract(monetary);
			if (subtract.compareTo(BigDecimal.ZERO) != 0) {
				analysisVoucherDtl.addAnalysisVoucherDtl(controllingAreaID, wbsElementID, resultAnalysisVersionID,
						fiscalYear, fiscalPeriod, resultAnalysisMethod, currencyID, itemType, "32",
						costElementID, rowMarkID, businessTransactionID, BigDecimal.ZERO, BigDecimal.ZERO, subtract,
						subtract, currencyID, 0l, diffExpenses);
			}
		}
		// Returns the prior-period balance so callers can derive period figures as target minus
		// it.
		return convert;
	}

	/**
	 * Sums the ECO_ResultAnalysisSum months for one WBS element, cost element, row mark, item
	 * type, diff flag, currency and version under KABG, over all years up to fiscalYear. isFivYear
	 * true counts through the current period, and false stops before it. For year Y and period 5,
	 * earlier years add all 12 months, and year Y adds months 1-5 or 1-4.
	 */
	private BigDecimal getAnalysisCostByElement(Long wbsElementID, Long costElementID, Long rowMarkID, String itemType,
			int fiscalYear, String diffExpenses, Long currencyID, boolean isFivYear) throws Throwable {
		SqlString strSql = new SqlString();
		strSql.append(" select ",
				"sum(COACMoney01) as COACMoney01 ,sum(COACMoney02) as COACMoney02 ,sum(COACMoney03) as COACMoney03 ,sum(COACMoney04) as COACMoney04 "
						+ ",sum(COACMoney05) as COACMoney05 ,sum(COACMoney06) as COACMoney06 ,sum(COACMoney07) as COACMoney07 ,sum(COACMoney08) as COACMoney08 "
						+ ",sum(COACMoney09) as COACMoney09 ,sum(COACMoney10) as COACMoney10 ,sum(COACMoney11) as COACMoney11 ,sum(COACMoney12) as COACMoney12",
				",", "FiscalYear", "  from ", "ECO_ResultAnalysisSum", " where ", "ControllingAreaID",
				" = ").appendPara(controllingAreaID);
		strSql.append(" and ", "FiscalYear", " <= ").appendPara(fiscalYear);
		strSql.append(" and ", "BusinessTransactionID", " = ")
				.appendPara(businessTransactionID);
		strSql.append(" and ", "DiffExpenses", " = ").appendPara(diffExpenses);
		strSql.append(" and ", "ItemType", " = ").appendPara(itemType);
		strSql.append(" and ", "ItemCurrencyID", " = ").appendPara(currencyID);
		strSql.append(" and ", "ResultAnalysisVersionID", " = ")
				.appendPara(resultAnalysisVersionID);
		strSql.append(" and ", "CostElementID", " = ").appendPara(costElementID);
		strSql.append(" and ", "RowMarkID", " = ").appendPara(rowMarkID);
		strSql.append(" and ", "WBSElementID", " = ").appendPara(wbsElementID);
		strSql.append(" group by ", "FiscalYear");
		
		DataTable dt = getMidContext().getResultSet(strSql);
		BigDecimal totalMoney = BigDecimal.ZERO;
		Integer year;
		for (int i = 0; i < dt.size(); i++) {
			year = dt.getInt(i, "FiscalYear");
			// Relies on the twelve sum columns being the first twelve in the select. The break
			// stops the month loop only for the current row's year.
			for (int j = 0; j < 12; j++) {
				if (isFivYear) {
					if (year * 1000 + (j + 1) > fiscalYear * 1000 + fiscalPeriod) {
						break; // 防止超年期数据统计
					}
				} else {
					if (year * 1000 + (j + 1) >= fiscalYear * 1000 + fiscalPeriod) {
						break; // 防止超年期数据统计
					}
				}
				BigDecimal money = dt.getNumeric(i, dt.getMetaData().getColumnInfo(j).getColumnKey());
				totalMoney = totalMoney.add(money);
			}

		}
		return totalMoney;
	}

	/**
	 * Builds one line per unassigned cost element with its code, name and amount rounded to 2
	 * decimals. On the result form the lines are thrown as an ERPException, which ends the run
	 * before any posting; elsewhere they become the document message and the run goes on.
	 */
	private void reportUnassignedCosts(boolean isMainForm) throws Throwable {
		StringBuilder messageBuilder = new StringBuilder();
		for (Long costElementID : unassignedCostByElement.keySet()) {
			ECO_CostElement costElement = ECO_CostElement.load(getMidContext(), costElementID);
			String useCode = costElement.getUseCode();
			String name = costElement.getName();
			
			BigDecimal money = unassignedCostByElement.get(costElementID);
			messageBuilder.append(ERPStringUtil.formatMessage(getEnv(),
					"成本要素{1}{2}的值{3}无法分配到行标识！" + System.lineSeparator(),
					useCode, name, money.setScale(2, RoundingMode.HALF_UP)));
		}
		if (!unassignedCostByElement.isEmpty()) {
			if (isMainForm) {
				throw new ERPException(this.getEnv(), messageBuilder.toString());
			} else {
				this.getMidContext().getRichDocument().setMessage(messageBuilder.toString());
			}
		}
	}

	/**
	 * Same month sum as getAnalysisCostByElement, but over all cost elements and row marks of the
	 * WBS element; flag plays the role of isFivYear.
	 */
	private BigDecimal getAnalysisCostByWbs(Long wbsElementID, String itemType, int fiscalYear, String diffExpenses,
			Long currencyID, boolean flag) throws Throwable {
		SqlString strSql = new SqlString();
		strSql.append(
				" select ",
				"sum(COACMoney01) as COACMoney01 ,sum(COACMoney02) as COACMoney02 ,sum(COACMoney03) as COACMoney03 ,sum(COACMoney04) as COACMoney04 "
						+ ",sum(COACMoney05) as COACMoney05 ,sum(COACMoney06) as COACMoney06 ,sum(COACMoney07) as COACMoney07 ,sum(COACMoney08) as COACMoney08 "
						+ ",sum(COACMoney09) as COACMoney09 ,sum(COACMoney10) as COACMoney10 ,sum(COACMoney11) as COACMoney11 ,sum(COACMoney12) as COACMoney12",
				",", "FiscalYear", "  from ", "ECO_ResultAnalysisSum", " where ", "ControllingAreaID",
				" = ").appendPara(controllingAreaID);
		strSql.append(" and ", "FiscalYear", " <= ").appendPara(fiscalYear);
		strSql.append(" and ", "BusinessTransactionID", " = ")
				.appendPara(businessTransactionID);
		strSql.append(" and ", "DiffExpenses", " = ").appendPara(diffExpenses);
		strSql.append(" and ", "ItemType", " = ").appendPara(itemType);
		strSql.append(" and ", "ItemCurrencyID", " = ").appendPara(currencyID);
		strSql.append(" and ", "ResultAnalysisVersionID", " = ")
				.appendPara(resultAnalysisVersionID);
		strSql.append(" and ", "WBSElementID", " = ").appendPara(wbsElementID);
		strSql.append(" group by ", "FiscalYear");
		
		DataTable dt = getMidContext().getResultSet(strSql);
		BigDecimal totalMoney = BigDecimal.ZERO;
		Integer year;
		for (int i = 0; i < dt.size(); i++) {
			year = dt.getInt(i, "FiscalYear");
			for (int j = 0; j < 12; j++) {
				if (flag) {
					if (year * 1000 + (j + 1) > fiscalYear * 1000 + fiscalPeriod) {
						break;
					}
				} else {
					if (year * 1000 + (j + 1) >= fiscalYear * 1000 + fiscalPeriod) {
						break;
					}
				}
				BigDecimal money = dt.getNumeric(i, dt.getMetaData().getColumnInfo(j).getColumnKey());
				totalMoney = totalMoney.add(money);
			}
		}
		return totalMoney;
	}

	/**
	 * 加载实际成本、期间成本、实际收入、期间收入
	 * 
	 * @param project
	 * @param wbsElement
	 * @param expertProjectStructure
	 * @param resultAnalysisKeyID
	 * @param rstInterFace
	 * @return 实际成本合计
	 * @throws Throwable
	 */
	private BigDecimal loadActualCost(EPS_Project project, PS_WBSElement wbsElement,
			String expertProjectStructure, Long resultAnalysisKeyID, CO_ResultAnalysisRstInterFace rstInterFace)
			throws Throwable {
		Long projectID = project.getOID();
		Long wbsElementID = wbsElement.getOID();
		int underObjectNum = 0;
		List<Long> wbsElementList = new ArrayList<Long>();
		// Structure A takes the element and its whole subtree. underObjectNum counts the subtree
		// without the element itself, plus the networks or activities added below.
		if (expertProjectStructure.equalsIgnoreCase("A")) {
			wbsElementList = this.collectWbsSubtreeIds(wbsElement, projectID);
			underObjectNum += wbsElementList.size() - 1; // 去掉自己
		} else {
			wbsElementList.add(wbsElementID);
		}
		
		Long[] qe = wbsElementList.toArray(new Long[] {});

		List<Long> activityList = new ArrayList<Long>();
		List<Long> networkList = new ArrayList<Long>();
		List<EPS_WBSElement> wbsElements = EPS_WBSElement.loader(getMidContext()).SOID(qe).loadList();
		for (EPS_WBSElement wbsElementTem : wbsElements) {
			List<EPS_Network> networks = EPS_Network.loader(getMidContext())
					.WBSElementID(wbsElementTem.getOID()).loadList();
			if (networks == null || networks.isEmpty())
				continue;
			for (EPS_Network network : networks) {
				Long networkID = network.getOID();
				Long networkTypeID = network.getNetworkTypeID();
				EPS_NetworkType networkType = EPS_NetworkType.load(getMidContext(), networkTypeID);
				Long SOID = networkType.getSOID();
				// The plant comes from the project, and the network type's plant row decides
				// whether costs are read from activities or from the network.
				Long PlantID = project.getPlantID(); // 根据项目获取工厂
				
				EPS_NetworkType_Plant load = EPS_NetworkType_Plant.loader(getMidContext())
						.PlantID(PlantID).SOID(SOID).load();
				
				if (load.getIsActvtAccAssign() == 1) {// 网络类型在该工厂按活动分配
					List<EPS_Activity> activities = EPS_Activity.loader(getMidContext()).NetworkID(networkID)
							.loadList();
					for (EPS_Activity activity : activities) {
						activityList.add(activity.getOID());
						underObjectNum++;
					}
				} else {
					networkList.add(networkID);
					underObjectNum++;
				}
			}
		}
		rstInterFace.setUnderObjectNum(TypeConvertor.toLong(underObjectNum));
		
		String wbsElementStr = this.joinIds(wbsElementList);
		
		// Sums Direction * ItemCOACMoney per cost element, category and fiscal year-period. It
		// takes voucher lines not flagged A, up to the current period, on any collected WBS
		// element, activity or network.
		SqlString strSql = new SqlString()
				.append("select d.CostElementID,CostElementCategory,sum(Direction * ItemCOACMoney)COACMoney,ItemFiscalYearPeriod as FiscalYearPeriod from ",
						"ECO_VoucherDtl", " as d left join ", "ECO_CostElement",
						" as element on element.OID=d.CostElementID where ", "DCIndicator"," <> ")
				.appendPara("A").append(" and ", "ItemFiscalYearPeriod", " <= ")
				.appendPara(fiscalYear * 1000 + fiscalPeriod).append(" and (", "WBSElementID", " in(")
				.append(SqlStringUtil.genMultiParameters(wbsElementStr)).append(")");
		// The activity and network lists are ORed into the same bracket only when non-empty, which
		// keeps an empty IN list out of the SQL.
		if (!activityList.isEmpty()) {
			String activityStr = this.joinIds(activityList);
			strSql.append(" or ", "ActivityID", " in(").append(SqlStringUtil.genMultiParameters(activityStr))
					.append(")");
		}
		if (!networkList.isEmpty()) {
			String activityStr = this.joinIds(networkList);
			strSql.append(" or ", "NetworkID", " in(").append(SqlStringUtil.genMultiParameters(activityStr))
					.append(")");
		}
		strSql.append(") group by ", "CostElementID", ",",
				"CostElementCategory", ",",
				"ItemFiscalYearPeriod");
		
		DataTable dt = getMidContext().getResultSet(strSql);

		actualCostByElement = new HashMap<Long, BigDecimal>();
		BigDecimal summationCost = BigDecimal.ZERO, periodCost = BigDecimal.ZERO,
				summationIncome = BigDecimal.ZERO, periodIncome = BigDecimal.ZERO,
				actualNotContain = BigDecimal.ZERO;
		
		for (int i = 0; i < dt.size(); i++) {
			Long secondRecordobjectID = dt.getLong(i, "CostElementID");
			BigDecimal monetary = dt.getNumeric(i, "COACMoney");
			String categoryID = dt.getString(i, "CostElementCategory");
			Long rowMarkID = findWipRowMarkId(secondRecordobjectID, resultAnalysisKeyID);
			Integer date = dt.getInt(i, "FiscalYearPeriod");
			// Zero sums are skipped before any classification.
			if (monetary.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			// Positive amounts without a row mark go to ActualNotContain and the unassigned map.
			// Negative ones fall through and are counted below, under their row mark of 0 or
			// below.
			if (rowMarkID <= 0 && monetary.compareTo(BigDecimal.ZERO) > 0) {
				actualNotContain = actualNotContain.add(monetary);
				BigDecimal unassigned = unassignedCostByElement.get(secondRecordobjectID);
				unassignedCostByElement.put(secondRecordobjectID,
						unassigned == null ? monetary : unassigned.add(monetary));
			} else {
				// Category 11 rows are income and the rest are cost. The period figures count only
				// rows whose year-period equals fiscalYear * 1000 + fiscalPeriod.
				if (categoryID.equalsIgnoreCase("11")) {
					summationIncome = summationIncome.add(monetary);
					if (date == fiscalYear * 1000 + fiscalPeriod) {

						periodIncome = periodIncome.add(monetary);
					}
				} else {
					summationCost = summationCost.add(monetary);
					if (date == fiscalYear * 1000 + fiscalPeriod) {
						periodCost = periodCost.add(monetary);
					}
					// Cost is accumulated per row mark, so several cost elements and periods with
					// the same row mark add up to one entry.
					if (actualCostByElement.containsKey(rowMarkID)) {
						BigDecimal actualCost = actualCostByElement.get(rowMarkID);
						actualCost = actualCost.add(monetary);
						actualCostByElement.remove(rowMarkID);
						actualCostByElement.put(rowMarkID, actualCost);
					} else {
						actualCostByElement.put(rowMarkID, monetary);
					}
				}
			}
		}
		rstInterFace.setActualNotContain(actualNotContain);

		rstInterFace.setActualIncome(summationIncome.negate());
		rstInterFace.setActualIncomePeriod(periodIncome.negate());

		rstInterFace.setActualCost(summationCost);
		rstInterFace.setActualCostPeriod(periodCost);

		// The calculation methods compare this negated sum with carried income or report it as
		// actual credit.
		this.actualIncome = summationIncome.negate();

		return summationCost;
	}

	/**
	 * Returns the WIP row mark of the first ECO_CostEleWIPSetting, for this area, result analysis
	 * version and key, whose CostElement string is a prefix of the element's use code. Returns 0
	 * when none matches. The cache key holds only the cost element and version, not keyID.
	 */
	private Long findWipRowMarkId(Long ckeyID, Long keyID) throws Throwable {
		if (wipRowMarkCache == null) {
			wipRowMarkCache = new HashMap<String, Long>();
		}
		Long wipRowMarkID = 0l;
		String mapKey = ckeyID + "_" + resultAnalysisVersionID;
		if (wipRowMarkCache.containsKey(mapKey)) {
			wipRowMarkID = TypeConvertor.toLong(wipRowMarkCache.get(mapKey));
		} else {
			String ceCode = ECO_CostElement.load(getMidContext(), ckeyID).getUseCode();
			List<ECO_CostEleWIPSetting> ecoCostEleWIPSettingList = ECO_CostEleWIPSetting.loader(getMidContext())
					.ControllingAreaID(controllingAreaID).ResultAnalysisVersionID(resultAnalysisVersionID)
					.ResultAnalysisKeyID(keyID).loadList();
			if (ecoCostEleWIPSettingList != null && !ecoCostEleWIPSettingList.isEmpty()) {
				for (ECO_CostEleWIPSetting ecoCostEleWIPSetting : ecoCostEleWIPSettingList) {
					String costElementCode = ecoCostEleWIPSetting.getCostElement();
					if (ceCode.startsWith(costElementCode)) {
						wipRowMarkID = ecoCostEleWIPSetting.getWIPRowMarkID();
						wipRowMarkCache.put(mapKey, wipRowMarkID);
						break;
					} else {
						continue;
					}
				}
			}
		}
		return wipRowMarkID;
	}

	/**
	 * 成本要素WIP配置成本前缀缓存
	 * 
	 * @param controllingAreaID
	 * @param resultAnalysisVersionID
	 * @param resultAnalysisKeyID
	 * @throws Throwable
	 */
	private void loadWipCostElementPrefixes(Long controllingAreaID, Long resultAnalysisVersionID,
			Long resultAnalysisKeyID) throws Throwable {
		if (wipCostElementPrefixes == null) {
			wipCostElementPrefixes = new HashMap<Long, Set<String>>();
		}
		List<ECO_CostEleWIPSetting> ecoCostEleWIPSettingList = ECO_CostEleWIPSetting.loader(getMidContext())
				.ControllingAreaID(controllingAreaID).ResultAnalysisVersionID(resultAnalysisVersionID)
				.ResultAnalysisKeyID(resultAnalysisKeyID).loadList();
		// A key without any cost element setting raises CO_RESULTANALYSIS009 with the key's code
		// and name.
		if (ecoCostEleWIPSettingList == null || ecoCostEleWIPSettingList.isEmpty()) {
			ECO_ResultAnalysisKey resultAnalysisKey = ECO_ResultAnalysisKey
					.load(getMidContext(), resultAnalysisKeyID);
			MessageFacade.throwException("CO_RESULTANALYSIS009", resultAnalysisKey.getCode(),
					resultAnalysisKey.getName());
		}
		
		for (ECO_CostEleWIPSetting ecoCostEleWIPSetting : ecoCostEleWIPSettingList) {
			Long wipRowMarkID = ecoCostEleWIPSetting.getWIPRowMarkID();
			String costElementCode = ecoCostEleWIPSetting.getCostElement();
			Set<String> prefixes;
			// Several settings may share a row mark; their codes collect in one set, where
			// duplicates drop out.
			if (wipCostElementPrefixes.containsKey(wipRowMarkID)) {
				prefixes = wipCostElementPrefixes.get(wipRowMarkID);
			} else {
				prefixes = new HashSet<String>();
			}
			
			prefixes.add(costElementCode);
			wipCostElementPrefixes.put(wipRowMarkID, prefixes);
		}
	}

	/**
	 * 从缓存ECO_WIPAssignCostEle中找到行标识对应列的值
	 * 
	 * @param ckeyID
	 *            行标识
	 * @param controllingAreaID
	 * @param resultAnalysisVersionID
	 * @param resultAnalysisKeyID
	 * @param costType
	 * @param wipCostElementID
	 *            取值的列名
	 * @return 对应列的成本要素ID，未找到时为0
	 * @throws Throwable
	 */
	private Long getWipAssignCostElementValue(Long ckeyID, Long controllingAreaID, Long resultAnalysisVersionID,
			Long resultAnalysisKeyID, String costType, String wipCostElementID) throws Throwable {
		if (wipAssignCache == null) {
			wipAssignCache = new HashMap<String, Long>();
		}
		Long wipCostElement = 0l;
		String mapKey = controllingAreaID + "_" + resultAnalysisVersionID + "_" + resultAnalysisKeyID + "_"
				+ ckeyID + "_" + wipCostElementID;
		// On a miss, all rows for area, key, version and cost type are cached at once under their
		// own row marks, so later lookups for other row marks hit the cache. A row mark without a
		// row stays uncached and yields 0.
		if (!wipAssignCache.containsKey(mapKey)) {
			List<ECO_WIPAssignCostEle> ecoWIPAssignCostEleList = ECO_WIPAssignCostEle.loader(getMidContext())
					.ControllingAreaID(controllingAreaID).ResultAnalysisKeyID(resultAnalysisKeyID)
					.ResultAnalysisVersionID(resultAnalysisVersionID).CostType(costType).loadList();
			// Having no row at all for the combination raises CO_RESULTANALYSIS018 with the area,
			// version and key codes.
			if (ecoWIPAssignCostEleList == null || ecoWIPAssignCostEleList.isEmpty()) {
				String controllingAreaCode = BK_ControllingArea.load(_context, controllingAreaID).getCode();
				String resultAnalysisVersionCode = ECO_ResultAnalysisVersion.load(_context,
						resultAnalysisVersionID).getUseCode();
				String resultAnalysisKeyCode = ECO_ResultAnalysisKey.load(_context, resultAnalysisKeyID)
						.getCode();
				MessageFacade.throwException("CO_RESULTANALYSIS018", controllingAreaCode,
						resultAnalysisVersionCode, resultAnalysisKeyCode);
			}

			for (ECO_WIPAssignCostEle ecoWIPAssignCostEle : ecoWIPAssignCostEleList) {
				String cacheKey = ecoWIPAssignCostEle.getControllingAreaID() + "_"
						+ ecoWIPAssignCostEle.getResultAnalysisVersionID() + "_"
						+ ecoWIPAssignCostEle.getResultAnalysisKeyID() + "_"
						+ ecoWIPAssignCostEle.getWIPRowMarkID() + "_" + wipCostElementID;
				// The column is read by name and cast to Long, so the name must be a Long column
				// of ECO_WIPAssignCostEle.
				wipAssignCache.put(cacheKey, (Long) ecoWIPAssignCostEle.valueByColumnName(wipCostElementID));
			}
			if (wipAssignCache.containsKey(mapKey)) {
				wipCostElement = TypeConvertor.toLong(wipAssignCache.get(mapKey));
			}
		} else {
			wipCostElement = TypeConvertor.toLong(wipAssignCache.get(mapKey));
		}
		return wipCostElement;
	}

	/**
	 * 以逗号连接ID列表
	 * 
	 * @param ids
	 * @return String
	 */
	private String joinIds(List<Long> ids) {
		// An empty list yields an empty string, which checkWbsCostConflict uses to skip its query.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			Long id = ids.get(i);
			if (i > 0) {
				sb.append(",");
			}
			sb.append(id);
		}
		return sb.toString();
	}

	/**
	 * KSTP(计划成本)-KSTR（计划收入）
	 * 
	 * @param projectID
	 * @param wbsElement
	 * @param source
	 * @param expertProjectStructure
	 * @param resultAnalysisKeyID
	 * @param rstInterFace
	 * @return 计划成本或计划收入
	 * @throws Throwable
	 */
	private BigDecimal loadPlanCost(Long projectID, PS_WBSElement wbsElement, String source,
			String expertProjectStructure, Long resultAnalysisKeyID, CO_ResultAnalysisRstInterFace rstInterFace)
			throws Throwable {
		int fiscalYear = 9999;// 去除FiscalYear为9999的计划
		List<ECO_ObjectCostRevPlanDtl> detailsList;
		Long wbsElementID = wbsElement.getOID();
		// With structure A the rows of the whole subtree are loaded for the controlling area and
		// plan version. Otherwise only this element's rows for the controlling area and plan
		// version are loaded.
		if (expertProjectStructure.equalsIgnoreCase("A")) {
			List<Long> wbsElementIDList = this.collectWbsSubtreeIds(wbsElement, projectID);
			Long[] wbsElementIDs = wbsElementIDList.toArray(new Long[] {});
			detailsList = ECO_ObjectCostRevPlanDtl.loader(getMidContext()).WBSElementID(wbsElementIDs)
					.PlanType(source).ControllingAreaID(controllingAreaID).VersionID(versionID).loadList();
		} else {
			detailsList = ECO_ObjectCostRevPlanDtl.loader(getMidContext()).WBSElementID(wbsElementID)
					.PlanType(source).ControllingAreaID(controllingAreaID).VersionID(versionID).loadList();
		}
		
		BigDecimal planCost = BigDecimal.ZERO;
		BigDecimal delValue = BigDecimal.ZERO;
		if (detailsList != null && !detailsList.isEmpty()) {
			for (ECO_ObjectCostRevPlanDtl detail : detailsList) {
				if (detail.getFiscalYear() == fiscalYear) {
					continue;
				}
				Long detailWbsEleid = detail.getWBSElementID();
				
				BigDecimal pcm = detail.getCostElementPlanMoney();
				BigDecimal plannedNotContain = BigDecimal.ZERO;
				String wipType;
				// Cost-element period plans are read under business transaction RKP1 for KSTP and
				// RKP5 otherwise.
				if (source.equalsIgnoreCase("KSTP")) {
					wipType = "RKP1";
				} else {
					wipType = "RKP5";
				}
				// Each part is looked up only when the detail's matching money column is non-zero.
				// The lookups feed planMoneyByRowMark and return the amounts that could not go to
				// a row mark.
				if (pcm.compareTo(BigDecimal.ZERO) != 0) {
					plannedNotContain = this.sumCostElementPlanPeriod(projectID, detailWbsEleid,
							resultAnalysisKeyID, wipType);
				}
				
				BigDecimal npm = detail.getNetworkPlanMoney();
				if (npm.compareTo(BigDecimal.ZERO) != 0) {
					plannedNotContain = plannedNotContain
							.add((this.sumNetworkPlanCost(detailWbsEleid, resultAnalysisKeyID, "KPPP")));
				}
				
				BigDecimal apm = detail.getActivityInputsPlanMoney();
				if (apm.compareTo(BigDecimal.ZERO) != 0) {
					plannedNotContain = plannedNotContain
							.add(this.sumActivityPlanCost(detailWbsEleid, resultAnalysisKeyID, "RKP2"));
				}
				
				BigDecimal ucm = detail.getUnitCostingMoney();
				if (ucm.compareTo(BigDecimal.ZERO) != 0) {
					plannedNotContain = plannedNotContain
							.add(this.sumUnitCostEstimate(detailWbsEleid, resultAnalysisKeyID, "KEKS"));
				}
				
				BigDecimal itemPlanMoney = detail.getPlannedTotalMoney();
				// Each detail adds planned total minus cost income plan minus the unassigned part;
				// e.g. a total of 1000, cost income of 100 and 50 unassigned add 850.
				planCost = planCost.add(itemPlanMoney.subtract(detail.getCostIncomePlanMoney()))
						.subtract(plannedNotContain);
				
				// Unassigned plan is added to PlanNotContain for KSTP and subtracted for KSTR, and
				// the field value on rstInterFace carries over between the two calls.
				if (source.equalsIgnoreCase("KSTP")) {
					delValue = delValue.add(plannedNotContain);
				} else {
					delValue = delValue.subtract(plannedNotContain);
				}
			}
		}
		
		BigDecimal planNotContain = rstInterFace.getPlanNotContain().add(delValue);
		rstInterFace.setPlanNotContain(planNotContain);
		
		return planCost;
	}

	/**
	 * Reads network plan cost estimate lines for the WBS element in the plan version under the
	 * given business transaction code. Each line goes through accumulatePlanMoney, and only the
	 * unassigned part is summed and returned.
	 */
	private BigDecimal sumNetworkPlanCost(Long wbsElementID, Long resultAnalysisKeyID, String type)
			throws Throwable {
		BusinessTransaction businessTransaction = BusinessTransaction.loader(getMidContext()).Code(type)
				.load();
		List<EPS_NetworkPlanCostEstimateDtl> dtls = EPS_NetworkPlanCostEstimateDtl
				.loader(getMidContext()).WBSElementID(wbsElementID).VersionID(versionID)
				.BusinessTransactionID(businessTransaction.getOID()).loadList();
		BigDecimal networkCost = BigDecimal.ZERO;
		if (dtls == null || dtls.isEmpty()) {
			return networkCost;
		}
		
		Long costEleID;
		ECO_CostElement ce;
		Long wipRowMarkID;
		for (EPS_NetworkPlanCostEstimateDtl dtl : dtls) {
			costEleID = dtl.getCostElementID();
			ce = ECO_CostElement.load(getMidContext(), costEleID);
			wipRowMarkID = findWipRowMarkId(costEleID, resultAnalysisKeyID);
			BigDecimal planTotalMoney = dtl.getPlanTotalMoney();
			networkCost = networkCost.add(accumulatePlanMoney(wipRowMarkID, type, ce, planTotalMoney));
		}
		return networkCost;
	}

	/**
	 * 活动类型期间计划成本
	 * 
	 * @param wbsElementID
	 * @param resultAnalysisKeyID
	 * @param source
	 * @return
	 * @throws Throwable
	 */
	private BigDecimal sumActivityPlanCost(Long wbsElementID, Long resultAnalysisKeyID, String source)
			throws Throwable {
		// Reads ConAreaCurValue per line. source is passed on to accumulatePlanMoney and does not
		// filter the query.
		List<ECO_ActTypePeriodDtl> dtls = ECO_ActTypePeriodDtl.loader(getMidContext())
				.WBSElementID(wbsElementID).VersionID(versionID).loadList();
		BigDecimal activityCost = BigDecimal.ZERO;
		if (dtls == null || dtls.isEmpty()) {
			return activityCost;
		}
		
		Long costEleID;
		ECO_CostElement ce;
		Long wipRowMarkID;
		for (ECO_ActTypePeriodDtl dtl : dtls) {
			costEleID = dtl.getCostElementID();
			ce = ECO_CostElement.load(getMidContext(), costEleID);
			wipRowMarkID = findWipRowMarkId(costEleID, resultAnalysisKeyID);
			
			BigDecimal conAreaCurValue = dtl.getConAreaCurValue();
			activityCost = activityCost.add(accumulatePlanMoney(wipRowMarkID, source, ce, conAreaCurValue));
		}
		return activityCost;
	}

	/**
	 * Reads unit cost estimate lines outside fiscal year 9999 for the WBS element, plan version
	 * and business transaction code. Returns the part of COACTotalValue that no row mark takes.
	 */
	private BigDecimal sumUnitCostEstimate(Long wbsElementID, Long resultAnalysisKeyID, String type)
			throws Throwable {
		BusinessTransaction businessTransaction = BusinessTransaction.loader(getMidContext()).Code(type)
				.load();
		List<ECO_UnitCostEstimateDtl> dtls = ECO_UnitCostEstimateDtl.loader(getMidContext())
				.FiscalYear("!=", 9999).WBSElementID(wbsElementID).VersionID(versionID)
				.BusinessTransactionID(businessTransaction.getOID()).loadList();
		BigDecimal unitCost = BigDecimal.ZERO;
		if (dtls == null || dtls.isEmpty()) {
			return unitCost;
		}
		
		Long costEleID;
		ECO_CostElement ce;
		Long wipRowMarkID;
		for (ECO_UnitCostEstimateDtl dtl : dtls) {
			costEleID = dtl.getCostElementID();
			ce = ECO_CostElement.load(getMidContext(), costEleID);
			wipRowMarkID = findWipRowMarkId(costEleID, resultAnalysisKeyID);
			BigDecimal coactotalValue = dtl.getCOACTotalValue();
			unitCost = unitCost.add(accumulatePlanMoney(wipRowMarkID, type, ce, coactotalValue));
		}
		return unitCost;
	}

	/**
	 * 按行标识累计计划成本，无法分配到行标识的金额按成本要素记录并返回
	 * 
	 * @param wipRowMarkID
	 * @param source
	 * @param ce
	 * @param value
	 */
	private BigDecimal accumulatePlanMoney(Long wipRowMarkID, String source, ECO_CostElement ce, BigDecimal value)
			throws Throwable {
		// An amount whose row mark has prefixes is added to planMoneyByRowMark once if any prefix
		// matches, and 0 is returned. Otherwise, including row mark 0, it is recorded as unassigned
		// for the cost element and returned.
		BigDecimal costPlan = BigDecimal.ZERO;
		Long ceID = ce.getOID();
		// A row mark that has prefixes, none of which match the element's use code, takes nothing.
		// The amount is then neither added to a row mark nor recorded as unassigned, and 0 is
		// returned.
		if (wipCostElementPrefixes.containsKey(wipRowMarkID)) {
			Set<String> prefixes = wipCostElementPrefixes.get(wipRowMarkID);
			for (String prefix : prefixes) {
				String useCode = ce.getUseCode();
				if (useCode.startsWith(prefix)) {
					if (planMoneyByRowMark.containsKey(wipRowMarkID)) {
						BigDecimal planMoney = planMoneyByRowMark.get(wipRowMarkID);
						planMoney = planMoney.add(value);
						planMoneyByRowMark.put(wipRowMarkID, planMoney);
					} else {
						planMoneyByRowMark.put(wipRowMarkID, value);
					}
					break;
				}
			}
		} else {
			costPlan = costPlan.add(value);
			if (unassignedCostByElement.containsKey(ceID)) {
				BigDecimal planMoney = unassignedCostByElement.get(ceID);
				planMoney = planMoney.add(value);
				unassignedCostByElement.put(ceID, planMoney);
			} else {
				unassignedCostByElement.put(ceID, value);
			}
		}
		return costPlan;
	}

	/**
	 * 成本要素期间计划
	 * 
	 * @param projectID
	 * @param wbsElementID
	 * @return 成本要素期间计划
	 * @throws Throwable
	 */
	private BigDecimal sumCostElementPlanPeriod(Long projectID, Long wbsElementID, Long resultAnalysisKeyID,
			String type) throws Throwable {
		BusinessTransaction businessTransaction = BusinessTransaction.loader(getMidContext()).Code(type)
				.load();
		// Filters by WBS element, project, plan version and business transaction code, and uses
		// PlanAmount.
		List<ECO_CostElePlanPeriodDtl> dtls = ECO_CostElePlanPeriodDtl.loader(getMidContext())
				.WBSElementID(wbsElementID).ProjectID(projectID).VersionID(versionID)
				.BusinessTransactionID(businessTransaction.getOID()).loadList();
		BigDecimal costElePlanPeriod = BigDecimal.ZERO;
		if (dtls == null || dtls.isEmpty()) {
			return costElePlanPeriod;
		}
		
		Long costEleID;
		ECO_CostElement ce;
		Long wipRowMarkID;
		for (ECO_CostElePlanPeriodDtl dtl : dtls) {
			costEleID = dtl.getCostElementID();
			ce = ECO_CostElement.load(getMidContext(), costEleID);
			wipRowMarkID = findWipRowMarkId(costEleID, resultAnalysisKeyID);
			BigDecimal coactotalValue = dtl.getPlanAmount();
			costElePlanPeriod = costElePlanPeriod
					.add(accumulatePlanMoney(wipRowMarkID, type, ce, coactotalValue));
		}
		return costElePlanPeriod;
	}

	/**
	 * @param wbsCE
	 * @param projectID
	 * @return 该WBS元素及其下级WBS元素
	 * @throws Throwable
	 */
	private List<Long> collectWbsSubtreeIds(PS_WBSElement wbsCE, Long projectID) throws Throwable {
		// Loads all WBS elements of the project at the start element's level or deeper, ordered by
		// level. The direct children of the start element and of each row already collected are
		// added, and the start element is appended last.
		int hierarchy = wbsCE.getHierarchy();
		Long wbsElementOID = wbsCE.getOID();
		// Sorting by Hierarchy puts each parent before its children, so one pass reaches every
		// level. E.g. a start element S with children A and B, where A has child C, yields A, B,
		// C, S.
		SqlString strSql = new SqlString()
				.append(" select OID,ParentID,Hierarchy from EPS_WBSElement where ", "ProjectID", "=")
				.appendPara(projectID).append(" and Hierarchy >=").appendPara(hierarchy)
				.append(" order by Hierarchy");
		DataTable dt = getMidContext().getResultSet(strSql);
		List<Long> wbsElementIDList = new ArrayList<Long>();
		for (int i = 0; i < dt.size(); i++) {
			Long wbsCEID = dt.getLong(i, "OID");
			// Rows that are neither the start element nor already collected belong to other
			// branches and are skipped.
			if (!wbsCEID.equals(wbsElementOID) && !wbsElementIDList.contains(wbsCEID)) {
				continue;
			} else {
				List<Long> wbsCEIDList = findChildWbsIds(wbsCEID, dt);
				if (!wbsCEIDList.isEmpty()) {
					wbsElementIDList.addAll(wbsCEIDList);
				}
			}
		}
		wbsElementIDList.add(wbsElementOID);
		return wbsElementIDList;
	}

	/**
	 * 查找直接下级WBS
	 * 
	 * @param wbsKey
	 * @param dt
	 * @return
	 */
	private List<Long> findChildWbsIds(Long wbsKey, DataTable dt) {
		// Scans all loaded rows for a ParentID equal to wbsKey.
		List<Long> wbsElementIDList = new ArrayList<Long>();
		for (int i = 0; i < dt.size(); i++) {
			Long parentWBSID = dt.getLong(i, "ParentID");
			Long wbsID = dt.getLong(i, "OID");
			if (parentWBSID.equals(wbsKey)) {
				wbsElementIDList.add(wbsID);
			}
		}
		return wbsElementIDList;
	}

	/**
	 * 结果分析删除功能
	 * 
	 * @param wbsElementID
	 *            WBS元素ID
	 * @param versionID
	 *            执行结果分析版本ID
	 * @throws Throwable
	 */
	public void resultAnalysisDelete(Long wbsElementID, Long versionID) throws Throwable {
		ECO_ResultAnalysisVersion versionHead = ECO_ResultAnalysisVersion.load(this.getMidContext(),
				versionID);
		if (versionHead.getIsAllowDelete() == 0) {// 0 为不可删除，1为可删除
			MessageFacade.throwException("CO_RESULTANALYSIS015", versionHead.getCode(), versionHead.getName());
		}
		// 校验结转金额
		SqlString check = new SqlString()
				.append(" select COACMoney from ", "ECO_ResultAnalysisSettled", " where ", "CostObjectID", "=")
				.appendPara(wbsElementID).append(" and ", "VersionID", "=").appendPara(versionID);
		// Any non-zero settled amount for the element and version blocks the reversal with
		// CO_RESULTANALYSIS011.
		DataTable settDt = this.getMidContext().getResultSet(check);
		for (int i = 0; i < settDt.size(); i++) {
			BigDecimal checkSett = settDt.getNumeric(i, "COACMoney");
			if (checkSett.compareTo(BigDecimal.ZERO) != 0) {
				MessageFacade.throwException("CO_RESULTANALYSIS011");
			}
		}
		// 查询结果分析汇总表相关数据
		SqlString strSql = new SqlString()
				.append(" select sum(COACMoney01) as COACMoney01 "
						+ ",sum(COACMoney02) as COACMoney02 ,sum(COACMoney03) as COACMoney03 ,sum(COACMoney04) as COACMoney04 "
						+ ",sum(COACMoney05) as COACMoney05 ,sum(COACMoney06) as COACMoney06 ,sum(COACMoney07) as COACMoney07 ,sum(COACMoney08) as COACMoney08 "
						+ ",sum(COACMoney09) as COACMoney09 ,sum(COACMoney10) as COACMoney10 ,sum(COACMoney11) as COACMoney11 ,sum(COACMoney12) as COACMoney12,",
						"ControllingAreaID", ",", "FiscalYear", ",", "ItemCurrencyID"
								+ ",ItemType,RecordType,CostElementID,",
						"RowMarkID", ",", "BusinessTransactionID", ",",
						"DiffExpenses", " from ", "ECO_ResultAnalysisSum", " where ",
						"WBSElementID",
						"=").appendPara(wbsElementID).append(" and ",
								"ResultAnalysisVersionID", "=").appendPara(versionID);
		// Grouping by every posting attribute gives one row per combination. Each reversal line
		// therefore keeps the original item type, record type, cost element, row mark, transaction
		// and flag.
		strSql.append(" group by ", "ControllingAreaID", ",",
				"FiscalYear", ",", "ItemCurrencyID", ",", "ItemType", ",",
				"RecordType", ",", "CostElementID", ",", "RowMarkID", ",", "BusinessTransactionID", ",", "DiffExpenses");
	
		DataTable dt = getMidContext().getResultSet(strSql);
		NewResultAnalysisVoucher analysisVoucherDtl = new NewResultAnalysisVoucher(getMidContext());

		Long controllingAreaID;
		int fiscalYear;
		Long itemCurrencyID;
		String itemType;
		String recordType;
		Long costElementID;
		Long rowMarkID;
		Long businessTransactionID;
		String diffExpenses;
		BigDecimal money;
		String columnKey;
		
		for (int i = 0; i < dt.size(); i++) {
			controllingAreaID = dt.getLong(i, "ControllingAreaID");
			fiscalYear = dt.getInt(i, "FiscalYear");
			itemCurrencyID = dt.getLong(i, "ItemCurrencyID");
			itemType = dt.getString(i, "ItemType");
			recordType = dt.getString(i, "RecordType");
			costElementID = dt.getLong(i, "CostElementID");
			rowMarkID = dt.getLong(i, "RowMarkID");
			businessTransactionID = dt.getLong(i, "BusinessTransactionID");
			diffExpenses = dt.getString(i, "DiffExpenses");

			// Each non-zero month is reversed in its own year and period with the negated amount
			// and an empty method code, which brings every balance of the version back to zero.
			for (int j = 0; j < 12; j++) {
				columnKey = dt.getMetaData().getColumnInfo(j).getColumnKey();
				money = dt.getNumeric(i, columnKey);
				if (money.compareTo(BigDecimal.ZERO) != 0) {
					int period = j + 1;
					analysisVoucherDtl.addAnalysisVoucherDtl(controllingAreaID, wbsElementID, versionID,
							fiscalYear, period, "", itemCurrencyID, itemType, recordType, costElementID,
							rowMarkID, businessTransactionID, BigDecimal.ZERO, BigDecimal.ZERO,
							money.negate(), money.negate(), itemCurrencyID, 0l, diffExpenses);
				}
			}
		}

		CO_ResultAnalysisVoucher analysisVoucherBill = analysisVoucherDtl.getAnalysisVoucher();
		// A null voucher is reported with CO_RESULTANALYSIS013 instead of being saved.
		if (analysisVoucherBill != null) {
			save(analysisVoucherBill);// 调用CO单据保存服务
			MessageFacade.push("CO_RESULTANALYSIS012");
		} else {
			MessageFacade.push("CO_RESULTANALYSIS013");
		}
	}

	/**
	 * 取项目进度作为完工百分比；无进度时计划成本为零取100，否则取0
	 */
	private BigDecimal computeScheduleRatio(Long projectID, Long wbsElementID, BigDecimal planCost)
			throws Throwable {
		BigDecimal ratio;
		// The schedule row is matched on project, WBS element and the current fiscal year and
		// period; a zero schedule is treated like no row.
		EPS_ProjectSchedule projectSchedule = EPS_ProjectSchedule.loader(getMidContext()).ProjectID(projectID)
				.WBSElementID(wbsElementID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();
		
		if (projectSchedule == null || projectSchedule.getSchedule().compareTo(BigDecimal.ZERO) == 0) {
			if (planCost.compareTo(BigDecimal.ZERO) == 0) {
				ratio = Constant4CO.BigDecimal_100;
			} else {
				ratio = BigDecimal.ZERO;
			}
		} else {
			ratio = projectSchedule.getSchedule();
		}
		
		return ratio;
	}

	/**
	 * For each row mark with actual cost and positive plan money, adds plan minus actual to that
	 * row mark's reserve and to totalReserve. E.g. plan 100 with actual 70 gives 30, and plan 50
	 * with actual 80 gives -30. Row marks with plan money of 0 or below get nothing. The maps are
	 * created only when null, so repeated runs on one instance keep adding.
	 */
	private void computeReserveShare() {
		if (reserveByRowMark == null) {
			reserveByRowMark = new HashMap<Long, BigDecimal>();
			
			totalReserve = BigDecimal.ZERO;
		}
		
		BigDecimal money = BigDecimal.ZERO;
		for (Map.Entry<Long, BigDecimal> entry : actualCostByElement.entrySet()) {
			Long rowMarkID = entry.getKey();
			if (planMoneyByRowMark.containsKey(rowMarkID)) {
				BigDecimal planMoney = planMoneyByRowMark.get(rowMarkID);
				if (planMoney.compareTo(BigDecimal.ZERO) > 0) {
					BigDecimal actualCost = actualCostByElement.get(rowMarkID);
					money = planMoney.subtract(actualCost);
					totalReserve = totalReserve.add(money);
					if (reserveByRowMark.containsKey(rowMarkID)) {
						BigDecimal reserveByRow = reserveByRowMark.get(rowMarkID);
						reserveByRowMark.remove(rowMarkID);
						reserveByRowMark.put(rowMarkID, reserveByRow.add(money));
					} else {
						reserveByRowMark.put(rowMarkID, money);
					}
				}
			}
		}
	}

	/**
	 * 调用专家模式界面
	 * 
	 * @throws Throwable
	 */
	public void evalMethodExpertMode() throws Throwable {
		// Uses the method row selected in ECO_ResultAnalysisMethod, which the filter must find
		// because get(0) is taken.
		CO_ResultAnalysisExpertMode billEntity;
		// 得到结果分析方法的所有数据
		List<ECO_ResultAnalysisMethod> ecoResultAnalysisMethods = CO_ResultAnalysisEvalMethod
				.parseEntity(getMidContext()).eco_resultAnalysisMethods();
		Long selectOID = getMidContext().getRichDocument().getCurrentOID("ECO_ResultAnalysisMethod");
		ECO_ResultAnalysisMethod ecoResultAnalysisMethod = EntityUtil.filter(
				ecoResultAnalysisMethods, EntityUtil.toMap("OID", selectOID)).get(0);

		Long controllingAreaID = ecoResultAnalysisMethod.getControllingAreaID();
		Long resultAnalysisVersionID = ecoResultAnalysisMethod.getResultAnalysisVersionID();
		Long resultAnalysisKeyID = ecoResultAnalysisMethod.getResultAnalysisKeyID();
		String resultAnalysisMethod = ecoResultAnalysisMethod.getResultAnalysisMethod();

		List<ECO_ResultAnalysisProMode> loadList = ECO_ResultAnalysisProMode.loader(getMidContext())
				.ExpResultAnalysisKeyID(resultAnalysisKeyID).ExpertControllingAreaID(controllingAreaID)
				.ExpResultAnalysisVersionID(resultAnalysisVersionID).loadList();
		// Without expert-mode rows, a new unsaved document gets two default rows: I0002 with a
		// blank final flag and I0045 with X. Otherwise all rows that share the SOID of the first
		// found row are shown.
		if (loadList == null || loadList.isEmpty()) {
			billEntity = newBillEntity(CO_ResultAnalysisExpertMode.class);
			// 初始化结构，添加两条数据到单据体
			expertModeStruct(billEntity, controllingAreaID, resultAnalysisVersionID, resultAnalysisKeyID,
					resultAnalysisMethod, "I0002", " ");
			expertModeStruct(billEntity, controllingAreaID, resultAnalysisVersionID, resultAnalysisKeyID,
					resultAnalysisMethod, "I0045", "X");
		} else {
			billEntity = newBillEntity(CO_ResultAnalysisExpertMode.class);
			SqlString sql = new SqlString()
					.append(" select * from ECO_ResultAnalysisProMode where ", "SOID", "  =")
					.appendPara(loadList.get(0).getSOID());
			DataTable dt = getMidContext().getResultSet(sql);
			
			billEntity.setDataTable("ECO_ResultAnalysisProMode", dt);
		}

		// The document is opened on the client through a NewFormShow command.
		JSONObject obj_1 = new JSONObject();
		Paras para = new Paras();
		obj_1.put("formKey", "CO_ResultAnalysisExpertMode");
		obj_1.put("para", para.toJSON());
		obj_1.put("doc", billEntity.document.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", obj_1));

	}

	/**
	 * 专家模式保存的时候生成基础数据
	 */
	public void genEvalBaseData() throws Throwable {
		List<ECO_ResultAnalysisMethod> ecoResultAnalysisMethods = CO_ResultAnalysisEvalMethod
				.parseEntity(getMidContext()).eco_resultAnalysisMethods();
		// Uses the first method row of the current document. The defaults are saved only when the
		// expert-mode loader returns null, so an empty list saves nothing.
		if (!ecoResultAnalysisMethods.isEmpty()) {
			ECO_ResultAnalysisMethod ecoResultAnalysisMethod = ecoResultAnalysisMethods.get(0);

			Long controllingAreaID = ecoResultAnalysisMethod.getControllingAreaID();
			Long resultAnalysisVersionID = ecoResultAnalysisMethod.getResultAnalysisVersionID();
			Long resultAnalysisKeyID = ecoResultAnalysisMethod.getResultAnalysisKeyID();
			String resultAnalysisMethod = ecoResultAnalysisMethod.getResultAnalysisMethod();

			List<ECO_ResultAnalysisProMode> loadList = ECO_ResultAnalysisProMode.loader(getMidContext())
					.ExpertControllingAreaID(controllingAreaID)
					.ExpResultAnalysisVersionID(resultAnalysisVersionID)
					.ExpResultAnalysisKeyID(resultAnalysisKeyID).loadList();

			if (loadList == null) {
				CO_ResultAnalysisExpertMode billEntity = newBillEntity(
						CO_ResultAnalysisExpertMode.class);

				expertModeStruct(billEntity, controllingAreaID, resultAnalysisVersionID, resultAnalysisKeyID,
						resultAnalysisMethod, "I0002", " ");
				expertModeStruct(billEntity, controllingAreaID, resultAnalysisVersionID, resultAnalysisKeyID,
						resultAnalysisMethod, "I0045", "X");

				// 调用CO单据保存服务
				save(billEntity);
			}
		}

	}

	/**
	 * Adds one expert-mode row. Code 03 gives category E and identifier Q, 07 gives L and Q, and
	 * any other code gives F and J. The project structure is always A and the eval basis O, and
	 * the status is looked up by its code.
	 */
	public void expertModeStruct(CO_ResultAnalysisExpertMode billEntity, Long controllingAreaID,
			Long resultAnalysisVersionID, Long resultAnalysisKeyID, String resultAnalysisMethod,
			String systemStatusID, String evalBasisValue) throws Throwable {

		ECO_ResultAnalysisProMode detailEntity = billEntity.newECO_ResultAnalysisProMode();
		detailEntity.setExpertControllingAreaID(controllingAreaID);
		detailEntity.setExpResultAnalysisVersionID(resultAnalysisVersionID);
		detailEntity.setExpResultAnalysisKeyID(resultAnalysisKeyID);
		detailEntity.setExpResultAnalysisMethod(resultAnalysisMethod);
		if (resultAnalysisMethod.equalsIgnoreCase("03")) {
			detailEntity.setResultAnalysisCategory("E");
			detailEntity.setProfitIdentifier("Q");
		} else if (resultAnalysisMethod.equalsIgnoreCase("07")) {
			detailEntity.setResultAnalysisCategory("L");
			detailEntity.setProfitIdentifier("Q");
		} else {
			detailEntity.setResultAnalysisCategory("F");
			detailEntity.setProfitIdentifier("J");
		}

		detailEntity.setExpertSystemStatusID(
				ERPSystemStatus.loader(getMidContext()).Code(systemStatusID).load().getOID());

		detailEntity.setFinalResultAnalysis(evalBasisValue);
		detailEntity.setExpertProjectStructure("A");
		detailEntity.setEvalBasisValue("O");
	}

	/**
	 * Sums, over the row marks with actual cost, the larger of actual cost and plan money. E.g.
	 * actual 80 with plan 100 adds 100, actual 120 with plan 100 adds 120, and a row mark without
	 * plan adds its actual cost. The actual and plan loads must have run first.
	 */
	public BigDecimal calCostPlanMoney() {
		Iterator<Long> iterator = actualCostByElement.keySet().iterator();
		BigDecimal total = BigDecimal.ZERO;
		BigDecimal key;
		BigDecimal value;
		while (iterator.hasNext()) {

			Long next = iterator.next();
			key = actualCostByElement.get(next);
			if (planMoneyByRowMark.containsKey(next)) {
				value = planMoneyByRowMark.get(next);
				// 实际成本与计划成本取大者
				if (key.compareTo(value) > 0) {
					value = key;
				}
			} else {
				value = key;
			}
			total = total.add(value);
		}
		return total;
	}

	/**
	 * Sums Direction * ItemCOACMoney of category 11 voucher lines not flagged A over the element's
	 * whole subtree, for all periods and without negating. Returns zero when no row comes back.
	 */
	public BigDecimal getActualIncome(PS_WBSElement wbsElement, Long projectID) throws Throwable {
		List<Long> wbsElementList = this.collectWbsSubtreeIds(wbsElement, projectID);
		String wbsElementStr = this.joinIds(wbsElementList);
		SqlString strSql = new SqlString().append(
				"select sum(Direction * ItemCOACMoney)COACMoney from ECO_VoucherDtl where DCIndicator <> ")
				.appendPara('A').append(" and WBSElementID in(")
				.append(SqlStringUtil.genMultiParameters(wbsElementStr))
				.append(") and CostElementID in (").append(
						"select OID from ECO_CostElement where CostElementCategory=").appendPara(11)
				.append(")");
		DataTable dt = this.getMidContext().getResultSet(strSql);
		if (dt == null || dt.isEmpty()) {
			return BigDecimal.ZERO;
		}
		return dt.getNumeric(0, "COACMoney");
	}
	
	/**
	 * Checks only controlling area and key for an expert-mode row; the version ID is used just for
	 * its code in CO_RESULTANALYSIS017.
	 */
	public void evalCheck(Long controllingAreaID, Long resultAnalysisVersionID, Long resultAnalysisKey) throws Throwable {
		List<ECO_ResultAnalysisProMode> expertMode = ECO_ResultAnalysisProMode.loader(this.getMidContext())
				.ExpertControllingAreaID(controllingAreaID)
				.ExpResultAnalysisKeyID(resultAnalysisKey)
				.loadList();
		if (expertMode == null || expertMode.isEmpty()) {
			String controllingAreaCode = BK_ControllingArea.load(this.getMidContext(), controllingAreaID).getCode();
			String resultAnalysisVersionCode = ECO_ResultAnalysisVersion.load(this.getMidContext(), resultAnalysisVersionID).getCode();
			String resultAnalysisKeyCode = ECO_ResultAnalysisKey.load(this.getMidContext(), resultAnalysisKey).getCode();
			MessageFacade.throwException("CO_RESULTANALYSIS017", controllingAreaCode, resultAnalysisVersionCode, resultAnalysisKeyCode);
		}
	}

	/**
	 * Mutable carrier for one posting: item type, WBS element, cost element, row mark, method
	 * code, currency, target amount, diff flag and the voucher collecting the lines. Calculation
	 * methods create one and change its fields between postings, so any value not set again
	 * carries over to the next postAnalysisItem call.
	 */
	public static class Parameters {
		private String itemType;
		private Long wbsElementID;
		private Long costElementID;
		private Long rowMarkID;
		private String resultAnalysisMethod;
		private Long currencyID;
		private BigDecimal itemTypeMoney;
		private String diffExpenses;
		private NewResultAnalysisVoucher analysisVoucher;

		public Parameters(String itemType, Long wbsElementID, Long costElementID, Long rowMarkID,
				String resultAnalysisMethod, Long currencyID, BigDecimal itemTypeMoney, String diffExpenses,
				NewResultAnalysisVoucher analysisVoucher) {
			this.itemType = itemType;
			this.wbsElementID = wbsElementID;
			this.costElementID = costElementID;
			this.rowMarkID = rowMarkID;
			this.resultAnalysisMethod = resultAnalysisMethod;
			this.currencyID = currencyID;
			this.itemTypeMoney = itemTypeMoney;
			this.diffExpenses = diffExpenses;
			this.analysisVoucher = analysisVoucher;
		}

		public String getItemType() {
			return itemType;
		}

		public void setItemType(String itemType) {
			this.itemType = itemType;
		}

		public Long getWbsElementID() {
			return wbsElementID;
		}

		public void setWbsElementID(Long wbsElementID) {
			this.wbsElementID = wbsElementID;
		}

		public Long getCostElementID() {
			return costElementID;
		}

		public void setCostElementID(Long costElementID) {
			this.costElementID = costElementID;
		}

		public Long getRowMarkID() {
			return rowMarkID;
		}

		public void setRowMarkID(Long rowMarkID) {
			this.rowMarkID = rowMarkID;
		}

		public String getResultAnalysisMethod() {
			return resultAnalysisMethod;
		}

		public void setResultAnalysisMethod(String resultAnalysisMethod) {
			this.resultAnalysisMethod = resultAnalysisMethod;
		}

		public Long getCurrencyID() {
			return currencyID;
		}

		public void setCurrencyID(Long currencyID) {
			this.currencyID = currencyID;
		}

		public BigDecimal getItemTypeMoney() {
			return itemTypeMoney;
		}

		public void setItemTypeMoney(BigDecimal itemTypeMoney) {
			this.itemTypeMoney = itemTypeMoney;
		}

		public String getDiffExpenses() {
			return diffExpenses;
		}

		public void setDiffExpenses(String diffExpenses) {
			this.diffExpenses = diffExpenses;
		}

		public NewResultAnalysisVoucher getAnalysisVoucher() {
			return analysisVoucher;
		}

		public void setAnalysisVoucher(NewResultAnalysisVoucher analysisVoucher) {
			this.analysisVoucher = analysisVoucher;
		}

	}

}
