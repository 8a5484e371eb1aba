/*
 * Exposes production-planning bills (plan orders, production orders, process confirmations,
 * material BOMs) as JSON-driven create, cancel and delete calls on top of DataInterfaceSet. Public
 * entry points take either one JSONObject for a single bill or a JSONArray for a batch, and pass
 * each element to a private per-bill helper. Each set…FieldKeys method writes the head field keys,
 * detail-table field keys and detail primary keys into state the base class holds, so a helper
 * must call its setter before building a bill. setInnerPara, delete_check and getContext4Update
 * are hooks the base flows call by form key. The newForm, modifyForm and deleteForm overrides send
 * some form keys to local handling and every other key to the base.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采用的参数传递进来是JSONObject或者是JSONArray，不支持字符串
 * 参数校验完全有外面来处理
 */
public class PPDataInterfaceSet extends DataInterfaceSet {

	public PPDataInterfaceSet(RichDocumentContext richDocumentContext) {
		super(richDocumentContext);
		
	}

	/**
	 * Configures the plan order shape: five head fields and one detail table, EMM_ComponentBill,
	 * whose rows carry MaterialID and Comp_BusinessQuantity. Sequence is registered as the key
	 * field for those rows. Each call replaces what an earlier setter stored on this instance.
	 */
	protected void setPlanOrderFieldKeys() {
		Map<String, String[]> mapFieldKeys = new HashMap<String, String[]>();
		String[] fieldsKeys = new String[] {
				"PlanOrderParameterID","PlanPlantID","MaterialID",
				"TotalQuantity","BasicStartDate"
		};
		mapFieldKeys.put("EMM_ComponentBill", new String[] {
			"MaterialID","Comp_BusinessQuantity"
		});
		this.setOrderDtlFieldKeys(mapFieldKeys);
		this.setOrderHeadFieldKeys(fieldsKeys);		
		
		Map<String, String[]> mapDtlKeys = new HashMap<String, String[]>();
		mapDtlKeys.put("EMM_ComponentBill", new String[]{"Sequence"});
		this.setMapPrimaryFieldKeys(mapDtlKeys);
	}


	
	@GetOperationType(OperationType.Delete)	
	public final JSONObject deletePlanOrder(Object obj) throws Throwable {
		return this.deletePlanOrder(obj,"PP_PlanOrder");
	}
	
	@GetOperationType(OperationType.Delete)	
	public final JSONObject deletePlanOrder(Object obj,String formKey) throws Throwable {
		// Any type other than JSONObject or JSONArray, such as a JSON string, falls through to the
		// exception at the end.
		if(obj instanceof JSONObject)
		{
			return deletePlanOrderBill((JSONObject)obj);			
		}else if(obj instanceof JSONArray)
		{
			JSONObject returnJSON = new JSONObject();
			JSONArray jsonArray = (JSONArray)obj;
			boolean isFailFlag = false;
			// An empty array skips the loop and returns an empty JSONObject.
			for(int i = 0; i< jsonArray.length(); i++)
			{
				// Each element is cast to JSONObject, so a non-object element throws
				// ClassCastException and ends the whole batch.
				JSONObject jsonObject = deletePlanOrderBill((JSONObject)jsonArray.get(i));
				// Successful results are folded into the first success only while no failure has
				// been seen, so later successes are dropped once one item fails. Example: results
				// ok A, ok B, fail C, ok D return C, and A and B are not reported.
				if(jsonObject.getBoolean("IsSuccess") && !isFailFlag)
				{
					if(returnJSON.isEmpty())
					{
						returnJSON = jsonObject;
					}else
					{
						DataInterfaceSetUtil.mergeResult(returnJSON, jsonObject);
					}					
				}else if(!jsonObject.getBoolean("IsSuccess"))
				{
					// After the first failure, each later failed result replaces returnJSON. The
					// value returned is therefore the result of the last failed item.
					returnJSON = jsonObject;
					isFailFlag = true;
				}
			}
			return returnJSON;			
		}
		throw new Exception("不支持的参数类型。");
	}
	
	private JSONObject deletePlanOrderBill(JSONObject jsonObject) throws Throwable {
		// The delete formula is written into the caller's own JSONObject, so the input is changed
		// by this call.
		jsonObject.put("DeleteFormula", "Macro_UIOpt_BillDelete_Exp_Formula()");
		// This calls super.deleteForm and not this.deleteForm, because this class's override sends
		// PP_PlanOrder back to deletePlanOrder, which would loop without end.
		return super.deleteForm(jsonObject,"PP_PlanOrder");
	}
	
