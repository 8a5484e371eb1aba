/*
 * Builds the rows of a project report that sets actual cost against plan cost, plus a breakdown by
 * cost element for one WBS element; it reads its filters from the request parameters of the mid
 * context. getActualCostSummary first asks getFilteredProjectConstructOIDs for the project, WBS,
 * network and activity construct OIDs to show. It then loads those constructs in TLeft order and
 * appends one row per construct, with that row's own actual and plan money summed from voucher and
 * plan tables. doActualAndPlanAccumulateUp then adds each row's descendants into it using the
 * TLeft/TRight nested-set bounds, so the rows must be in TLeft order before it runs.
 * getCostElementSummary is a separate entry point that answers the same question for a single WBS
 * element, grouped by cost element.
 */
package com.vellelia.erp.ps.actualcost;

import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanHead;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_ActualCostSummary_Rpt;
import com.vellelia.erp.billentity.EPS_MaterialComponent;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_ProjectConstruct;
import com.vellelia.erp.billentity.EPS_ProjectConstruct_Loader;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.EPS_WBSElement_Loader;
import com.vellelia.erp.billentity.PS_ActualCostSummary_Rpt;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Each public method reads its inputs from getMidContext parameters of the context passed to the
 * constructor, and the filter code treats zero IDs and zero levels as not set.
 */
public class PS_ActualCostSummaryFormula extends EntityContextAction
{
	public PS_ActualCostSummaryFormula(RichDocumentContext context)
	{
		super(context);
	}

