/*
 * Exposes finance operations to a JSON data interface: creating accounting vouchers (FI_Voucher)
 * and running automatic clearing (FI_AutomaticClearing), each for one JSON object or a JSON array
 * of them. Each item goes through a private worker that first sets the head and detail field keys
 * on this instance, then builds a bill from the JSON and turns it into a result through the base
 * class. Batch calls run every item in order and fold the results into one. The generic newForm,
 * modifyForm and deleteForm entry points send the two finance forms to these handlers or to fixed
 * error results, and pass every other form key to the base class.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.fi.openitem.VoucherAutoClear;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FIDataInterfaceSet extends DataInterfaceSet {
	public FIDataInterfaceSet(RichDocumentContext _context) {
		super(_context);
	}

	@GetOperationType(OperationType.Modify)
	public final JSONObject automaticClearing(Object paras) throws Throwable {
		return this.automaticClearing(paras, "FI_AutomaticClearing");
	}

	/**
	 * The formKey argument does not affect the result. A JSONObject runs once. A JSONArray runs
	 * every item, even after one fails: successes are merged while all have succeeded, and the
	 * first failure replaces the result. Later items then leave it as it is. For example, ok,
	 * fail, ok returns the failure alone. An empty array returns an empty JSONObject, and any
	 * other argument type throws.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject automaticClearing(Object paras, String formKey) throws Throwable {
		if (paras instanceof JSONObject) {
			return runAutomaticClearing((JSONObject) paras);
		} else if (paras instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray datas = (JSONArray) paras;
			boolean isSuccess = true;
			for (int i = 0; i < datas.length(); i++) {
				JSONObject data = (JSONObject) datas.get(i);
				JSONObject tempResult = runAutomaticClearing(data);
				if (tempResult.getBoolean("IsSuccess") && isSuccess) {
					if (result.isEmpty()) {
						result = tempResult;
					} else {
						DataInterfaceSetUtil.mergeResult(result, tempResult);
					}
				} else if (!tempResult.getBoolean("IsSuccess")) {
					// no break;
					result = tempResult;
					isSuccess = false;
				}
			}
			return result;
		}
		throw new Exception("不支持的参数类型。");
	}

	/**
	 * The head keys are set again on each run because newSingleFiVoucher replaces them on this
	 * same instance. The flags are set after createBill so they override anything taken from the
	 * input, and calcDelayFormula runs only after every head value is in place.
	 */
	private JSONObject runAutomaticClearing(JSONObject base) throws Throwable {
		this.setOrderHeadFieldKeys(new String[] { "CompanyCodeID" });

		this.getDataMidContext().setParas("HasCurrency", false);
		// This blanks any SaveFomula value sent by the caller before the bill is built.
		base.put("SaveFomula", "");
		RichDocument doc = createBill("FI_AutomaticClearing", base);
		doc.setHeadFieldValue("IsClearingFromAPI", 1); // 按API清账标识
		doc.setHeadFieldValue("IsTest", 0); // 测试标识
		doc.setHeadFieldValue("IsOutputClearedDocument", 0); // 清帐凭证信息
		doc.setHeadFieldValue("IsOutputUnClearedDocument", 0); // 清帐凭证信息
		setHeadFieldValue(doc, base, this.getChangeCode(base));
		doc.calcDelayFormula(this.getDataMidContext());
		// The map is stored even when the input has no entry, so the clearing step always gets a
		// map, empty if no partial amounts were given. Gson decodes the text into a HashMap, and
		// its numeric values come back as Double.
		Map map = new HashMap<>();
		if (base.has("PartialClearMoneyMap")) {
			Object obj = base.get("PartialClearMoneyMap");
			Gson g = new Gson();
			map = (Map) g.fromJson(TypeConvertor.toString(obj), map.getClass());
		}
		this.getDataMidContext().setParas("PartialClearMoneyMap", map);
		new VoucherAutoClear(this.getDataMidContext()).autoClearing(doc);
		return this.getReturn(doc, base);
	}

	@GetOperationType(OperationType.New)
	public final JSONObject newFiVoucher(Object paras) throws Throwable {
		return this.newFiVoucher(paras, "FI_Voucher");
	}

	/**
	 * Shares the single and batch dispatch and the result merging of automaticClearing; the
	 * formKey argument is not used in building the voucher.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newFiVoucher(Object paras, String formKey) throws Throwable {
		if (paras instanceof JSONObject) {
			return newSingleFiVoucher((JSONObject) paras);
		} else if (paras instanceof JSONArray) {
			JSONObject result = new JSONObject();
			JSONArray datas = (JSONArray) paras;
			boolean isSuccess = true;
			for (int i = 0; i < datas.length(); i++) {
				JSONObject data = (JSONObject) datas.get(i);
				JSONObject tempResult = newSingleFiVoucher(data);
				if (tempResult.getBoolean("IsSuccess") && isSuccess) {
					if (result.isEmpty()) {
						result = tempResult;
					} else {
						DataInterfaceSetUtil.mergeResult(result, tempResult);
					}
				} else if (!tempResult.getBoolean("IsSuccess")) {
					// no break;
					result = tempResult;
					isSuccess = false;
				}
			}
			return result;
		}
		throw new Exception("不支持的参数类型。");
	}

	private JSONObject newSingleFiVoucher(JSONObject base) throws Throwable {
		this.setVoucherFieldKeys();
		RichDocument richDocument = createBill("FI_Voucher", base);
		return this.getReturn(richDocument, base);
	}

	/**
	 * Sets the head keys and the detail keys of the EFI_VoucherDtl_Entry table on this instance;
	 * the detail keys cover the item currency and up to three local currency amounts and rates.
	 */
	protected void setVoucherFieldKeys() {
		Map<String, String[]> detailFields = new HashMap<String, String[]>();
		String[] headFieldKeys = new String[] { "DocumentDate", "PostingDate", "VoucherTypeID", "CompanyCodeID",
				"CurrencyID" };
		detailFields.put(
				"EFI_VoucherDtl_Entry",
				new String[] { "PostingKeyID", "NewAccountID", "NewCompanyCodeID", "GLAccountID", "CustomerID",
						"VendorID", "SpecialGLID", "AssetID", "AccountID", "MaterialID", "ItemCurrencyID", "Money",
						"ItemFirstLocalCurrencyID", "ItemFirstExchangeRate", "FirstLocalCurrencyMoney",
						"ItemSecondLocalCurrencyID", "ItemSecondExchangeRate", "SecondLocalCurrencyMoney",
						"ItemThirdLocalCurrencyID", "ItemThirdExchangeRate", "ThirdLocalCurrencyMoney",
						"OrderCategory", "OrderIDItemKey", "OrderID" });
		this.setOrderDtlFieldKeys(detailFields);
		this.setOrderHeadFieldKeys(headFieldKeys);
	}

	public String[] relevantFormKeys() {
		return new String[] { "FI_Voucher", "FI_AutomaticClearing", "CO_ProductionOrder" };
	}

	protected void setInnerPara(String formKey) {
		if ("CO_ProductionOrder".equals(formKey)) {
			this.setProductOrderFieldKeys();
		}
	}

	/**
	 * Form keys are compared ignoring case, so "fi_voucher" also reaches newFiVoucher. Automatic
	 * clearing cannot be reached through here.
	 */
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object paras, String formKey) throws Throwable {
		if (formKey.equalsIgnoreCase("FI_Voucher")) {
			return this.newFiVoucher(paras, formKey);
		} else if (formKey.equalsIgnoreCase("FI_AutomaticClearing")) {
			return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法。");
		}
		return super.newForm(paras, formKey);
	}

	/**
	 * Both finance forms get an error result without calling the base class. Other keys are passed
	 * through unchanged.
	 */
	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object paras, String formKey) throws Throwable {
		if (formKey.equalsIgnoreCase("FI_Voucher")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else if (formKey.equalsIgnoreCase("FI_AutomaticClearing")) {
			return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法。");
		}
		return super.modifyForm(paras, formKey);
	}

	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object paras, String formKey) throws Throwable {
		if (formKey.equalsIgnoreCase("FI_Voucher")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		} else if (formKey.equalsIgnoreCase("FI_AutomaticClearing")) {
			return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法。");
		}
		return super.deleteForm(paras, formKey);
	}

	protected void setProductOrderFieldKeys() {
		this.setOrderHeadFieldKeys(new String[] { "ProductOrderTypeID", "PlantID", "MaterialID" });
	}
}
