/*
 * Builds a WBS cost plan report and the detail tables behind its rows. queryReport reads the
 * condition form and loads the cost revision plan heads and their lines for each project. For each
 * WBS element up to the chosen level it appends one report row, then one row for each network
 * attached to that element. getFiscalYears gives the selectable year range from each project's
 * planning profile. reportDtlLoad fills a detail table from network, cost element plan, activity
 * plan and unit costing sources. loadWBSNetwork reads the network rows that queryReport left in
 * the parent report document, so the report must be queried before that detail is opened.
 */
package com.vellelia.erp.ps.costplan;

import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.CO_ActivityType;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.Cond_PS_WBSCostPlanReport;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanHead;
import com.vellelia.erp.billentity.ECO_UnitCostEstimateDtl;
import com.vellelia.erp.billentity.ECO_UnitCostEstimateHead;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_NetworkPlanCostEstimateDtl;
import com.vellelia.erp.billentity.EPS_NetworkType;
import com.vellelia.erp.billentity.EPS_NetworkType_Plant;
import com.vellelia.erp.billentity.EPS_PlanningProfile;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSCostPlan_Rpt;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.billentity.PS_Project;
import com.vellelia.erp.billentity.PS_WBSCostPlan_Rpt;
import com.vellelia.erp.billentity.PS_WBSCostRevPlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * Each instance works through the given context; its methods read the condition form and the
 * parent report document from the mid context instead of taking them as parameters.
 */
public class PS_WBSCostPlanReportFormula extends EntityContextAction {

	public PS_WBSCostPlanReportFormula(RichDocumentContext context) {
		super(context);
	}
	/**
	 * For projects, "0" loads every head of the controlling area. For WBS elements and networks,
	 * both "0" and the empty string mean no ID filter.
	 */
	final String allSelection = "0"; // 全部选择
	final String noSelection = ""; // 未选择

