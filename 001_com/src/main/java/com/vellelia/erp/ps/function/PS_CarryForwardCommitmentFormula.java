/*
 * Carries commitment amounts of projects from one fiscal year into the next, or reverses an
 * earlier carry-forward, and then shows the outcome as a result form. carryForwardCommitment reads
 * the selection document and resolves the WBS elements, networks and activities to cover as
 * comma-joined ID strings, which every later query takes as its filter. The forward path turns
 * open commitment lines and last year's unreversed carry rows into new carry rows on a result
 * entity. Unless the run is a test run, it then moves the amounts from the from-year budget to the
 * next year's budget and saves both. The reversal path marks existing carry rows as reversed and
 * moves the budget back. Both paths end by counting purchase order and request lines per
 * assignment object and opening the result form.
 */
package com.vellelia.erp.ps.function;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_BudgetAnnualDtl;
import com.vellelia.erp.billentity.EPS_CarryCommitmentDtl;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NumberOfLineItems;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectBudgetProfile;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Budget;
import com.vellelia.erp.billentity.PS_CarryForwardCommitment;
import com.vellelia.erp.billentity.PS_CarryForwardCommitmentResult;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 承诺凭证结算Formula
 */

public class PS_CarryForwardCommitmentFormula extends EntityContextAction {

	public PS_CarryForwardCommitmentFormula(RichDocumentContext context) throws Throwable {
		super(context);
	}

	/**
	 * Entry point, run on the current document. Its steps must keep this order: the header is
	 * copied first because dealCarryCommitments reads the controlling area from the result, and
	 * the ID strings must exist before any query is built. Reversal 0 picks the forward path and
	 * any other value the reversal path. TestRun 0 means a real run, and only a real run changes
	 * budgets or saves carry rows.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void carryForwardCommitment() throws Throwable {
		// 1.获得当前单据
		PS_CarryForwardCommitment commitment = PS_CarryForwardCommitment.parseEntity(this._context);
		// Starts from a fresh result entity, so every row it ends up holding comes from this run.
		PS_CarryForwardCommitmentResult carryResult = this
				.newBillEntity(PS_CarryForwardCommitmentResult.class);
		// 4.刷新前次运行的执行结果
		if (carryResult.eps_numberOfLineItemss().size() > 0) {
			// Removes each order/request count row and each carry row still on the result, so a
			// repeated run on the same result never adds to the previous figures.
			for (EPS_NumberOfLineItems items : carryResult.eps_numberOfLineItemss()) {
				carryResult.deleteEPS_NumberOfLineItems(items);
			}
		}
		if (carryResult.eps_carryCommitmentDtls().size() > 0) {
			for (EPS_CarryCommitmentDtl dtl : carryResult.eps_carryCommitmentDtls()) {
				carryResult.deleteEPS_CarryCommitmentDtl(dtl);
			}
		}
		// 5.填充表头
		fullHeadFields(carryResult, commitment);
		// 6.得到需要结转的WBS元素
		String wbsElementIDs = getNeedCarryWBSElement(commitment);
		// A null network or activity string means no filter on that object. Both stay null unless
		// orders are included or a network code is given.
		String networkIDs = null;
		String activityIDs = null;
		// 7.获得结转的网络和活动
		if (commitment.getContainOrder() == 1 || commitment.getNetworkFrom() > 0
				|| commitment.getNetworkTo() > 0) {
			// Networks are narrowed by the WBS list and activities by the network list. If no
			// network matches, the network string is "" and getNeedCarryActivity returns ""
			// without running a query.
			networkIDs = getNeedCarryNetwork(commitment, wbsElementIDs);
			activityIDs = getNeedCarryActivity(commitment, networkIDs);
		}
		// Receives either the new carry rows or the rows marked as reversed, and is what the
		// line-item counts at the end are built from.
		List<EPS_CarryCommitmentDtl> carryCommitmentDtls = null;
		// Forward run. Reads current commitments and last year's carry rows before any budget is
		// changed.
		if (commitment.getReversal() == 0) {
			// 8.获得需要结算的承诺数据
			DataTable commitmentsTable = getCommitmentsDtlData(commitment, wbsElementIDs, networkIDs,
					activityIDs);
			// 9.获得已经结算的承诺数据
			DataTable formerCarryCommitmentTable = getFormerCarryCommitmentsDtlData(commitment,
					wbsElementIDs, networkIDs, activityIDs);
			// 10.处理承诺
			dealCarryCommitments(carryResult, commitmentsTable);
			// 11.处理已承诺
			dealFormerCarryCommitments(carryResult, formerCarryCommitmentTable);
			// 12.修改预算
			if (commitment.getTestRun() == 0) {
				// changAssignedBudget saves its own budget rows, so in a test run no budget row is
				// touched and the computed carry rows are only shown.
				changAssignedBudget(carryResult, commitment);
			}
			// 13.保存结转凭证结算
			if (commitment.getTestRun() == 0) {
				// The result is saved only when at least one carry row was produced, so an empty
				// real run writes nothing.
				if (carryResult.eps_carryCommitmentDtls().size() > 0) {
					this.save(carryResult);
				}
			}
			// In a test run these rows are unsaved, but they are still counted and displayed.
			carryCommitmentDtls = carryResult.eps_carryCommitmentDtls();
		} else {
			// 14.查询需要反转的承诺
			DataTable dt = queryNeedReversalCarryCommitments(wbsElementIDs, networkIDs, activityIDs,
					commitment.getCarryForwardFromFiscalYear());
			// 15.标记需要反转的承诺
			List<EPS_CarryCommitmentDtl> needSaveDtls = markReversedCarryCommitments(carryResult, dt);
			// 16.修改预算
			if (commitment.getTestRun() == 0) {
				// The budget is restored from the queried table dt, and after that the loaded
				// entities carrying IsReversal = 1 are saved. In a test run the flags are set only
				// in memory.
				dealReversalCommitments(dt, commitment);
				// 17.反转
				this.save(needSaveDtls);
			}
			// The reversed rows take the place of new rows for the counts below.
			carryCommitmentDtls = needSaveDtls;
		}

		// 18.处理订单项目行数据和采购申请行数据
		dealNumberOfItems(carryResult, carryCommitmentDtls);
		// 19.跳转前端
		transForwardCommitmentToNewTab(carryResult, commitment);
	}

	/**
	 * 为附表填充表头
	 * 
	 * @param carryResult
	 * @param commitment
	 * @throws Throwable
	 */
	public void fullHeadFields(PS_CarryForwardCommitmentResult carryResult,
			PS_CarryForwardCommitment commitment) throws Throwable {
		// Copies every selection field onto the result header. ControllingArea must be set here
		// because dealCarryCommitments loads the currency from it, and DetailList is sent on to
		// the new form.
		carryResult.setControllingArea(commitment.getV_ControllingArea());
		carryResult.setCarryForwardFromYear(commitment.getCarryForwardFromFiscalYear());
		carryResult.setProjectFrom(commitment.getProjectFrom());
		carryResult.setProjectTo(commitment.getProjectTo());
		carryResult.setNetworkFrom(commitment.getNetworkFrom());
		carryResult.setNetworkTo(commitment.getNetworkTo());
		carryResult.setTestRun(commitment.getTestRun());
		carryResult.setDetailList(commitment.getDetailList());
		carryResult.setReversal(commitment.getReversal());
	}

