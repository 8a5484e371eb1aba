/*
 * Routes production-planning interface calls to handlers chosen by form key. The overridden
 * newForm, modifyForm and deleteForm send process confirmations, material BOMs and plan-order
 * deletes to this class's own handlers, and pass other form keys to the parent. Each public
 * handler pair accepts one JSONObject or a JSONArray of them, runs a per-document helper for each
 * item, and merges the results. Before it calls createBill, updateBill or the parent deleteForm, a
 * helper may register row-key fields through setMapPrimaryFieldKeys, set context parameters, or
 * write formula strings into the caller's JSON. setInnerPara, delete_check and getContext4Update
 * are form-key hooks that set key maps, validate plan-order deletes and adjust the material BOM
 * context before an update.
 */
package com.vellelia.erp.pp.dataInterface;

import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PP 数据集成程序
 */
public class PPDataInterfaceSet extends DataInterfaceSet implements IDataInterface{

	
	/**
	 * Hands the context, request payload, main form key and operation type to the parent
	 * unchanged.
	 */
	public PPDataInterfaceSet(RichDocumentContext context,Object paramObj , String mainFormKey, String operationType) throws Throwable {
		super(context, paramObj, mainFormKey, operationType);
	}

	public PPDataInterfaceSet() throws Throwable {
		super();
	}

	/** 
	 * @Description 设置计划订单主数据时的parameter
	 */
	protected void setPlanOrderPrimaryKeys(){
		// Registers Sequence as the field that identifies EMM_ComponentBill rows, so request rows
		// are matched on their Sequence value.
		Map<String, String[]> map = new HashMap<>();
		map.put("EMM_ComponentBill", new String[] {"Sequence" });
		setMapPrimaryFieldKeys(map);
	}

	/**
	 * Single-argument entry point that always uses the PP_PlanOrder form key.
	 */
	@GetOperationType(OperationType.Delete)
	public final JSONObject deletePlanOrder(Object paramObj ) throws Throwable{
		return deletePlanOrder(paramObj, "PP_PlanOrder");
	}

	
	@GetOperationType(OperationType.Delete)
	public final JSONObject deletePlanOrder(Object paramObj , String formKey) throws Throwable {
		// A single JSONObject is handled directly and a JSONArray item by item. Any other type
		// raises message PPDATAINTERFACESET001, so the trailing return null is reached only if
		// throwException returns normally.
		if (paramObj instanceof JSONObject) {
			return deleteOnePlanOrder((JSONObject) paramObj);
		} else if (paramObj instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray paraArray = (JSONArray) paramObj;
			boolean findError = false;
			for (int i = 0; i < paraArray.length(); i++) {
				// Each array element must be a JSONObject. Any other element makes the cast throw
				// ClassCastException before that item is handled.
				JSONObject subObj = (JSONObject) paraArray.get(i);
				JSONObject retJson = deleteOnePlanOrder(subObj);
				// Every item runs, even after a failure. Successful results are merged only until
				// the first failure. After that, each later failed return replaces result, so the
				// response holds the last failed item's return. An empty array returns an empty
				// JSONObject.
				if (retJson.getBoolean("IsSuccess") && !findError) {
					if (result.isEmpty()) {
						result = retJson;
					} else {
						DataInterfaceSetUtil.mergeResult(result, retJson);
					}
				} else if (!retJson.getBoolean("IsSuccess")) {
					findError = true;
					result = retJson;
				}
			}
			return result;
		} else {
			MessageFacade.throwException("PPDATAINTERFACESET001");
		}
		return null;
	}

	// 单据级别删除
	private JSONObject deleteOnePlanOrder(JSONObject para) throws Throwable {
		// Overwrites any DeleteFormula the caller sent, and the caller's JSONObject keeps the
		// added key. The call goes to super.deleteForm rather than this class's override, which
		// would route PP_PlanOrder back to deletePlanOrder.
		para.put("DeleteFormula", "Macro_MidDelete()");
		return super.deleteForm(para, "PP_PlanOrder");
	}

