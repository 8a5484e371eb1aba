/*
 * Builds MM_MSEG, MM_GoodsReceipt and MM_Allocate bills from JSON payloads by mapping them from
 * production orders, purchase orders or existing MM_MSEG records. Each public entry takes one
 * JSONObject or a JSONArray of them, passes every entry to a private item method and merges the
 * results. An item method writes a transaction code into the JSON, resolves a move type, registers
 * the source key fields with the base class, and picks a mapping form key. It then builds the bill
 * through a base-class create call and returns what getReturn gives. Per item, getChangeCode
 * decides whether the JSON carries codes or OIDs, and that choice applies to both the transaction
 * code and the move type.
 */
package com.vellelia.erp.mm.datainterface;

import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Modify and delete requests are refused. The return keys and primary key map are instance state
 * that each item call overwrites, so the settings in force are always those of the latest item.
 */
public class MSEGDataInterfaceSet extends DataInterfaceSet implements IDataInterface {

	public MSEGDataInterfaceSet(RichDocumentContext _context, Object _recordJson, String _operationType,
			String _billFormKey) throws Throwable {
		super(_context, _recordJson, _operationType, _billFormKey);
	}

	public MSEGDataInterfaceSet() throws Throwable {
		super();
	}

	/**
	 * Makes DocumentNumber the only field reported back. The MM_MSEG item methods call it at their
	 * start and setInnerPara calls it for MM_MSEG, so each of those calls starts from this
	 * setting.
	 */
	protected void initReturnFieldKeys() {
		setReturnFieldKeys(new String[] { "DocumentNumber" });
	}

