/*
 * Carries unspent project budget from the sender fiscal year into the following year and records
 * each carried WBS element as a row of a new carry-budget result bill. The entry method takes
 * projects in the chosen controlling area and code range and builds one result row per open,
 * active, maintained WBS annual detail of the sender year. On an update run (TestRun 0) it also
 * moves the amounts between the two year rows of each project budget, writes a budget change
 * document and saves the budget. Rows are shared through the result bill: parent rows later take
 * sums from the leaf rows inside their WBS TLeft/TRight range.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_BudgetHead;
import com.vellelia.erp.billentity.EPS_CarryBudgetDtl;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectBudgetDocumentDtl;
import com.vellelia.erp.billentity.EPS_ProjectBudgetProfile;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.billentity.PS_CarryBudget;
import com.vellelia.erp.billentity.PS_CarryBudgetResult;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_ProjectBudgetDocument;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.ps.budget.PS_BudgetChangeFormula;
import com.vellelia.erp.ps.budget.PS_BudgetFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 项目预算结转逻辑处理类
 */
public class PS_CarryBudgetFormula extends EntityContextAction {

	public PS_CarryBudgetFormula(RichDocumentContext _context) throws Throwable {
		super(_context);
	}
	
	/**
	 * Entry point run against the open carry-budget form: validates and fills rows for each
	 * project, fills head totals, rolls leaf carries up to parent rows, shows the result, then
	 * saves the result bill only on an update run that produced rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void carryBudgetToNextYear() throws Throwable {
		// 获取项目预算结转单据头信息
		PS_CarryBudget billHead = PS_CarryBudget.parseEntity(_context);
		// One result bill collects the rows of every project in the range, so each project's
		// budget change later walks rows that earlier projects also added.
		PS_CarryBudgetResult dataHead = newBillEntity(PS_CarryBudgetResult.class);
		
		// 先把之前的已经存在的EPS_CarryBudgetDtl删除
		for (EPS_CarryBudgetDtl budgetDtl : dataHead.eps_carryBudgetDtls()) {
			// Clears any detail rows the new result bill already holds so the collection below
			// starts from an empty list.
			dataHead.deleteEPS_CarryBudgetDtl(budgetDtl);
		}
		// 收集合适项目
		DataTable projectTable = getNeedCarryProject(billHead);
		// Turns the OID-only query result into loaded project entities; an empty range still
		// reaches the loader with an empty OID array.
		List<EPS_Project> projectList = getProjectList(projectTable);
		// The head copies the range, sender fiscal year and document date from the form so the
		// result page shows the same selection.
		dataHead.setProjectTo(billHead.getProjectTo());
		dataHead.setProjectFrom(billHead.getProjectFrom());
		dataHead.setSenderFiscalYear(billHead.getSenderFiscalYear());
		dataHead.setDocumentDate(billHead.getDocumentDate());
		
		// On an update run each project's budget is changed and saved inside this loop, before the
		// result bill itself is saved.
		for (EPS_Project project : projectList) {
			// 通过项目Oid获取其下所有需要结转的表体项
			fillCarryBudgetRow(project.getOID(),dataHead,billHead);
		}
		// 填头
		dealHeadFileds(dataHead,billHead);
		// 总体节点插入上次结转金额
		setWBSLastTimeCarryMoneyForTotalNode(dataHead);
		// 打开结果显示页面
		transCarryBudgetToNewTab(dataHead,billHead);
		
		// A test run (TestRun 1) or a run with no qualifying rows leaves the result bill unsaved,
		// although it is still shown in the new tab above.
		if (0 == billHead.getTestRun() && dataHead.eps_carryBudgetDtls().size() > 0) {
			this.save(dataHead);
		}
	}
	
	/** 根据用户输入得条件范围获取到满足条件的项目数据集，注意：不是项目列表*/
	public DataTable getNeedCarryProject(PS_CarryBudget billHead) throws Throwable {
		// The query is limited to the controlling area on the form; the project code condition
		// depends on which bounds were entered.
		SqlString sqlStr = new SqlString();
		sqlStr.append("Select OID from ").append("EPS_Project").append(" where 1=1 ");
		sqlStr.append(" and ").append("ControllingArea").append(" = ").append(billHead.getControllingAreaID());
		// 用户输入的项目编码范围
		if (null == billHead.getProjectFromCode() || billHead.getProjectFromCode().length() <= 0) {
			// Without a From code the range becomes every code up to and including the To code.
			sqlStr.append(" and (").append("Code").append(" <= ").appendPara(billHead.getProjectToCode()).append(")");
		}
		else if (null == billHead.getProjectToCode() || billHead.getProjectToCode().length() <= 0){
			// With a From code but no To code only that single project code is matched, not
			// everything above it.
			sqlStr.append(" and (").append("Code").append( " = ").appendPara(billHead.getProjectFromCode()).append(")");
		}else {
			// Both bounds given: BETWEEN is inclusive, so codes equal to either bound are
			// included.
			sqlStr.append(" and ( ").append("Code").append(" Between ").appendPara(billHead.getProjectFromCode()).append(" and ").appendPara(billHead.getProjectToCode()).append(")");
		}
		return this.getMidContext().getResultSet(sqlStr);
	}
	