	public DataTable getActualCostSummary() throws Throwable
	{

		Long ControllingAreaID = TypeConvertor.toLong(this.getMidContext().getPara("ControllingAreaID"));
		Long FromProjectID = TypeConvertor.toLong(this.getMidContext().getPara("FromProjectID"));
		Long ToProjectID = TypeConvertor.toLong(this.getMidContext().getPara("ToProjectID"));
		Long FromWBSElementID = TypeConvertor.toLong(this.getMidContext().getPara("FromWBSElementID"));
		Long ToWBSElementID = TypeConvertor.toLong(this.getMidContext().getPara("ToWBSElementID"));
		Long FromCostElementID = TypeConvertor.toLong(this.getMidContext().getPara("FromCostElementID"));
		Long ToCostElementID = TypeConvertor.toLong(this.getMidContext().getPara("ToCostElementID"));
		Long CostElementGroupID = TypeConvertor.toLong(this.getMidContext().getPara("CostElementGroupID"));
		int FromLevel = TypeConvertor.toInteger(this.getMidContext().getPara("FromLevel"));
		int ToLevel = TypeConvertor.toInteger(this.getMidContext().getPara("ToLevel"));

		PS_ActualCostSummary_Rpt actualCostSummaryRpt = PS_ActualCostSummary_Rpt.parseDocument(this.getDocument());

		// 清空实际成本监控
		List<EPS_ActualCostSummary_Rpt> costSummaryRpt = actualCostSummaryRpt.eps_actualCostSummary_Rpts();
		// 删除原有行
		for (int i = costSummaryRpt.size() - 1; i >= 0; i--)
		{
			// Deleting from the last index down means that, if a delete shrinks the list, the
			// lower indexes still to be visited do not shift.
			actualCostSummaryRpt.deleteEPS_ActualCostSummary_Rpt(costSummaryRpt.get(i));
		}

		// The returned table is a new one built from the columns of the EPS_ActualCostSummary_Rpt
		// table in the PS_ActualCostSummary_Rpt form; the rows removed above are not refilled
		// here.
		DataTable dataTable = ERPDataTableUtil.generateDataTable(MetaFactory.getGlobalInstance().getMetaForm("PS_ActualCostSummary_Rpt"), "EPS_ActualCostSummary_Rpt");
		// 获取过滤的项目结构
		EPS_ProjectConstruct_Loader constructLoader = EPS_ProjectConstruct.loader(this.getMidContext());
		// Restricts the load to the OIDs picked by the project, WBS and level filters; that helper
		// returns them in no particular order, which is why the load below orders by TLeft.
		constructLoader.OID(getFilteredProjectConstructOIDs(FromProjectID, ToProjectID, FromWBSElementID, ToWBSElementID, FromLevel, ToLevel));
		// The cost element filter is computed once and reused; when it is blank or null, every
		// query below skips the CostElementID condition.
		SqlString costElementFilter = COCommonUtil.getCostElementFilter(this.getMidContext(), FromCostElementID, ToCostElementID, CostElementGroupID);
		// TLeft order puts every parent before its children, which getParentTreeRowIndex and the
		// roll-up both rely on.
		List<EPS_ProjectConstruct> projectConstructs = constructLoader.orderBy("TLeft").loadList();
		// TreeRowIndex numbers the appended rows from 1 in append order and goes up once per row
		// of each recognised type; child rows refer to their parent through it.
		int treeRowIndex = 1;
		for (EPS_ProjectConstruct item : projectConstructs)
		{
			// Project rows get no money of their own here; their ActualValue and PlanValue are set
			// only by the roll-up over their descendants.
			if (item.getAttributeType().equalsIgnoreCase("PS_Project"))
			{
				EPS_Project eps_project = EPS_Project.load(this.getMidContext(), item.getOID());

				int pos = dataTable.append();
				dataTable.setInt(pos, "Level", 0);
				dataTable.setLong(pos, "ProjectConstructID", item.getOID());
				dataTable.setString(pos, "ProObjectName", eps_project.getName());
				dataTable.setLong(pos, "ParentID", item.getParentID());
				// Project rows are treated as roots, so their parent tree index is fixed at 0.
				dataTable.setInt(pos, "ParentTreeRowIndex", 0);
				dataTable.setInt(pos, "TreeRowIndex", treeRowIndex);
				dataTable.setInt(pos, "TLeft", item.getTLeft());
				dataTable.setInt(pos, "TRight", item.getTRight());
				dataTable.setInt(pos, "SortIndex", item.getTLeft());

				treeRowIndex++;

			}
			else if (item.getAttributeType().equalsIgnoreCase("PS_WBSElement"))
			{
				EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(), item.getOID());

				int pos = dataTable.append();
				// Level holds the WBS hierarchy number; the roll-up uses Level >= 0 to decide
				// whose plan money is added upward.
				dataTable.setInt(pos, "Level", wbsElement.getHierarchy());
				dataTable.setLong(pos, "ProjectConstructID", wbsElement.getOID());
				dataTable.setString(pos, "ProObjectName", wbsElement.getName());
				dataTable.setLong(pos, "ParentID", item.getParentID());
				dataTable.setInt(pos, "TreeRowIndex", treeRowIndex);
				dataTable.setInt(pos, "TLeft", item.getTLeft());
				dataTable.setInt(pos, "TRight", item.getTRight());
				// Found by scanning the rows already appended; it gives 0 when the parent
				// construct is not among them.
				dataTable.setInt(pos, "ParentTreeRowIndex", getParentTreeRowIndex(dataTable, item));
				// Nested WBS elements sort right after their parent: with a parent TLeft of 5 and
				// getSiblingSortIndex returning 2, SortIndex is 5 + 2 = 7, while hierarchy-1
				// elements keep their own TLeft.
				if (wbsElement.getHierarchy() > 1)
				{
					int sortIndex = this.getSiblingSortIndex(item);
					// Loads the parent construct again only to read its TLeft.
					dataTable.setInt(pos, "SortIndex", EPS_ProjectConstruct.loader(getMidContext()).OID(item.getParentID()).load().getTLeft() + sortIndex);
				}
				else
				{
					dataTable.setInt(pos, "SortIndex", item.getTLeft());
				}

				BigDecimal actualCostMoney = BigDecimal.ZERO;
				// 获取实际成本信息
				SqlString str1 = new SqlString();
				// Actual cost is the sum of ItemMoney over voucher detail rows posted to this WBS
				// element in the chosen controlling area with IsExemption 0, narrowed by cost
				// element when a filter is set; with no rows it stays zero.
				str1.append("select * from ECO_VoucherDtl where WBSElementID = ").appendPara(wbsElement.getOID());
				if (!StringUtil.isBlankOrNull(costElementFilter))
				{
					str1.append(" and ", "CostElementID", " in(").append(costElementFilter).append(") ");
				}
				str1.append(" and ItemControllingAreaID = ").appendPara(ControllingAreaID);
				str1.append(" and IsExemption = ").appendPara(0);

				DataTable actualCostDtl = this.getResultSet(str1);
				if (actualCostDtl.size() > 0)
				{
					for (int i = 0; i < actualCostDtl.size(); i++)
					{
						actualCostMoney = actualCostMoney.add(actualCostDtl.getNumeric(i, "ItemMoney"));
					}
				}
				// Despite its name, this helper returns only plan amounts from four plan tables;
				// the actual money above is computed separately.
				BigDecimal wbsElementPlanAndActualMoney = getWBSElementPlanAndActualValue(wbsElement.getProjectID(), wbsElement.getOID(), costElementFilter, ControllingAreaID);

				// 获取成本收益计划的,只统计版本为未编号的
				BigDecimal costRevPlanMoney = getCostRevPlanValue(wbsElement.getProjectID(), wbsElement.getOID(), ControllingAreaID);

				dataTable.setNumeric(pos, "ActualValue", actualCostMoney);
				// PlanValue is the four-table plan sum plus the cost/revenue plan balance from
				// getCostRevPlanValue.
				dataTable.setNumeric(pos, "PlanValue", wbsElementPlanAndActualMoney.add(costRevPlanMoney));

				treeRowIndex++;

			}
			else if (item.getAttributeType().equalsIgnoreCase("PS_Network"))
			{
				// The network entity is loaded by the construct's SOID, while the voucher and plan
				// queries below filter on the construct's OID.
				EPS_Network network = EPS_Network.load(this.getMidContext(), item.getSOID());

				int pos = dataTable.append();
				// Networks and activities get Level -1. In the roll-up this keeps their plan money
				// out of ancestor totals, while their actual money still flows up.
				dataTable.setInt(pos, "Level", -1);
				dataTable.setLong(pos, "ProjectConstructID", network.getOID());
				dataTable.setString(pos, "ProObjectName", network.getName());
				dataTable.setLong(pos, "ParentID", item.getParentID());
				dataTable.setInt(pos, "TreeRowIndex", treeRowIndex);
				dataTable.setInt(pos, "TLeft", item.getTLeft());
				dataTable.setInt(pos, "TRight", item.getTRight());
				dataTable.setInt(pos, "ParentTreeRowIndex", getParentTreeRowIndex(dataTable, item));
				// Unlike WBS rows, networks always take their parent's TLeft plus their position
				// among siblings as SortIndex.
				int sortIndex = this.getSiblingSortIndex(item);
				dataTable.setInt(pos, "SortIndex", EPS_ProjectConstruct.loader(getMidContext()).OID(item.getParentID()).load().getTLeft() + sortIndex);

				BigDecimal actualCostMoney = BigDecimal.ZERO;
				// 获取实际成本信息
				SqlString str1 = new SqlString();
				str1.append("select * from ECO_VoucherDtl where NetworkID = ").appendPara(item.getOID());
				if (!StringUtil.isBlankOrNull(costElementFilter))
				{
					str1.append(" and ", "CostElementID", " in(").append(costElementFilter).append(") ");
				}
				// When the network assigns accounts to activities, only vouchers with ActivityID 0
				// are counted here; vouchers on an activity are counted on that activity's row, so
				// the roll-up does not add them twice.
				if (network.getIsActvtAccAssign() > 0)
				{
					str1.append(" and ActivityID = ").appendPara(0);
				}
				str1.append(" and ItemControllingAreaID = ").appendPara(ControllingAreaID);
				str1.append(" and IsExemption = ").appendPara(0);

				DataTable actualCostDtl = this.getResultSet(str1);
				if (actualCostDtl.size() > 0)
				{
					for (int i = 0; i < actualCostDtl.size(); i++)
					{
						actualCostMoney = actualCostMoney.add(actualCostDtl.getNumeric(i, "ItemMoney"));
					}
				}
				BigDecimal planValueMoney = BigDecimal.ZERO;
				// 获取计划数据
				SqlString str4 = new SqlString();
				// Network plan is the sum of PlanTotalMoney over the network's plan cost estimate
				// rows in the controlling area; unlike the WBS plan sources, no version condition
				// is applied.
				str4.append("select * from EPS_NetworkPlanCostEstimateDtl where NetworkID = ").appendPara(item.getOID());

				str4.append(" and ControllingAreaID = ").appendPara(ControllingAreaID);

				if (!StringUtil.isBlankOrNull(costElementFilter))
				{
					str4.append(" and ", "CostElementID", " in(").append(costElementFilter).append(") ");
				}

				DataTable netPlanDtl = this.getResultSet(str4);
				if (netPlanDtl.size() > 0)
				{
					for (int i = 0; i < netPlanDtl.size(); i++)
					{
						planValueMoney = planValueMoney.add(netPlanDtl.getNumeric(i, "PlanTotalMoney"));
					}
				}
				dataTable.setNumeric(pos, "ActualValue", actualCostMoney);
				dataTable.setNumeric(pos, "PlanValue", planValueMoney);
				treeRowIndex++;

			}
			else if (item.getAttributeType().equalsIgnoreCase("PS_Activity"))
			{
				// An activity's construct parent is its network, so the parent ID loads the
				// network whose account-assignment flag decides whether the activity row carries
				// money.
				EPS_Network network = EPS_Network.load(this.getMidContext(), item.getParentID());
				EPS_Activity activity = EPS_Activity.load(this.getMidContext(), item.getOID());

				int pos = dataTable.append();
				dataTable.setInt(pos, "Level", -1);
				dataTable.setLong(pos, "ProjectConstructID", activity.getOID());
				dataTable.setString(pos, "ProObjectName", activity.getName());
				dataTable.setLong(pos, "ParentID", item.getParentID());
				dataTable.setInt(pos, "TreeRowIndex", treeRowIndex);
				dataTable.setInt(pos, "TLeft", item.getTLeft());
				dataTable.setInt(pos, "TRight", item.getTRight());
				dataTable.setInt(pos, "ParentTreeRowIndex", getParentTreeRowIndex(dataTable, item));
				dataTable.setInt(pos, "SortIndex", item.getTLeft());
				// When the network does not assign accounts to activities, ActualValue and
				// PlanValue are not set on the activity row; its vouchers are counted on the
				// network row instead, whose query then has no ActivityID condition.
				if (network.getIsActvtAccAssign() > 0)
				{
					BigDecimal actualCostMoney = BigDecimal.ZERO;
					// 获取实际成本信息
					SqlString str1 = new SqlString();
					str1.append("select * from ECO_VoucherDtl where ActivityID = ").appendPara(item.getOID());
					if (!StringUtil.isBlankOrNull(costElementFilter))
					{
						str1.append(" and ", "CostElementID", " in(").append(costElementFilter).append(") ");
					}
					str1.append(" and ItemControllingAreaID = ").appendPara(ControllingAreaID);
					str1.append(" and IsExemption = ").appendPara(0);

					DataTable actualCostDtl = this.getResultSet(str1);
					if (actualCostDtl.size() > 0)
					{
						for (int i = 0; i < actualCostDtl.size(); i++)
						{
							actualCostMoney = actualCostMoney.add(actualCostDtl.getNumeric(i, "ItemMoney"));
						}
					}

					BigDecimal planValueMoney = BigDecimal.ZERO;
					SqlString str2 = new SqlString();
					// Activity plan rows are those in the controlling area that belong to the
					// activity itself or to one of its material components.
					str2.append("select * from EPS_NetworkPlanCostEstimateDtl where ControllingAreaID = ").appendPara(ControllingAreaID);
					if (!StringUtil.isBlankOrNull(costElementFilter))
					{
						str2.append(" and ", "CostElementID", " in(").append(costElementFilter).append(") ");
					}
					List<EPS_MaterialComponent> materialComponents = EPS_MaterialComponent.loader(this.getMidContext()).ActivityID(item.getOID()).loadList();
					if (materialComponents != null && materialComponents.size() > 0)
					{
						// Builds " and (ActivityID = ? or MaterialComponentID in(?,?,?) )". The
						// counter j adds a comma only while more components follow, so three
						// components give three parameters and two commas.
						str2.append(" and ", "(ActivityID", " = ").appendPara(item.getOID());
						str2.append(" or ", "MaterialComponentID", " in(");
						int j = 1;
						for (EPS_MaterialComponent mComponent : materialComponents)
						{
							str2.appendPara(mComponent.getOID());
							if (materialComponents.size() > j)
							{
								str2.append(",");
							}
							j++;
						}
						str2.append(") )");
					}
					else
					{
						// Without material components, only rows keyed to the activity itself
						// count.
						str2.append(" and ActivityID = ").appendPara(item.getOID());
					}

					DataTable netPlanDtl = this.getResultSet(str2);
					if (netPlanDtl.size() > 0)
					{
						for (int i = 0; i < netPlanDtl.size(); i++)
						{
							planValueMoney = planValueMoney.add(netPlanDtl.getNumeric(i, "PlanTotalMoney"));
						}
					}

					dataTable.setNumeric(pos, "ActualValue", actualCostMoney);
					dataTable.setNumeric(pos, "PlanValue", planValueMoney);
				}
				treeRowIndex++;

			}
		}