	/**
	 * Works in three levels: revision plan heads, then their WBS lines for the year, then that WBS
	 * element's network plan cost lines grouped by network. Rows are only appended to the parent
	 * report; the method does not clear rows from an earlier query.
	 */
	public void queryReport() throws Throwable {
		RichDocument doc = this.getMidContext().getRichDocument();// 查询表单
		RichDocument pDoc = this.getMidContext().getParentDocument();// 报表表单
		Cond_PS_WBSCostPlanReport cond_PS_WBSCostPlanReport = Cond_PS_WBSCostPlanReport.parseDocument(doc);
		PS_WBSCostPlan_Rpt rpt = PS_WBSCostPlan_Rpt.parseDocument(pDoc);
		Long controllingAreaID = cond_PS_WBSCostPlanReport.getControllingAreaID();// 控制范围
		Long versionID = cond_PS_WBSCostPlanReport.getVersionID();// 版本
		int wBSLevel = cond_PS_WBSCostPlanReport.getWBSLevel();// WBS元素等级
		int fiscalYear = cond_PS_WBSCostPlanReport.getFiscalYear();// 会计年度
		// 总计划查询时会计年度记为9999
		if("1".equals(cond_PS_WBSCostPlanReport.getIsOverallPlan())) {
			fiscalYear = 9999;
		}
		rpt.setHead_FiscalYear(new BigDecimal(fiscalYear));
		String projectID = cond_PS_WBSCostPlanReport.getProjectID();// 项目
		String WBSElementID = cond_PS_WBSCostPlanReport.getWBSElementID();// WBS元素
		String networkID = cond_PS_WBSCostPlanReport.getNetworkID();// 网络
		// The condition holds comma-separated ID lists. The converted arrays are only used when
		// the selection is neither "0" nor empty.
		Long[] wbsElementIDLong = (Long[]) ConvertUtils.convert(WBSElementID.split(","), Long.class);
		Long[] networkIDLong = (Long[]) ConvertUtils.convert(networkID.split(","), Long.class);
		List<ECO_ObjectCostRevPlanHead> headLists = null;// 项目对象的成本修订计划抬头
		if (projectID.equals(allSelection)) {
			headLists = ECO_ObjectCostRevPlanHead.loader(this._context).VersionID(versionID)
					.ControllingAreaID(controllingAreaID).orderBy("ProjectCode").loadList();// 选择全部
		} else {
			// Unlike the "all" branch, this branch does not filter by controlling area; the chosen
			// project IDs select the heads.
			Long[] projectIDLong = (Long[]) ConvertUtils.convert(projectID.split(","), Long.class);
			headLists = ECO_ObjectCostRevPlanHead.loader(this._context).ProjectID(projectIDLong).VersionID(versionID)
					.orderBy("ProjectCode").loadList();
		}
		// Without heads the report document is left untouched.
		if (headLists == null || headLists.size() == 0) {
			return;
		}
		for (ECO_ObjectCostRevPlanHead headList : headLists) {// 遍历每个项目对象的成本修订计划抬头
			List<ECO_ObjectCostRevPlanDtl> dtlLists = null;// 项目对象的成本修订计划行项目
			if (WBSElementID.equals(allSelection) || WBSElementID.equals(noSelection)) {
				dtlLists = ECO_ObjectCostRevPlanDtl.loader(this._context).SOID(headList.getOID())// 选择全部
						.FiscalYear(fiscalYear).orderBy("WBSElementCode").loadList();// 根据会计年度查询
			} else {
				dtlLists = ECO_ObjectCostRevPlanDtl.loader(this._context).SOID(headList.getOID())
						.WBSElementID(wbsElementIDLong).FiscalYear(fiscalYear).orderBy("WBSElementCode").loadList();
			}
			Long projectID_head = headList.getProjectID();// 获取抬头中的项目
			if (dtlLists == null || dtlLists.size() == 0) {
				continue;
			}
			//计算结转金额
			PS_WBSCostPlanFormula ps = new PS_WBSCostPlanFormula(this._context);
			// The whole revision plan document of this head is loaded once per head and handed to
			// the formula helper, which derives the carry-over totals per WBS element and year.
			PS_WBSCostRevPlan wbsCostRevPlan  = PS_WBSCostRevPlan.load(_context, headList.getOID());
			for (ECO_ObjectCostRevPlanDtl dtlList : dtlLists) {// 遍历每行
				Long WBSElementID_dtl = dtlList.getWBSElementID();// 从行项目中获取wbs元素				
				//计算上年累计结转
				BigDecimal prevFYTotal = ps.getPreviousPlanTotal(wbsCostRevPlan, dtlList.getWBSElementID(), fiscalYear);
				BigDecimal currentFYTotal = ps.getCumulativePlanTotal(wbsCostRevPlan, dtlList.getWBSElementID(), fiscalYear);
				EPS_WBSElement wbsElement = dtlList.getWBSElement();// 通过ID获取WBS元素
				int hierarchy = wbsElement.getHierarchy();// 获取元素的层次级别
				// Hierarchy is compared with the requested level. For example, with level 2,
				// elements at level 3 and deeper get neither a WBS row nor network rows.
				if (hierarchy > wBSLevel) {// 如果当前的WBS元素等级大于条件中查询的WBS元素等级，就跳过这次循环
					continue;
				}
				// The WBS row is appended before any network lookup, so an element with no network
				// lines still appears in the report.
				EPS_WBSCostPlan_Rpt eps_WBSCostPlan_Rpt = rpt.newEPS_WBSCostPlan_Rpt();// 建立wbs成本控制表
				eps_WBSCostPlan_Rpt.setProjectID(projectID_head);// 设置项目
				eps_WBSCostPlan_Rpt.setWBSElementID(WBSElementID_dtl);// 设置WBS元素
				eps_WBSCostPlan_Rpt.setWBSLevel(hierarchy);// 设置WBS元素等级
				eps_WBSCostPlan_Rpt.setNetworkCost(dtlList.getNetworkPlanMoney());// 网络成本
				eps_WBSCostPlan_Rpt.setCostElementPlan(dtlList.getCostElementPlanMoney());// 成本要素计划
				eps_WBSCostPlan_Rpt.setUnitCosting(dtlList.getUnitCostingMoney());// 单位成本核算
				eps_WBSCostPlan_Rpt.setPlannedTotal(dtlList.getPlannedTotalMoney());// 计划总额
				eps_WBSCostPlan_Rpt.setCumulative(currentFYTotal);	//累计结转
				eps_WBSCostPlan_Rpt.setPreviousYear(prevFYTotal);	//前年累计结转
				eps_WBSCostPlan_Rpt.setFiscalYear(fiscalYear);	//会计年度
				eps_WBSCostPlan_Rpt.setVersionID(versionID);			//版本ID
				eps_WBSCostPlan_Rpt.setDistributablePlan(dtlList.getDistributablePlanMoney());//可分配计划
				List<EPS_NetworkPlanCostEstimateDtl> eps_networkPlanCostEstimateDtls;
				boolean networkFlag = false;// 是否全部网络
				// Both "0" and the empty string mean every network of the element; otherwise only
				// the networks in the converted ID list are kept.
				if (networkID.equals(allSelection)|| networkID.equals(noSelection)) {
					networkFlag = true;
				}
				if(fiscalYear==9999){ //查询总计划
					if (networkFlag) {
						eps_networkPlanCostEstimateDtls = EPS_NetworkPlanCostEstimateDtl.loader(this._context)
								.WBSElementID(WBSElementID_dtl).loadList();
					} else {
						eps_networkPlanCostEstimateDtls = EPS_NetworkPlanCostEstimateDtl.loader(this._context)
								.WBSElementID(WBSElementID_dtl).NetworkID(networkIDLong).loadList();
					
					}
				} else {
					if (networkFlag) {
						eps_networkPlanCostEstimateDtls = EPS_NetworkPlanCostEstimateDtl.loader(this._context)
								.WBSElementID(WBSElementID_dtl).FiscalYear(fiscalYear).loadList();
					} else {
						eps_networkPlanCostEstimateDtls = EPS_NetworkPlanCostEstimateDtl.loader(this._context)
								.WBSElementID(WBSElementID_dtl).NetworkID(networkIDLong).FiscalYear(fiscalYear).loadList();
					
					}
				}
				List<EPS_NetworkPlanCostEstimateDtl> allNetworkPlanCostEstimateDtls = null;
				// Every network plan cost estimate line is loaded without any filter, once per WBS
				// line. It is filtered by network ID further down to total a network's plan across
				// all years and WBS elements.
				allNetworkPlanCostEstimateDtls = EPS_NetworkPlanCostEstimateDtl.loader(this._context).loadList();
				// No network lines means the WBS row stays alone and the loop moves to the next
				// WBS line.
				if (eps_networkPlanCostEstimateDtls == null || eps_networkPlanCostEstimateDtls.size() == 0) {
					continue;
				}
				// Groups the year-filtered lines by network ID so that each network gets one
				// report row. The getter declares Throwable, so failures are rethrown unchecked
				// and end the whole query.
				Map<Long, List<EPS_NetworkPlanCostEstimateDtl>> eps_networkPlanCostEstimateDtlMap = eps_networkPlanCostEstimateDtls
						.stream().collect(Collectors.groupingBy(
								EPS_NetworkPlanCostEstimateDtl -> {
									try {
										return EPS_NetworkPlanCostEstimateDtl.getNetworkID();
									} catch (Throwable e) {
										throw new RuntimeException(e);
									}
								}));
				for (Map.Entry<Long, List<EPS_NetworkPlanCostEstimateDtl>> entry : eps_networkPlanCostEstimateDtlMap
						.entrySet()) {// 通过遍历Map完成wbs成本控制表
					// A network row is only written when the network's own WBS element is the
					// element of the current line. Lines found under this element whose network
					// points elsewhere are dropped.
					PS_Network ps_Network = PS_Network.loader(this._context).load(entry.getKey());
					Long WBSElementID_net = ps_Network.getWBSElementID();// 获取网络中的WBS元素ID
					if (!wbsElement.getOID().equals(WBSElementID_net)) {// 如果WBS元素ID与网络中的不相等，会继续循环
						continue;
					}
					BigDecimal networkCost = new BigDecimal(0);
					BigDecimal planTotalAmount = new BigDecimal(0);
					List<EPS_NetworkPlanCostEstimateDtl> networkPlanCostEstimateDtls = entry.getValue();// 网络成本预留和预算行项目
					// networkCost sums only the lines loaded under the year and network filters
					// above.
					for (EPS_NetworkPlanCostEstimateDtl networkPlanCostEstimateDtl : networkPlanCostEstimateDtls) {
						BigDecimal planTotalMoney = networkPlanCostEstimateDtl.getPlanTotalMoney();// 计划合计金额
						networkCost = networkCost.add(planTotalMoney);// 累加计划合计金额中各个元素
					}
					List<EPS_NetworkPlanCostEstimateDtl> networkPlanCostEstimateDtlsSameNetorkCode = allNetworkPlanCostEstimateDtls
							.stream().filter(si -> {
								try {
									return si.getNetworkID().equals(entry.getKey());
								} catch (Throwable e) {
									throw new RuntimeException(e);
								}
							}).collect(Collectors.toList());
					BigDecimal totalAmount_prevFiscalYear = new BigDecimal(0);
					if (networkPlanCostEstimateDtlsSameNetorkCode.size() != 0) {
						for (EPS_NetworkPlanCostEstimateDtl networkPlanCostEstimateDtlSameNetorkCode : networkPlanCostEstimateDtlsSameNetorkCode) {
							planTotalAmount = planTotalAmount.add(networkPlanCostEstimateDtlSameNetorkCode.getPlanTotalMoney());
							//前年累计结转：年度为当前年度+1
							if (networkPlanCostEstimateDtlSameNetorkCode.getFiscalYear() == fiscalYear+1) {
								totalAmount_prevFiscalYear = totalAmount_prevFiscalYear
										.add(networkPlanCostEstimateDtlSameNetorkCode.getPlanTotalMoney());
							}
						}
					}
					// Network rows take project and WBS element from the element itself rather
					// than from the head. Their network ID is set, which is what loadWBSNetwork
					// filters on later.
					EPS_WBSCostPlan_Rpt eps_WBSCostPlan_Rpt_ForNetwork = rpt.newEPS_WBSCostPlan_Rpt();// 建立Rpt表
					eps_WBSCostPlan_Rpt_ForNetwork.setProjectID(wbsElement.getProjectID());// 设置项目
					eps_WBSCostPlan_Rpt_ForNetwork.setWBSElementID(wbsElement.getOID());// 设置WBS元素
					eps_WBSCostPlan_Rpt_ForNetwork.setNetworkID(entry.getKey());// 设置网络
					eps_WBSCostPlan_Rpt_ForNetwork.setNetworkCost(networkCost);// 设置总计划金额
					eps_WBSCostPlan_Rpt_ForNetwork.setCumulative(planTotalAmount);// 设置累计结转
					// Level 0 marks the row as a network row rather than a WBS element row.
					eps_WBSCostPlan_Rpt_ForNetwork.setWBSLevel(0);// 设置0
					eps_WBSCostPlan_Rpt_ForNetwork.setFiscalYear(fiscalYear);	//会计年度
					eps_WBSCostPlan_Rpt_ForNetwork.setVersionID(versionID);		//版本ID
					eps_WBSCostPlan_Rpt_ForNetwork.setPreviousYear(totalAmount_prevFiscalYear); // 展示前年累计结转
				}
			}
		}
	}