	/**
	 * Collects the OID column row by row into an array and loads all projects in one loader call;
	 * a null list from the loader is rejected with an invalid-project exception.
	 */
	public List<EPS_Project> getProjectList(DataTable projectTable) throws Throwable {
		ArrayList<Long> projectOidList = new ArrayList<Long>();
		for (int i = 0;i < projectTable.size();i++) {
			projectOidList.add(projectTable.getLong(i, "OID"));
		}
		Long[] projectOids = new Long[projectOidList.size()];
		projectOidList.toArray(projectOids);
		List<EPS_Project> projectList = EPS_Project.loader(this.getMidContext()).OID(projectOids).loadList();
		if (null == projectList) {
			throw new Exception("输入的项目无效");
		}
		return projectList;
	}
	
	/**
	 * 收集当前项目下所有末级节点需要结转的预算信息
	 */
	public void fillCarryBudgetRow(Long projectOid, PS_CarryBudgetResult dataHead, PS_CarryBudget billHead) throws Throwable {
		// 正式运行需要检验单据头中财年必需在设置范围之内
		if (0 == billHead.getTestRun()) {
			// The fiscal-year check runs only for update runs and before any rows are added, so a
			// project outside its allowed years stops the whole run.
			checkFiscalYearIsVaild(projectOid,dataHead);
		}
		// Finds the project's budget head and, through its OID, the budget bill; a failed budget
		// load is treated as no budget so that project is skipped instead of aborting the run.
		EPS_BudgetHead eps_BudgetHead = EPS_BudgetHead.loader(getMidContext()).ProjectID(projectOid).load();
		PS_Budget psBudget = null;
		try {
			psBudget = PS_Budget.loader(getMidContext()).BillID(eps_BudgetHead.getOID()).load();
		} catch (Exception ex) {
			// 这里屏蔽掉报错
			psBudget = null;
		}		
		// Projects without a budget bill or without annual detail rows add no result rows and have
		// no budget changed.
		if (null == psBudget || null == psBudget.eps_budgetAnnualDtls() || psBudget.eps_budgetAnnualDtls().size() <= 0) {
			return;
		}
		// The WBS list is used to match each annual detail to its element and to read status,
		// enable flag, node type and tree bounds.
		List<EPS_WBSElement> wbsElementList = EPS_WBSElement.loader(getMidContext()).ProjectID(projectOid).loadList();
		if (null == wbsElementList || wbsElementList.size() <= 0) {
			return;
		}
		Long controllingAreaId = billHead.getControllingAreaID();
		BK_ControllingArea controllingArea = BK_ControllingArea.loader(getMidContext()).OID(controllingAreaId).load();
		// Only annual details whose BudgetYear equals the sender fiscal year are examined; other
		// years are left untouched here.
		for (EPS_BudgetAnnualDtl eps_BudgetAnnualDtl : psBudget.eps_budgetAnnualDtls("BudgetYear",Integer.valueOf(billHead.getSenderFiscalYear()))) {
			// 这里其实要求的是BudgetWBSElementID为wbsElementList的成员
			EPS_WBSElement targetWBSNode = null;
			// Linear search for the WBS element of this annual detail; details pointing at an
			// element outside this project are skipped.
			for (EPS_WBSElement wbsElementInfo : wbsElementList) {
				if (wbsElementInfo.getOID().equals(eps_BudgetAnnualDtl.getBudgetWBSElementID())) {
					targetWBSNode = wbsElementInfo;
					break;
				}
			}
			if (null == targetWBSNode) {
				continue;
			}
			// 关闭、删除标记、未激活或未维护的跳过
			if (targetWBSNode.getSystemStatus().contains("CLSD") || targetWBSNode.getSystemStatus().contains("DLFL") || 1 != targetWBSNode.getEnable() || 0 == eps_BudgetAnnualDtl.getIsMaintained()) {
				// An element is skipped when its system status contains CLSD or DLFL, when Enable
				// is not 1, or when the annual detail is not maintained (IsMaintained 0).
				continue;
			}
			// Earlier carry rows are loaded for the sender fiscal year across all projects;
			// collectLastTimeCarry narrows them to one WBS element.
			List<EPS_CarryBudgetDtl> lastTimeCarryDetailList = EPS_CarryBudgetDtl.loader(getMidContext()).FiscalYear(billHead.getSenderFiscalYear()).loadList();
			fillAndChangeBudgetData(eps_BudgetAnnualDtl,targetWBSNode,dataHead.newEPS_CarryBudgetDtl(),billHead,controllingArea,lastTimeCarryDetailList);
		}
		
		// 正式执行时修改目标项目的预算
		if (0 == billHead.getTestRun()) {
			// The budget change reads the result rows added so far, so it must follow the row loop
			// for this project.
			this.changeBudget(psBudget,projectOid,billHead,dataHead);
		}
	}
	
