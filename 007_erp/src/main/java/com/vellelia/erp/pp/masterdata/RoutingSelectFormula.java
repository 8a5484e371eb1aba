/*
 * Selects production routings for a plant and material whose attribution rows cover the demand
 * quantity within their lot size range and whose validity window contains the given date. Usage,
 * status and list type come either from the caller or from each row of a routing priority set,
 * tried in that set's order. Where the methods check enablement, they load each row's parent
 * EPP_Routing header by SOID and keep the row only if its Enable value is 1. The eight-argument
 * lookup builds a parameterized SQL query and falls back to the priority-set lookup. Every method
 * reads through the context given to the constructor, and the class keeps no state of its own.
 */
package com.vellelia.erp.pp.masterdata;

import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_RoutingEngineChange;
import com.vellelia.erp.billentity.EPP_RoutingPrioritySetDtl;
import com.vellelia.erp.billentity.EPP_Routing_AttributionDtl;
import com.vellelia.erp.billentity.PP_RoutingPrioritySet;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoutingSelectFormula extends EntityContextAction {

	public RoutingSelectFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 说明: 收集已生效复杂工艺路线
	 *  函数说明 ：选择有效的工艺路线列表选项  PlantID：工厂 materialID2：物料 demandQuantity:需求数量 predicateDate:要素日期 
	 * 	description : select enabled routing list item
	 * @param PlantID 工厂
	 * @param demandQuantity 需求数量
	 * @param predicateDate 要素日期
	 * @param materialID2 物料
	 * @param routingListType 工艺路线分组标识
	 * @param routingUsageID 工艺路线用途
	 * @param routingStatusID 工艺路线状态
	 * @return 已启用的工艺路线列表，无匹配时返回 null
	 * @throws Throwable
	 */
	public List<EPP_Routing_AttributionDtl> getRoutingID(Long PlantID,BigDecimal demandQuantity, Long predicateDate, Long materialID2, String routingListType, Long routingUsageID, Long routingStatusID) throws Throwable {
		List<EPP_Routing_AttributionDtl> routingList = null;
		
		// Both bounds are inclusive: with LotSizeFrom 10 and LotSizeTo 100, demands of 10 and 100
		// match but 101 does not; the same holds for the date window. Ordering by GroupCounter
		// puts lower counters first.
		routingList = EPP_Routing_AttributionDtl.loader(this._context)
				.PlantID(PlantID)
				.MaterialID(materialID2)
				.RoutingListType(routingListType)
				.RoutingUsageID(routingUsageID)
				.RoutingStatusID(routingStatusID)
				.LotSizeFrom("<=", demandQuantity)
				.LotSizeTo(">=", demandQuantity)
				.ValidStartDate("<=", predicateDate)
				.ValidEndDate(">=", predicateDate)	
				.orderBy("GroupCounter")		
				.loadList();
		
		// A null or empty query result returns null, while rows that are all disabled give an
		// empty list, so callers must handle both.
		if(routingList != null && routingList.size() > 0){
			List <EPP_Routing_AttributionDtl> rList = new ArrayList<EPP_Routing_AttributionDtl>();
			for(EPP_Routing_AttributionDtl r: routingList){
				// Each candidate costs one header load, and only an Enable value of exactly 1
				// keeps the row.
				if(EPP_Routing.load(this._context, r.getSOID()).getEnable() == 1){
					rList.add(r);
				}
			}
			return rList;
		}
		return null;
	}
	
	/**
	 * 按优先级集的顺序取第一条匹配的工艺路线，无匹配时返回 0。
	 */
	public Long getRoutingID(Long PlantID,BigDecimal demandQuantity, Long predicateDate, Long materialID2,Long routingPrioritySetID) throws Throwable{
		// Stays 0 when no priority row produces a result list.
		Long routingID = 0L;
		
		PP_RoutingPrioritySet prioritySet = PP_RoutingPrioritySet.load(this._context, routingPrioritySetID);
		List<EPP_RoutingPrioritySetDtl> setDtlList = prioritySet.epp_routingPrioritySetDtls();
		// Priority rows are tried in list order, and the first row whose query returns a list
		// decides the result.
		for(EPP_RoutingPrioritySetDtl setDtl : setDtlList){
			Long usageID = setDtl.getRoutingUsageID();
			Long statusID = setDtl.getRoutingStatusID();
			String ListType = setDtl.getListType();
			
			List<EPP_Routing_AttributionDtl>  routingList = null;		
			routingList = EPP_Routing_AttributionDtl.loader(this._context)
					.PlantID(PlantID)
					.MaterialID(materialID2)
					.RoutingListType(ListType)
					.RoutingUsageID(usageID)
					.RoutingStatusID(statusID)
					.LotSizeFrom("<=", demandQuantity)
					.LotSizeTo(">=", demandQuantity)
					.ValidStartDate("<=", predicateDate)
					.ValidEndDate(">=", predicateDate)	
					.orderBy("GroupCounter")		
					.loadList();
			
			if(routingList==null){
				continue;
			}else{
				// Takes the routing header ID of the lowest GroupCounter row; this path does not
				// check the Enable flag.
				routingID = routingList.get(0).getSOID();
				break;
			}	
		}
		
		return routingID;
	}
	
	/**
	 * 获取组中有效工艺路线【正常的和备用工艺路线】
	 * @param plantID
	 * @param materialID
	 * @param demandQuantity
	 * @param predicateDate
	 * @param prioritySetID
	 * @param flagAlternate 大于等于 6 时只取正常工艺路线
	 * @return
	 * @throws Throwable
	 */
	public List<List<EPP_Routing_AttributionDtl>>  selectAllRouting(Long plantID, Long materialID, BigDecimal demandQuantity, Long predicateDate, Long prioritySetID, int flagAlternate) throws Throwable {
		PP_RoutingPrioritySet prioritySet = PP_RoutingPrioritySet.load(this._context, prioritySetID);
		boolean flagNormal = false;
		// A value of 6 or more restricts the search to list type N; for example, 5 allows both N
		// and S.
		if(flagAlternate >= 6) {
			flagNormal = true;
		}
		
		List<EPP_Routing_AttributionDtl> routingList;
		List<EPP_RoutingPrioritySetDtl> setDtlList = prioritySet.epp_routingPrioritySetDtls();
		List<List<EPP_Routing_AttributionDtl>> rList = new ArrayList<List<EPP_Routing_AttributionDtl>>();
		for(EPP_RoutingPrioritySetDtl setDtl : setDtlList){
			Long usageID = setDtl.getRoutingUsageID();
			Long statusID = setDtl.getRoutingStatusID();
			String listType = setDtl.getListType();
			// Only list types N and S, compared case-insensitively, are searched; when flagNormal
			// is set, S rows are skipped as well.
			if(!(listType.equalsIgnoreCase("N") || listType.equalsIgnoreCase("S")) || (flagNormal && !listType.equalsIgnoreCase("N"))) {
				continue;
			}
			
			routingList = EPP_Routing_AttributionDtl.loader(this._context).PlantID(plantID).MaterialID(materialID).RoutingListType(listType)
					.RoutingUsageID(usageID).RoutingStatusID(statusID).LotSizeFrom("<=", demandQuantity).LotSizeTo(">=", demandQuantity)
					.ValidStartDate("<=", predicateDate).ValidEndDate(">=", predicateDate).orderBy("GroupCounter").loadList();	
			if(routingList == null || routingList.size() == 0){
				continue;
			}
			
			// Each priority row gets its own group, so the result keeps priority-set order with
			// one inner list per productive row.
			List <EPP_Routing_AttributionDtl> rListGroup = new ArrayList<EPP_Routing_AttributionDtl>();
			for(EPP_Routing_AttributionDtl r: routingList){
				if(EPP_Routing.load(this._context, r.getSOID()).getEnable() == 1){
					rListGroup.add(r);
				}
			}
			// Dropping empty groups means a priority row whose routings are all disabled leaves no
			// trace in the result.
			if(rListGroup != null && rListGroup.size() != 0) {
				rList.add(rListGroup);
			}																					
		}
		
		return rList;
	}
	
	/**
	 * 说明:规则分组中的所有相关联的工艺路线
	 * @param plantID
	 * @param marterialID 工艺路线组
	 * @param typeListFilter 工艺路线组标识
	 * @param prioritySetID
	 * @param demandQuantity
	 * @param predicateDate
	 * @throws Throwable
	 */
	public List<EPP_Routing> selectAllRoutingInRefRoutingSet(Long plantID, String marterialID, String typeListFilter, Long prioritySetID, BigDecimal demandQuantity, Long predicateDate) throws Throwable {

		// 工艺路线优先级集下的
		List<EPP_RoutingPrioritySetDtl> setDtlList = EPP_RoutingPrioritySetDtl.loader(this._context).SOID(prioritySetID).loadListNotNull();
		List <EPP_Routing> rList = new ArrayList<EPP_Routing>();
		for(EPP_RoutingPrioritySetDtl setDtl : setDtlList){
			Long usageID = setDtl.getRoutingUsageID();
			Long statusID = setDtl.getRoutingStatusID();
			String ListType = setDtl.getListType();
			// Only priority rows whose list type equals typeListFilter, ignoring case, supply
			// usage and status here; the others are never queried.
			if(ListType.equalsIgnoreCase(typeListFilter)){
				// 查询正常工艺路线分组中工艺路线的父工艺路线变更
				List<EPP_Routing> routingList = EPP_Routing.loader(_context).PlantID(plantID)
																			.RoutingGroup(marterialID)
																			.RoutingListType(ListType)
																			.loadList();
				if(routingList==null)
				    continue;
			
				for(EPP_Routing routing:routingList){
					// A routing qualifies only if its change table, keyed by the routing OID, has
					// a row matching usage, status, quantity and date. Several matching priority
					// rows with the same list type would add the same routing more than once.
					EPP_RoutingEngineChange routingChange =EPP_RoutingEngineChange.loader(_context).SOID(routing.getOID())
														    .RoutingUsageID(usageID)
													        .RoutingStatusID(statusID)
													        .LotSizeFrom("<=", demandQuantity)
													        .LotSizeTo(">=", demandQuantity)
													        .ValidStartDate("<=", predicateDate)
													        .ValidEndDate(">=", predicateDate)
													        .load();
				if(routingChange!=null)
				    rList.add(routing);
				}
			}
		}
		return rList;
	}
	
	/**
	 * 根据工厂，物料等条件获取工艺路线ID。
	 * @param PlantID 工厂ID。
	 * @param demandQuantity 订单数量。
	 * @param predicateDate 订单日期。
	 * @param materialID2 物料ID。
	 * @param marterialID 工艺路线组。
	 * @param typeListFilter 工艺路线组标识。
	 * @param groupCounter 工艺路线组计数器。
	 * @param routingPrioritySetID 优先级集。
	 * @throws Throwable
	 */
	public Long getRoutingID(Long PlantID, BigDecimal demandQuantity, Long predicateDate, Long materialID2, String marterialID, String typeListFilter, int groupCounter, Long routingPrioritySetID) throws Throwable{
		// Records whether any optional filter was added; without one, the direct query result is
		// not trusted.
		boolean flag=false;
		//1.先根据配置执行
		Long routingID=0L;
		SqlString sql = new SqlString();		
		
		// All values go in through appendPara as parameters rather than being spliced into the SQL
		// text.
		sql.append("select * from EPP_Routing_AttributionDtl where PlantID=").appendPara(PlantID).append(" and MaterialID=").appendPara(materialID2).append(" and LotSizeFrom<=").appendPara(demandQuantity).append(" and LotSizeTo>=").appendPara(demandQuantity)
		   .append(" and ValidStartDate<=").appendPara(predicateDate)
		   .append(" and ValidEndDate>=").appendPara(predicateDate);
		if(!StringUtil.isBlankOrNull(typeListFilter)){
			flag=true;
			sql.append(" and RoutingListType=").appendPara(typeListFilter);
		}
		
		if(!StringUtil.isBlankOrNull(marterialID)){
			flag=true;
			sql.append(" and RoutingGroup=").appendPara(marterialID);
		}
		
		// A groupCounter of 0 or less adds no counter condition.
		if(groupCounter>0){
			flag=true;
			sql.append(" and GroupCounter=").appendPara(groupCounter);
		}				
		
		sql.append(" order by GroupCounter");
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		// With a blank list type, a blank routing group and a counter of 0, even a matching row is
		// ignored and the priority set decides.
		if(dataTable!=null&&dataTable.size()>0&&flag){
			// Takes the SOID of the first row, which has the lowest GroupCounter because of the
			// ordering.
			routingID=dataTable.getLong(0, "SOID");
		}else {
			// 未指定条件或无匹配时按优先级集查找
			routingID= this.getRoutingID( PlantID, demandQuantity, predicateDate, materialID2,routingPrioritySetID);
		}
			
		// Returns 0 only when the fallback also finds nothing.
		return routingID;
	}
}
