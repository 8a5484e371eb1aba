/*
 * Exposes finance operations to external callers as JSON: automatic clearing of open items,
 * creation of FI vouchers, and individual reversal of vouchers. Each public entry takes either one
 * JSONObject or a JSONArray of them. A batch helper runs the per-item worker and folds each item's
 * result (IsSuccess, info texts) into one JSONObject. Clearing builds an FI_AutomaticClearing bill
 * from the payload and sets fixed API flags. It then maps external voucher keys to ERP keys,
 * assigns head fields, computes delayed formulas, stores the partial-clearing map in the context
 * and runs AutoClearingFormula. Reversal resolves the company code and reason by code, then calls
 * VoucherReverseFormula.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EGS_ExternalDataInterface;
import com.vellelia.erp.billentity.FI_ReversalReason;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.fi.openitem.formula.AutoClearingFormula;
import com.vellelia.erp.fi.voucher.reverse.VoucherReverseFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bill building, head-field assignment and result formatting come from the inherited createBill,
 * getChangeCode, setHeadFieldValue, getReturn and getDataMidContext; this class adds the
 * FI-specific steps and routes form keys.
 */
public class FIDataInterfaceSet extends DataInterfaceSet implements IDataInterface {
	
	// 获取动态节点数据对象创建
	public FIDataInterfaceSet(RichDocumentContext _context, Object Object, String StrOrMsg, String isReturnMsg)
			throws Throwable {
		super(_context, Object, StrOrMsg, isReturnMsg);
	}

	public FIDataInterfaceSet() throws Throwable {
	}
	
	/**
	 * 不带外币：
	 * {"ClearingDate":"20120116","CompanyCodeID":"U002","AccountTypeID":"D","IsClearingByRange":"true","FromRangeID":"1","ToRangeID":"2","IsClearingByDocument":"false","IsClearingByDocument":"",IsPartialClear:true}
	 * @param data json文本，
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject autoClearNoCurrency(Object data) throws Throwable {
		// Uses the fixed form key; on the "False" currency path autoClearDocument drops any
		// ClearingCurrencyID, so a currency sent here is ignored.
		return autoClearNoCurrency(data, "FI_AutomaticClearing");
    }
    
	/**
	 * 带外币：
	 * {"ClearingDate":"20120116","CompanyCodeID":"U002","AccountTypeID":"D","IsClearingByRange":"true","FromRangeID":"1","ToRangeID":"2","IsClearingByDocument":"false","IsClearingByDocument":"",IsPartialClear:true,"ClearingCurrencyID":"MBD0"}
	 * 不带外币：
	 * {"ClearingDate":"20120116","CompanyCodeID":"U002","AccountTypeID":"D","IsClearingByRange":"true","FromRangeID":"1","ToRangeID":"2","IsClearingByDocument":"false","IsClearingByDocument":""}
	 * @param data json文本，
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject autoClearHasCurrency(Object data) throws Throwable {
		// On the "True" currency path every item must carry a non-blank ClearingCurrencyID,
		// otherwise that item yields an error result and no bill is built.
		return autoClearHasCurrency(data, "FI_AutomaticClearing");
    }

	/**
	 * 不带外币一行部分清帐：
	 * {"ClearingDate":"20120116","CompanyCodeID":"U002","AccountTypeID":"D","IsClearingByRange":"true","FromRangeID":"1","ToRangeID":"2","IsClearingByDocument":"false","IsClearingByDocument":"",IsPartialClear:true,"PartialClearMoneyMap":"{\"CO1000000010\":15,\"CO1000000010\":16,\"CO1000000010\":17,\"CO1000000011\":15,\"CO1000000012\":7}"}
	 * 不带外币多行部分清账：
	 * {"ClearingDate":"20120116","CompanyCodeID":"U002","AccountTypeID":"D","IsClearingByRange":"true","FromRangeID":"1","ToRangeID":"2","IsClearingByDocument":"false","IsClearingByDocument":"",IsPartialClear:true,"PartialClearMoneyMap":"{\"CO1000000010\":{\"15\":16},\"CO1000000011\":\"{\"15\":16},\"CO1000000012\":\"{\"15\":16}\"}"}
	 * @param data json文本，
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject autoClearNoCurrencyComplex(Object data) throws Throwable {
		// Follows the same path as autoClearNoCurrency; only the payload differs, since
		// PartialClearMoneyMap is read in autoClearDocument whichever entry is used.
		return autoClearNoCurrencyComplex(data, "FI_AutomaticClearing");
    }

	/**
	 * 带外币一行部分清帐：
	 * {"ClearingDate":"20120116","CompanyCodeID":"U002","AccountTypeID":"D","IsClearingByRange":"true","FromRangeID":"1","ToRangeID":"2","IsClearingByDocument":"false","IsClearingByDocument":"",IsPartialClear:true,"ClearingCurrencyID":"MBD0","PartialClearMoneyMap":"{\"CO1000000010\":15,\"CO1000000010\":16,\"CO1000000010\":17,\"CO1000000011\":15,\"CO1000000012\":7}"}
	 * 带外币多行部分清账：
	 * {"ClearingDate":"20120116","CompanyCodeID":"U002","AccountTypeID":"D","IsClearingByRange":"true","FromRangeID":"1","ToRangeID":"2","IsClearingByDocument":"false","IsClearingByDocument":"",IsPartialClear:true,"ClearingCurrencyID":"MBD0","PartialClearMoneyMap":"{\"CO1000000010\":{\"15\":16},\"CO1000000011\":\"{\"15\":16},\"CO1000000012\":\"{\"15\":16}\"}"}
	 * @param data json文本，
	 * @return
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject autoClearHasCurrencyComplex(Object data) throws Throwable {
		return autoClearHasCurrencyComplex(data, "FI_AutomaticClearing");
    }
    
    /**
     * 借/贷/特别总账标识: AccountTypeID，D-客户、K-供应商、Z-资产、S-总账科目
     * 资产主数据: AssetID
     * 公司代码: CompanyCodeID
     * 记账日期范围: IsClearingByDate，True-代表按清帐日期，False-代表按入账日期
     * 清帐日期/入账日期段: FromPostingDate，ToPostingDate
     * 总账科目段: IsClearingByGL：True-代表按总账科目段，False-代表按帐户编码段
     * 帐户编码段（IGL专有）: IsClearingByDate：True-代表按帐户编码段
     * 帐号段: FromGL，ToGL
     * 客户号段: IsClearingByCustomer：True-代表按客户号段
     * 供应商号段: IsClearingByVendor：True-代表按供应商号段
     * 按凭证编号细清: IsClearingByDocument：True-代表按凭证编号细清
     * 凭证编号段: FromDocumentNumber，ToDocumentNumber
     * 是否部分清帐：IsPartialClear，True-代表部分清帐
     * 清帐日期：ClearingDate
     */
    @GetOperationType(OperationType.New)
    public final JSONObject autoClearNoCurrency(Object data, String formKey) throws Throwable {
    	// The flag is passed as text and compared ignoring case in autoClearDocument, so only
    	// "True" and "False" select a currency rule.
    	return runBatch(data, formKey, "False");
    }

