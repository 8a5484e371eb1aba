/*
 * Handles JSON requests that create, reverse or modify outbound deliveries, and passes other sales
 * form keys to the base DataInterfaceSet. The public entry points take either one JSONObject or a
 * JSONArray, and each element goes to a private single-record method. Successful array results are
 * merged into one object until the first failure, which is then returned instead. The field-key
 * setters write into state the base class holds on this instance, so each single-record method
 * sets its keys before building or updating the bill. Reversal works through MigoFormula and a
 * message log, and commits only when the transaction type is 2.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.fi.ap.messagelog.MessageLogAction;
import com.vellelia.erp.fi.ap.messagelog.MessageLogData;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDDataInterfaceSet extends DataInterfaceSet {

	public SDDataInterfaceSet(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Sets the head and detail fields used for sale orders, plus ConditionPrice as a detail field
	 * in its own last-set list; setInnerPara calls it only for the SD_SaleOrder key.
	 */
	protected void initSaleOrderFieldKeys() {
		Map<String, String[]> orderDtlFieldKeysMap = new HashMap<String, String[]>();
		String[] orderHeadFieldKeys = { "DocumentDate", "SalesDocumentTypesID", "SaleAreaID", "SoldToPartyID" };
		orderDtlFieldKeysMap.put("ESD_SaleOrderDtl", new String[] { "MaterialID", "PlantID" });
		this.setOrderDtlFieldKeys(orderDtlFieldKeysMap);
		this.setOrderHeadFieldKeys(orderHeadFieldKeys);

		String[] lastSetDtlFieldKeys = { "ConditionPrice" };
		Map<String, String[]> lastSetDtlFieldKeysKeysMap = new HashMap<String, String[]>();
		lastSetDtlFieldKeysKeysMap.put("ESD_SaleOrderDtl", lastSetDtlFieldKeys);
		this.setLastSetDtlFieldKeys(lastSetDtlFieldKeysKeysMap);
	}

	private void checkSaleContractDelete(JSONObject body) {

	}

	/**
	 * @GetOperationType(OperationType.New) : operationType ---新增 ---/修改 ---/删除
	 **/
	@GetOperationType(OperationType.New)
	public final JSONObject newOutboundDelivery(Object jsonObject) throws Throwable {
		// Uses the outbound delivery form key by default; the single-record path never reads
		// formKey.
		return this.newOutboundDelivery(jsonObject, "SD_OutboundDelivery");
	}

	@GetOperationType(OperationType.New)
	public final JSONObject newOutboundDelivery(Object jsonObject, String formKey) throws Throwable {
		if (jsonObject instanceof JSONObject) {// 单条处理返回
			return createOutboundDelivery((JSONObject) jsonObject);
		} else if (jsonObject instanceof JSONArray) {// 多条处理返回
			JSONObject finalReturn = new JSONObject();

			// 合并结果标记
			boolean mergeFlag = true;

			JSONArray array = (JSONArray) jsonObject;
			for (int i = 0; i < array.length(); i++) {
				JSONObject rJson = createOutboundDelivery((JSONObject) array.get(i));
				// createOutboundDelivery returns null when the detail array is empty, and such
				// records are skipped; if every record is skipped, the empty finalReturn is
				// returned.
				if (null == rJson)
					continue;
				// Trace for results [ok A, ok B, fail C, ok D]: A becomes finalReturn, B is merged
				// into it, C replaces it and turns merging off, and D is ignored, so C alone is
				// returned.
				if (rJson.getBoolean("IsSuccess") && mergeFlag) {
					if (finalReturn.isEmpty())
						finalReturn = rJson;
					else
						DataInterfaceSetUtil.mergeResult(finalReturn, rJson);
				} else {
					if (mergeFlag) {
						mergeFlag = false;
						finalReturn = rJson;// 关闭合并，直接返回第一个错误信息
					}
					continue;
				}
			}
			return finalReturn;
		} else
			throw new Exception("不支持的参数类型。");
	}

	private JSONObject createOutboundDelivery(JSONObject jsonObject) throws Throwable {

		// Each record gets a new context built from the current one, with a fresh
		// SD_OutboundDelivery document set on it; storing it back makes later base-class calls for
		// this record use it.
		RichDocumentContext richContext = new RichDocumentContext(this.getDataMidContext());

		RichDocument destdoc = richContext.newDocument("SD_OutboundDelivery", null);
		richContext.setDocument(destdoc);
		this.setDataMidContext(richContext);

		setOutboundDeliveryFieldKeys();

		// org.json throws if ESD_OutboundDeliveryDtl is missing or is not an array.
		JSONArray jSONArray = jsonObject.getJSONArray("ESD_OutboundDeliveryDtl");
		if (0 == jSONArray.length()) {
			return null;
		}

		Map srcBillDtlKeyMap = new HashMap<>();
		Map processIdMap = new HashMap<>();

		// Fills the two maps from each row's source order and row IDs against SD_SaleOrder;
		// createBillByMapMultiBill then reads these maps, and a non-null return is an error result
		// passed back unchanged.
		JSONObject errorResult = DataInterfaceSetUtil.dealJsonArray(richContext, jSONArray, "SrcSaleOrderBillID",
				"SrcSaleOrderBillDtlID", srcBillDtlKeyMap, processIdMap, "SD_SaleOrder");
		if (null != errorResult)
			return errorResult;

		// Names the two source fields that identify the sale order row for each delivery detail
		// row.
		Map<String, String[]> mapPrimaryFieldKeysMap = new HashMap<String, String[]>();
		mapPrimaryFieldKeysMap.put("ESD_OutboundDeliveryDtl",
				new String[] { "SrcSaleOrderBillID", "SrcSaleOrderBillDtlID" });
		this.setMapPrimaryFieldKeys(mapPrimaryFieldKeysMap);

		// The IsAuto2MSEG choice below stores a SaveFomula entry in the request; when the flag is
		// missing or false, the entry sets _GoodsIssue to false.
		String transMapping = "SD_SaleOrder2SD_OutboundDelivery";

		// 是否自动过账发货
		if (jsonObject.has("IsAuto2MSEG") && jsonObject.getBoolean("IsAuto2MSEG"))
			jsonObject.put("SaveFomula", "IsAuto2MSEG_RunAsExp();SetPara('_GoodsIssue', true);Macro_MidSave()");
		else
			jsonObject.put("SaveFomula", "SetPara('_GoodsIssue', false);Macro_MidSave()");

		// Builds the delivery from the source sale order rows using the named mapping, the filled
		// maps and the request, which now holds SaveFomula.
		RichDocument returnDoc = createBillByMapMultiBill(transMapping, jsonObject, srcBillDtlKeyMap, processIdMap);

		return getReturn(returnDoc, jsonObject);
	}

	/**
	 * Shared by create and modify, so both paths use the same head fields, detail fields and
	 * DocumentNumber as the return field.
	 */
	protected void setOutboundDeliveryFieldKeys() {
		String[] orderHeadFieldKeys = { "DocumentDate" };
		this.setOrderHeadFieldKeys(orderHeadFieldKeys);
		Map<String, String[]> orderDtlFieldKeysMap = new HashMap<String, String[]>();
		orderDtlFieldKeysMap.put("ESD_OutboundDeliveryDtl", new String[] { "PlantID", "MaterialID", "BusinessQuantity",
				"StorageLocationID", "PickedQuantity" });
		this.setOrderDtlFieldKeys(orderDtlFieldKeysMap);

		this.setReturnFieldKeys(new String[] { "DocumentNumber" });
	}

	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseOutboundDelivery(Object jsonObject) throws Throwable {
		return this.reverseOutboundDelivery(jsonObject, "SD_OutboundDelivery");
	}

	@GetOperationType(OperationType.Modify)
	public final JSONObject reverseOutboundDelivery(Object jsonObject, String formKey) throws Throwable {
		if (jsonObject instanceof JSONObject) {// 单条处理返回
			return reverseSingleDelivery((JSONObject) jsonObject);
		} else if (jsonObject instanceof JSONArray) {// 多条处理返回
			JSONObject finalReturn = new JSONObject();

			// 合并结果标记
			boolean mergeFlag = true;

			JSONArray array = (JSONArray) jsonObject;
			for (int i = 0; i < array.length(); i++) {
				JSONObject rJson = reverseSingleDelivery((JSONObject) array.get(i));
				// No null check is needed here, because reverseSingleDelivery always returns a
				// result object.
				if (rJson.getBoolean("IsSuccess") && mergeFlag) {
					if (finalReturn.isEmpty())
						finalReturn = rJson;
					else
						DataInterfaceSetUtil.mergeResult(finalReturn, rJson);
				} else {
					if (mergeFlag) {
						mergeFlag = false;
						finalReturn = rJson;// 关闭合并，直接返回第一个错误信息
					}
					continue;
				}
			}
			return finalReturn;
		} else
			throw new Exception("不支持的参数类型。");
	}

	private JSONObject reverseSingleDelivery(JSONObject jsonObject) throws Throwable {

		// TransactionType is optional; once set, it stays on this instance for the later records
		// in the same array.
		if (jsonObject.has("TransactionType"))
			this.setTransactionType(jsonObject.getInt("TransactionType"));

		// DocumentNumber is sent as a string and converted to a long, while ReverseDate is read
		// directly as a long.
		Long DocumentNumber = TypeConvertor.toLong(jsonObject.getString("DocumentNumber"));
		Long ReverseDate = jsonObject.getLong("ReverseDate");

		// Any Throwable records failure and the exception message and rolls back, while finally
		// still commits when the transaction type is 2, even after that rollback.
		try {
			MessageLogData messageLogData = new MessageLogData();
			messageLogData.newMessageLogDtl(this.getDataMidContext(), "VR", "547");
			MigoFormula migo = new MigoFormula(this.getDataMidContext());
			boolean isReverseSD = true;
			migo.reverseDeliveryDtl(true, messageLogData, DocumentNumber, ReverseDate, isReverseSD);
			if (isReverseSD) {
				messageLogData.newMessageLogDtlTask(this.getDataMidContext(), "交货单冲销结束");
			}

			String message = new MessageLogAction(this.getDataMidContext()).genMessageText(messageLogData);

			this.setMessage(message);
			this.setSuccess(true);
		} catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			e.printStackTrace();
			this.getDataMidContext().rollback();
		} finally {
			if (this.getTransactionType() == 2)
				this.getDataMidContext().commit();
		}

		JSONObject errResult = new JSONObject();
		// IsSuccess is written as the string "true" or "false", which org.json getBoolean in the
		// array loops accepts; SOID is the document number on success and 0 otherwise.
		errResult.put("IsSuccess", this.getSuccess() ? "true" : "false");
		errResult.put("SOID", this.getSuccess() ? DocumentNumber.longValue() : 0L);
		errResult.put("ErrorInfo", this.getSuccess() ? "" : this.getMessage());
		errResult.put("SuccessInfo", this.getSuccess() ? this.getMessage() : "");

		return errResult;
	}
	
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyOutboundDelivery(Object jsonObject) throws Throwable {
		return this.modifyOutboundDelivery(jsonObject, "SD_OutboundDelivery");
	}

	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyOutboundDelivery(Object jsonObject, String formKey) throws Throwable {
		if (jsonObject instanceof JSONObject) {// 单条处理返回
			return modifySingleDelivery((JSONObject) jsonObject);
		} else if (jsonObject instanceof JSONArray) {// 多条处理返回
			JSONObject finalReturn = new JSONObject();

			// 合并结果标记
			boolean mergeFlag = true;

			JSONArray array = (JSONArray) jsonObject;
			for (int i = 0; i < array.length(); i++) {
				JSONObject rJson = modifySingleDelivery((JSONObject) array.get(i));
				if (rJson.getBoolean("IsSuccess") && mergeFlag) {
					if (finalReturn.isEmpty())
						finalReturn = rJson;
					else
						DataInterfaceSetUtil.mergeResult(finalReturn, rJson);
				} else {
					if (mergeFlag) {
						mergeFlag = false;
						finalReturn = rJson;// 关闭合并，直接返回第一个错误信息
					}
					continue;
				}
			}
			return finalReturn;
		} else
			throw new Exception("不支持的参数类型。");
	}

	private JSONObject modifySingleDelivery(JSONObject jsonObject) throws Throwable {
		
		// ERPPrimaryOID is converted through toString, so a non-numeric value throws
		// NumberFormatException before any load.
		Long primeKey = Long.valueOf(jsonObject.get("ERPPrimaryOID").toString());
		RichDocument doc = MidContextTool.loadObjectByID(this.getDataMidContext(), "SD_OutboundDelivery",
				primeKey);
		// The check reads the stored delivery, not the request; if that delivery already has
		// IsAuto2MSEG set, an error result with SOID 0 is returned and nothing is updated.
		boolean isAuto2MSEG = TypeConvertor.toBoolean(doc.getHeadFieldValue("IsAuto2MSEG"));
		
		if(isAuto2MSEG) {
			JSONObject errResult = new JSONObject();
			errResult.put("IsSuccess", "false");
			errResult.put("SOID", 0);
			errResult.put("ErrorInfo", "外向交货单" + doc.getHeadFieldValue("DocumentNumber") + "已经过账发货，不允许修改。");
			return errResult;
		}
		
		// Field keys and SaveFomula are set the same way as in createOutboundDelivery before
		// updateBill runs.
		setOutboundDeliveryFieldKeys();
		// 是否自动过账发货
		if (jsonObject.has("IsAuto2MSEG") && jsonObject.getBoolean("IsAuto2MSEG")) {
			jsonObject.put("SaveFomula", "IsAuto2MSEG_RunAsExp();SetPara('_GoodsIssue', true);Macro_MidSave()");
		} else {
			jsonObject.put("SaveFomula", "SetPara('_GoodsIssue', false);Macro_MidSave()");
		}

		RichDocument returnDoc = this.updateBill("SD_OutboundDelivery", jsonObject);

		return this.getReturn(returnDoc, jsonObject);

	}

	@Override
	protected void setInnerPara(String formKey) {
		// Only the sale order key sets field keys; other keys leave whatever was set before.
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			this.initSaleOrderFieldKeys();
		}
	}

	@Override
	protected void delete_check(JSONObject jsonObject, String formKey) throws Throwable {
		if (formKey.equalsIgnoreCase("SD_SaleContract")) {
			this.checkSaleContractDelete(jsonObject);
		}
	}

	@Override
	public String[] relevantFormKeys() {
		return new String[] { "SD_SaleOrder", "SD_OutboundDelivery", "SD_SaleContract" };
	}

	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object jsonObject, String formKey) throws Throwable {
		// Outbound delivery keys, matched ignoring case, go to the array-aware path here; all
		// others go to the base newForm.
		if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			return this.newOutboundDelivery(jsonObject, formKey);
		}
		return super.newForm(jsonObject, formKey);
	}

	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object jsonObject, String formKey) throws Throwable {
		if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			return modifyOutboundDelivery(jsonObject, formKey);
		}
		return super.modifyForm(jsonObject, formKey);
	}

	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object jsonObject, String formKey) throws Throwable {
		// Sale order and outbound delivery keys get an error result directly and never reach the
		// base deleteForm; only other keys, such as SD_SaleContract, fall through.
		if (formKey.equalsIgnoreCase("SD_SaleOrder")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else if (formKey.equalsIgnoreCase("SD_OutboundDelivery")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		}
		return super.deleteForm(jsonObject, formKey);
	}

}
