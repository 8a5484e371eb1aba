/*
 * Builds sample requests for PPDataInterfaceSet and returns the formatted results. Each method
 * fills a JSONObject with fixed sample codes, and where a record must already exist it loads that
 * record by document number to get its ERP primary OID. It then constructs a PPDataInterfaceSet
 * from the context, the same JSON, a form key and an operation name, and calls the matching
 * method. The outcome is passed through DataInterfaceSetUtil.dealResult to produce the returned
 * string.
 */
package com.vellelia.erp.pp.dataInterface;

import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_Parameter;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Marked deprecated. The context from EntityContextAction supplies both the record lookups and the
 * PPDataInterfaceSet instances.
 */
@Deprecated
public class PPDataInterfaceSetTest extends EntityContextAction{

	public PPDataInterfaceSetTest(RichDocumentContext _context) {
		super(_context);
	}

	//创建计划订单
	public String planOrder_new() throws Throwable{
		// Header values are sent as strings, including the quantity and the start date.
		JSONObject paraJson = new JSONObject();
		paraJson.put("PlanOrderParameterSetID", "LA");  //计划订单参数文件
		paraJson.put("PlanPlantID", "1002");  //计划工厂
		paraJson.put("MaterialID", "PPCP01");  //物料
		paraJson.put("TotalBaseQuantity", "10");  //数量
		paraJson.put("BasicStartDate", "20140101");  //开始日期
		JSONArray arrayJson = new JSONArray();
		JSONObject tempJson  = new JSONObject();
		tempJson.put("Comp_Quantity", "1");  //需求数量
		// Sequence is the field setPlanOrderPrimaryKeys registers as the row key for
		// EMM_ComponentBill.
		tempJson.put("Sequence", 1);
		arrayJson.put(tempJson);
		paraJson.put("EMM_ComponentBill", arrayJson);
		// The operation name matches the method called next, and the same JSON is given to both
		// the constructor and the call.
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_PlanOrder", "newForm");
		// newForm has no special case for PP_PlanOrder, so creation runs through the parent
		// implementation.
		return DataInterfaceSetUtil.dealResult(setutil.newForm(paraJson, "PP_PlanOrder"));
	}
	
	
	//修改计划订单
	public String planOrder_update() throws Throwable{
		JSONObject paraJson = new JSONObject();
		//此处需要提供ERP主键
		PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).DocumentNumber("PP_PL000001").load();
		// A missing sample plan order raises PPDATAINTERFACESETTEST001 instead of continuing
		// without an OID.
		if(planOrder == null){
			MessageFacade.throwException("PPDATAINTERFACESETTEST001");
		}
		Long oid = planOrder.getOID();
		paraJson.put("ERPPrimaryOID", oid);
		paraJson.put("TotalBaseQuantity", "20");  //数量
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_PlanOrder", "modifyForm");
		// modifyForm sends PP_PlanOrder straight to the parent modifyForm.
		return DataInterfaceSetUtil.dealResult(setutil.modifyForm(paraJson, "PP_PlanOrder"));
	}
	
	//删除计划订单
	public String planOrder_delete () throws Throwable{
		PP_PlanOrder planOrder = PP_PlanOrder.loader(_context).DocumentNumber("PP_PL000001").load();
		if(planOrder == null){
			MessageFacade.throwException("PPDATAINTERFACESETTEST001");
		}
		JSONObject paraJson = new JSONObject();		
		Long oid = planOrder.getOID();
		paraJson.put("ERPPrimaryOID", oid);
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_PlanOrder", "deletePlanOrder");
		// The single-argument deletePlanOrder adds the delete formula and calls the parent delete
		// with PP_PlanOrder.
		return DataInterfaceSetUtil.dealResult(setutil.deletePlanOrder(paraJson));
	}
	




	//创建生产订单
	public String productionOrder_new() throws Throwable {
		JSONObject paraJson = new JSONObject();
		paraJson.put("ProductPlantID", "1002");  //生产工厂
		paraJson.put("ProductOrderTypeID", "10_PP01");  //订单类型
		paraJson.put("MaterialID", "PPCP01");  //物料
		paraJson.put("TotalQuantity", 10);  //数量
		paraJson.put("BasicStartDate", "20140101");  //基本开始日期
		JSONArray arrayJson = new JSONArray();
		// 明细数据
		JSONObject tempJson = new JSONObject();
		tempJson.put("DemandQuantity", "15");
		// Sequence is the row key registered for EPP_ProductionOrder_BOM by
		// setProductionOrderPrimaryKeys.
		tempJson.put("Sequence", 1);
		arrayJson.put(tempJson);
		paraJson.put("EPP_ProductionOrder_BOM", arrayJson);
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_ProductionOrder", "newForm");
		return DataInterfaceSetUtil.dealResult(setutil.newForm(paraJson, "PP_ProductionOrder"));
	}

	// 修改生产订单
	public String productionOrder_update() throws Throwable {
		JSONObject paraJson = new JSONObject();
		EPP_ProductionOrder order = EPP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000002").load();
		// A missing sample production order raises PPDATAINTERFACESETTEST002.
		if(order == null) {
			MessageFacade.throwException("PPDATAINTERFACESETTEST002");
		}
		Long oid = order.getOID();
		// 此处需要提供ERP主键 主数据
		paraJson.put("ERPPrimaryOID",oid);
		paraJson.put("TotalQuantity", "20"); // 数量
		JSONArray arrayJson = new JSONArray();
		// 行数据
		JSONObject tempJson = new JSONObject();
		// An update row needs InvokeFlag "update" plus the existing row's OID. Here the first BOM
		// row under the order is used, so get(0) throws if the order has no BOM rows.
		tempJson.put("InvokeFlag", "update");	// 标示符
		Long detailoid = EPP_ProductionOrder_BOM.loader(getMidContext()).SOID(oid).loadList().get(0).getOID();
		tempJson.put("ERPPrimaryOID",detailoid);	// 明细行主键
		tempJson.put("DemandQuantity", "30");
		arrayJson.put(tempJson);

		paraJson.put("EPP_ProductionOrder_BOM",arrayJson);
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_ProductionOrder",
				"modifyForm");
		// Production orders are modified by the parent modifyForm.
		String ret =DataInterfaceSetUtil.dealResult(setutil.modifyForm(paraJson, "PP_ProductionOrder"));
		return ret;
	}

	// 生产订单确认单据
	public String processConfirm_new() throws Throwable {
		JSONObject paraJson = new JSONObject();
		// Dates are passed as long numbers whose digits run year, month, day.
		paraJson.put("ConfirmDate", 20140701L);
		paraJson.put("ProductionOrderSOID", EPP_ProductionOrder.loader(_context).DocumentNumber("PP_PO000002").load().getOID());
		paraJson.put("ProcessIndex", "0010");
		paraJson.put("ProcessQuantity", 8);
		JSONArray arrayJson = new JSONArray();
		JSONObject itemObj = new JSONObject();
		paraJson.put("ChangeERPItemCode",false);
		// ParameterID is the row key registered for EPP_Confirm_ActiveType, so each activity row
		// is identified by its parameter's OID. Here the rows use codes ERP_01 and ERP_02.
		itemObj.put("ParameterID", EPP_Parameter.loader(_context).Code("ERP_01").load().getOID());
		itemObj.put("ConfirmActiveTypeQuantity", "80");
		arrayJson.put(itemObj);
		itemObj = new JSONObject();
		itemObj.put("ParameterID", EPP_Parameter.loader(_context).Code("ERP_02").load().getOID());
		itemObj.put("ConfirmActiveTypeQuantity", "50");
		arrayJson.put(itemObj);
		paraJson.put("EPP_Confirm_ActiveType", arrayJson);
		// Passing a single JSONObject runs createProcessConfirm once, which sets ConfirmType 1
		// before the bill is created.
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_ProcessConfirm", "newProcessConfirm");
		return DataInterfaceSetUtil.dealResult(setutil.newProcessConfirm(paraJson));
	}

	// 取消生产订单确认
	public String processConfirm_cancel() throws Throwable{
		JSONObject paraJson = new JSONObject();
		// Only the confirmation's OID is needed, because the cancel formula is added by
		// updateCancelProcessConfirm.
		paraJson.put("ERPPrimaryOID", EPP_ProcessConfirm.loader(getMidContext()).DocumentNumber("PP_PC000001").load().getOID());
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_ProcessConfirm", "cancelProcessConfirm");
		return DataInterfaceSetUtil.dealResult(setutil.cancelProcessConfirm(paraJson));
	}

	// 新建物料BOM接口
	public String materialBOM_new() throws Throwable{
		JSONObject paraJson = new JSONObject();
		// BOMUsageID, SelectBOM and TechnicalType are left out, so createMaterialBOM fills in its
		// defaults.
		paraJson.put("PlantID", "1002");
		paraJson.put("MaterialID", "PPWL00");
		JSONArray arrayJson = new JSONArray();
		JSONObject itemObj = new JSONObject();
		itemObj.put("Dtl_MaterialID", "PPWL11");
		itemObj.put("Quantity", 2);
		itemObj.put("Dtl_ValidStartDate", 20140701L);
		arrayJson.put(itemObj);
		itemObj = new JSONObject();
		itemObj.put("Dtl_MaterialID", "PPWL22");
		itemObj.put("Quantity", 3);
		itemObj.put("Dtl_ValidStartDate", 20140701L);
		arrayJson.put(itemObj);
		paraJson.put("EPP_MaterialBOMDtl", arrayJson);
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_MaterialBOM", "newMaterialBOM");
		return DataInterfaceSetUtil.dealResult(setutil.newMaterialBOM(paraJson));
	}

	// 修改物料bom接口
	public String materialBOM_update() throws Throwable{
		JSONObject paraJson = new JSONObject();
		PP_MaterialBOM planMaterialBOM = PP_MaterialBOM.loader(getMidContext()).DocumentNumber("PP_MB202211000001").loadNotNull();
		// The request below reads rows 0 and 1, so the sample BOM must have at least two detail
		// rows.
		List<EPP_MaterialBOMDtl> materialBomList = planMaterialBOM.epp_materialBOMDtls();
		paraJson.put("ERPPrimaryOID", planMaterialBOM.getOID());
		JSONArray arrayJson = new JSONArray();
		// 正常直接修改
		JSONObject itemObj = new JSONObject();
		// Rows choose their action through InvokeFlag. "update" and "delete" need the detail row's
		// OID, while "create" supplies the new row's fields.
		itemObj.put("InvokeFlag", "update");
		itemObj.put("ERPPrimaryOID", materialBomList.get(0).getOID());// 修改需要明细行主键
		itemObj.put("Quantity", 10);
		arrayJson.put(itemObj);
		// 删除
		itemObj = new JSONObject();
		itemObj.put("InvokeFlag", "delete");
		itemObj.put("ERPPrimaryOID", materialBomList.get(1).getOID());// 删除需要明细行主键
		arrayJson.put(itemObj);
		// 新增
		itemObj = new JSONObject();
		itemObj.put("InvokeFlag", "create");
		itemObj.put("Dtl_MaterialID", "PPWL22");
		itemObj.put("Quantity", 5);
		itemObj.put("Dtl_ValidStartDate", 20140101L);
		arrayJson.put(itemObj);
		paraJson.put("EPP_MaterialBOMDtl", arrayJson);
		// Material BOM changes go to the parent modifyForm. The overridden getContext4Update
		// copies PlantID from the first allocation row when the parent builds its update context.
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_MaterialBOM", "modifyForm");
		return DataInterfaceSetUtil.dealResult(setutil.modifyForm(paraJson, "PP_MaterialBOM"));

	}

	// 删除物料BOM
	public String materialBOM_delete() throws Throwable{
		JSONObject paraJson = new JSONObject();
		PP_MaterialBOM planMaterialBOM = PP_MaterialBOM.loader(getMidContext()).DocumentNumber("PP_MB202211000001").loadNotNull();
		paraJson.put("ERPPrimaryOID", planMaterialBOM.getOID());
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_MaterialBOM", "deleteForm");
		// deleteForm has no special case for PP_MaterialBOM, so the parent delete runs.
		return DataInterfaceSetUtil.dealResult(setutil.deleteForm(paraJson, "PP_MaterialBOM"));
	}

	// 生产订单TECO
	public String productionOrderTECO() throws Throwable{
		JSONObject paraJson = new JSONObject();
		EPP_ProductionOrder order = EPP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000002").load();
		if(order == null) {
			MessageFacade.throwException("PPDATAINTERFACESETTEST002");
		}
		Long oid = order.getOID();
		// 此处需要提供ERP主键 主数据
		paraJson.put("ERPPrimaryOID",oid);
		// Supplying OrderTecoDate means the current date is not used.
		paraJson.put("OrderTecoDate", 20240201L);
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_ProductionOrder", "productionOrderTECO");
		return DataInterfaceSetUtil.dealResult(setutil.productionOrderTeco(paraJson));
	}

	// 取消生产订单TECO
	public String cancelProductionOrderTeco() throws Throwable{
		JSONObject paraJson = new JSONObject();
		EPP_ProductionOrder order = EPP_ProductionOrder.loader(getMidContext()).DocumentNumber("PP_PO000002").load();
		if(order == null) {
			MessageFacade.throwException("PPDATAINTERFACESETTEST002");
		}
		Long oid = order.getOID();
		// 此处需要提供ERP主键 主数据
		paraJson.put("ERPPrimaryOID",oid);
		PPDataInterfaceSet setutil = new PPDataInterfaceSet(this.getMidContext(), paraJson, "PP_ProductionOrder", "cancelProductionOrderTeco");
		// Only the order OID is needed, because the cancel formula takes no arguments.
		return DataInterfaceSetUtil.dealResult(setutil.cancelProductionOrderTeco(paraJson));
	}
}
