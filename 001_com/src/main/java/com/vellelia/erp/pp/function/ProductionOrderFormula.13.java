package com.vellelia.erp.pp.function;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EPP_PickingApplyDetail;
import com.vellelia.erp.billentity.EPP_ProductConfirm_ParasSet;
import com.vellelia.erp.billentity.EPP_ProductOrderType;
import com.vellelia.erp.billentity.EPP_ProductOrderType_Paras;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_ProductionVersion;
import com.vellelia.erp.billentity.EPP_ReturnApplyDetail;
import com.vellelia.erp.billentity.EPP_RoutingDefaultValueSet;
import com.vellelia.erp.billentity.PP_PickingApply;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ReturnApply;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  录入生产订单公式类
 */

public class ProductionOrderFormula extends EntityContextAction {

	/**
	 * 检查生产进度协商确认参数设置
	 * @param PlantID
	 * @param ProductOrderTypeID
	 * @param oid
	 * @throws Throwable
	 */
	public void checkProductionProcess4ParasSet(Long PlantID, Long ProductOrderTypeID,Long oid) throws Throwable{
		// The record's own OID is excluded, so saving it again is not reported as a duplicate. Any
		// other row for the same plant and order type is rejected.
		List<EPP_ProductConfirm_ParasSet> listEPP_ProductConfirm_ParasSet = EPP_ProductConfirm_ParasSet.loader(_context)
				.PlantID(PlantID).ProductOrderTypeID(ProductOrderTypeID).OID("<>", oid).loadList();
		if(listEPP_ProductConfirm_ParasSet != null && listEPP_ProductConfirm_ParasSet.size() != 0){
			BK_Plant PP_Plant = BK_Plant.load(_context, PlantID);
			EPP_ProductOrderType productOrderType = EPP_ProductOrderType.load(_context, ProductOrderTypeID);
			String error = "生产订单类型 "+productOrderType.getCode()+" "+productOrderType.getName()
			              +" 在工厂为 "+PP_Plant.getCode()+" "+PP_Plant.getName()+" 下已经设置，不可以重复设置";
			throw new Exception(error);
		}
	}
	
	/**
	 * 从生产订单类型参数中读取字段值
	 * @param key
	 * @param Plant
	 * @param ProductionOrderType
	 * @throws Throwable 
	 */

	@FunctionSetValue
	public Object getFieldValueFromProductionOrderTypeParas(String key, Long Plant, Long ProductionOrderType) throws Throwable {
		// A null is returned when either ID is not positive or no parameter row exists for the
		// pair.
		if (Plant > 0 && ProductionOrderType > 0) {
			EPP_ProductOrderType_Paras productOrderTypeParas = EPP_ProductOrderType_Paras.loader(_context)
					.PlantID(Plant).ProductOrderTypeID(ProductionOrderType).load();
			if (productOrderTypeParas == null) {
				return null;
			}
			// The raw column value named by key is returned from the parameter row.
			return productOrderTypeParas.rst.getObject(productOrderTypeParas.getBookMark(), key);
		}

		return null;
	}
	
	/** 
	 * 检查默认工艺路线选择设置
	 * @param PlantID
	 * @param ProductOrderTypeID
	 * @param oid
	 * @throws Throwable 
	 */
	public void checkProductOrderType4RoutingDefaultValue(Long PlantID, Long ProductOrderTypeID,Long oid) throws Throwable{
		// The record's own OID is excluded, so only a second setting for the same plant and order
		// type is rejected.
		List<EPP_RoutingDefaultValueSet> listEPP_RoutingDefaultValueSet = EPP_RoutingDefaultValueSet.loader(_context).PlantID(PlantID)
         			.ProductOrderTypeID(ProductOrderTypeID).OID("<>", oid).loadList();
		if(listEPP_RoutingDefaultValueSet !=null && listEPP_RoutingDefaultValueSet.size() != 0){
			BK_Plant PP_Plant = BK_Plant.load(_context, PlantID);
			EPP_ProductOrderType productOrderType = EPP_ProductOrderType.load(_context, ProductOrderTypeID);
			String error = "生产订单类型 "+productOrderType.getCode()+" "+productOrderType.getName()
			              +" 在工厂为 "+PP_Plant.getCode()+" "+PP_Plant.getName()+" 下已经设置，不可以重复设置";
			throw new Exception(error);
		}
	}
	