	/**
	 * Returns the years as "y,y" pairs joined by ";" for use as selectable items. The range runs
	 * from the earliest allowed past year to the latest allowed future year over all chosen
	 * projects.
	 */
	public String getFiscalYears(String projectIDs) throws Throwable {
		List<Long> projectIDLongs = new ArrayList<>();
		RichDocument doc = this.getMidContext().getRichDocument();
		Cond_PS_WBSCostPlanReport cond_PS_WBSCostPlanReport  = Cond_PS_WBSCostPlanReport.parseDocument(doc);
		Long controllingAreaID = cond_PS_WBSCostPlanReport.getControllingAreaID();
		// "0" takes every project of the controlling area from the condition form. An empty
		// selection leaves the list empty, and any other value is parsed as comma-separated IDs.
		if (projectIDs.equals(allSelection)) {
			List<EPS_Project> eps_Projects = EPS_Project.loader(this._context).ControllingAreaID(controllingAreaID)
					.loadList();
			for (EPS_Project eps_Project : eps_Projects) {
				projectIDLongs.add(eps_Project.getOID());
			}
		} else if (!projectIDs.equals(noSelection)) {
			projectIDLongs = Arrays.asList(projectIDs.split(",")).stream().map(Long::valueOf)
					.collect(Collectors.toList());
		}
		// These start values let any project narrow them. With no projects the loop below never
		// runs, because 9999 is greater than 0, and an empty string is returned.
		int earliestFiscalYear = 9999;
		int latestFiscalYear = 0;
		StringBuilder fiscalYears = new StringBuilder();
		for (Long projectID : projectIDLongs) {
			PS_Project ps_Project = PS_Project.load(this._context, projectID);
			EPS_PlanningProfile eps_PlanningProfile = ps_Project.getPlanningProfile();
			// The start year is shifted from the current calendar year. Example with current year
			// Y, start offset 1, past frame 2 and future frame 3: the planning year is Y+1, and
			// the range is Y-1 to Y+4.
			int currentYear = ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
			int currentFiscalYear_plus = currentYear + eps_PlanningProfile.getStartPlanningFromCurrentYear();
			int currentFiscalYearPast_plus = currentFiscalYear_plus - eps_PlanningProfile.getTimeFrameAllowedInThePast();
			int currentFiscalYearFuture_plus = currentFiscalYear_plus + eps_PlanningProfile.getTimeFrameAllowedInTheFuture();
			if (currentFiscalYearPast_plus < earliestFiscalYear) {
				earliestFiscalYear = currentFiscalYearPast_plus;
			}
			if (currentFiscalYearFuture_plus > latestFiscalYear) {
				latestFiscalYear = currentFiscalYearFuture_plus;
			}
		}
		// The first pair is written without a separator. Each further year adds ";" first, which
		// gives "Y-1,Y-1;Y,Y;…" for consecutive years.
		for (int i = earliestFiscalYear; i <= latestFiscalYear; i++) {
			if ("".equals(fiscalYears.toString())) {
				fiscalYears = new StringBuilder(i + "," + i);
			} else {
				fiscalYears.append(";" + i + "," + i);
			}
		}
		return fiscalYears.toString();
	}