	/**
	 * 当前财年是否允许激活
	 */
	public void checkFiscalYearIsVaild(Long projectOid, PS_CarryBudgetResult dataHead) throws Throwable {
		// Throws when the project has no budget profile, or when the sender fiscal year lies
		// outside current year minus Past to current year plus Future, both ends included.
		Long budgetProfileId = 0L;
		EPS_Project project = EPS_Project.loader(getMidContext()).OID(projectOid).load();
		budgetProfileId = project.getBudgetProfile();
		// 何时校验在填充预算数据之后或者之前这里统一放在前面校验
		if (budgetProfileId <= 0L) {
			throw new Exception("请设置项目" + project.getCode() + "的预算参数文件");
		}
		// Past and Future from the profile bound the window; e.g. Past 1 and Future 2 allow from
		// one year before to two years after the current calendar year.
		EPS_ProjectBudgetProfile eps_projectBudgetProfile = EPS_ProjectBudgetProfile.loader(getMidContext()).OID(budgetProfileId).load();
		Calendar instance = Calendar.getInstance();
		int nowYear = instance.get(Calendar.YEAR);
		int minYear = nowYear - eps_projectBudgetProfile.getPast();
		int maxYear = nowYear + eps_projectBudgetProfile.getFuture();
		// The year is read from the result head, which must already hold the sender fiscal year
		// copied from the form.
		if (TypeConvertor.toInteger(dataHead.getSenderFiscalYear()) < minYear || TypeConvertor.toInteger(dataHead.getSenderFiscalYear()) > maxYear) {
			throw new Exception("项目" + project.getCode() + "只能对结算的会计年度执行正式运行");
		}
	}
		
	/** 给预算续表赋值和预算改变操作使用 */
	// ！！注意：里边占比剩余和分配剩余都是需要自己计算的以预算续表的信息为准进行的计算并不参考数据库里的PS_Budget里的数据
	public void fillAndChangeBudgetData(EPS_BudgetAnnualDtl eps_budgetAnnualDtl,EPS_WBSElement wbsElement,EPS_CarryBudgetDtl perDtlLine,PS_CarryBudget psCarryBudget,BK_ControllingArea controllingArea,List<EPS_CarryBudgetDtl> lastTimeCarryDetailList) throws Throwable {
		// Fills one result row from the annual detail, the WBS element and the controlling area
		// currency; the amounts come from the annual detail, not from a fresh load of the budget.
		perDtlLine.setProjectID(wbsElement.getProjectID());
		perDtlLine.setWBSElementID(wbsElement.getOID());
		// 财年直接取单据头(这里要注意一下)
		perDtlLine.setFiscalYear(psCarryBudget.getSenderFiscalYear());
		perDtlLine.setCurrencyID(controllingArea.getCurrencyID());
		perDtlLine.setAssignedBudget(eps_budgetAnnualDtl.getAssigned());
		// Cumulative carry for this element is the sum of the DoCarryAmount of the earlier carry
		// rows loaded for the same fiscal year.
		BigDecimal fiscalAndYearLastCarry = collectLastTimeCarry(wbsElement.getOID(),psCarryBudget.getSenderFiscalYear(),lastTimeCarryDetailList);
		perDtlLine.setFiscalYearCumulativeCarry(fiscalAndYearLastCarry);
		perDtlLine.setBudget(eps_budgetAnnualDtl.getCurrentBudget());
		perDtlLine.setDistributedBudget(eps_budgetAnnualDtl.getDistributedBudget());
		// 本次结转数目并不是现在具体数目只有最终生成中间表选取设置了本次结转数目的节点才自动调整预算
		BigDecimal viladNum = eps_budgetAnnualDtl.getCurrentBudget().subtract(eps_budgetAnnualDtl.getDistributedBudget().add(eps_budgetAnnualDtl.getAssigned()));
		if (viladNum.compareTo(BigDecimal.ZERO) < 0) {
			viladNum = BigDecimal.ZERO;
		}
		perDtlLine.setDoCarryAmount(viladNum);
		// 节点类型为1时不是末级节点
		perDtlLine.setIsLastNode((1 == wbsElement.getNodeType() ? 0 : 1));
		// TLeft and TRight are stored on the row so parent rows can later find the leaf rows
		// inside their subtree without reloading WBS elements.
		perDtlLine.setWBS_Tleft(wbsElement.getTLeft());
		perDtlLine.setWBS_TRight(wbsElement.getTRight());
	}