    @GetOperationType(OperationType.New)
    public final JSONObject autoClearHasCurrency(Object data, String formKey) throws Throwable {
    	return runBatch(data, formKey, "True");
    }

    @GetOperationType(OperationType.New)
    public final JSONObject autoClearNoCurrencyComplex(Object data, String formKey) throws Throwable {
    	return runBatch(data, formKey, "False");
    }

    @GetOperationType(OperationType.New)
    public final JSONObject autoClearHasCurrencyComplex(Object data, String formKey) throws Throwable {
    	return runBatch(data, formKey, "True");
    }


	/**
	 * A single object returns its own result, and an empty array returns an empty JSONObject.
	 * Successful items are merged while every item so far has succeeded. After the first failure
	 * the remaining items are still processed, and each later failed item's own result replaces
	 * the whole result; later successes are not merged.
	 */
	private JSONObject runBatch(Object data, String formKey, String hasCurrency) throws Throwable {
		JSONObject result;
		if(data instanceof JSONObject) {
    		
    		// A single object skips the folding and returns the worker's result unchanged.
    		return autoClearDocument((JSONObject) data, hasCurrency);
    	}else if(data instanceof JSONArray) {
    		result = new JSONObject();
    		JSONArray datas = (JSONArray) data;
    		boolean hasError = false;
	        for(int i = 0; i < datas.length(); i++) {
	        	// The cast assumes every array element is a JSON object; any other element type
	        	// raises ClassCastException and aborts the whole batch.
	        	JSONObject itemResult = autoClearDocument((JSONObject)datas.get(i), hasCurrency);
	        	// Trace for results [ok A, ok B, fail C, ok D, fail E]: result becomes A, then B
	        	// is merged into it, then C replaces it and sets hasError, D is ignored, and E
	        	// replaces C, so E is returned.
	        	if(itemResult.getBoolean("IsSuccess") && !hasError) {
	        		if(result.isEmpty()) {
	        			result = itemResult;
	        		}else {
	        			// mergeResult's return value is not used, so it works by changing the
	        			// first successful item's object in place.
	        			DataInterfaceSetUtil.mergeResult(result, itemResult);
	        		}
	        	}else if (!itemResult.getBoolean("IsSuccess")) {
	        		hasError = true;
	        		result = itemResult;
	        	}
	        }
    	}else {
			// Any other payload type, such as a raw JSON string, is rejected with message code
			// FIDATAINTERFACESET001.
			MessageFacade.throwException("FIDATAINTERFACESET001");
			return null;
		}
		return result;
	}

