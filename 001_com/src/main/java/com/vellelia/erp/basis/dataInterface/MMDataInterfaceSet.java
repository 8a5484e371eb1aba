/*
 * Routes materials-management interface requests onto the generic bill machinery inherited from
 * DataInterfaceSet. These requests create purchase orders from requisitions or contracts, create
 * invoices and inbound deliveries from purchase orders, modify and reverse inbound deliveries, and
 * create batch codes. Each public entry accepts one JSONObject or a JSONArray of them, and array
 * elements are processed one by one with their replies folded into a single result. Before a bill
 * is built, the helpers register head and detail field keys and the detail fields that identify
 * source lines, so those setters must run before createBillByMap*, createBillByMapMultiBill or
 * updateBill. Some helpers replace the shared data context with a new RichDocumentContext holding
 * a fresh document, and later calls on this instance then see that context.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.fi.ap.messagelog.MessageLogAction;
import com.vellelia.erp.fi.ap.messagelog.MessageLogData;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MMDataInterfaceSet extends DataInterfaceSet {

	/**
	 * 容器初始化
	 * @param _context
	 */
	public MMDataInterfaceSet(RichDocumentContext _context)
	{
		super(_context);
	}

	/**
	 * Picks the field-key registration for the given form key, compared case-insensitively; form
	 * keys not listed here register nothing.
	 */
	protected void setInnerPara(String formKey) {
		if(formKey.equalsIgnoreCase("MM_PurchaseOrder")){
			this.initPurchaseOrderKeys();
		}
		else if(formKey.equalsIgnoreCase("MM_PurchaseRequisition")){
			this.initPurchaseRequisitionKeys();
		}
		else if(formKey.equalsIgnoreCase("MM_Contract")){
			this.initContractKeys();
		}
		else if(formKey.equalsIgnoreCase("MM_InboundDelivery")){
			this.initInboundDeliveryKeys();
		}
		else if(formKey.equalsIgnoreCase("MM_Reservation")){
			this.initReservationKeys();
		}

	}
	/**
	 * 采购申请生成采购订单
	 * @param object
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseOrderByRequiment(Object object) throws Throwable
	{
		// Fills in the purchase order form key and delegates to the two-argument overload.
		return this.newPurchaseOrderByRequiment(object, "MM_PurchaseOrder");
	}
	/**
	 * 采购申请生成采购订单
	 * @param object
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseOrderByRequiment(Object object, String formKey) throws Throwable
	{
		// A single object goes straight to the helper, and the helper's reply is returned
		// unchanged.
		if (object instanceof JSONObject) {
			return this.createPurchaseOrderFromRequisition((JSONObject)object);
		} else if (object instanceof JSONArray) {
			JSONObject resultObject = new JSONObject();
			JSONArray array = (JSONArray) object;
			// Marks that some element has failed. Once it is set, later successes are no longer
			// merged, and each later failure replaces the result. Example: replies ok A, fail B,
			// ok C return B; replies ok A, ok B return A with B merged in.
			boolean f = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = this.createPurchaseOrderFromRequisition((JSONObject) array.get(i));
				// org.json getBoolean accepts a boolean or the strings "true"/"false". This
				// matters because several helpers below store IsSuccess as a string.
				if (jsonObject.getBoolean("IsSuccess") && !f) {
					// The first successful reply becomes the base object, and later successful
					// replies are merged into it.
					if (resultObject.isEmpty()) {
						resultObject = jsonObject;
					} else {
						DataInterfaceSetUtil.mergeResult(resultObject, jsonObject);
					}
				} else if (!jsonObject.getBoolean("IsSuccess")) {
					resultObject = jsonObject;
					f = true;
				}
			}
			// An empty array returns an empty JSONObject that has no IsSuccess key.
			return resultObject;
		} else {
			// Any other argument type, including null, raises an unsupported-parameter-type
			// exception.
			throw new Exception("不支持的参数类型。");
		}
	}

	/**
	 * 采购申请生成采购订单
	 * @param o
	 * @return
	 * @throws Throwable
	 */
	private JSONObject createPurchaseOrderFromRequisition(JSONObject o) throws Throwable
	{
		// Re-registers the purchase-order field keys on every call, so the keys in effect do not
		// depend on what an earlier call on this instance set.
		this.initPurchaseOrderKeys();

		JSONArray DtlArray = o.getJSONArray("EMM_PurchaseOrderDtl");

		// A request with no detail lines returns null and builds no bill.
		if (0 == DtlArray.length()) {
			return null;
		}

		HashMap map = new HashMap();
		HashMap dDtlMap = new HashMap();

		// dealJsonArray receives the two empty maps, the names of the source bill and line ID
		// fields, and the source form key. Any non-null reply it gives is handed back as is, and
		// no bill is built.
		JSONObject jsonObject = DataInterfaceSetUtil.dealJsonArray(this.getDataMidContext(), DtlArray, "SrcRequisitionBillID", "SrcRequisitionBillDtlID", map, dDtlMap, "MM_PurchaseRequisition");
		if (jsonObject != null){
			return jsonObject;
		}
		
		// Tells the base class which detail fields identify each order line's source requisition
		// line.
		Map selectFieldMap = new HashMap();
		selectFieldMap.put("EMM_PurchaseOrderDtl",new String[]{"SrcRequisitionBillID","SrcRequisitionBillDtlID"});
		setMapPrimaryFieldKeys(selectFieldMap);
		
		// Builds the order through the requisition-to-order mapping, passing the target form key
		// explicitly, and turns the created bill plus the request into the reply.
		return this.getReturn(this.createBillByMapMultiBill("MM_PurchaseRequisition2MM_PurchaseOrder", "MM_PurchaseOrder", o, map, dDtlMap), o);
	}

	/**
	 * 合同生成采购订单
	 * @param object
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseOrderByMMContract(Object object) throws Throwable
	{
		return this.newPurchaseOrderByMMContract(object, "MM_PurchaseOrder");
	}
	/**
	 * 合同生成采购订单
	 * @param object
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseOrderByMMContract(Object object, String formKey) throws Throwable 
	{
		if (object instanceof JSONObject) {
			return this.createPurchaseOrderFromContract((JSONObject)object);
		} else if (object instanceof JSONArray) {
			JSONObject resultObject = new JSONObject();
			JSONArray array = (JSONArray) object;
			boolean f = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = this.createPurchaseOrderFromContract((JSONObject) array.get(i));
				if (jsonObject.getBoolean("IsSuccess") && !f) {
					if (resultObject.isEmpty()) {
						resultObject = jsonObject;
					} else {
						DataInterfaceSetUtil.mergeResult(resultObject, jsonObject);
					}
				} else if (!jsonObject.getBoolean("IsSuccess")) {
					resultObject = jsonObject;
					f = true;
				}
			}
			return resultObject;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}

	/**
	 * 合同生成采购订单
	 * @param o
	 * @return
	 * @throws Throwable
	 */
	private JSONObject createPurchaseOrderFromContract(JSONObject o) throws Throwable
	{
		// Same flow as the requisition path, but the source bill and line come from the contract
		// fields and the MM_Contract form.
		this.initPurchaseOrderKeys();

		JSONArray DtlArray = o.getJSONArray("EMM_PurchaseOrderDtl");

		if (0 == DtlArray.length()) {
			return null;
		}

		HashMap map = new HashMap();
		HashMap dDtlMap = new HashMap();
		JSONObject jsonObject = DataInterfaceSetUtil.dealJsonArray(this.getDataMidContext(), DtlArray, "SrcContractBillID", "SrcContractBillDtlID", map, dDtlMap, "MM_Contract");
		if (jsonObject != null){
			return jsonObject;
		}

		Map selectFieldMap = new HashMap();
		selectFieldMap.put("EMM_PurchaseOrderDtl",new String[]{"SrcContractBillID","SrcContractBillDtlID"});
		setMapPrimaryFieldKeys(selectFieldMap);
		
		// This call uses the mapping key alone, without a separate target form key.
		return this.getReturn(this.createBillByMapMultiBill("MM_Contract2MM_PurchaseOrder", o, map, dDtlMap), o);
	}

		
	/**
	 * 初始化采购订单
	 */
	protected void initPurchaseOrderKeys() 
	{
		// Three head fields and five EMM_PurchaseOrderDtl fields are handed to the base class;
		// head and detail keys both replace what was set before.
		Map table = new HashMap();
		String[] head = new String[] { "DocumentTypeID", "PurOrganizationID", "PurchasingGroupID" };
		table.put("EMM_PurchaseOrderDtl", new String[] { "ItemCategoryID", "AccountAssignmentCategoryID", "PlantID", "MaterialID", "Quantity" });
		this.setOrderDtlFieldKeys(table);
		this.setOrderHeadFieldKeys(head);
	}
	
	/**
	 * 采购订单生成发票
	 * @param object
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newInvoiceByPurchaseOrder(Object object) throws Throwable
	{
		// Delegates with MM_IncomingInvoice as the default form key.
		return newInvoiceByPurchaseOrder(object, "MM_IncomingInvoice");
	}
	/**
	 * 采购订单生成发票
	 * @param object
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newInvoiceByPurchaseOrder(Object object, String formKey) throws Throwable
	{
		if (object instanceof JSONObject) {
			return this.createInvoiceFromPurchaseOrder((JSONObject)object);
		} else if (object instanceof JSONArray) {
			JSONObject resultObject = new JSONObject();
			JSONArray array = (JSONArray) object;
			boolean f = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = this.createInvoiceFromPurchaseOrder((JSONObject) array.get(i));
				if (jsonObject.getBoolean("IsSuccess") && !f) {
					if (resultObject.isEmpty()) {
						resultObject = jsonObject;
					} else {
						DataInterfaceSetUtil.mergeResult(resultObject, jsonObject);
					}
				} else if (!jsonObject.getBoolean("IsSuccess")) {
					resultObject = jsonObject;
					f = true;
				}
			}
			return resultObject;
		} else {
			throw new Exception("不支持的参数类型。");
		}		
	}

	/**
	 * 采购订单生成发票
	 * @param o
	 * @return
	 * @throws Throwable
	 */
	private JSONObject createInvoiceFromPurchaseOrder(JSONObject o) throws Throwable
	{
		// Wraps the current context in a new one that holds a new incoming-invoice document, then
		// installs it as this instance's data context. The replacement outlasts this call, so any
		// later call on the instance works on it.
		RichDocumentContext rdContext = new RichDocumentContext(this.getDataMidContext());
		DocumentRecordDirty recordDirty = rdContext.newDocument("MM_IncomingInvoice", null);
		rdContext.setDocument(recordDirty);
		this.setDataMidContext(rdContext);

		// The T_Code parameter is set on the new context before any mapping runs.
		rdContext.setPara("T_Code", "MIRO");
		JSONArray DtlArray = o.getJSONArray("EMM_IncomingInvoiceDtl");
		// An empty detail array returns null, but by this point the data context has already been
		// replaced.
		if (0 == DtlArray.length()) {
			return null;
		}
		// billIDs is overwritten on each line, so it ends up as the last line's SrcPOBillID, while
		// billDtlIDs collects every line. Example: lines (10,101) and (10,102) give "10" and
		// ",101,102".
		String billIDs = "";
		String billDtlIDs = "";

		for (int i = 0; i < DtlArray.length(); i++) {
			JSONObject jsonObject = (JSONObject) DtlArray.get(i);

			Long SrcPOBillID = jsonObject.getLong("SrcPOBillID");
			Long SrcPOBillDtlID = jsonObject.getLong("SrcPOBillDtlID");

			billIDs = String.valueOf(SrcPOBillID);
			billDtlIDs += ","+SrcPOBillDtlID;
		}
		
		// Drops the leading comma, so ",101,102" becomes "101,102". The array is non-empty at this
		// point, so the string always starts with a comma.
		billDtlIDs = billDtlIDs.substring(1);
		
		// Writes both ID strings into row 0 of the new document through setValueNoChanged before
		// the mapping runs.
		recordDirty.setValueNoChanged("SearchBillID_NODB4Other", 0, billIDs);
		recordDirty.setValueNoChanged("BillDtlIDs_NODB4Other", 0, billDtlIDs);

		
		Map selectFieldMap = new HashMap();
		selectFieldMap.put("EMM_IncomingInvoiceDtl",new String[]{"SrcPOBillID","SrcPOBillDtlID"});
		setMapPrimaryFieldKeys(selectFieldMap);
		
		// Uses the single-bill createBillByMap with the service mapping key; no grouping maps are
		// built on this path.
		return this.getReturn(this.createBillByMap("MM_PurchaseOrder2MM_IncomingInvoice_Service", o), o);

	}

	/**
	 * 采购订单生成交货单
	 * @param object
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newInboundDelivery(Object object) throws Throwable
	{
		return this.newInboundDelivery(object, "MM_InboundDelivery");
	}
	/**
	 * 采购订单生成交货单
	 * @param object
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newInboundDelivery(Object object, String formKey) throws Throwable
	{
		if (object instanceof JSONObject) {
			return this.createInboundDeliveryFromPurchaseOrder((JSONObject)object);
		} else if (object instanceof JSONArray) {
			JSONObject resultObject = new JSONObject();
			JSONArray array = (JSONArray) object;
			boolean f = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = this.createInboundDeliveryFromPurchaseOrder((JSONObject) array.get(i));
				if (jsonObject.getBoolean("IsSuccess") && !f) {
					if (resultObject.isEmpty()) {
						resultObject = jsonObject;
					} else {
						DataInterfaceSetUtil.mergeResult(resultObject, jsonObject);
					}
				} else if (!jsonObject.getBoolean("IsSuccess")) {
					resultObject = jsonObject;
					f = true;
				}
			}
			return resultObject;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}

	/**
	 * 采购订单生成交货单
	 * @param o
	 * @return
	 * @throws Throwable
	 */
	private JSONObject createInboundDeliveryFromPurchaseOrder(JSONObject o) throws Throwable
	{
		// Builds and installs a new context holding an inbound-delivery document, the same way the
		// invoice path does, so the replaced context persists afterwards.
		RichDocumentContext rdContext = new RichDocumentContext(this.getDataMidContext());
		DocumentRecordDirty recordDirty = rdContext.newDocument("MM_InboundDelivery", null);
		rdContext.setDocument(recordDirty);
		this.setDataMidContext(rdContext);

		this.initInboundDeliveryKeys();

		JSONArray DtlArray = o.getJSONArray("EMM_InboundDeliveryDtl");

		if (0 == DtlArray.length()) {
			return null;
		}

		HashMap map = new HashMap();
		HashMap dDtlMap = new HashMap();

		// The newly installed rdContext is passed here, rather than a context fetched again from
		// the instance.
		JSONObject jsonObject = DataInterfaceSetUtil.dealJsonArray(rdContext, DtlArray, "SrcPOBillID", "SrcPOBillDtlID", map, dDtlMap, "MM_PurchaseOrder");
		if (jsonObject != null){
			return jsonObject;
		}

		Map selectFieldMap = new HashMap();
		selectFieldMap.put("EMM_InboundDeliveryDtl",new String[]{"SrcPOBillID","SrcPOBillDtlID"});
		setMapPrimaryFieldKeys(selectFieldMap);

		// Mapping key for the purchase-order-to-inbound-delivery conversion.
		String formKey = "MM_PurchaseOrder2MM_InboundDelivery";
		
		// Writes a save formula into the caller's request under SaveFomula, the key
		// createBatchCodeObject also reads for its save step. When IsAuto2MSEG is true, the
		// formula sets _GoodsReceipt to true; otherwise it sets _GoodsIssue to false; either way
		// it ends with Macro_MidSave().
		if (o.has("IsAuto2MSEG") && o.getBoolean("IsAuto2MSEG")) {
			o.put("SaveFomula", "SetPara('_GoodsReceipt', true);Macro_MidSave()");
		} else {
			o.put("SaveFomula", "SetPara('_GoodsIssue', false);Macro_MidSave()");
		}

		return this.getReturn(this.createBillByMapMultiBill(formKey, o, map, dDtlMap), o);
	}

	/**
	 *初始化交货单
	 */
	protected void initInboundDeliveryKeys()
	{
		// Registers detail keys only; the head field keys are left as they were.
		Map table = new HashMap();
		table.put("EMM_InboundDeliveryDtl", new String[]{"MaterialID", "BusinessQuantity", "PlantID", "StorageLocationID"});
		this.setOrderDtlFieldKeys(table);
	}
	
	/**
	 * 交货单修改
	 * @param object
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyInboundDelivery(Object object) throws Throwable
	{
		// Delegates with MM_InboundDelivery as the default form key.
		return modifyInboundDelivery(object,"MM_InboundDelivery");
	}

	/**
	 * 交货单修改
	 * @param object
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyInboundDelivery(Object object, String formKey) throws Throwable
	{
		if (object instanceof JSONObject) {
			return updateInboundDeliveryObject((JSONObject)object);
		} else if (object instanceof JSONArray) {
			JSONObject resultObject = new JSONObject();
			JSONArray array = (JSONArray) object;
			boolean f = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = this.updateInboundDeliveryObject((JSONObject) array.get(i));
				if (jsonObject.getBoolean("IsSuccess") && !f) {
					if (resultObject.isEmpty()) {
						resultObject = jsonObject;
					} else {
						DataInterfaceSetUtil.mergeResult(resultObject, jsonObject);
					}
				} else if (!jsonObject.getBoolean("IsSuccess")) {
					resultObject = jsonObject;
					f = true;
				}
			}
			return resultObject;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}

	/**
	 * 交货单修改
	 * @param o
	 * @return
	 * @throws Throwable
	 */
	private JSONObject updateInboundDeliveryObject(JSONObject o) throws Throwable
	{
		//判断是否过账发货
		Long oid = Long.valueOf(o.get("ERPPrimaryOID").toString());
		// Loads the stored delivery by ERPPrimaryOID. The ID is read through toString, so both a
		// number and a numeric string work.
		RichDocument richDocument = MidContextTool.loadObjectByID(this.getDataMidContext(), "MM_InboundDelivery", oid);
		// When the stored delivery already has IsAuto2MSEG set, the modification is refused with a
		// failure reply whose SOID is 0 and whose error names the document number; nothing is
		// updated.
		if(TypeConvertor.toBoolean(richDocument.getHeadFieldValue("IsAuto2MSEG"))) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("IsSuccess", "false");
			jsonObject.put("SOID", 0);
			jsonObject.put("ErrorInfo", "内向交货单" + richDocument.getHeadFieldValue("DocumentNumber") + "已经过账发货，不允许修改。");
			return jsonObject;
		}
		
		this.initInboundDeliveryKeys();
		
		// The same save-formula choice as on creation, driven here by the request's IsAuto2MSEG
		// flag rather than the stored one.
		if (o.has("IsAuto2MSEG") && o.getBoolean("IsAuto2MSEG")) {
			o.put("SaveFomula", "SetPara('_GoodsReceipt', true);Macro_MidSave()");
		} else {
			o.put("SaveFomula", "SetPara('_GoodsIssue', false);Macro_MidSave()");
		}
		// Updates the existing delivery in place through the base class's updateBill.
		return this.getReturn(this.updateBill("MM_InboundDelivery", o), o);
	}

	/**
	 * 初始化采购申请
	 */
	protected void initPurchaseRequisitionKeys()
	{
		// Registers one head field and five EMM_PurchaseRequisitionDtl fields.
		Map table = new HashMap();
		String[] head = new String[] { "DocumentTypeID" };		
		table.put("EMM_PurchaseRequisitionDtl", new String[] { "ItemCategoryID", "AccountAssignmentCategoryID", "PlantID", "MaterialID", "BusinessQuantity" });		
		this.setOrderDtlFieldKeys(table);
		this.setOrderHeadFieldKeys(head);
	}

	/**
	 * 初始化合同
	 */
	protected void initContractKeys()
	{
		//合同头表校验
		String[] head = new String[] { "PurchasingOrganizationID", "VendorID", "CompanyCodeID", "PricingProcedureID", "ValidityStart", "ValidityEnd" };
		// Six contract head fields, including both validity dates.
		this.setOrderHeadFieldKeys(head);
		//合同明细表校验
		Map table = new HashMap();
		// Seven EMM_ContractDtl fields are registered as detail keys.
		table.put("EMM_ContractDtl", new String[] { "ItemCategoryID", "AccountAssignmentCategoryID", "PlantID", "MaterialID", "UnitID", "MaterialGroupID","StorageLocationID"});	
		this.setOrderDtlFieldKeys(table);

		// NetPrice is registered separately for EMM_ContractDtl through setLastSetDtlFieldKeys,
		// not as part of the detail keys above.
		String[] dtlFields = new String[]{"NetPrice"};
		Map dtlMap = new HashMap();
		dtlMap.put("EMM_ContractDtl", dtlFields);
		this.setLastSetDtlFieldKeys(dtlMap);
	}

	/**
	 * 初始预留导入校验
	 */
    protected void initReservationKeys()
    {
    	//抬头栏校验
        String[] headFields = new String[] { "HeadBaseLineDate", "HeadMoveTypeID", "HeadPlantID", "HeadInOutPlantID", "HeadInOutStorageLocationID" };
        // Five reservation head fields, followed by three EMM_ReservationDtl detail fields.
        setOrderHeadFieldKeys(headFields);
        //商品明细校验
        Map table = new HashMap();
        table.put("EMM_ReservationDtl", new String[] { "PlantID", "MaterialID", "BusinessQuantity" });
        setOrderDtlFieldKeys(table);
    }
    
    /**
	 * 内向交货单反冲
	 * @param object
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseInboundDelivery(Object object) throws Throwable
	{
		// Delegates with MM_InboundDelivery as the default form key.
		return reverseInboundDelivery(object,"MM_InboundDelivery");
	}
	/**
	 * 内向交货单反冲
	 * @param object
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseInboundDelivery(Object object, String formKey) throws Throwable
	{
		if (object instanceof JSONObject) {
			return reverseInboundDeliveryRecord((JSONObject)object);
		} else if (object instanceof JSONArray) {
			JSONObject resultObject = new JSONObject();
			JSONArray array = (JSONArray) object;
			boolean f = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = this.reverseInboundDeliveryRecord((JSONObject) array.get(i));
				if (jsonObject.getBoolean("IsSuccess") && !f) {
					if (resultObject.isEmpty()) {
						resultObject = jsonObject;
					} else {
						DataInterfaceSetUtil.mergeResult(resultObject, jsonObject);
					}
				} else if (!jsonObject.getBoolean("IsSuccess")) {
					resultObject = jsonObject;
					f = true;
				}
			}
			return resultObject;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}
	
	/**
	 * 内向交货单反冲 
	 * @param o
	 * @return
	 * @throws Throwable
	 */
	private JSONObject reverseInboundDeliveryRecord (JSONObject o) throws Throwable
	{
		// A TransactionType in the request overrides the instance setting, and it stays set for
		// later calls on this instance.
		if (o.has("TransactionType")) {
			this.setTransactionType(o.getInt("TransactionType"));
		}
		// The document number arrives as a string and is converted to Long; ReverseDate is read as
		// a long and passed on as the posting date.
		Long DocumentNumber = TypeConvertor.toLong(o.getString("DocumentNumber"));
		Long PostDate = o.getLong("ReverseDate");
		try {
			MessageLogData messageLogData = new MessageLogData();
			// Opens a message log entry; the messages collected during the reversal are turned
			// into the reply text below.
			messageLogData.newMessageLogDtl(getDataMidContext(), "VR", "547");
			MigoFormula migoFormula = new MigoFormula(getDataMidContext());
			
			// Clears any _GoodsReceipt parameter an earlier step may have left on the shared
			// context, so the reversal runs without it.
			if (getDataMidContext().getPara("_GoodsReceipt") != null) {
				getDataMidContext().removeParas("_GoodsReceipt");
			}
			boolean isOK = true;
			// reverseDeliveryDtl performs the reversal and records into messageLogData; any
			// throwable it raises jumps to the catch block.
			migoFormula.reverseDeliveryDtl(false, messageLogData, DocumentNumber, PostDate, isOK);
			if (isOK) {
				messageLogData.newMessageLogDtlTask(getDataMidContext(), "交货单冲销结束");
			}
			MessageLogAction messageLogAction = new MessageLogAction(getDataMidContext());
			// The log text becomes the instance message, which is returned as SuccessInfo on
			// success.
			String message = messageLogAction.genMessageText(messageLogData);
			this.setMessage(message);

			this.setSuccess(true);
		} catch (Throwable e) {
			// On failure, the exception message becomes the error text and the context is rolled
			// back.
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			e.printStackTrace();
			this.getDataMidContext().rollback();
		} finally {
			// The finally block runs after a rollback too. A commit happens only when the
			// transaction type is 2; otherwise committing is left to the caller.
			if (this.getTransactionType() == 2) {
				//提交数据
				this.getDataMidContext().commit();
			}
		}
		
		// The reply is built from instance state. IsSuccess is a string, SOID is the document
		// number on success and 0 on failure, and only one of ErrorInfo and SuccessInfo is
		// non-empty.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("IsSuccess", this.getSuccess() ? "true" : "false");
		jsonObject.put("SOID", this.getSuccess() ? DocumentNumber.longValue() : 0L);
		jsonObject.put("ErrorInfo", this.getSuccess() ? "" : this.getMessage());
		jsonObject.put("SuccessInfo", this.getSuccess() ? this.getMessage() : "");
		return jsonObject;
	}
	
	/**
	 * 单据对应的类型
	 */
	public String[] relevantFormKeys() {
		// The seven form keys this interface set answers for.
		return new String[] { "MM_PurchaseOrder", "MM_PurchaseRequisition", "MM_IncomingInvoice", "MM_InboundDelivery", "MM_Contract", "MM_Reservation", "MM_BatchCode" };
	}
	
	/**
	 *  新增
	 */
	@Override
	@GetOperationType(OperationType.New)
	public final  JSONObject newForm(Object o, String formKey) throws Throwable {

		// Dispatches on the form key, compared case-insensitively. Incoming invoices created
		// through newForm get an error reply pointing to the dedicated invoice method, and keys
		// not listed here go to the base class.
		if (formKey.equalsIgnoreCase("MM_InboundDelivery")) {
			return this.newInboundDelivery(o, formKey);
		} else if (formKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			return DataInterfaceSetUtil.getErrorJSONResult("采购发票的创建方法使用错误。");
		} else if (formKey.equalsIgnoreCase("MM_BatchCode")) {
			return this.newBatchCode(o, formKey);
		} else {
			return super.newForm(o, formKey);
		}
	}
	/**
	 *  修改
	 */
	@Override
	@GetOperationType(OperationType.Modify)
	public final  JSONObject modifyForm(Object o, String formKey) throws Throwable {
		// Inbound deliveries take the local modify path, purchase requisitions get an error reply,
		// and every other key goes to the base class.
		if (formKey.equalsIgnoreCase("MM_InboundDelivery")) {
			return this.modifyInboundDelivery(o, formKey);
		} else if (formKey.equalsIgnoreCase("MM_PurchaseRequisition")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else {
			return super.modifyForm(o, formKey);
		}
	}

	/**
	 * 删除
	 */
	@Override
	@GetOperationType(OperationType.Delete)
	public final  JSONObject deleteForm(Object o, String formKey) throws Throwable {

		// The four listed form keys return error replies without deleting anything; the remaining
		// keys, including MM_Reservation, reach the base class delete.
		if (formKey.equalsIgnoreCase("MM_PurchaseOrder")) {
			return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法");
		} else if (formKey.equalsIgnoreCase("MM_PurchaseRequisition")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else if (formKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else if (formKey.equalsIgnoreCase("MM_InboundDelivery")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else {
			return super.deleteForm(o, formKey);
		}
	}
	/**
	 * 删除校验
	 */
	protected void delete_check(JSONObject o, String formKey) throws Throwable {
		
		// Only reservations get an extra check; a thrown exception here stops the deletion.
		if (formKey.equalsIgnoreCase("MM_Reservation")){
			this.checkManuallyCreatedReservation(o);
		}
	}

	/**
	 * 非手工创建的预留不允许删除
	 * @param o
	 * @throws Throwable
	 */
	private void checkManuallyCreatedReservation(JSONObject o) throws Throwable
	{
		Long oid = Long.valueOf(o.get("ERPPrimaryOID").toString());
		// Loads the reservation by ERPPrimaryOID, read through toString as in the delivery modify
		// path.
		MM_Reservation mm_Reservation = MM_Reservation.load(this.getDataMidContext(), oid);
		// Only an IsManuallyCreated value of 0 blocks deletion; any other value passes.
		if (mm_Reservation.getIsManuallyCreated() == 0) {
			throw new Exception("不是手工创建预留不允许删除。");
		}
	}
	
	/**
	 * 新增
	 */
	@GetOperationType(OperationType.New)
    public final  JSONObject newBatchCode(Object object, String formKey) throws Throwable 
    {
    	// Same single-or-array handling as the other entry points, applied to batch codes.
    	if (object instanceof JSONObject) {
			return this.createBatchCodeObject((JSONObject)object);
		} else if (object instanceof JSONArray) {
			JSONObject resultObject = new JSONObject();
			JSONArray array = (JSONArray) object;
			boolean f = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = this.createBatchCodeObject((JSONObject) array.get(i));
				if (jsonObject.getBoolean("IsSuccess") && !f) {
					if (resultObject.isEmpty()) {
						resultObject = jsonObject;
					} else {
						DataInterfaceSetUtil.mergeResult(resultObject, jsonObject);
					}
				} else if (!jsonObject.getBoolean("IsSuccess")) {
					resultObject = jsonObject;
					f = true;
				}
			}
			return resultObject;
		} else {
			throw new Exception("不支持的参数类型。");
		}
    	
    }
	/**
     * 新增
     * @param o
     * @return
     * @throws Throwable
     */
    private JSONObject createBatchCodeObject (JSONObject o) throws Throwable
    {
    	// As in the reversal path, a request TransactionType overrides the instance setting and
    	// persists.
    	if (o.has("TransactionType")) {
			this.setTransactionType(o.getInt("TransactionType"));
		}
    	RichDocument document = null;
    	
    	try {
    		// The batch code gets its own context, built from the current context's default
    		// context. Unlike the delivery and invoice paths, it is not installed as the
    		// instance's data context.
    		RichDocumentContext _context =  new RichDocumentContext(this.getDataMidContext().getDefaultContext());
            document = _context.newDocument("MM_BatchCode", null);
            
            _context.setDocument(document);
            
            // When the request carries ExternalPrimaryValue, the new document's OID is written
            // into ERPPrimaryOID before the head fields are copied.
            if (o.has("ExternalPrimaryValue")) {
            	o.put("ERPPrimaryOID", document.getOID());
			}
            // Head values are set first, and their delayed formulas are computed before the detail
            // tables are filled.
            this.setHeadFieldValue(document, o, this.getChangeCode(o));
            document.calcDelayFormula(_context);
            
            // When the request supplies EMM_BillCharacteristic, every existing row in that table
            // is deleted first, working from the last index down so the remaining indices stay
            // valid. The request's rows then replace the document's own.
            if (o.has("EMM_BillCharacteristic")) {
	        	DataTable billCharacteristic = document.get("EMM_BillCharacteristic");
	        	for (int i = billCharacteristic.size() - 1; i >= 0; i--) {
	        		billCharacteristic.delete(i);
	        	}
	        }
	        
	        this.setDtlFieldValue(document, o, this.getChangeCode(o));
            document.calcDelayFormula(_context);
            
            // A request-supplied SaveFomula replaces the default Macro_MidSave() call.
            if (o.has("SaveFomula")) {
    			document.evaluate(o.getString("SaveFomula"), "");
    		} else {
    			document.evaluate("Macro_MidSave()", "");
    		}

            this.setSuccess(true);
    	} catch (Throwable e) {
    		this.setSuccess(false);
    		this.setMessage(e.getMessage());
    		e.printStackTrace();
    		// A rollback happens only if the document was created before the failure.
    		if (document != null) {
    			document.getContext().rollback();
    		}
		} finally {
			// When a document exists, its business lock is always released, and the context is
			// committed only when the transaction type is 2.
			if (document != null) {
				(new BusinessLockFormula(document.getContext())).unLock();
				if (this.getTransactionType() == 2) {
					document.getContext().commit();	
				}
			}
		}
        
    	// The document is recorded through addReturn before the reply is built from it and the
    	// request.
    	this.addReturn(document);
    	return this.getReturn(document, o);
    }
	
}