	/**
	 * 收集WBS下的实际发生数
	 */
	public BigDecimal collectActuallyBudget(Long wbsElementOid, int fiscalYear, Long controllingArea) throws Throwable {
		// Sums ItemCOACMoney times Direction over voucher lines of the year that post to the
		// element directly or through its networks or activities; e.g. 100 with Direction 1 and 40
		// with Direction -1 give 60.
		BigDecimal result = BigDecimal.ZERO;
		SqlString sqlStr = new SqlString();
		sqlStr.append("select Direction,ItemCOACMoney from eco_voucherDtl where ").append("ItemFiscalYear = ").append(fiscalYear);
		sqlStr.append(" and (").append("WBSElementID").append(" = ").append(wbsElementOid).append(" or ").append("NetworkID").append(" in (select oid from ").append("EPS_Network").append(" where WBSElement = ").append(wbsElementOid).append(")").append(" or ");
		sqlStr.append("ActivityID").append(" in (select oid from ").append("EPS_Activity").append(" where WBSElement = ").append(wbsElementOid).append(")").append(")");
		// Lines of voucher heads whose ReferDeal is AUFK are left out, and so are lines whose cost
		// center is listed as exempt for the controlling area.
		sqlStr.append(" and ").append("SOID").append(" not in (select ").append("soid").append(" from ").append("ECO_VoucherHead").append(" where ").append("ReferDeal").append(" = 'AUFK') and ");
		// 剔除掉项目预算参数文件中的成本要素,subSQL
		sqlStr.append("CostCenterID").append(" not in ( select ").append("CostCenterID").append(" from ").append("EPS_ExemptCostElementDtl").append(" where ").append("ControllingAreaID").append(" = ").append(controllingArea).append(")");
		DataTable actuallyBudgetTable = getMidContext().getResultSet(sqlStr);
		// An empty or null result table yields zero rather than an error.
		if (null == actuallyBudgetTable || actuallyBudgetTable.size() <= 0) {
			return result;
		}
		for (int i = 0;i < actuallyBudgetTable.size();i++) {
			BigDecimal itemCOACMoney = actuallyBudgetTable.getNumeric(i, "ItemCOACMoney");
			Integer direction = actuallyBudgetTable.getInt(i, "Direction");
			result = result.add(itemCOACMoney.multiply(TypeConvertor.toBigDecimal(direction)));
		}
		return result;
	}
	
	/**
	 * 收集WBS下的上次结转金额
	 */
	public BigDecimal collectLastTimeCarry(Long wbsElementOid, int lastYear, List<EPS_CarryBudgetDtl> lastTimeCarryDetailList) throws Throwable {
		// Keeps only carry rows of the given WBS element and adds up their DoCarryAmount; a null
		// list or no matching rows gives zero.
		ArrayList<EPS_CarryBudgetDtl> collectedLastTimeCarryDetailList = new ArrayList<EPS_CarryBudgetDtl>();
		if (null == lastTimeCarryDetailList) {
			return BigDecimal.ZERO;
		}
		for (EPS_CarryBudgetDtl carryBudgetDtl : lastTimeCarryDetailList) {
			if (carryBudgetDtl.getWBSElementID().equals(wbsElementOid)) {
				collectedLastTimeCarryDetailList.add(carryBudgetDtl);
			}
		}
		BigDecimal result = BigDecimal.ZERO;
		if (null == collectedLastTimeCarryDetailList || collectedLastTimeCarryDetailList.size() <= 0) {
			return result;
		}
		// Every matching earlier carry adds in, so two carries of 100 and 50 for the same element
		// give 150.
		for (EPS_CarryBudgetDtl carryBudgetDtl : collectedLastTimeCarryDetailList) {
			result = result.add(carryBudgetDtl.getDoCarryAmount());
		}
		return result;
	}
	
