/*
 * Maintains the yearly cost and revenue plan of a project's WBS (work breakdown structure)
 * elements, held as detail rows on a PS_WBSCostRevPlan document. It offers the planning years
 * allowed by the project's planning profile, creates one detail row per WBS element and year,
 * links rows into a tree, and fills in derived amounts. Those amounts are the planned total, the
 * previous-year total, the cumulative total, and the distributed and distributable amounts. It
 * also rolls child amounts up to parents, copies a year's plan to another version or year, and
 * decides whether an element's row may be edited. Most methods parse the current document, or the
 * parent document when copying, and change its detail rows in place. Nested-set bounds
 * (TLeft/TRight) and ParentID describe the tree throughout.
 */
package com.vellelia.erp.ps.costplan;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanDtl;
import com.vellelia.erp.billentity.ECO_ObjectCostRevPlanHead;
import com.vellelia.erp.billentity.EPS_PlanningProfile;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_WBSCostRevPlan;
import com.vellelia.erp.billentity.PS_WBSElement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Every helper reads through the rich document context given to the constructor; entities are
 * loaded with getMidContext() or _context and changed in memory until something saves them.
 */
public class PS_WBSCostPlanFormula extends EntityContextAction {
	
	public PS_WBSCostPlanFormula(RichDocumentContext context) {
		super(context);
	}

	
	/**
	 * Returns "key,caption" pairs joined by ';': an optional total entry under the fixed key 9999,
	 * then the allowed years in ascending order. With current calendar year N, a start offset of
	 * 1, two past years and one future year, curr_year is N+1 and the years listed are N-1, N, N+1
	 * and N+2. A projectID of 0 skips every load and yields an empty string.
	 */
	public String getProjectPlanYearList(Long projectID) throws Throwable
	{
		String str = "";
		
		Long planningProfileID = 0L;
		// Only a non-zero project is looked up; a project whose profile ID is not positive is
		// reported with its code through PS_WBSCOSTPLANFORMULA000.
		if(projectID.compareTo(Long.valueOf(0L)) != 0)
		{
			EPS_Project project = EPS_Project.load(getMidContext(), projectID);
			planningProfileID = project.getPlanningProfileID();
			if(planningProfileID <= 0L)
			{
				MessageFacade.throwException("PS_WBSCOSTPLANFORMULA000", new Object[] {project.getCode()});
			}
		}
		if(planningProfileID > 0)
		{
			EPS_PlanningProfile planningProfile = EPS_PlanningProfile.load(getMidContext(), planningProfileID);
			if(planningProfile.getIsTotalValues() == 1)
			{
				// The total entry is added before any year, so it always heads the list when
				// enabled.
				str = str + ";" + "9999" + "," + "总体";
			}
			if(planningProfile.getIsAnnualValues() == 1)
			{
				//从当前年度开始显示
				int curr_year = planningProfile.getStartPlanningFromCurrentYear() + ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
				if(planningProfile.getTimeFrameAllowedInThePast() > 0)
				{
					int rang_len = planningProfile.getTimeFrameAllowedInThePast();
					// Counting rang_len down from the past-year allowance emits the oldest year
					// first, keeping the years in ascending order.
					while(rang_len > 0)
					{
						int y = curr_year - rang_len;
						str = str + ";" + y + "," + y;
						rang_len --;
					}
				}
				
				str = str + ";" + curr_year + "," + curr_year;
				
				if(planningProfile.getTimeFrameAllowedInTheFuture() > 0)
				{
					int rang_len = 1;
					while(rang_len <= planningProfile.getTimeFrameAllowedInTheFuture())
					{
						int y = curr_year + rang_len;
						str = str + ";" + y + "," + y;
						rang_len ++;
					}
				}
			}
		}
		// Each entry was written with a leading ';', so the first character is dropped.
		return str.length() > 0 ? str.substring(1) : str;
	}
	
	public Long loadPlanByProjectID(Long projectID, Long versionID, String subjectCode) throws Throwable {
		//加载已经生成的年度计划
		PS_WBSCostRevPlan costRevPlan = null;
		// Finds the plan head for this project, version and plan type (subjectCode is matched
		// against PlanType) and returns its OID, or 0 when no such head exists.
		ECO_ObjectCostRevPlanHead objectCostRevPlanHead = ECO_ObjectCostRevPlanHead.loader(this.getMidContext()).ProjectID(projectID).VersionID(versionID).PlanType(subjectCode).load();
		if(objectCostRevPlanHead == null)
		{
			return 0L;
		}
		return objectCostRevPlanHead.getOID();
	}
	