	/**
	 * Single-argument form that delegates with MM_MSEG as the form key.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject deliveryGoods4ProductOrder(Object recordJson) throws Throwable {
		return this.deliveryGoods4ProductOrder(recordJson, "MM_MSEG");
	}

	/**
	 * Accepts one JSONObject, handled directly, or a JSONArray whose entries must all be
	 * JSONObjects. The loop never breaks, so every entry is processed even after a failure.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject deliveryGoods4ProductOrder(Object recordJson, String billFormKey) throws Throwable {
		if (recordJson instanceof JSONObject) {
			return this.deliverProductOrderItem((JSONObject) recordJson);
		} else if (recordJson instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray array = (JSONArray) recordJson;
			boolean bErr = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject iResult = this.deliverProductOrderItem((JSONObject) array.get(i));
				// Once any entry reports IsSuccess false, bErr stays true and each later result
				// replaces result without merging. For entries A ok, B failed, C ok, the method
				// returns C's result; only entries before the first failure are merged.
				if ((iResult.getBoolean("IsSuccess") == false) || bErr) {
					result = iResult;
					bErr = true;
				} else {
					if (result.isEmpty()) {
						result = iResult;
					} else {
						// 修改已保存的数据包
						DataInterfaceSetUtil.mergeResult(result, iResult);
					}
				}
			}
			return result;
		}
		// Any other argument type, including null, ends here with an exception.
		throw new Exception("不支持的参数类型。");
	}

	/**
	 * Builds one MM_MSEG bill from production-order lines; when called through
	 * deliverApplyOrderItem, Apply is true and the form key changes. It returns null for an empty
	 * EMM_MaterialDocument, dealJsonArray's JSON when that is non-null, and otherwise getReturn on
	 * the new document.
	 */
	private JSONObject deliverProductOrderItem(JSONObject json) throws Throwable {

		// 只有PP，因此订单类别为10
		json.put("OrderCategory", "10");

		// 通过TCode Code 设置相关信息
		if (this.getChangeCode(json)) {
			// In code mode the TCode is stored as its code string; otherwise the MB1A record is
			// loaded and its OID stored. The type of the JSON value therefore depends on
			// getChangeCode.
			json.put("ActiveTCodeID", "MB1A");
		} else {
			json.put("ActiveTCodeID", EGS_TCode.loader(this.getDataMidContext()).Code("MB1A").load().getOID());
		}

		// Each item gets a separate context holding its own new MM_MSEG document. dirty is kept
		// because getReturn reads it at the end instead of the value returned by
		// createBillByMapMultiBill.
		RichDocumentContext _context_mapBill = new RichDocumentContext(this.getDataMidContext());
		DocumentRecordDirty dirty = _context_mapBill.newDocument("MM_MSEG", null);
		_context_mapBill.setDocument(dirty);

		this.initReturnFieldKeys();

		// 解析单据
		JSONArray msegJsonArray = json.getJSONArray("EMM_MaterialDocument");
		// An empty line array yields null rather than an error object.
		if (msegJsonArray.length() == 0) {
			return null;
		}
		HashMap<Long, Long> _hasQuoteDoc = new HashMap<>();
		HashMap<Long, ArrayList<Long>> _quoteInfo = new HashMap<>();
		// The two maps start empty here, go into dealJsonArray with the source key pair and the
		// PP_ProductionOrder form, and are then handed to createBillByMapMultiBill. A non-null
		// return is an error object that is passed back unchanged.
		JSONObject errorReturn = DataInterfaceSetUtil.dealJsonArray(_context_mapBill, msegJsonArray,
				"SrcProductionOrderSOID", "SrcProductionOrderBOMOID", _hasQuoteDoc, _quoteInfo, "PP_ProductionOrder");
		if (errorReturn != null) {
			return errorReturn;
		}
		// Registers the same two source fields as the line key of EMM_MaterialDocument for the
		// base class.
		Map<String, String[]> _primaryKeyMap = new HashMap<>();
		_primaryKeyMap.put("EMM_MaterialDocument", new String[] { "SrcProductionOrderSOID", "SrcProductionOrderBOMOID" });
		this.setMapPrimaryFieldKeys(_primaryKeyMap);

		// 生成单据
		String billFormKey = "";
		Long headMoveTypeID;
		// MoveTypeID_NODB4Other holds a move type code in code mode and an OID otherwise; either
		// way headMoveTypeID ends up as an OID.
		if (this.getChangeCode(json)) {
			headMoveTypeID = MoveType.loader(_context_mapBill).loadByCode(json.get("MoveTypeID_NODB4Other") + "")
					.getOID();
		} else {
			headMoveTypeID = json.getLong("MoveTypeID_NODB4Other");
		}

		MoveType moveType = MoveType.load(_context_mapBill, headMoveTypeID);
		String m_MoveTypeInnerCode = moveType.getMoveTypeInnerCode();
		int isReversalMoveType = moveType.getIsReversalMoveType();

		// With Apply set, inner code 261 with flag 0 gives PP_PickingApply2MM_MSEG and 261 with
		// flag 1 gives PP_ReturnApply2MM_MSEG. Without Apply, 261 gives
		// PP_ProductionOrder2MM_MSEG261 whatever the flag. Any other combination throws.
		if (json.has("Apply") && json.getBoolean("Apply")) {
			if (m_MoveTypeInnerCode.equalsIgnoreCase("261") && isReversalMoveType == 0) {
				billFormKey = "PP_PickingApply2MM_MSEG";
			} else if (m_MoveTypeInnerCode.equalsIgnoreCase("261") && isReversalMoveType == 1) {
				billFormKey = "PP_ReturnApply2MM_MSEG";
			} else {
				throw new Exception("不支持的业务");
			}
		} else {
			// 非申请单的情况下只支持261
			if (m_MoveTypeInnerCode.equalsIgnoreCase("261")) {
				billFormKey = "PP_ProductionOrder2MM_MSEG261";
			} else {
				throw new Exception("不支持的业务");
			}
		}
		
		// HeadMoveTypeID is placed on the context before createBillByMapMultiBill, so the para is
		// present while the bill is built.
		_context_mapBill.setPara("HeadMoveTypeID", headMoveTypeID);
		
		this.createBillByMapMultiBill(_context_mapBill, billFormKey, json, _hasQuoteDoc, _quoteInfo);

		return this.getReturn(dirty, json);
	}

	/**
	 * Same flow as deliveryGoods4ProductOrder, except that each item is marked with Apply before
	 * mapping.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject deliveryGoodsByApplyOrder(Object recordJson) throws Throwable {
		return this.deliveryGoodsByApplyOrder(recordJson, "MM_MSEG");
	}

	/**
	 * Uses the same one-or-array handling and merge rule as deliveryGoods4ProductOrder.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject deliveryGoodsByApplyOrder(Object recordJson, String billFormKey) throws Throwable {
		if (recordJson instanceof JSONObject) {
			return this.deliverApplyOrderItem((JSONObject) recordJson);
		} else if (recordJson instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray array = (JSONArray) recordJson;
			boolean bErr = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject iResult = this.deliverApplyOrderItem((JSONObject) array.get(i));
				if ((iResult.getBoolean("IsSuccess") == false) || bErr) {
					result = iResult;
					bErr = true;
				} else {
					if (result.isEmpty()) {
						result = iResult;
					} else {
						// 修改已保存的数据包
						DataInterfaceSetUtil.mergeResult(result, iResult);
					}
				}
			}
			return result;
		}
		throw new Exception("不支持的参数类型。");
	}

	/**
	 * Sets Apply to true on the caller's JSON, overwriting any value sent, so
	 * deliverProductOrderItem picks one of the two application form keys.
	 */
	private JSONObject deliverApplyOrderItem(JSONObject json) throws Throwable {
		json.put("Apply", true);
		return this.deliverProductOrderItem(json);
	}