	/**
	 * This moves each line's carry from the sender-year row to the next-year row of the same WBS
	 * element, creating the next-year row when missing. It then writes the change document and
	 * saves the budget.
	 */
	public void changeBudget(PS_Budget psBudgetBillData,Long projectOid,PS_CarryBudget carryBillHead,PS_CarryBudgetResult targetCarryBillData) throws Throwable {
		// Sender-year and next-year annual details are taken once from the budget bill; rows
		// created below are added to the bill, not to this next-year list.
		List<EPS_BudgetAnnualDtl> lastYearDetailList = psBudgetBillData.eps_budgetAnnualDtls("BudgetYear",Integer.valueOf(carryBillHead.getSenderFiscalYear()));
		List<EPS_BudgetAnnualDtl> nextYearDetailList = psBudgetBillData.eps_budgetAnnualDtls("BudgetYear",Integer.valueOf(carryBillHead.getSenderFiscalYear() + 1));
		// All result rows built so far, from every project; rows whose element is not one of this
		// project's WBS elements are skipped below.
		List<EPS_CarryBudgetDtl> transferDetailList = targetCarryBillData.eps_carryBudgetDtls();
		new PS_BudgetChangeFormula(this.getMidContext());
		PS_BudgetFormula psBudgetFormula = new PS_BudgetFormula(this.getMidContext());
		PS_Project psProjectBillData = PS_Project.load(getMidContext(),projectOid);
		EPS_Project eps_project = psProjectBillData.eps_project();
		List<EPS_WBSElement> wbsNodeList = EPS_WBSElement.loader(getMidContext()).ProjectID(projectOid).loadList();
		EPS_ProjectBudgetProfile.load(getMidContext(),eps_project.getBudgetProfile());
		psBudgetBillData.setNotRunValueChanged();
		for (EPS_CarryBudgetDtl lineBudgetData : transferDetailList) {
			BigDecimal usableBudgetOldTemp = BigDecimal.ZERO;
			EPS_BudgetAnnualDtl lastYearAnnualBudget = null;
			EPS_BudgetAnnualDtl nextYearAnnualBudget = null;
			EPS_WBSElement targetWBSNode = null;
			for (EPS_BudgetAnnualDtl lastYearAnnualDetail : lastYearDetailList) {
				if (lastYearAnnualDetail.getBudgetWBSElementID().equals(lineBudgetData.getWBSElementID())) {
					lastYearAnnualBudget = lastYearAnnualDetail;
					break;
				}
			}
			for (EPS_BudgetAnnualDtl nextYearAnnualDetail : nextYearDetailList) {
				if (nextYearAnnualDetail.getBudgetWBSElementID().equals(lineBudgetData.getWBSElementID())) {
					nextYearAnnualBudget = nextYearAnnualDetail;
					break;
				}
			}
			for (EPS_WBSElement wbsNodeInfo : wbsNodeList) {
				if (wbsNodeInfo.getOID().equals(lineBudgetData.getWBSElementID())) {
					targetWBSNode = wbsNodeInfo;
					break;
				}
			}
			if (null == targetWBSNode) {
				continue;
			}
			// A leaf row carries its own DoCarryAmount; a parent row also adds the DoCarryAmount
			// of every leaf row in its subtree.
			BigDecimal doCarryAmount = lineBudgetData.getDoCarryAmount();
			if (1 != lineBudgetData.getIsLastNode()) {
				// 用户点了尾椎节点则尾椎节点子树上所有末级节点的本次结转金额也要跟着结转
				BigDecimal caleResult = caleTotalFollowWBSCarryMoney(lineBudgetData,transferDetailList);
				// E.g. a parent with its own 50 and leaves of 100 and 30 carries 180, of which 130
				// is the part that came from the leaves.
				doCarryAmount = doCarryAmount.add(caleResult);
			}
			// Without a next-year row for the element a new one is built from the WBS node:
			// current 180, distributed 130, distributable 50 and carry-in 180 in the example
			// above.
			if (null == nextYearAnnualBudget) {
				nextYearAnnualBudget = psBudgetBillData.newEPS_BudgetAnnualDtl();
				nextYearAnnualBudget.setControlling2AreaID(targetWBSNode.getControllingArea());
				nextYearAnnualBudget.setWBS_ParentID(targetWBSNode.getParentID());
				nextYearAnnualBudget.setWBS_Tleft(targetWBSNode.getTLeft());
				nextYearAnnualBudget.setWBS_TRight(targetWBSNode.getTRight());
				nextYearAnnualBudget.setTransactionCurrency(psBudgetBillData.getCurrencyID());
				nextYearAnnualBudget.setTreeLevel(targetWBSNode.getHierarchy());
				nextYearAnnualBudget.setBudgetWBSElementID(lineBudgetData.getWBSElementID());
				nextYearAnnualBudget.setCurrentBudget(doCarryAmount);
				// The distributed part is the amount above the row's own carry, so for a leaf it
				// is zero and all the carry stays distributable.
				nextYearAnnualBudget.setDistributedBudget(doCarryAmount.subtract(lineBudgetData.getDoCarryAmount()));
				nextYearAnnualBudget.setDistributableBudget(nextYearAnnualBudget.getCurrentBudget().subtract(nextYearAnnualBudget.getDistributedBudget()));
				nextYearAnnualBudget.setBudgetYear(carryBillHead.getSenderFiscalYear() + 1);
				nextYearAnnualBudget.setCarryInBudget(doCarryAmount);
				// 结转生成的预算年度需要标记为生效
				nextYearAnnualBudget.setIsMaintained(1);
			}
			else {
				// An existing next-year row gets the same deltas added: current and carry-in grow
				// by the full carry, distributed by the leaf part, and distributable is recomputed
				// from the two.
				nextYearAnnualBudget.setCurrentBudget(nextYearAnnualBudget.getCurrentBudget().add(doCarryAmount));
				nextYearAnnualBudget.setDistributedBudget(nextYearAnnualBudget.getDistributedBudget().add(doCarryAmount.subtract(lineBudgetData.getDoCarryAmount())));
				nextYearAnnualBudget.setDistributableBudget(nextYearAnnualBudget.getCurrentBudget().subtract(nextYearAnnualBudget.getDistributedBudget()));
				nextYearAnnualBudget.setCarryInBudget(nextYearAnnualBudget.getCarryInBudget().add(doCarryAmount));
				// 结转生成的预算年度需要标记为生效
				nextYearAnnualBudget.setIsMaintained(1);
			}
			// The sender-year row loses the same amounts and its carry-out grows by the full
			// carry, so the two years change by equal and opposite values.
			lastYearAnnualBudget.setCurrentBudget(lastYearAnnualBudget.getCurrentBudget().subtract(doCarryAmount));
			lastYearAnnualBudget.setDistributedBudget(lastYearAnnualBudget.getDistributedBudget().subtract(doCarryAmount.subtract(lineBudgetData.getDoCarryAmount())));
			lastYearAnnualBudget.setDistributableBudget(lastYearAnnualBudget.getCurrentBudget().subtract(lastYearAnnualBudget.getDistributedBudget()));
			lastYearAnnualBudget.setCarryOutBudget(lastYearAnnualBudget.getCarryOutBudget().add(doCarryAmount));
		}
		// The budget formula helpers and the total check run once after every row has moved, and
		// before the change document is written and the budget bill is saved.
		psBudgetFormula.childUpAssignedWBS(psBudgetBillData);
		psBudgetFormula.pushAccruedAmoutAndWBS(psBudgetBillData.eps_budgetAnnualDtls());
		psBudgetFormula.checkTotalBudget(psBudgetBillData,psProjectBillData);
		
		// 写当年多出，下一年多进的项目动态报表
		this.createBudgetDocument(psBudgetBillData,carryBillHead.getSenderFiscalYear(),psProjectBillData);
		// Saving comes after the change document because that document compares the original
		// CurrentBudget values with the changed ones still held in the bill.
		this.save(psBudgetBillData);
	}