	/**
	 * 得到需要结转的WBS的元素
	 * 
	 * @param commitment
	 * @return
	 * @throws Throwable
	 */
	public String getNeedCarryWBSElement(PS_CarryForwardCommitment commitment) throws Throwable {
		// Stays null when no project-from code is given. Callers read null as "no WBS filter".
		String wbsElementIDs = null;
		List<EPS_Project> projects = null;
		// 1.得到项目
		if (commitment.getProjectFromCode().length() > 0) {
			// Given both codes, projects are loaded by an inclusive code range. Given only the
			// from code, the code must match exactly. A to code without a from code is ignored.
			if (commitment.getProjectToCode().length() > 0) {
				projects = EPS_Project.loader(this.getMidContext())
						.Code(">=", commitment.getProjectFromCode())
						.Code("<=", commitment.getProjectToCode()).loadList();
			} else {
				projects = EPS_Project.loader(this.getMidContext()).Code(commitment.getProjectFromCode())
						.loadList();
			}
		}
		List<EPS_WBSElement> wbsElementList = new ArrayList<EPS_WBSElement>();
		if (null == projects) {
			// Without a project code no WBS element limits the run; codes that match no project
			// leave nothing to carry.
			if (commitment.getProjectFromCode().length() <= 0) {
				return wbsElementIDs;
			}
			throw new Exception("没有可结转的数据");
		}
		// Collects the WBS elements of every matched project. For example, projects owning
		// elements 101 and 102 give the string "101,102".
		for (EPS_Project project : projects) {
			List<EPS_WBSElement> elements = EPS_WBSElement.loader(this.getMidContext())
					.ProjectID(project.getOID()).loadList();
			if (elements.size() > 0) {
				wbsElementList.addAll(elements);
			}
		}
		// Throwing here means callers get null (no project selected) or a non-empty list, and
		// dealListToStr never meets an empty one; on an empty one its deleteCharAt(-1) would throw.
		if (wbsElementList.size() <= 0) {
			throw new Exception("没有可结转的数据");
		}
		// 2.拼wbsElementIDs的值
		wbsElementIDs = dealListToStr(wbsElementList);
		return wbsElementIDs;
	}

	/**
	 * Builds a query for network OIDs, with existCondition deciding whether a code condition is
	 * joined to the WBS condition by " and ". The network codes are bound as parameters through
	 * appendPara, while the WBS ID list is pasted in as text.
	 */
	public String getNeedCarryNetwork(PS_CarryForwardCommitment commitment, String wbsElementIDs)
			throws Throwable {
		int existCondition = 0;
		SqlString sql = new SqlString();
		sql.append("select oid from EPS_Network where ");
		if (null != wbsElementIDs && wbsElementIDs.length() > 0) {
			sql = sql.append("WBSElement in (").append(wbsElementIDs).append(")");
			existCondition = 1;
		}
		// As with projects, from and to codes give an inclusive Between range, and a from code
		// alone gives an equality test.
		if (commitment.getNetworkFromCode().length() > 0) {
			if (commitment.getNetworkToCode().length() > 0) {
				sql = sql.append(existCondition != 0 ? " and " : " ").append(" Code Between ")
						.appendPara(commitment.getNetworkFromCode()).append(" and ")
						.appendPara(commitment.getNetworkToCode());
			} else {
				sql = sql.append(existCondition != 0 ? " and " : " ").append(" Code = ")
						.appendPara(commitment.getNetworkFromCode());
			}
		}
		// The OIDs are joined into one string, and an empty result gives "".
		DataTable table = this.getMidContext().getResultSet(sql);
		String networkIDs = dealDataTableToStr(table);
		return networkIDs;
	}

	/**
	 * Returns the OIDs of all activities that belong to any listed network, joined by commas. Only
	 * the OID column of the selected rows is read.
	 */
	public String getNeedCarryActivity(PS_CarryForwardCommitment commitment, String networkIDs)
			throws Throwable {
		SqlString sql;
		if (networkIDs != null && networkIDs.length() > 0) {
			sql = new SqlString();
			sql.append("select * from EPS_Activity where Network in (").append(networkIDs).append(")");
			DataTable table = this.getMidContext().getResultSet(sql);
			return dealDataTableToStr(table);
		} else {
			return "";
		}

	}

	/**
	 * Selects the commitment lines of the chosen fiscal year. The controlling area must be either
	 * the selected area or any OID in ECO_controllingArea_CpyCodeDtl whose SOID is the selected
	 * area.
	 */
	public DataTable getCommitmentsDtlData(PS_CarryForwardCommitment commitment, String wbsElementIDs,
			String networkIDs, String activityIDs) throws Throwable {
		// 4.获得成本的数据
		int existCondition = 0;
		SqlString sql = new SqlString();
		sql.append("select * from ").append("EPS_CommitmentsDtl").append(" where (")
				.append("ControllingArea").append(" = ")
				.append(commitment.getV_ControllingArea()).append(" or ")
				.append("ControllingArea").append(" in (select ")
				.append("OID").append(" from ")
				.append("ECO_controllingArea_CpyCodeDtl")
				.append(" where ").append("SOID").append(" = ")
				.append(commitment.getV_ControllingArea()).append("))").append(" and ")
				.append("FiscalYear").append(" = ")
				.append(commitment.getCarryForwardFromFiscalYear());
		// The object filters are collected into one group joined by " or ", so a line matches when
		// its WBS element, network or activity is in any non-empty list. For example, WBS "101"
		// and network "7" give " WBSElementID in (101) or NetworkID in (7)".
		SqlString conditionSql = new SqlString();
		if (wbsElementIDs != null && wbsElementIDs.length() > 0) {
			conditionSql.append(" ").append("WBSElementID").append(" in (")
					.append(wbsElementIDs).append(")");
			existCondition = 1;
		}

		if (networkIDs != null && networkIDs.length() > 0) {
			conditionSql.append(existCondition != 0 ? " or " : "  ")
					.append("NetworkID").append(" in (").append(networkIDs).append(")");
			existCondition = 1;
		}

		if (activityIDs != null && activityIDs.length() > 0) {
			conditionSql.append(existCondition != 0 ? " or " : " ").append("ActivityID")
					.append(" in (").append(activityIDs).append(")");
		}
		// With all three lists null or empty, no object filter is added, and every commitment line
		// of the area and year is selected.
		if (!conditionSql.isEmpty()) {
			sql.append(" and (").append(conditionSql).append(")");
		}
		return this.getMidContext().getResultSet(sql);
	}

	/**
	 * Reads carry rows recorded for the year before the from year that are not yet reversed.
	 * dealFormerCarryCommitments moves these forward another year. The object filter works as in
	 * getCommitmentsDtlData.
	 */
	public DataTable getFormerCarryCommitmentsDtlData(PS_CarryForwardCommitment commitment,
			String wbsElementIDs, String networkIDs, String activityIDs) throws Throwable {
		int existCondition = 0;
		SqlString sql = new SqlString();
		sql.append("select * from ").append("EPS_CarryCommitmentDtl")
				.append(" where ").append("CarryFiscalYear").append(" = ")
				.append(commitment.getCarryForwardFromFiscalYear() - 1).append(" and ")
				.append("IsReversal").append(" = ").append(0);
		SqlString conditionSql = new SqlString();
		if (wbsElementIDs != null && wbsElementIDs.length() > 0) {
			conditionSql.append(" ").append("WBSElementID").append(" in (")
					.append(wbsElementIDs).append(")");
			existCondition = 1;
		}

		if (networkIDs != null && networkIDs.length() > 0) {
			conditionSql.append(existCondition != 0 ? " or " : "  ")
					.append("NetworkID").append(" in (").append(networkIDs)
					.append(")");
			existCondition = 1;
		}

		if (activityIDs != null && activityIDs.length() > 0) {
			conditionSql.append(existCondition != 0 ? " or " : " ")
					.append("ActivityID").append(" in (").append(activityIDs)
					.append(")");
		}
		if (!conditionSql.isEmpty()) {
			sql.append(" and (").append(conditionSql).append(")");
		}
		return this.getMidContext().getResultSet(sql);
	}