	private JSONObject autoClearDocument(JSONObject jsonObject, String hasCurrency) throws Throwable {
		
		// Example: hasCurrency "True" with ClearingCurrencyID "" or no such key returns an error
		// before createBill, so nothing is cleared for that item.
		if("True".equalsIgnoreCase(hasCurrency) && (!jsonObject.has("ClearingCurrencyID") || ERPStringUtil.isBlankOrStrNull(jsonObject.getString("ClearingCurrencyID")))) {
			return DataInterfaceSetUtil.getErrorJSONResult(ERPStringUtil.formatMessage(getDataMidContext().getEnv(), "请指定清账货币！"));
		}else if("False".equalsIgnoreCase(hasCurrency)) {
			jsonObject.remove("ClearingCurrencyID");
		}
		
		jsonObject.put("SaveFomula", "");
		
		// The form key is fixed here, whatever key the caller passed to runBatch.
		RichDocument bill = createBill("FI_AutomaticClearing", jsonObject);
		//是否通过API自动清帐，是为TRUE，否则为FALSE，这个地方写死。
		bill.setHeadFieldValue("IsClearingFromAPI", 1);
		bill.setHeadFieldValue("IsTest", 0);
		bill.setHeadFieldValue("IsOutputClearedDocument", 1);
		bill.setHeadFieldValue("IsOutputUnClearedDocument", 1);
		
		// When ExternalPrimaryValue is present, the detail lists in jsonObject are rewritten in
		// place to ERP keys before setHeadFieldValue reads the payload. A non-null map is an error
		// result and is returned as-is.
		if(jsonObject.has("ExternalPrimaryValue")) {
			JSONObject resolveReturnMap = resolveVoucherDtl(getDataMidContext(), jsonObject);
			if(resolveReturnMap != null) {
				return resolveReturnMap;
			}
		}
		
		//先给表头字段赋值，再计算公式
		boolean changeCode = this.getChangeCode(jsonObject);
		this.setHeadFieldValue(bill, jsonObject, changeCode);
		
		bill.calcDelayFormula();
		
		// Starts as an empty map so the context parameter is set even when the payload has no
		// PartialClearMoneyMap.
		Map<String, Map<String, BigDecimal>> partalClearMoneyMap = new HashMap<String, Map<String, BigDecimal>>();
		if(jsonObject.has("PartialClearMoneyMap")) {
			Object clearMoneyJson = jsonObject.get("PartialClearMoneyMap");
			Gson gson = new Gson();
			// Gson is given only the runtime class HashMap, so the element types follow Gson's
			// default mapping of untyped JSON rather than the declared generic types.
			partalClearMoneyMap = gson.fromJson(TypeConvertor.toString(clearMoneyJson), partalClearMoneyMap.getClass());
		}
		
		// AutoClearingFormula is built from this same context on the next line, so the map must be
		// stored before it runs.
		this.getDataMidContext().setPara("PartialClearMoneyMap",partalClearMoneyMap);
		
		boolean clearResult = new AutoClearingFormula(this.getDataMidContext()).autoClearingByDocument(bill);
		
		// A false result from the clearing run becomes a generic error result; the getReturn
		// result is produced only after a successful run.
		if(clearResult == false) {
			return DataInterfaceSetUtil.getErrorJSONResult(ERPStringUtil.formatMessage(getDataMidContext().getEnv(), "清账不成功！"));
		}
		
		return this.getReturn(bill, jsonObject);
	}
	