	public void setWBSCostPlanFields(Long detailID) throws Throwable
	{
		// 年度计划明细里参数建立，设置计划总成本，可以再分配金额，外部货币id,去年年度计划金额，累计年度计划金额
		PS_WBSCostRevPlan costRevPlan = PS_WBSCostRevPlan.parseDocument(getDocument());
		ECO_ObjectCostRevPlanDtl objectCostRevPlanDtl = costRevPlan.eco_objectCostRevPlanDtl(detailID);
		
		int fiscalYear = objectCostRevPlanDtl.getFiscalYear();
		Long versionID = objectCostRevPlanDtl.getVersionID();
		String planType = objectCostRevPlanDtl.getPlanType();
		
		// Rows are filtered by fiscal year only; the version is checked inside each loop.
		List<ECO_ObjectCostRevPlanDtl> detailList = costRevPlan.eco_objectCostRevPlanDtls("FiscalYear", fiscalYear);
		//按不同的planType设置成本预算的计算公式不同
		if(planType.equals("KSTP"))
		{
			//设置每行数据
			for(ECO_ObjectCostRevPlanDtl detail : detailList)
			{
				if(detail.getVersionID().equals(versionID) == false)
				{
					continue;
				}
				//获取收入预算行的wbselementid:WBSElementID
				Long wbsElementID = detail.getWBSElementID();
				//获取成本收入预算金额
				BigDecimal costIncomePlanMoney = detail.getCostIncomePlanMoney();
				//获取单位成本核算金额
				BigDecimal unitCostingMoney = detail.getUnitCostingMoney();
				//获取成本要素预算金额
				BigDecimal costElementPlanMoney = detail.getCostElementPlanMoney();
				//获取网络预算金额
				BigDecimal networkPlanMoney = detail.getNetworkPlanMoney();
				//设置预算总金额=上述之和（成本收入预算+单位成本核算+成本要素预算+网络预算）
				detail.setPlannedTotalMoney(costIncomePlanMoney.add(unitCostingMoney).add(costElementPlanMoney).add(networkPlanMoney));
				//设置货币
				detail.setTransactionCurrencyID(costRevPlan.getCurrencyID());
				// The previous-year and cumulative figures come from other rows of the same WBS
				// element in this document, matched by element and year but not by version.
				detail.setPreviousYearMoney(getPreviousPlanTotal(costRevPlan, wbsElementID, fiscalYear));
				detail.setCumulativeMoney(getCumulativePlanTotal(costRevPlan, wbsElementID, fiscalYear));
			}
			//计算可在再分配金额
			//上层节点的可再分配金额=上层预算金额-所有下层预算，其中下层预算=（计划总成本-网络预算金额）
			for(ECO_ObjectCostRevPlanDtl detail : detailList)
			{
				if(detail.getVersionID().equals(versionID) == false)
				{
					continue;
				}
				//已经分配的下层预算
				BigDecimal distributedPlan = BigDecimal.ZERO;
				//可以在再分配金额
				BigDecimal distributablePlan = BigDecimal.ZERO;
				//当前遍历objectCostRevPlanDtl下层成本预算金额
				distributedPlan = getDistributedPlan(detailList, detail);
				// Example: a parent with cost income 100 and one direct child with planned total
				// 60 and network plan 10 gets distributed 50 and distributable 50.
				distributablePlan = detail.getCostIncomePlanMoney().subtract(distributedPlan);
				detail.setDistributedPlanMoney(distributedPlan);
				detail.setDistributablePlanMoney(distributablePlan);
			}
			// Flags the detail table on the document once all rows have been updated in memory.
			this.getDocument().addDirtyTableFlag("ECO_ObjectCostRevPlanDtl");
		}
		else if(planType.equals("KSTR"))
		{
			//设置每行数据
			for(ECO_ObjectCostRevPlanDtl detail : detailList)
			{
				if(detail.getVersionID().equals(versionID) == false)
				{
					continue;
				}
				//获取收入预算行的wbselementid:WBSElementID
				Long wbsElementID = detail.getWBSElementID();
				//设置预算总金额=成本收入预算+成本要素预算
				detail.setPlannedTotalMoney(detail.getCostIncomePlanMoney().add(detail.getCostElementPlanMoney()));
				//设置货币
				detail.setTransactionCurrencyID(costRevPlan.getCurrencyID());
				detail.setPreviousYearMoney(getPreviousPlanTotal(costRevPlan, wbsElementID, fiscalYear));
				detail.setCumulativeMoney(getCumulativePlanTotal(costRevPlan, wbsElementID, fiscalYear));
			}
			//计算可在再分配金额
			//上层节点的可再分配金额=上层预算金额-所有下层预算，其中下层预算=（计划总成本-网络预算金额）
			for(ECO_ObjectCostRevPlanDtl detail : detailList)
			{
				if(detail.getVersionID().equals(versionID) == false)
				{
					continue;
				}
				//已经分配的下层预算
				BigDecimal distributedPlan = BigDecimal.ZERO;
				//可以在再分配金额
				BigDecimal distributablePlan = BigDecimal.ZERO;
				//当前遍历objectCostRevPlanDtl下层成本预算金额
				distributedPlan = getDistributedPlan(detailList, detail);
				distributablePlan = detail.getCostIncomePlanMoney().subtract(distributedPlan);
				detail.setDistributedPlanMoney(distributedPlan);
				detail.setDistributablePlanMoney(distributablePlan);
			}
			this.getDocument().addDirtyTableFlag("ECO_ObjectCostRevPlanDtl");
		}
	}
	
	/**
	 * Adds up (PlannedTotalMoney − NetworkPlanMoney) over direct children only: the same version,
	 * WBSParentID equal to this element, and TLeft/TRight strictly inside this element's bounds.
	 * Grandchildren are not counted. Returns zero when there are no children.
	 */
	public BigDecimal getDistributedPlan(List<ECO_ObjectCostRevPlanDtl> detailList, ECO_ObjectCostRevPlanDtl currentDtl) throws Throwable
	{
		//已经分配的下层预算
		BigDecimal distributablePlan = BigDecimal.ZERO;
		
		//当前遍历objectCostRevPlanDtl版本
		Long currentVersionID = currentDtl.getVersionID();
		//累加左右区间在当前区间之内的直接下层的（计划总成本-网络预算金额）
		for(ECO_ObjectCostRevPlanDtl detail : detailList)
		{
			//累加自身之外的同一版本的数据
			if(detail.getWBSElementID().equals(currentDtl.getWBSElementID()))
			{
				continue;
			}
			//版本不符，则跳过
			Long dtlVersionID = detail.getVersionID();
			if(dtlVersionID.equals(currentVersionID) == false)
			{
				continue;
			}
			//区间嵌套在自身objectCostRevPlanDtl区间内
			if(detail.getWBSParentID().equals(currentDtl.getWBSElementID())
					&& detail.getWBSTLeft() > currentDtl.getWBSTLeft()
					&& detail.getWBSTRight() < currentDtl.getWBSTRight() )
			{
				//累加所有下层已经分配的计划金额
				distributablePlan = distributablePlan.add(detail.getPlannedTotalMoney().subtract(detail.getNetworkPlanMoney()));
			}
		}
		return distributablePlan;
	}
	
	
	public void generateCostPlanDtls() throws Throwable
	{
		// Builds or refreshes one detail row per WBS element of the project for the header's
		// fiscal year. A year of 0 means nothing is chosen yet, and the method does nothing.
		PS_WBSCostRevPlan costRevPlan = PS_WBSCostRevPlan.parseDocument(this.getDocument());
		int fiscalYear = costRevPlan.getFiscalYear();//所选择的年份
		if(fiscalYear == 0)
		{
			return;
		}
		Long projectID = costRevPlan.getProjectID();
		// Ordering by TLeft visits a parent before its descendants, so a parent row already holds
		// a TreeRowIndex when its children are processed and setParentCostPlanDtl keeps that
		// index.
		List<EPS_WBSElement> wbsList = EPS_WBSElement.loader(getMidContext()).ProjectID(projectID).orderBy("TLeft").loadList();
		if(wbsList == null)
		{
			return;
		}
		for(EPS_WBSElement wbsElement : wbsList)
		{
			Long wbsElementID = wbsElement.getOID();
			ECO_ObjectCostRevPlanDtl costRevPlanDtl = this.getCostPlanDtl(costRevPlan, wbsElementID, fiscalYear);
			this.generateCostPlanDtl(costRevPlan, fiscalYear, wbsElement, wbsElementID, costRevPlanDtl);
		}
		DataTable dataTable = costRevPlan.getDataTable("ECO_ObjectCostRevPlanDtl");
		//按TreeRowIndex排序
		dataTable.setSort("TreeRowIndex", true);
		dataTable.sort();
		this.getDocument().addDirtyTableFlag("ECO_ObjectCostRevPlanDtl");
	}
	
