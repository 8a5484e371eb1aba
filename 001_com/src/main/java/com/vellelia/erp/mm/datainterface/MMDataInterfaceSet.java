/*
 * Exposes material-management operations as JSON entry points on top of DataInterfaceSet. They
 * create purchase orders from requisitions or contracts, incoming invoices from purchase orders or
 * header data, inbound deliveries and batch codes, cancel invoices, and modify or reverse inbound
 * deliveries. Each public pair works the same way: the one-argument overload supplies a form key,
 * and the two-argument overload accepts one JSON object or an array and passes each object to a
 * private worker. Source-based workers fill two ID maps through
 * DataInterfaceSetUtil.dealJsonArray, register duplicate-check fields with setMapPrimaryFieldKeys,
 * then call a base-class builder and wrap its output with getReturn. Workers share the data
 * context's TCode parameter and the inherited success, message and transaction-type state, so
 * settings left by one call remain visible to the next call on the same instance.
 */
package com.vellelia.erp.mm.datainterface;

import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds MM-specific routing to the generic newForm, modifyForm and deleteForm entry points and
 * supplies the named operations that those generic paths do not cover.
 */
public class MMDataInterfaceSet extends DataInterfaceSet implements IDataInterface {
	
	/**
	 * Passes context, payload, form key and operation unchanged to the DataInterfaceSet
	 * constructor.
	 */
	public MMDataInterfaceSet(RichDocumentContext ctx, Object json, String formKey, String operation) throws Throwable {
		super(ctx, json, formKey, operation);
	}
	
	public MMDataInterfaceSet() throws Throwable {
	}
	
	/**
	 * Picks a per-form preparation hook by operation name, ignoring case; a name that matches none
	 * of the five listed forms runs no hook.
	 */
	protected void setInnerPara(String operation) {
		if(operation.equalsIgnoreCase("MM_PurchaseOrder")) {
			setPurchaseOrderInnerPara();
		} else if(operation.equalsIgnoreCase("MM_PurchaseRequisition")) {
			setPurchaseRequisitionInnerPara();
		} else if(operation.equalsIgnoreCase("MM_Contract")) {
			setContractInnerPara();
		} else if(operation.equalsIgnoreCase("MM_InboundDelivery")) {
			setInboundDeliveryInnerPara();
		} else if(operation.equalsIgnoreCase("MM_Reservation")) {
			setReservationInnerPara();
		}
		
	}