	/**
	 * Checks the customer, vendor and account detail keys in that fixed order and stops at the
	 * first error. It returns null when every present key converted or none is present.
	 */
	private static JSONObject resolveVoucherDtl(RichDocumentContext midContext, JSONObject jsonObject) throws Throwable {
		JSONObject resolveReturnMap = null;
		if(jsonObject.has("CustomerVoucherDtl")) {
			resolveReturnMap = convertExternalKeys(midContext, jsonObject, "CustomerVoucherDtl");
			if(resolveReturnMap != null) {
				return resolveReturnMap;
			}
		}
		if(jsonObject.has("VendorVoucherDtl")) {
			resolveReturnMap = convertExternalKeys(midContext, jsonObject, "VendorVoucherDtl");
			if(resolveReturnMap != null) {
				return resolveReturnMap;
			}
		}
		if(jsonObject.has("AccountVoucherDtl")) {
			resolveReturnMap = convertExternalKeys(midContext, jsonObject, "AccountVoucherDtl");
			if(resolveReturnMap != null) {
				return resolveReturnMap;
			}
		}
		return null;
	}

	private static JSONObject convertExternalKeys(RichDocumentContext midContext, JSONObject jsonObject, String voucherDtlKey) throws Throwable {
		Object customerVoucherDtl = jsonObject.get(voucherDtlKey);
		String customerVoucherDtls = TypeConvertor.toString(customerVoucherDtl);
		// A blank value is left untouched in the payload.
		if(!ERPStringUtil.isBlankOrNull(customerVoucherDtls)) {
			//key由传入的外部主键，变成ERP主键
			String[] customerVoucherDtlAry = customerVoucherDtls.split(",");
			StringBuffer customerVoucherDtlBF = new StringBuffer(16);
			for(String customerVoucherDtlExternal : customerVoucherDtlAry) {
				
				// Only mapping rows recorded for form FI_Voucher are considered.
				List<EGS_ExternalDataInterface> loadList = EGS_ExternalDataInterface.loader(midContext).ERPFormKey("FI_Voucher")
					.ExternalPrimaryValue(customerVoucherDtlExternal).loadList();
				// Zero matches or more than one match return an error that names the offending
				// value. The payload is then left unchanged, because the put happens only after
				// the whole loop.
				if(loadList == null || loadList.size() == 0) {
					return DataInterfaceSetUtil.getErrorJSONResult("外部主键：传入的" + customerVoucherDtlExternal + "错误。");
				}else if(loadList.size() > 1) {
					return DataInterfaceSetUtil.getErrorJSONResult("外部主键：传入的" + customerVoucherDtlExternal + "找到多条记录。");
				}else {
					EGS_ExternalDataInterface ervoucher = loadList.get(0);
					// Each match adds a leading comma. Example: "A1,B2" mapping to 101 and 205
					// builds ",101,205", and substring(1) gives "101,205".
					customerVoucherDtlBF.append(",").append(ervoucher.getERPOID());
				}
			}
			jsonObject.put(voucherDtlKey, customerVoucherDtlBF.substring(1));
		}
		return null;
	}
	