	/**
	 * @Description delete方法校验
	 * 		1.变更基本数量大于0时，不能删除
	 * 		2.订单关闭时，不能删除
	 * @param paraJson
	 */
	private void checkPlanOrderDelete(JSONObject paraJson) throws Throwable{
		// ERPPrimaryOID must be present and its text must parse as a long, or this line throws
		// before the order is loaded.
		Long planOrderOID = Long.valueOf(paraJson.get("ERPPrimaryOID").toString());
		PP_PlanOrder planOrder = PP_PlanOrder.load(this.getDataMidContext(), planOrderOID);
		BigDecimal changeBaseQuantity = planOrder.getChangeBaseQuantity();
		// Runs first. For example, a change base quantity of 5 raises PPDATAINTERFACESET002 with
		// the document number, while 0 passes on to the close check.
		if(changeBaseQuantity.compareTo(BigDecimal.ZERO) > 0){
			MessageFacade.throwException("PPDATAINTERFACESET002",planOrder.getDocumentNumber());
		}
		int isClose = planOrder.getIsClose();
		// Any non-zero IsClose value, not just 1, blocks the delete with PPDATAINTERFACESET003.
		if(isClose !=0){
			MessageFacade.throwException("PPDATAINTERFACESET003",planOrder.getDocumentNumber());
		}
	}


	
	/** 
	 * @Description 设置生产订单主数据时的parameter
	 */
	protected void setProductionOrderPrimaryKeys(){
		// Registers Sequence as the identifying field for EPP_ProductionOrder_BOM rows.
		Map<String, String[]> map = new HashMap<>();
		map.put("EPP_ProductionOrder_BOM", new String[] {"Sequence" });
		setMapPrimaryFieldKeys(map);
	}


	
	
	
	

	/** 
	 * @Description 生产订单认证
	 * @param paramObj
	 */

	@GetOperationType(OperationType.New) 
	public final JSONObject newProcessConfirm(Object paramObj ) throws Throwable{
		// Single-argument entry point fixed to PP_ProcessConfirm.
		return newProcessConfirm(paramObj, "PP_ProcessConfirm");
	}

			


	@GetOperationType(OperationType.New) 
	public final JSONObject newProcessConfirm(Object paramObj , String formKey) throws Throwable {
		// Same dispatch and result-merging rules as deletePlanOrder, with createProcessConfirm run
		// for each item.
		if (paramObj instanceof JSONObject) {
			return createProcessConfirm((JSONObject) paramObj);
		} else if (paramObj instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray paraArray = (JSONArray) paramObj;
			boolean findError = false;
			for (int i = 0; i < paraArray.length(); i++) {
				JSONObject subObj = (JSONObject) paraArray.get(i);
				JSONObject retJson = createProcessConfirm(subObj);
				if (retJson.getBoolean("IsSuccess") && !findError) {
					if (result.isEmpty()) {
						result = retJson;
					} else {
						DataInterfaceSetUtil.mergeResult(result, retJson);
					}
				} else if (!retJson.getBoolean("IsSuccess")) {
					findError = true;
					result = retJson;
				}
			}
			return result;
		} else {
			MessageFacade.throwException("PPDATAINTERFACESET001");
		}
		return null;
	}

	// 单据级处理
	private JSONObject createProcessConfirm(JSONObject para) throws Throwable {
		// The key map is reset for every document, and ConfirmType 1 is set on the shared context
		// before createBill. getReturn then builds the response from the bill result and the
		// request JSON.
		setProcessConfirmPrimaryKeys();
		this.getDataMidContext().setPara("ConfirmType", 1);
		return getReturn(createBill("PP_ProcessConfirm", para), para);
	}
	
	
	/** 
	 * @Description 设置工序确认主数据时的parameter
	 */
	protected void setProcessConfirmPrimaryKeys(){
		// Request rows are matched on ParameterID in EPP_Confirm_ActiveType and on
		// Movement_MaterialID in EPP_BacklashAutomaticReceipt.
		Map<String, String[]> map = new HashMap<>();
		map.put("EPP_Confirm_ActiveType", new String[] {"ParameterID" });
		map.put("EPP_BacklashAutomaticReceipt", new String[] {"Movement_MaterialID" });
		setMapPrimaryFieldKeys(map);
	}


	

	/** 
	 * @Description 取消认证
	 * @param paramObj
	 */

	@GetOperationType(OperationType.Modify) 
	public final JSONObject cancelProcessConfirm(Object paramObj ) throws Throwable{
		// Single-argument entry point fixed to PP_ProcessConfirm.
		return cancelProcessConfirm(paramObj, "PP_ProcessConfirm");
	}

			


