/*
 * Creates, modifies, enables, disables and org-extends four kinds of master data (material,
 * customer, vendor and purchase info record), and each call takes either one JSON object or a JSON
 * array of them. A create or modify first registers field-key lists with the base class and marks
 * status fields on org rows. It then trims each org table that has no parent table, and no child
 * table present in para, down to its first row. The bill is written through createBill or
 * updateBill, and each removed row is then replayed as its own updateBill against the saved OID.
 * The enable and disable path loads the record through getContext4Update, which copies org values
 * from the rows into Head*_NODB4Other keys of para, turns them into OIDs and uses them as load
 * filters, while extension builds its own source and target filters the same way. Both then save,
 * unlock, and commit only when the transaction type is 2.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.basis.dictionary.CustomerDictionaryListImpl;
import com.vellelia.erp.basis.dictionary.MaterialDictionaryListImpl;
import com.vellelia.erp.basis.dictionary.PurchaseInfoRecordDictionaryTreeImpl;
import com.vellelia.erp.basis.dictionary.VendorDictionaryListImpl;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_DistributionChannel;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.BK_SaleOrganization;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.ESD_SaleArea;
import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields of its own, so the success flag, message, transaction type and field-key lists
 * it changes all go through inherited setters. Public entry points come in pairs: a one-argument
 * overload fixes the form key, and the two-argument overload does the object-or-array dispatch.
 * newForm and modifyForm route the four known form keys to those overloads.
 */
public class MasterDataInterfaceSet extends DataInterfaceSet{
	/**
	 * The context goes only to the base class. Every later metadata lookup, loader call and OID
	 * request in this class reaches it through the inherited getDataMidContext.
	 */
	public MasterDataInterfaceSet(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Fixes the form key to V_Material. createMaterial uses V_Material internally in any case, so
	 * both overloads write the same form.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newMaterial(Object paraData) throws Throwable {
		return newMaterial(paraData, "V_Material");
	}
	
	/**
	 * instanceof is false for null, so a null payload ends in the exception branch just like a
	 * string or number would. A single object returns createMaterial's result unchanged, with no
	 * merging.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newMaterial(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = createMaterial((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			// An empty array gives an empty JSONObject. Results are merged with mergeResult only
			// while every row succeeds. From the first failed row on, jsonResult is replaced by
			// each later failed row's own result, and rows after a failure are still processed. Each
			// element must be a JSONObject, or the cast throws.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = createMaterial((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * The order of steps is needed. The consistency check sees the untouched input, and field keys
	 * are registered before the bill is written. Status fields are marked before splitOrgData, so
	 * the rows moved out carry the status too. The split happens before createBill, so the head
	 * bill sees only the first row of each split table. The moved rows are written afterwards
	 * against the new document's OID.
	 */
	private JSONObject createMaterial(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		String formKey = "V_Material";
		// Fetched once and shared by markStatusFields and splitOrgData, so both walk the same
		// identity list.
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);

		// Throws before para is touched, so an inconsistent row never reaches createBill. In a
		// batch the exception leaves the whole call rather than becoming one failed row result.
		checkDataFieldConsistency(para);
		setMaterialDtlFieldKeys();
		markStatusFields(para, formKey, identities);
		// Mutates para in place. Each affected table keeps only its first row and para gains
		// TransactionType 1. The removed rows come back keyed by table key, or as an empty object
		// when nothing was split.
		JSONObject splitData = splitOrgData(para, formKey, identities);	
		RichDocument document = createBill(formKey, para);
		// The removed rows are written only after the head bill reports success, so a failed
		// create never writes them.
		if (getSuccess())
			saveChildRecords(para, splitData, Long.valueOf(document.getOID()), formKey);
		// para was changed in place by splitOrgData, so both this call and the caller see only the
		// first row of each split table.
		jsonResult = getReturn(document, para);

		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Material, which updateMaterial also uses internally.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyMaterial(Object paraData) throws Throwable {
		return modifyMaterial(paraData, "V_Material");
	}
	
	/**
	 * Unsupported payload types, including null, throw before any row is read.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyMaterial(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;	
		if (paraData instanceof JSONObject) {
			jsonResult = updateMaterial((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			// Worked example with three rows: success, failure, success returns the failed row's
			// result alone. Success, success, success returns the first result with the other two
			// merged in by mergeResult.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = updateMaterial((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}

	/**
	 * Prepares para exactly as createMaterial does, including the consistency check and the split.
	 * Only the write differs: it goes through updateBill, and the removed rows are then replayed
	 * against the OID of the document updateBill returns.
	 */
	private JSONObject updateMaterial(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		String formKey = "V_Material";
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);
		
		checkDataFieldConsistency(para);
		setMaterialDtlFieldKeys();
		markStatusFields(para, formKey, identities);
		// For a split table, the head update carries its first row and saveChildRecords replays
		// each further row as its own update.
		JSONObject splitData = splitOrgData(para, formKey, identities);
		
		RichDocument document = updateBill(formKey, para);
		if (getSuccess())
			saveChildRecords(para, splitData, Long.valueOf(document.getOID()), formKey);
		jsonResult = getReturn(document, para);

		return jsonResult;
	}