	/**
	 * Reached through delete_check for PP_PlanOrder. It loads the stored bill by ERPPrimaryOID,
	 * which must parse as a Long, and throws to stop the delete.
	 */
	private void checkPlanOrderDeletable(JSONObject jsonObject) throws Throwable {
		Long documentOID = Long.valueOf(jsonObject.get("ERPPrimaryOID").toString());
		PP_PlanOrder pp_PlanOrder = PP_PlanOrder.load(getDataMidContext(), documentOID);		
		// Any change quantity above zero blocks deletion, and zero passes. Example: 0 passes, 0.5
		// throws.
		if(pp_PlanOrder.getChangeQuantity().compareTo(BigDecimal.ZERO) > 0)
		{
			throw new Exception("计划订单"+pp_PlanOrder.getDocumentNumber()+"已经部分或者全部转换，不允许删除。");
		}
		// Any non-zero close flag blocks deletion.
		if(pp_PlanOrder.getIsClose() != 0)
		{
			throw new Exception("计划订单"+pp_PlanOrder.getDocumentNumber()+"已经关闭，不允许删除。");
		}
	}

	
	/******************生产订单******************/	
	protected void setProductionOrderFieldKeys() {
		// Production orders have three detail tables, but only EPP_ProductionOrder_BOM gets a key
		// field (Sequence). Rows of the routing and sequence tables have no key registered by this
		// setter.
		String[] fieldsKeys = new String[] {
				"ProductPlantID",
				"ProductOrderTypeID",
				"MaterialID",
				"BusinessTotalQuantity",
				"BasicStartDate"
		};
		this.setOrderHeadFieldKeys(fieldsKeys);		
		
		Map<String, String[]> mapFieldKeys = new HashMap<String, String[]>();
		mapFieldKeys.put("EPP_ProductionOrder_BOM", new String[] {
			"AssemblyTypeID","BOM_MaterialID","BusinessBOMDemandQuantity"
		});
		mapFieldKeys.put("EPP_ProductionOrder_Routing", new String[] {
			"WorkCenterID","Text"
		});
		mapFieldKeys.put("EPP_ProductionOrder_Sequence", new String[] {
			"SequenceNo", "SequenceText","ReferenceSequence","BeginProcessNo","EndProcessNo"				
		});
		this.setOrderDtlFieldKeys(mapFieldKeys);				
		
		Map<String, String[]> mapDtlKeys = new HashMap<String, String[]>();
		mapDtlKeys.put("EPP_ProductionOrder_BOM", new String[]{"Sequence"});
		this.setMapPrimaryFieldKeys(mapDtlKeys);

	}

	/******************工序确认******************/	
	@GetOperationType(OperationType.New)	
	public final JSONObject newProcessConfirm(Object obj) throws Throwable {
		return this.newProcessConfirm(obj,"PP_ProcessConfirm");
	}
	
	@GetOperationType(OperationType.New)	
	public final JSONObject newProcessConfirm(Object obj,String formKey) throws Throwable {
		if(obj instanceof JSONObject)
		{
			return createProcessConfirm((JSONObject)obj);
		}else if(obj instanceof JSONArray)
		{
			JSONObject returnJSON = new JSONObject();
			JSONArray jsonArray = (JSONArray)obj;
			boolean isFailFlag = false;
			for(int i = 0; i< jsonArray.length(); i++)
			{
				JSONObject jsonObject = createProcessConfirm((JSONObject)jsonArray.get(i));
				if(jsonObject.getBoolean("IsSuccess") && !isFailFlag)
				{
					if(returnJSON.isEmpty())
					{
						returnJSON = jsonObject;
					}else
					{
						DataInterfaceSetUtil.mergeResult(returnJSON, jsonObject);
					}					
				}else if(!jsonObject.getBoolean("IsSuccess"))
				{
					// As in deletePlanOrder, each failure after the first replaces the result, so
					// the last failed item's result is returned.
					returnJSON = jsonObject;
					isFailFlag = true;
				}
			}
			return returnJSON;		
		}
		throw new Exception("不支持的参数类型。");
	}
	
	private JSONObject createProcessConfirm(JSONObject jsonObject) throws Throwable
	{
		// The field keys are reset for every bill because they live in shared base state, and
		// another form's setter may have run on this instance in between.
		this.setProcessConfirmFieldKeys();
		// ConfirmType is set to 1 on the shared mid context before createBill, so the create runs
		// with that parameter in place.
		this.getDataMidContext().setPara("ConfirmType", 1);
		Long oid = createBill("PP_ProcessConfirm", jsonObject);
		// getReturn builds the result JSON from the new bill's OID and the input object.
		return getReturn(oid, jsonObject);
	}
	