	@GetOperationType(OperationType.Modify) 
	public final JSONObject cancelProcessConfirm(Object paramObj , String formKey) throws Throwable {
		// Same dispatch and result-merging rules as deletePlanOrder, with
		// updateCancelProcessConfirm run for each item.
		if (paramObj instanceof JSONObject) {
			return updateCancelProcessConfirm((JSONObject) paramObj);
		} else if (paramObj instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray paraArray = (JSONArray) paramObj;
			boolean findError = false;
			for (int i = 0; i < paraArray.length(); i++) {
				JSONObject subObj = (JSONObject) paraArray.get(i);
				JSONObject retJson = updateCancelProcessConfirm(subObj);
				if (retJson.getBoolean("IsSuccess") && !findError) {
					if (result.isEmpty()) {
						result = retJson;
					} else {
						DataInterfaceSetUtil.mergeResult(result, retJson);
					}
				} else if (!retJson.getBoolean("IsSuccess")) {
					findError = true;
					result = retJson;
				}
			}
			return result;
		} else {
			MessageFacade.throwException("PPDATAINTERFACESET001");
		}
		return null;
	}

	// 单据级处理
	private JSONObject updateCancelProcessConfirm(JSONObject para) throws Throwable {
		setProcessConfirmPrimaryKeys();
		// The key is spelled SaveFomula exactly as used elsewhere in this class. Any value the
		// caller sent under that key is replaced by the cancel formula.
		para.put("SaveFomula",
				"Macro_UIOpt__BillOperationCancel_Exp_Formula()");
		return getReturn(updateBill("PP_ProcessConfirm", para), para);
	}
	

















	
	
	
	

	/** 
	 * @Description 创建BOM
	 * @param paramObj
	 */

	@GetOperationType(OperationType.New) 
	public final JSONObject newMaterialBOM(Object paramObj ) throws Throwable{
		// Single-argument entry point fixed to PP_MaterialBOM.
		return newMaterialBOM(paramObj, "PP_MaterialBOM");
	}

			


	@GetOperationType(OperationType.New) 
	public final JSONObject newMaterialBOM(Object paramObj , String formKey) throws Throwable {
		// Same dispatch and result-merging rules as deletePlanOrder, with createMaterialBOM run
		// for each item.
		if (paramObj instanceof JSONObject) {
			return createMaterialBOM((JSONObject) paramObj);
		} else if (paramObj instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray paraArray = (JSONArray) paramObj;
			boolean findError = false;
			for (int i = 0; i < paraArray.length(); i++) {
				JSONObject subObj = (JSONObject) paraArray.get(i);
				JSONObject retJson = createMaterialBOM(subObj);
				if (retJson.getBoolean("IsSuccess") && !findError) {
					if (result.isEmpty()) {
						result = retJson;
					} else {
						DataInterfaceSetUtil.mergeResult(result, retJson);
					}
				} else if (!retJson.getBoolean("IsSuccess")) {
					findError = true;
					result = retJson;
				}
			}
			return result;
		} else {
			MessageFacade.throwException("PPDATAINTERFACESET001");
		}
		return null;
	}

	// 单据级处理
	private JSONObject createMaterialBOM(JSONObject para) throws Throwable {
		// Defaults are added only for keys the caller omitted, and existing values are kept. A
		// request without them gains BOMUsageID "1" as a string, SelectBOM 1 and TechnicalType 0.
		setMaterialBOMPrimaryKeys();
		// 默认BOM用途
		if(!para.has("BOMUsageID"))
			para.put("BOMUsageID", "1");
		// 默认SelectBOM
		if(!para.has("SelectBOM"))
			para.put("SelectBOM", 1);
		// 默认技术审核状态
		if(!para.has("TechnicalType"))
			para.put("TechnicalType", 0);
		return getReturn(createBill("PP_MaterialBOM", para), para);
	}
	
	
	/** 
	 * @Description 物料BOM主数据暂无需设置parameter
	 */
	protected void setMaterialBOMPrimaryKeys(){

	}