	/**
	 * 加载明细报表数据
	 * 
	 * @param choice
	 * @param fiscalYear
	 * @param WBSElementID
	 * @param versionID
	 * @return
	 * @throws Throwable
	 */
	public DataTable reportDtlLoad(int choice, int fiscalYear, Long WBSElementID, Long versionID) throws Throwable {
		// Creates an empty table with the detail form's layout, and the loaders append rows to it.
		// RowType marks each source: 1 for network lines, 2 for cost element plan, 3 for activity
		// plan, and 4 for unit costing.
		DataTable dataTable_report = ERPDataTableUtil.generateDataTable(
				this.getMidContext().getMetaFactory().getMetaForm("PS_WBSCostPlanDtl_Rpt"), "EPS_WBSCostPlanDtl_Rpt");
		// 1 combines cost element plan, unit costing and the element's networks. 2 treats the ID
		// argument as a network ID. 3 and 4 load one source each, and any other value loads the
		// element's networks.
		switch (choice) {
		case 1:
			// 计划成本+单位成本核算+网络
			loadCostElement(dataTable_report, WBSElementID, versionID, fiscalYear);
			loadUnit(dataTable_report, WBSElementID, versionID, fiscalYear);
			loadWBSNetwork(dataTable_report, WBSElementID, fiscalYear);
			break;
		case 2:
			// 网络
			loadNetwork(dataTable_report, WBSElementID, fiscalYear); // 此处WBSElementID为NetWorkID
			break;
		case 3:
			// 计划成本
			loadCostElement(dataTable_report, WBSElementID, versionID, fiscalYear);
			break;
		case 4:
			// 单位成本核算
			loadUnit(dataTable_report, WBSElementID, versionID, fiscalYear);
			break;
		default:
			// WBS元素下的网络
			loadWBSNetwork(dataTable_report, WBSElementID, fiscalYear);
			break;
		}
		// RowType is the first sort key, so network rows come first, then cost element plan,
		// activity plan and unit costing. The codes order rows within each type.
		dataTable_report.setSort(new SortCriteria[]{
			    new SortCriteria("RowType", true),
			    new SortCriteria("CostElementCode",true),	// 成本要素
				new SortCriteria("CostObject",true),
				new SortCriteria("MaterialCode",true),
				new SortCriteria("ActivityTypeCode", true),
				new SortCriteria("CostCenterCode",true),
				new SortCriteria("ServiceCode", true),
				});
		dataTable_report.sort();
		return dataTable_report;
	}