	/** 收集选中项下所有末级节点的本次结转金额 */
	public BigDecimal caleTotalFollowWBSCarryMoney(EPS_CarryBudgetDtl parentBudgetData,List<EPS_CarryBudgetDtl> carryBudgetDetailList) throws Throwable {
		// A leaf counts when its TLeft is not below the parent's TLeft, its TRight is not above
		// the parent's TRight, and it belongs to the same project; parent rows never add in.
		BigDecimal result = BigDecimal.ZERO;
		for (EPS_CarryBudgetDtl carryBudgetDtl : carryBudgetDetailList) {
			// 仅仅累计末级节点
			if (1 != carryBudgetDtl.getIsLastNode()) {
				continue;
			}
			// 结转节点就是子节点的父节点
			if (carryBudgetDtl.getWBS_Tleft() < parentBudgetData.getWBS_Tleft() || carryBudgetDtl.getWBS_TRight() > parentBudgetData.getWBS_TRight()
					|| !carryBudgetDtl.getProjectID().equals(parentBudgetData.getProjectID())) {
				continue;
			}
			result = result.add(carryBudgetDtl.getDoCarryAmount());
		}
		return result;
	}
	
	/**
	 * Same subtree rule as caleTotalFollowWBSCarryMoney, but adds the leaves'
	 * FiscalYearCumulativeCarry instead of their DoCarryAmount.
	 */
	public BigDecimal caleTotalFollowWBSLastTimeCarryMoney(EPS_CarryBudgetDtl parentBudgetData,List<EPS_CarryBudgetDtl> carryBudgetDetailList) throws Throwable {
		BigDecimal result = BigDecimal.ZERO;
		for (EPS_CarryBudgetDtl carryBudgetDtl : carryBudgetDetailList) {
			// 仅仅累计末级节点
			if (1 != carryBudgetDtl.getIsLastNode()) {
				continue;
			}
			// 结转节点就是子节点的父节点
			if (carryBudgetDtl.getWBS_Tleft() < parentBudgetData.getWBS_Tleft() || carryBudgetDtl.getWBS_TRight() > parentBudgetData.getWBS_TRight()
					|| !carryBudgetDtl.getProjectID().equals(parentBudgetData.getProjectID())) {
				continue;
			}
			result = result.add(carryBudgetDtl.getFiscalYearCumulativeCarry());
		}
		return result;
	}
		