	/** 
	 * @Description 修改物料BOM时，PlantID取自分摊表第一行，并写入表头。
	 */
	@Override
	protected RichDocumentContext getContext4Update(String formKey, JSONObject para) throws Throwable {
		// The form-key match ignores case. Only material BOMs get a context built here; every
		// other form key uses the parent's context.
		if (formKey.equalsIgnoreCase("PP_MaterialBOM")) {
			// Builds a fresh context from the data context and loads the document named by
			// ERPPrimaryOID, which must parse as a long.
			RichDocumentContext cxt = new RichDocumentContext(this.getDataMidContext());
			RichDocument doc = MidContextTool.loadObjectByID(cxt, formKey,
					Long.valueOf(para.get("ERPPrimaryOID").toString()));
			DataTable dt = doc.get("EPP_MaterialBOMPlantAllocate");
			// A missing or empty EPP_MaterialBOMPlantAllocate table leaves the header PlantID as
			// loaded. Otherwise the first row's PlantID is copied, and any later rows are ignored.
			if (dt != null && dt.size() > 0) {
				doc.setHeadFieldValue("PlantID", dt.getLong(0, "PlantID"));
			}
			// The returned context carries the loaded document, including the header PlantID
			// copied above.
			cxt.setDocument(doc);
			return cxt;
		} else {
			return super.getContext4Update(formKey, para);
		}
	}
	
	
	
	/**
	 * Registers key maps only for plan orders, production orders and material BOMs. Process
	 * confirmations set theirs inside their own helpers, and any other form key leaves the current
	 * map untouched.
	 */
	protected void setInnerPara(String formKey) {
		if(formKey.equalsIgnoreCase("PP_PlanOrder")){
			// 设置计划订单主数据parameter
			setPlanOrderPrimaryKeys();
		}
		
		if (formKey.equalsIgnoreCase("PP_ProductionOrder")) {
			// 设置生产订单主数据parameter
			setProductionOrderPrimaryKeys();
		}
		
		
		if (formKey.equalsIgnoreCase("PP_MaterialBOM")) {
			// 设置物料BOM主数据parameter
			setMaterialBOMPrimaryKeys();
		}
		
		
	}

	/** 
	 * @Description 操作校验
	 * @param paraJson
	 * @param formKey
	 */
	
	protected void delete_check(JSONObject paraJson, String formKey) throws Throwable{
		// Only plan orders are validated here. Deletes for any other form key pass without checks.
		if(formKey.equalsIgnoreCase("PP_PlanOrder") ){
			checkPlanOrderDelete(paraJson);
		}
	}

	/** 
	 * @Description 相关单据
	 */
	public String[] relevantFormKeys() {
		// Lists the four form keys this class serves.
		return new String[]{"PP_PlanOrder","PP_ProcessConfirm","PP_ProductionOrder","PP_MaterialBOM"};
	}
	
	
	