	/**
	 * Both detail tables get one key field each, so rows sent for an existing bill can be matched
	 * by AT_ActiveTypeParametersID or Movement_MaterialID.
	 */
	protected void setProcessConfirmFieldKeys() {
		String[] fieldsKeys = new String[] {
			"ProductionOrderOID",
			"ProcessIndex",
			"ProcessBusQuantity"
		};
		this.setOrderHeadFieldKeys(fieldsKeys);		
		
		Map<String, String[]> mapFieldKeys = new HashMap<String, String[]>();
		mapFieldKeys.put("EPP_BacklashAutomaticReceipt", new String[] {
				"Movement_MaterialID","Movement_BusinessQuantity","Movement_StorageLocationID"
		});
		mapFieldKeys.put("EPP_ProcessConfirm_ActiveType", new String[] {
				"AT_ActiveTypeParametersID","AT_ConfirmActiveTypeQuantity"
		});
		this.setOrderDtlFieldKeys(mapFieldKeys);				
		
		Map<String, String[]> mapDtlKeys = new HashMap<String, String[]>();
		mapDtlKeys.put("EPP_ProcessConfirm_ActiveType", new String[]{"AT_ActiveTypeParametersID"});
		mapDtlKeys.put("EPP_BacklashAutomaticReceipt", new String[]{"Movement_MaterialID"});
		this.setMapPrimaryFieldKeys(mapDtlKeys);
	}

	@GetOperationType(OperationType.Modify)	
	public final JSONObject cancelProcessConfirm(Object obj) throws Throwable {
		return this.cancelProcessConfirm(obj,"PP_ProcessConfirm");
	}
	
	@GetOperationType(OperationType.Modify)	
	public final JSONObject cancelProcessConfirm(Object obj,String formKey) throws Throwable {
		// Marked as a modify operation: cancellation is done by updating an existing process
		// confirmation and not by deleting it.
		if(obj instanceof JSONObject)
		{
			return cancelProcessConfirmBill((JSONObject)obj);
			
		}else if(obj instanceof JSONArray)
		{
			JSONObject returnJSON = new JSONObject();
			JSONArray jsonArray = (JSONArray)obj;
			boolean isFailFlag = false;
			for(int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = cancelProcessConfirmBill((JSONObject)jsonArray.get(i));
				if(jsonObject.getBoolean("IsSuccess") && !isFailFlag)
				{
					if(returnJSON.isEmpty())
					{
						returnJSON = jsonObject;
					}else
					{
						DataInterfaceSetUtil.mergeResult(returnJSON, jsonObject);
					}					
				}else if(!jsonObject.getBoolean("IsSuccess"))
				{
					returnJSON = jsonObject;
					isFailFlag = true;
				}
			}
			return returnJSON;			
		}
		throw new Exception("不支持的参数类型。");
	}
	
	private JSONObject cancelProcessConfirmBill(JSONObject jsonObject) throws Throwable {
		// Field keys are set first because updateBill reads them from the shared base state.
		setProcessConfirmFieldKeys();
		// The cancel formula is stored under the key "SaveFomula" in the caller's object, which
		// updateBill then saves with.
		jsonObject.put("SaveFomula", "Macro_UIOpt__BillOperationCancel_Exp_Formula()");
		Long oid = updateBill("PP_ProcessConfirm", jsonObject);
		return getReturn(oid, jsonObject);
	}	
	
	
	/******************物料清单******************/		
	@GetOperationType(OperationType.New)	
	public final JSONObject newMaterialBOM(Object obj) throws Throwable {
		return this.newMaterialBOM(obj,"PP_MaterialBOM");
	}
	
	@GetOperationType(OperationType.New)	
	public final JSONObject newMaterialBOM(Object obj,String formKey) throws Throwable {
		if(obj instanceof JSONObject)
		{
			return createMaterialBOM((JSONObject)obj);
		}else if(obj instanceof JSONArray)
		{
			JSONObject returnJSON = new JSONObject();
			JSONArray jsonArray = (JSONArray)obj;
			boolean isFailFlag = false;
			for(int i = 0; i< jsonArray.length(); i++)
			{
				JSONObject jsonObject = createMaterialBOM((JSONObject)jsonArray.get(i));
				if(jsonObject.getBoolean("IsSuccess") && !isFailFlag)
				{
					if(returnJSON.isEmpty())
					{
						returnJSON = jsonObject;
					}else
					{
						DataInterfaceSetUtil.mergeResult(returnJSON, jsonObject);
					}					
				}else if(!jsonObject.getBoolean("IsSuccess"))
				{
					returnJSON = jsonObject;
					isFailFlag = true;
				}
			}
			return returnJSON;		
		}
		throw new Exception("不支持的参数类型。");
	}
	