	/**
	 * Only fixes the form key. The status change itself goes through changeEnableStatus with
	 * target 0.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject disabledMaterial(Object paraData) throws Throwable {
		return disabledMaterial(paraData, "V_Material");
	}
	
	/**
	 * Each array row runs its own load, save, unlock and optional commit inside
	 * changeEnableStatus. A failure in one row does not stop later rows from being attempted.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject disabledMaterial(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = applyMaterialDisable((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = applyMaterialDisable((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}

	/**
	 * Passes 0. setEnableStatus turns this into status 2 on org rows, or writes 0 into Enable when
	 * para names no org value.
	 */
	private JSONObject applyMaterialDisable(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		jsonResult = changeEnableStatus(para, 0, "V_Material");
		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Material for the enable path.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject enabledMaterial(Object paraData) throws Throwable {
		return enabledMaterial(paraData, "V_Material");
	}
	
	/**
	 * Same batch rule as the disable path. Every row, failed or not, goes through its own unlock
	 * in changeEnableStatus before the next row starts.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject enabledMaterial(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = applyMaterialEnable((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = applyMaterialEnable((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}

	/**
	 * Passes 1, written as status 1 on org rows or as 1 into Enable when no org value is present.
	 */
	private JSONObject applyMaterialEnable(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		jsonResult = changeEnableStatus(para, 1, "V_Material");
		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Customer; createCustomer uses the same key internally.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newCustomer(Object paraData) throws Throwable {
		return newCustomer(paraData, "V_Customer");
	}
	
	/**
	 * Once any row has failed, the return value is the last failed row's result alone. Later
	 * successful rows are still written but are no longer merged into the result.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newCustomer(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = createCustomer((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = createCustomer((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Unlike the material path, no field-consistency check runs here. fillSaleAreaFields runs
	 * before status marking and the split, so rows moved out by the split already carry the
	 * derived sale organization, distribution channel and division.
	 */
	private JSONObject createCustomer(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		String formKey = "V_Customer";
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);

		// Registers CustomerAccountGroupID and Code as head keys, plus the sale-area and
		// pricing-tax detail key lists, before any bill is written.
		setCustomerFieldKeys();
		fillSaleAreaFields(para);
		markStatusFields(para, formKey, identities);
		JSONObject splitData = splitOrgData(para, formKey, identities);	
		RichDocument document = createBill(formKey, para);
		if (getSuccess())
			saveChildRecords(para, splitData, Long.valueOf(document.getOID()), formKey);
		jsonResult = getReturn(document, para);

		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Customer for the update path.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyCustomer(Object paraData) throws Throwable {
		return modifyCustomer(paraData, "V_Customer");
	}
	
	/**
	 * Object or array dispatch over updateCustomer. An array element that is not a JSONObject
	 * throws a ClassCastException out of the whole call.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyCustomer(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = updateCustomer((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = updateCustomer((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Mirrors createCustomer with updateBill in place of createBill. The sale-area expansion runs
	 * again on each update, so every row with SaleAreaID gets its three derived fields rewritten
	 * from the current sale area.
	 */
	private JSONObject updateCustomer(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		String formKey = "V_Customer";
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);
		
		setCustomerFieldKeys();
		fillSaleAreaFields(para);
		markStatusFields(para, formKey, identities);
		JSONObject splitData = splitOrgData(para, formKey, identities);
		
		RichDocument document = updateBill(formKey, para);
		if (getSuccess())
			saveChildRecords(para, splitData, Long.valueOf(document.getOID()), formKey);
		jsonResult = getReturn(document, para);

		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Customer for the disable path.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject disabledCustomer(Object paraData) throws Throwable {
		return disabledCustomer(paraData, "V_Customer");
	}
	
	/**
	 * Each row is disabled through its own changeEnableStatus call. A row whose load throws
	 * becomes a failed result instead of an exception.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject disabledCustomer(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = applyCustomerDisable((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = applyCustomerDisable((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Passes 0. Org rows found by the customer identities get status 2; without a company code or
	 * sale area in para, Enable on the customer itself becomes 0.
	 */
	private JSONObject applyCustomerDisable(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		jsonResult = changeEnableStatus(para, 0, "V_Customer");
		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Customer for the enable path.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject enabledCustomer(Object paraData) throws Throwable {
		return enabledCustomer(paraData, "V_Customer");
	}
	
	/**
	 * Same batch handling as the other enable and disable entry points.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject enabledCustomer(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = applyCustomerEnable((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = applyCustomerEnable((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Passes 1, so org rows get status 1 or, without org values, Enable becomes 1.
	 */
	private JSONObject applyCustomerEnable(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		jsonResult = changeEnableStatus(para, 1, "V_Customer");
		return jsonResult;
	}
	
	/**
	 * Fixes the form key to MM_PurchaseInfoRecord, which is also the fallback branch of
	 * getOrgDataIdentities.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseInfoRecord(Object paraData) throws Throwable {
		return newPurchaseInfoRecord(paraData, "MM_PurchaseInfoRecord");
	}
	
	/**
	 * Object or array dispatch over createPurchaseInfoRecord, with the same merge and failure rule
	 * as the other batches.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newPurchaseInfoRecord(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = createPurchaseInfoRecord((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = createPurchaseInfoRecord((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Registers the head-key list and the Dtl table's overdelivery keys, then follows the common
	 * create path. No sale-area expansion or consistency check applies to this form.
	 */
	private JSONObject createPurchaseInfoRecord(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		String formKey = "MM_PurchaseInfoRecord";
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);

		setPurchaseInfoFieldKeys();
		markStatusFields(para, formKey, identities);
		JSONObject splitData = splitOrgData(para, formKey, identities);
		RichDocument document = createBill(formKey, para);
		if (getSuccess())
			saveChildRecords(para, splitData, Long.valueOf(document.getOID()), formKey);
		jsonResult = getReturn(document, para);

		return jsonResult;
	}
	
	/**
	 * Fixes the form key to MM_PurchaseInfoRecord for updates.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyPurchaseInfoRecord(Object paraData) throws Throwable {
		return modifyPurchaseInfoRecord(paraData, "MM_PurchaseInfoRecord");
	}
	
	/**
	 * Same batch rule. Each update is prepared from scratch, including a fresh field-key
	 * registration per row.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyPurchaseInfoRecord(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = updatePurchaseInfoRecord((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = updatePurchaseInfoRecord((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Mirrors createPurchaseInfoRecord with updateBill. Split rows from the Dtl or validity tables
	 * are replayed one by one afterwards.
	 */
	private JSONObject updatePurchaseInfoRecord(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		String formKey = "MM_PurchaseInfoRecord";
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);
		
		setPurchaseInfoFieldKeys();
		markStatusFields(para, formKey, identities);
		JSONObject splitData = splitOrgData(para, formKey, identities);
		
		RichDocument document = updateBill(formKey, para);
		if (getSuccess())
			saveChildRecords(para, splitData, Long.valueOf(document.getOID()), formKey);
		jsonResult = getReturn(document, para);
		
		return jsonResult;
	}
	
	/**
	 * Fixes the form key to MM_PurchaseInfoRecord for the disable path.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject disabledPurchaseInfoRecord(Object paraData) throws Throwable {
		return disabledPurchaseInfoRecord(paraData, "MM_PurchaseInfoRecord");
	}
	
	/**
	 * Batch handling as elsewhere; each row reaches changeEnableStatus on its own.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject disabledPurchaseInfoRecord(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = applyPurchaseInfoRecordDisable((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = applyPurchaseInfoRecordDisable((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Passes 0. For this form only a positive HeadPurchasingOrganizationID_NODB4Other counts as an
	 * org value, so without it Enable on the record becomes 0.
	 */
	private JSONObject applyPurchaseInfoRecordDisable(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		jsonResult = changeEnableStatus(para, 0, "MM_PurchaseInfoRecord");
		return jsonResult;
	}
	
	/**
	 * Fixes the form key to MM_PurchaseInfoRecord for the enable path.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject enabledPurchaseInfoRecord(Object paraData) throws Throwable {
		return enabledPurchaseInfoRecord(paraData, "MM_PurchaseInfoRecord");
	}
	
	/**
	 * Same batch rule as the other enable calls.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject enabledPurchaseInfoRecord(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = applyPurchaseInfoRecordEnable((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = applyPurchaseInfoRecordEnable((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Passes 1 to changeEnableStatus.
	 */
	private JSONObject applyPurchaseInfoRecordEnable(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		jsonResult = changeEnableStatus(para, 1, "MM_PurchaseInfoRecord");
		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Vendor for createVendor.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newVendor(Object paraData) throws Throwable {
		return newVendor(paraData, "V_Vendor");
	}
	
	/**
	 * Object or array dispatch over createVendor. An empty array returns an empty JSONObject
	 * without touching any bill.
	 */
	@GetOperationType(OperationType.New)
	public final JSONObject newVendor(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = createVendor((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = createVendor((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Registers only the head keys VendorAccountGroupID and Code, with no detail key list, then
	 * follows the common create path.
	 */
	private JSONObject createVendor(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		String formKey = "V_Vendor";
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);

		setVendorHeadFieldKeys();
		markStatusFields(para, formKey, identities);
		JSONObject splitData = splitOrgData(para, formKey, identities);
		RichDocument document = createBill(formKey, para);
		if (getSuccess())
			saveChildRecords(para, splitData, Long.valueOf(document.getOID()), formKey);
		jsonResult = getReturn(document, para);

		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Vendor for the update path.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyVendor(Object paraData) throws Throwable {
		return modifyVendor(paraData, "V_Vendor");
	}
	
	/**
	 * Same merge and failure rule as the other batch loops.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyVendor(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = updateVendor((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = updateVendor((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Mirrors createVendor with updateBill, replaying split rows against the OID of the updated
	 * document.
	 */
	private JSONObject updateVendor(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		String formKey = "V_Vendor";
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);
		
		setVendorHeadFieldKeys();
		markStatusFields(para, formKey, identities);
		JSONObject splitData = splitOrgData(para, formKey, identities);
		
		RichDocument document = updateBill(formKey, para);
		if (getSuccess())
			saveChildRecords(para, splitData, Long.valueOf(document.getOID()), formKey);
		jsonResult = getReturn(document, para);
		
		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Vendor for the disable path.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject disabledVendor(Object paraData) throws Throwable {
		return disabledVendor(paraData, "V_Vendor");
	}
	
	/**
	 * Batch handling as elsewhere; rows after a failure are still disabled.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject disabledVendor(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = applyVendorDisable((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = applyVendorDisable((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Passes 0. A positive purchasing organization or company code in para makes setEnableStatus
	 * change org rows instead of the vendor's Enable field.
	 */
	private JSONObject applyVendorDisable(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		jsonResult = changeEnableStatus(para, 0, "V_Vendor");
		return jsonResult;
	}
	
	/**
	 * Fixes the form key to V_Vendor for the enable path.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject enabledVendor(Object paraData) throws Throwable {
		return enabledVendor(paraData, "V_Vendor");
	}
	
	/**
	 * Same batch rule as the other enable calls.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject enabledVendor(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = applyVendorEnable((JSONObject) paraData);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = applyVendorEnable((JSONObject) arr.get(i));
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}			
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Passes 1 to changeEnableStatus.
	 */
	private JSONObject applyVendorEnable(JSONObject para) throws Throwable {
		JSONObject jsonResult = null;
		jsonResult = changeEnableStatus(para, 1, "V_Vendor");
		return jsonResult;
	}

	
	/**
	 * Within one row of an org table, several data fields of the identities may map to the same
	 * database column, and they must then carry the same value. Each match is checked against the
	 * first value seen for that column in the row. Example: two fields that both map to column
	 * PlantID with values 1000 and 1000 pass, but 1000 and 2000 throw. Metadata and identities are
	 * always those of V_Material, whatever para holds.
	 */
	private void checkDataFieldConsistency(JSONObject para) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm("V_Material"));
		OrganizationDataIdentity[] identities = new MaterialDictionaryListImpl(getDataMidContext()).getOrgDatas();
		Iterator<String> it = para.keys();
		while (it.hasNext()) {
			String key = it.next();
			Object value = para.get(key);
			// Scalar head values are skipped; only arrays, which hold table rows, are checked.
			if (value instanceof JSONArray) {
				JSONArray arr = para.getJSONArray(key);
				for (int i = 0; i < arr.length(); i++) {
					// The map is rebuilt for every row, so different rows may carry different
					// values for the same column.
					Map<String, Object> fields = new HashMap<>();
					JSONObject row = arr.getJSONObject(i);
					// A table key may match more than one identity, case-insensitively. All
					// matching identities feed the same per-row map, so a column shared across
					// them is checked too.
					for (OrganizationDataIdentity identity : identities) {
						if (identity.tableKey.equalsIgnoreCase(key)) {
							for (String dataField : identity.dataFields) {
								if (row.has(dataField)) {
									String dataColumn = idLookup.getColumnKeyByFieldKey(dataField);
									if (fields.containsKey(dataColumn)) {
										Object paraValue = fields.get(dataColumn);
										// Values are compared as strings ignoring case, so the
										// number 1 and the string "1" count as equal.
										if (!row.get(dataField).toString().equalsIgnoreCase(paraValue.toString())) 
											throw new Exception("传入的视图数据对应的表" + key + "的字段" + dataColumn + "值不一致");										
									} else {
										fields.put(dataColumn, row.get(dataField));
									}
								}
							}
						}
					}
 				}
			}
		}
	}
	
	/**
	 * Loads the record through getContext4Update, rewrites status, and saves. Any Throwable
	 * becomes a failed result with its message, and the document's context is rolled back when it
	 * was already created. The finally block unlocks and, for transaction type 2, commits even
	 * after that rollback. When the load itself throws, document stays null, so no rollback,
	 * unlock or commit runs.
	 */
	private JSONObject changeEnableStatus(JSONObject para, int newEnableStatusId, String formKey) throws Throwable {
		RichDocument document = null;
		// Without TransactionType in para, whatever type the base class already holds is used for
		// the commit decision below.
		if (para.has("TransactionType")) 
			setTransactionType(para.getInt("TransactionType"));
		try {
			RichDocumentContext context = getContext4Update(formKey, para);
			document = context.getRichDocument();
			// getContext4Update has already copied org values from the rows into para's head keys,
			// so this map and hasOrgValue also see values that were given only in the rows.
			HashMap<String, Object> headOIDs = buildHeadOidMap(para, formKey);
			// hasOrgValue reads those keys with getLong. A code string that is not a number throws
			// here and is turned into a failed result by the catch.
			boolean hasOrgField = hasOrgValue(para, formKey);
			setEnableStatus(document, headOIDs, newEnableStatusId, hasOrgField);
			setSuccess(true);
		} catch (Throwable e) {
			setSuccess(false);
			setMessage(e.getMessage());
			e.printStackTrace();
			if (document != null)
				document.getContext().rollback();
		} finally {
			if (document != null) {
				BusinessLockFormula businessLockFormula = new BusinessLockFormula(document.getContext());
				businessLockFormula.unLock();
				if(getTransactionType() == 2) {
					document.getContext().commit();
				}
			}
		}
		addReturn(document);
		return getReturn(document, para);
	}
	
	/**
	 * Replays each row that splitOrgData removed as its own updateBill call. Each call gets a
	 * fresh para holding ERPPrimaryOID, an optional ChangeERPItemCode, InvokeFlag update and a
	 * one-row array for that table. Example: a plant table sent with plants P1, P2 and P3 is saved
	 * with P1 in the head bill, then P2 and P3 produce two separate updates. The document each
	 * call returns is not read here.
	 */
	private void saveChildRecords(JSONObject para, JSONObject splitData, Long documentOID, String formKey) throws Throwable, Exception {
		if (!splitData.isEmpty()) {
			Iterator<String> splitOrgs = splitData.keys();
			while (splitOrgs.hasNext()) {
				String splitTableKey = splitOrgs.next();
				JSONArray splitRows = splitData.getJSONArray(splitTableKey);
				for (int m = 0; m < splitRows.length(); m++) {
					JSONObject copiedPara = new JSONObject();
					// An ERPPrimaryOID in the caller's para wins. documentOID is used only when
					// para has none.
					if (para.has("ERPPrimaryOID")) {
						Object erpOID = para.get("ERPPrimaryOID");
						copiedPara.put("ERPPrimaryOID", erpOID);
					}
					if (para.has("ChangeERPItemCode")) {
						Object changeERPItemCode = para.get("ChangeERPItemCode");
						copiedPara.put("ChangeERPItemCode", changeERPItemCode);
					}
					if (!copiedPara.has("ERPPrimaryOID"))
						copiedPara.put("ERPPrimaryOID", documentOID);
					copiedPara.put("InvokeFlag", "update");
					JSONArray copiedArr = new JSONArray();
					JSONObject copiedRow = splitRows.getJSONObject(m);
					// A flag already on the row is kept. A grid row without one is added as new;
					// other rows are flagged by fillIdentityFlags from what is loaded.
					IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(formKey));
					if (!copiedRow.has("InvokeFlag") && idLookup.getGridKeyByTableKey(splitTableKey) != null)
						copiedRow.put("InvokeFlag", "create");
					// TransactionType 1 goes on the row itself, not on the copied para.
					copiedRow.put("TransactionType", 1);
					copiedArr.put(copiedRow);
					copiedPara.put(splitTableKey, copiedArr);
					// Each call runs the full update path again, including getContext4Update's
					// load and flagging for that single row.
					updateBill(formKey, copiedPara);
				}
			}
		}
	}

	/**
	 * Walks top-level identities and their son identities and collects, per table key, every row
	 * after the first. An identity list with nothing to split returns an empty object, which
	 * saveChildRecords treats as nothing to write.
	 */
	private JSONObject splitOrgData(JSONObject para, String formKey, OrganizationDataIdentity[] identities) throws Throwable {
		JSONObject split = new JSONObject();
		for (OrganizationDataIdentity oi : identities) {
			moveExtraRows(para, split, oi, formKey);
			if (oi.sonOrgDatas != null) {
				for (OrganizationDataIdentity soi : oi.sonOrgDatas) {
					moveExtraRows(para, split, soi, formKey);
				}
			}
		}
		return split;
	}

	/**
	 * Only a table with no parent table and no child table present in para is split. Example:
	 * EGS_Material_Plant sent with three rows leaves para holding row 0 and the split object
	 * holding rows 1 and 2, and para gets TransactionType 1. One row, an absent table, or a child
	 * table in para leaves para unchanged.
	 */
	private void moveExtraRows(JSONObject para, JSONObject split, OrganizationDataIdentity oi, String formKey) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(formKey));
		String tableKey = oi.tableKey;
		String parentTableKey = idLookup.getParentTableKeyByTableKey(tableKey);
		if (!ERPStringUtil.isBlankOrStrNull(parentTableKey))
			return;
		// The raw double cast only retypes the list returned by getChildTableKeys; a null list
		// means there are no child tables to check.
		List<String> childTableKeys = (List<String>) (List) idLookup.getChildTableKeys(tableKey);
		if (childTableKeys != null) {
			for (String childTableKey : childTableKeys) {
				// If rows come with child data, the whole table stays in the head bill, so parent
				// and child rows are written together.
				if (para.has(childTableKey))
					return;
			}
		}
		if (para.has(tableKey)) {
			JSONArray paraRows = para.getJSONArray(tableKey);
			if (paraRows.length() > 1) {
				JSONArray newSplitRows = new JSONArray();
				for (int i = 0; i < paraRows.length(); i++) {
					if (i == 0) {
						JSONArray firstRow = new JSONArray();
						firstRow.put(paraRows.get(0));
						para.put(tableKey, firstRow);
					} else {
						newSplitRows.put(paraRows.get(i));
					}
				}
				split.put(tableKey, newSplitRows);
				// Written into para only when a split actually happened.
				para.put("TransactionType", 1);
			}
		}
	}

	/**
	 * Copies selected org values from one row into para's Head*_NODB4Other keys. Each field key of
	 * the row is mapped to its column through IDLookup, and only known columns of known tables are
	 * copied. getContext4Update calls this for every row in identity order, so later rows
	 * overwrite earlier ones. Example: plant rows A then B leave the head plant key at B. Blocks
	 * that break stop at the first matching field; the others keep scanning and may set several
	 * keys from one row.
	 */
	private void mapHeadKeys(IDLookup idLookup, String tableKey, JSONObject headData, JSONObject paraRow) throws Exception {
		/*** 获取销售组织、工厂属性 ***/
		//工厂字段
		if (tableKey.equalsIgnoreCase("EGS_Material_Plant")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null && idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("PlantID")) {
					headData.put("HeadPlantID_NODB4Other", paraRow.get(fieldKey));
					break;
				}
			}
		}
		//评估范围字段
		if (tableKey.equalsIgnoreCase("EGS_MaterialValuationArea")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null && idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ValuationAreaID")) {
					// The ValuationAreaID column is written to the head plant key, the same key
					// the plant table fills. When both tables are present, the one mapped later in
					// identity order wins.
					headData.put("HeadPlantID_NODB4Other", paraRow.get(fieldKey));
				} else if (idLookup.getColumnKeyByFieldKey(fieldKey) != null && idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ControllingAreaID")) {
					headData.put("HeadControllingAreaID_NODB4Other", paraRow.get(fieldKey));
				} else if (idLookup.getColumnKeyByFieldKey(fieldKey) != null && idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ValuationTypeID")) {
					headData.put("HeadValuationTypeID_NODB4Other", paraRow.get(fieldKey));
				}	
			}
		}
		//分配渠道字段
		if (tableKey.equalsIgnoreCase("EGS_Material_SD")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("DistributionChannelID")) {
					headData.put("HeadDistributionChannelID_NODB4Other", paraRow.get(fieldKey));
				} else if (idLookup.getColumnKeyByFieldKey(fieldKey) != null && idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("SaleOrganizationID")) {	
					headData.put("HeadSaleOrganizationID_NODB4Other", paraRow.get(fieldKey));
				}
			}
		}
		//分类类型字段
		if (tableKey.equalsIgnoreCase("EMM_Mtl_ClassType")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null && idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("CategoryTypeID")) {
					headData.put("HeadCategoryTypeID_NODB4Other", paraRow.get(fieldKey));
					break;
				}
			}
		}
		//采购组织
		if (tableKey.equalsIgnoreCase("EMM_Vendor_PurchasingOrgDtl")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("PurchasingOrganizationID")) {
					headData.put("HeadPurchasingOrganizationID_NODB4Other", paraRow.get(fieldKey));
					break;
				}
			}
		}
		
		//公司代码
		if (tableKey.equalsIgnoreCase("EFI_Vendor_CpyCodeDtl")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("CompanyCodeID")) {
					headData.put("HeadCompanyCodeID_NODB4Other", paraRow.get(fieldKey));
					break;
				}
			}	
		}
	
		//销售范围
		if (tableKey.equalsIgnoreCase("ESD_Customer_SaleOrgDtl")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("SaleAreaID")) {
					headData.put("HeadSaleAreaID_NODB4Other", paraRow.get(fieldKey));
					break;
				}
			
			}	
		}
	
		if (tableKey.equalsIgnoreCase("ESD_Customer_SaleOrgDtl")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("SaleAreaID")) {
					headData.put("HeadSaleAreaID_NODB4Other", paraRow.get(fieldKey));
					break;
				}
				
			}
		
		}
		//公司代码
		if (tableKey.equalsIgnoreCase("EFI_Customer_CpyCodeDtl")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("CompanyCodeID")) {
					headData.put("HeadCompanyCodeID_NODB4Other", paraRow.get(fieldKey));
					break;
				}
			
			}	
		}
		//Inforecord
		if (tableKey.equalsIgnoreCase("EMM_PurchaseInfoRecordDtl")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("PurchasingOrganizationID")) {
					// Three separate checks without a break, so one Dtl row can set purchasing
					// organization, info type and plant together.
					headData.put("HeadPurchasingOrganizationID_NODB4Other", paraRow.get(fieldKey));					
				}
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("InfoType")) {
					headData.put("HeadInfoType_NODB4Other", paraRow.get(fieldKey));
				}
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("PlantID")) {
					headData.put("HeadPlantID_NODB4Other", paraRow.get(fieldKey));
				}
			}	
		}
		//Inforecord 有效期
		if (tableKey.equalsIgnoreCase("EMM_PurchaseInfoRecordValid")) {
			for (Iterator<String> it = paraRow.keys(); it.hasNext();) {
				String fieldKey = it.next();
				// The validity table uses its Valid* columns but writes the same head keys as the
				// Dtl table, so the later of the two in identity order prevails.
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ValidPurchasingOrgID")) {
					headData.put("HeadPurchasingOrganizationID_NODB4Other", paraRow.get(fieldKey));					
				}
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ValidInfoType")) {
					headData.put("HeadInfoType_NODB4Other", paraRow.get(fieldKey));
				}
				if (idLookup.getColumnKeyByFieldKey(fieldKey) != null &&  idLookup.getColumnKeyByFieldKey(fieldKey).equalsIgnoreCase("ValidPlantID")) {
					headData.put("HeadPlantID_NODB4Other", paraRow.get(fieldKey));
				}
			}	
		}
		
		
	}
	
	/**
	 * Prepares the context for loading an existing record. First it copies org values from rows
	 * and son rows into para's head keys, then turns them into OIDs with buildHeadOidMap. A new
	 * empty document carries those as head values, and each identity's data column is filtered by
	 * the matching head value. After MidContextTool loads the record, every row in para is tagged
	 * with an InvokeFlag according to what was found. para must contain ERPPrimaryOID; otherwise
	 * para.get throws.
	 */
	@Override
	protected RichDocumentContext getContext4Update(String formKey, JSONObject para) throws Throwable {
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(formKey));
		
		/*** 获取销售组织、工厂属性 ***/
		for (OrganizationDataIdentity oi : identities) {
			String tableKey = oi.tableKey;	
			if (para.has(tableKey)) {
				JSONArray paraRows = para.getJSONArray(tableKey);
				for (int i = 0; i < paraRows.length(); i++) {	
					JSONObject paraRow = paraRows.getJSONObject(i);
					mapHeadKeys(idLookup, tableKey, para, paraRow);
				}
				
			}
			if (oi.sonOrgDatas != null) {
				for (OrganizationDataIdentity soi : oi.sonOrgDatas) {
					String sonTableKey = soi.tableKey;	
					if (para.has(sonTableKey)) {
						JSONArray sonparaRows = para.getJSONArray(sonTableKey);
						for (int j = 0; j < sonparaRows.length(); j++) {	
							JSONObject soparaRow = sonparaRows.getJSONObject(j);
							mapHeadKeys(idLookup, sonTableKey, para, soparaRow);
						}
						
					}
				}
			}
		}
		
		HashMap<String, Object> headValues = buildHeadOidMap(para, formKey);
		RichDocumentContext context = new RichDocumentContext(getDataMidContext().getDefaultContext());
		RichDocument document = context.newDocument(formKey, null);
		setHeadValues(document, headValues);
		context.setDocument(document);

		try {
			// The value may be a number or a numeric string because it passes through toString. A
			// non-numeric value throws NumberFormatException out of this method.
			Long oid = Long.valueOf(para.get("ERPPrimaryOID").toString());
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(oid);
			if (identities != null)
				for (OrganizationDataIdentity oi : identities) {
					// Every data field of each identity becomes a condition, with the head value
					// set above. A head key that was not supplied passes 0L into its condition.
					addIdentityCondition(document, oi, false, filterMap);
					if (oi.sonOrgDatas != null) {
						for (OrganizationDataIdentity soi : oi.sonOrgDatas) {
							addIdentityCondition(document, soi, false, filterMap);
						}
					}
				}
			MidContextTool.loadObject(context, filterMap);
			// Flags are derived from the loaded document, so they describe what already exists for
			// the filtered org values.
			fillInvokeFlags(para, context.getRichDocument());
		} catch (Throwable e) {
			throw e;			
		}
		return context;
	}

	/**
	 * Uses the loaded document's own form key to pick identities, then flags rows for each
	 * identity and its son identities.
	 */
	private void fillInvokeFlags(JSONObject para, RichDocument document) throws Throwable {
		String documentKey = document.getMetaForm().getKey();
		OrganizationDataIdentity[] identities = getOrgDataIdentities(documentKey);
		for (OrganizationDataIdentity oi : identities) {
			fillIdentityFlags(para, document, oi);
			if (oi.sonOrgDatas != null) {
				for (OrganizationDataIdentity soi : oi.sonOrgDatas) {
					fillIdentityFlags(para, document, soi);
				}
			}
		}
	}

	/**
	 * When the document has rows for the table, each para row without a flag in a non-grid table
	 * gets update and the OID of the first loaded row. Grid rows without a flag are left for
	 * saveChildRecords, which flags them create. When nothing was loaded, every para row is set to
	 * create, replacing any flag it had. Example: a plant row for a plant with no stored data
	 * becomes create.
	 */
	private void fillIdentityFlags(JSONObject para, RichDocument document, OrganizationDataIdentity oi) {
		String tableKey = oi.tableKey;
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());

		if (para.has(tableKey)) {
			JSONArray paraRows = para.getJSONArray(tableKey);
			DataTable table = document.get(tableKey);
			if (table != null && table.size() > 0) {
				for (int i = 0; i < paraRows.length(); i++) {
					JSONObject paraRow = paraRows.getJSONObject(i);
					if (!paraRow.has("InvokeFlag") && idLookup.getGridKeyByTableKey(tableKey) == null) {
						paraRow.put("InvokeFlag", "update");
						paraRow.put("ERPPrimaryOID", table.getLong(0, "OID"));
					}
				}
			} else {
				for (int i = 0; i < paraRows.length(); i++) {
					JSONObject paraRow = paraRows.getJSONObject(i);
					paraRow.put("InvokeFlag", "create");
				}
			}
		}
	}

	/**
	 * Pairs dataFields[i] with headFields[i] by index for the first getFieldSize() entries, so the
	 * two arrays must line up. Each pair filters the identity's table on the data column equal to
	 * the document's head value. The status condition is added only when asked, and every call in
	 * this class passes false.
	 */
	private void addIdentityCondition(RichDocument document, OrganizationDataIdentity oi, boolean addStatusField,
			FilterMap filterMap) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		for (int i = 0; i < oi.getFieldSize(); i++) {
			String dataColumn = idLookup.getColumnKeyByFieldKey(oi.dataFields[i]);
			Object headValue = document.getHeadFieldValue(oi.headFields[i]);
			filterMap.putFieldValueCondition(oi.tableKey, dataColumn, headValue);
		}
		if (addStatusField && !"".equalsIgnoreCase(oi.statusKey)) {
			String dataColumn = idLookup.getColumnKeyByFieldKey(oi.statusKey);
			filterMap.putFieldValueCondition(oi.tableKey, dataColumn, 1);
		}
	}

	/**
	 * A null map leaves the document untouched. Values are written in HashMap order, which is
	 * unspecified.
	 */
	private void setHeadValues(RichDocument document, HashMap<String, Object> headValues) throws Throwable {
		if (headValues != null) {
			for (String headKey : headValues.keySet()) {
				document.setHeadFieldValue(headKey, headValues.get(headKey));
			}
		}
	}

	/**
	 * Builds the head org values that filter a load, per form key. When getChangeCode is true,
	 * each value in para is a code resolved with loadFirst. The key is preset to 0L, so a missing
	 * entry, an unknown code or a lookup that throws, which is only printed, leaves 0. Otherwise
	 * the values are read as longs with 0 when absent. Example: a vendor with company code X that
	 * has no match gets HeadCompanyCodeID_NODB4Other 0. An unknown form key gives an empty map.
	 */
	private HashMap<String, Object> buildHeadOidMap(JSONObject para, String formKey) {
		HashMap<String, Object> headOIDs = new HashMap<String, Object>();
		/*** 获取销售组织、工厂属性 ***/
		if (formKey.equalsIgnoreCase("V_Material")) {		
			if (getChangeCode(para)) {	//是否传递code值
				headOIDs.put("HeadPlantID_NODB4Other", 0L);
				if (para.has("HeadPlantID_NODB4Other")) {
					try {
						BK_Plant tempBKPlant = BK_Plant.loader(getDataMidContext()).Code(para.getString("HeadPlantID_NODB4Other")).loadFirst();
						if(tempBKPlant != null) {
							headOIDs.put("HeadPlantID_NODB4Other", tempBKPlant.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				headOIDs.put("HeadValuationTypeID_NODB4Other", 0L);
				if (para.has("HeadValuationTypeID_NODB4Other")) {
					try {
						EMM_GlobalValuationTypes emm_GlobalValuationTypes = EMM_GlobalValuationTypes.loader(getDataMidContext()).Code(para.getString("HeadValuationTypeID_NODB4Other")).loadFirst();
						if(emm_GlobalValuationTypes != null) {
							headOIDs.put("HeadValuationTypeID_NODB4Other", emm_GlobalValuationTypes.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				headOIDs.put("HeadSaleOrganizationID_NODB4Other", 0L);
				if (para.has("HeadSaleOrganizationID_NODB4Other")) {
					try {
						BK_SaleOrganization bk_saleOrg = BK_SaleOrganization.loader(getDataMidContext()).Code(para.getString("HeadSaleOrganizationID_NODB4Other")).loadFirst();
						if(bk_saleOrg != null) {
							headOIDs.put("HeadSaleOrganizationID_NODB4Other", bk_saleOrg.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				headOIDs.put("HeadDistributionChannelID_NODB4Other", 0L);
				if (para.has("HeadDistributionChannelID_NODB4Other")) {
					try {
						BK_DistributionChannel bk_distributionChannel = BK_DistributionChannel.loader(getDataMidContext()).Code(para.getString("HeadDistributionChannelID_NODB4Other")).loadFirst();
						if(bk_distributionChannel != null) {
							headOIDs.put("HeadDistributionChannelID_NODB4Other", bk_distributionChannel.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				
				headOIDs.put("HeadCategoryTypeID_NODB4Other", 0L);
				if (para.has("HeadCategoryTypeID_NODB4Other")) {
					try {
						EMM_CategoryType bk_category = EMM_CategoryType.loader(getDataMidContext()).Code(para.getString("HeadCategoryTypeID_NODB4Other")).loadFirst();
						if(bk_category != null) {
							headOIDs.put("HeadCategoryTypeID_NODB4Other", bk_category.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
			} else { //传递oid值
				headOIDs.put("HeadPlantID_NODB4Other", para.has("HeadPlantID_NODB4Other") ? para.getLong("HeadPlantID_NODB4Other") : 0L);
				headOIDs.put("HeadValuationTypeID_NODB4Other", para.has("HeadValuationTypeID_NODB4Other") ?  para.getLong("HeadValuationTypeID_NODB4Other") : 0L);
				headOIDs.put("HeadSaleOrganizationID_NODB4Other", para.has("HeadSaleOrganizationID_NODB4Other") ? para.getLong("HeadSaleOrganizationID_NODB4Other") : 0L);
				headOIDs.put("HeadDistributionChannelID_NODB4Other", para.has("HeadDistributionChannelID_NODB4Other") ? para.getLong("HeadDistributionChannelID_NODB4Other") : 0L);
				headOIDs.put("HeadCategoryTypeID_NODB4Other", para.has("HeadCategoryTypeID_NODB4Other") ? para.getLong("HeadCategoryTypeID_NODB4Other") : 0L);
			}
	
		} else if (formKey.equalsIgnoreCase("V_Vendor")) {
			if (getChangeCode(para)) {	//是否传递code值
				headOIDs.put("HeadCompanyCodeID_NODB4Other", 0L);
				if (para.has("HeadCompanyCodeID_NODB4Other")) {
					try {
						BK_CompanyCode bk_companyCode = BK_CompanyCode.loader(getDataMidContext()).Code(para.getString("HeadCompanyCodeID_NODB4Other")).loadFirst();
						if(bk_companyCode != null) {
							headOIDs.put("HeadCompanyCodeID_NODB4Other", bk_companyCode.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				headOIDs.put("HeadPurchasingOrganizationID_NODB4Other", 0L);
				if (para.has("HeadPurchasingOrganizationID_NODB4Other")) {
					try {
						BK_PurchasingOrganization bk_puOrg = BK_PurchasingOrganization.loader(getDataMidContext()).Code(para.getString("HeadPurchasingOrganizationID_NODB4Other")).loadFirst();
						if(bk_puOrg != null) {
							headOIDs.put("HeadPurchasingOrganizationID_NODB4Other", bk_puOrg.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}	
				}
			} else {
				headOIDs.put("HeadCompanyCodeID_NODB4Other", para.has("HeadCompanyCodeID_NODB4Other") ? para.getLong("HeadCompanyCodeID_NODB4Other") : 0L);
				headOIDs.put("HeadPurchasingOrganizationID_NODB4Other", para.has("HeadPurchasingOrganizationID_NODB4Other") ? para.getLong("HeadPurchasingOrganizationID_NODB4Other") : 0L);
			}
	
		} else if (formKey.equalsIgnoreCase("V_Customer")) {
			if (getChangeCode(para)) {	//是否传递code值
				headOIDs.put("HeadCompanyCodeID_NODB4Other", 0L);
				if (para.has("HeadCompanyCodeID_NODB4Other")) {
					try {
						BK_CompanyCode bk_companyCode = BK_CompanyCode.loader(getDataMidContext()).Code(para.getString("HeadCompanyCodeID_NODB4Other")).loadFirst();
						if(bk_companyCode != null) {
							headOIDs.put("HeadCompanyCodeID_NODB4Other", bk_companyCode.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				headOIDs.put("HeadSaleAreaID_NODB4Other", 0L);
				if (para.has("HeadSaleAreaID_NODB4Other")) {
					try {
						ESD_SaleArea esd_saleArea = ESD_SaleArea.loader(getDataMidContext()).Code(para.getString("HeadSaleAreaID_NODB4Other")).loadFirst();
						if(esd_saleArea != null) {
							headOIDs.put("HeadSaleAreaID_NODB4Other", esd_saleArea.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					
				}
			} else {
				headOIDs.put("HeadCompanyCodeID_NODB4Other", para.has("HeadCompanyCodeID_NODB4Other") ? para.getLong("HeadCompanyCodeID_NODB4Other") : 0L);
				headOIDs.put("HeadSaleAreaID_NODB4Other", para.has("HeadSaleAreaID_NODB4Other") ? para.getLong("HeadSaleAreaID_NODB4Other") : 0L);
			}
			
		} else if (formKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			if (getChangeCode(para)) {	//是否传递code值
				headOIDs.put("HeadPlantID_NODB4Other", 0L);
				if (para.has("HeadPlantID_NODB4Other")) {
					try {
						BK_Plant tempBKPlant = BK_Plant.loader(getDataMidContext()).Code(para.getString("HeadPlantID_NODB4Other")).loadFirst();
						if(tempBKPlant != null) {
							headOIDs.put("HeadPlantID_NODB4Other", tempBKPlant.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				headOIDs.put("HeadPurchasingOrganizationID_NODB4Other", 0L);
				if (para.has("HeadPurchasingOrganizationID_NODB4Other")) {
					try {
						BK_PurchasingOrganization bk_puOrg = BK_PurchasingOrganization.loader(getDataMidContext()).Code(para.getString("HeadPurchasingOrganizationID_NODB4Other")).loadFirst();
						if(bk_puOrg != null) {
							headOIDs.put("HeadPurchasingOrganizationID_NODB4Other", bk_puOrg.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}	
				}
			} else {
				headOIDs.put("HeadPlantID_NODB4Other", para.has("HeadPlantID_NODB4Other") ? para.getLong("HeadPlantID_NODB4Other") : 0L);
				headOIDs.put("HeadPurchasingOrganizationID_NODB4Other", para.has("HeadPurchasingOrganizationID_NODB4Other") ? para.getLong("HeadPurchasingOrganizationID_NODB4Other") : 0L);
			}
			// Read as a number in both modes, with 3 used when para has none.
			headOIDs.put("HeadInfoType_NODB4Other", para.has("HeadInfoType_NODB4Other") ? para.getLong("HeadInfoType_NODB4Other") : 3L);
			
		}
		return headOIDs;
	}	
	
	/**
	 * Maps the requested id to a status: 0 gives 2, anything else gives 1. With an org value, only
	 * top-level identity tables that have rows get the status in statusKey_T. When a valuation
	 * type is set, a field group that holds a plant but no valuation type is skipped. Example:
	 * plant-only is skipped, plant with valuation type is updated, and a group without a plant is
	 * updated. Without an org value, Enable on the document's own OID gets the raw id, 0 or 1.
	 * Both branches save.
	 */
	private void setEnableStatus(RichDocument document, HashMap<String, Object> headOids, int newEnableStatusId, boolean hasOrgField) throws Throwable {
		HashMap<String, Object> handledDictNames = new HashMap<String, Object>();
		String formKey = document.getMetaForm().getKey();
		OrganizationDataIdentity[] identities = getOrgDataIdentities(formKey);
		// A head key absent from the map counts as 0, which disables the valuation-type filter.
		Long headValuationTypeID = (headOids.containsKey("HeadValuationTypeID_NODB4Other") ? TypeConvertor.toLong(headOids.get("HeadValuationTypeID_NODB4Other")).longValue() : 0L);
		int newStatus = 1;
		if (newEnableStatusId == 0) 
			newStatus = 2;
		if (hasOrgField) {
			for (OrganizationDataIdentity oi : identities) {
				// Keyed by form and table, so a table named by two identities is written only
				// once.
				if (!handledDictNames.containsKey(formKey + "_" + oi.tableKey)) {
					handledDictNames.put(formKey + "_" + oi.tableKey, 1);
					// 判断物料编码扩展的评估类型是否为空
					if (headValuationTypeID > 0L) { //不为空
						// 判断字段组是否为 工厂+评估类型
						Boolean isPlantField = false;
						Boolean isValuationTypeField = false;
						for (int i = 0;i < oi.headFields.length; i++) {
							if (oi.headFields[i].equalsIgnoreCase("HeadPlantID_NODB4Other"))
								isPlantField = true;
							if (oi.headFields[i].equalsIgnoreCase("HeadValuationTypeID_NODB4Other"))
								isValuationTypeField = true;
						}
						//字段组含工厂但不含评估类型时跳过
						if (!isPlantField || isValuationTypeField) {							
							DataTable table = document.getDataTable(oi.tableKey);
							// A table that has no rows for the loaded org is skipped, not created.
							if (table == null || table.size() <= 0)
								continue;
							table.setInt(oi.statusKey_T, Integer.valueOf(newStatus));
						}
					} else {
						DataTable table = document.getDataTable(oi.tableKey);
						if (table == null || table.size() <= 0)
							continue;
						table.setInt(oi.statusKey_T, Integer.valueOf(newStatus));
					}
				}
			}
			MidContextTool.saveObject(document);
		} else {
			document.setValue("Enable", Long.valueOf(document.getOID()), Integer.valueOf(newEnableStatusId));
			MidContextTool.saveObject(document);
		}
	}

	/**
	 * Each call builds a new dictionary object for the form. Any key other than the three named
	 * ones falls back to the purchase info record identities, so an unknown key does not fail
	 * here.
	 */
	private OrganizationDataIdentity[] getOrgDataIdentities(String formKey) throws Throwable {
		if (formKey.equalsIgnoreCase("V_Material")) {
			return new MaterialDictionaryListImpl(getDataMidContext()).getOrgDatas();
		} else {
			if (formKey.equalsIgnoreCase("V_Vendor")) {
				return new VendorDictionaryListImpl(getDataMidContext()).getOrgDatas();
			} else if (formKey.equalsIgnoreCase("V_Customer")) {
				return new CustomerDictionaryListImpl(getDataMidContext()).getOrgDatas();
			} else {
				return new PurchaseInfoRecordDictionaryTreeImpl(getDataMidContext()).getOrgDatas();
			}
		}
	}

	/**
	 * Decides whether enable or disable works on org rows. Only listed keys with a value above 0
	 * count: for material the sale organization, plant or category type; for vendor the purchasing
	 * organization or company code; for customer the company code or sale area; for the info
	 * record the purchasing organization. Material's valuation type and distribution channel do
	 * not count. Other form keys return false.
	 */
	private boolean hasOrgValue(JSONObject json, String formKey) {
		if (formKey.equalsIgnoreCase("V_Material")) {
			if ((json.has("HeadSaleOrganizationID_NODB4Other") && json.getLong("HeadSaleOrganizationID_NODB4Other") > 0L)
					|| (json.has("HeadPlantID_NODB4Other") && json.getLong("HeadPlantID_NODB4Other") > 0L)
					|| (json.has("HeadCategoryTypeID_NODB4Other") && json.getLong("HeadCategoryTypeID_NODB4Other") > 0L))
				return true;
		} else if (formKey.equalsIgnoreCase("V_Vendor")) {
			if ((json.has("HeadPurchasingOrganizationID_NODB4Other")
					&& json.getLong("HeadPurchasingOrganizationID_NODB4Other") > 0L)
					|| (json.has("HeadCompanyCodeID_NODB4Other") && json.getLong("HeadCompanyCodeID_NODB4Other") > 0L))
				return true;
		} else if (formKey.equalsIgnoreCase("V_Customer")) {
			if ((json.has("HeadCompanyCodeID_NODB4Other") && json.getLong("HeadCompanyCodeID_NODB4Other") > 0L)
					|| (json.has("HeadSaleAreaID_NODB4Other") && json.getLong("HeadSaleAreaID_NODB4Other") > 0L))
				return true;
		} else if (formKey.equalsIgnoreCase("MM_PurchaseInfoRecord")) {
			if (json.has("HeadPurchasingOrganizationID_NODB4Other")
					&& json.getLong("HeadPurchasingOrganizationID_NODB4Other") > 0L)
				return true;
		}
		return false;
	}

	/**
	 * Expands SaleAreaID in each ESD_Customer_SaleOrgDtl row into SaleOrganizationID,
	 * DistributionChannelID and DivisionID. In code mode the code is split on slashes: 1000/10/00
	 * gives 1000, 10 and 00, and fewer than three parts throws ArrayIndexOutOfBoundsException. In
	 * OID mode the sale area is loaded and its three IDs are copied. Rows without SaleAreaID are
	 * untouched.
	 */
	private void fillSaleAreaFields(JSONObject para) throws Throwable {
		if (!para.has("ESD_Customer_SaleOrgDtl"))
			return;
		JSONArray arr = para.getJSONArray("ESD_Customer_SaleOrgDtl");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject row = arr.getJSONObject(i);
			if (row.has("SaleAreaID")) {
				// Checked on para, not on the row, so all rows use the same mode.
				if (getChangeCode(para)) {
					String saleAreaIDCode = row.getString("SaleAreaID");
					String[] pureFields = saleAreaIDCode.split("/");
					row.put("SaleOrganizationID", pureFields[0]);
					row.put("DistributionChannelID", pureFields[1]);
					row.put("DivisionID", pureFields[2]);
				} else {
					Long SaleAreaID = row.getLong("SaleAreaID");
					ESD_SaleArea esd_SaleAreaTemp = ESD_SaleArea.load(getDataMidContext(), SaleAreaID);
					row.put("SaleOrganizationID", esd_SaleAreaTemp.getSaleOrganizationID());
					row.put("DistributionChannelID", esd_SaleAreaTemp.getDistributionChannelID());
					row.put("DivisionID", esd_SaleAreaTemp.getDivisionID());
				}
			}
		}
	}
	
	/**
	 * Registers the detail keys of the material price-tax and sales tables with the base class; no
	 * head keys are set for material.
	 */
	private void setMaterialDtlFieldKeys() throws Throwable {
		Map<String, String[]> divideKeys = new HashMap<>();
		divideKeys.put("EGS_Material_PriceTaxRuleDtl", new String[] {"TaxSaleOrganizationID","TaxDistributionChannelID","DepartureCountryID","ConditionTypeID","TaxClassificationID"});
		divideKeys.put("EGS_Material_SD", new String[] {"SaleOrganizationID","DistributionChannelID"});
		setOrderDtlFieldKeys(divideKeys);
	}
	
	/**
	 * Registers only the two head keys for vendors.
	 */
	private void setVendorHeadFieldKeys() throws Throwable {
		String[] headFieldKeys = new String[] {"VendorAccountGroupID","Code"};
		setOrderHeadFieldKeys(headFieldKeys);
	}
	
	/**
	 * Sets the head keys first, then the sale-area and pricing-tax detail key lists.
	 */
	private void setCustomerFieldKeys() throws Throwable {
		String[] headFieldKeys = new String[] {"CustomerAccountGroupID","Code"};
		setOrderHeadFieldKeys(headFieldKeys);

		Map<String, String[]> divideKeys = new HashMap<>();
		divideKeys.put("ESD_Customer_SaleOrgDtl", new String[] {"SaleAreaID","SD_SaleOfficeID","SD_SaleGroupsID"});
		divideKeys.put("ESD_Customer_pricingTaxRuleDtl", new String[] {"TaxSaleOrganizationID","TaxDistributionChannelID","DivisionID","DepartureCountryID","ConditionTypeID","TaxClassificationID"});
		setOrderDtlFieldKeys(divideKeys);
	}
	
	/**
	 * Registers the info record's head keys and the Dtl table's two overdelivery keys.
	 */
	private void setPurchaseInfoFieldKeys() throws Throwable {
		String[] headFieldKeys = new String[] {"VendorID","MaterialID","Code","PurchaseUnitID","SalesPerson","Telephone","OrderUnitIDActive","PurchaseQuantity","PurchaseUnitID","BasisQuantity","BasisUnit","Assist_MaterialGroupID","ValuationTypeID"};
		setOrderHeadFieldKeys(headFieldKeys);
		
		Map<String, String[]> divideKeys = new HashMap<>();
		divideKeys.put("EMM_PurchaseInfoRecordDtl", new String[] {"UnlimitedOverdeliveryAllowed","OverdeliveryToleranceLimit"});
		setOrderDtlFieldKeys(divideKeys);
	}
	
	/**
	 * For each top-level identity with a status key, finds the table that holds its first data
	 * field. Every row of that table that carries the field gets the status key set to 1. Example:
	 * plant rows naming a plant get status 1, and a row in the same table without that field is
	 * left as is. Identities without a status key, and tables absent from para, are skipped.
	 */
	private void markStatusFields(JSONObject para, String formKey, OrganizationDataIdentity[] identities)
			throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(formKey));
		for (OrganizationDataIdentity oi : identities) {			
			String dataField = oi.dataFields[0];
			String statusField = oi.statusKey;
			if (ERPStringUtil.isBlankOrNull(statusField))
				continue;
			// getTableKeyByFieldKey returns the table key, so dataColumn here names the JSON array
			// in para.
			String dataColumn = idLookup.getTableKeyByFieldKey(dataField);
			if (!para.has(dataColumn))
				continue;
			JSONArray fields = para.getJSONArray(dataColumn);
			for (int m = 0; m < fields.length(); m++) {
				JSONObject row = fields.getJSONObject(m);
				if (row.has(dataField))
					row.put(statusField, 1);
			}
		}
	}

	
	/**
	 * The form key is passed straight through to every row; no one-argument overload supplies a
	 * default. Batch results follow the same merge and failure rule as the other entry points.
	 */
	@GetOperationType(OperationType.Modify)
	public final JSONObject extendOrgDict(Object paraData, String formKey) throws Throwable {
		JSONObject jsonResult = null;
		if (paraData instanceof JSONObject) {
			jsonResult = extendOrgDictInternal((JSONObject) paraData, formKey);
		} else if (paraData instanceof JSONArray) {
			jsonResult = new JSONObject();
			JSONArray arr = (JSONArray) paraData;
			boolean firstFail = false;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject returnJson = extendOrgDictInternal((JSONObject) arr.get(i), formKey);
				if (returnJson.getBoolean("IsSuccess") && !firstFail) {
					if (jsonResult.isEmpty()) {
						jsonResult = returnJson;
					} else {
						DataInterfaceSetUtil.mergeResult(jsonResult, returnJson);
					}
				} else if (!returnJson.getBoolean("IsSuccess")) {
					firstFail = true;
					jsonResult = returnJson;
				}
			}
		} else {
			throw new Exception("不支持的参数类型。");
		}
		return jsonResult;
	}
	
	/**
	 * Copies an existing record's org-level rows to new org values. It loads the source filtered
	 * by the Fm_ values and builds the target values from identity flags and To_ values.
	 * copyDocumentForOrg builds the copy, which is then saved. Failures are caught into the
	 * result. The unlock and optional commit run on the source context, and the returned result is
	 * built from the source document.
	 */
	private JSONObject extendOrgDictInternal(JSONObject para, String formKey) throws Throwable {
		if (para.has("TransactionType"))
			setTransactionType(para.getInt("TransactionType"));
				
		RichDocument rdNew = null;
		OrganizationDataIdentity[] bdois = getOrgDataIdentities(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(getDataMidContext().getVE().getMetaFactory().getMetaForm(formKey));
		
		// buildFromMap fills org keys only for V_Material, so other forms load the source with no
		// head values set.
		HashMap<String, Object> headValues = buildFromMap(para, formKey);
		RichDocumentContext contextFrom = new RichDocumentContext(getDataMidContext().getDefaultContext());
		RichDocument rdFrom = contextFrom.newDocument(formKey, null);
		setHeadValues(rdFrom, headValues);
		contextFrom.setDocument(rdFrom);

		try {
			// ERPPrimaryOID is required and must be numeric in text form; otherwise the exception
			// goes to the catch and becomes a failed result.
			Long oid = Long.valueOf(para.get("ERPPrimaryOID").toString());
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(oid);
			if (bdois != null)
				for (OrganizationDataIdentity oi : bdois) {
					addIdentityCondition(rdFrom, oi, false, filterMap);
					if (oi.sonOrgDatas != null) {
						for (OrganizationDataIdentity soi : oi.sonOrgDatas) {
							addIdentityCondition(rdFrom, soi, false, filterMap);
						}
					}
				}
			MidContextTool.loadObject(contextFrom, filterMap);
			
			// Identity flag keys are copied from para when present. For material, the To_ org
			// values are also resolved, and these drive which identities copyDocumentForOrg
			// writes.
			HashMap<String, Object> healValues = buildIdentityMap(para, bdois, formKey);
			// The source document's OID is passed as orgOID, so the copy stays under the same
			// record OID.
			rdNew = copyDocumentForOrg(rdFrom, bdois, formKey, healValues, rdFrom.getOID(), idLookup);
			MidContextTool.saveObject(rdNew);
			setSuccess(true);
		} catch (Throwable e) {
			setSuccess(false);
			setMessage(e.getMessage());
			e.printStackTrace();
			rdFrom.getContext().rollback();
		} finally {
			// rdFrom is created before the try, so this block always unlocks it.
			if (rdFrom != null) {
				BusinessLockFormula businessLockFormula = new BusinessLockFormula(rdFrom.getContext());
				businessLockFormula.unLock();
				if(getTransactionType() == 2) {
					rdFrom.getContext().commit();
				}
			}
		}
		addReturn(rdFrom);
		return getReturn(rdFrom, para);
	}

	/**
	 * Builds the copy for the new org. The source document is copied, the head and master row are
	 * forced to orgOID, and a destination load with the target values checks that nothing exists
	 * yet. Identities whose flag key is missing from the target map are switched off and skipped.
	 * For each other identity, the source table must have rows and the target must have none, or
	 * an exception is thrown. The first row then gets a new OID, the target values and status 1,
	 * and son-table rows get fresh OIDs. Delayed formulas are evaluated last.
	 */
	private RichDocument copyDocumentForOrg(RichDocument rdFrom, OrganizationDataIdentity[] dictDataIdentities,
			String formKey, HashMap<String, Object> healValues, long orgOID, IDLookup idLookup) throws Throwable {
		RichDocumentContext contextNew = MidContextTool.newContext(getDataMidContext(), formKey);
		RichDocument rdNew = contextNew.copyDocument(formKey, rdFrom);
		rdNew.setOID(orgOID);
		DataTable masterDataTable = rdNew.getDataTable(rdNew.getMetaForm().getDataSource().getDataObject().getMainTableKey());
		if (masterDataTable != null) {
			// The master row takes orgOID as both OID and SOID, matching the head OID set above.
			masterDataTable.setLong(0, "OID", Long.valueOf(orgOID));
			masterDataTable.setLong(0, "SOID", Long.valueOf(orgOID));
			masterDataTable.setState(0);
		}
		
		RichDocumentContext contextDest = new RichDocumentContext(getDataMidContext().getDefaultContext());
		RichDocument rdDest = contextDest.newDocument(formKey, null);
		
		contextDest.setDocument(rdDest);
		FilterMap filterMap = new FilterMap();
		setHeadValues(rdDest, healValues);
		filterMap.setOID(orgOID);
		if (dictDataIdentities != null) {
			for (OrganizationDataIdentity oi : dictDataIdentities) {
				addIdentityCondition(rdDest, oi, false, filterMap);
				if (oi.sonOrgDatas != null)
					for (OrganizationDataIdentity soi : oi.sonOrgDatas) {
						addIdentityCondition(rdDest, soi, false, filterMap);
					}
			}
		}
		// This load exists only for the existence check below; rdDest is not saved.
		MidContextTool.loadObject(contextDest, filterMap);
	
		for (OrganizationDataIdentity oi : dictDataIdentities) {
			String identityField = oi.identityField;
			String[] identityFields = oi.headFields;
			String tableKey = oi.tableKey;
			String statusKey = oi.statusKey;
			String[] dataFields = oi.dataFields;
			String orgName = oi.identityFieldCaption;
			// Only the presence of the key counts, so a flag sent as 0 still makes the identity be
			// copied.
			if (!healValues.containsKey(identityField)) {
				rdNew.setHeadFieldValue(identityField, Integer.valueOf(0));
				continue;
			}
			DataTable viewDictTable = rdNew.getDataTable(tableKey);
			if (viewDictTable == null || viewDictTable.isEmpty()) {
				throw new Exception("不存在数据表" + tableKey + "的记录");
			}
			DataTable destDictTable = rdDest.get(tableKey);
			if (destDictTable != null && destDictTable.size() > 0) {
				throw new Exception("目标数据在 " + orgName + " 已经存在数据!");
			}
			// Only row 0 gets a new OID and the target org values; other copied rows keep what the
			// source gave them.
			viewDictTable.setLong(0, "OID", getDataMidContext().applyNewOID());
			viewDictTable.setLong(0, "SOID", Long.valueOf(orgOID));
			rdNew.setHeadFieldValue(identityField, Integer.valueOf(1));
			for (int i = 0; i < identityFields.length; i++) {
				String identityHeadField = identityFields[i];
				String identityDataField = dataFields[i];
				
				Object value = healValues.get(identityHeadField);
				rdNew.setHeadFieldValue(identityHeadField, value);
				String dataColumn = idLookup.getColumnKeyByFieldKey(identityDataField);
				if (dataColumn != null) 
					viewDictTable.setObject(0, dataColumn, value);				
				// The status write and the son-table OID renewal sit inside the per-field loop.
				// With two fields, son rows get fresh OIDs twice and keep the second set.
				viewDictTable.setInt(statusKey, Integer.valueOf(1));
				if (oi.sonOrgDatas != null) {
					OrganizationDataIdentity[] sonOIs = oi.sonOrgDatas;
					for (OrganizationDataIdentity soi : sonOIs) {
						DataTable sonTable = rdNew.getDataTable(soi.tableKey);
						if (sonTable != null) {
							for (int m = 0; m < sonTable.size(); m++) {
								sonTable.setLong(m, "OID", getDataMidContext().applyNewOID());
								sonTable.setLong(m, "SOID", Long.valueOf(orgOID));
							}
						}
					}
				}
			}
		}
		rdNew.calcDelayFormula(contextNew);
		return rdNew;
	}

	/**
	 * Starts with every identity flag present in para, then for V_Material adds the five org head
	 * keys resolved from the To_ keys. Codes are looked up when getChangeCode is true, with 0L
	 * when a code is missing or unresolved. Otherwise longs are read with 0 as default. Other
	 * forms get only the flags.
	 */
	private HashMap<String, Object> buildIdentityMap(JSONObject para, OrganizationDataIdentity[] identities, String formKey) {
		HashMap<String, Object> healOids = new HashMap<String, Object>();
		for (OrganizationDataIdentity oi : identities) {
			String identityField = oi.identityField;
			if (para.has(identityField))
				healOids.put(identityField, para.get(identityField));
		}
		
		/*** 获取销售组织、工厂属性 ***/
		if (formKey.equalsIgnoreCase("V_Material")) {
			if (getChangeCode(para)) { //是否传递code值
				healOids.put("HeadPlantID_NODB4Other", 0L);
				if (para.has("To_HeadPlantID_NODB4Other")) {
					try {
						BK_Plant tempBKPlant = BK_Plant.loader(getDataMidContext()).Code(para.getString("To_HeadPlantID_NODB4Other")).loadFirst();
						if(tempBKPlant != null) {
							healOids.put("HeadPlantID_NODB4Other", tempBKPlant.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}			
				}
				
				healOids.put("HeadValuationTypeID_NODB4Other", 0L);
				if (para.has("To_HeadValuationTypeID_NODB4Other")) {
					try {
						EMM_GlobalValuationTypes emm_GlobalValuationTypes = EMM_GlobalValuationTypes.loader(getDataMidContext()).Code(para.getString("To_HeadValuationTypeID_NODB4Other")).loadFirst();
						if(emm_GlobalValuationTypes != null) {
							healOids.put("HeadValuationTypeID_NODB4Other", emm_GlobalValuationTypes.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				healOids.put("HeadSaleOrganizationID_NODB4Other", 0L);
				if (para.has("To_HeadSaleOrganizationID_NODB4Other")) {
					try {
						BK_SaleOrganization bk_saleOrg = BK_SaleOrganization.loader(getDataMidContext()).Code(para.getString("To_HeadSaleOrganizationID_NODB4Other")).loadFirst();
						if(bk_saleOrg != null) {
							healOids.put("HeadSaleOrganizationID_NODB4Other", bk_saleOrg.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				healOids.put("HeadDistributionChannelID_NODB4Other", 0L);
				if (para.has("To_HeadDistributionChannelID_NODB4Other")) {
					try {
						BK_DistributionChannel bk_distributionChannel = BK_DistributionChannel.loader(getDataMidContext()).Code(para.getString("To_HeadDistributionChannelID_NODB4Other")).loadFirst();
						if(bk_distributionChannel != null) {
							healOids.put("HeadDistributionChannelID_NODB4Other", bk_distributionChannel.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				
				healOids.put("HeadCategoryTypeID_NODB4Other", 0L);
				if (para.has("To_HeadCategoryTypeID_NODB4Other")) {
					try {
						EMM_CategoryType bk_category = EMM_CategoryType.loader(getDataMidContext()).Code(para.getString("To_HeadCategoryTypeID_NODB4Other")).loadFirst();
						if(bk_category != null) {
							healOids.put("HeadCategoryTypeID_NODB4Other", bk_category.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
			} else { //传递oid值
				healOids.put("HeadPlantID_NODB4Other", para.has("To_HeadPlantID_NODB4Other") ? para.getLong("To_HeadPlantID_NODB4Other") : 0L);
				healOids.put("HeadValuationTypeID_NODB4Other", para.has("To_HeadValuationTypeID_NODB4Other") ?  para.getLong("To_HeadValuationTypeID_NODB4Other") : 0L);
				healOids.put("HeadSaleOrganizationID_NODB4Other", para.has("To_HeadSaleOrganizationID_NODB4Other") ? para.getLong("To_HeadSaleOrganizationID_NODB4Other") : 0L);
				healOids.put("HeadDistributionChannelID_NODB4Other", para.has("To_HeadDistributionChannelID_NODB4Other") ? para.getLong("To_HeadDistributionChannelID_NODB4Other") : 0L);
				healOids.put("HeadCategoryTypeID_NODB4Other", para.has("To_HeadCategoryTypeID_NODB4Other") ? para.getLong("To_HeadCategoryTypeID_NODB4Other") : 0L);
			}
	
		}
		return healOids;
	}
	
	/**
	 * Same resolution as buildIdentityMap but from the Fm_ keys and without identity flags. Forms
	 * other than V_Material return an empty map.
	 */
	private HashMap<String, Object> buildFromMap(JSONObject para, String formKey) {
		HashMap<String, Object> healOids = new HashMap<String, Object>();

		/*** 获取销售组织、工厂属性 ***/
		if (formKey.equalsIgnoreCase("V_Material")) {
			if (getChangeCode(para)) { //是否传递code值
				healOids.put("HeadPlantID_NODB4Other", 0L);
				if (para.has("Fm_HeadPlantID_NODB4Other")) {
					try {
						BK_Plant tempBKPlant = BK_Plant.loader(getDataMidContext()).Code(para.getString("Fm_HeadPlantID_NODB4Other")).loadFirst();
						if(tempBKPlant != null) {
							healOids.put("HeadPlantID_NODB4Other", tempBKPlant.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}				
				}
				
				healOids.put("HeadValuationTypeID_NODB4Other", 0L);
				if (para.has("Fm_HeadValuationTypeID_NODB4Other")) {
					try {
						EMM_GlobalValuationTypes emm_GlobalValuationTypes = EMM_GlobalValuationTypes.loader(getDataMidContext()).Code(para.getString("Fm_HeadValuationTypeID_NODB4Other")).loadFirst();
						if(emm_GlobalValuationTypes != null) {
							healOids.put("HeadValuationTypeID_NODB4Other", emm_GlobalValuationTypes.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				healOids.put("HeadSaleOrganizationID_NODB4Other", 0L);
				if (para.has("Fm_HeadSaleOrganizationID_NODB4Other")) {
					try {
						BK_SaleOrganization bk_saleOrg = BK_SaleOrganization.loader(getDataMidContext()).Code(para.getString("Fm_HeadSaleOrganizationID_NODB4Other")).loadFirst();
						if(bk_saleOrg != null) {
							healOids.put("HeadSaleOrganizationID_NODB4Other", bk_saleOrg.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				healOids.put("HeadDistributionChannelID_NODB4Other", 0L);
				if (para.has("Fm_HeadDistributionChannelID_NODB4Other")) {
					try {
						BK_DistributionChannel bk_distributionChannel = BK_DistributionChannel.loader(getDataMidContext()).Code(para.getString("Fm_HeadDistributionChannelID_NODB4Other")).loadFirst();
						if(bk_distributionChannel != null) {
							healOids.put("HeadDistributionChannelID_NODB4Other", bk_distributionChannel.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				
				healOids.put("HeadCategoryTypeID_NODB4Other", 0L);
				if (para.has("Fm_HeadCategoryTypeID_NODB4Other")) {
					try {
						EMM_CategoryType bk_category = EMM_CategoryType.loader(getDataMidContext()).Code(para.getString("Fm_HeadCategoryTypeID_NODB4Other")).loadFirst();
						if(bk_category != null) {
							healOids.put("HeadCategoryTypeID_NODB4Other", bk_category.getOID());						
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
			} else { //传递oid值
				healOids.put("HeadPlantID_NODB4Other", para.has("Fm_HeadPlantID_NODB4Other") ? para.getLong("Fm_HeadPlantID_NODB4Other") : 0L);
				healOids.put("HeadValuationTypeID_NODB4Other", para.has("Fm_HeadValuationTypeID_NODB4Other") ?  para.getLong("Fm_HeadValuationTypeID_NODB4Other") : 0L);
				healOids.put("HeadSaleOrganizationID_NODB4Other", para.has("Fm_HeadSaleOrganizationID_NODB4Other") ? para.getLong("Fm_HeadSaleOrganizationID_NODB4Other") : 0L);
				healOids.put("HeadDistributionChannelID_NODB4Other", para.has("Fm_HeadDistributionChannelID_NODB4Other") ? para.getLong("Fm_HeadDistributionChannelID_NODB4Other") : 0L);
				healOids.put("HeadCategoryTypeID_NODB4Other", para.has("Fm_HeadCategoryTypeID_NODB4Other") ? para.getLong("Fm_HeadCategoryTypeID_NODB4Other") : 0L);
			}
	
		} 
		return healOids;
	}

	
	/**
	 * Lists the four forms that newForm and modifyForm route to this class.
	 */
	public String[] relevantFormKeys()
	{
		return new String[] { "V_Material", "V_Customer", "V_Vendor","MM_PurchaseInfoRecord" };
	}

	/**
	 * Does nothing for any form key.
	 */
	protected void setInnerPara(String formKey)
	{
	}
	
	/**
	 * Compares keys case-insensitively. Any form key other than the four listed falls through to
	 * the base class implementation.
	 */
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object paraData, String formKey) throws Throwable
	{
		if(formKey.equalsIgnoreCase("V_Material"))
			return this.newMaterial(paraData, formKey);
		else if(formKey.equalsIgnoreCase("V_Vendor"))
			return this.newVendor(paraData, formKey);
		else if(formKey.equalsIgnoreCase("V_Customer"))
			return this.newCustomer(paraData, formKey);
		else if(formKey.equalsIgnoreCase("MM_PurchaseInfoRecord"))
		{
			return this.newPurchaseInfoRecord(paraData, formKey);
		}
		else
			return super.newForm(paraData, formKey);
	}
	
	/**
	 * Routes the four form keys to their update paths and any other key to the base class. Enable,
	 * disable and extension are reached only through their own methods.
	 */
	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object paraData, String formKey) throws Throwable
	{
		if(formKey.equalsIgnoreCase("V_Material"))
			return this.modifyMaterial(paraData, formKey);
		else if(formKey.equalsIgnoreCase("V_Vendor"))
			return this.modifyVendor(paraData, formKey);
		else if(formKey.equalsIgnoreCase("V_Customer"))
			return this.modifyCustomer(paraData, formKey);
		else if(formKey.equalsIgnoreCase("MM_PurchaseInfoRecord"))
			return this.modifyPurchaseInfoRecord(paraData, formKey);
		else
			return super.modifyForm(paraData, formKey);
	}

	/**
	 * Returns an error result for every call without reading the payload, so none of these forms
	 * can be deleted through this interface.
	 */
	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object paraData, String formKey) throws Throwable {
		return DataInterfaceSetUtil.getErrorJSONResult("不支持的方法。");
	}
}
