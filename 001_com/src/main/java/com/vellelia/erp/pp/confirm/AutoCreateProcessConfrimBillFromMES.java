/*
 * Supports creating process confirmation bills from MES data held in a query document with two
 * grids. The main routine walks the selected header-grid rows. For each row that has no source
 * route step, it asks ProcessConfirmByMES to add an MES routing to the production order. The
 * helpers read production order routing rows and return zero or empty defaults for non-positive
 * IDs or a null list; one of them computes the quantity still open. A separate check pairs
 * selected header rows with material rows by a lot and step key and rejects backflush materials
 * that have no storage location.
 */
package com.vellelia.erp.pp.confirm;

import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.PP_QueryProcessConfirmByMES;
import com.vellelia.erp.billentity.Table0_PP_QueryProcessConfirm;
import com.vellelia.erp.billentity.Table1_PP_QueryProcessConfirm;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoCreateProcessConfrimBillFromMES extends EntityContextAction {

	public AutoCreateProcessConfrimBillFromMES(RichDocumentContext context) {
		super(context);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void processConfirmByMES() throws Throwable {
		PP_QueryProcessConfirmByMES queryProcessConfirmByMES = PP_QueryProcessConfirmByMES.parseEntity(this._context);
		RichDocument richDocument = this.getDocument();
		// 使用ID查找表名
		String tableKey = IDLookup.getIDLookup(richDocument.getMetaForm()).getTableNameByFieldKey("R_SourceRouteStepID");
		richDocument.getDataTable(tableKey);
		richDocument.getOIDs(tableKey);
		//从单据的第一行框循环到最后一行
		for(Table0_PP_QueryProcessConfirm detail : queryProcessConfirmByMES.table0_pP_QueryProcessConfirms()) {
			//根据是否勾选筛选需要创建报工单的行
			boolean checkFlag = TypeConvertor.toBoolean(detail.getSelect_NODB());
			// Unselected rows are skipped, so only ticked rows get an MES routing added.
			if(!checkFlag) continue;
			//单据OID
			Long soid = queryProcessConfirmByMES.getOID();
			//第一个框OID
			Long detailOID = detail.getOID();
			//单据上MES的工序（委外）批次ID
			Long R_LotID = detail.getMES_R_LotID();
			//MES工序（委外）订单对应的工序ID
			Long R_SourceRouteStepID = detail.getMES_R_SOURCEROUTESTEPID();
			//在生产订单中新增MES工序
			if(R_SourceRouteStepID <= 0) {
				//查看是查看MES工序对应的生产订单是否存在
				Long MESProductionOrderID = detail.getMES_ProductionOrderID();
				//工作中心
				Long workcenter = detail.getMES_R_WORKCENTERID();
				//在生产订单中新增MES工序
				ProcessConfirmByMES p = new ProcessConfirmByMES(this.getMidContext());
				// A new ProcessConfirmByMES is built for each qualifying row, on the middle-tier
				// context.
				p.productionOrderAddMESRouting(MESProductionOrderID,workcenter);
			}
		}
		
	}
	
	private Object placeholderLookup(Long OID,Long routingOID) throws Throwable {
		return null;
	}

	public Long getRoutingID(Long productionOrderID) throws Throwable {
		Long routingID = null;
		// Loads the order's routings flagged as MES routings and takes the first one. A null list
		// yields 0.
		List<EPP_ProductionOrder_Routing> rout_list = EPP_ProductionOrder_Routing.loader(_context).SOID(productionOrderID).IsMESRouting(1).loadList();
		if(rout_list == null) {
			return 0L;		
		}
		routingID =  rout_list.get(0).getOID();
		return routingID;
	}

	public String getProcessNO(Long productionOrderID,Long routingID) throws Throwable {
		EPP_ProductionOrder_Routing routing = null;
		String processNO = "";
		// A non-positive routing ID falls back to the order's first MES routing, as getRoutingID
		// does. Otherwise the routing is loaded directly by its OID.
		if(routingID <= 0L) {
			List<EPP_ProductionOrder_Routing> rout_list = EPP_ProductionOrder_Routing.loader(_context).SOID(productionOrderID).IsMESRouting(1).loadList();
			if(rout_list == null) {
				return processNO;		
			}
			routing = rout_list.get(0);
		}else {
			routing = EPP_ProductionOrder_Routing.load(_context, routingID);
		}
		processNO = routing.getProcessNo();
		return processNO;
	}
	
	public Long getControlCodeID(Long routingOID) throws Throwable {
		if(routingOID <= 0L) {
			return 0L;
		}
		return EPP_ProductionOrder_Routing.load(_context, routingOID).getControlCodeID();
	}
	
	public BigDecimal getNeedConfirmQuantity(Long routingOID) throws Throwable {
		if(routingOID <= 0L) {
			return BigDecimal.ZERO;
		}
		EPP_ProductionOrder_Routing routing = EPP_ProductionOrder_Routing.load(_context, routingOID);
		//可报工数量=主项工序计划数量-已报工数量-已报废数量
		BigDecimal needConfirQty = routing.getDemandConfirmQuantity().subtract(routing.getConfirmQuantity()).subtract(routing.getConfirmScrapeQuantity());
		return needConfirQty;
	}
	
	/**
	 * 判断第二个框里面属于已勾选工序的反冲物料是否录入了存储地点
	 * @throws Throwable
	 */
	public void checkMaterialStorageLocationID() throws Throwable {
		PP_QueryProcessConfirmByMES queryProcessConfirmByMES = PP_QueryProcessConfirmByMES.parseEntity(this._context);
		Map<String,String> hasRecoupping = new HashMap<String,String>();
		String key = "";
		for(Table0_PP_QueryProcessConfirm obj : queryProcessConfirmByMES.table0_pP_QueryProcessConfirms()) {
			//根据是否勾选筛选需要创建报工单的行
			boolean checkFlag = TypeConvertor.toBoolean(obj.getSelect_NODB());
			if(!checkFlag) continue;
			Long MESLotID = obj.getMES_R_LotID();
			// Keys join lot and step as text: lot 12 with step 7 gives "12_7", and step 0 gives
			// "12_0". The map serves as a set of the selected lot-step pairs.
			if(obj.getMES_R_SOURCEROUTESTEPID() == 0L) {
				key = MESLotID + "_" + "0";
			}else {
				key = MESLotID + "_" + obj.getMES_R_SOURCEROUTESTEPID();
			}
			
			if(!hasRecoupping.containsKey(key)) {
				hasRecoupping.put(key, key);
			}
		}
		
		for(Table1_PP_QueryProcessConfirm obj : queryProcessConfirmByMES.table1_pP_QueryProcessConfirms()) {
			Long RMLotID = obj.getMES_RM_LotID();
			Long MESRoutingID = obj.getMES_RM_SourceDtlID();
			// Material rows build the same key from their lot and source detail ID, so only
			// materials belonging to a selected step are checked.
			if(MESRoutingID == 0L) {
				key = RMLotID + "_" + "0";
			}else {
				key = RMLotID + "_" + obj.getMES_RM_SourceDtlID();
			}
			if(hasRecoupping.containsKey(key)) {
				// The first matching material with storage location 0 stops the whole check with
				// an exception that names its route step.
				if(obj.getStorageLocationID() == 0L) {
					throw new Exception("所选择的确认工序" + obj.getMES_RM_RouteStep() + "反冲物料未选择存储地点,请检查！");
				}
			}
		}
	}
	
}