	/**
	 * Production-order receipt with isCoProduct false.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject receiveGoodsByProductOrder(Object recordJson) throws Throwable {
		return this.receiveGoodsByProductOrder(recordJson, "MM_MSEG");
	}

	@GetOperationType(OperationType.New)
	public final JSONObject receiveGoodsByProductOrder(Object recordJson, String billFormKey) throws Throwable {
		return this.receiveGoodsByProductOrder(recordJson, billFormKey, false);
	}
	
	
	/**
	 * The same receipt flow with isCoProduct true; this changes the form key only for move codes
	 * 101, 102 and 122.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject receiveCoProduct(Object recordJson) throws Throwable {
		return this.receiveGoodsByProductOrder(recordJson, "MM_MSEG", true);
	}

	@GetOperationType(OperationType.New)
	public final JSONObject receiveCoProduct(Object recordJson, String billFormKey) throws Throwable {
		return this.receiveGoodsByProductOrder(recordJson, billFormKey, true);
	}

	/**
	 * Main receipt dispatcher; its JSON and array handling match deliveryGoods4ProductOrder.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject receiveGoodsByProductOrder(Object recordJson, String billFormKey, boolean isCoProduct) throws Throwable {
		if (recordJson instanceof JSONObject) {
			return this.receiveProductOrderItem((JSONObject) recordJson, isCoProduct);
		} else if (recordJson instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray array = (JSONArray) recordJson;
			boolean bErr = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject iResult = this.receiveProductOrderItem((JSONObject) array.get(i), isCoProduct);
				if ((iResult.getBoolean("IsSuccess") == false) || bErr) {
					result = iResult;
					bErr = true;
				} else {
					if (result.isEmpty()) {
						result = iResult;
					} else {
						// 修改已保存的数据包
						DataInterfaceSetUtil.mergeResult(result, iResult);
					}
				}
			}
			return result;
		}
		throw new Exception("不支持的参数类型。");
	}

	/**
	 * Builds one MM_MSEG bill from production-order lines. Unlike the delivery path, it writes
	 * LeadOrderCategory, runs dealJsonArray on the data context, reads the move type's Code rather
	 * than its inner code, and creates its bill context only after the form key is known.
	 */
	private JSONObject receiveProductOrderItem(JSONObject json, boolean isCoProduct) throws Throwable {
		json.put("LeadOrderCategory", "10");

		// 通过TCode Code 设置相关信息
		if (this.getChangeCode(json)) {
			json.put("ActiveTCodeID", "MB31");
		} else {
			json.put("ActiveTCodeID", EGS_TCode.loader(this.getDataMidContext()).Code("MB31").load().getOID());
		}
		
		this.initReturnFieldKeys();

		// 解析单据
		JSONArray msegJsonArray = json.getJSONArray("EMM_MaterialDocument");
		if (msegJsonArray.length() == 0) {
			return null;
		}
		// Lines without SrcProductionOrderBOMOID get 0, so every line carries both fields of the
		// key pair used by dealJsonArray and the primary key map.
		for (int i = 0; i < msegJsonArray.length(); i++) {
			JSONObject header = (JSONObject) msegJsonArray.get(i);
			if (!header.has("SrcProductionOrderBOMOID")) {
				header.put("SrcProductionOrderBOMOID", 0);
			}
		}
		HashMap<Long, Long> _hasQuoteDoc = new HashMap<>();
		HashMap<Long, ArrayList<Long>> _quoteInfo = new HashMap<>();
		JSONObject errorReturn = DataInterfaceSetUtil.dealJsonArray(this.getDataMidContext(), msegJsonArray,
				"SrcProductionOrderSOID", "SrcProductionOrderBOMOID", _hasQuoteDoc, _quoteInfo, "PP_ProductionOrder");
		if (errorReturn != null) {
			return errorReturn;
		}
		Map<String, String[]> _primaryKeyMap = new HashMap<>();
		_primaryKeyMap.put("EMM_MaterialDocument", new String[] { "SrcProductionOrderSOID", "SrcProductionOrderBOMOID" });
		this.setMapPrimaryFieldKeys(_primaryKeyMap);

		// 生成单据
		String billFormKey = "";
		
		//移动类型优先取MovementTypeID，其次取MoveTypeID_NODB4Other
		Object key = null;
		if(json.has("MovementTypeID")) {
			key = json.get("MovementTypeID");
		}else if(json.has("MoveTypeID_NODB4Other")) {
			key = json.get("MoveTypeID_NODB4Other");
		}
		
		Long MovementTypeID;
		// In code mode key is a code string; otherwise it must already be a Long object, because
		// it is cast directly.
		if (this.getChangeCode(json)) {
			MovementTypeID = MoveType.loader(this.getDataMidContext()).loadByCode(key + "").getOID();
		} else {
			MovementTypeID = (Long) key;
		}
		String moveCode = MoveType.load(this.getDataMidContext(), MovementTypeID).getCode();

		// 101, 102 and 122 give PP_ProductionOrder2MM_MSEG101, or the 101Co key when isCoProduct
		// is true. 531 and 532 give PP_ProductionOrder2MM_MSEG531 and ignore isCoProduct. Any
		// other code throws. For example, code 102 with isCoProduct true maps to
		// PP_ProductionOrder2MM_MSEG101Co.
		if (moveCode.equalsIgnoreCase("101")) {
			if (isCoProduct) {
				billFormKey = "PP_ProductionOrder2MM_MSEG101Co";
			} else {
				billFormKey = "PP_ProductionOrder2MM_MSEG101";
			}
		} else if (moveCode.equalsIgnoreCase("102")) {
			if (isCoProduct) {
				billFormKey = "PP_ProductionOrder2MM_MSEG101Co";
			} else {
				billFormKey = "PP_ProductionOrder2MM_MSEG101";
			}
		} else if (moveCode.equalsIgnoreCase("122")) {
			if (isCoProduct) {
				billFormKey = "PP_ProductionOrder2MM_MSEG101Co";
			} else {
				billFormKey = "PP_ProductionOrder2MM_MSEG101";
			}
			
		} else if (moveCode.equalsIgnoreCase("531")) {
			billFormKey = "PP_ProductionOrder2MM_MSEG531";
		} else if (moveCode.equalsIgnoreCase("532")) {
			billFormKey = "PP_ProductionOrder2MM_MSEG531";
		} else {
			throw new Exception("不支持的业务");
		}

		// The context and its MM_MSEG document are created only now, and HeadMoveTypeID is set
		// before createBillByMapMultiBill runs.
		RichDocumentContext _context_mapBill = new RichDocumentContext(this.getDataMidContext());
		_context_mapBill.setDocument(_context_mapBill.newDocument("MM_MSEG", null));
		_context_mapBill.setPara("HeadMoveTypeID", MovementTypeID);
		RichDocument mapBill = this.createBillByMapMultiBill(_context_mapBill, billFormKey, json, _hasQuoteDoc, _quoteInfo);

		// Unlike deliverProductOrderItem, the result is built from the document that the create
		// call returns.
		return this.getReturn(mapBill, json);
	}