	public ECO_ObjectCostRevPlanDtl getCostPlanDtl(PS_WBSCostRevPlan costRevPlan, Long wbsElementID, int fiscalYear) throws Throwable
	{
		ECO_ObjectCostRevPlanDtl costPlanDtl = null;
		List<ECO_ObjectCostRevPlanDtl> objectCostRevPlanDtlList = costRevPlan.eco_objectCostRevPlanDtls("WBSElementID", wbsElementID);
		List<ECO_ObjectCostRevPlanDtl> objectCostRevPlanDtls = null;
		if(objectCostRevPlanDtlList == null || objectCostRevPlanDtlList.isEmpty())
		{
			costPlanDtl = costRevPlan.newECO_ObjectCostRevPlanDtl();
		}
		else
		{
			objectCostRevPlanDtls = EntityUtil.filter(objectCostRevPlanDtlList, "FiscalYear", fiscalYear);
			if(objectCostRevPlanDtls != null && !objectCostRevPlanDtls.isEmpty())
			{
				costPlanDtl = objectCostRevPlanDtls.get(0);
			}
			else
			{
				costPlanDtl = costRevPlan.newECO_ObjectCostRevPlanDtl();
			}
		}
		return costPlanDtl;
	}
	
	public void generateCostPlanDtl(PS_WBSCostRevPlan costRevPlan, int fiscalYear, EPS_WBSElement wbsElement, Long wbsElementID, ECO_ObjectCostRevPlanDtl costPlanDtl) throws Throwable
	{
		// Fills one row from its WBS element: keys, nested-set bounds, previous and cumulative
		// totals, plan type, the editability flag from isCanInput, and the business transaction
		// whose code equals the plan type. The method relies on such a transaction existing,
		// because its OID is read directly.
		costPlanDtl.setFiscalYear(fiscalYear);
		costPlanDtl.setWBSElementID(wbsElementID);
		costPlanDtl.setWBSTLeft(wbsElement.getTLeft());
		costPlanDtl.setWBSTRight(wbsElement.getTRight());
		// The parent index is reset to 0 so that a root keeps 0; for a child, setParentCostPlanDtl
		// overwrites it.
		costPlanDtl.setParentTreeRowIndex(0);
		costPlanDtl.setPreviousYearMoney(getPreviousPlanTotal(costRevPlan, wbsElementID, fiscalYear));
		costPlanDtl.setCumulativeMoney(getCumulativePlanTotal(costRevPlan, wbsElementID, fiscalYear));
		
		costPlanDtl.setPlanType(costRevPlan.getPlanType());
		boolean tag = isCanInput(wbsElementID, costRevPlan.getPlanType());
		if(tag)
		{
			costPlanDtl.setIsCanInput_NODB(1);
		}
		else
		{
			costPlanDtl.setIsCanInput_NODB(0);
		}
		BusinessTransaction businessTransaction = BusinessTransaction.loader(this.getMidContext()).Code(costRevPlan.getPlanType()).load();
		costPlanDtl.setBusinessTransactionID(businessTransaction.getOID());
		
		
		if(wbsElement == null)
		{
			return;
		}
		
		
		Long parentID = wbsElement.getParentID();
		// Every call takes a new index (highest existing index + 1), so running
		// generateCostPlanDtls again renumbers rows that already existed.
		int treeRowIndex = this.nextTreeRowIndex(costRevPlan);
		costPlanDtl.setTreeRowIndex(treeRowIndex);
		// Only an element with a positive ParentID gets a parent link and a walk up its ancestors.
		if(parentID.compareTo(Long.valueOf(0L)) > 0)
		{
			costPlanDtl.setWBSParentID(wbsElement.getParentID());
			this.setParentCostPlanDtl(costPlanDtl, costRevPlan, parentID, fiscalYear);
		}
		
	}
	
	private void setParentCostPlanDtl(ECO_ObjectCostRevPlanDtl subCostPlanDtl, PS_WBSCostRevPlan costRevPlan, Long wbsElementID, int fiscalYear) throws Throwable
	{
		ECO_ObjectCostRevPlanDtl costPlanDtl = this.getCostPlanDtl(costRevPlan, wbsElementID, fiscalYear);
		EPS_WBSElement wbsElement = EPS_WBSElement.load(getMidContext(), wbsElementID);
		costPlanDtl.setFiscalYear(fiscalYear);
		costPlanDtl.setWBSElementID(wbsElementID);
		// The parent's bounds are read from the PS_WBSElement dictionary item, converted to
		// integers.
		Item item = this.getMidContext().getDicItem("PS_WBSElement", wbsElementID);
		costPlanDtl.setWBSTLeft(TypeConvertor.toInteger(item.getValue("TLeft")));
		costPlanDtl.setWBSTRight(TypeConvertor.toInteger(item.getValue("TRight")));
		int treeRowIndex = 0;
		if(costPlanDtl.getTreeRowIndex() > 0)
		{
			treeRowIndex = costPlanDtl.getTreeRowIndex();
		}
		else
		{
			treeRowIndex = this.nextTreeRowIndex(costRevPlan);
			costPlanDtl.setTreeRowIndex(treeRowIndex);
		}
		subCostPlanDtl.setParentTreeRowIndex(treeRowIndex);
		if(wbsElement.getParentID().compareTo(Long.valueOf(0L)) > 0)
		{
			costPlanDtl.setWBSParentID(wbsElement.getParentID());
			this.setParentCostPlanDtl(costPlanDtl, costRevPlan, wbsElement.getParentID(), fiscalYear);
		}
		
	}
	
	private int nextTreeRowIndex(PS_WBSCostRevPlan costRevPlan) throws Throwable
	{
		int nextTreeRowIndex = 0;
		List<ECO_ObjectCostRevPlanDtl> dtls = costRevPlan.eco_objectCostRevPlanDtls();
		for(ECO_ObjectCostRevPlanDtl dtl : dtls)
		{
			if(dtl.getTreeRowIndex() > nextTreeRowIndex)
			{
				nextTreeRowIndex = dtl.getTreeRowIndex();
			}
		}
		return nextTreeRowIndex + 1;
	}
	