	/**
	 * 预算调整生成预算监控报表项目预算变化
	 */
	public void createBudgetDocument(PS_Budget psBudgetBillData,int carryYear,PS_Project psProject) throws Throwable {
		// Builds one change document dated today, with the controlling area from the context
		// parameters and the fiscal year derived from today under the company code period type.
		PS_ProjectBudgetDocument projectBudgetBillData = newBillEntity(PS_ProjectBudgetDocument.class);
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(),psProject.getCompanyCodeID());
		PeriodFormula periodFormula = new PeriodFormula(this);
		projectBudgetBillData.setPostingDate(ERPDateUtil.getNowDateLong());
		projectBudgetBillData.setClientID(getClientID());
		projectBudgetBillData.setControllingAreaID(TypeConvertor.toLong(this.getMidContext().getParas("ControllingAreaID")));
		projectBudgetBillData.setDocumentDate(ERPDateUtil.getNowDateLong());
		projectBudgetBillData.setFiscalYear(periodFormula.getYearByDate(companyCode.getPeriodTypeID(),ERPDateUtil.getNowDateLong()));
		DataTable detailData = psBudgetBillData.getDataTable("EPS_BudgetAnnualDtl");
		for (int i = 0; i < detailData.size(); i++) {
			Long budgetDtlOid = detailData.getLong(i, "OID");
			// The amount is the original CurrentBudget minus the current one, so a sender-year row
			// cut by 180 yields 180 and an existing next-year row raised by 180 yields -180.
			BigDecimal budgetAmount = TypeConvertor.toBigDecimal(detailData.getOriginalObject(i, "CurrentBudget")).subtract(detailData.getNumeric(i, "CurrentBudget"));
			Integer budgetYear = detailData.getInt(i, "BudgetYear");
			// Sender-year rows with a nonzero change become lines of budget type 41; next-year
			// rows use budget type 42; both use value type 41.
			if (carryYear == budgetYear.intValue()) {
				if (budgetAmount.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl eps_projectBudgetDocumentDtl = projectBudgetBillData.newEPS_ProjectBudgetDocumentDtl();
					eps_projectBudgetDocumentDtl.setBudgetType(41);
					eps_projectBudgetDocumentDtl.setAmount(budgetAmount);
					eps_projectBudgetDocumentDtl.setBudgetYear(budgetYear);
					eps_projectBudgetDocumentDtl.setCurrency(psBudgetBillData.getTransactionCurrencyID(budgetDtlOid));
					eps_projectBudgetDocumentDtl.setValueType(41);
					eps_projectBudgetDocumentDtl.setWBSElement(psBudgetBillData.getBudgetWBSElementID(budgetDtlOid));
				}
			}
			else if (carryYear + 1 == budgetYear.intValue()) {
				if (budgetAmount.compareTo(BigDecimal.ZERO) != 0) {
					EPS_ProjectBudgetDocumentDtl eps_projectBudgetDocumentDtl = projectBudgetBillData.newEPS_ProjectBudgetDocumentDtl();
					eps_projectBudgetDocumentDtl.setBudgetType(42);
					eps_projectBudgetDocumentDtl.setAmount(budgetAmount);
					eps_projectBudgetDocumentDtl.setBudgetYear(budgetYear);
					eps_projectBudgetDocumentDtl.setCurrency(psBudgetBillData.getTransactionCurrencyID(budgetDtlOid));
					eps_projectBudgetDocumentDtl.setValueType(41);
					eps_projectBudgetDocumentDtl.setWBSElement(psBudgetBillData.getBudgetWBSElementID(budgetDtlOid));
				}
			}
		}
		// When no row changed, no empty document is saved.
		if (null == projectBudgetBillData.eps_projectBudgetDocumentDtls() || projectBudgetBillData.eps_projectBudgetDocumentDtls().isEmpty()) {
			return;
		}
		this.save(projectBudgetBillData);
	}
	
	/** 当前年份加上给定的年数 */
	public int getCarryYear(int yearOffset) {
		// Adds the offset to the current calendar year, e.g. offset -1 gives the previous year.
		Calendar instance = Calendar.getInstance();
		return instance.get(Calendar.YEAR) + yearOffset;
	}
	
	/** 将结果转换到新页签 */
	public void transCarryBudgetToNewTab(PS_CarryBudgetResult newBillData,PS_CarryBudget srcBillData) throws Throwable {
		// Sends the result bill to the client as JSON with the result form key and the DetailList
		// parameter from the source form, through a NewFormShow command on the current document.
		RichDocument newDoc = newBillData.document;
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		paras.put("DetailList",srcBillData.getDetailList());
		json.put("formKey","PS_CarryBudgetResult");
		json.put("doc",newDoc.toJSON());
		json.put("para",paras.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}
	
	/**
	 * 处理表头其它结算数据
	 */
	public void dealHeadFileds(PS_CarryBudgetResult dataHead, PS_CarryBudget billHead) throws Throwable {
		 // Selected count is every result row; a row counts as carryable when DoCarryAmount is
		 // nonzero and as budgeted when Budget is nonzero.
		 dataHead.setSelectWBSElementsCount(dataHead.eps_carryBudgetDtls().size());
		 int haveBudgetCount = 0;
		 int canCarryCount = 0;
		 for (EPS_CarryBudgetDtl eps_carryBudgetDtl : dataHead.eps_carryBudgetDtls()) {
			 if (BigDecimal.ZERO.compareTo(eps_carryBudgetDtl.getDoCarryAmount()) != 0) {
				 ++canCarryCount;
			 }
			 if (BigDecimal.ZERO.compareTo(eps_carryBudgetDtl.getBudget()) != 0) {
				 ++haveBudgetCount;
			 }
		 }
		 dataHead.setHaveBudgetWBSElementsCount(haveBudgetCount);
		 dataHead.setCanCarryBudgetCount(canCarryCount);
		 // TestRun 1 selects the test-run label, and any other value selects the update-run label.
		 dataHead.setRunWay(1 == billHead.getTestRun() ? "测试运行" : "更新运行");
	}
	
	/** 总体节点的上次结转金额根据子节点进行计算 */
	public void setWBSLastTimeCarryMoneyForTotalNode(PS_CarryBudgetResult dataHead) throws Throwable {
		// Parent rows (IsLastNode 0) take the sum of the cumulative carry of the leaf rows in
		// their subtree; leaf values are left as they are, so the order of parent rows does not
		// change the result.
		for (EPS_CarryBudgetDtl carryBudgetDtl : dataHead.eps_carryBudgetDtls()) {
			// 总体节点插入上次结转金额
			if (0 == carryBudgetDtl.getIsLastNode()) {
				carryBudgetDtl.setFiscalYearCumulativeCarry(this.caleTotalFollowWBSLastTimeCarryMoney(carryBudgetDtl,dataHead.eps_carryBudgetDtls()));
			}
		}
	}
}