	/**
	 * WBS元素+计划成本
	 * 
	 * @param dataTable_report
	 * @param WBSElementID
	 * @param versionID
	 * @param fiscalYear
	 * @throws Throwable
	 */
	public void loadCostElement(DataTable dataTable_report, Long WBSElementID, Long versionID, int fiscalYear)
			throws Throwable {
		// The project is taken from the WBS element and scopes both the activity plan and the SQL
		// below.
		EPS_WBSElement eps_WBSElement = EPS_WBSElement.loader(this._context).load(WBSElementID);// 获取WBS元素
		Long projectID = eps_WBSElement.getProjectID();// 获取项目
		PS_WBSActivityPlanFormula ps_wbsActivityPlanFormula = new PS_WBSActivityPlanFormula(this._context);
		// Asks the activity plan formula for the element's plan over fiscal periods 1 to 12. The
		// result is then filtered down to rows of this WBS element.
		DataTable dataTable_typeALL = ps_wbsActivityPlanFormula.showActivityPlanDtl(projectID, WBSElementID, versionID, fiscalYear, 1, 12);
		dataTable_typeALL.setFilter("WBSElementID==" + TypeConvertor.toString(WBSElementID));
		dataTable_typeALL.filter();
		// Each activity plan row becomes a RowType 3 row. The cost element, sender activity type
		// and sender cost center codes are each loaded by ID from that row.
		if (dataTable_typeALL.size() != 0) {
			for (int i = 0; i < dataTable_typeALL.size(); i++) {
				int row = dataTable_report.append();
				Long ceid = dataTable_typeALL.getLong(i, "CostElementID");
				Long actID = dataTable_typeALL.getLong(i, "SenderActivityTypeID");
				Long costCID = dataTable_typeALL.getLong(i, "SenderCostCenterID");
				dataTable_report.setLong(row, "CostElementID", ceid);// 设置成本要素ID
				dataTable_report.setString(row, "CostElementCode",
						ECO_CostElement.load(this._context, ceid).getCode());// 设置成本要素代码
				dataTable_report.setLong(row, "ProjectID", projectID);
				dataTable_report.setInt(row, "CostObject", 1);
				dataTable_report.setNumeric(row, "Money", dataTable_typeALL.getNumeric(i, "PlannedCost"));// 设置金额
				dataTable_report.setNumeric(row, "Quantity", dataTable_typeALL.getNumeric(i, "PlannedConQuantity"));// 设置计划数量
				dataTable_report.setLong(row, "UnitID", dataTable_typeALL.getLong(i, "UnitID"));
				dataTable_report.setLong(row, "ActivityTypeID", actID);
				dataTable_report.setString(row, "ActivityTypeCode",
						CO_ActivityType.load(this._context, actID).getCode());
				dataTable_report.setLong(row, "CostCenterID", costCID);
				dataTable_report.setString(row, "CostCenterCode",
						BK_CostCenter.load(this._context, costCID).getCode());
				dataTable_report.setInt(row, "RowType", 3);
			}
		}
		
		// Totals the cost element plan period lines of periods 1 to 12 per cost element and unit,
		// limited to this version, project, year and WBS element. Each group becomes one RowType 2
		// row.
		SqlString sql = new SqlString();
		sql.append("Select CostElementID,UnitID");
		sql.append(",sum(PlanAmount) as PlanAmount,sum(PlanQuantity) as PlanQuantity from ECO_CostElePlanPeriodDtl");
		sql.append(" where VersionID=").appendPara(versionID);
		sql.append(" and ProjectID=").appendPara(projectID);
		sql.append(" and FiscalYear=").appendPara(fiscalYear);
		sql.append(" and WBSElementID=").appendPara(WBSElementID);
		sql.append(" and FiscalPeriod>=").appendPara(1);
		sql.append(" and FiscalPeriod<=").appendPara(12);
		sql.append(" group by CostElementID,UnitID");
		DataTable userData = this.getMidContext().getResultSet(sql);
		// An empty result only skips this second part; activity rows already appended stay in the
		// table.
		if (userData == null || userData.size() == 0) {
			return;
		}

		for (int i = 0; i < userData.size(); i++) {
			int row = dataTable_report.append();
			Long ceid = userData.getLong(i, "CostElementID");
			//成本要素
			dataTable_report.setLong(row, "CostElementID", ceid);
			dataTable_report.setLong(row, "ProjectID", projectID);
			dataTable_report.setInt(row, "CostObject", 1); // 内部订单 1
			dataTable_report.setNumeric(row, "Money", userData.getNumeric(i, "PlanAmount"));
			dataTable_report.setNumeric(row, "Quantity", userData.getNumeric(i, "PlanQuantity"));
			// 单位
			dataTable_report.setLong(row, "UnitID", userData.getLong(i, "UnitID"));
			
			// The cost center comes from the cost element master record, not from the plan lines.
			// If no cost center loads, its code is left blank.
			CO_CostElement costElement = CO_CostElement.loader(_context).load(ceid);
			dataTable_report.setString(row, "CostElementCode", costElement.getCode());
			//成本中心
			dataTable_report.setLong(row, "CostCenterID", costElement.getCostCenterID());
			BK_CostCenter costCenter = BK_CostCenter.loader(_context).OID(costElement.getCostCenterID()).load();
			dataTable_report.setString(row, "CostCenterCode", costCenter == null ? "" : costCenter.getCode());
			dataTable_report.setInt(row, "RowType", 2);
		}
		
	}