	/**
	 * Defaults the form key to MM_PurchaseOrder and delegates to the two-argument overload below.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseOrderByRequiment(Object json) throws Throwable {//查源前提下采购采购订单
		return this.newPurchaseOrderByRequiment(json, "MM_PurchaseOrder");
	}
	
	/**
	 * Array rule: elements run in order, and successful results are merged into the first success
	 * with mergeResult. After the first failure, each later failed result replaces the running
	 * result. The returned object is then that of the last failed element. Later elements are
	 * still processed after a failure.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseOrderByRequiment(Object json, String formKey) throws Throwable {//查源前提下采购采购订单
		// Starts as an empty object, and every branch either replaces it or throws.
		JSONObject result = new JSONObject();//返回结果集
		 if( json instanceof JSONObject) {
			 result = this.createPurchaseOrderByRequiment((JSONObject) json);
		 }
		 else if( json instanceof JSONArray) {
			boolean hasError = false;//出现错误后不再合并后续结果
			JSONObject result1 = new JSONObject();
			JSONArray jsonArr = (JSONArray) json;
			for(int i =0;i<jsonArr.length();i++) {
				// Each array element is cast to JSONObject, so a non-object element raises
				// ClassCastException and stops the loop.
				JSONObject jobj = (JSONObject) jsonArr.get(i);
				result = this.createPurchaseOrderByRequiment(jobj);
				// Worked case: for results A ok, B ok, C failed, D ok, E failed, A becomes
				// result1, B is merged into A, C replaces it and sets hasError, D is skipped, and
				// E replaces C, so E is returned.
				if(result.getBoolean("IsSuccess") && !hasError) {
					if(result1.isEmpty()) {
						result1 = result;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result1, result);
					}
				}
				else if (!result.getBoolean("IsSuccess")) {
					result1 = result;
					hasError = true;
				}
			}
			result = result1;
		 }
		 else {
			 // Any payload that is neither a JSONObject nor a JSONArray, such as a plain string,
			 // is reported with message MMDATAINTERFACESET001; the null return is reached only if
			 // throwException returns normally.
			 MessageFacade.throwException("MMDATAINTERFACESET001");
			return null;
		 }
		 return result;
	}

	/**
	 * Builds one purchase order from requisition lines: it validates the detail lines against
	 * MM_PurchaseRequisition, fills the source maps, then creates the order through the
	 * requisition-to-order mapping.
	 */
	private JSONObject createPurchaseOrderByRequiment(JSONObject json) throws Throwable {
		// Runs the order preparation hook before the mapping starts; it is empty here and
		// protected so that a subclass can fill it.
		this.setPurchaseOrderInnerPara();
		JSONArray itemArr = json.getJSONArray("EMM_PurchaseOrderDtl");
		// An empty detail array returns null, not an error object.
		if(itemArr.length() ==0) {
			return null;			
		}
		// Both maps start empty and are filled by dealJsonArray from each item's
		// SrcPurchaseRequisitionSOID and SrcPurchaseRequisitionDtlSOID, then passed unchanged to
		// the builder.
		HashMap<Long, Long> quoteTOBillDtlMap = new HashMap<>();
		HashMap<Long, ArrayList<Long>> quoteTOBillHeadMap = new HashMap<>();
		// A non-null return from dealJsonArray is a ready-made error result and goes back to the
		// caller without any bill being built.
		JSONObject errorResult = DataInterfaceSetUtil.dealJsonArray(this.getDataMidContext(),itemArr,"SrcPurchaseRequisitionSOID","SrcPurchaseRequisitionDtlSOID",quoteTOBillDtlMap,quoteTOBillHeadMap,"MM_PurchaseRequisition");
		if(errorResult != null) {
			return errorResult;
		}
		Map<String,String[]> externalPrimaryKys = new HashMap<>();
		// Order detail rows are keyed on the pair of source requisition head and detail IDs.
		externalPrimaryKys.put("EMM_PurchaseOrderDtl", new String[] {"SrcPurchaseRequisitionSOID","SrcPurchaseRequisitionDtlSOID"});
		this.setMapPrimaryFieldKeys(externalPrimaryKys);//设置外部主键字段优先判重
		// Builds MM_PurchaseOrder through the MM_PurchaseRequisition2MM_PurchaseOrder map using
		// the filled maps, then getReturn combines the builder's output with the original payload.
		return this.getReturn(this.createBillByQuoteMultiBill("MM_PurchaseRequisition2MM_PurchaseOrder", "MM_PurchaseOrder", json, quoteTOBillDtlMap, quoteTOBillHeadMap),json);
	}

	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseOrderByMMContract(Object json) throws Throwable {//查源前提下采购采购订单
		return this.newPurchaseOrderByMMContract(json, "MM_PurchaseOrder");
	}
	
	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseOrderByMMContract(Object json, String formKey) throws Throwable {//仅限于合同发起
		JSONObject result = new JSONObject();//返回结果集
		 if( json instanceof JSONObject) {
			 result = this.createPurchaseOrderByMMContract((JSONObject) json);
		 }
		 else if( json instanceof JSONArray) {
			boolean hasError = false;//出现错误后不再合并后续结果
			JSONObject result1 = new JSONObject();
			JSONArray jsonArr = (JSONArray) json;
			for(int i =0;i<jsonArr.length();i++) {
				JSONObject jobj = (JSONObject) jsonArr.get(i);
				result = this.createPurchaseOrderByMMContract(jobj);
				if(result.getBoolean("IsSuccess") && !hasError) {
					if(result1.isEmpty()) {
						result1 = result;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result1, result);
					}
				}
				else if (!result.getBoolean("IsSuccess")) {
					result1 = result;
					hasError = true;
				}
			}
			result = result1;
		 }
		 else {
			 MessageFacade.throwException("MMDATAINTERFACESET001");
			return null;
		 }
		 return result;
	}
	
	/**
	 * Same steps as the requisition variant, with SrcContractSOID and SrcContractOID checked
	 * against MM_Contract. The bill is built by createBillByMapMultiBill on the data context
	 * through MM_Contract2MM_PurchaseOrder, with no target form key passed.
	 */
	private JSONObject createPurchaseOrderByMMContract(JSONObject json) throws Throwable {
	
		this.setPurchaseOrderInnerPara();
		JSONArray itemArr = json.getJSONArray("EMM_PurchaseOrderDtl");
		if(itemArr.length() ==0) {
			return null;			
		}
		HashMap<Long, Long> quoteTOBillDtlMap = new HashMap<>();
		HashMap<Long, ArrayList<Long>> quoteTOBillHeadMap = new HashMap<>();
		JSONObject errorResult = DataInterfaceSetUtil.dealJsonArray(this.getDataMidContext(),itemArr,"SrcContractSOID","SrcContractOID",quoteTOBillDtlMap,quoteTOBillHeadMap,"MM_Contract");
		if(errorResult != null) {
			return errorResult;
		}
		
		Map<String,String[]> externalPrimaryKys = new HashMap<>();
		externalPrimaryKys.put("EMM_PurchaseOrderDtl", new String[] {"SrcContractSOID","SrcContractOID"});
		this.setMapPrimaryFieldKeys(externalPrimaryKys);//设置外部主键字段优先判重

		return this.getReturn(this.createBillByMapMultiBill(this.getDataMidContext(), "MM_Contract2MM_PurchaseOrder", json, quoteTOBillDtlMap, quoteTOBillHeadMap),json);
	}
	
	/**
	 * Empty preparation hook called by both purchase-order workers before they read the payload.
	 */
	protected void setPurchaseOrderInnerPara() {
	}
					
	
	/**
	 * Defaults the form key to MM_IncomingInvoice.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newInvoiceByPurchaseOrder(Object json) throws Throwable {
		return this.newInvoiceByPurchaseOrder(json, "MM_IncomingInvoice");
	}
	
	@GetOperationType(OperationType.New)
	public final JSONObject newInvoiceByPurchaseOrder(Object json, String formKey) throws Throwable {
		JSONObject result = new JSONObject();//返回结果集
		 if( json instanceof JSONObject) {
			 result = this.createInvoiceByPurchaseOrder((JSONObject) json);
		 }
		 else if( json instanceof JSONArray) {
			boolean hasError = false;//出现错误后不再合并后续结果
			JSONObject result1 = new JSONObject();
			JSONArray jsonArr = (JSONArray) json;
			for(int i =0;i<jsonArr.length();i++) {
				JSONObject jobj = (JSONObject) jsonArr.get(i);
				result = this.createInvoiceByPurchaseOrder(jobj);
				if(result.getBoolean("IsSuccess") && !hasError) {
					if(result1.isEmpty()) {
						result1 = result;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result1, result);
					}
				}
				else if (!result.getBoolean("IsSuccess")) {
					result1 = result;
					hasError = true;
				}
			}
			result = result1;
		 }
		 else {
			 MessageFacade.throwException("MMDATAINTERFACESET001");
			return null;
		 }
		 return result;
	}
	

	/**
	 * Builds an incoming invoice from purchase-order lines. It validates the lines against
	 * MM_PurchaseOrder, then derives the source IDs, a save formula that filters rows by order and
	 * material-document keys, and the duplicate-check fields, and passes them to the
	 * order-to-invoice mapping.
	 */
	private JSONObject createInvoiceByPurchaseOrder(JSONObject json) throws Throwable {
		// The MIRO value stays on the shared data context after this call returns.
		this.getDataMidContext().setPara("TCode", "MIRO"); //给参照设置单据视图
		
		JSONArray itemArr = json.getJSONArray("EMM_IncomingInvoiceDtl");
		if(itemArr.length() ==0) {
			return null;			
		}
		
		HashMap<Long, Long> quoteTOBillDtlMap = new HashMap<>();
		HashMap<Long, ArrayList<Long>> quoteTOBillHeadMap = new HashMap<>();
		JSONObject errorResult = DataInterfaceSetUtil.dealJsonArray(this.getDataMidContext(),itemArr,"SrcPurchaseOrderSOID","SrcPurchaseOrderDtlOID",quoteTOBillDtlMap,quoteTOBillHeadMap,"MM_PurchaseOrder");
		if(errorResult != null) {
			return errorResult;
		}
		
		// The loop overwrites result on each pass, so it ends holding the last item's
		// SrcPurchaseOrderSOID. result1 collects the detail IDs, each one prefixed by a comma.
		String result = "";
		String result1 = "";
		
		List<String> columnValues = new ArrayList<String>();
		
		for(int i = 0; i<itemArr.length(); i++) {
			JSONObject material = (JSONObject) itemArr.get(i);
			Long SrcPurchaseOrderSOID =  material.getLong("SrcPurchaseOrderSOID");
			Long SrcPurchaseOrderDtlOID = material.getLong("SrcPurchaseOrderDtlOID");
			
			// A missing SrcMaterialDocumentOID counts as 0, so every key still has three parts.
			Long SrcMaterialDocumentOID = 0L;
			if (material.has("SrcMaterialDocumentOID")) {
				SrcMaterialDocumentOID = material.getLong("SrcMaterialDocumentOID");
			}
			
			result = String.valueOf(SrcPurchaseOrderSOID);
			result1 += "," + SrcPurchaseOrderDtlOID ;
			
			// Example: items (10, 101, none) and (10, 102, 55) give keys "10-101-0" and
			// "10-102-55", joined below as "10-101-0;10-102-55".
			columnValues.add(SrcPurchaseOrderSOID + "-" + SrcPurchaseOrderDtlOID + "-" + SrcMaterialDocumentOID);
		}
		
		//根据物料凭证和采购订单是否生成发票
		if (json.has("IsCalculateTaxDtl") && json.getInt("IsCalculateTaxDtl") == 0) {
			json.put("SaveFomula", "Macro_FilterInvoiceDtlByMSEGDtls('" + String.join(";", columnValues) + "');Macro_MidSave();");
		}
		else {
			json.put("SaveFomula", "Macro_FilterInvoiceDtlByMSEGDtls('" + String.join(";", columnValues) + "');Macro_DeleteRow_RunAsExp();Macro_MidSave();");
		}
		
		// The earlier empty-array return guarantees at least one item, so result1 starts with a
		// comma here; for the example above, ",101,102" becomes "101,102".
		result1 = result1.substring(1);
		json.put("HeadSrcSOID", result);
		json.put("SrcDtlOID", result1);
		// Batch tax calculation is registered to run after the mapping.
		json.put("EventAfterMap", "Macro_BatchCalTax();");
		Map<String, String[]> externalPrimaryKys = new HashMap<>();
		// By default, detail rows are matched on order head, order line and material document.
		// When an ExternalPrimaryValue key is present, whatever its value, the material document
		// is left out.
		String []primaryFields = {"SrcPurchaseOrderSOID","SrcPurchaseOrderDtlOID","SrcMaterialDocumentOID"};
		if(json.has("ExternalPrimaryValue")) {
			primaryFields = new String[]{"SrcPurchaseOrderSOID","SrcPurchaseOrderDtlOID"};
		}
		externalPrimaryKys.put("EMM_IncomingInvoiceDtl",primaryFields);
		this.setMapPrimaryFieldKeys(externalPrimaryKys);//设置外部主键字段优先判重
		return this.getReturn(this.createBillByQuoteMultiBill("MM_PurchaseOrder2MM_IncomingInvoice", "MM_IncomingInvoice", json, quoteTOBillDtlMap, quoteTOBillHeadMap),json);
	}
	
	/**
	 * Defaults the form key to MM_CancelInvoiceDocument.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject cancelInvoice(Object json) throws Throwable {
		return this.cancelInvoice(json, "MM_CancelInvoiceDocument");
	}
	
	@GetOperationType(OperationType.New)
	public final JSONObject cancelInvoice(Object json, String formKey) throws Throwable {
		JSONObject result = new JSONObject();//返回结果集
		 if( json instanceof JSONObject) {
			 result = this.cancelInvoiceDocument((JSONObject) json);
		 }
		 else if( json instanceof JSONArray) {
			boolean hasError = false;//出现错误后不再合并后续结果
			JSONObject result1 = new JSONObject();
			JSONArray jsonArr = (JSONArray) json;
			for(int i =0;i<jsonArr.length();i++) {
				JSONObject jobj = (JSONObject) jsonArr.get(i);
				result = this.cancelInvoiceDocument(jobj);
				if(result.getBoolean("IsSuccess") && !hasError) {
					if(result1.isEmpty()) {
						result1 = result;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result1, result);
					}
				}
				else if (!result.getBoolean("IsSuccess")) {
					result1 = result;
					hasError = true;
				}
			}
			result = result1;
		 }
		 else {
			 MessageFacade.throwException("MMDATAINTERFACESET001");
			return null;
		 }
		 return result;
	}
	
	/**
	 * Creates a cancellation document under transaction code MR8M, then on success reports the
	 * invoice that the cancellation produced instead of the cancellation form itself.
	 */
	private JSONObject cancelInvoiceDocument(JSONObject json) throws Throwable {
		this.getDataMidContext().setPara("TCode", "MR8M");
		json.put("SaveFomula", "UICheck();Macro_UIOpt_BillSave_Exp_Formula();");
		// Calls super.newForm directly, so this class's newForm override, with its
		// MM_IncomingInvoice refusal, is not involved.
		JSONObject jsonObj = super.newForm(json,"MM_CancelInvoiceDocument");
		
		if (jsonObj.getBoolean("IsSuccess")) {
			// IncomingInvoiceSOID is looked up by document number, not by OID. The second lookup
			// finds the invoice whose SrcIncomingInvoiceSOID equals that original's OID, and SOID,
			// BillNum and the success text come from it.
			String incomingInvoiceSoid = json.getString("IncomingInvoiceSOID");
			MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.loader(this.getDataMidContext()).DocumentNumber(incomingInvoiceSoid).load();
			MM_IncomingInvoice invoice = MM_IncomingInvoice.loader(this.getDataMidContext()).SrcIncomingInvoiceSOID(incomingInvoice.getOID()).load();
			jsonObj.put("SOID", invoice.getOID());
			jsonObj.put("BillNum", invoice.getDocumentNumber());
			
			String info = "取消发票成功，" + "对应发票凭证为" + invoice.getDocumentNumber();
			jsonObj.put("SuccessInfo", info);
		}
		
		// On failure, the newForm result goes back unchanged.
		return jsonObj;
	}
	
	/**
	 * Defaults the form key to MM_IncomingInvoice.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newInvoiceByGLAccountAndMaterial(Object json) throws Throwable {
		return this.newInvoiceByGLAccountAndMaterial(json, "MM_IncomingInvoice");
	}
	
	@GetOperationType(OperationType.New)
	public final JSONObject newInvoiceByGLAccountAndMaterial(Object json, String formKey) throws Throwable {
		JSONObject result = new JSONObject();//返回结果集
		 if( json instanceof JSONObject) {
			 result = this.createInvoiceByGLAccountAndMaterial((JSONObject) json);
		 }
		 else if( json instanceof JSONArray) {
			boolean hasError = false;//出现错误后不再合并后续结果
			JSONObject result1 = new JSONObject();
			JSONArray jsonArr = (JSONArray) json;
			for(int i =0;i<jsonArr.length();i++) {
				JSONObject jobj = (JSONObject) jsonArr.get(i);
				result = this.createInvoiceByGLAccountAndMaterial(jobj);
				if(result.getBoolean("IsSuccess") && !hasError) {
					if(result1.isEmpty()) {
						result1 = result;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result1, result);
					}
				}
				else if (!result.getBoolean("IsSuccess")) {
					result1 = result;
					hasError = true;
				}
			}
			result = result1;
		 }
		 else {
			 MessageFacade.throwException("MMDATAINTERFACESET001");
			return null;
		 }
		 return result;
	}
	
	/**
	 * Creates an invoice from header data only. CurrencyID and InvoicingPartyVendorID must both be
	 * present, or MMDATAINTERFACESET002 is raised.
	 */
	private JSONObject createInvoiceByGLAccountAndMaterial(JSONObject json) throws Throwable {
		this.getDataMidContext().setPara("TCode", "MIRO");
		
		if ((json.has("CurrencyID")) && (json.has("InvoicingPartyVendorID")))
		{
			// Any supplied detail array is removed from the payload itself before the form is
			// created, so the caller's object loses it too.
			json.remove("EMM_IncomingInvoiceDtl");
			// Goes to super.newForm because the overridden newForm below turns MM_IncomingInvoice
			// requests away.
			return super.newForm(json,"MM_IncomingInvoice");
		}
		else {
			MessageFacade.throwException("MMDATAINTERFACESET002");
			
			return null;
		}
	}

	/**
	 * Defaults the form key to MM_InboundDelivery.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newInboundDelivery(Object json) throws Throwable {//查源前提下新建内向交货单
		return this.newInboundDelivery(json, "MM_InboundDelivery");
	}
	
	@GetOperationType(OperationType.New)
	public final JSONObject newInboundDelivery(Object json, String formKey) throws Throwable {
		JSONObject result = new JSONObject();//返回结果集
		 if( json instanceof JSONObject) {
			 result = this.createInboundDelivery((JSONObject) json);
		 }
		 else if( json instanceof JSONArray) {
			boolean hasError = false;//出现错误后不再合并后续结果
			JSONObject result1 = new JSONObject();
			JSONArray jsonArr = (JSONArray) json;
			for(int i =0;i<jsonArr.length();i++) {
				JSONObject jobj = (JSONObject) jsonArr.get(i);
				result = this.createInboundDelivery(jobj);
				if(result.getBoolean("IsSuccess") && !hasError) {
					if(result1.isEmpty()) {
						result1 = result;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result1, result);
					}
				}
				else if (!result.getBoolean("IsSuccess")) {
					result1 = result;
					hasError = true;
				}
			}
			result = result1;
		 }
		 else {
			 MessageFacade.throwException("MMDATAINTERFACESET001");
			return null;
		 }
		 return result;
	}
	
	/**
	 * Has no one-argument overload; newForm reaches it for MM_BatchCode.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newBatchCode(Object json, String formKey) throws Throwable {//新建批次
		JSONObject result = new JSONObject();//返回结果集
		 if( json instanceof JSONObject) {
			 result = this.createBatchCode((JSONObject) json);
		 }
		 else if( json instanceof JSONArray) {
			boolean hasError = false;//出现错误后不再合并后续结果
			JSONObject result1 = new JSONObject();
			JSONArray jsonArr = (JSONArray) json;
			for(int i =0;i<jsonArr.length();i++) {
				JSONObject jobj = (JSONObject) jsonArr.get(i);
				result = this.createBatchCode(jobj);
				if(result.getBoolean("IsSuccess") && !hasError) {
					if(result1.isEmpty()) {
						result1 = result;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result1, result);
					}
				}
				else if (!result.getBoolean("IsSuccess")) {
					result1 = result;
					hasError = true;
				}
			}
			result = result1;
		 }
		 else {
			 MessageFacade.throwException("MMDATAINTERFACESET001");
			return null;
		 }
		 return result;
	}

	/**
	 * Creates one MM_BatchCode document in its own context. It fills the header, recalculates,
	 * optionally replaces the characteristic rows, fills the details, recalculates again and
	 * saves. The finally block releases the business lock and, for transaction type 2, commits.
	 */
	private JSONObject createBatchCode(JSONObject json) throws Throwable {
		// The transaction type is stored on the instance, so a payload without it reuses the value
		// left by an earlier call.
		if(json.has("TransactionType")) this.setTransactionType(json.getInt("TransactionType"));
		RichDocument doc = null;

		try {
			// Wraps the data context's default context in a new RichDocumentContext, so the
			// rollback and commit below act on the document's context.
			RichDocumentContext context = new RichDocumentContext(this.getDataMidContext().getDefaultContext());
			doc = context.newDocument("MM_BatchCode", null);
			
			context.setDocument(doc);
			// With an external primary value, the payload's ERPPrimaryOID is replaced with the new
			// document's OID before the fields are copied.
			if(json.has("ExternalPrimaryValue")) json.put("ERPPrimaryOID", doc.getOID());
			
			this.setHeadFieldValue(doc, json, this.getChangeCode(json));
			
			// Delayed formulas are evaluated after the header is filled and before the details, so
			// values derived from the header exist when detail rows are set.
			doc.calcDelayFormula();
			
			// Existing characteristic rows are cleared only when the payload supplies its own, so
			// the supplied rows replace the defaults. Deleting from the last index down keeps the
			// indices still to be visited valid.
			if(json.has("EMM_BillCharacteristic")) {
				DataTable dtlTable = doc.get("EMM_BillCharacteristic"); //倒序删除
				for (int i = dtlTable.size() - 1; i >= 0; i--) {
					dtlTable.delete(i);
				}
			}
			
			this.setDtlFieldValue(doc, json, this.getChangeCode(json));
			
			doc.calcDelayFormula();
			
			doc.evaluate("Macro_MidSave()","");
			
			this.setSuccess(true);

		} catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			LogSvr.getInstance().error(e.getMessage(), e);

			if (doc != null) {
				doc.getContext().rollback();
			}
		} finally {
			// Runs on success and on failure. With transaction type 2, the commit also follows a
			// rollback.
			if (doc != null) {
				BusinessLockFormula formula = new BusinessLockFormula(doc.getContext());//释放锁
				formula.unLock();

				if (this.getTransactionType() == 2) {
					doc.getContext().commit();
				}

			}


		}

		// The document is registered and wrapped even when creation failed; doc is null if the
		// failure came before newDocument returned.
		this.addReturn(doc);

		return getReturn(doc, json);
	}


	/**
	 * Builds one inbound delivery from purchase-order lines. A fresh MM_InboundDelivery document
	 * is set as the context's current document before validation and mapping run against that
	 * context.
	 */
	private JSONObject createInboundDelivery(JSONObject json) throws Throwable {
		RichDocumentContext richDoccontext = new RichDocumentContext(this.getDataMidContext());
		RichDocument deliveeryDoc = richDoccontext.newDocument("MM_InboundDelivery", null);
		richDoccontext.setDocument(deliveeryDoc);
		this.setInboundDeliveryInnerPara();
		
		
		JSONArray itemArr = json.getJSONArray("EMM_InboundDeliveryDtl");
		// An empty detail array returns null without error text.
		if(itemArr.length() ==0) {
			return null;			
		}
		HashMap<Long, Long> quoteTOBillDtlMap = new HashMap<>();
		HashMap<Long, ArrayList<Long>> quoteTOBillHeadMap = new HashMap<>();
		JSONObject errorResult = DataInterfaceSetUtil.dealJsonArray(richDoccontext,itemArr,"SrcPurchaseOrderSOID","SrcPurchaseOrderDtlOID",quoteTOBillDtlMap,quoteTOBillHeadMap,"MM_PurchaseOrder");
		if(errorResult != null) {
			return errorResult;
		}
		
		Map<String,String[]> externalPrimaryKys = new HashMap<>();
		externalPrimaryKys.put("EMM_InboundDeliveryDtl", new String[] {"SrcPurchaseOrderSOID","SrcPurchaseOrderDtlOID"});
		this.setMapPrimaryFieldKeys(externalPrimaryKys);
		String key ="MM_PurchaseOrder2MM_InboundDelivery";
		// Only an explicit true IsPosted2MSEG sets the goods-receipt parameter; otherwise the
		// goods-issue parameter is set to false. Both formulas end with Macro_MidSave.
		if (json.has("IsPosted2MSEG") && json.getBoolean("IsPosted2MSEG")) {
			json.put("SaveFomula", "SetPara('_GoodsReceipt', true);Macro_MidSave()");	
		}
		else {
			json.put("SaveFomula", "SetPara('_GoodsIssue', false);Macro_MidSave()");	
		}
		
		return this.getReturn( this.createBillByMapMultiBill(richDoccontext,key,json,quoteTOBillDtlMap,quoteTOBillHeadMap),json);
	}

	protected void setInboundDeliveryInnerPara() {
		HashMap<String, String[]> dtlFileds = new HashMap<>();
		dtlFileds.put("EMM_InboundDeliveryDtl", new String[] {"MaterialID","Quantity","PlantID","StorageLocationID"});
	}
	
	/**
	 * Defaults the form key to MM_InboundDelivery.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyInboundDelivery(Object json) throws Throwable {
		return this.modifyInboundDelivery(json, "MM_InboundDelivery");
	}
	
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyInboundDelivery(Object json, String formKey) throws Throwable {
		JSONObject result = new JSONObject();//返回结果集
		 if( json instanceof JSONObject) {
			 result = this.modifyInboundDelivery2((JSONObject) json);
		 }
		 else if( json instanceof JSONArray) {
			boolean hasError = false;//出现错误后不再合并后续结果
			JSONObject result1 = new JSONObject();
			JSONArray jsonArr = (JSONArray) json;
			for(int i =0;i<jsonArr.length();i++) {
				JSONObject jobj = (JSONObject) jsonArr.get(i);
				result = this.modifyInboundDelivery2(jobj);
				if(result.getBoolean("IsSuccess") && !hasError) {
					if(result1.isEmpty()) {
						result1 = result;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result1, result);
					}
				}
				else if (!result.getBoolean("IsSuccess")) {
					result1 = result;
					hasError = true;
				}
			}
			result = result1;
		 }
		 else {
			 MessageFacade.throwException("MMDATAINTERFACESET001");
			return null;
		 }
		 return result;
	}
	
	/**
	 * Updates an existing inbound delivery unless its stored header is already posted to goods
	 * movements.
	 */
	private JSONObject modifyInboundDelivery2(JSONObject json) throws Throwable {
		// toString accepts ERPPrimaryOID given as a number or a string; a non-numeric value throws
		// NumberFormatException.
		Long erpOid = Long.valueOf(json.get("ERPPrimaryOID").toString());
		RichDocument doc = MidContextTool.loadObjectByID(this.getDataMidContext(), "MM_InboundDelivery", erpOid);
		// The posted check reads the stored document, not the payload. In that case the failure
		// object carries IsSuccess as the string "false" and SOID 0, and no update is attempted.
		if(TypeConvertor.toBoolean(doc.getHeadFieldValue("IsPosted2MSEG"))) {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("IsSuccess", "false");
			jsonObj.put("SOID", 0);
			jsonObj.put("ErrorInfo", "内向交货单" + doc.getHeadFieldValue("DocumentNumber") + "已经过账发货，不允许修改。");
			return jsonObj;
		}
		this.setInboundDeliveryInnerPara();
		// Same save-formula choice as in creation, driven by the payload flag.
		if (json.has("IsPosted2MSEG") && json.getBoolean("IsPosted2MSEG")) {
			json.put("SaveFomula", "SetPara('_GoodsReceipt', true);Macro_MidSave()");	
		}
		else {
			json.put("SaveFomula", "SetPara('_GoodsIssue', false);Macro_MidSave()");	
		}
		return this.getReturn(this.updateBill("MM_InboundDelivery",json),json);
	}
	
	protected void setPurchaseRequisitionInnerPara() {
		HashMap<String, String[]> dtlFileds = new HashMap<>();
		dtlFileds.put("EMM_PurchaseRequisitionDtl", new String[] {"ItemCategoryID","AccountAssignmentCategoryID","PlantID","MaterialID","Quantity"});
	}
	protected void setContractInnerPara() {
		HashMap<String, String[]> dtlFileds = new HashMap<>();
		dtlFileds.put("EMM_ContractDtl", new String[] {"ItemCategoryID","AccountAssignmentCategoryID","PlantID","MaterialID","UnitID","MaterialGroupID","StorageLocationID"});
		String[] formulaFields = new String[]{"NetPrice"};
		HashMap<String, String[]> formulaMap = new HashMap<>();
		formulaMap.put("EMM_ContractDtl", formulaFields);
	}
	
	protected void setReservationInnerPara() {
		
	}
	
	/**
	 * Defaults the form key to MM_InboundDelivery.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseInboundDelivery(Object json) throws Throwable {
		return this.reverseInboundDelivery(json, "MM_InboundDelivery");
	}
	
	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseInboundDelivery(Object json, String formKey) throws Throwable {
		JSONObject result = new JSONObject();//返回结果集
		 if( json instanceof JSONObject) {
			 result = this.reverseInboundDelivery2((JSONObject) json);
		 }
		 else if( json instanceof JSONArray) {
			boolean hasError = false;//出现错误后不再合并后续结果
			JSONObject result1 = new JSONObject();
			JSONArray jsonArr = (JSONArray) json;
			for(int i =0;i<jsonArr.length();i++) {
				JSONObject jobj = (JSONObject) jsonArr.get(i);
				result = this.reverseInboundDelivery2(jobj);
				if(result.getBoolean("IsSuccess") && !hasError) {
					if(result1.isEmpty()) {
						result1 = result;
					}
					else {
						DataInterfaceSetUtil.mergeResult(result1, result);
					}
				}
				else if (!result.getBoolean("IsSuccess")) {
					result1 = result;
					hasError = true;
				}
			}
			result = result1;
		 }
		 else {
			 MessageFacade.throwException("MMDATAINTERFACESET001");
			return null;
		 }
		 return result;
	}
	
	/**
	 * Reverses an inbound delivery through MigoFormula, using ReverseDate as the document date.
	 * The result object is built from the success and message state set during this call.
	 */
	private JSONObject reverseInboundDelivery2(JSONObject json) throws Throwable {
		if(json.has("TransactionType")) this.setTransactionType(json.getInt("TransactionType"));
		Long erpOid = Long.valueOf(json.get("ERPPrimaryOID").toString()); 
		// getLong requires ReverseDate to be present and numeric; otherwise an exception is thrown
		// before the try block.
		Long DocumentDate = json.getLong("ReverseDate");
		try {
			new MigoFormula(this.getDataMidContext()).reverseDeliveryDtl(false, erpOid,DocumentDate);
			this.setMessage("接口调用成功");
			this.setSuccess(true);
			
		}catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			LogSvr.getInstance().error(e.getMessage(), e);
			this.getDataMidContext().rollback();
		}finally {
			// Runs after success or rollback; only transaction type 2 commits.
			if (this.getTransactionType() == 2) {
				this.getDataMidContext().commit();
			}
		}
		
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("IsSuccess", this.getSuccess()?"true":"false");
		// On success, SOID is the reversed delivery's OID and BillNum is reloaded from it; on
		// failure, SOID is 0 and BillNum is empty.
		jsonObj.put("SOID", this.getSuccess()?erpOid: 0);
		jsonObj.put("ErrorInfo", this.getSuccess()?"":this.getMessage());
		jsonObj.put("SuccessInfo", this.getSuccess()?this.getMessage():"");
		jsonObj.put("BillNum", this.getSuccess()?MM_InboundDelivery.load(this.getDataMidContext(), erpOid).getDocumentNumber():"");
		return jsonObj;
	}

	/**
	 * Returns a new array of thirteen form keys on each call.
	 */
	public String[] relevantFormKeys() {
		return new String[] {"MM_PurchaseOrder","MM_PurchaseRequisition","MM_IncomingInvoice","MM_InboundDelivery","MM_Contract","MM_Reservation","MM_BatchCode","V_PurchasingOrganization","V_Plant","V_StorageLocation","V_PurchasingGroup","SD_ReverseOutbound_Query","MM_CancelInvoiceDocument"};
	}

	/**
	 * Routes MM_InboundDelivery and MM_BatchCode to the workers above. MM_IncomingInvoice gets an
	 * error result, so invoices must be created through the dedicated invoice methods. Every other
	 * key falls through to the base class.
	 */
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object json, String formKey) throws Throwable {
		if(formKey.equalsIgnoreCase("MM_InboundDelivery")){
			return newInboundDelivery(json, formKey);
		} else if (formKey.equalsIgnoreCase("MM_IncomingInvoice")){
			return DataInterfaceSetUtil.getErrorJSONResult("采购发票的创建方法使用错误。");
		} else if (formKey.equalsIgnoreCase("MM_BatchCode")) {
			return newBatchCode(json, formKey);
		} else {
			return super.newForm(json,formKey);
		}
	}
	
	/**
	 * Only MM_InboundDelivery is routed to the posted check and update; every other key goes to
	 * the base class.
	 */
	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object json, String formKey) throws Throwable {
		if(formKey.equalsIgnoreCase("MM_InboundDelivery")){
			return modifyInboundDelivery(json, formKey);
		} else if (formKey.equalsIgnoreCase("MM_IncomingInvoice")){
			return super.modifyForm(json,formKey);
		} else {
			return super.modifyForm(json,formKey);
		}
	}
	
	/**
	 * Purchase orders, requisitions, incoming invoices and inbound deliveries get fixed error
	 * results and are never deleted here; every other key uses the base deletion.
	 */
	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object json, String formKey) throws Throwable {
		if(formKey.equalsIgnoreCase("MM_PurchaseOrder")){
			return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法");
		} else if (formKey.equalsIgnoreCase("MM_PurchaseRequisition")){
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else if (formKey.equalsIgnoreCase("MM_IncomingInvoice")){
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else if (formKey.equalsIgnoreCase("MM_InboundDelivery")){
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else {
			return super.deleteForm(json,formKey);
		}
	}
	
	/**
	 * Deletion check hook; only MM_Reservation is checked, and any other form key passes without a
	 * check.
	 */
	protected void delete_check(JSONObject json,String formKey) throws Throwable {
		if(formKey.equalsIgnoreCase("MM_Reservation")) {
			this.checkReservationDeletable(json);
		}
	}
	
	/**
	 * Loads the reservation by ERPPrimaryOID and throws when IsManuallyCreated is 0; any non-zero
	 * value allows deletion.
	 */
	private void checkReservationDeletable(JSONObject json) throws Throwable {
		Long oid = Long.valueOf(json.get("ERPPrimaryOID").toString());
		MM_Reservation reserve = MM_Reservation.load(this.getDataMidContext(), oid);
		if(reserve.getIsManuallyCreated() == 0) {
			throw new Exception("不是手工创建预留不允许删除。");
		}
	}
	
}