	/**
	 * Purchase-order goods receipt with MM_GoodsReceipt as the default form key; newForm also
	 * routes here.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newGoodsReceipt(Object recordJson) throws Throwable {
		return this.newGoodsReceipt(recordJson, "MM_GoodsReceipt");
	}

	/**
	 * Batch handling and merge rule are the same as in deliveryGoods4ProductOrder.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newGoodsReceipt(Object recordJson, String billFormKey) throws Throwable {
		if (recordJson instanceof JSONObject) {
			return this.newGoodsReceiptFromPurchaseOrder((JSONObject) recordJson);
		} else if (recordJson instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray array = (JSONArray) recordJson;
			boolean bErr = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject iResult = this.newGoodsReceiptFromPurchaseOrder((JSONObject) array.get(i));
				if ((iResult.getBoolean("IsSuccess") == false) || bErr) {
					result = iResult;
					bErr = true;
				} else {
					if (result.isEmpty()) {
						result = iResult;
					} else {
						// 修改已保存的数据包
						DataInterfaceSetUtil.mergeResult(result, iResult);
					}
				}
			}
			return result;
		}
		throw new Exception("不支持的参数类型。");
	}

	/**
	 * Builds one MM_GoodsReceipt from purchase-order lines through
	 * MM_PurchaseOrder2MM_GoodsReceipt. Source IDs reach the context as comma-separated paras
	 * instead of quote maps, and an empty line array throws instead of returning null.
	 */
	private JSONObject newGoodsReceiptFromPurchaseOrder(JSONObject json) throws Throwable {

		RichDocumentContext _context_mapBill = new RichDocumentContext(this.getDataMidContext());
		DocumentRecordDirty dirty = _context_mapBill.newDocument("MM_GoodsReceipt", null);
		_context_mapBill.setDocument(dirty);

		Long movementTypeID = 0L; 
		if (this.getChangeCode(json)) {
			movementTypeID = MoveType.loader(this.getDataMidContext()).loadByCode(json.get("MovementTypeID") + "")
					.getOID();
		} else {
			movementTypeID = json.getLong("MovementTypeID");
		}
		// The move type OID is written straight into the head of the new document, not into the
		// JSON.
		dirty.setHeadFieldValue("MovementTypeID", movementTypeID);
		
		// 解析单据
		JSONArray goodsReceiptDtlArray = json.getJSONArray("EMM_GoodsReceiptDtl");
		if (goodsReceiptDtlArray.length() == 0) {
			throw new Exception("传入的数据有误。");
		}
		// The two maps are fresh and are not used after this call, so only the error check affects
		// the flow here.
		JSONObject errorReturn = DataInterfaceSetUtil.dealJsonArray(_context_mapBill, goodsReceiptDtlArray,
				"SrcPurchaseOrderSOID", "SrcPurchaseOrderDtlOID", new HashMap<Long, Long>(), new HashMap<Long, ArrayList<Long>>(),
				"MM_PurchaseOrder");
		if (errorReturn != null) {
			return errorReturn;
		}
		// 准备好传入下推使用的信息
		String oidConcatStr = "";
		String lineUUIDStr = "";
		// Lines with a positive SrcComponentOID are left out. Each other line appends its order
		// and line IDs, so SOIDs 11 and 12 with line OIDs 21 and 22 give ",11,12" and ",21,22".
		for(int i =0; i< goodsReceiptDtlArray.length(); i++) {
			JSONObject dtl = (JSONObject) goodsReceiptDtlArray.get(i);
			if(dtl.has("SrcComponentOID") && dtl.getLong("SrcComponentOID") > 0L) {
				// 跳过带组件的明细行
				continue;
			}
			Long docId =  dtl.getLong("SrcPurchaseOrderSOID");
			Long oneDtlId = dtl.getLong("SrcPurchaseOrderDtlOID");
			oidConcatStr += "," + docId;
			lineUUIDStr += "," + oneDtlId;
		}
		// Dropping the first character strips the leading comma, giving "11,12". At least one line
		// must pass the component filter, since substring(1) on an empty string throws
		// StringIndexOutOfBoundsException.
		oidConcatStr= oidConcatStr.substring(1);
		lineUUIDStr = lineUUIDStr.substring(1);
		// _BillIDs and _BillDtlIDs stay parallel by position: the n-th order ID goes with the n-th
		// line ID.
		_context_mapBill.setPara("_BillIDs", oidConcatStr);
		_context_mapBill.setPara("_BillDtlIDs", lineUUIDStr);
		_context_mapBill.setPara("_MultiStyle", true);
		Map<String, String[]> _primaryKeyMap = new HashMap<>(); 
		// The line key includes SrcComponentOID, unlike the two-field keys of the MM_MSEG paths.
		_primaryKeyMap.put("EMM_GoodsReceiptDtl", new String[] {"SrcPurchaseOrderSOID", "SrcPurchaseOrderDtlOID","SrcComponentOID"});
		this.setMapPrimaryFieldKeys(_primaryKeyMap); 

		// 生成单据
		String billFormKey = "MM_PurchaseOrder2MM_GoodsReceipt";
		// Built through createBillByServiceMap with the paras set above, not through
		// createBillByMapMultiBill and quote maps.
		RichDocument mapBill = this.createBillByServiceMap(_context_mapBill, billFormKey, json);

		return this.getReturn(mapBill, json);
	}