	/**
	 * WBS元素+单位成本核算
	 * 
	 * @param dataTable_report
	 * @param WBSElementID
	 * @param versionID
	 * @param fiscalYear
	 * @throws Throwable
	 */
	public void loadUnit(DataTable dataTable_report, Long WBSElementID, Long versionID, int fiscalYear)
			throws Throwable {
		// Unit costing is looked up through the project's head for this version and year. When no
		// head or no line for the element exists, nothing is added.
		EPS_WBSElement eps_WBSElement = EPS_WBSElement.loader(this._context).load(WBSElementID);// 获取WBS元素
		Long projectID = eps_WBSElement.getProjectID();// 获取项目
		ECO_UnitCostEstimateHead eco_UnitCostEstimateHead_Temp = ECO_UnitCostEstimateHead.loader(_context)
				.ProjectID(projectID).VersionID(versionID).FiscalYear(fiscalYear).load(); // 单位成本核算抬头
		if (eco_UnitCostEstimateHead_Temp == null) {
			return; // 若抬头为空，则返回
		}

		List<ECO_UnitCostEstimateDtl> units = ECO_UnitCostEstimateDtl.loader(_context)
				.SOID(eco_UnitCostEstimateHead_Temp.getOID()).WBSElementID(WBSElementID).loadList(); // 单位成本核算行项目
		if ((units == null || units.size() == 0)) {
			return; // 若行项目为空，则返回
		}

		// Each unit costing line gives one RowType 4 row. Material, cost center, service and
		// activity type codes are read straight from the line.
		for (ECO_UnitCostEstimateDtl unit : units) {

			int row = dataTable_report.append();
			// 设置成本要素
			dataTable_report.setString(row, "CostElementCode" ,unit.getCostElement().getCode());
			dataTable_report.setLong(row, "CostElementID", unit.getCostElementID());
			dataTable_report.setLong(row, "ProjectID", projectID);
			dataTable_report.setInt(row, "CostObject", 1);  //内部订单1
			dataTable_report.setNumeric(row, "Money", unit.getCOACTotalValue()); // 设置金额
			dataTable_report.setNumeric(row, "Quantity", unit.getUnitCostQuantity()); // 设置计划数量
			dataTable_report.setLong(row, "CurrencyID", unit.getObjectCurrencyID());
			// 单位
			dataTable_report.setLong(row, "UnitID", unit.getUnitID());
			dataTable_report.setLong(row, "MaterialID", unit.getMaterialID());
			dataTable_report.setString(row, "MaterialCode", unit.getMaterialCode());
			
			//成本中心
			dataTable_report.setLong(row, "CostCenterID", unit.getCostCenterID());
			dataTable_report.setString(row, "CostCenterCode", unit.getCostCenterCode());
			
			//服务
			dataTable_report.setLong(row, "ServiceID", unit.getServiceID());
			dataTable_report.setString(row, "ServiceCode", unit.getServiceCode());
			
			//活动类型
			dataTable_report.setLong(row, "ActivityTypeID", unit.getActivityTypeID());
			dataTable_report.setString(row, "ActivityTypeCode", unit.getActivityTypeCode());
			
			dataTable_report.setInt(row, "RowType", 4);
		}
	}