	//生产订单 维护计划订单字段值
	@FunctionSetValue
	public void coProductionOrderModifyPlanorder(String para) throws Throwable{
		String test = para; 
		// para is a comma-separated list of plan order OIDs. Each order gets its change quantities
		// copied from scrap and total quantity, and is marked closed and fixed.
		String[] str= test.split(",");  
        List<String> num=new ArrayList<String>(Arrays.asList(str));
        for(int i=0;i<num.size();i++){
        	Long id = TypeConvertor.toLong(num.get(i));
        	PP_PlanOrder planOrder = PP_PlanOrder.load(_context, id);
        	planOrder.setChangeScrapeQuantity(planOrder.getScrapQuantity());
        	planOrder.setChangeQuantity(planOrder.getTotalQuantity());
        	planOrder.setIsClose(1);
        	planOrder.setIsFixed(1);
        }
	}
	
	//设置生产订单清单对应行的已申请数量
	public void SetPickingApplyQuantity() throws Throwable{
		PP_PickingApply doc = PP_PickingApply.parseDocument(this.getDocument());
		List<EPP_PickingApplyDetail> dtls = doc.epp_pickingApplyDetails();
		for (EPP_PickingApplyDetail dtl : dtls){
			BigDecimal pickingApplyQuantity = BigDecimal.ZERO,quantity,pushQuantity;
			// Details without a source BOM row (srcOID 0 or less) are skipped and leave no BOM row
			// changed.
			if (dtl.getSrcOID().compareTo(0L) <= 0)
				continue;
			
			EPP_ProductionOrder_BOM bom = EPP_ProductionOrder_BOM.load(_context, dtl.getSrcOID());
				
			// This sums every picking detail that points at the same BOM row, not just this
			// document's rows. With no rows the sum is null and the quantity stays zero.
			SqlString sql = new SqlString()
				.append("select sum(Quantity) as Quantity,sum(PushQuantity) as PushQuantity from EPP_PickingApplyDetail")
				.append(" where srcoid = ")
				.appendPara(dtl.getSrcOID());
				
			DataTable dtlTable = this.getMidContext().getResultSet(sql);
				
			if (dtlTable.getNumeric("Quantity") != null){
				quantity = dtlTable.getNumeric("Quantity");
				pushQuantity = dtlTable.getNumeric("PushQuantity");
				pickingApplyQuantity = quantity.subtract(pushQuantity);
					
				// The applied quantity is clamped at zero. For example, Quantity 5 and
				// PushQuantity 8 give -3, which is stored as 0.
				if (pickingApplyQuantity.compareTo(BigDecimal.ZERO) < 0)
					pickingApplyQuantity = BigDecimal.ZERO;
			}
			
			bom.setPickingApplyQuantity(pickingApplyQuantity);
			this.save(bom, "PP_ProductionOrder");
		}
	}
	
	//设置生产订单清单对应行的已申请退料数量
	public void SetReturnApplyQuantity() throws Throwable{
		PP_ReturnApply doc = PP_ReturnApply.parseDocument(this.getDocument());
		List<EPP_ReturnApplyDetail> dtls = doc.epp_returnApplyDetails();
		for (EPP_ReturnApplyDetail dtl : dtls){
			BigDecimal returnApplyQuantity = BigDecimal.ZERO, quantity, pushQuantity;
			// Details without a source BOM row are skipped.
			if (dtl.getSrcOID().compareTo(0L) <= 0)
				continue;
			
			EPP_ProductionOrder_BOM bom = EPP_ProductionOrder_BOM.load(_context, dtl.getSrcOID());
				
			// This sums every return detail that points at the same BOM row. With no rows the sum
			// is null and the quantity stays zero.
			SqlString sql = new SqlString()
				.append("select sum(Quantity) as Quantity,sum(PushQuantity) as PushQuantity from EPP_ReturnApplyDetail")
				.append(" where srcoid = ")
				.appendPara(dtl.getSrcOID());
				
			DataTable dtlTable = this.getMidContext().getResultSet(sql);
			
			if (dtlTable.getNumeric("Quantity") != null){
				quantity = dtlTable.getNumeric("Quantity");
				pushQuantity = dtlTable.getNumeric("PushQuantity");
				returnApplyQuantity = quantity.add(pushQuantity);
					
				// A negative total is stored as 0.
				if (returnApplyQuantity.compareTo(BigDecimal.ZERO) < 0)
					returnApplyQuantity = BigDecimal.ZERO;
			}
			
			bom.setReturnApplyQuantity(returnApplyQuantity);
			this.save(bom, "PP_ProductionOrder");
		}
	}
	