	/**
	 * Purchase-order receipt variant that also passes the source material document of each line.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newGoodsReceipt122(Object recordJson) throws Throwable {
		return this.newGoodsReceipt122(recordJson, "MM_GoodsReceipt");
	}

	/**
	 * Same batch handling and merge rule as the other dispatchers.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newGoodsReceipt122(Object recordJson, String billFormKey) throws Throwable {
		if (recordJson instanceof JSONObject) {
			return this.newGoodsReceipt122Item((JSONObject) recordJson);
		} else if (recordJson instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray array = (JSONArray) recordJson;
			boolean bErr = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject iResult = this.newGoodsReceipt122Item((JSONObject) array.get(i));
				if ((iResult.getBoolean("IsSuccess") == false) || bErr) {
					result = iResult;
					bErr = true;
				} else {
					if (result.isEmpty()) {
						result = iResult;
					} else {
						// 修改已保存的数据包
						DataInterfaceSetUtil.mergeResult(result, iResult);
					}
				}
			}
			return result;
		}
		throw new Exception("不支持的参数类型。");
	}

	/**
	 * Works like newGoodsReceiptFromPurchaseOrder but skips the dealJsonArray check, and each kept
	 * line also adds its SrcMaterialDocumentOID to a third list.
	 */
	private JSONObject newGoodsReceipt122Item(JSONObject json) throws Throwable {

		RichDocumentContext _context_mapBill = new RichDocumentContext(this.getDataMidContext());
		DocumentRecordDirty dirty = _context_mapBill.newDocument("MM_GoodsReceipt", null);
		_context_mapBill.setDocument(dirty);

		Long movementTypeID = 0L;
		if (this.getChangeCode(json)) {
			movementTypeID = MoveType.loader(this.getDataMidContext()).loadByCode(json.get("MovementTypeID") + "")
					.getOID();
		} else {
			movementTypeID = json.getLong("MovementTypeID");
		}
		dirty.setHeadFieldValue("MovementTypeID", movementTypeID);

		// 解析单据
		JSONArray goodsReceiptDtlArray = json.getJSONArray("EMM_GoodsReceiptDtl");
		if (goodsReceiptDtlArray.length() == 0) {
			throw new Exception("传入的数据有误。");
		}

		String oidConcatStr = "";
		String lineUUIDStr = "";
		String mDocOIDStr = "";

		for (int i = 0; i < goodsReceiptDtlArray.length(); i++) {
			JSONObject dtl = (JSONObject) goodsReceiptDtlArray.get(i);
			if (dtl.has("SrcComponentOID") && dtl.getLong("SrcComponentOID") > 0L) {
				// 跳过带组件的明细行
				continue;
			}
			Long docId = dtl.getLong("SrcPurchaseOrderSOID");
			Long oneDtlId = dtl.getLong("SrcPurchaseOrderDtlOID");
			// getLong is used here, so every non-component line must carry SrcMaterialDocumentOID.
			Long matOID = dtl.getLong("SrcMaterialDocumentOID");
			oidConcatStr += "," + docId;
			lineUUIDStr += "," + oneDtlId;
			mDocOIDStr += "," + matOID;
		}
		oidConcatStr = oidConcatStr.substring(1);
		lineUUIDStr = lineUUIDStr.substring(1);
		// As with the other two lists, at least one non-component line is needed for this
		// substring to succeed.
		mDocOIDStr = mDocOIDStr.substring(1);
		_context_mapBill.setPara("_BillIDs", oidConcatStr);
		_context_mapBill.setPara("_BillDtlIDs", lineUUIDStr);
		// _GRBillDtlIDs lines up by position with _BillIDs and _BillDtlIDs.
		_context_mapBill.setPara("_GRBillDtlIDs", mDocOIDStr);
		_context_mapBill.setPara("_MultiStyle", true);
		Map<String, String[]> _primaryKeyMap = new HashMap<>();
		// The four-field line key adds SrcMaterialDocumentOID to the key used by the plain
		// receipt.
		_primaryKeyMap.put("EMM_GoodsReceiptDtl", new String[] { "SrcPurchaseOrderSOID", "SrcPurchaseOrderDtlOID",
				"SrcComponentOID", "SrcMaterialDocumentOID" });
		this.setMapPrimaryFieldKeys(_primaryKeyMap);

		// 生成单据
		String billFormKey = "MM_PurchaseOrder2MM_GoodsReceipt";
		RichDocument mapBill = this.createBillByServiceMap(_context_mapBill, billFormKey, json);

		return this.getReturn(mapBill, json);
	}