	/**
	 * 网络+网络成本
	 * 
	 * @param dataTable_report
	 * @param networkID
	 * @param fiscalYear
	 * @throws Throwable
	 */

	public void loadNetwork(DataTable dataTable_report, Long networkID, int fiscalYear) throws Throwable {

		// A network ID of 0 stands for no network, and nothing is added.
		if (networkID.equals(0L)) {
			return;
		}
		// The network type's plant settings are read from the first plant line under the type.
		// That setting decides the cost object value written for every line of this network.
		EPS_Network eps_Network = EPS_Network.loader(this._context).load(networkID);
		EPS_NetworkType eps_NetworkType = EPS_NetworkType.load(this._context, eps_Network.getNetworkTypeID());
		EPS_NetworkType_Plant eps_NetworkType_Plant = EPS_NetworkType_Plant.loader(this._context)
				.SOID(eps_NetworkType.getOID()).load();
		int isActvtAccAssign = eps_NetworkType_Plant.getIsActvtAccAssign(); //活动分配 ：部门的成本中心

		Long projectID = eps_Network.getProjectID();// 获取项目
		List<EPS_NetworkPlanCostEstimateDtl> eps_NetworkPlanCostEstimateDtls;
		// 会计年度为9999时查询总计划
		if(fiscalYear==9999) {
			eps_NetworkPlanCostEstimateDtls = EPS_NetworkPlanCostEstimateDtl.loader(this._context)
					.NetworkID(networkID).loadList();
		} else {
			eps_NetworkPlanCostEstimateDtls = EPS_NetworkPlanCostEstimateDtl.loader(this._context)
					.NetworkID(networkID).FiscalYear(fiscalYear).loadList();
		}
		if (eps_NetworkPlanCostEstimateDtls == null || eps_NetworkPlanCostEstimateDtls.size() == 0) {
			return;
		}
		for (EPS_NetworkPlanCostEstimateDtl eps_NetworkPlanCostEstimateDtl : eps_NetworkPlanCostEstimateDtls) {
			int row = dataTable_report.append();
			dataTable_report.setString(row, "CostElementCode" ,eps_NetworkPlanCostEstimateDtl.getCostElement().getCode());
			dataTable_report.setLong(row, "CostElementID", eps_NetworkPlanCostEstimateDtl.getCostElementID());
			dataTable_report.setLong(row, "ProjectID", projectID);
			// A setting of 1 writes cost object 3; any other value writes 2.
			if(isActvtAccAssign==1){
				dataTable_report.setInt(row, "CostObject", 3); //部门成本中心3
			} else {
				dataTable_report.setInt(row, "CostObject", 2); //WBS元素2
			}
			dataTable_report.setNumeric(row, "Money", eps_NetworkPlanCostEstimateDtl.getPlanTotalMoney());
			dataTable_report.setLong(row, "CurrencyID",eps_NetworkPlanCostEstimateDtl.getCurrencyID());
			dataTable_report.setNumeric(row, "Quantity", eps_NetworkPlanCostEstimateDtl.getPlanQuantity());
			dataTable_report.setLong(row, "UnitID", eps_NetworkPlanCostEstimateDtl.getUnitID());
			dataTable_report.setLong(row, "MaterialID", eps_NetworkPlanCostEstimateDtl.getMaterialID());
			dataTable_report.setString(row, "MaterialCode", eps_NetworkPlanCostEstimateDtl.getMaterialCode());
			
			dataTable_report.setLong(row, "CostCenterID", eps_NetworkPlanCostEstimateDtl.getCostCenterID());
			dataTable_report.setString(row, "CostCenterCode", eps_NetworkPlanCostEstimateDtl.getCostCenterCode());
			dataTable_report.setInt(row, "RowType", 1);
			
			dataTable_report.setLong(row, "ServiceID", eps_NetworkPlanCostEstimateDtl.getServiceID());
			dataTable_report.setString(row, "ServiceCode", eps_NetworkPlanCostEstimateDtl.getServiceCode());
			
			dataTable_report.setLong(row, "ActivityTypeID", eps_NetworkPlanCostEstimateDtl.getActivityTypeID());
			dataTable_report.setString(row, "ActivityTypeCode", eps_NetworkPlanCostEstimateDtl.getActivityTypeCode());
		}
	}