	/**
	 * 
	 * @param data	Key-value对，
	 * 	例如：{"CompanyCodeID":"DL00","BC":"BC","VoucherDtl_Entry":[{"PrimaryKey":"3","CompanyCodeID":"DL00","PostingKeyID":"01","GLAccountID":"1001010000000008"}],{"PrimaryKey":"4","CompanyCodeID":"DL00","PostingKeyID":"03","IsSpecialGL":"true","SpecialGLID":"A","CustomerID":"9008006"}]}
	 * @return 
	 * 	例如11位：
	 	{"BillDocument":"11","BillKey":"FI_Voucher","ErrorInfo":"","IsSuccess":"True","SuccessInfo":"单[FI_Voucher-11]保存成功!"}
	 	例如多行：
	 	{"BillDocument":"11,12","BillKey":"FI_Voucher","ErrorInfo":"第二行错！","IsSuccess":"False","SuccessInfo":"单[FI_Voucher-11,12]保存成功!"}
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newFIVoucher(Object data) throws Throwable {
		return newFIVoucher(data, "FI_Voucher");
    }
	
	/**
	 * 
	 * @param data	Key-value对，
	 * 	例如：{"CompanyCodeID":"DL00","BC":"BC","VoucherDtl_Entry":[{"PrimaryKey":"3","PostingKeyID":"01","GLAccountID":"1001010000000008"}],{"PrimaryKey":"4","PostingKeyID":"03","IsSpecialGL":"true","SpecialGLID":"A","CustomerID":"9008006"}]}
	 * @parm formKey
	 * @return 
	 * 	例如11位：
	 	{"BillDocument":"11","BillKey":"FI_Voucher","ErrorInfo":"","IsSuccess":"True","SuccessInfo":"单[FI_Voucher-11]保存成功!"}
	 	例如多行：
	 	{"BillDocument":"11,12","BillKey":"FI_Voucher","ErrorInfo":"第二行错！","IsSuccess":"False","SuccessInfo":"单[FI_Voucher-11,12]保存成功!"}
	 * @throws Throwable
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newFIVoucher(Object data, String formKey) throws Throwable {
		// Uses the same folding rule as runBatch: successes are merged until the first failure,
		// after which only later failures replace the result.
		JSONObject result;
		if(data instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) data;
			return createVoucher(jsonObject);
		}else if(data instanceof JSONArray) {
			result = new JSONObject();
			JSONArray datas = (JSONArray) data;
			boolean hasError = false;
    		
	        for(int i = 0; i < datas.length(); i++) {
	        	// The cast assumes each array element is a JSON object.
	        	JSONObject itemResult = createVoucher((JSONObject)datas.get(i));
	        	if(itemResult.getBoolean("IsSuccess") && !hasError) {
	        		if(result.isEmpty()) {
	        			result = itemResult;
	        		}else {
	        			DataInterfaceSetUtil.mergeResult(result, itemResult);
	        		}
	        	}else if (!itemResult.getBoolean("IsSuccess")) {
	        		hasError = true;
	        		result = itemResult;
	        	}
	        }
		}else {
			MessageFacade.throwException("FIDATAINTERFACESET001");
			return null;
		}
		return result;
    }

	private JSONObject createVoucher(JSONObject jsonObject) throws Throwable {
		// Runs again for every item, before the bill is built.
		initEntryKeys();
		
		RichDocument bill = createBill("FI_Voucher", jsonObject);
		
		return this.getReturn(bill, jsonObject);
	}
	
	/**
	 * Names the 24 fields of the EFI_VoucherDtl_Entry grid, from posting key and accounts through
	 * three local-currency rate and amount sets to the order references.
	 */
	protected void initEntryKeys() {
		Map<String, String[]> entryKeys = new HashMap<String, String[]>();
		entryKeys.put("EFI_VoucherDtl_Entry", 
				new String[]{"PostingKeyID", "CNAccountID", "Dtl_CompanyCodeID", "GLAccountID", "CustomerID", 
				"VendorID", "SpecialGLID", "AssetCardSOID", "AccountID", "MaterialID", "Dtl_CurrencyID", "Money",
				"Dtl_FirstLocalCurrencyID", "Dtl_FirstExchangeRate", "Dtl_FirstLocalCryMoney",
				"Dtl_SecondLocalCurrencyID", "SecondExchangeRate", "Dtl_SecondLocalCryMoney",
				"Dtl_ThirdLocalCurrencyID", "Dtl_ThirdExchangeRate", "Dtl_ThirdLocalCryMoney",
				"OrderCategory", "DynOrderIDItemKey", "DynOrderID"});
	}
	
	/**
	 * Form keys covered by this interface set: voucher, automatic clearing and individual
	 * reversal.
	 */
	public String[] relevantFormKeys() {
		return new String[] {"FI_Voucher", "FI_AutomaticClearing", "FI_IndividualReverseDocument"};
	}
	