	/**
	 * Stock transfer entry with MM_Allocate as the default form key; newForm also routes here.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newAllocate(Object recordJson) throws Throwable {
		return this.newAllocate(recordJson, "MM_Allocate");
	}

	/**
	 * Same batch handling and merge rule as the other dispatchers.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newAllocate(Object recordJson, String billFormKey) throws Throwable {
		if (recordJson instanceof JSONObject) {
			return this.newAllocateItem((JSONObject) recordJson);
		} else if (recordJson instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray array = (JSONArray) recordJson;
			boolean bErr = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject iResult = this.newAllocateItem((JSONObject) array.get(i));
				if ((iResult.getBoolean("IsSuccess") == false) || bErr) {
					result = iResult;
					bErr = true;
				} else {
					if (result.isEmpty()) {
						result = iResult;
					} else {
						// 修改已保存的数据包
						DataInterfaceSetUtil.mergeResult(result, iResult);
					}
				}
			}
			return result;
		}
		throw new Exception("不支持的参数类型。");
	}

	/**
	 * Builds one MM_Allocate bill. Move code 351 maps from purchase-order lines through
	 * MM_PurchaseOrder2MM_Allocate351 with quote maps, while every other code builds the bill
	 * directly from the JSON with createBill.
	 */
	private JSONObject newAllocateItem(JSONObject json) throws Throwable {
		if (this.getChangeCode(json)) {
			// Writes TCodeID rather than the ActiveTCodeID used by the MM_MSEG paths; the value is
			// the MB1B code or its OID, depending on getChangeCode.
			json.put("TCodeID", "MB1B");
		} else {
			json.put("TCodeID", EGS_TCode.loader(this.getDataMidContext()).Code("MB1B").load().getOID());
		}

		// Starts with an empty key list for EMM_AllocateDtl; only the 351 branch replaces it.
		this.initAllocatePrimaryFieldKeys();

		Long moveTypeId = null;
		String moveTypeCode = null;
		// moveTypeCode always ends as a code string: taken unchanged in code mode, otherwise read
		// from the EMM_MoveType record loaded by OID.
		if (this.getChangeCode(json)) {
			moveTypeCode = json.getString("MoveTypeID");
		} else {
			moveTypeCode = EMM_MoveType.loader(this.getDataMidContext()).OID(json.getLong("MoveTypeID")).load()
					.getCode();
		}
		JSONArray _billServiceDtl = json.getJSONArray("EMM_AllocateDtl");
		// No lines yields null, as in the MM_MSEG delivery path.
		if (_billServiceDtl.length() == 0) {
			return null;
		}

		RichDocument mapBill;
		// Code 351 uses a fresh context for dealJsonArray and the two-field purchase-order key;
		// createBillByQuoteMultiBill receives the two form keys rather than a context.
		if (moveTypeCode.equals("351")) {
			HashMap<Long, Long> _hasQuoteDoc = new HashMap<>();
			HashMap<Long, ArrayList<Long>> _quoteInfo = new HashMap<>();
			RichDocumentContext _context = new RichDocumentContext(this.getDataMidContext());
			DataInterfaceSetUtil.dealJsonArray(_context, _billServiceDtl, "SrcPurchaseOrderSOID",
					"SrcPurchaseOrderDtlOID", _hasQuoteDoc, _quoteInfo, "MM_PurchaseOrder");
			Map<String, String[]> _primaryKeyMap = new HashMap<>();
			_primaryKeyMap.put("EMM_AllocateDtl", new String[] { "SrcPurchaseOrderSOID", "SrcPurchaseOrderDtlOID" });
			this.setMapPrimaryFieldKeys(_primaryKeyMap);

			mapBill = this.createBillByQuoteMultiBill("MM_PurchaseOrder2MM_Allocate351", "MM_Allocate", json,
					_hasQuoteDoc, _quoteInfo);
		} else {
			// Any other code builds MM_Allocate straight from the JSON under the empty key list.
			mapBill = this.createBill("MM_Allocate", json);
		}
		return this.getReturn(mapBill, json);
	}