	/**
	 * 结转凭证结算取消时，查询是否有需要反转的承诺
	 * 
	 * @param wbsElementIDs
	 * @param networkIDs
	 * @param activityIDs
	 * @param fiscalYear
	 * @return
	 * @throws Throwable
	 */
	public DataTable queryNeedReversalCarryCommitments(String wbsElementIDs, String networkIDs,
			String activityIDs, int fiscalYear) throws Throwable {
		// Reads the unreversed carry rows recorded for the given year, which is the from year the
		// caller passes. The WBS, network and activity lists are matched as in the forward
		// queries.
		SqlString sql = new SqlString();
		SqlString conditionSql = new SqlString();
		int existCondition = 0;
		sql.append("select * from ").append("EPS_CarryCommitmentDtl")
				.append(" where ").append("CarryFiscalYear").append(" = ")
				.append(fiscalYear);
		if (null != wbsElementIDs && wbsElementIDs.length() > 0) {
			conditionSql.append(" ").append("WBSElementID").append(" in (")
					.append(wbsElementIDs).append(")");
			existCondition = 1;
		}
		if (null != networkIDs && networkIDs.length() > 0) {
			// Here the object conditions are joined with or, as in the forward run, so a row
			// matches if any non-empty list contains its object.
			conditionSql.append(existCondition != 0 ? " or " : " ")
					.append("NetworkID").append(" in (").append(networkIDs)
					.append(")");
			existCondition = 1;
		}
		if (null != activityIDs && activityIDs.length() > 0) {
			conditionSql.append(existCondition != 0 ? " or " : " ")
					.append("ActivityID").append(" in (").append(activityIDs)
					.append(")");
		}
		if (!conditionSql.isEmpty()) {
			sql.append(" and (").append(conditionSql).append(")");
		}
		// 反转状态为否
		sql.append(" and ").append("IsReversal").append(" = ").append(0);
		return this.getMidContext().getResultSet(sql);
	}

	/**
	 * 处理需要结转的承诺
	 * 
	 * @param carryResult
	 * @param commitmentsTable
	 * @throws Throwable
	 */
	public void dealCarryCommitments(PS_CarryForwardCommitmentResult carryResult,
			DataTable commitmentsTable) throws Throwable {
		// Builds one carry row for each commitment line that has a positive amount and no
		// unreversed carry row yet. Every new row takes the currency of the result's controlling
		// area.
		BigDecimal carryMoney;
		// 结转的币种使用控制范围的币种
		Long cuID = BK_ControllingArea.loader(this.getMidContext())
				.OID(carryResult.getControllingArea()).load().getCurrencyID();
		for (int i = 0; i < commitmentsTable.size(); i++) {
			Long commitmentsDtlID = commitmentsTable.getLong(i, "OID");
			// Reset for each line, so no amount leaks from the previous row.
			carryMoney = new BigDecimal(0);
			EPS_CarryCommitmentDtl carryCommitmentDtl = EPS_CarryCommitmentDtl.loader(this.getMidContext())
					.CommitmentsDtlID(commitmentsDtlID).IsReversal(0).load();
			// A line that an unreversed carry row already references through CommitmentsDtlID is
			// carried as zero and so skipped, which keeps a line from being carried twice. For
			// example, a 500 line gives a 500 row on the first run and nothing on a repeat run
			// until that row is reversed.
			if (null != carryCommitmentDtl) {
				carryMoney = BigDecimal.ZERO;
			} else {
				carryMoney = commitmentsTable.getNumeric(i, "ControllingAreaTotalValue");
			}
			// Zero and negative ControllingAreaTotalValue lines create no row.
			if (carryMoney.compareTo(BigDecimal.ZERO) > 0) {
				// 需要结转的金额包含采购申请和采购订单
				EPS_CarryCommitmentDtl carup = carryResult.newEPS_CarryCommitmentDtl();
				// Given the query filter, FiscalYear here is always the from year, and the budget
				// code reads CarryFiscalYear as that year.
				carup.setCarryFiscalYear(commitmentsTable.getInt(i, "FiscalYear"));
				carup.setCarryMoney(carryMoney);
				// 控制范围的币种
				carup.setCurrentcyID(cuID);
				carup.setCarryPeriod(commitmentsTable.getInt(i, "FiscalPeriod"));
				// Uses the line's own WBS element, or the network's WBS element when the line has
				// none. The project is then taken from that WBS element.
				carup.setWBSElementID(getWBSElementByCommitments(commitmentsTable, i));
				carup.setProjectID(EPS_WBSElement.loader(this.getMidContext()).OID(carup.getWBSElementID())
						.loadNotNull().getProjectID());
				carup.setNetworkID(commitmentsTable.getLong(i, "NetworkID"));
				carup.setActivityID(commitmentsTable.getLong(i, "ActivityID"));
				// Calendar.MONTH counts from zero, hence the +1. A run in March stores 3.
				carup.setCarryPeriodTo(Calendar.getInstance().get(Calendar.MONTH) + 1);
				carup.setPurchaseOrderID(commitmentsTable.getLong(i, "ReferencePurchaseOrder"));
				carup.setPurchaseRequestID(commitmentsTable.getLong(i, "ReferencePurchaseRequisition"));
				// Links the carry row to its commitment line. The check at the top of the loop
				// tests this link.
				carup.setCommitmentsDtlID(commitmentsTable.getLong(i, "OID"));
			}
		}
	}

	/**
	 * 处理以前年度已结转且尚未再次结转的承诺
	 * 
	 * @param carryResult
	 * @param largeThenZeroTable
	 * @throws Throwable
	 */
	public void dealFormerCarryCommitments(PS_CarryForwardCommitmentResult carryResult,
			DataTable largeThenZeroTable) throws Throwable {
		// Each unreversed carry row from the previous year is copied one year forward unless an
		// unreversed row already points back to it through CarryCommitmentsDtlID. A copy keeps the
		// amount, currency, periods and objects of the row it came from.
		for (int i = 0; i < largeThenZeroTable.size(); i++) {
			Long carryCommitmentsDtlOid = largeThenZeroTable.getLong(i, "OID");
			EPS_CarryCommitmentDtl carryCommitmentDtl = EPS_CarryCommitmentDtl.loader(this.getMidContext())
					.CarryCommitmentsDtlID(carryCommitmentsDtlOid).IsReversal(0).load();
			if (null == carryCommitmentDtl) {
				EPS_CarryCommitmentDtl carup = carryResult.newEPS_CarryCommitmentDtl();
				// A row recorded for year Y-1 becomes a row for year Y, the current from year, so
				// the budget step treats it like a new carry row.
				carup.setCarryFiscalYear(largeThenZeroTable.getInt(i, "CarryFiscalYear") + 1);
				carup.setCarryMoney(largeThenZeroTable.getNumeric(i, "CarryMoney"));
				carup.setCurrentcyID(largeThenZeroTable.getLong(i, "CurrentcyID"));
				carup.setCarryPeriod(largeThenZeroTable.getInt(i, "CarryPeriod"));
				carup.setWBSElementID(largeThenZeroTable.getLong(i, "WBSElementID"));
				carup.setProjectID(largeThenZeroTable.getLong(i, "ProjectID"));
				carup.setNetworkID(largeThenZeroTable.getLong(i, "NetworkID"));
				carup.setActivityID(largeThenZeroTable.getLong(i, "ActivityID"));
				carup.setCarryPeriodTo(largeThenZeroTable.getInt(i, "CarryPeriodTo"));
				carup.setPurchaseOrderID(largeThenZeroTable.getLong(i, "PurchaseOrderID"));
				carup.setPurchaseRequestID(largeThenZeroTable.getLong(i, "PurchaseRequestID"));
				carup.setCommitmentsDtlID(largeThenZeroTable.getLong(i, "CommitmentsDtlID"));
				carup.setCarryCommitmentsDtlID(carryCommitmentsDtlOid);
			}
		}
	}