	protected void setInnerPara(String formKey) {
	}
	
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object dataObj, String formKey) throws Throwable {
		// Keys match ignoring case. FI_Voucher goes to newFIVoucher, FI_AutomaticClearing is
		// refused on this generic route, and every other key falls through to the parent.
		if(formKey.equalsIgnoreCase("FI_Voucher")) {
			return this.newFIVoucher(dataObj, formKey);
		}else if(formKey.equalsIgnoreCase("FI_AutomaticClearing")) {
			return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法。");
		}
		return super.newForm(dataObj, formKey);
	}

	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object dataObj, String formKey) throws Throwable {
		// The listed keys return error results without reaching the parent; other keys are handled
		// by the parent's modifyForm.
		if(formKey.equalsIgnoreCase("FI_Voucher")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		}else if(formKey.equalsIgnoreCase("FI_AutomaticClearing")) {
			return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法。");
		}else if(formKey.equalsIgnoreCase("CO_ProductionOrder")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		}
		return super.modifyForm(dataObj, formKey);
	}

	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object dataObj, String formKey) throws Throwable {
		// Mirrors modifyForm: the listed keys get error results and all others go to the parent's
		// deleteForm.
		if(formKey.equalsIgnoreCase("FI_Voucher")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		}else if(formKey.equalsIgnoreCase("FI_AutomaticClearing")) {
			return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法。");
		}else if(formKey.equalsIgnoreCase("CO_ProductionOrder")) {
			return DataInterfaceSetUtil.getErrorJSONResult("方法待实现。");
		}
		
		return super.deleteForm(dataObj, formKey);
	}

	@GetOperationType(OperationType.New)
	public final JSONObject voucherReversalInterface(Object data) throws Throwable {
		// Uses the fixed reversal form key.
		return voucherReversalInterface(data, "FI_IndividualReverseDocument");
    }
	
	@GetOperationType(OperationType.New)
	public final JSONObject voucherReversalInterface(Object data, String formKey) throws Throwable {
		return reverseBatch(data, formKey, true);
    }

	/**
	 * Folds item results by the same rule as runBatch.
	 */
	private JSONObject reverseBatch(Object data, String formKey, Boolean isPostReverse) throws Throwable {
		JSONObject result;
		if(data instanceof JSONObject) {
			return individualReverse((JSONObject) data);
		}else if(data instanceof JSONArray) {
			result = new JSONObject();
			JSONArray datas = (JSONArray) data;
			boolean hasError = false;
    		
	        for(int i = 0; i < datas.length(); i++) {
	        	JSONObject itemResult = individualReverse((JSONObject)datas.get(i));
	        	if(itemResult.getBoolean("IsSuccess") && !hasError) {
	        		if(result.isEmpty()) {
	        			result = itemResult;
	        		}else {
	        			DataInterfaceSetUtil.mergeResult(result, itemResult);
	        		}
	        	}else if (!itemResult.getBoolean("IsSuccess")) {
	        		hasError = true;
	        		result = itemResult;
	        	}
	        }
		}else {
			MessageFacade.throwException("FIDATAINTERFACESET001");
			return null;
		}
		return result;
    }

	private JSONObject individualReverse(JSONObject data) throws Throwable {
		// The casts, JSON reads and code lookups run outside the try. A missing key, a non-string
		// value or a failed lookup therefore raises an exception to the caller instead of giving
		// an IsSuccess false result.
		String documentNumber = (String) data.get("DocumentNumber");
		String companyCodeCode = (String) data.get("CompanyCodeID");
		Long companyCodeOID = BK_CompanyCode.loader(getDataMidContext()).Code(companyCodeCode).load().getOID();
		Integer fiscalYear = TypeConvertor.toInteger(data.get("FiscalYear"));
		String reversalReasonCode = (String) data.get("ReversalReasonID");
		Long reversalReasonOID = FI_ReversalReason.loader(getDataMidContext()).Code(reversalReasonCode).load().getOID();
		Long postingDate = TypeConvertor.toLong(data.get("PostingDate"));
		int postingPeriod = TypeConvertor.toInteger(data.get("FiscalPeriod"));
		
		JSONObject returnResult = new JSONObject();
		// Only exceptions from the reversal call are caught, and Errors still propagate.
		try {
			String reverseDocumentNumber = new VoucherReverseFormula(getDataMidContext()).individualReverseDocumentNumber(companyCodeOID, fiscalYear, documentNumber, 
					reversalReasonOID, postingDate, postingPeriod);
			// IsSuccess is written as text; org.json getBoolean in reverseBatch accepts the
			// strings "true" and "false".
			returnResult.put("IsSuccess", "true");
			returnResult.put("SuccessInfo", "接口调用成功！凭证"+ reverseDocumentNumber +"已经保存到公司代码"+ companyCodeCode +"中");
			returnResult.put("ErrorInfo", "");
			// BillNum carries the number of the new reversal document so the caller can find it.
			returnResult.put("BillNum", reverseDocumentNumber);
		}catch(Exception e) {
			returnResult.put("IsSuccess", "false");
			returnResult.put("SuccessInfo", "");
			returnResult.put("ErrorInfo", "接口调用失败！" + e.getMessage());
			returnResult.put("BillNum", "");
			// The failure is both logged and returned, with the exception message appended to
			// ErrorInfo.
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return returnResult;
	}
}