	/**
	 * Registers EMM_AllocateDtl with an empty key field list, replacing any keys left by an
	 * earlier item.
	 */
	protected void initAllocatePrimaryFieldKeys() {
		Map<String, String[]> _primaryKeyMap = new HashMap<>();
		_primaryKeyMap.put("EMM_AllocateDtl", new String[] {});
		this.setMapPrimaryFieldKeys(_primaryKeyMap);
	}

	/**
	 * Modify-type entry that maps existing MM_MSEG documents through MM_MSEG2MM_MSEG.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseMSEG(Object recordJson) throws Throwable {
		return this.reverseMSEG(recordJson, "MM_MSEG");
	}

	/**
	 * Same batch handling and merge rule as the other dispatchers.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseMSEG(Object recordJson, String billFormKey) throws Throwable {
		if (recordJson instanceof JSONObject) {
			return this.reverseMSEGItem((JSONObject) recordJson);
		} else if (recordJson instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray array = (JSONArray) recordJson;
			boolean bErr = false;
			for (int i = 0; i < array.length(); i++) {
				JSONObject iResult = this.reverseMSEGItem((JSONObject) array.get(i));
				if ((iResult.getBoolean("IsSuccess") == false) || bErr) {
					result = iResult;
					bErr = true;
				} else {
					if (result.isEmpty()) {
						result = iResult;
					} else {
						// 修改已保存的数据包
						DataInterfaceSetUtil.mergeResult(result, iResult);
					}
				}
			}
			return result;
		}
		throw new Exception("不支持的参数类型。");
	}

	/**
	 * Builds one document from existing MM_MSEG lines keyed by SrcMSEGSOID and
	 * SrcMaterialDocumentOID. Errors thrown while creating the bill are caught and recorded
	 * through setSuccess and setMessage, and getReturn still runs afterwards.
	 */
	private JSONObject reverseMSEGItem(JSONObject json) throws Throwable {
		// 通过TCode Code 设置相关信息
		if (this.getChangeCode(json)) {
			// ActiveTCodeID and TCodeID both get MBST, either as the code or as one loaded OID;
			// TCodeID is read back below as the TCode para.
			json.put("ActiveTCodeID", "MBST");
			json.put("TCodeID", "MBST");
		} else {
			EGS_TCode tCode = EGS_TCode.loader(this.getDataMidContext()).Code("MBST").load();
			json.put("ActiveTCodeID", tCode.getOID());
			json.put("TCodeID", tCode.getOID());
		}

		this.initReturnFieldKeys();

		JSONArray msegJsonArray = json.getJSONArray("EMM_MaterialDocument");
		if (msegJsonArray.length() == 0) {
			return null;
		}

		// 解析单据
		HashMap<Long, Long> _hasQuoteDoc = new HashMap<>();
		HashMap<Long, ArrayList<Long>> _quoteInfo = new HashMap<>();
		JSONObject errorReturn = DataInterfaceSetUtil.dealJsonArray(this.getDataMidContext(), msegJsonArray,
				"SrcMSEGSOID", "SrcMaterialDocumentOID", _hasQuoteDoc, _quoteInfo, "MM_MSEG");
		if (errorReturn != null) {
			return errorReturn;
		}
		Map<String, String[]> _primaryKeyMap = new HashMap<>();
		_primaryKeyMap.put("EMM_MaterialDocument", new String[] { "SrcMSEGSOID", "SrcMaterialDocumentOID" });
		this.setMapPrimaryFieldKeys(_primaryKeyMap);
		json.put("SaveFomula", "Macro_CheckData();Macro_MidSave()");

		RichDocumentContext _context_mapBill = new RichDocumentContext(this.getDataMidContext());
		// The TCode para comes from the TCodeID set at the top, so those steps must keep this
		// order.
		_context_mapBill.setPara("TCode", json.get("TCodeID"));
		_context_mapBill.newDocument("MM_ReverseMSEG", null);
		RichDocument mapBill = null;
		// mapBill stays null unless the create call returns, and that decides whether the finally
		// block unlocks and commits.
		try {
			mapBill = this.createBillByMapMultiBill(_context_mapBill, "MM_MSEG2MM_MSEG", json, _hasQuoteDoc, _quoteInfo);
		} catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			if (mapBill != null) {
				mapBill.getContext().rollback();
			}
		} finally {
			// Business locks are released before the bill's context is committed.
			if (mapBill != null) {
				BusinessLockFormula _blFormula = new BusinessLockFormula(mapBill.getContext());
				_blFormula.unLock();
				mapBill.getContext().commit();
			}
		}