	public BigDecimal getPreviousPlanTotal(PS_WBSCostRevPlan costRevPlan, Long wbsElementID, int fiscalYear) throws Throwable
	{
		// Returns the planned total of this element's row for fiscalYear − 1, or zero when
		// findCostPlanDtl finds no single row.
		BigDecimal totalPlanMoney = BigDecimal.ZERO;
		ECO_ObjectCostRevPlanDtl previousCostRevPlanDtl = null;
		//在年度明细列表中获取对应年度和wbselementid的数据
		previousCostRevPlanDtl = this.findCostPlanDtl(costRevPlan, fiscalYear - 1, wbsElementID);
		if(previousCostRevPlanDtl != null)
		{
			//取得该行的上一年总预算金额
			totalPlanMoney = previousCostRevPlanDtl.getPlannedTotalMoney();
		}	
		return totalPlanMoney;
	}
	
	private ECO_ObjectCostRevPlanDtl findCostPlanDtl(PS_WBSCostRevPlan costRevPlan, int fiscalYear, Long wbsElementID) throws Throwable
	{
		// Returns a row only when exactly one row matches the element and year. Zero matches, or
		// two or more (for example several versions in the same document), give null.
		ECO_ObjectCostRevPlanDtl previousCostPlanDtl = null;
		List<ECO_ObjectCostRevPlanDtl> costRevPlanDtls = costRevPlan.eco_objectCostRevPlanDtls("WBSElementID", wbsElementID);
		if(costRevPlanDtls == null || costRevPlanDtls.isEmpty())
		{
			return previousCostPlanDtl;
		}
		List<ECO_ObjectCostRevPlanDtl> pre_previousCostPlanDtl = EntityUtil.filter(costRevPlanDtls, "FiscalYear", fiscalYear);
		if(pre_previousCostPlanDtl != null && !pre_previousCostPlanDtl.isEmpty() && pre_previousCostPlanDtl.size() == 1)
		{
			previousCostPlanDtl = pre_previousCostPlanDtl.get(0);
		}	
		return previousCostPlanDtl;
	}

	
	public BigDecimal getCumulativePlanTotal(PS_WBSCostRevPlan costRevPlan, Long wbsElementID, int fiscalYear) throws Throwable
	{
		// Sums PlannedTotalMoney over this element's rows for every year in the profile's window:
		// current year minus the past allowance through current year plus the future allowance.
		// With current year C, one past year and two future years, it adds the rows for C−1
		// through C+2, four years in all. Years without exactly one row add nothing.
		BigDecimal cumulativeValue = BigDecimal.ZERO;
		Long planningProfileID = 0L;
		EPS_WBSElement wbsElement = EPS_WBSElement.load(getMidContext(), wbsElementID);
		EPS_Project project = EPS_Project.load(getMidContext(), wbsElement.getProjectID());
		planningProfileID = project.getPlanningProfileID();
		//当年 + 允许的过去 + 允许的将来 时间段的累计
		EPS_PlanningProfile planningProfile = EPS_PlanningProfile.load(getMidContext(), planningProfileID);
		
		// Uses the same current-year formula as getProjectPlanYearList, so the cumulative window
		// matches the years offered in the year list.
		int current_year = planningProfile.getStartPlanningFromCurrentYear() + ERPDateUtil.getYear(ERPDateUtil.getNowDateLong());
		int past_year= current_year - planningProfile.getTimeFrameAllowedInThePast();
		int future_year = current_year + planningProfile.getTimeFrameAllowedInTheFuture();
		//在年度明细列表中获取对应年度和wbselementid的数据
		int year = past_year;
		while(year <= future_year)
		{
			ECO_ObjectCostRevPlanDtl costRevPlanDtl = this.findCostPlanDtl(costRevPlan, year, wbsElementID);
			if(costRevPlanDtl != null)
			{
				//取得该行的总预算金额
				BigDecimal totalPlanMoney = costRevPlanDtl.getPlannedTotalMoney();
				cumulativeValue = cumulativeValue.add(totalPlanMoney);
			}
			year++;
		}
		return cumulativeValue;
	}
	
	public String getWBSFilter(Long projectID, Long wbsParentID) throws Throwable
	{
		// Returns a comma-separated list of WBS element IDs. With a positive wbsParentID, the list
		// holds that element followed by all its descendants depth-first; otherwise it holds every
		// element of the project. A projectID that is not positive gives "".
		StringBuilder filterWbs = new StringBuilder();
		
		//project进行
		if(projectID > 0)
		{
			List<EPS_WBSElement> wbsList = EPS_WBSElement.loader(getMidContext()).ProjectID(projectID).loadList();
			if(wbsParentID > 0)
			{
				filterWbs.append(wbsParentID).append(",");
				if(wbsList != null && !wbsList.isEmpty())
				{
					for(int i = 0;i < wbsList.size(); i++)
					{
						EPS_WBSElement wbs = wbsList.get(i);
						Long wbsOID = wbs.getOID();
						Long wbsParentID2 = wbs.getParentID();
						//第一步进行拼接
						if(wbsParentID2.equals(wbsParentID))
						{
							filterWbs.append(wbsOID).append(",");
							// getSonWBS adds the deeper levels below each direct child before the
							// loop moves to the next child.
							getSonWBS(wbsList, wbsOID, filterWbs);
						}
					}
				}
			}
			else
			{
				//如果未选择任务单，则立即选择当前项目下的工作分解
				if(wbsList != null && !wbsList.isEmpty())
				{
					for(int i = 0;i < wbsList.size(); i++)
					{
						EPS_WBSElement wbs = wbsList.get(i);
						Long wbsOID = wbs.getOID();
						filterWbs.append(wbsOID).append(",");
					}
				}
			}
		}
		
		//去掉末尾的逗号
		if(filterWbs.length() > 0) {
			// Removes the trailing comma left by the last append.
			return filterWbs.delete(filterWbs.length() - 1, filterWbs.length()).toString();
		}
		return "";
	}
	
	public void getSonWBS(List<EPS_WBSElement> wbsList, Long parentID, StringBuilder filterWbs) throws Throwable
	{
		if(wbsList == null || wbsList.isEmpty())
		{
			return;
		}
		for(int i = 0;i < wbsList.size(); i++)
		{
			EPS_WBSElement wbs = wbsList.get(i);
			Long wbsOID = wbs.getOID();
			if(wbs.getParentID().equals(parentID))
			{
				filterWbs.append(wbsOID).append(",");
				getSonWBS(wbsList, wbsOID, filterWbs);
			}
		}
	}
	