	/**
	 * 修改预算分配的钱
	 * 
	 * @param carryResult
	 * @param commitment
	 * @throws Throwable
	 */
	public void changAssignedBudget(PS_CarryForwardCommitmentResult carryResult,
			PS_CarryForwardCommitment commitment) throws Throwable {
		// Moves each WBS element's carried total from the from-year budget row to the next-year
		// row, then changes the Assigned amount of the responsible upper elements. Every changed
		// row goes into one list, which is saved once at the end. Any exception thrown in the loop
		// therefore leaves this method's budget changes unsaved.
		HashMap<Long, BigDecimal> wbsCarryMap = new HashMap<Long, BigDecimal>();
		// 1.获取本次结转的数据，将同一WBS元素的钱合并
		for (EPS_CarryCommitmentDtl dtl : carryResult.eps_carryCommitmentDtls()) {
			if (null == wbsCarryMap.get(dtl.getWBSElementID())) {
				wbsCarryMap.put(dtl.getWBSElementID(), dtl.getCarryMoney());
			} else {
				BigDecimal carrtMoney = wbsCarryMap.get(dtl.getWBSElementID());
				wbsCarryMap.put(dtl.getWBSElementID(), carrtMoney.add(dtl.getCarryMoney()));
			}
		}
		// 用来承载项目表头
		HashMap<Long, PS_Budget> needCarryBudgetHeads = new HashMap<Long, PS_Budget>();
		// 需要处理的数据
		List<EPS_BudgetAnnualDtl> needDeliverAnnualDtls = new ArrayList<EPS_BudgetAnnualDtl>();
		// 用来缓存当前年度被分配的钱的WBS元素
		HashMap<Long, BigDecimal> currentYearAssignedMap = new HashMap<Long, BigDecimal>();
		// 用来缓存下一年度被分配的钱的WBS元素
		HashMap<Long, BigDecimal> nextYearAssignedMap = new HashMap<Long, BigDecimal>();
		// Each entry is one WBS element with its summed amount. For example, rows of 300 and 200
		// on element 101 give 101 → 500.
		for (Map.Entry<Long, BigDecimal> entry : wbsCarryMap.entrySet()) {
			// 2.获取WBS元素和对应的项目
			Long elementID = entry.getKey();
			Long projectID = EPS_WBSElement.loader(this.getMidContext()).OID(elementID).loadNotNull()
					.getProjectID();
			// 获取项目
			EPS_Project project = EPS_Project.loader(this.getMidContext()).OID(projectID).loadNotNull();
			// 获取WBS元素
			EPS_WBSElement wbsElement = EPS_WBSElement.loader(this.getMidContext()).OID(elementID)
					.loadNotNull();
			// 3.检查会计年度的有效性
			checkFiscalYearIsVaild(project, commitment);
			PS_Budget budgetHead = null;
			// Caches each project's budget header, so the header is loaded once per project and
			// new next-year rows of the same project are added to the same header object.
			if (needCarryBudgetHeads.get(project.getOID()) == null) {
				// 获取预算表头
				budgetHead = PS_Budget.loader(this.getMidContext()).ProjectID(projectID).load();
				needCarryBudgetHeads.put(projectID, budgetHead);
			} else {
				budgetHead = needCarryBudgetHeads.get(projectID);
			}
			// A project without a budget header stops the run before anything is saved.
			if (null == budgetHead) {
				throw new Exception("项目" + project.getCode() + "未维护预算");
			}
			// 4.判断加载当前的预算明细的年度预算
			EPS_BudgetAnnualDtl budgetAnnualDtlOri = EPS_BudgetAnnualDtl.loader(this.getMidContext())
					.BudgetWBSElementID(entry.getKey())
					.BudgetYear(commitment.getCarryForwardFromFiscalYear()).load();
			// A from-year budget row must exist for every WBS element that is carried, or the run
			// stops.
			if (null == budgetAnnualDtlOri) {
				throw new Exception(
						"项目" + project.getCode() + "未维护WBS元素"
								+ EPS_WBSElement
										.load(this.getMidContext(), entry.getKey())
										.getCode()
						+ " " + commitment.getCarryForwardFromFiscalYear() + "年度预算");
			}
			// 5.1 如果是维护了，直接修改预算
			if (budgetAnnualDtlOri.getIsMaintained() == 1) {
				// 取出当前维护的年度减去当前的钱
				BigDecimal assignBudget = budgetAnnualDtlOri.getAssigned();
				// A maintained row loses the amount directly from Assigned. With Assigned 1000 and
				// 500 carried, 500 remains.
				budgetAnnualDtlOri.setAssigned(assignBudget.subtract(entry.getValue()));
				needDeliverAnnualDtls.add(budgetAnnualDtlOri);
				// 对应下一年度加上
				EPS_BudgetAnnualDtl nextYearBudgetAnnualDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
						.BudgetWBSElementID(entry.getKey())
						.BudgetYear(commitment.getCarryForwardFromFiscalYear() + 1).load();
				// 如果下一年度没有预算明细，新增一行
				if (null == nextYearBudgetAnnualDtl) {
					// With no next-year row for the element, a new one is added to the project's
					// budget header with AccruedAmount and AssistAssigned both set to the carried
					// amount.
					EPS_BudgetAnnualDtl nextYearDtl = budgetHead.newEPS_BudgetAnnualDtl();
					// 获得上一级维护预算的WBS
					Long assignWBSElemenet = getActualAssignWBSElemenet(entry.getKey(),
							commitment.getCarryForwardFromFiscalYear() + 1);
					// An upper element is recorded for next-year Assigned and linked through
					// AccruedAmountWBSID only when getActualAssignWBSElemenet returns an element
					// other than the carried one.
					if (!assignWBSElemenet.equals(entry.getKey())) {
						if (nextYearAssignedMap.containsKey(assignWBSElemenet)) {
							BigDecimal oldMoney = nextYearAssignedMap.get(assignWBSElemenet);
							nextYearAssignedMap.put(assignWBSElemenet, oldMoney.add(entry.getValue()));
						} else {
							nextYearAssignedMap.put(assignWBSElemenet, entry.getValue());
						}
						nextYearDtl.setAccruedAmountWBSID(assignWBSElemenet);
					}
					// 设置下一年度的预算
					nextYearDtl.setBudgetWBSElementID(entry.getKey());
					nextYearDtl.setControlling2AreaID(wbsElement.getControllingArea());
					nextYearDtl.setWBS_Tleft(wbsElement.getTLeft());
					nextYearDtl.setWBS_TRight(wbsElement.getTRight());
					nextYearDtl.setWBS_ParentID(wbsElement.getParentID());
					nextYearDtl.setTransactionCurrency(budgetHead.getCurrencyID());
					nextYearDtl.setAccruedAmount(entry.getValue());
					nextYearDtl.setAssistAssigned(entry.getValue());
					nextYearDtl.setIsCalculatedAssigned(BigDecimal.ZERO);
					nextYearDtl.setBudgetYear(commitment.getCarryForwardFromFiscalYear() + 1);
					needDeliverAnnualDtls.add(nextYearDtl);
				} else {
					// An existing next-year row mirrors the from-year rules: a maintained row
					// gains Assigned, and any other row gains AccruedAmount and AssistAssigned
					// while its AccruedAmountWBSID element collects the amount.
					if (nextYearBudgetAnnualDtl.getIsMaintained() == 1) {
						nextYearBudgetAnnualDtl
								.setAssigned(nextYearBudgetAnnualDtl.getAssigned().add(entry.getValue()));
					} else {
						// A missing or non-positive AccruedAmountWBSID records no upper element,
						// but the row itself is still changed.
						Long assignWBSElemenet = nextYearBudgetAnnualDtl.getAccruedAmountWBSID();
						if (null != assignWBSElemenet && assignWBSElemenet > 0) {
							if (nextYearAssignedMap.containsKey(assignWBSElemenet)) {
								BigDecimal oldMoney = nextYearAssignedMap.get(assignWBSElemenet);
								nextYearAssignedMap.put(assignWBSElemenet, oldMoney.add(entry.getValue()));
							} else {
								nextYearAssignedMap.put(assignWBSElemenet, entry.getValue());
							}
						}
						nextYearBudgetAnnualDtl
								.setAccruedAmount(nextYearBudgetAnnualDtl.getAccruedAmount().add(entry.getValue()));
						nextYearBudgetAnnualDtl
								.setAssistAssigned(nextYearBudgetAnnualDtl.getAssistAssigned().add(entry.getValue()));
					}
					needDeliverAnnualDtls.add(nextYearBudgetAnnualDtl);
				}
			}
			// 5.非维护情况
			else {
				// 获得上一级维护预算的WBS
				if (null != budgetAnnualDtlOri.getAccruedAmountWBSID()
						&& budgetAnnualDtlOri.getAccruedAmountWBSID() > 0) {
					if (currentYearAssignedMap.containsKey(budgetAnnualDtlOri.getAccruedAmountWBSID())) {
						BigDecimal oldMoney = currentYearAssignedMap.get(budgetAnnualDtlOri.getAccruedAmountWBSID());
						currentYearAssignedMap.put(budgetAnnualDtlOri.getAccruedAmountWBSID(),
								oldMoney.add(entry.getValue()));
					} else {
						currentYearAssignedMap.put(budgetAnnualDtlOri.getAccruedAmountWBSID(), entry.getValue());
					}
				}
				// 减少当前预算的钱
				budgetAnnualDtlOri.setAssistAssigned(budgetAnnualDtlOri.getAssistAssigned().subtract(entry.getValue()));
				// For an element that is not maintained, the amount comes off AccruedAmount and
				// AssistAssigned, and its upper element's Assigned is reduced later from
				// currentYearAssignedMap. For example, element 101 under maintained element 100
				// with 500 carried changes both 101's amounts and 100's Assigned by -500.
				budgetAnnualDtlOri.setAccruedAmount(budgetAnnualDtlOri.getAccruedAmount().subtract(entry.getValue()));
				needDeliverAnnualDtls.add(budgetAnnualDtlOri);
				// 6.查询下一年度有没有数据
				EPS_BudgetAnnualDtl nextYearBudgetAnnualDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
						.BudgetWBSElementID(entry.getKey())
						.BudgetYear(commitment.getCarryForwardFromFiscalYear() + 1).load();
				// 如果下一年度没有预算明细，手工新增一行明细
				if (null == nextYearBudgetAnnualDtl) {
					EPS_BudgetAnnualDtl nextYearDtl = budgetHead.newEPS_BudgetAnnualDtl();
					// 获得上一级维护预算的WBS
					Long assignWBSElemenet = getActualAssignWBSElemenet(entry.getKey(),
							commitment.getCarryForwardFromFiscalYear() + 1);
					if (!assignWBSElemenet.equals(entry.getKey())) {
						if (nextYearAssignedMap.containsKey(assignWBSElemenet)) {
							BigDecimal oldMoney = nextYearAssignedMap.get(assignWBSElemenet);
							nextYearAssignedMap.put(assignWBSElemenet, oldMoney.add(entry.getValue()));
						} else {
							nextYearAssignedMap.put(assignWBSElemenet, entry.getValue());
						}
						nextYearDtl.setAccruedAmountWBSID(assignWBSElemenet);
					}
					// 设置下一年度的预算
					nextYearDtl.setBudgetWBSElementID(entry.getKey());
					nextYearDtl.setControlling2AreaID(wbsElement.getControllingArea());
					nextYearDtl.setWBS_Tleft(wbsElement.getTLeft());
					nextYearDtl.setWBS_TRight(wbsElement.getTRight());
					nextYearDtl.setWBS_ParentID(wbsElement.getParentID());
					nextYearDtl.setTransactionCurrency(budgetHead.getCurrencyID());
					nextYearDtl.setAccruedAmount(entry.getValue());
					nextYearDtl.setAssistAssigned(entry.getValue());
					nextYearDtl.setIsCalculatedAssigned(BigDecimal.ZERO);
					nextYearDtl.setBudgetYear(commitment.getCarryForwardFromFiscalYear() + 1);
					needDeliverAnnualDtls.add(nextYearDtl);
				} else {
					if (nextYearBudgetAnnualDtl.getIsMaintained() == 1) {
						nextYearBudgetAnnualDtl
								.setAssigned(nextYearBudgetAnnualDtl.getAssigned().add(entry.getValue()));
					} else {
						Long assignWBSElemenet = nextYearBudgetAnnualDtl.getAccruedAmountWBSID();
						if (null != assignWBSElemenet && assignWBSElemenet > 0) {
							if (nextYearAssignedMap.containsKey(assignWBSElemenet)) {
								BigDecimal oldMoney = nextYearAssignedMap.get(assignWBSElemenet);
								nextYearAssignedMap.put(assignWBSElemenet, oldMoney.add(entry.getValue()));
							} else {
								nextYearAssignedMap.put(assignWBSElemenet, entry.getValue());
							}
						}
						nextYearBudgetAnnualDtl
								.setAccruedAmount(nextYearBudgetAnnualDtl.getAccruedAmount().add(entry.getValue()));
						nextYearBudgetAnnualDtl
								.setAssistAssigned(nextYearBudgetAnnualDtl.getAssistAssigned().add(entry.getValue()));

					}
					needDeliverAnnualDtls.add(nextYearBudgetAnnualDtl);
				}
			}
		}
		// 循环往上一级别修改
		EPS_BudgetAnnualDtl orgDtl = null;
		EPS_BudgetAnnualDtl nextYearDtl = null;

		// Runs only after all elements are handled, so each upper element's total is complete
		// before it is applied.
		for (Map.Entry<Long, BigDecimal> entry : currentYearAssignedMap.entrySet()) {
			Boolean isContain = false;
			// 循环判断是否包含了
			for (EPS_BudgetAnnualDtl annualDtl : needDeliverAnnualDtls) {
				// If that upper element's from-year row is already in the list, the change goes to
				// the instance in the list. This keeps the row from being loaded a second time
				// with the earlier change missing.
				if (annualDtl.getBudgetWBSElementID().equals(entry.getKey())
						&& annualDtl.getBudgetYear() == commitment.getCarryForwardFromFiscalYear()) {
					annualDtl.setAssigned(annualDtl.getAssigned().subtract(entry.getValue()));
					isContain = true;
				}
			}
			// 要减少的明细数据
			if (!isContain) {
				// Loads the upper element's from-year row and adds it to the rows to save.
				orgDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext()).BudgetWBSElementID(entry.getKey())
						.BudgetYear(commitment.getCarryForwardFromFiscalYear()).load();
				orgDtl.setAssigned(orgDtl.getAssigned().subtract(entry.getValue()));
				needDeliverAnnualDtls.add(orgDtl);
			}
		}
		// 增加下一年度的预算
		for (Map.Entry<Long, BigDecimal> entry : nextYearAssignedMap.entrySet()) {
			// Next-year pass. Upper elements gain their totals in year +1, again preferring a row
			// already in the list over a fresh load.
			Boolean isContain = false;
			// 循环判断是否包含了
			for (EPS_BudgetAnnualDtl annualDtl : needDeliverAnnualDtls) {
				if (annualDtl.getBudgetWBSElementID().equals(entry.getKey())
						&& annualDtl.getBudgetYear() == commitment.getCarryForwardFromFiscalYear() + 1) {
					annualDtl.setAssigned(annualDtl.getAssigned().add(entry.getValue()));
					isContain = true;
				}
			}
			// 要增加的明细数据
			if (!isContain) {
				nextYearDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
						.BudgetWBSElementID(entry.getKey())
						.BudgetYear(commitment.getCarryForwardFromFiscalYear() + 1).load();
				nextYearDtl.setAssigned(nextYearDtl.getAssigned().add(entry.getValue()));
				needDeliverAnnualDtls.add(nextYearDtl);
			}
		}
		// 8.保存预算信息
		this.save(needDeliverAnnualDtls);
	}

	/**
	 * 标记反转的承诺
	 * 
	 * @param carryResult
	 * @param reversalTable
	 * @return
	 * @throws Throwable
	 */
	public List<EPS_CarryCommitmentDtl> markReversedCarryCommitments(
			PS_CarryForwardCommitmentResult carryResult, DataTable reversalTable) throws Throwable {
		// Loads each listed carry row by OID and sets IsReversal to 1 in memory only. The caller
		// decides whether to save.
		List<EPS_CarryCommitmentDtl> reversalCarryCommitments = new ArrayList<EPS_CarryCommitmentDtl>();
		for (int i = 0; i < reversalTable.size(); i++) {
			EPS_CarryCommitmentDtl carryCommitmentDtl = EPS_CarryCommitmentDtl.loader(this.getMidContext())
					.OID(reversalTable.getLong(i, "OID")).load();
			// After a saved reversal, the commitment line no longer counts as carried in
			// dealCarryCommitments, and the queries for reversal and earlier carry rows no longer
			// select the row.
			carryCommitmentDtl.setIsReversal(1);
			reversalCarryCommitments.add(carryCommitmentDtl);
		}
		// 用来前端展示需要取消结算的凭证
		carryResult.document.setDataTable("EPS_CarryCommitmentDtl", reversalTable);
		return reversalCarryCommitments;
	}

	/**
	 * 处理取消结算的数据引起预算变化
	 * 
	 * @param reversalTable
	 * @param commitment
	 * @throws Throwable
	 */
	public void dealReversalCommitments(DataTable reversalTable, PS_CarryForwardCommitment commitment)
			throws Throwable {
		// Undoes changAssignedBudget for the rows being reversed. Amounts are summed per WBS
		// element, returned to the from-year budget and taken back from the next year. All changed
		// rows are saved once at the end.
		BigDecimal money;
		// 存储要取消结转的钱
		HashMap<Long, BigDecimal> wbsCarryMap = new HashMap<Long, BigDecimal>();
		for (int i = 0; i < reversalTable.size(); i++) {
			if (null == wbsCarryMap.get(reversalTable.getLong(i, "WBSElementID"))) {
				wbsCarryMap.put(reversalTable.getLong(i, "WBSElementID"),
						reversalTable.getNumeric(i, "CarryMoney"));
			} else {
				money = wbsCarryMap.get(reversalTable.getLong(i, "WBSElementID"));
				wbsCarryMap.put(reversalTable.getLong(i, "WBSElementID"),
						money.add(reversalTable.getNumeric(i, "CarryMoney")));
			}
		}
		// 要修改的预算
		List<EPS_BudgetAnnualDtl> needDeliverAnnualDtls = new ArrayList<EPS_BudgetAnnualDtl>();
		// 当前年度上级维护预算的WBS元素及金额
		HashMap<Long, BigDecimal> wbsAdd = new HashMap<Long, BigDecimal>();
		// 要缩减的下一年度的预算的相关信息
		HashMap<Long, BigDecimal> wbsMinus = new HashMap<Long, BigDecimal>();
		// Both the from-year and the next-year budget row must exist for each element. Either one
		// missing throws before anything is saved.
		for (Map.Entry<Long, BigDecimal> entry : wbsCarryMap.entrySet()) {
			// 1.判断有没有维护当年预算和下一年度预算
			EPS_BudgetAnnualDtl originAnnualDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
					.BudgetYear(commitment.getCarryForwardFromFiscalYear())
					.BudgetWBSElementID(entry.getKey()).load();
			// The next-year row is loaded before the checks because both branches below change it.
			EPS_BudgetAnnualDtl nextYearAnnualDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
					.BudgetYear(commitment.getCarryForwardFromFiscalYear() + 1)
					.BudgetWBSElementID(entry.getKey()).load();
			// 2.获取WBS元素对应的项目
			Long elementID = entry.getKey();
			Long projectID = EPS_WBSElement.loader(this.getMidContext()).OID(elementID).loadNotNull()
					.getProjectID();
			// 获取项目
			EPS_Project project = EPS_Project.loader(this.getMidContext()).OID(projectID).loadNotNull();
			// 如果当前年度没有维护预算，提示错误
			if (null == originAnnualDtl) {
				throw new Exception(
						"项目" + project.getCode() + "未维护WBS元素" + EPS_WBSElement
								.loader(this.getMidContext()).OID(entry.getKey()).load().getCode()
						+ " " + (commitment.getCarryForwardFromFiscalYear() + 1) + "年度预算");
			} else if (originAnnualDtl.getIsMaintained() == 1) {
				// 计算本身的预算
				originAnnualDtl.setAssigned(originAnnualDtl.getAssigned().add(entry.getValue()));
				// A maintained from-year row gets the amount back in Assigned, and the next-year
				// row then gives it up under the same maintained/unmaintained rules as the forward
				// run.
				needDeliverAnnualDtls.add(originAnnualDtl);
				// 下一年度是否也维护了当年预算
				if (null == nextYearAnnualDtl) {
					throw new Exception(
							"项目" + project.getCode() + "未维护WBS元素" + EPS_WBSElement
									.loader(this.getMidContext()).OID(entry.getKey()).load().getCode()
							+ " " + (commitment.getCarryForwardFromFiscalYear() + 1) + "年度预算");
				} else if (nextYearAnnualDtl.getIsMaintained() == 1) {
					nextYearAnnualDtl.setAssigned(nextYearAnnualDtl.getAssigned().subtract(entry.getValue()));
				} else {
					// 管理该元素的上级维护了预算
					if (null != nextYearAnnualDtl.getAccruedAmountWBSID()
							&& nextYearAnnualDtl.getAccruedAmountWBSID() > 0) {
						if (wbsMinus.containsKey(nextYearAnnualDtl.getAccruedAmountWBSID())) {
							BigDecimal amount = wbsMinus.get(nextYearAnnualDtl.getAccruedAmountWBSID());
							wbsMinus.put(nextYearAnnualDtl.getAccruedAmountWBSID(),
									amount.add(entry.getValue()));
						} else {
							wbsMinus.put(nextYearAnnualDtl.getAccruedAmountWBSID(), entry.getValue());
						}
					}
					// 维护该元素的预算情况
					nextYearAnnualDtl.setAssistAssigned(
							nextYearAnnualDtl.getAssistAssigned().subtract(entry.getValue()));
					nextYearAnnualDtl
							.setAccruedAmount(nextYearAnnualDtl.getAccruedAmount().subtract(entry.getValue()));
				}
				// The next-year row is added in every non-throwing case, whichever field was
				// changed.
				needDeliverAnnualDtls.add(nextYearAnnualDtl);
			} else {
				// 如果存在管理维护,找到其中管理了本WBS元素的上级WBS元素
				if (null != originAnnualDtl.getAccruedAmountWBSID()
						&& originAnnualDtl.getAccruedAmountWBSID() > 0) {
					// 查询到之后处理管理的上级维护预算的相关信息
					if (wbsAdd.containsKey(originAnnualDtl.getAccruedAmountWBSID())) {
						BigDecimal amount = wbsAdd.get(originAnnualDtl.getAccruedAmountWBSID());
						wbsAdd.put(originAnnualDtl.getAccruedAmountWBSID(), amount.add(entry.getValue()));
					} else {
						wbsAdd.put(originAnnualDtl.getAccruedAmountWBSID(), entry.getValue());
					}
				}
				// 退回当前年度的预算
				originAnnualDtl.setAssistAssigned(originAnnualDtl.getAssistAssigned().add(entry.getValue()));
				// An unmaintained from-year row gets the amount back in AssistAssigned and
				// AccruedAmount. Its upper element is collected in wbsAdd so that its Assigned
				// rises too.
				originAnnualDtl.setAccruedAmount(originAnnualDtl.getAccruedAmount().add(entry.getValue()));
				needDeliverAnnualDtls.add(originAnnualDtl);
				if (null == nextYearAnnualDtl) {
					throw new Exception(
							"项目" + project.getCode() + "未维护WBS元素" + EPS_WBSElement
									.loader(this.getMidContext()).OID(entry.getKey()).load().getCode()
							+ " " + (commitment.getCarryForwardFromFiscalYear() + 1) + "年度预算");
				} else if (nextYearAnnualDtl.getIsMaintained() == 1) {
					nextYearAnnualDtl.setAssigned(nextYearAnnualDtl.getAssigned().subtract(entry.getValue()));
				} else {
					// 上级维护了预算
					if (null != nextYearAnnualDtl.getAccruedAmountWBSID()
							&& nextYearAnnualDtl.getAccruedAmountWBSID() > 0) {
						if (wbsMinus.containsKey(nextYearAnnualDtl.getAccruedAmountWBSID())) {
							BigDecimal amount = wbsMinus.get(nextYearAnnualDtl.getAccruedAmountWBSID());
							wbsMinus.put(nextYearAnnualDtl.getAccruedAmountWBSID(),
									amount.add(entry.getValue()));
						} else {
							wbsMinus.put(nextYearAnnualDtl.getAccruedAmountWBSID(), entry.getValue());
						}
					}
					nextYearAnnualDtl.setAssistAssigned(
							nextYearAnnualDtl.getAssistAssigned().subtract(entry.getValue()));
					nextYearAnnualDtl
							.setAccruedAmount(nextYearAnnualDtl.getAccruedAmount().subtract(entry.getValue()));
				}
				needDeliverAnnualDtls.add(nextYearAnnualDtl);
			}
		}
		EPS_BudgetAnnualDtl nextAnnualDtl = null;
		// 循环往上一级别修改：当前年度退回wbsAdd，下一年度缩减wbsMinus
		for (int yearOffset = 0; yearOffset <= 1; yearOffset++) {
			for (Map.Entry<Long, BigDecimal> entry : (yearOffset == 0 ? wbsAdd : wbsMinus).entrySet()) {
				// At offset 0 the wbsAdd totals are added to the from-year rows. At offset 1 the
				// wbsMinus totals are negated and applied to the next-year rows. For example,
				// wbsMinus {100: 500} lowers element 100's Assigned in year +1 by 500.
				BigDecimal change = yearOffset == 0 ? entry.getValue() : entry.getValue().negate();
				// 是否存在已修改的
				Boolean isContain = false;
				// 循环判断是否包含了
				for (EPS_BudgetAnnualDtl annualDtl : needDeliverAnnualDtls) {
					if (annualDtl.getBudgetWBSElementID().equals(entry.getKey())
							&& annualDtl.getBudgetYear() == commitment.getCarryForwardFromFiscalYear() + yearOffset) {
						annualDtl.setAssigned(annualDtl.getAssigned().add(change));
						isContain = true;
					}
				}
				// 未包含时加载该年度的明细数据
				if (!isContain) {
					nextAnnualDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
							.BudgetWBSElementID(entry.getKey())
							.BudgetYear(commitment.getCarryForwardFromFiscalYear() + yearOffset).load();
					nextAnnualDtl.setAssigned(nextAnnualDtl.getAssigned().add(change));
					needDeliverAnnualDtls.add(nextAnnualDtl);
				}
			}
		}
		// One save for every collected budget row. Rows that appear twice in the list are the same
		// object, because of the check above.
		this.save(needDeliverAnnualDtls);
	}

	/**
	 * Joins the OIDs of WBS elements, networks and activities with commas and skips objects of any
	 * other type. The last character is deleted to remove the trailing comma, so [101, 102] gives
	 * "101,102".
	 */
	public String dealListToStr(List<?> elements) throws Throwable {
		StringBuffer idStr = new StringBuffer();
		for (Object object : elements) {
			if (object instanceof EPS_WBSElement) {
				idStr.append(((EPS_WBSElement) object).getOID() + ",");
			} else if (object instanceof EPS_Network) {
				idStr.append(((EPS_Network) object).getOID() + ",");
			} else if (object instanceof EPS_Activity) {
				idStr.append(((EPS_Activity) object).getOID() + ",");
			}
		}
		idStr.deleteCharAt(idStr.length() - 1);
		return idStr.toString();
	}

	/**
	 * Reads only the OID column. An empty table gives "", which every query builder here treats as
	 * "no filter". Rows 7 and 8 give "7,8".
	 */
	public String dealDataTableToStr(DataTable table) throws Throwable {
		String idStr;
		if (table.size() > 0) {
			StringBuffer idbuffer = new StringBuffer();
			for (int i = 0; i < table.size(); i++) {
				idbuffer.append(table.getLong(i, "OID") + ",");
			}
			idbuffer.deleteCharAt(idbuffer.length() - 1);
			idStr = idbuffer.toString();
			return idStr;
		} else {
			idStr = "";
		}

		return idStr;
	}

	/**
	 * 承诺中未直接记录WBS元素时，根据网络获得WBS元素
	 * 
	 * @param commitmentsTable
	 * @param i
	 * @return
	 * @throws Throwable
	 */
	public long getWBSElementByCommitments(DataTable commitmentsTable, int i) throws Throwable {
		// Finds the WBS element that a commitment line is booked on. The line's own WBS element
		// wins, and its network's WBS element is the fallback.
		Long WBSElementID = commitmentsTable.getLong(i, "WBSElementID");
		Long networkID = commitmentsTable.getLong(i, "NetworkID");
		if (WBSElementID > 0) {
			return WBSElementID;
		} else if (networkID > 0) {
			return EPS_Network.loader(getMidContext()).OID(networkID).loadNotNull().getWBSElement();
		} else {
			// Reached only when both IDs are not positive, so the value returned is not positive
			// either.
			return networkID;
		}
	}

	public void checkFiscalYearIsVaild(EPS_Project project, PS_CarryForwardCommitment commitment)
			throws Throwable {
		// Allows a real run only for projects with a budget profile, and only when the from year
		// lies inside the profile's window around the current calendar year.
		Long budgetProfile = project.getBudgetProfile();
		// 会计年度有效性的检查
		if (budgetProfile <= 0) {
			throw new Exception("请设置" + project.getCode() + "的预算参数文件");
		}
		EPS_ProjectBudgetProfile profile = EPS_ProjectBudgetProfile.loader(this.getMidContext())
				.OID(budgetProfile).load();
		Calendar calendar = Calendar.getInstance();
		// The window runs from current year minus Past to current year plus Future, both ends
		// included. With Past 2 and Future 1, year Y allows Y-2 through Y+1, and any other year
		// throws.
		int currentYear = calendar.get(Calendar.YEAR);
		// 当前年度之前的年度数
		int past = currentYear - profile.getPast();
		// 当前年度之后年度数
		int future = currentYear + profile.getFuture();

		// 不在此范围之内的年度不允许结转
		if (TypeConvertor.toInteger(commitment.getCarryForwardFromFiscalYear()) < past
				|| TypeConvertor.toInteger(commitment.getCarryForwardFromFiscalYear()) > future) {
			throw new Exception("项目" + project.getCode() + "只能对结算的会计年度执行正式运行");
		}
	}

	/**
	 * 根据目标WBS元素获取真实被分配的WBS元素
	 * 
	 * @param assignWBS
	 * @param budgetYear
	 * @return
	 * @throws Throwable
	 */
	public Long getActualAssignWBSElemenet(Long assignWBS, int budgetYear) throws Throwable {
		// Returns the carried element itself when it has no budget row in budgetYear. Otherwise it
		// returns the element of the maintained ancestor row found in the same budget document
		// (SOID), and still returns the element itself when none is found.
		Long assignWBSElemenet = null;
		// 先查询出是否有当前年度的预算数据
		EPS_BudgetAnnualDtl needChangeAssignedbudgetDtl = EPS_BudgetAnnualDtl
				.loader(this.getMidContext()).BudgetWBSElementID(assignWBS).BudgetYear(budgetYear).load();
		// 如果当前没有预算数据，直接返回当前WBS元素；否则查找上级中维护了预算的数据
		if (null == needChangeAssignedbudgetDtl) {
			// 直接返回当前WBS元素
			return assignWBS;
		} else {
			// 获取第一个需要处理的预算分配行数据
			needChangeAssignedbudgetDtl = getNeedChangeAssignedbudgetDtl(assignWBS, budgetYear,
					needChangeAssignedbudgetDtl.getSOID());
			if (null == needChangeAssignedbudgetDtl) {
				// 找不到父级维护的预算行数据，也返回自己
				return assignWBS;
			}
			// Taken from the chosen ancestor row and used by the caller as the AccruedAmountWBSID
			// of new rows.
			assignWBSElemenet = needChangeAssignedbudgetDtl.getBudgetWBSElementID();
		}
		return assignWBSElemenet;
	}

	/**
	 * 获得需要处理分配预算的数据行
	 * 
	 * @param wbsElementID
	 * @param budgetYear
	 * @param sOID
	 * @return
	 * @throws Throwable
	 */
	public EPS_BudgetAnnualDtl getNeedChangeAssignedbudgetDtl(Long wbsElementID, int budgetYear, Long sOID)
			throws Throwable {
		// Looks for a maintained budget row of budgetYear in the document sOID whose element is
		// any ancestor of wbsElementID. Among several matches, the row with the largest WBS_Tleft
		// is returned, and null when none matches.
		String parentIDs = null;
		// 获取它的所有上级WBS元素
		parentIDs = getAllParentWBSElementISs(wbsElementID, parentIDs);
		SqlString sql = new SqlString();
		sql.append("select oid from EPS_BudgetAnnualDtl where ")
				.append("BudgetYear").append(" = ").append(budgetYear).append(" and ")
				.append("SOID").append(" = ").append(sOID).append(" and ")
				.append("IsMaintained").append(" = ").append(1).append(" and ")
				.append("BudgetWBSElementID").append(" in (").append(parentIDs)
				.append(") order by ").append("WBS_Tleft").append(" asc");
		// 需要处理的预算数据行
		EPS_BudgetAnnualDtl needChangeAssignedbudgetDtl = null;
		DataTable wbsElementtt = this.getMidContext().getResultSet(sql);
		// Only the OID comes back from the query, so the chosen row is loaded again as a full
		// entity.
		if (wbsElementtt.size() > 0) {
			// 由于升序排序，取最后一条的WBS元素
			needChangeAssignedbudgetDtl = EPS_BudgetAnnualDtl.loader(this.getMidContext())
					.OID(wbsElementtt.getLong(wbsElementtt.size() - 1, "OID")).load();
		}
		return needChangeAssignedbudgetDtl;
	}

	/**
	 * Walks up ParentID recursively and appends each ancestor after the ones found so far. For
	 * element 103 with parent 102, grandparent 101 and no parent above that, the result is
	 * "102,101". An element without a parent returns parentIDs unchanged.
	 */
	public String getAllParentWBSElementISs(Long WBSElementID, String parentIDs) throws Throwable {
		EPS_WBSElement wbselement = EPS_WBSElement.loader(getMidContext()).OID(WBSElementID).loadNotNull();
		Long parentID = wbselement.getParentID();
		// A ParentID of zero or less ends the recursion.
		if (parentID > 0) {
			if (parentIDs != null && parentIDs.length() > 0) {
				parentIDs = parentIDs + "," + parentID.toString();

			} else {
				parentIDs = parentID.toString().toString();

			}
			parentIDs = getAllParentWBSElementISs(parentID, parentIDs);
		}
		return parentIDs;
	}

	/**
	 * 按科目分配对象统计采购订单和采购申请的行数
	 * 
	 * @param carryResult
	 * @param carryCommitmentDtls
	 * @throws Throwable
	 */
	public void dealNumberOfItems(PS_CarryForwardCommitmentResult carryResult,
			List<EPS_CarryCommitmentDtl> carryCommitmentDtls) throws Throwable {
		// Counts the purchase order and purchase request lines of the given carry rows per account
		// assignment object, coded 1 for WBS element, 2 for network and 3 for activity. One count
		// row is added to the result for each object whose counts are not both zero.
		int wbsElementObject = 1;
		int networkObject = 2;
		int activityObject = 3;
		// 采购订单行数
		HashMap<Integer, Integer> purchaseOrderCount = new HashMap<Integer, Integer>();
		purchaseOrderCount.put(wbsElementObject, 0);
		purchaseOrderCount.put(networkObject, 0);
		purchaseOrderCount.put(activityObject, 0);
		// 采购申请行数
		HashMap<Integer, Integer> purchaseRequestCount = new HashMap<Integer, Integer>();
		purchaseRequestCount.put(wbsElementObject, 0);
		purchaseRequestCount.put(networkObject, 0);
		purchaseRequestCount.put(activityObject, 0);
		// Each row is counted once, under its most specific object: activity before network before
		// WBS element. A row with none of the three is not counted.
		for (EPS_CarryCommitmentDtl dtl : carryCommitmentDtls) {
			if (dtl.getActivityID() > 0) {
				dealPurchaseCountMap(purchaseOrderCount, purchaseRequestCount, dtl, activityObject);
			} else if (dtl.getNetworkID() > 0) {
				dealPurchaseCountMap(purchaseOrderCount, purchaseRequestCount, dtl, networkObject);
			} else if (dtl.getWBSElementID() > 0) {
				dealPurchaseCountMap(purchaseOrderCount, purchaseRequestCount, dtl, wbsElementObject);
			}
		}
		for (Map.Entry<Integer, Integer> entry : purchaseOrderCount.entrySet()) {
			// The two branches do the same thing. A count row appears when either total is
			// positive. For example, one activity row with a request and one with an order give
			// object 3 with order 1 and request 1.
			if (entry.getValue() > 0) {
				EPS_NumberOfLineItems items = carryResult.newEPS_NumberOfLineItems();
				items.setAcctAssgmtObject(entry.getKey());
				items.setPurchaseOrder(entry.getValue());
				items.setPurchaseRequest(purchaseRequestCount.get(entry.getKey()));
			} else if (purchaseRequestCount.get(entry.getKey()) > 0) {
				EPS_NumberOfLineItems items = carryResult.newEPS_NumberOfLineItems();
				items.setAcctAssgmtObject(entry.getKey());
				items.setPurchaseOrder(entry.getValue());
				items.setPurchaseRequest(purchaseRequestCount.get(entry.getKey()));
			}
		}
	}

	/**
	 * Every key passed in must already be in both maps, because get(...) + 1 unboxes and would
	 * throw on a missing key. dealNumberOfItems seeds keys 1 to 3 with zero.
	 */
	public void dealPurchaseCountMap(Map<Integer, Integer> purchaseOrderCount,
			Map<Integer, Integer> purchaseRequestCount, EPS_CarryCommitmentDtl dtl, int acctAssgmtObject)
			throws Throwable {
		// 有采购申请时计入采购申请，否则有采购订单时计入采购订单
		if (dtl.getPurchaseRequestID() > 0) {
			// A row that has both a request and an order counts only as a request.
			purchaseRequestCount.put(acctAssgmtObject, purchaseRequestCount.get(acctAssgmtObject) + 1);
		} else if (dtl.getPurchaseOrderID() > 0) {
			purchaseOrderCount.put(acctAssgmtObject, purchaseOrderCount.get(acctAssgmtObject) + 1);
		}
	}

	/**
	 * 在新页签中展示结转结果
	 * 
	 * @param carryResult
	 * @param commitment
	 * @throws Throwable
	 */
	public void transForwardCommitmentToNewTab(PS_CarryForwardCommitmentResult carryResult,
			PS_CarryForwardCommitment commitment) throws Throwable {
		// Sends the whole result document as JSON, together with the DetailList setting, so the
		// client can open the result form with the rows computed in this run, even unsaved ones.
		RichDocument document = carryResult.document;
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		paras.put("DetailList", carryResult.getDetailList());
		json.put("formKey", "PS_CarryForwardCommitmentResult");
		json.put("doc", document.toJSON());
		json.put("para", paras.toJSON());
		// Appends a NewFormShow command to the current document's UI commands. The form opens only
		// when the client processes that command after this call.
		this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

}