	@FunctionSetValue
	public String generaMethodActive(String str) throws Throwable {
		int i = 0;
		RichDocument MRP_doc = null;
		// str is a comma-separated list of BOM row OIDs on the current order.
		String[] oids = str.split(",");
			MRP_doc = this.getDocument();
			PP_ProductionOrder ProductOrder = PP_ProductionOrder.parseDocument(MRP_doc);
			for(int j = 0; j < oids.length; j++){		
				EPP_ProductionOrder_BOM ProductionOrder_BOM = ProductOrder.epp_productionOrder_BOM(TypeConvertor.toLong(oids[j]));
				 // Only rows that actually change are counted. For example, "5,6,7" with row 6
				 // already at 3 returns "2条已改变".
				 if (ProductionOrder_BOM.getGeneratorMethod() != 3){
					 ProductionOrder_BOM.setGeneratorMethod(3);
					 i++;
				    }
			}
		return i+"条已改变";
	} 
	
	public int checkIsActivate(Long Plant) throws Throwable{
		int IsActivateDemandPlan = 0;
		BK_Plant PP_Plant = BK_Plant.load(this._context, Plant);
		IsActivateDemandPlan = PP_Plant.getIsActivateDemandPlan();
		return IsActivateDemandPlan;
	}
	
	//获取未下达工序的过滤条件
	public String getAlreadyIssued(Long Oid) throws Throwable{
		StringBuffer processNoStr = new StringBuffer();
		String str = "";
		List<EPP_ProductionOrder_Routing> EPP_ProductionOrder_Routingslist=EPP_ProductionOrder_Routing.loader(_context).SOID(Oid).loadList();
		// Only the last routing row decides whether there is no filter at all. When it is REL, an
		// empty string is returned.
		String status= EPP_ProductionOrder_Routingslist.get(EPP_ProductionOrder_Routingslist.size()-1).getSystemStatusText();
		if(status.contains("REL")){
			return str;
		}
		processNoStr.append(" and ProcessNo not in(") ;
		for(EPP_ProductionOrder_Routing row : EPP_ProductionOrder_Routingslist){
			String status1= row.getSystemStatusText();
			if(status1.contains("REL")){
				continue;
			}
			processNoStr.append("'"+row.getProcessNo()+"',") ;
		}
		// The trailing comma is dropped here. Because the last routing row is not REL, at least
		// one process number was appended, so the list is never empty.
		return processNoStr.substring(0, processNoStr.length()-1)+")";
	}
	
	//读取物料主数据
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void readMasterData() throws Throwable{
		RichDocument currentDoc = this.getDocument();
		Integer NewRoute = TypeConvertor.toInteger(currentDoc.getHeadFieldValue("NewRoute"));
		Integer NewBOM = TypeConvertor.toInteger(currentDoc.getHeadFieldValue("NewBOM"));
		// At least one of routing or BOM must be chosen. currentDoc holds the choice, and the
		// parent document at 234 receives the values.
		if(NewRoute == 0 && NewBOM == 0){
			throw new Exception("没有输入标准的选择"); 
		}
		
		RichDocument doc = this.getMidContext().getParentDocument();
		//读取生产版本
		Long productionVersionId = TypeConvertor.toLong(currentDoc.getHeadFieldValue("ProductionVersionID"));
		// A positive version ID takes the routing and BOM from that version. Otherwise they are
		// looked up from material, plant and date.
		if(productionVersionId > 0){
			readMasterDataFromVersion(productionVersionId, NewRoute, NewBOM, currentDoc, doc);
		}else{//无生产版本
			readMasterDataWithoutVersion(NewRoute, NewBOM, currentDoc, doc);
		}
	}
	