	/**
	 * 判断是否有数据，是否做复制覆盖
	 */
	public Boolean isCopyCover(Long tarVerID, int tarFiscalYear, String planType) throws Throwable
	{
		// Looks up the saved plan for the target version that has the same controlling area,
		// project and plan type as the parent document. It answers true when that plan has at
		// least one row for the target year with CostIncomePlanMoney above zero. When no such plan
		// exists, it answers false.
		PS_WBSCostRevPlan costRevPlan0 = PS_WBSCostRevPlan.parseDocument(getMidContext().getParentDocument());
		Long controllingAreaID = costRevPlan0.getControllingAreaID();
		Long projectID = costRevPlan0.getProjectID();
		PS_WBSCostRevPlan costRevPlan = PS_WBSCostRevPlan.loader(getMidContext()).ControllingAreaID(controllingAreaID).ProjectID(projectID).VersionID(tarVerID).PlanType(planType).load();
		if(costRevPlan == null)
		{
			return false;
		}
		List<ECO_ObjectCostRevPlanDtl> costRevPlanDtlList = ECO_ObjectCostRevPlanDtl.loader(getMidContext()).SOID(costRevPlan.getOID()).VersionID(tarVerID)
				.FiscalYear(tarFiscalYear).CostIncomePlanMoney(">", BigDecimal.ZERO).loadList();
		if(costRevPlanDtlList != null && costRevPlanDtlList.size() > 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 复制计划数据
	 */
	public void copyPlan(Long tarVerID, int tarFiscalYear, int copyType) throws Throwable
	{
		// Copies the source year's rows, loaded from storage by plan OID and fiscal year, into the
		// target version and year. When the versions differ, the target plan is loaded, or created
		// with the source header's keys, currency, object type and transaction. When the versions
		// are the same, the rows are copied into the source plan itself.
		PS_WBSCostRevPlan costRevPlan = PS_WBSCostRevPlan.parseDocument(getMidContext().getParentDocument());
		
		Long controllingAreaID = costRevPlan.getControllingAreaID();
		Long projectID = costRevPlan.getProjectID();
		int sFiscalYear = costRevPlan.getFiscalYear();
		Long sVerID = costRevPlan.getVersionID();
		String planType = costRevPlan.getPlanType();
		
		//复制来源明细数据(这里可能有多个fiscalyear数据，所以过滤下)
		List<ECO_ObjectCostRevPlanDtl> dtlList = ECO_ObjectCostRevPlanDtl.loader(getMidContext())
				.SOID(costRevPlan.getOID()).FiscalYear(sFiscalYear).orderBy("WBSTRight").loadList();
		
		//判断是否产生提示
		if(dtlList == null || dtlList.size() == 0)
		{
			// With no source rows, message 003 is pushed and nothing is copied.
			MessageFacade.push("PS_WBSCOSTPLANFORMULA003");
			return;
		}
		Boolean tarIsCopyCover = isCopyCover(tarVerID, tarFiscalYear, planType);
		// Copy type 2 with existing target data only pushes message 004; the copy below still
		// runs.
		if(copyType == 2 && tarIsCopyCover)
		{
			//2覆盖
			MessageFacade.push("PS_WBSCOSTPLANFORMULA004");
		}
		
		if(tarVerID.compareTo(sVerID) != 0)//版本不同
		{
			PS_WBSCostRevPlan costRevPlan0 = PS_WBSCostRevPlan.loader(getMidContext()).ControllingAreaID(controllingAreaID).ProjectID(projectID).VersionID(tarVerID).PlanType(planType).load();
			if(costRevPlan0 == null)
			{
				costRevPlan0 = newBillEntity(PS_WBSCostRevPlan.class);
				costRevPlan0.setControllingAreaID(controllingAreaID);
				costRevPlan0.setProjectID(projectID);
				costRevPlan0.setObjectType(costRevPlan.getObjectType());
				costRevPlan0.setCurrencyID(costRevPlan.getCurrencyID());
				costRevPlan0.setVersionID(tarVerID);
				costRevPlan0.setBusinessTransactionID(costRevPlan.getBusinessTransactionID());
				costRevPlan0.setPlanType(planType);
			}
			copyDtl(costRevPlan0, dtlList, tarFiscalYear, tarVerID);
		}
		else
		{
			copyDtl(costRevPlan, dtlList, tarFiscalYear, tarVerID);
		}
		
		// Message 005 follows every copy that reaches this point.
		MessageFacade.push("PS_WBSCOSTPLANFORMULA005");
	}
	
	/**
	 * 编辑汇总明细数据
	 * 
	 */
	public void SumCostPlan(int fiscalYear) throws Throwable
	{
		// Rolls up only the rows of the given year; see rollUpCostPlan.
		PS_WBSCostRevPlan wbsCostRevPlan = PS_WBSCostRevPlan.parseDocument(this.getDocument());
		rollUpCostPlan(wbsCostRevPlan, fiscalYear);
	}
	
	// 汇总
	protected void rollUpCostPlan(PS_WBSCostRevPlan wbsCostRevPlan, int fiscalYear) throws Throwable
	{		
		// First pass: for each year, map each WBS element to PlannedTotalMoney − NetworkPlanMoney.
		// Only the first row met for a year and element is kept, so later duplicates are ignored.
		List<ECO_ObjectCostRevPlanDtl> objectCostRevDtls = wbsCostRevPlan.eco_objectCostRevPlanDtls();
		HashMap<Integer, HashMap<Long, BigDecimal>> empty_map = new HashMap();
		for(ECO_ObjectCostRevPlanDtl al : objectCostRevDtls)
		{
			int year = al.getFiscalYear();
			BigDecimal plannedTotalMoney = al.getPlannedTotalMoney();
			plannedTotalMoney = plannedTotalMoney.subtract(al.getNetworkPlanMoney());
			Long wbsID = al.getWBSElementID();
			if(!empty_map.containsKey(year))
			{
				HashMap<Long, BigDecimal> sub_empty_map = new HashMap();
				if(sub_empty_map != null && !sub_empty_map.containsKey(wbsID))
				{
					sub_empty_map.put(wbsID, plannedTotalMoney);
				}
				empty_map.put(year, sub_empty_map);
			}
			else
			{
				HashMap<Long, BigDecimal> sub_empty_map = empty_map.get(year);
				if(sub_empty_map != null && !sub_empty_map.containsKey(wbsID))
				{
					sub_empty_map.put(wbsID, plannedTotalMoney);
				}
			}
		}
		//向上递归寻父
		//如果父节点有值，直接父节点的sum(sons)+本身。否则：父节点=sum(sons)
		
		//全选取得所有的wbse
		
		List<EPS_WBSElement> wbsList = EPS_WBSElement.loader(getMidContext()).ProjectID(wbsCostRevPlan.getProjectID()).orderBy("TRight").loadList();
		// For each year, holds the rolled-up value per element, including the values children push
		// into their parents.
		HashMap<Integer, HashMap<Long, BigDecimal>> clean_empty_map = new HashMap();//保存按年汇总后的数据
		
		// Example for one year: parent P has planned total 40, cost element 20 and unit costing 5;
		// child C has value 30. Visiting C sets C=30 and P=30+25=55. P's row is later written as
		// 55−20−5=30.
		for(HashMap.Entry<Integer, HashMap<Long, BigDecimal>> empty_year_map : empty_map.entrySet())
		{
			HashMap<Long, BigDecimal> wbsRevPlanMoney_wbsID_map = empty_year_map.getValue();
			int Year = empty_year_map.getKey();
			for(EPS_WBSElement wbsElement : wbsList)
			{
				Long wbsID = wbsElement.getOID();
				Long parentID = wbsElement.getParentID();
				//判断当前年是否已有汇总值
				if(clean_empty_map.containsKey(Year))
				{
					HashMap<Long, BigDecimal> sub_clean_empty_map = clean_empty_map.get(Year);
					// An element takes part when it has a non-zero value of its own or has already
					// received a non-zero sum from its children; otherwise it is skipped.
					if((wbsRevPlanMoney_wbsID_map.containsKey(wbsID) && wbsRevPlanMoney_wbsID_map.get(wbsID).compareTo(BigDecimal.ZERO) != 0)
						|| (sub_clean_empty_map.containsKey(wbsID) && sub_clean_empty_map.get(wbsID).compareTo(BigDecimal.ZERO) != 0))
					{
						//如果包含父级的值，直接累加，如果不包含则，直接添加累加的值
						if(!sub_clean_empty_map.containsKey(wbsID))
						{
							//sub_clean_empty_map不存在当前值，值沿用
							sub_clean_empty_map.put(wbsID, wbsRevPlanMoney_wbsID_map.get(wbsID));
							if(sub_clean_empty_map.containsKey(parentID))
							{
								//sub_clean_empty_map存在父级值
								sub_clean_empty_map.put(parentID, sub_clean_empty_map.get(parentID).add(wbsRevPlanMoney_wbsID_map.get(wbsID)));
							}
							else//sub_clean_empty_map不存在父级值
							{
								// The first child to reach a parent starts the parent's sum. When
								// the parent has a positive value of its own, its cost element and
								// unit costing amounts are added once at this point.
								sub_clean_empty_map.put(parentID, wbsRevPlanMoney_wbsID_map.get(wbsID));
								//原始map中存在当前值的父级，且父级大于0
								if(wbsRevPlanMoney_wbsID_map.containsKey(parentID) && wbsRevPlanMoney_wbsID_map.get(parentID).compareTo(BigDecimal.ZERO) > 0)
								{
									//计算出父级的成本要素与单位成本核算金额
									BigDecimal sumCost = getCostAndUnitValue(wbsCostRevPlan, Year, parentID);
									//更新父级的值 = 子值 + 父级成本要素与单位成本核算金额
									sub_clean_empty_map.put(parentID, wbsRevPlanMoney_wbsID_map.get(wbsID).add(sumCost));
								}
							}
						}
						else//sub_clean_empty_map存在当前值
						{
							//如果存在父级值，直接累加当前值;否则直接对应到父级上
							if(sub_clean_empty_map.containsKey(parentID))
							{
								// An element that already holds an accumulated value passes that
								// sum, not its raw value, to its parent.
								sub_clean_empty_map.put(parentID, sub_clean_empty_map.get(parentID).add(sub_clean_empty_map.get(wbsID)));
							}
							else//sub_clean_empty_map不存在父级值
							{
								sub_clean_empty_map.put(parentID, sub_clean_empty_map.get(wbsID));
								//原始map中存在当前值的父级，且父级大于0
								if(wbsRevPlanMoney_wbsID_map.containsKey(parentID) && wbsRevPlanMoney_wbsID_map.get(parentID).compareTo(BigDecimal.ZERO) > 0)
								{
									//计算出父级的成本要素与单位成本核算金额
									BigDecimal sumCost = getCostAndUnitValue(wbsCostRevPlan, Year, parentID);
									//更新父级的值 = 子值 + 父级成本要素与单位成本核算金额
									sub_clean_empty_map.put(parentID, sub_clean_empty_map.get(wbsID).add(sumCost));
								}
							}
						}
					}
				}
				else//当前年不含有值
				{
					//当前节点有非0值
					if(wbsRevPlanMoney_wbsID_map.containsKey(wbsID) && wbsRevPlanMoney_wbsID_map.get(wbsID).compareTo(BigDecimal.ZERO) != 0)
					{
						//创建对应年缓存值
						HashMap<Long, BigDecimal> sub_clean_empty_map = new HashMap();
						// The year's map is only created by the first visited element with a
						// non-zero value, and that element seeds both itself and its parent.
						sub_clean_empty_map.put(parentID, wbsRevPlanMoney_wbsID_map.get(wbsID));
						sub_clean_empty_map.put(wbsID, wbsRevPlanMoney_wbsID_map.get(wbsID));//子节点保留曾经赋值过的一次
						if(wbsRevPlanMoney_wbsID_map.containsKey(parentID) && wbsRevPlanMoney_wbsID_map.get(parentID).compareTo(BigDecimal.ZERO) > 0)
						{
							BigDecimal sumCost = getCostAndUnitValue(wbsCostRevPlan, Year, parentID);
							sub_clean_empty_map.put(parentID, wbsRevPlanMoney_wbsID_map.get(wbsID).add(sumCost));
						}
						//缓存childid对应的父节点sum值
						clean_empty_map.put(Year, sub_clean_empty_map);
					}
				}
			}
		}
		//按汇总结果回写成本收入预算
		for(ECO_ObjectCostRevPlanDtl al : objectCostRevDtls)
		{
			int year = al.getFiscalYear();
			// A fiscalYear of 0 or less writes back every year; AutoSumPlanCost passes 0.
			if(fiscalYear > 0 && year != fiscalYear) {
				continue;
			}
			Long wbsOid = al.getWBSElementID();//wbsID
			HashMap<Long, BigDecimal> sub_clean_empty_map = clean_empty_map.get(year);
			if(null == sub_clean_empty_map)
			{
				continue;
			}
			if(sub_clean_empty_map.containsKey(wbsOid))
			{
				// Cost income becomes the rolled-up value minus the row's own cost element and
				// unit costing amounts, which were added in for the parent during the roll-up.
				al.setCostIncomePlanMoney(sub_clean_empty_map.get(wbsOid).subtract(al.getCostElementPlanMoney()).subtract(al.getUnitCostingMoney()));
			}
		}
	}
	
	//取得指定年度、WBS元素明细的成本要素预算与单位成本核算金额之和
	public BigDecimal getCostAndUnitValue(PS_WBSCostRevPlan wbsCostRevPlan, int year, Long wbsID) throws Throwable
	{
		// Returns cost element plus unit costing from the first row matching the year and element.
		// Callers reach this only for elements found in the raw map, which was built from such
		// rows, so a match exists.
		List<ECO_ObjectCostRevPlanDtl>  objectCostRevPlanDtl = wbsCostRevPlan.eco_objectCostRevPlanDtls();
		Map costMap = new HashMap();
		costMap.put("FiscalYear", year);
		costMap.put("WBSElementID", wbsID);
		List<ECO_ObjectCostRevPlanDtl> costRevPlanDtlList = EntityUtil.filter(objectCostRevPlanDtl, costMap);
		return costRevPlanDtlList.get(0).getCostElementPlanMoney().add(costRevPlanDtlList.get(0).getUnitCostingMoney());
	}
	
	public void AutoSumPlanCost() throws Throwable
	{
		// Rolls up every year, but only when the project's planning profile has bottom-up planning
		// set to 1.
		PS_WBSCostRevPlan costRevPlan = PS_WBSCostRevPlan.parseDocument(getDocument());
		if(EPS_PlanningProfile.load(_context, costRevPlan.getProject().getPlanningProfileID()).getIsBottomupPlanning() == 1)
		{
			rollUpCostPlan(costRevPlan, 0);
		}
	}
	
	
	
	/**
	 * 判断wbs的孩子当中是否有可出账wbs
	 */
	public boolean hasBillingElement(Long projectID, Long wbsElementID) throws Throwable 
	{
		// For a positive wbsElementID, answers true when that element or any of its descendants is
		// a billing element. For any other ID, it checks every element of the project.
		boolean tag = false;
		List<EPS_WBSElement> wbsList = EPS_WBSElement.loader(_context).ProjectID(projectID).loadList();
		List<EPS_WBSElement> sonWbsList = new ArrayList<EPS_WBSElement>();
		if(wbsElementID > 0)
		{
			if(wbsList != null && !wbsList.isEmpty())
			{
				for(EPS_WBSElement wbsElement : wbsList)
				{
					Long wbsElementID0 = wbsElement.getOID();
					Long wbsParentID = wbsElement.getParentID();
					if(wbsElementID0.equals(wbsElementID))
					{
						sonWbsList.add(wbsElement);
					}
					else if(wbsParentID.equals(wbsElementID))
					{
						sonWbsList.add(wbsElement);
						//递归sonWbsList添加当前相同PARENTID的单据
						this.collectSubWBSElements(wbsList, wbsElementID0, sonWbsList);
					}
				}
			}
			// The element's own flag is checked first and returns at once, so the final scan only
			// decides the result through the descendants.
			EPS_WBSElement wbsElement0 = EPS_WBSElement.loader(_context).OID(wbsElementID).load();
			if(wbsElement0.getIsBillingElement() > 0)
			{
				return true;
			}
			List<EPS_WBSElement> wbsElementList0 = EPS_WBSElement.loader(_context).ParentID(wbsElementID).loadList();
		}
		else
		{
			sonWbsList = wbsList;
		}
		for(EPS_WBSElement wbsElement : sonWbsList)
		{
			EPS_WBSElement wbsElement1 = wbsElement;
			if(wbsElement1.getIsBillingElement() > 0)
			{
				tag = true;
				break;
			}
		}
		return tag;
	}
	
	
	/**
	 * 判断当前成本计划用户行是否可以维护
	 */
	public boolean checkPlanningElement(Long projectID, Long wbsElementID) throws Throwable 
	{
		// Reports the project through PS_WBSCOSTPLANFORMULA000 when it has no planning profile.
		// When the profile does not require planning elements, every row is editable; otherwise
		// the answer is true if the element or any descendant is a planning element.
		EPS_Project project = EPS_Project.load(_context, projectID);
		Long planningProfileID = project.getPlanningProfileID();
		//未定义预算配置文件则报错
		if(planningProfileID.equals(0L))
		{
			MessageFacade.throwException("PS_WBSCOSTPLANFORMULA000", new Object[] {project.getCode()});
		}
		EPS_PlanningProfile planningProfile = EPS_PlanningProfile.load(_context, planningProfileID);
		//配置文件未要求计划元素时全部可以维护
		if(planningProfile.getIsPlanningElement() == 0)
		{
			return true;
		}
		boolean tag = false;
		List<EPS_WBSElement> wbsList = EPS_WBSElement.loader(_context).ProjectID(projectID).loadList();
		List<EPS_WBSElement> sonWbsList = new ArrayList<EPS_WBSElement>();
		if(wbsElementID > 0)
		{
			// The element's own planning flag is checked before any descendants are collected.
			EPS_WBSElement wbsElement0 = EPS_WBSElement.loader(_context).OID(wbsElementID).load();
			if(wbsElement0.getIsPlanningElement() > 0)
			{
				return true;
			}
			if(wbsList != null && !wbsList.isEmpty())
			{
				for(EPS_WBSElement wbsElement : wbsList)
				{
					Long wbsElementID0 = wbsElement.getOID();
					Long wbsParentID = wbsElement.getParentID();
					if(wbsElementID0.equals(wbsElementID))
					{
						sonWbsList.add(wbsElement);
					}
					else if(wbsParentID.equals(wbsElementID))
					{
						sonWbsList.add(wbsElement);
						//递归sonWbsList添加当前相同PARENTID的单据
						this.collectSubWBSElements(wbsList, wbsElementID0, sonWbsList);
					}
				}
			}
		}
		else
		{
			sonWbsList = wbsList;
		}
		for(EPS_WBSElement wbsElement : sonWbsList)
		{
			EPS_WBSElement wbsElement1 = wbsElement;
			if(wbsElement1.getIsPlanningElement() > 0)
			{
				tag = true;
				break;
			}
		}
		return tag;
	}
	
	/**
	 * Adds every descendant of wbsElementID depth-first, each directly after its parent.
	 */
	private void collectSubWBSElements(List<EPS_WBSElement> wbsList, Long wbsElementID, List<EPS_WBSElement> sonWbsList) throws Throwable{
		if(wbsList == null || wbsList.isEmpty()) {
			return;
		}
		for(EPS_WBSElement wbsElement : wbsList){
			Long sonWbsElementID = wbsElement.getOID();
			EPS_WBSElement wbsElement1 = wbsElement;
			if(wbsElement1.getParentID().equals(wbsElementID)) {
				//直接父子节点
				sonWbsList.add(wbsElement1);
				//递归,父子级关系
				collectSubWBSElements(wbsList, sonWbsElementID, sonWbsList);
			}
		}
	}
	
	/**
	 * 返回允许执行该业务事务的WBS元素ID列表
	 */
	public String isExecute(String Type, String TransCode, Long ParamOID) throws Throwable {
		// For type PS_Project, returns the comma-joined IDs of the project's elements whose status
		// allows TransCode. For any other type, ParamOID is taken as a single element ID. An empty
		// result is reported with the transaction's name, using message 001 for a project and 002
		// for an element.
		List<Long> resultWbsElementOIDList = new ArrayList();
		if(Type.equals("PS_Project")) {
			List<EPS_WBSElement> wbsElementList = EPS_WBSElement.loader(_context).ProjectID(ParamOID).loadList();
			for(EPS_WBSElement element : wbsElementList) {
				PS_WBSElement wbsElement = PS_WBSElement.load(_context, element.getOID());
				// The status check is built on the loaded element's own document context, so it
				// reads that element's status rather than this action's document.
				StatusFormula statusF = new StatusFormula(wbsElement.document.getContext());
				boolean isTran = statusF.execActivityAllowed(TransCode, "PRN");
				if(isTran) {
					resultWbsElementOIDList.add(element.getOID());
				}
			}
			if(resultWbsElementOIDList.isEmpty()) {
				BusinessTransaction transaction = BusinessTransaction.loader(getMidContext()).Code(TransCode).load();
				//此处TCode和当前的Status不匹配
				MessageFacade.throwException("PS_WBSCOSTPLANFORMULA001", new Object[] {transaction.getName()});
			}
		}else {
			Long wbsElementOID = ParamOID;
			PS_WBSElement wbsElement = PS_WBSElement.load(_context, wbsElementOID);
			StatusFormula statusF = new StatusFormula(wbsElement.document.getContext());
			boolean isTran = statusF.execActivityAllowed(TransCode, "PRN");
			if(isTran) {
				resultWbsElementOIDList.add(wbsElement.getOID());
			}
			if(resultWbsElementOIDList.isEmpty()) {
				BusinessTransaction transaction = BusinessTransaction.loader(getMidContext()).Code(TransCode).load();
				MessageFacade.throwException("PS_WBSCOSTPLANFORMULA002", new Object[] {transaction.getName()});
			}
		}
		return StringUtils.join(resultWbsElementOIDList, ",");
	}
	
	
	// 判断单据可否输入
	public boolean isCanInput(Long wbsElementID, String planType) throws Throwable {
		// The row is editable only when the element's status allows the plan type as an activity.
		// For KSTP, the element's planning flag must also be 1 when the profile requires planning
		// elements. For any other plan type, the element's billing flag must be 1.
		PS_WBSElement wbsElement = PS_WBSElement.load(_context, wbsElementID);
		StatusFormula statusF = new StatusFormula(wbsElement.document.getContext());
		boolean isTran = statusF.execActivityAllowed(planType, "PRN");

		if (isTran) {
			if (planType.equals("KSTP")) {
				if (EPS_PlanningProfile.load(_context, wbsElement.getProject().getPlanningProfileID()).getIsPlanningElement() == 1) {
					if (wbsElement.getIsPlanningElement() == 1)
						return true;
					else
						return false;
				} else
					return true;
			} else {
				if (wbsElement.getIsBillingElement() == 1) {
					return true;
				} else
					return false;
			}
		} else
			return false;
	}
	
	/**
	 * Deletes the target plan's rows for the target year, of every version on that plan, and then
	 * appends one copy of each source row before saving the plan.
	 */
	public void copyDtl(PS_WBSCostRevPlan costRevPlan0, List<ECO_ObjectCostRevPlanDtl> dtlList, int tarFiscalYear, Long tarVerID) throws Throwable
	{
		//先对已有数据进行删除
		List<ECO_ObjectCostRevPlanDtl> dtlList0 = costRevPlan0.eco_objectCostRevPlanDtls("FiscalYear", tarFiscalYear);
		if(dtlList0 != null && dtlList0.size() > 0)
		{
			for(ECO_ObjectCostRevPlanDtl dtl0 : dtlList0)
			{
				costRevPlan0.deleteECO_ObjectCostRevPlanDtl(dtl0);
			}
		}
		//按来源明细创建新明细
		Collections.reverse(dtlList);
		for(ECO_ObjectCostRevPlanDtl dtl : dtlList)
		{
			ECO_ObjectCostRevPlanDtl dtl0 = costRevPlan0.newECO_ObjectCostRevPlanDtl();
			dtl0.setWBSElementID(dtl.getWBSElementID());
			dtl0.setBusinessTransactionID(costRevPlan0.getBusinessTransactionID());
			dtl0.setPlanType(costRevPlan0.getPlanType());
			dtl0.setTreeRowIndex(dtl.getTreeRowIndex());
			dtl0.setParentTreeRowIndex(dtl.getParentTreeRowIndex());
			dtl0.setWBSTLeft(dtl.getWBSTLeft());
			dtl0.setWBSTRight(dtl.getWBSTRight());
			dtl0.setWBSParentID(dtl.getWBSParentID());
			dtl0.setTreeLevel(dtl.getTreeLevel());
			dtl0.setTransactionCurrencyID(dtl.getTransactionCurrencyID());
			dtl0.setControllingAreaID(dtl.getControllingAreaID());
			dtl0.setFiscalYear(tarFiscalYear);
			dtl0.setVersionID(tarVerID);
			// Only cost income is copied among the amounts; planned totals and other amounts on
			// the new rows are left unset.
			dtl0.setCostIncomePlanMoney(dtl.getCostIncomePlanMoney());//复制金额
		}
		save(costRevPlan0);
	}
	
}