	private JSONObject createMaterialBOM(JSONObject jsonObject) throws Throwable
	{
		this.setMaterialBOMFieldKeys();
		// Defaults apply only when the key is absent; a caller's own value, of any kind, is kept.
		// Example: input without TechnicalType gets 0, and input with TechnicalType 1 keeps 1.
		if(!jsonObject.has("BOMUsageID"))
			jsonObject.put("BOMUsageID", "1");
		if(!jsonObject.has("SelectBOM"))
			jsonObject.put("SelectBOM", 1);
		if(!jsonObject.has("TechnicalType"))
			jsonObject.put("TechnicalType", 0);
		Long oid = createBill("PP_MaterialBOM", jsonObject);
		return getReturn(oid, jsonObject);
	}	
	
	/**
	 * This setter never calls setMapPrimaryFieldKeys, so whatever detail key map an earlier setter
	 * stored on this instance stays in effect for BOM bills.
	 */
	protected void setMaterialBOMFieldKeys() {
		Map<String, String[]> mapFieldKeys = new HashMap<String, String[]>();
		String[] fieldsKeys = new String[] {
				"PlantID",
				"BOMUsageID",
				"MaterialID",
				"SelectBOM",
				"TechnicalType"
		};
		this.setOrderHeadFieldKeys(fieldsKeys);		
		
		mapFieldKeys.put("EPP_MaterialBOMDtl", new String[] {
				"SubMaterialID","BusinessUnitID"
		});
					
		this.setOrderDtlFieldKeys(mapFieldKeys);						
	}	
	
	@Override
	protected RichDocumentContext getContext4Update(String formKey,JSONObject jsonObject) throws Throwable{
		RichDocumentContext rc = null;
		// Only PP_MaterialBOM gets a custom context. The stored document is loaded by
		// ERPPrimaryOID, which must parse as a Long, before any update is applied.
		if(formKey.equalsIgnoreCase("PP_MaterialBOM"))
		{
			
			rc = new RichDocumentContext(getDataMidContext());
        	RichDocument document = MidContextTool.loadObjectByID(rc, formKey, Long.valueOf(jsonObject.get("ERPPrimaryOID").toString()));
			// 物料清单表头工厂取自工厂分配表的第一行
			DataTable dataTable = document.get("EPP_MaterialBOMPlantAllocate"); 
			// A null or empty plant-allocation table leaves the head PlantID as loaded.
			if(dataTable != null && dataTable.size() > 0)
				document.setHeadFieldValue("PlantID", dataTable.getLong(0,"PlantID"));
			rc.setDocument(document);
			return rc;
		}
		else
			return super.getContext4Update(formKey, jsonObject);
	}

	@Override
	protected void setInnerPara(String formKey) {
		if(formKey.equalsIgnoreCase("PP_PlanOrder")){
			setPlanOrderFieldKeys();
		}	
		if(formKey.equalsIgnoreCase("PP_ProductionOrder")){
			setProductionOrderFieldKeys();
		}
		if(formKey.equalsIgnoreCase("PP_MaterialBOM")){
			setMaterialBOMFieldKeys();
		}
	}
	
	@Override
	protected void delete_check(JSONObject jsonObject,String formKey) throws Throwable {
		// Only plan orders are checked; deletes of other form keys pass this hook without checks.
		if(formKey.equalsIgnoreCase("PP_PlanOrder")){
			checkPlanOrderDeletable(jsonObject);
		}		
	}

	@Override
	public String[] relevantFormKeys() {
		return new String[] {"PP_PlanOrder","PP_ProcessConfirm",
				"PP_ProductionOrder","PP_MaterialBOM"
		};
	}
	
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object obj,String formKey) throws Throwable {
		// Process confirmations and BOMs go to local handlers that fill defaults and field keys.
		// Plan and production orders go to the base.
		if(formKey.equalsIgnoreCase("PP_ProcessConfirm")){
			return newProcessConfirm(obj,formKey);
		}
		if(formKey.equalsIgnoreCase("PP_MaterialBOM")){
			return newMaterialBOM(obj,formKey);
		}
		return super.newForm(obj, formKey);
	}

	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object obj,String formKey) throws Throwable {
		if(formKey.equalsIgnoreCase("PP_PlanOrder")){
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		}		
		if(formKey.equalsIgnoreCase("PP_ProcessConfirm")){
			return DataInterfaceSetUtil.getErrorJSONResult("不支持该方法。");
		}		
		if(formKey.equalsIgnoreCase("PP_MaterialBOM")){
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		}
		return super.modifyForm(obj, formKey);
	}

	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object obj,String formKey) throws Throwable {
		// Plan orders use the local batch path, so the delete formula is added to each item.
		if(formKey.equalsIgnoreCase("PP_PlanOrder")){
			return deletePlanOrder(obj,formKey);
		}
		if(formKey.equalsIgnoreCase("PP_MaterialBOM")){
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		}
		
		return super.deleteForm(obj, formKey);
	}
}
