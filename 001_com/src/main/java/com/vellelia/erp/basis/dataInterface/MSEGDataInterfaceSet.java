/*
 * Creates material-movement documents from JSON requests: goods issues against production orders
 * or picking/return applications, receipts from production orders, goods receipts from purchase
 * orders, stock transfers and reversals of existing material documents. Each public entry point
 * takes one JSONObject or a JSONArray of them, and an array is built bill by bill with the results
 * merged. The private builders stamp a transaction code, set the field-key tables the base class
 * reads, pick a mapping name from the movement type code, and run a base-class mapping helper
 * whose output goes through getReturn. Several builders replace the shared data context with a
 * fresh one holding a new document, so later calls on the same instance see that context. Modify
 * and delete requests are answered with error results.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSEGDataInterfaceSet extends DataInterfaceSet {

	public MSEGDataInterfaceSet(RichDocumentContext ctx) {
		super(ctx);
	}

	/**
	 * Fills the head, detail and return key tables used for MM_MSEG bills. New maps and arrays are
	 * built on every call, so this overwrites keys left by an earlier goods-receipt or allocate
	 * build on the same instance; callers run it after switching context and before mapping.
	 */
	protected void initOrderFieldKeys() {
		Map<String, String[]> dtlFieldKeys = new HashMap<>();
		setOrderHeadFieldKeys(new String[] { "HeadDocumentDate", "HeadPostingDate_MSEG", "HeadMoveTypeID_NODB4Other" });
		dtlFieldKeys.put("EMM_MaterialDocument", new String[] { "PlantID", "MaterialID", "BusinessQuantity", "StorageLocationID" });
		setOrderDtlFieldKeys(dtlFieldKeys);
		setReturnFieldKeys(new String[] { "DocumentNumber" });
	}

	@GetOperationType(OperationType.New)
	public final JSONObject deliveryGoods4ProcuctOrder(Object json) throws Throwable {
		// Defaults the form key to MM_MSEG; the two-argument body never reads formKey, so
		// createDeliveryBill always works on MM_MSEG.
		return deliveryGoods4ProcuctOrder(json, "MM_MSEG");
	}

	@GetOperationType(OperationType.New)
	public final JSONObject deliveryGoods4ProcuctOrder(Object json, String formKey) throws Throwable {
		if (json instanceof JSONObject) {
			return createDeliveryBill((JSONObject) json);
		} else if (json instanceof JSONArray) {
			JSONObject jRst = new JSONObject();
			JSONArray ja = (JSONArray) json;
			// isError latches on the first failed bill; after that, successful results are no
			// longer merged into jRst.
			boolean isError = false;
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				JSONObject jsonTemp = createDeliveryBill(jo);
				// Each result must carry IsSuccess. Trace for results [ok1, ok2, fail1, ok3,
				// fail2]: jRst becomes ok1, then ok1 merged with ok2, then fail1, ok3 is skipped,
				// then fail2 replaces it, so the last failure is returned. Bills after a failure
				// are still built.
				if (jsonTemp.getBoolean("IsSuccess") && !isError) {
					if (jRst.isEmpty()) {
						jRst = jsonTemp;
					} else {
						DataInterfaceSetUtil.mergeResult(jRst, jsonTemp);
					}
				} else if (!jsonTemp.getBoolean("IsSuccess")) {
					jRst = jsonTemp;
					isError = true;
				}
			}
			return jRst;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}

	private JSONObject createDeliveryBill(JSONObject json) throws Throwable {
		// The order category is written into the caller's JSONObject before mapping reads it.
		json.put("HeadOrderCategory", "10");
		// When getChangeCode is true the transaction code MB1A is passed as its code string,
		// otherwise as the OID loaded by that code.
		if (getChangeCode(json)) {
			json.put("ActiveTCodeID", "MB1A");
		} else {
			EGS_TCode tcode = EGS_TCode.loader(getDataMidContext()).Code("MB1A").load();
			json.put("ActiveTCodeID", tcode.getOID());
		}
		// Wraps the current data context with a new MM_MSEG document and installs it as the data
		// context, so the base-class mapping and dealContext work against this document.
		RichDocumentContext rdCtx = new RichDocumentContext(getDataMidContext());
		DocumentRecordDirty doc = rdCtx.newDocument("MM_MSEG", null);
		rdCtx.setDocument(doc);
		setDataMidContext(rdCtx);
		// Keys are set again after the context switch because the previous build may have replaced
		// them.
		initOrderFieldKeys();
		JSONArray jaDtlFieldKeys = json.getJSONArray("EMM_MaterialDocument");
		// An empty detail array builds no bill and returns null.
		if (0 == jaDtlFieldKeys.length()) {
			return null;
		}
		Map<Long, Long> headKeys = new HashMap<>();
		Map<String, String> dtlKeys = new HashMap<>();
		// Groups the detail rows by source production order and BOM detail ID, filling headKeys
		// and dtlKeys for the multi-bill map. A non-null result ends the build and is returned
		// unchanged.
		JSONObject json1 = DataInterfaceSetUtil.dealJsonArray(rdCtx, jaDtlFieldKeys, "SrcPPOrderBillID", "SrcPPOrderBOMBillDtlID", headKeys, dtlKeys, "PP_ProductionOrder");
		if (null != json1) {
			return json1;
		}
		Map<String, String[]> primartFieldKeys = new HashMap<>();
		// Source order and BOM detail IDs are the keys that match mapped rows to the incoming
		// detail rows.
		primartFieldKeys.put("EMM_MaterialDocument", new String[] { "SrcPPOrderBillID", "SrcPPOrderBOMBillDtlID" });
		setMapPrimaryFieldKeys(primartFieldKeys);
		Long _MoveTypeOID = 0L;
		// The movement type arrives either as a code to resolve or as an OID. Both branches end in
		// an OID that is reloaded below to read the code.
		if (getChangeCode(json)) {
			MoveType moveType = MoveType.loader(rdCtx).loadByCode(String.valueOf(json.get("HeadMoveTypeID_NODB4Other")));
			_MoveTypeOID = moveType.getOID();
		} else {
			_MoveTypeOID = json.getLong("HeadMoveTypeID_NODB4Other");
		}
		MoveType moveType = MoveType.load(rdCtx, _MoveTypeOID);
		String moveCode = moveType.getCode();
		String mapStr = "";
		// Without a true Apply flag the production-order map is used, and both 261 and 262 share
		// PP_ProductionOrder2MM_MSEG261. With Apply true, 261 uses the picking-application map and
		// 262 the return-application map. Any other code throws.
		if (!json.has("Apply") || !json.getBoolean("Apply")) {
			if (moveCode.equalsIgnoreCase("261")) {
				mapStr = "PP_ProductionOrder2MM_MSEG261";
			} else if (moveCode.equalsIgnoreCase("262")) {
				mapStr = "PP_ProductionOrder2MM_MSEG261";
			} else {
				throw new Exception("不支持的业务");
			}
		} else {
			if (moveCode.equalsIgnoreCase("261")) {
				mapStr = "PP_PickingApply2MM_MSEG";
			} else if (moveCode.equalsIgnoreCase("262")) {
				mapStr = "PP_ReturnApply2MM_MSEG";
			} else {
				throw new Exception("不支持的业务");
			}
		}
		// Builds the bill from the grouped sources collected by dealJsonArray.
		JSONObject json2 = createBillByMapMultiBill(mapStr, json, headKeys, dtlKeys);
		return getReturn(json2, json);
	}

	@GetOperationType(OperationType.New)
	public final JSONObject deliveryGoodsByApplyOrder(Object json) throws Throwable {
		return deliveryGoodsByApplyOrder(json, "MM_MSEG");
	}

	@GetOperationType(OperationType.New)
	public final JSONObject deliveryGoodsByApplyOrder(Object json, String formKey) throws Throwable {
		if (json instanceof JSONObject) {
			return createApplyDeliveryBill((JSONObject) json);
		} else if (json instanceof JSONArray) {
			JSONObject jRst = new JSONObject();
			JSONArray ja = (JSONArray) json;
			boolean isError = false;
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				JSONObject jsonTemp = createApplyDeliveryBill(jo);
				if (jsonTemp.getBoolean("IsSuccess") && !isError) {
					if (jRst.isEmpty()) {
						jRst = jsonTemp;
					} else {
						DataInterfaceSetUtil.mergeResult(jRst, jsonTemp);
					}
				} else if (!jsonTemp.getBoolean("IsSuccess")) {
					jRst = jsonTemp;
					isError = true;
				}
			}
			return jRst;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}

	private JSONObject createApplyDeliveryBill(JSONObject json) throws Throwable {
		// 发料
		json.put("Apply", true);
		// Setting Apply to true sends createDeliveryBill to the application maps. The flag stays
		// in the caller's JSONObject.
		return createDeliveryBill(json);
	}

	@GetOperationType(OperationType.New)
	public final JSONObject receiveGoodsByProductOrder(Object json) throws Throwable {
		return receiveGoodsByProductOrder(json, "MM_MSEG");
	}

	@GetOperationType(OperationType.New)
	public final JSONObject receiveGoodsByProductOrder(Object json, String formKey) throws Throwable {
		if (json instanceof JSONObject) {
			return createReceiveBill((JSONObject) json);
		} else if (json instanceof JSONArray) {
			JSONObject jRst = new JSONObject();
			JSONArray ja = (JSONArray) json;
			boolean isError = false;
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				JSONObject jsonTemp = createReceiveBill(jo);
				if (jsonTemp.getBoolean("IsSuccess") && !isError) {
					if (jRst.isEmpty()) {
						jRst = jsonTemp;
					} else {
						DataInterfaceSetUtil.mergeResult(jRst, jsonTemp);
					}
				} else if (!jsonTemp.getBoolean("IsSuccess")) {
					jRst = jsonTemp;
					isError = true;
				}
			}
			return jRst;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}

	private JSONObject createReceiveBill(JSONObject json) throws Throwable {
		// Uses the key LeadOrderCategory and the transaction code MB31.
		json.put("LeadOrderCategory", "10");
		if (getChangeCode(json)) {
			json.put("ActiveTCodeID", "MB31");
		} else {
			EGS_TCode tcode = EGS_TCode.loader(getDataMidContext()).Code("MB31").load();
			json.put("ActiveTCodeID", tcode.getOID());
		}
		// No new context is created here, so this builder works on whatever getDataMidContext
		// currently returns, which can be one installed by an earlier builder on this instance.
		this.initOrderFieldKeys();
		JSONArray jaDtlFieldKeys = json.getJSONArray("EMM_MaterialDocument");
		if (0 == jaDtlFieldKeys.length()) {
			return null;
		}
		// Rows without a BOM detail ID get 0, so every row carries both fields that dealJsonArray
		// and the primary keys use.
		for (int i = 0; i < jaDtlFieldKeys.length(); i++) {
			JSONObject jo = (JSONObject) jaDtlFieldKeys.get(i);
			if (!jo.has("SrcPPOrderBOMBillDtlID")) {
				jo.put("SrcPPOrderBOMBillDtlID", 0);
			}
		}
		Map<Long, Long> headKeys = new HashMap<>();
		Map<String, String> dtlKeys = new HashMap<>();

		JSONObject json1 = DataInterfaceSetUtil.dealJsonArray(getDataMidContext(), jaDtlFieldKeys, "SrcPPOrderBillID", "SrcPPOrderBOMBillDtlID", headKeys, dtlKeys, "PP_ProductionOrder");
		if (null != json1) {
			return json1;
		}
		Map<String, String[]> primartFieldKeys = new HashMap<>();
		primartFieldKeys.put("EMM_MaterialDocument", new String[] { "SrcPPOrderBillID", "SrcPPOrderBOMBillDtlID" });
		setMapPrimaryFieldKeys(primartFieldKeys);
		// MovementTypeID takes precedence over HeadMoveTypeID_NODB4Other when both are present.
		Object moveTypeID = null;
		if (json.has("MovementTypeID")) {
			moveTypeID = json.get("MovementTypeID");
		} else if (json.has("HeadMoveTypeID_NODB4Other")) {
			moveTypeID = json.get("HeadMoveTypeID_NODB4Other");
		}
		Long _MoveTypeOID = 0L;
		if (getChangeCode(json)) {
			MoveType moveType = MoveType.loader(getDataMidContext()).loadByCode(String.valueOf(moveTypeID));
			_MoveTypeOID = moveType.getOID();
		} else {
			// The value must be numeric; it is converted to a long.
			_MoveTypeOID = ((Number) moveTypeID).longValue();
		}
		MoveType moveType = MoveType.load(getDataMidContext(), _MoveTypeOID);
		String moveCode = moveType.getCode();
		String mapStr = "";
		// Codes 101 and 102 use the Co map when the request holds EPP_ProductionOrder_BOM and the
		// plain 101 map otherwise. Codes 531 and 532 share the 531 map, and any other code throws.
		if (moveCode.equalsIgnoreCase("101")) {
			if (json.has("EPP_ProductionOrder_BOM")) {
				mapStr = "PP_ProductionOrder2MM_MSEG101Co";
			} else {
				mapStr = "PP_ProductionOrder2MM_MSEG101";
			}
		} else if (moveCode.equalsIgnoreCase("102")) {
			if (json.has("EPP_ProductionOrder_BOM")) {
				mapStr = "PP_ProductionOrder2MM_MSEG101Co";
			} else {
				mapStr = "PP_ProductionOrder2MM_MSEG101";
			}
		} else if (moveCode.equalsIgnoreCase("531")) {
			mapStr = "PP_ProductionOrder2MM_MSEG531";
		} else if (moveCode.equalsIgnoreCase("532")) {
			mapStr = "PP_ProductionOrder2MM_MSEG531";
		} else {
			throw new Exception("不支持的业务");
		}
		JSONObject json2 = createBillByMapMultiBill(mapStr, json, headKeys, dtlKeys);
		return getReturn(json2, json);
	}

	@GetOperationType(OperationType.New)
	public final JSONObject newGoodsReceipt(Object json) throws Throwable {
		return newGoodsReceipt(json, "MM_GoodsReceipt");
	}

	@GetOperationType(OperationType.New)
	public final JSONObject newGoodsReceipt(Object json, String formKey) throws Throwable {
		if (json instanceof JSONObject) {
			return createGoodsReceiptBill((JSONObject) json);
		} else if (json instanceof JSONArray) {
			JSONObject jRst = new JSONObject();
			JSONArray ja = (JSONArray) json;
			boolean isError = false;
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				JSONObject jsonTemp = createGoodsReceiptBill(jo);
				if (jsonTemp.getBoolean("IsSuccess") && !isError) {
					if (jRst.isEmpty()) {
						jRst = jsonTemp;
					} else {
						DataInterfaceSetUtil.mergeResult(jRst, jsonTemp);
					}
				} else if (!jsonTemp.getBoolean("IsSuccess")) {
					jRst = jsonTemp;
					isError = true;
				}
			}
			return jRst;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}

	private JSONObject createGoodsReceiptBill(JSONObject json) throws Throwable {
		// Installs a new context holding an MM_GoodsReceipt document, then writes the movement
		// type straight into its head.
		RichDocumentContext rdCtx = new RichDocumentContext(getDataMidContext());
		DocumentRecordDirty doc = rdCtx.newDocument("MM_GoodsReceipt", null);
		rdCtx.setDocument(doc);
		setDataMidContext(rdCtx);
		Long moveTypeID = 0L;
		if (getChangeCode(json)) {
			MoveType moveType = MoveType.loader(getDataMidContext()).loadByCode(String.valueOf(json.get("MovementTypeID")));
			moveTypeID = moveType.getOID();
		} else {
			moveTypeID = json.getLong("MovementTypeID");
		}
		doc.setHeadFieldValue("MovementTypeID", moveTypeID);

		JSONArray datas = json.getJSONArray("EMM_GoodsReceiptDtl");
		if (0 == datas.length()) {
			// Unlike the MM_MSEG builders, an empty detail array throws instead of returning null.
			throw new Exception("传入的数据有误。");
		}
		String billIDs = "";
		String billDtlIDs = "";
		// Builds comma lists of source IDs. For rows (5,11) and (5,12), billIDs grows to ",5,5"
		// and becomes "5,5" after the leading comma is dropped, while billDtlIDs becomes "11,12".
		// Duplicates are kept.
		for (int i = 0; i < datas.length(); i++) {
			JSONObject json1 = (JSONObject) datas.get(i);
			Long srcPOBillID = json1.getLong("SrcPOBillID");
			Long srcPOBillDtlID = json1.getLong("SrcPOBillDtlID");
			billIDs = billIDs + "," + srcPOBillID;
			billDtlIDs = billDtlIDs + "," + srcPOBillDtlID;
		}
		billIDs = billIDs.substring(1);
		billDtlIDs = billDtlIDs.substring(1);
		// The ID lists and the multi-style flag are passed as context parameters for the
		// purchase-order mapping to read.
		rdCtx.setPara("_BillIDs", billIDs);
		rdCtx.setPara("_BillDtlIDs", billDtlIDs);
		rdCtx.setPara("_MultiStyle", true);
		Map<String, String[]> dtlFieldKeys = new HashMap<>();
		dtlFieldKeys.put("EMM_GoodsReceiptDtl", new String[] { "BusinessQuantity", "StorageLocationID", "BatchCode" });
		setOrderDtlFieldKeys(dtlFieldKeys);
		setOrderHeadFieldKeys(new String[] { "MoveTypeID", "DocumentDate", "PostingDate" });
		Map<String, String[]> primartFieldKeys = new HashMap<>();
		primartFieldKeys.put("EMM_GoodsReceiptDtl", new String[] { "SrcPOBillID", "SrcPOBillDtlID" });
		setMapPrimaryFieldKeys(primartFieldKeys);
		// A single-map build driven by the parameters set above, not by grouped head or detail
		// keys.
		JSONObject json2 = createBillByMap("MM_PurchaseOrder2MM_GoodsReceipt", json);
		return getReturn(json2, json);
	}

	@GetOperationType(OperationType.New)
	public final JSONObject newAllocate(Object json) throws Throwable {
		return newAllocate(json, "MM_Allocate");
	}

	@GetOperationType(OperationType.New)
	public final JSONObject newAllocate(Object json, String formKey) throws Throwable {
		if (json instanceof JSONObject) {
			return createAllocateBill((JSONObject) json);
		} else if (json instanceof JSONArray) {
			JSONObject jRst = new JSONObject();
			JSONArray ja = (JSONArray) json;
			boolean isError = false;
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				JSONObject jsonTemp = createAllocateBill(jo);
				if (jsonTemp.getBoolean("IsSuccess") && !isError) {
					if (jRst.isEmpty()) {
						jRst = jsonTemp;
					} else {
						DataInterfaceSetUtil.mergeResult(jRst, jsonTemp);
					}
				} else if (!jsonTemp.getBoolean("IsSuccess")) {
					jRst = jsonTemp;
					isError = true;
				}
			}
			return jRst;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}

	private JSONObject createAllocateBill(JSONObject json) throws Throwable {
		// Allocation stores the MB1B transaction code under TCodeID, not ActiveTCodeID.
		if (getChangeCode(json)) {
			json.put("TCodeID", "MB1B");
		} else {
			EGS_TCode tcode = EGS_TCode.loader(getDataMidContext()).Code("MB1B").load();
			json.put("TCodeID", tcode.getOID());
		}
		// Builds directly with createBill. It installs no new context and does not check the
		// detail rows.
		initAllocateFieldKeys();
		JSONObject json1 = createBill("MM_Allocate", json);
		return getReturn(json1, json);
	}

	/**
	 * Sets the transfer key tables; EMM_AllocateDtl gets an empty primary-key array.
	 */
	protected void initAllocateFieldKeys() {
		Map<String, String[]> dtlFieldKeys = new HashMap<>();
		dtlFieldKeys.put("EMM_AllocateDtl", new String[] { "ToPlantID", "ToStorageLocationID", "MaterialID" });
		setOrderDtlFieldKeys(dtlFieldKeys);
		setOrderHeadFieldKeys(new String[] { "MoveTypeID", "FromMaterialID", "HeadToPlantID", "BusinessUnitID" });
		Map<String, String[]> primartFieldKeys = new HashMap<>();
		primartFieldKeys.put("EMM_AllocateDtl", new String[] {});
		setMapPrimaryFieldKeys(primartFieldKeys);
	}

	/**
	 * 冲销物料凭证
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseMSEG(Object json) throws Throwable {
		// Registered as a Modify operation, but it builds a new MM_MSEG bill from the source
		// document through createReverseBill.
		return reverseMSEG(json, "MM_MSEG");
	}

	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseMSEG(Object json, String formKey) throws Throwable {
		if (json instanceof JSONObject) {
			return createReverseBill((JSONObject) json);
		} else if (json instanceof JSONArray) {
			JSONObject jRst = new JSONObject();
			JSONArray ja = (JSONArray) json;
			boolean isError = false;
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = (JSONObject) ja.get(i);
				JSONObject jsonTemp = createReverseBill(jo);
				if (jsonTemp.getBoolean("IsSuccess") && !isError) {
					if (jRst.isEmpty()) {
						jRst = jsonTemp;
					} else {
						DataInterfaceSetUtil.mergeResult(jRst, jsonTemp);
					}
				} else if (!jsonTemp.getBoolean("IsSuccess")) {
					jRst = jsonTemp;
					isError = true;
				}
			}
			return jRst;
		} else {
			throw new Exception("不支持的参数类型。");
		}
	}

	private JSONObject createReverseBill(JSONObject json) throws Throwable {
		// MBST is set as both the active and the head transaction code.
		if (getChangeCode(json)) {
			json.put("ActiveTCodeID", "MBST");
			json.put("HeadTCodeID", "MBST");
		} else {
			EGS_TCode tcode = EGS_TCode.loader(getDataMidContext()).Code("MBST").load();
			json.put("ActiveTCodeID", tcode.getOID());
			json.put("HeadTCodeID", tcode.getOID());
		}
		RichDocumentContext rdCtx = new RichDocumentContext(getDataMidContext());
		DocumentRecordDirty doc = rdCtx.newDocument("MM_MSEG", null);
		rdCtx.setDocument(doc);
		setDataMidContext(rdCtx);
		this.initOrderFieldKeys();
		JSONArray jaDtlFieldKeys = json.getJSONArray("EMM_MaterialDocument");
		if (0 == jaDtlFieldKeys.length()) {
			return null;
		}
		Map<Long, Long> headKeys = new HashMap<>();
		Map<String, String> dtlKeys = new HashMap<>();
		// Groups the rows by source material document and detail, with MM_MSEG as the source form.
		JSONObject json1 = DataInterfaceSetUtil.dealJsonArray(getDataMidContext(), jaDtlFieldKeys, "SrcMSEGBillID", "SrcMSEGBillDtlID", headKeys, dtlKeys, "MM_MSEG");
		if (null != json1) {
			return json1;
		}
		Map<String, String[]> primartFieldKeys = new HashMap<>();
		primartFieldKeys.put("EMM_MaterialDocument", new String[] { "SrcMSEGBillID", "SrcMSEGBillDtlID" });
		setMapPrimaryFieldKeys(primartFieldKeys);

		// The macro chain under SaveFomula is passed with the request for the mapping build.
		json.put("SaveFomula", "Macro_SetMSEGSubParentBillDtlID();Macro_OnlyShowCanReversedDtls();Macro_CheckData();Macro_MidSave()");
		JSONObject json2 = createBillByMapMultiBill("MM_MSEG2MM_MSEG", json, headKeys, dtlKeys);
		return getReturn(json2, json);
	}

	/**
	 * Applies only to MM_MSEG contexts whose request carries HeadMoveTypeID_NODB4Other. The
	 * resolved OID is set as the HeadMoveTypeID parameter, while the code lookup itself goes
	 * through getDataMidContext, not ctx.
	 */
	protected void dealContext(RichDocumentContext ctx, JSONObject json) throws Throwable {
		if (ctx.getFormKey().equalsIgnoreCase("MM_MSEG") && json.has("HeadMoveTypeID_NODB4Other")) {
			Long _MoveTypeOID = 0L;
			if (getChangeCode(json)) {
				MoveType moveType = MoveType.loader(getDataMidContext()).loadByCode(String.valueOf(json.get("HeadMoveTypeID_NODB4Other")));
				_MoveTypeOID = moveType.getOID();
			} else {
				_MoveTypeOID = json.getLong("HeadMoveTypeID_NODB4Other");
			}
			ctx.setPara("HeadMoveTypeID", _MoveTypeOID);
		}
	}

	/**
	 * The three forms this interface set handles.
	 */
	public String[] relevantFormKeys() {
		return new String[] { "MM_MSEG", "MM_GoodsReceipt", "MM_Allocate" };
	}

	/**
	 * Only MM_MSEG needs its key tables set here; the other forms set theirs inside their own
	 * builders.
	 */
	protected void setInnerPara(String formKey) {
		if (formKey.equalsIgnoreCase("MM_MSEG")) {
			initOrderFieldKeys();
		}
	}

	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object json, String formKey) throws Throwable {
		// Goods receipt and allocate requests go to the dedicated builders, and every other form
		// key falls back to the base-class creation.
		if (formKey.equalsIgnoreCase("MM_GoodsReceipt")) {
			return newGoodsReceipt(json, formKey);
		} else if (formKey.equalsIgnoreCase("MM_Allocate")) {
			return newAllocate(json, formKey);
		} else {
			return super.newForm(json, formKey);
		}
	}

	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object json, String formKey) throws Throwable {
		// Any modify request returns an error result without touching data.
		return DataInterfaceSetUtil.getErrorJSONResult("不支持修改。");
	}

	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object json, String formKey) throws Throwable {
		// Any delete request returns an error result without touching data.
		return DataInterfaceSetUtil.getErrorJSONResult("不支持删除。");
	}
}
