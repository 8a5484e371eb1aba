/*
 * Sample calls that build JSON payloads in code, run them through PPDataInterfaceSet, and return
 * the result text from DataInterfaceSetUtil.dealResult. Each method creates its own
 * PPDataInterfaceSet on this action's mid context, so no field-key state carries over between
 * methods. The payloads show the expected shape: head fields as top-level keys, detail rows as a
 * JSONArray under the detail table key, ERPPrimaryOID naming an existing bill, and an InvokeFlag
 * on each detail row of a modify to choose update, delete or create for that row.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class PPDataInterfaceSetTest extends EntityContextAction {

	public PPDataInterfaceSetTest(RichDocumentContext rDocumentContext) {
		super(rDocumentContext);
	}

	/******************计划订单******************/	
	public String planOrder_new() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		// Reference fields such as parameter, plant and material are sent as code strings, and
		// quantities as strings; both forms are accepted by the put calls.
		jsonObject.put("PlanOrderParameterID", "LA");
		jsonObject.put("PlanPlantID", "CGGC");
		jsonObject.put("MaterialID", "PPCP01");
		jsonObject.put("TotalQuantity", "10");
		jsonObject.put("BasicStartDate", "20140101");

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		jsonObject1.put("Comp_BusinessQuantity", "1");
		// Sequence is the key field setPlanOrderFieldKeys registers for EMM_ComponentBill rows.
		jsonObject1.put("Sequence", 1);
		jsonArray.put(jsonObject1);
		
		jsonObject.put("EMM_ComponentBill", jsonArray);
		PPDataInterfaceSet planOrderSet = new PPDataInterfaceSet(this.getMidContext());
		// newForm does not handle PP_PlanOrder itself, so this payload reaches the base newForm.
		JSONObject rtnJsonObject = planOrderSet.newForm(jsonObject, "PP_PlanOrder");
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);
	}
	
	public String planOrder_update() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		// Update and delete identify the target bill only by ERPPrimaryOID; the plan order update
		// sends just the one changed head field.
		jsonObject.put("ERPPrimaryOID", "PP_PL000018");
		jsonObject.put("TotalQuantity", "20");
		PPDataInterfaceSet planOrderSet = new PPDataInterfaceSet(this.getMidContext());
		JSONObject rtnJsonObject = planOrderSet.modifyForm(jsonObject, "PP_PlanOrder");
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);
	}

	public String planOrder_delete() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ERPPrimaryOID", "PP_PL000018");
		PPDataInterfaceSet planOrderSet = new PPDataInterfaceSet(this.getMidContext());
		// The single-object call goes straight to deletePlanOrderBill. deleteForm(jsonObject,
		// "PP_PlanOrder") would reach the same path.
		JSONObject rtnJsonObject = planOrderSet.deletePlanOrder(jsonObject);
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);			
	}

	/******************生产订单******************/	
	public String productionOrder_new() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ProductPlantID", "1002");
		jsonObject.put("ProductOrderTypeID", "10_PP01");
		jsonObject.put("MaterialID", "W0003");
		// BusinessTotalQuantity is given as a number here and as a string in
		// productionOrder_update; both are put into the JSON as given.
		jsonObject.put("BusinessTotalQuantity", 10);
		jsonObject.put("BasicStartDate", "20140101");

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		jsonObject1.put("BusinessBOMDemandQuantity", "15");
		jsonObject1.put("Sequence", 1);
		jsonArray.put(jsonObject1);
				
		jsonObject.put("EPP_ProductionOrder_BOM", jsonArray);
		PPDataInterfaceSet productionOrderSet = new PPDataInterfaceSet(this.getMidContext());
		// PP_ProductionOrder also falls through to the base newForm.
		JSONObject rtnJsonObject = productionOrderSet.newForm(jsonObject, "PP_ProductionOrder");
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);
	}

	public String productionOrder_update() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ERPPrimaryOID", "PP_PO000005");
		jsonObject.put("BusinessTotalQuantity", "20");

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		// InvokeFlag "update" with the row's own ERPPrimaryOID marks this detail row as a change
		// to an existing BOM row and not a new one.
		jsonObject1.put("InvokeFlag", "update");
		jsonObject1.put("ERPPrimaryOID", 1);
		jsonObject1.put("BusinessBOMDemandQuantity", "30");
		jsonArray.put(jsonObject1);
		
		jsonObject.put("EPP_ProductionOrder_BOM", jsonArray);
		PPDataInterfaceSet productionOrderSet = new PPDataInterfaceSet(this.getMidContext());		
		JSONObject rtnJsonObject = productionOrderSet.modifyForm(jsonObject, "PP_ProductionOrder");
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);			
	}
	
	/******************工序确认******************/	
	public String processConfirm_new() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		// ConfirmDate is not among the keys setProcessConfirmFieldKeys registers for the head.
		jsonObject.put("ConfirmDate", 20200501L);
		jsonObject.put("ProductionOrderOID", "PP_PO000010");
		jsonObject.put("ProcessIndex", "0010");
		jsonObject.put("ProcessBusQuantity", 8);

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		// The two activity rows differ by AT_ActiveTypeParametersID, the key field registered for
		// EPP_ProcessConfirm_ActiveType.
		jsonObject1.put("AT_ActiveTypeParametersID", "W1");
		jsonObject1.put("AT_ConfirmActiveTypeQuantity", "80");
		jsonArray.put(jsonObject1);
		
		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("AT_ActiveTypeParametersID", "W3");
		jsonObject2.put("AT_ConfirmActiveTypeQuantity", "50");
		jsonArray.put(jsonObject2);		
		
		jsonObject.put("EPP_ProcessConfirm_ActiveType", jsonArray);
		PPDataInterfaceSet processConfirmSet = new PPDataInterfaceSet(this.getMidContext());
		// The one-argument call uses PP_ProcessConfirm as the form key, so it matches
		// newForm(jsonObject, "PP_ProcessConfirm").
		JSONObject rtnJsonObject = processConfirmSet.newProcessConfirm(jsonObject);
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);
	}
	
	public String processConfirm_cancel() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ERPPrimaryOID", "PP_PC000005");
		PPDataInterfaceSet processConfirmSet = new PPDataInterfaceSet(this.getMidContext());		
		// The cancel helper adds its formula key to this jsonObject before updating the bill.
		JSONObject rtnJsonObject = processConfirmSet.cancelProcessConfirm(jsonObject);
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);
	}	

	/******************物料清单******************/		
	public String materialBOM_new() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		// BOMUsageID, SelectBOM and TechnicalType are left out, so createMaterialBOM fills in its
		// defaults for them.
		jsonObject.put("PlantID", "1001");
		jsonObject.put("MaterialID", "W0001");

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();
		jsonObject1.put("SubMaterialID", "WL0001");
		jsonObject1.put("BusinessQuantity", 2);
		jsonObject1.put("ValidBeginDate", 20140101L);
		jsonArray.put(jsonObject1);
		
		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("SubMaterialID", "WL0002");
		jsonObject2.put("BusinessQuantity", 3);
		jsonObject2.put("ValidBeginDate", 20140101L);
		jsonArray.put(jsonObject2);		
		
		jsonObject.put("EPP_MaterialBOMDtl", jsonArray);
		PPDataInterfaceSet materialBOMSet = new PPDataInterfaceSet(this.getMidContext());
		JSONObject rtnJsonObject = materialBOMSet.newMaterialBOM(jsonObject);
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);
	}	
	
	public String materialBOM_update() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ERPPrimaryOID", "PP_MB202201000005");

		JSONArray jsonArray = new JSONArray();
		// 修改
		JSONObject jsonObject1 = new JSONObject();
		// One detail array can mix all three row actions; update and delete rows name their row by
		// ERPPrimaryOID, and the create row carries full field values instead.
		jsonObject1.put("InvokeFlag", "update");
		jsonObject1.put("ERPPrimaryOID", 1);
		jsonObject1.put("BusinessQuantity", 4);
		jsonArray.put(jsonObject1);
		// 删除
		JSONObject jsonObject3 = new JSONObject();
		jsonObject3.put("InvokeFlag", "delete");
		jsonObject3.put("ERPPrimaryOID", 2);
		jsonArray.put(jsonObject3);
		// 新增
		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("InvokeFlag", "create");
		jsonObject2.put("SubMaterialID", "WL0007");
		jsonObject2.put("BusinessQuantity", 5);
		jsonObject2.put("ValidBeginDate", 20140101L);
		jsonArray.put(jsonObject2);

		jsonObject.put("EPP_MaterialBOMDtl", jsonArray);

		PPDataInterfaceSet materialBOMSet = new PPDataInterfaceSet(this.getMidContext());
		JSONObject rtnJsonObject = materialBOMSet.modifyForm(jsonObject, "PP_MaterialBOM");
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);			
	}
	
	public String materialBOM_delete() throws Throwable {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ERPPrimaryOID", "PP_MB202201000001");
		PPDataInterfaceSet materialBOMSet = new PPDataInterfaceSet(this.getMidContext());		
		JSONObject rtnJsonObject = materialBOMSet.deleteForm(jsonObject,"PP_MaterialBOM");
		return DataInterfaceSetUtil.dealResult(rtnJsonObject);
	}	
	

}