		// The roll-up must run before sorting because it relies on TLeft order; sorting by
		// SortIndex afterwards sets the display order.
		dataTable = doActualAndPlanAccumulateUp(dataTable);
		dataTable.setSort("SortIndex", true);
		dataTable.sort();

		return dataTable;
	}

	/**
	 * Adds each row's descendants into it; row j is a descendant of row i when its TLeft and
	 * TRight lie strictly inside row i's bounds. Only rows from i onward are scanned, which works
	 * because descendants follow their ancestors in TLeft order. Rows are handled top-down, so
	 * when row i is summed its descendants still hold their own values and nothing is counted
	 * twice. Example: a WBS row with actual 100 and plan 50, containing a Level -1 network row
	 * with actual 30 and plan 20, ends with actual 130 and plan 50.
	 */
	public DataTable doActualAndPlanAccumulateUp(DataTable dt)
	{

		for (int i = 0; i < dt.size(); i++)
		{
			BigDecimal actualCostAccu = dt.getNumeric(i, "ActualValue");
			BigDecimal planValueAccu = dt.getNumeric(i, "PlanValue");
			int tLeft = dt.getInt(i, "TLeft");
			int tRight = dt.getInt(i, "TRight");

			// Starting j at i compares the row with itself, which the strict inequalities exclude.
			for (int j = i; j < dt.size(); j++)
			{
				int tLeft2 = dt.getInt(j, "TLeft");
				int tRight2 = dt.getInt(j, "TRight");

				if (tLeft2 > tLeft && tRight2 < tRight)
				{
					actualCostAccu = actualCostAccu.add(dt.getNumeric(j, "ActualValue"));
					// Only descendants with Level 0 or more, that is project and WBS rows, add
					// plan money.
					if (dt.getInt(j, "Level") >= 0)
					{
						planValueAccu = planValueAccu.add(dt.getNumeric(j, "PlanValue"));
					}

				}
				// These writes happen on every pass of the inner loop; the last one holds the full
				// total.
				dt.setNumeric(i, "ActualValue", actualCostAccu);
				dt.setNumeric(i, "PlanValue", planValueAccu);
			}
		}

		return dt;
	}

	/**
	 * For one WBS element, sums CostIncomePlanMoney minus DistributedPlanMoney over cost/revenue
	 * plan detail rows whose FiscalYear is not 9999. Only rows under the KSTP plan head for the
	 * project, the version coded "0" and the controlling area count. It returns zero when no such
	 * head exists; for example, rows of 500 less 200 and 300 less 0 give 600.
	 */
	private BigDecimal getCostRevPlanValue(Long projectID, Long wbselementID, Long ControllingAreaID) throws Throwable
	{
		Long versionID = ECO_Version.loader(this.getMidContext()).Code("0").load().getOID();

		BigDecimal costRevPlanMoney = BigDecimal.ZERO;
		ECO_ObjectCostRevPlanHead objectCostRevPlanHead = ECO_ObjectCostRevPlanHead.loader(this.getMidContext()).PlanType("KSTP").ProjectID(projectID)
				.VersionID(versionID).ControllingAreaID(ControllingAreaID).load();
		if (objectCostRevPlanHead != null)
		{
			List<ECO_ObjectCostRevPlanDtl> objectCostRevPlanDtls = ECO_ObjectCostRevPlanDtl.loader(this.getMidContext()).WBSElementID(wbselementID)
					.SOID(objectCostRevPlanHead.getOID()).FiscalYear("!=", 9999).loadList();
			if (objectCostRevPlanDtls != null)
			{
				for (ECO_ObjectCostRevPlanDtl item : objectCostRevPlanDtls)
				{
					costRevPlanMoney = costRevPlanMoney.add(item.getCostIncomePlanMoney().subtract(item.getDistributedPlanMoney()));
				}
			}
		}
		return costRevPlanMoney;
	}

	/**
	 * Adds four plan sources for the WBS element: cost element plans of business transaction RKP1,
	 * activity type plans, unit cost estimates outside fiscal year 9999, and network plan cost
	 * estimates. Each source is limited to the version coded "0" and, when a filter is set, to the
	 * cost elements. Only the activity type and network sources are also limited to the
	 * controlling area.
	 */
	private BigDecimal getWBSElementPlanAndActualValue(Long projectID, Long wbsID, SqlString costElemntFilter, Long ControllingAreaID) throws Throwable
	{

		Long VersionID = ECO_Version.loader(this._context).Code("0").loadNotNull().getOID();

		BigDecimal PlanValue = BigDecimal.ZERO;
		// 1：获取WBS的成本要素计划，业务交易代码为RKP1

		BusinessTransaction BT = BusinessTransaction.loader(this.getMidContext()).Code("RKP1").load();

		SqlString str1 = new SqlString();
		str1.append("select * from ECO_CostElePlanPeriodDtl where WBSElementID = ").appendPara(wbsID);
		str1.append(" and BusinessTransactionID = ").appendPara(BT.getOID());
		str1.append(" and VersionID = ").appendPara(VersionID);
		if (!StringUtil.isBlankOrNull(costElemntFilter))
		{
			str1.append(" and ", "CostElementID", " in(").append(costElemntFilter).append(") ");
		}
		DataTable CostElePlanDtl = this.getResultSet(str1);
		if (CostElePlanDtl.size() > 0)
		{
			for (int i = 0; i < CostElePlanDtl.size(); i++)
			{
				PlanValue = PlanValue.add(CostElePlanDtl.getNumeric(i, "PlanAmount"));
			}
		}

		// 2：作业类型计划，ECO_ActTypePeriodDtl
		SqlString str5 = new SqlString();
		str5.append("select * from ECO_ActTypePeriodDtl where WBSElementID = ").appendPara(wbsID);
		if (!StringUtil.isBlankOrNull(costElemntFilter))
		{
			str5.append(" and ", "CostElementID", " in(").append(costElemntFilter).append(") ");
		}
		str5.append(" and ControllingAreaID = ").appendPara(ControllingAreaID);
		str5.append(" and VersionID = ").appendPara(VersionID);

		DataTable actTypePlanDtl = this.getResultSet(str5);
		if (actTypePlanDtl.size() > 0)
		{
			for (int i = 0; i < actTypePlanDtl.size(); i++)
			{
				PlanValue = PlanValue.add(actTypePlanDtl.getNumeric(i, "TransCryValue"));
			}
		}

		// 3：单位成本估算，ECO_UnitCostEstimateDtl
		SqlString str6 = new SqlString();
		str6.append("select * from ECO_UnitCostEstimateDtl where WBSElementID = ").appendPara(wbsID);
		// Rows with FiscalYear 9999 are left out here, as in getCostRevPlanValue.
		str6.append(" and FiscalYear <>").appendPara(9999);
		str6.append(" and VersionID = ").appendPara(VersionID);
		if (!StringUtil.isBlankOrNull(costElemntFilter))
		{
			str6.append(" and ", "CostElementID", " in(").append(costElemntFilter).append(") ");
		}
		DataTable unitCostPlanDtl = this.getResultSet(str6);
		if (unitCostPlanDtl.size() > 0)
		{
			for (int i = 0; i < unitCostPlanDtl.size(); i++)
			{
				PlanValue = PlanValue.add(unitCostPlanDtl.getNumeric(i, "COACTotalValue"));
			}
		}

		// 4:网络成本计划
		SqlString str2 = new SqlString();
		str2.append("select * from EPS_NetworkPlanCostEstimateDtl where WBSElementID = ").appendPara(wbsID);
		if (!StringUtil.isBlankOrNull(costElemntFilter))
		{
			str2.append(" and ", "CostElementID", " in(").append(costElemntFilter).append(") ");
		}
		str2.append(" and ControllingAreaID = ").appendPara(ControllingAreaID);
		str2.append(" and VersionID = ").appendPara(VersionID);

		DataTable netPlanDtl = this.getResultSet(str2);
		if (netPlanDtl.size() > 0)
		{
			for (int i = 0; i < netPlanDtl.size(); i++)
			{
				PlanValue = PlanValue.add(netPlanDtl.getNumeric(i, "PlanTotalMoney"));
			}
		}
		return PlanValue;
	}

	/**
	 * Scans the rows appended so far for one whose ProjectConstructID equals the item's ParentID;
	 * if several match, the last one wins, and 0 means the parent is not in the table.
	 */
	private int getParentTreeRowIndex(DataTable dt, EPS_ProjectConstruct item) throws Throwable
	{
		int parentTreeRowIndex = 0;
		for (int i = 0; i < dt.size(); i++)
		{
			if (dt.getLong(i, "ProjectConstructID").equals(item.getParentID()))
			{
				parentTreeRowIndex = dt.getInt(i, "TreeRowIndex");
			}
		}
		return parentTreeRowIndex;
	}

	/**
	 * Turns the range filters into the OID set passed to the construct loader. Projects are chosen
	 * by code range and WBS elements by project and code range; each qualifying WBS element then
	 * brings its networks and activities. A WBS element qualifies when its hierarchy lies in the
	 * level range or one of its descendants does. Project, WBS, network and activity OIDs go into
	 * one list that is used as construct OIDs.
	 */
	private Long[] getFilteredProjectConstructOIDs(Long FromProjectID, Long ToProjectID, Long FromWBSElementID, Long ToWBSElementID, int FromLevel, int ToLevel)
			throws Throwable
	{
		List<Long> projectConstructOIDs = new ArrayList<Long>();
		List<Long> wbsElementOIDs = new ArrayList<Long>();
		List<EPS_Project> projectIds = null;

		if (FromProjectID > 0 || ToProjectID > 0)
		{
			// With both ends set, this picks projects whose code lies between the two codes
			// inclusive; with only FromProjectID, just the project with that code; with only
			// ToProjectID, every project whose code is at most that one.
			if (FromProjectID > 0 && ToProjectID > 0)
			{
				String projectCode = EPS_Project.load(this.getMidContext(), FromProjectID).getCode();
				String projectCode1 = EPS_Project.load(this.getMidContext(), ToProjectID).getCode();
				projectIds = EPS_Project.loader(getMidContext()).Code(">=", projectCode).Code("<=", projectCode1).loadList();
			}
			else if (FromProjectID > 0)
			{
				String projectCode = EPS_Project.load(this.getMidContext(), FromProjectID).getCode();
				projectIds = EPS_Project.loader(getMidContext()).Code(projectCode).loadList();
			}
			else
			{
				String projectCode1 = EPS_Project.load(this.getMidContext(), ToProjectID).getCode();
				projectIds = EPS_Project.loader(getMidContext()).Code("<=", projectCode1).loadList();
			}
		}
		if (projectIds != null)
		{
			for (EPS_Project item : projectIds)
			{
				projectConstructOIDs.add(item.getOID());
				// wbsElementOIDs actually collects project IDs. It restricts the WBS loader by
				// ProjectID, and when it is empty it marks that no project filter was given.
				wbsElementOIDs.add(item.getOID());
			}
		}

		Long[] projectIDs = wbsElementOIDs.toArray(new Long[0]);
		EPS_WBSElement_Loader wbsElementLoader = EPS_WBSElement.loader(this.getMidContext());
		if (projectIDs.length > 0)
		{
			wbsElementLoader.ProjectID(projectIDs);
		}

		// The same rule applies to WBS codes as to project codes: both ends give an inclusive
		// range, only the start gives an exact code match, and only the end gives an upper bound.
		if (FromWBSElementID > 0 || ToWBSElementID > 0)
		{
			if (FromWBSElementID > 0 && ToWBSElementID > 0)
			{
				String fromWBS = EPS_WBSElement.load(this.getMidContext(), FromWBSElementID).getCode();
				String toWBS = EPS_WBSElement.load(this.getMidContext(), ToWBSElementID).getCode();
				wbsElementLoader.Code(">=", fromWBS).Code("<=", toWBS);
			}
			else if (FromWBSElementID > 0)
			{
				String fromWBS = EPS_WBSElement.load(this.getMidContext(), FromWBSElementID).getCode();
				wbsElementLoader.Code(fromWBS);
			}
			else
			{
				String toWBS = EPS_WBSElement.load(this.getMidContext(), ToWBSElementID).getCode();
				wbsElementLoader.Code("<=", toWBS);
			}
		}

		List<EPS_WBSElement> wbsElements = wbsElementLoader.orderBy("TLeft").loadList();

		// Level defaults: only FromLevel set means exactly that level (FromLevel 2 gives levels 2
		// to 2), only ToLevel set means level 1 up to it, and neither set means 1 to 99; when both
		// are set they are used as given.
		if (FromLevel > 0 && ToLevel == 0)
		{
			ToLevel = FromLevel;
		}
		else if (FromLevel == 0 && ToLevel > 0)
		{
			FromLevel = 1;
		}
		else if (FromLevel == 0 && ToLevel == 0)
		{
			FromLevel = 1;
			ToLevel = 99;
		}

		if (wbsElements != null)
		{
			// Ancestors are added before the level test so that a parent outside the range still
			// shows when a descendant is inside it.
			List<EPS_WBSElement> wbsElements1 = fillParentWBSElement(wbsElements);
			for (EPS_WBSElement item : wbsElements1)
			{
				if (wbsElementOIDs.size() == 0)
				{ // 如果无过滤，把项目加入过滤
					// The same project ID may be added once per WBS element; the set at the end
					// removes the repeats.
					projectConstructOIDs.add(item.getProjectID());
				}
				// 判断是否是过滤的WBS或者有子项WBS在过滤范围内的
				if ((item.getHierarchy() >= FromLevel && item.getHierarchy() <= ToLevel) || hasSubordinateInHierarchyRange(item, wbsElements1, FromLevel, ToLevel))
				{
					projectConstructOIDs.add(item.getOID());
					// A qualifying WBS element brings all its networks and, for each network, all
					// its activities, with no level test on them.
					List<EPS_Network> networks = EPS_Network.loader(this.getMidContext()).WBSElementID(item.getOID()).loadList();
					if (networks != null)
					{
						for (EPS_Network network : networks)
						{
							projectConstructOIDs.add(network.getOID());
							List<EPS_Activity> activities = EPS_Activity.loader(getMidContext()).NetworkID(network.getOID()).loadList();
							if (activities != null)
							{
								for (EPS_Activity act : activities)
								{
									projectConstructOIDs.add(act.getOID());
								}
							}
						}
					}
				}
			}
		}

		// 去除重复的 OID
		HashSet<Long> uniqueSet = new HashSet<>(projectConstructOIDs);
		// The HashSet also loses list order, which the caller restores by ordering on TLeft.
		projectConstructOIDs = new ArrayList<>(uniqueSet);

		return projectConstructOIDs.toArray(new Long[0]);
	}

	/**
	 * 补充展示的WBS上级节点
	 * 
	 * @param wbsElements
	 * @throws Throwable
	 */
	public List<EPS_WBSElement> fillParentWBSElement(List<EPS_WBSElement> wbsElements) throws Throwable
	{
		// Works on a copy, so the caller's list is not changed. Each pass adds the parent of every
		// element above hierarchy 1 unless contains already finds it, and the method calls itself
		// again while a pass grows the list. A level-3 element adds its level-2 parent in the
		// first pass and its level-1 grandparent in the second; the third pass adds nothing and
		// ends the recursion.
		List<EPS_WBSElement> returnWbsElements = new ArrayList<EPS_WBSElement>(wbsElements);

		for (EPS_WBSElement item : wbsElements)
		{
			if (item.getHierarchy() == 1)
			{
				continue;
			}
			else
			{
				EPS_WBSElement wbsElement = EPS_WBSElement.loader(this.getMidContext()).OID(item.getParentID()).load();
				if (!returnWbsElements.contains(wbsElement))
				{
					returnWbsElements.add(wbsElement);
				}
			}
		}

		if (returnWbsElements.size() > wbsElements.size())
		{
			returnWbsElements = this.fillParentWBSElement(returnWbsElements);
		}
		return returnWbsElements;
	}

	/**
	 * 判断 wbsElement 是否有层级在 fromLevel 到 toLevel 范围内的下级wbs
	 * 
	 * @param wbsElement
	 * @param wbsElements
	 * @param fromLevel
	 * @param toLevel
	 * @throws Throwable
	 */
	private boolean hasSubordinateInHierarchyRange(EPS_WBSElement wbsElement, List<EPS_WBSElement> wbsElements, int fromLevel, int toLevel) throws Throwable
	{
		// An item counts as subordinate when its TLeft and TRight lie strictly inside the
		// element's bounds; the first such item whose hierarchy is in the range ends the search.
		boolean hasSubordinates = false;

		int wbsTLeft = wbsElement.getTLeft();
		int wbsTRight = wbsElement.getTRight();

		for (EPS_WBSElement item : wbsElements)
		{
			if (item.getTLeft() > wbsTLeft && item.getTRight() < wbsTRight && item.getHierarchy() >= fromLevel && item.getHierarchy() <= toLevel)
			{
				hasSubordinates = true;
				break;
			}
		}

		return hasSubordinates;
	}

	/**
	 * 获取WBS下按成本要素汇总的计划/实际成本
	 */
	public DataTable getCostElementSummary() throws Throwable
	{
		// The WBS element is loaded only to get its project for the cost/revenue plan lookup
		// below.
		Long ControllingAreaID = TypeConvertor.toLong(this.getMidContext().getPara("ControllingAreaID"));
		Long WBSElementID = TypeConvertor.toLong(this.getMidContext().getPara("WBSElementID"));

		EPS_WBSElement wbsElement = EPS_WBSElement.load(this.getMidContext(), WBSElementID);
		Long ProjectID = wbsElement.getProjectID();

		Long FromCostElementID = TypeConvertor.toLong(this.getMidContext().getPara("FromCostElementID"));
		Long ToCostElementID = TypeConvertor.toLong(this.getMidContext().getPara("ToCostElementID"));
		Long CostElementGroupID = TypeConvertor.toLong(this.getMidContext().getPara("CostElementGroupID"));

		// 获取成本要素的过滤条件
		SqlString costElementFilter = COCommonUtil.getCostElementFilter(this.getMidContext(), FromCostElementID, ToCostElementID, CostElementGroupID);

		// 查代码为 RKP1 的业务交易，作为按成本要素计划的 计划成本判断值
		BusinessTransaction BT = BusinessTransaction.loader(this.getMidContext()).Code("RKP1").load();

		Long VersionID = ECO_Version.loader(this._context).Code("0").loadNotNull().getOID();
		// 将成本要素汇总
		SqlString str4 = new SqlString();
		// The inner union gathers rows from each source with actual money in ActValue and plan
		// money in PlanValue, each grouped by WBS element and cost element. The outer query sums
		// them again by cost element, so a cost element that has both vouchers and plans ends up
		// in one row. UnCostElePlanValue is always 0 in this result.
		str4.append("select WBSElementID,CostElementID,CostElementCode,sum(ActValue) as ActualValue,sum(PlanValue) as PlanValue,0 as UnCostElePlanValue from ( ");
		// Voucher rows and network plan rows take CostElementCode from the UseCode of
		// ECO_CostElement; the other sources use their own CostElementCode column.
		str4.append("select WBSElementID,CostElementID,(select UseCode from ECO_CostElement where OID = ECO_VoucherDtl.CostElementID) as CostElementCode,sum(ItemMoney) as ActValue,0 as PlanValue from ECO_VoucherDtl where WBSElementID =")
				.appendPara(WBSElementID).append(" group by WBSElementID ,CostElementID,CostElementCode");
		str4.append(
				" union  select WBSElementID,CostElementID,CostElementCode,0 as ActValue,sum(PlanAmount) as PlanValue from ECO_CostElePlanPeriodDtl where BusinessTransactionID = ")
				.appendPara(BT.getOID()).append(" and WBSElementID=").appendPara(WBSElementID);
		str4.append(" and VersionID = ").appendPara(VersionID);

		str4.append(" group by WBSElementID ,CostElementID,CostElementCode");

		str4.append(
				" union  select WBSElementID,CostElementID,CostElementCode,0 as ActValue,sum(TransCryValue) as PlanValue from ECO_ActTypePeriodDtl ea where WBSElementID = ")
				.appendPara(WBSElementID);
		str4.append(" and VersionID = ").appendPara(VersionID);
		str4.append(" group by ea.WBSElementID ,ea.CostElementID,ea.CostElementCode");

		str4.append(
				" union  select WBSElementID,CostElementID,CostElementCode,0 as ActValue,sum(COACTotalValue) as PlanValue from ECO_UnitCostEstimateDtl eu where WBSElementID = ")
				.appendPara(WBSElementID);
		str4.append(" and FiscalYear <>").appendPara(9999);
		str4.append(" and VersionID = ").appendPara(VersionID);

		str4.append(" group by eu.WBSElementID ,eu.CostElementID,eu.CostElementCode");

		str4.append(
				" union  select WBSElementID,CostElementID,(select UseCode from ECO_CostElement where OID = en.CostElementID) as CostElementCode,0 as ActValue,sum(PlanTotalMoney) as PlanValue from EPS_NetworkPlanCostEstimateDtl en where WBSElementID = ")
				.appendPara(WBSElementID);
		str4.append(" group by en.WBSElementID ,en.CostElementID,CostElementCode");

		// The cost element filter is applied once, on the outer query, so it covers every source.
		str4.append(" ) sonTable where WBSElementID = ").appendPara(WBSElementID);
		if (!StringUtil.isBlankOrNull(costElementFilter))
		{
			str4.append(" and ", " sonTable.CostElementID ", " in(").append(costElementFilter).append(") ");
		}
		str4.append(" group by WBSElementID,CostElementID,CostElementCode");
		// 获取成本收益计划的,只统计版本为未编号的
		BigDecimal costRevPlanMoney = getCostRevPlanValue(ProjectID, WBSElementID, ControllingAreaID);

		DataTable costElementSummaryDtls = this.getResultSet(str4);
		// The cost/revenue plan balance is not split by cost element, so it is appended as an
		// extra row with only WBSElementID and PlanValue set; sorting by CostElementCode then
		// orders all rows, including this one.
		int orgPos = costElementSummaryDtls.append();
		costElementSummaryDtls.setLong(orgPos, "WBSElementID", WBSElementID);
		costElementSummaryDtls.setNumeric(orgPos, "PlanValue", costRevPlanMoney);
		costElementSummaryDtls.setSort(new SortCriteria[] { new SortCriteria("CostElementCode", true) });
		costElementSummaryDtls.sort();

		return costElementSummaryDtls;
	}

	// 获取兄弟节点中自己的排序，从1开始
	private int getSiblingSortIndex(EPS_ProjectConstruct projectConstruct) throws Throwable
	{
		// 提取同一上级下的所有项目结构节点并排序
		List<EPS_ProjectConstruct> projectConstructs = EPS_ProjectConstruct.loader(this.getMidContext()).ParentID(projectConstruct.getParentID()).orderBy("UseCode")
				.loadList();
		if (projectConstructs != null && projectConstructs.size() > 0)
		{
			for (EPS_ProjectConstruct pConstructTemp2 : projectConstructs)
			{
				// 如果找到自身,返回该节点的排序值
				if (Objects.equals(projectConstruct.getOID(), pConstructTemp2.getOID()))
				{
					// The value returned is the matching sibling's BookMark plus one, taken from
					// the list of constructs under the same parent ordered by UseCode.
					return pConstructTemp2.getBookMark() + 1;
				}
			}
		}
		// Falls back to 1 when the construct is not found among its parent's children or the
		// parent has none.
		return 1;
	}
}