	/*
	 *  复写新建、修改、删除方法。
	 */
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object paraStr, String formKey) throws Throwable {
		// Process confirmations and material BOMs are diverted here. PP_PlanOrder,
		// PP_ProductionOrder and any other form key are created by the parent.
		if (formKey.equalsIgnoreCase("PP_ProcessConfirm")) {// 此处不走父类的方法，改成调用我们自己的方法
			return newProcessConfirm(paraStr,formKey);
		}
		if (formKey.equalsIgnoreCase("PP_MaterialBOM")) {// 此处不走父类的方法，改成调用我们自己的方法
			return newMaterialBOM(paraStr,formKey);
		}
		return super.newForm(paraStr, formKey);
	}
	
	
	
	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object paraStr, String formKey) throws Throwable {
		// Returns an error result rather than throwing. A confirmation can only be reversed
		// through cancelProcessConfirm.
		if (formKey.equalsIgnoreCase("PP_ProcessConfirm")) {// 工序确认不支持修改
			return DataInterfaceSetUtil.getErrorJSONResult("不支持该方法。");
		}
		return super.modifyForm(paraStr, formKey);
	}
	
	
	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object paraStr, String formKey) throws Throwable {
		// Plan-order deletes go through deletePlanOrder, which itself calls the parent's
		// deleteForm for each item.
		if (formKey.equalsIgnoreCase("PP_PlanOrder")) {// 此处不走父类的方法，改成调用我们自己的方法
			return deletePlanOrder(paraStr,formKey);
		}

		return super.deleteForm(paraStr, formKey);
	}
	
	

	
	/** 
	 * @Description 生产订单TECO功能
	 * @param paramObj
	 */

	@GetOperationType(OperationType.Modify) 
	public final JSONObject productionOrderTeco(Object paramObj ) throws Throwable{
		// Single-argument entry point fixed to PP_ProductionOrder.
		return productionOrderTeco(paramObj, "PP_ProductionOrder");
	}

			


	@GetOperationType(OperationType.Modify) 
	public final JSONObject productionOrderTeco(Object paramObj , String formKey) throws Throwable {
		// Same dispatch and result-merging rules as deletePlanOrder, with tecoProductionOrder run
		// for each item.
		if (paramObj instanceof JSONObject) {
			return tecoProductionOrder((JSONObject) paramObj);
		} else if (paramObj instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray paraArray = (JSONArray) paramObj;
			boolean findError = false;
			for (int i = 0; i < paraArray.length(); i++) {
				JSONObject subObj = (JSONObject) paraArray.get(i);
				JSONObject retJson = tecoProductionOrder(subObj);
				if (retJson.getBoolean("IsSuccess") && !findError) {
					if (result.isEmpty()) {
						result = retJson;
					} else {
						DataInterfaceSetUtil.mergeResult(result, retJson);
					}
				} else if (!retJson.getBoolean("IsSuccess")) {
					findError = true;
					result = retJson;
				}
			}
			return result;
		} else {
			MessageFacade.throwException("PPDATAINTERFACESET001");
		}
		return null;
	}

	// 单据级处理
	private JSONObject tecoProductionOrder(JSONObject para) throws Throwable {
		Long orderTecoDate = null;
		// If OrderTecoDate is absent, the current date is used. For example, date 20240201 gives
		// "...productionOrder_Teco(20240201)", run on the order that updateBill loads by ERPPrimaryOID.
		if(para.has("OrderTecoDate")){
			// The supplied value is converted with TypeConvertor.toLong, so both numeric and
			// textual forms such as "20240201" are accepted.
			orderTecoDate = TypeConvertor.toLong(para.get("OrderTecoDate"));
		}else{
			orderTecoDate = ERPDateUtil.getNowDateLong();
		}
		// 设置公式来执行TECO  参数是TECODate
		para.put("SaveFomula", new StringBuilder("com.vellelia.erp.pp.function.ProductionOrderOperationFormula.productionOrder_Teco(")
		.append(orderTecoDate).append(")").toString());
		return getReturn(updateBill("PP_ProductionOrder", para), para);
	}

	
	
	
	/** 
	 * @Description 生产订单取消TECO功能
	 * @param paramObj
	 */

	@GetOperationType(OperationType.Modify) 
	public final JSONObject cancelProductionOrderTeco(Object paramObj ) throws Throwable{
		// Single-argument entry point fixed to PP_ProductionOrder.
		return cancelProductionOrderTeco(paramObj, "PP_ProductionOrder");
	}

			


	@GetOperationType(OperationType.Modify) 
	public final JSONObject cancelProductionOrderTeco(Object paramObj , String formKey) throws Throwable {
		// Same dispatch and result-merging rules as deletePlanOrder, with
		// cancelTecoProductionOrder run for each item.
		if (paramObj instanceof JSONObject) {
			return cancelTecoProductionOrder((JSONObject) paramObj);
		} else if (paramObj instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray paraArray = (JSONArray) paramObj;
			boolean findError = false;
			for (int i = 0; i < paraArray.length(); i++) {
				JSONObject subObj = (JSONObject) paraArray.get(i);
				JSONObject retJson = cancelTecoProductionOrder(subObj);
				if (retJson.getBoolean("IsSuccess") && !findError) {
					if (result.isEmpty()) {
						result = retJson;
					} else {
						DataInterfaceSetUtil.mergeResult(result, retJson);
					}
				} else if (!retJson.getBoolean("IsSuccess")) {
					findError = true;
					result = retJson;
				}
			}
			return result;
		} else {
			MessageFacade.throwException("PPDATAINTERFACESET001");
		}
		return null;
	}

	// 单据级处理
	private JSONObject cancelTecoProductionOrder(JSONObject para) throws Throwable {
		// Unlike TECO, the cancel formula takes no date argument. Any caller-supplied SaveFomula
		// is replaced.
		para.put("SaveFomula", "com.vellelia.erp.pp.function.ProductionOrderOperationFormula.productionOrder_CancelTeco()");
		return getReturn(updateBill("PP_ProductionOrder", para), para);
	}

	
	
}