		// getReturn is reached on success and on failure alike; after a caught error mapBill is
		// null.
		return this.getReturn(mapBill, json);
	}

	/**
	 * For MM_MSEG, WM_ShelfOrder and WM_ShipOrder contexts with MoveTypeID_NODB4Other present,
	 * sets HeadMoveTypeID, resolving a code or reading an OID the same way as
	 * deliverProductOrderItem.
	 */
	@Override
	protected void dealContext(RichDocumentContext _context, JSONObject json) throws Throwable {
		if ((_context.getFormKey().equalsIgnoreCase("MM_MSEG")
				|| _context.getFormKey().equalsIgnoreCase("WM_ShelfOrder")
				|| _context.getFormKey().equalsIgnoreCase("WM_ShipOrder"))
				&& json.has("MoveTypeID_NODB4Other")) {
			Long headMoveTypeID;
			if (this.getChangeCode(json)) {
				headMoveTypeID = MoveType.loader(this.getDataMidContext())
						.loadByCode(json.get("MoveTypeID_NODB4Other") + "").getOID();
			} else {
				headMoveTypeID = json.getLong("MoveTypeID_NODB4Other");
			}
			_context.setPara("HeadMoveTypeID", headMoveTypeID);
		}
	}

	/**
	 * Lists the three form keys this class serves, matching the defaults of its entry points.
	 */
	@Override
	public String[] relevantFormKeys() {
		return new String[] { "MM_MSEG", "MM_GoodsReceipt", "MM_Allocate" };
	}

	/**
	 * Only MM_MSEG triggers initReturnFieldKeys; other form keys leave the return keys as they
	 * are.
	 */
	@Override
	protected void setInnerPara(String formKey) {
		if (formKey.equalsIgnoreCase("MM_MSEG")) {
			this.initReturnFieldKeys();
		}
	}

	/**
	 * MM_GoodsReceipt and MM_Allocate, compared ignoring case, go to the purchase-order receipt
	 * and allocate flows. Every other key, MM_MSEG included, falls back to the base newForm.
	 */
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object recordJson, String billFormKey) throws Throwable {
		if (billFormKey.equalsIgnoreCase("MM_GoodsReceipt")) {
			return this.newGoodsReceipt(recordJson, billFormKey);
		}

		if (billFormKey.equalsIgnoreCase("MM_Allocate")) {
			return this.newAllocate(recordJson, billFormKey);
		}
		return super.newForm(recordJson, billFormKey);
	}

	/**
	 * Rejects every modify request with an error result instead of throwing; existing MM_MSEG
	 * documents are handled only through reverseMSEG.
	 */
	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object recordJson, String billFormKey) {
		return DataInterfaceSetUtil.getErrorJSONResult("不支持修改。");
	}

	/**
	 * Deletes are refused the same way, with an error JSON result.
	 */
	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object recordJson, String billFormKey) {
		return DataInterfaceSetUtil.getErrorJSONResult("不支持删除。");
	}

}