	/**
	 * WBS元素+网络+网络成本
	 * 
	 * @param dataTable_report
	 */
	public void loadWBSNetwork(DataTable dataTable_report, Long WBSElementID, int fiscalYear) throws Throwable {
		// 从wbs成本控制表
		PS_WBSCostPlan_Rpt rpt = PS_WBSCostPlan_Rpt.parseDocument(this.getMidContext().getParentDocument());
		List<EPS_WBSCostPlan_Rpt> eps_WBSCostPlan_Rpts = rpt.eps_wBSCostPlan_Rpts();
		List<EPS_WBSCostPlan_Rpt> networks = eps_WBSCostPlan_Rpts.stream()
				.filter(si -> {
					try {
						// Keeps rows with a non-zero network ID whose network belongs to the given
						// WBS element. Loading that network may fail, and the failure is rethrown
						// unchecked.
						if ( !si.getNetworkID().equals(0L) && si.getNetwork().getWBSElementID().equals(WBSElementID)) {
							return true;
						}
					} catch (Throwable e) {
						throw new RuntimeException(e);
					}
					return false;
				}).collect(Collectors.toList());
		if (networks.size() == 0) {
			return;
		}
		// Each kept row adds all plan cost lines of its network for the year, through the same
		// path as a direct network drill-down.
		for (EPS_WBSCostPlan_Rpt network : networks) {
			// 查询网络成本，将网络成本加入表中
			loadNetwork(dataTable_report, network.getNetworkID(), fiscalYear); // 由wbs元素得到的网络
		}
	}
}