	public void changeStatus4readMasterData() throws Throwable{
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());
		List<EPP_ProductionOrder_BOM> ppProductionOrderBillVC = productionOrder.epp_productionOrder_BOMs();
		// 获取系统状态
		int isStatusSelect = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0).getIsStatusSelect();
		for (EPP_ProductionOrder_BOM ppProductionOrderBVC : ppProductionOrderBillVC) {
			ppProductionOrderBVC.setIsAllowMove(0);
			// CRTD
			if (isStatusSelect == 0) {
				ppProductionOrderBVC.setGeneratorMethod(3);
			}
		}
//		5.根据 CRTD 系统状态，更新
//		系统状态 CRTD 为已选
//		系统状态 PREL 为未选
//		系统状态 REL 为未选
		productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0).setIsStatusSelect(1);
		productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PREL").get(0).setIsStatusSelect(0);
		productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0).setIsStatusSelect(0);
//		6.表体状态更新
//		表体制造订单工艺路线表体的系统状态更新为 CRTD
		
		//表头 状态文本 更新
		productionOrder.setOrderStatusText(ProductionOrderStatus(productionOrder));
		
		List<EPP_ProductionOrder_Routing> ppProductionOrder_RoutingVC = productionOrder.epp_productionOrder_Routings();
		for (EPP_ProductionOrder_Routing ppProductionOrder_RoutingV : ppProductionOrder_RoutingVC) {
			ppProductionOrder_RoutingV.setSystemStatusText("CRTD");
		}
		
			
		List<EPP_ProductionOrder_RoutStatus> ppProductionOrder_RoutStatusVC = productionOrder.epp_productionOrder_RoutStatuss("ProcessSystemStatusCode", "CRTD");
		for (EPP_ProductionOrder_RoutStatus ppProductionOrder_RoutStatusV : ppProductionOrder_RoutStatusVC) {
			ppProductionOrder_RoutStatusV.setIsProcessStatusSelect(1);
		}
		

		List<EPP_ProductionOrder_RoutStatus> ppProductionOrder_RoutStatusVC2 = productionOrder.epp_productionOrder_RoutStatuss();
		List<EPP_ProductionOrder_RoutStatus> ppProductionOrder_RoutStatusVC3 = EntityUtil.filter(ppProductionOrder_RoutStatusVC2,
				EntityUtil.toMap("ProcessSystemStatusCode", "REL","ProcessSystemStatusCode", "PREL"));//过滤并获取实体对象
		for (EPP_ProductionOrder_RoutStatus ppProductionOrder_RoutStatusV2 : ppProductionOrder_RoutStatusVC3) {
			ppProductionOrder_RoutStatusV2.setIsProcessStatusSelect(0);
		}
	}

	/**
	 * 无生产版本时读取物料清单和工艺路线
	 * 
	 * @param NewRoute
	 * @param NewBOM
	 * @param currentDoc
	 * @param doc
	 * @throws Throwable 
	 */
	private void readMasterDataWithoutVersion(Integer NewRoute, Integer NewBOM, RichDocument currentDoc,
			RichDocument doc) throws Throwable {
		Long newMaterialID = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
		Long newPlant = TypeConvertor.toLong(doc.getHeadFieldValue("ProductPlantID"));
		if (NewBOM > 0) {
			// The BOM explosion date is written to the parent first, because line 306 reads it
			// back from the parent as the date for the BOM lookup.
			doc.setValueNoChanged("BOMExplosionDate", 0, TypeConvertor.toLong(currentDoc.getHeadFieldValue("BOMExpansionDate")));//字段值不改变值 
			Long ProductionOrderTypeID = TypeConvertor.toLong(doc.getHeadFieldValue("ProductOrderTypeID"));
			BigDecimal Quantity = TypeConvertor.toBigDecimal(doc.getHeadFieldValue("Quantity"));
			Long Date = TypeConvertor.toLong(doc.getHeadFieldValue("BOMExplosionDate"));
			Long Material = TypeConvertor.toLong(doc.getHeadFieldValue("MaterialID"));
			Long MaterialBOMID = this.getMaterialBOMID(newPlant,ProductionOrderTypeID,newMaterialID,Quantity,Date);
			doc.setValueNoChanged("MaterialBOMID", 0, MaterialBOMID);
		}
		if( NewRoute > 0){
			doc.setValueNoChanged("RoutExplosionDate", 0, TypeConvertor.toLong(currentDoc.getHeadFieldValue("RouteExpansionDate")));
			BigDecimal Quantity = TypeConvertor.toBigDecimal(doc.getHeadFieldValue("TotalQuantity"));
			Long Date = TypeConvertor.toLong(doc.getHeadFieldValue("RoutExplosionDate"));
			int routingSelect = TypeConvertor.toInteger(doc.getHeadFieldValue("RoutingSelect"));
			Long newRoutingPriorityID = TypeConvertor.toLong(doc.getHeadFieldValue("RoutingPriorityID"));
			int ProcessQuantity = this.existRouting(newMaterialID, newPlant, Quantity, Date, newRoutingPriorityID , routingSelect);
			if(ProcessQuantity == 0){
				throw new Exception("没有输入标准的选择"); 
			}
			// The routing count is passed to the parent context as "_processQuantity". A count of
			// zero never gets here, because it throws above.
			this._context.getParentContext().setPara("_processQuantity", ProcessQuantity);
		}

		// Without a version, both version fields on the parent are cleared to 0.
		doc.setValueNoChanged("ProductionVersionID", 0, 0L);
		
		doc.setValueNoChanged("ProductVersionID_MainTab", 0, 0L);
	}

	/**
	 * 从生产版本中获取信息
	 * 
	 * @param productVersionID
	 * @throws Throwable 
	 */
	private void readMasterDataFromVersion(Long productVersionID, Integer NewRoute, Integer NewBOM,
			RichDocument currentDoc, RichDocument doc) throws Throwable {
		EPP_ProductionVersion productionVersion = EPP_ProductionVersion.load(this._context, productVersionID);
		Long ValidityDateFrom=productionVersion.getValidDateFrom();//生产版本
		Long ValidityDateTo=productionVersion.getValidDateTo();//生产版本
		
		// 处理工艺路线相关
		if(NewRoute > 0){
			Long RouteExpansionDate = TypeConvertor.toLong(currentDoc.getHeadFieldValue("RouteExpansionDate"));
			
			// Both bounds are inclusive: a date equal to ValidDateFrom or ValidDateTo is accepted.
			if (RouteExpansionDate < ValidityDateFrom || RouteExpansionDate > ValidityDateTo) {
				throw new  Exception ("工艺路线展开日期不在生产版本的有效期内") ;
	        }
			
			doc.setValueNoChanged("RoutingID", 0, productionVersion.getRoutingID());
			doc.setValueNoChanged("RoutExplosionDate", 0, RouteExpansionDate);
		}
		// 处理物料清单相关
		if(NewBOM > 0){
			Long BOMExpansionDate = TypeConvertor.toLong(currentDoc.getHeadFieldValue("BOMExpansionDate"));
			if (BOMExpansionDate < ValidityDateFrom || BOMExpansionDate > ValidityDateTo) {
				throw new  Exception ("BOM展开日期不在生产版本的有效期内") ;
			}
			doc.setValueNoChanged("MaterialBOMID", 0, productionVersion.getMaterialBOMBillID());
			doc.setValueNoChanged("BOMExplosionDate", 0, BOMExpansionDate);
		}

		// 最后处理生产版本
		final String productionVersionIDITEM = "ProductionVersionID";
		// The version IDs are written only after both date checks pass, so a rejected date leaves
		// the version fields unchanged.
		doc.setValueNoChanged(productionVersionIDITEM, 0, productionVersion.getOID());
		doc.setValueNoChanged("ProductVersionID_MainTab", 0, productionVersion.getOID());
	}

	/**
	 * 计算是否允许移动的默认值：取系统状态 REL 的选中状态
	 * @return
	 * @throws Throwable
	 */
	@FunctionSetValue
	public int calcIsAllowMoveDefaultValue() throws Throwable {
		int isAllowMove =0;
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseDocument(this.getDocument());
		// The default follows whether the REL system status is selected: 1 if selected, 0
		// otherwise.
		isAllowMove = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0).getIsStatusSelect();
		return isAllowMove;
	}
}
