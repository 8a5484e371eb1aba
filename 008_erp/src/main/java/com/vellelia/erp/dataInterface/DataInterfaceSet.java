/*
 * Creates, modifies and deletes ERP bills from JSON request data on behalf of a subclass that
 * supplies form-specific settings. The constructor validates every request object against the
 * configured field set, records which detail tables and fields the requests touch, and can
 * prefetch dictionary code-to-OID maps. The public newForm, modifyForm and deleteForm methods take
 * a JSONObject or JSONArray and run createBill, updateBill or delete once per object, each in a
 * fresh document context, committing only when TransactionType is 2. Each operation records
 * success and message on the instance; addReturn turns them into a summary text and getReturn into
 * the reply JSON. The detail-writing methods depend on the detail key lists built in the
 * constructor, and on the mutable changeERPItemCode flag that decides whether dictionary values
 * arrive as codes.
 */
package com.vellelia.erp.dataInterface;

import com.vellelia.erp.billentity.EGS_DocumentNumberRule;
import com.vellelia.erp.entity.genentity.EntityNameHelperFactory;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.BackgroudSupport;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DataInterfaceSet
{
	private static final Logger logger = LoggerFactory.getLogger(DataInterfaceSet.class);
	/**
	 * Context given to the constructor; its default context seeds every new RichDocumentContext,
	 * and it also serves dictionary lookups and the number-rule query in getReturn.
	 */
	private RichDocumentContext dataMidContext;
	/**
	 * Configured field definitions; setHeadFieldValue writes these fields last, and
	 * setDetailFieldKeys derives the detail tables and fields from them.
	 */
	private List<FieldSet> fieldSetList;
	/**
	 * Text of the last operation's result; each operation stores the raw error here, and addReturn
	 * then replaces it with the full summary.
	 */
	private String message;
	/**
	 * Outcome of the most recent create, update or delete; addReturn and getReturn read it, so
	 * each call overwrites the result of the one before.
	 */
	private boolean success;
	/**
	 * When non-null, addReturn reports these head fields instead of falling back to DocumentNumber
	 * or Code.
	 */
	private String[] returnFieldKeys;
	/**
	 * Per detail table, the field keys that identify an existing row; when a table has entries,
	 * setDetailTableValues matches rows instead of appending, and setDetailRowValues does not
	 * write those key fields.
	 */
	private Map<String, String[]> mapPrimaryFieldKeys;
	/**
	 * Detail table keys in the order their first field appears in the field set; the head table is
	 * never included.
	 */
	private List<String> detailTableKeys;
	/**
	 * For each detail table key, the field-set fields that belong to it; setDetailRowValues writes
	 * only these.
	 */
	private Map<String, List<String>> detailFieldKeysByTable;
	/**
	 * Starts true, so dictionary values are treated as codes and converted to OIDs unless a
	 * request sends ChangeERPItemCode.
	 */
	private boolean changeERPItemCode = true;
	protected boolean needChangeERPItemCode()
	{
		return changeERPItemCode;
	}
	protected void setChangeERPItemCode(boolean code)
	{
		this.changeERPItemCode = code;
	}
	/** 事务处理模式，为 2 时提交事务 */
	private int transactionType = 0;

    protected int getTransactionType()
	{
		return transactionType;
	}

	protected void setTransactionType(int transactionType)
	{
		this.transactionType = transactionType;
	}

	public List<FieldSet> getFieldSetList()
    {
        return fieldSetList;
    }

    public void setFieldSetList(List<FieldSet> fieldSetList)
    {
        this.fieldSetList = fieldSetList;
    }
    
    /**
     * Rebuilds both detail collections by resolving each field-set field to its table, first in
     * the main form and then in the extension form. Fields with no table, or in the main head
     * table, are skipped. For example, fields A (head), B and C (table T1) give detailTableKeys
     * [T1] and T1 -> [B, C]. fieldSetList must already be set, because it is iterated directly.
     */
    @SuppressWarnings("unchecked")
	public void setDetailFieldKeys(String formKey, String exFormKey) throws Throwable
    {
        this.detailTableKeys = new ArrayList<String>();
        this.detailFieldKeysByTable = new HashMap<String, List<String>>();
        IDLookup idl = IDLookup.getIDLookup(this.getDataMidContext().getVE().getMetaFactory().getMetaForm(formKey));
        String headTableKey = idl.getHeadTableKey();
        String fieldKey;
        String tableKey;
        for(FieldSet fieldSet : this.fieldSetList)
        {
        	fieldKey = fieldSet.getFieldKey();
        	tableKey = idl.getTableKeyByFieldKey(fieldKey);
        	// A field the form does not know has no table and is left out.
        	if (ERPStringUtil.isBlankOrNull(tableKey))
        		continue;
        	
        	// Head fields are written by setHeadFieldValue, not as detail fields.
        	if (tableKey.equalsIgnoreCase(headTableKey))
        		continue;
        	
        	if (!this.detailTableKeys.contains(tableKey))
        		this.detailTableKeys.add(tableKey);
        	
        	// Adds to the table's existing list, or creates the list the first time the table is
        	// seen.
        	if (this.detailFieldKeysByTable.containsKey(tableKey))
        	{
        		this.detailFieldKeysByTable.get(tableKey).add(fieldKey);
        		continue;
        	}
        	
        	this.detailFieldKeysByTable.put(tableKey, new ArrayList<String>());
    		this.detailFieldKeysByTable.get(tableKey).add(fieldKey);
        }
        
        //增加处理对应扩展表单的字段
        if(ERPStringUtil.isBlankOrNull(exFormKey))
        	return;
        // The second pass still compares against the main form's head table key, and a field whose
        // key resolves in both forms is added to its table's list a second time.
        IDLookup idl2 = IDLookup.getIDLookup(this.getDataMidContext().getVE().getMetaFactory().getMetaForm(exFormKey));
        for(FieldSet fieldSet : this.fieldSetList)
        {
        	fieldKey = fieldSet.getFieldKey();
        	tableKey = idl2.getTableKeyByFieldKey(fieldKey);
        	if (ERPStringUtil.isBlankOrNull(tableKey))
        		continue;
        	if (tableKey.equalsIgnoreCase(headTableKey))
        		continue;
        	
        	if (!this.detailTableKeys.contains(tableKey))
        		this.detailTableKeys.add(tableKey);
        	
        	if (this.detailFieldKeysByTable.containsKey(tableKey))
        	{
        		this.detailFieldKeysByTable.get(tableKey).add(fieldKey);
        		continue;
        	}
        	
        	this.detailFieldKeysByTable.put(tableKey, new ArrayList<String>());
    		this.detailFieldKeysByTable.get(tableKey).add(fieldKey);
        }
    }
    
	/**
	 * Leaves the context, field set and detail keys unset; dataMidContext has no setter, so
	 * methods that need it only work on instances built with the other constructor.
	 */
	public DataInterfaceSet() throws Throwable
	{
	    
	}
	
    /**
     * Validates the request before anything is stored. Whitelist and required-field problems are
     * collected into one buffer and thrown as a single exception. Only after that are the field
     * set and detail keys recorded, and dictionary codes prefetched if the flag is still on.
     */
    @SuppressWarnings("unchecked")
	public DataInterfaceSet(RichDocumentContext dataMidContext, Object postJsonData, String formKey, String exFormKey) throws Throwable
    {
        this.dataMidContext = dataMidContext;
        BackgroudSupport.startContext(dataMidContext);
        List<FieldSet> filedSetList = DataInterfaceSetUtil.getFieldSetList(dataMidContext, formKey, exFormKey);
        
        // The extension form key is taken from the first field-set entry only; exFormKey is used
        // here just to load the field set.
        String eFormKey = "";
        if(filedSetList!=null&&filedSetList.size()>0&&ERPStringUtil.isNotBlankOrNull(filedSetList.get(0).getExFormKey()))
			eFormKey = filedSetList.get(0).getExFormKey();
        
        IDLookup idl = IDLookup.getIDLookup(dataMidContext.getVE().getMetaFactory().getMetaForm(formKey));
        StringBuilder tmpStb = new StringBuilder();
        // A single object and each element of an array go through the same three checks.
        if (postJsonData instanceof JSONObject)
        {
        	JSONObject requestData = (JSONObject) postJsonData;
        	
    		/** 检查是否在白名单范围 */
        	DataInterfaceSetUtil.checkFieldAllowedSet(dataMidContext, filedSetList, idl, tmpStb, requestData);
        	// substring(1) drops the first character of the collected whitelist text before it is
        	// wrapped in the message.
        	if (tmpStb.length() > 0)
        		tmpStb = new StringBuilder("不允许设置白名单之外的字段：").append(tmpStb.toString().substring(1)).append("。");
        	
        	/** 检查必录范围 */
        	DataInterfaceSetUtil.checkRequiredFiled(dataMidContext, filedSetList, idl, tmpStb, requestData);
        	
        	/** 检查 ItemKey Code */
        	this.getChangeCode(requestData);
        }
        else if (postJsonData instanceof JSONArray) {
        	// Each element is cast to JSONObject, so an array holding anything else fails with a
        	// ClassCastException.
        	JSONArray requestDataArray = (JSONArray) postJsonData;
        	for (int i = 0; i < requestDataArray.length(); i++) {
            	JSONObject requestData = (JSONObject) requestDataArray.get(i);
        		
        		/** 检查是否在白名单范围 */
            	DataInterfaceSetUtil.checkFieldAllowedSet(dataMidContext, filedSetList, idl, tmpStb, requestData);
            	if (tmpStb.length() > 0)
            		tmpStb = new StringBuilder("不允许设置白名单之外的字段：").append(tmpStb.toString().substring(1)).append("。");
            	
            	/** 检查必录范围 */
            	DataInterfaceSetUtil.checkRequiredFiled(dataMidContext, filedSetList, idl, tmpStb, requestData);
            	
            	/** 检查 ItemKey Code */
            	this.getChangeCode(requestData);
			}
		}
        else {
        	// Any payload that is neither an object nor an array is rejected through the SYSTEM467
        	// message.
        	MessageFacade.throwException("SYSTEM467");
		}
        
		// One exception carries every problem found across all request objects.
		if (tmpStb.length() > 0)
			throw new Exception(tmpStb.toString());
		
        this.setFieldSetList(filedSetList);
        // Must follow setFieldSetList, because setDetailFieldKeys iterates fieldSetList.
        this.setDetailFieldKeys(formKey, eFormKey);
        
        // Prefetch runs only while the flag is true; otherwise itemCodeToOIDMap stays null and
        // getDictOID looks up every code.
        if(this.needChangeERPItemCode())
        	itemCodeToOIDMap = DataInterfaceSetUtil.getItemCode2IDMap(dataMidContext, postJsonData, idl, this.detailFieldKeysByTable);
    }
    
    /**
     * Item key -> (code -> OID); getDictOID checks it first, and values found through later
     * lookups are not added to it.
     */
    private StringHashMap<StringHashMap<Long>> itemCodeToOIDMap;// 预获取itemCode对应的OID
	public RichDocumentContext getDataMidContext()
	{
		return dataMidContext;
	}
	
	protected String[] getReturnFieldKeys()
	{
		return returnFieldKeys;
	}

	protected void setReturnFieldKeys(String[] returnFieldKeys)
	{
		this.returnFieldKeys = returnFieldKeys;
	}
	
	protected void setSuccess(boolean success)
	{
		this.success = success;
	}
	
	protected boolean getSuccess()
	{
		return this.success;
	}
	
	protected String getMessage()
	{
		return message;
	}

	protected void setMessage(String message)
	{
		this.message = message;
	}

	protected Map<String, String[]> getMapPrimaryFieldKeys()
	{
		return mapPrimaryFieldKeys;
	}

	protected void setMapPrimaryFieldKeys(Map<String, String[]> mapPrimaryFieldKeys)
	{
		this.mapPrimaryFieldKeys = mapPrimaryFieldKeys;
	}

	/**
     * 返回表单标识外使用到的其他表单标识
     */
    public abstract String[] relevantFormKeys();
    
	/**
	 * Loads the bill named by ERPPrimaryOID and runs DeleteFormula, or Macro_MidDelete() when none
	 * is given. Loading happens before the try, so a missing or non-numeric ERPPrimaryOID, or an
	 * absent bill, is thrown to the caller instead of ending up in the reply JSON.
	 */
	protected JSONObject delete(JSONObject jsonData, String formKey) throws Throwable {
		// transactionType lives on the instance, so a later request without TransactionType keeps
		// the previous request's value.
		if(jsonData.has("TransactionType"))
			this.setTransactionType(jsonData.getInt("TransactionType"));
		
		/** 获取删除的单据OID */
        Object ERPPrimaryOID = jsonData.get("ERPPrimaryOID");
        
        RichDocumentContext newContext = new RichDocumentContext(this.dataMidContext.getDefaultContext());
        // Long.valueOf on toString() accepts the OID as a JSON number or as a numeric string.
        RichDocument document = MidContextTool.loadObjectByID(newContext, formKey, Long.valueOf(ERPPrimaryOID.toString()));
        try {
        	newContext.setDocument(document);
	        
			if(jsonData.has("DeleteFormula"))
	        	document.evaluate(jsonData.getString("DeleteFormula"),"");
	        else
	        	document.evaluate("Macro_MidDelete()","");
	        
	        this.setSuccess(true);
		} catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			logger.error(e.getMessage(), e);
			newContext.rollback();
		}finally {
			// The commit in finally runs whenever the type is 2, including after the catch block
			// has rolled back.
			if(this.getTransactionType()==2)
				newContext.commit();
		}
        
        this.addReturn(document);
        
        return this.getReturn(document, jsonData);
	}
	
	/**
	 * Builds a new bill in its own context. It writes head fields, recalculates delayed formulas,
	 * adds detail rows, recalculates again and saves with SaveFomula or Macro_MidSave(). Detail
	 * rows are therefore added against a head whose delayed values are already computed. Failures
	 * are recorded in success and message rather than thrown.
	 */
	protected RichDocument createBill(String formKey, JSONObject dataObj) throws Throwable {
		if(dataObj.has("TransactionType"))
			this.setTransactionType(dataObj.getInt("TransactionType"));
		
		RichDocument doc = null;
		try {
        	/** 创建单据 */
			RichDocumentContext newContext = new RichDocumentContext(this.dataMidContext.getDefaultContext());
			// When ExternalPrimaryValue is present, the new bill's OID is written back into
			// dataObj as ERPPrimaryOID; the caller's request object sees this change.
			doc = newContext.newDocument(formKey, null);
        	newContext.setDocument(doc);
        	
        	/** 获取ERP单据的OID */
        	if(dataObj.has("ExternalPrimaryValue"))
        		dataObj.put("ERPPrimaryOID", doc.getOID());
        	
        	/** 拼装表头字段 */
        	setHeadFieldValue(doc, dataObj, getChangeCode(dataObj));
        	
        	/** 重算Delayed公式 */
        	doc.calcDelayFormula();
        	
        	/** 拼装表体字段 */
        	setDtlFieldValue(doc, dataObj, getChangeCode(dataObj));
        	
        	/** 重算Delayed公式 */
        	doc.calcDelayFormula();
        	
        	/** 保存单据 */
        	if(dataObj.has("SaveFomula"))
        		doc.evaluate(dataObj.getString("SaveFomula"),"");
        	else 
        		doc.evaluate("Macro_MidSave()","");
        	
        	// success is set only after the save formula has run without throwing.
        	this.setSuccess(true);
		} catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			logger.error(e.getMessage(), e);
			// doc is null when newDocument itself failed, and then there is nothing to roll back,
			// unlock or commit.
			if(doc!=null)
				doc.getContext().rollback();
		}finally {
			if(doc!=null) {
				// The business lock is released on success and on failure, before the optional
				// commit.
				new BusinessLockFormula(doc.getContext()).unLock();
				if(this.getTransactionType()==2)
					doc.getContext().commit();
			}
		}
        
        // addReturn reads the document only when success is true, and success can only be true
        // once doc has been created.
        this.addReturn(doc);
        
        return doc;
	}
	
	/**
	 * Splits an update into getContext4Update, which loads the bill, and pUpdateBill, which edits
	 * and saves it; subclasses can override either one. If loading fails, newContext stays null
	 * and there is nothing to roll back.
	 */
	protected RichDocument updateBill(String formKey, JSONObject jsonData) throws Throwable {
		if(jsonData.has("TransactionType"))
			this.setTransactionType(jsonData.getInt("TransactionType"));
		
		RichDocument document = null;
		RichDocumentContext newContext = null;
		try {
			newContext = getContext4Update(formKey, jsonData);
			document = pUpdateBill(newContext, formKey, jsonData);
			
			this.setSuccess(true);
		} catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			logger.error(e.getMessage(), e);
			if(newContext!=null)
				newContext.rollback();
		}finally {
			if(document!=null) {
	        	new BusinessLockFormula(document.getContext()).unLock();
				if(this.getTransactionType()==2)
					document.getContext().commit();
			}
		}
		
		this.addReturn(document);
		
		return document;
	}
	
	/**
	 * Needs ERPPrimaryOID in the request, parsed as a long, and makes the loaded bill the
	 * context's current document.
	 */
	protected RichDocumentContext getContext4Update(String formKey, JSONObject jsonData) throws Throwable {
		RichDocumentContext newContext = new RichDocumentContext(this.dataMidContext.getDefaultContext());
		RichDocument document = MidContextTool.loadObjectByID(newContext, formKey, Long.valueOf(jsonData.get("ERPPrimaryOID").toString()));
		newContext.setDocument(document);
		
		return newContext;
	}
	
	/**
	 * Puts the bill in operation state 2 and rewrites head fields. It then handles each detail
	 * table that is directly under the head and present in the request. Each row needs an
	 * InvokeFlag. For example, {"T1":[{"InvokeFlag":"update","ERPPrimaryOID":101}]} finds OID 101
	 * in T1 and rewrites its fields. An unknown OID raises DATAINTERFACESET001, and flags other
	 * than create, update or delete are ignored.
	 */
	protected RichDocument pUpdateBill(RichDocumentContext newContext, String formKey, JSONObject jsonData) throws Throwable {
		/** 修改单据 */
		RichDocument document = newContext.getRichDocument();
		document.setForm_OperationState(2);
		
		MetaTableCollection tableColl = document.getMetaForm().getDataSource().getDataObject().getTableCollection();
		MetaTable tabMeta;
		JSONArray jsn4Dtl;
		
		this.setHeadFieldValue(document, jsonData, getChangeCode(jsonData));
		
		// Tables under a non-head parent are skipped here; their rows are reached through
		// LineNumber/ParentLineNumber in setDetailRowValues.
		for (String detailTableKey : detailTableKeys) { // 修改按表KEY循环
			tabMeta = tableColl.get(detailTableKey);
			if (!tabMeta.isHead()) {
				if (!jsonData.has(tabMeta.getKey()))
					continue;
				
				if (!ERPStringUtil.isBlankOrNull(tabMeta.getParentKey())) {
					MetaTable parentMetaTable = tableColl.get(tabMeta.getParentKey());
					if (!parentMetaTable.isHead())
						continue;
				}
			}
			else continue;
			
			jsn4Dtl = jsonData.getJSONArray(tabMeta.getKey());
			if (jsn4Dtl.length() == 0)
				continue;
			
			for (int i = 0; i < jsn4Dtl.length(); i++) { // 单表多行修改
				JSONObject jsonObject = (JSONObject) jsn4Dtl.get(i);
				// getString throws when InvokeFlag is missing, so the blank check below only
				// catches an empty value.
				String invokeFlag = jsonObject.getString("InvokeFlag");
				if (ERPStringUtil.isBlankOrNull(invokeFlag))
					MessageFacade.throwException("DATAINTERFACESET000");
				
				// A newly appended row becomes the table's current row, so getCurrentOID returns
				// its OID.
				if ("create".equalsIgnoreCase(invokeFlag)) {
					document.appendDetail(tabMeta.getKey());
					setDetailRowValues(document, document.getCurrentOID(tabMeta.getKey()), jsonObject, getChangeCode(jsonData), tabMeta.getKey(), jsonData);
				}
				else if ("update".equalsIgnoreCase(invokeFlag)) {
					Long Lid = jsonObject.getLong("ERPPrimaryOID");
					// The row is looked up by its OID column before anything is written, so an
					// update cannot silently target a missing row.
					int index = document.get(tabMeta.getKey()).fastFindFirst(new String[] { "OID" }, new Object[] { Lid });
					if (index < 0)
						MessageFacade.throwException("DATAINTERFACESET001", Lid, tabMeta.getKey());
					
					setDetailRowValues(document, Lid, jsonObject, getChangeCode(jsonData), tabMeta.getKey(), jsonData);
				}
				else if ("delete".equalsIgnoreCase(invokeFlag)) {
					Long Lid = jsonObject.getLong("ERPPrimaryOID");
					int index = document.get(tabMeta.getKey()).fastFindFirst(new String[] { "OID" }, new Object[] { Lid });
					if (index < 0)
						MessageFacade.throwException("DATAINTERFACESET001", Lid, tabMeta.getKey());
					
					// Deletion also requires the row to exist first, and it is removed through
					// MidContextTool rather than through the document.
					MidContextTool.deleteRowData(document, tabMeta.getKey(), Lid);
				}
			}
		}
		
		/** 重算Delayed公式 */
		document.calcDelayFormula();
		
		/** 保存单据 */
        if(jsonData.has("SaveFomula"))
        	document.evaluate(jsonData.getString("SaveFomula"),"");
        else
			document.evaluate("Macro_MidSave()","");
        
        // The save formula runs inside updateBill's try block, so a save failure is reported
        // through success and message.
        return document;
	}
	
	/**
	 * Builds the bill by mapping from the context's current document with ERPMap.serviceMap2Doc
	 * and runs an optional EventAfterMap formula. It then overlays head and detail values from the
	 * request and saves. Unlike createBill, delayed formulas are recalculated only once, after
	 * both head and detail values are set.
	 */
	protected RichDocument createBillByServiceMap(RichDocumentContext dataMidContext, String formKey, JSONObject jsonData) throws Throwable {
		if(jsonData.has("TransactionType"))
			this.setTransactionType(jsonData.getInt("TransactionType"));
		
		RichDocument doc = null;
		try {
        	/** 创建单据 */
			doc = new ERPMap().serviceMap2Doc(dataMidContext.getRichDocument(), formKey);
			
			if(jsonData.has("EventAfterMap"))
        		doc.evaluate(jsonData.getString("EventAfterMap"),"");
			
			/** 获取ERP单据的OID */
        	if(jsonData.has("ExternalPrimaryValue"))
        		jsonData.put("ERPPrimaryOID", doc.getOID());
        	
        	/** 拼装表头字段 */
        	setHeadFieldValue(doc, jsonData, getChangeCode(jsonData));
        	
        	/** 拼装表体字段 */
        	setDtlFieldValue(doc, jsonData, getChangeCode(jsonData));
        	
        	/** 重算Delayed公式 */
        	doc.calcDelayFormula();
        	
        	/** 保存单据 */
        	if(jsonData.has("SaveFomula"))
        		doc.evaluate(jsonData.getString("SaveFomula"),"");
        	else 
        		doc.evaluate("Macro_MidSave()","");
        	
        	this.setSuccess(true);
		} catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			logger.error(e.getMessage(), e);
			if(doc!=null)
				doc.getContext().rollback();
		}finally {
			if(doc!=null) {
				new BusinessLockFormula(doc.getContext()).unLock();
				if(this.getTransactionType()==2)
					doc.getContext().commit();
			}
		}
        
        this.addReturn(doc);
        
        return doc;
	}
	
	/**
	 * 由多张源单映射生成目标单
	 */
	protected RichDocument createBillByMapMultiBill(RichDocumentContext dataMidContext, String formKey, JSONObject jsonData, HashMap<Long, Long> basicOIDs, HashMap<Long, ArrayList<Long>> mapData) throws Throwable {
		if(jsonData.has("TransactionType"))
			this.setTransactionType(jsonData.getInt("TransactionType"));
		
		RichDocument doc = null;
		try {
			// The head condition selects source bills by SOID and the detail condition selects
			// rows by OID, both taken from mapData, and the mapping combines them into one target
			// bill.
			ERPMap dj = new ERPMap();
			RefParameter<SqlString> headSS = new RefParameter<SqlString>();
	    	RefParameter<SqlString> dtlSS = new RefParameter<SqlString>();
	    	this.buildSqlParameters(mapData, headSS, dtlSS);
			doc = dj.focusMultiMap2Doc(dataMidContext.getRichDocument(), formKey, headSS.getValue(), dtlSS.getValue());
			
			if(jsonData.has("EventAfterMap"))
        		doc.evaluate(jsonData.getString("EventAfterMap"),"");
			
			/** 获取ERP单据的OID */
        	if(jsonData.has("ExternalPrimaryValue"))
        		jsonData.put("ERPPrimaryOID", doc.getOID());
        	
        	/** 拼装表头字段 */
        	setHeadFieldValue(doc, jsonData, getChangeCode(jsonData));
        	
        	/** 拼装表体字段 */
        	setDtlFieldValue(doc, jsonData, getChangeCode(jsonData));
        	
        	/** 重算Delayed公式 */
        	doc.calcDelayFormula();
        	
        	/** 保存单据 */
        	if(jsonData.has("SaveFomula"))
        		doc.evaluate(jsonData.getString("SaveFomula"),"");
        	else 
        		doc.evaluate("Macro_MidSave()","");
        	
        	this.setSuccess(true);
		} catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			logger.error(e.getMessage(), e);
			// This also checks for a null context before rolling back, unlike the other create
			// paths.
			if(doc!=null && doc.getContext()!=null)
				doc.getContext().rollback();
		}finally {
			if(doc!=null) {
				new BusinessLockFormula(doc.getContext()).unLock();
				if(this.getTransactionType()==2)
					doc.getContext().commit();
			}
		}
        
        this.addReturn(doc);
        
        return doc;
	}
	
	/**
	 * 新建目标单后引用多张源单生成明细
	 */
	protected RichDocument createBillByQuoteMultiBill(String sourceFormKey, String targetFormKey, JSONObject jsonData, HashMap<Long, Long> basicOIDs, HashMap<Long, ArrayList<Long>> mapData) throws Throwable {
		// Creates an empty target bill in a fresh context and sets its head fields. It then maps
		// the chosen rows of several source bills into it and adds any request detail rows before
		// saving. Head fields are written before the mapping runs, so the mapping works on a bill
		// whose head is already filled.
		if(jsonData.has("TransactionType"))
			this.setTransactionType(jsonData.getInt("TransactionType"));
		
		RichDocument doc = null;
		RichDocumentContext newContext = null;
		try {
			/** 创建单据 */
			newContext = new RichDocumentContext(this.dataMidContext.getDefaultContext());
			newContext.setFormKey(targetFormKey);
			// Subclasses can adjust the new context here before the document is created.
			dealContext(newContext, jsonData);
			doc = newContext.newDocument(targetFormKey, null);
			
			/** 获取ERP单据的OID */
        	if(jsonData.has("ExternalPrimaryValue"))
        		jsonData.put("ERPPrimaryOID", doc.getOID());
        	
			/** 拼装表头字段 */
        	setHeadFieldValue(doc, jsonData, getChangeCode(jsonData));

        	ERPMap dj = new ERPMap();
        	RefParameter<SqlString> headSS = new RefParameter<SqlString>();
        	RefParameter<SqlString> dtlSS = new RefParameter<SqlString>();
        	this.buildSqlParameters(mapData, headSS, dtlSS);
        	// doc is replaced by the bill the mapping returns; the unlock uses that bill's
        	// context, while rollback and commit use newContext.
        	doc = dj.focusMultiMap2Doc(doc, sourceFormKey, headSS.getValue(), dtlSS.getValue());
        	if(jsonData.has("EventAfterMap"))
        		doc.evaluate(jsonData.getString("EventAfterMap"),"");
        	
        	/** 拼装表体字段 */
        	setDtlFieldValue(doc, jsonData, getChangeCode(jsonData));
        	
        	/** 重算Delayed公式 */
        	doc.calcDelayFormula();
        	
        	/** 保存单据 */
        	if(jsonData.has("SaveFomula"))
        		doc.evaluate(jsonData.getString("SaveFomula"),"");
        	else
        		doc.evaluate("Macro_MidSave()","");
        	
			this.setSuccess(true);
		} catch (Throwable e) {
			this.setSuccess(false);
			this.setMessage(e.getMessage());
			logger.error(e.getMessage(), e);
			if(newContext!=null)
				newContext.rollback();
		}finally {
			if(doc!=null) {
				new BusinessLockFormula(doc.getContext()).unLock();
				if(this.getTransactionType()==2)
					newContext.commit();
			}
		}
        
		this.addReturn(doc);
		
        return doc;
	}
	
	/**
	 * No-op by default; createBillByQuoteMultiBill calls it before creating the target document.
	 */
	protected void dealContext(RichDocumentContext newContext, JSONObject jsonData) throws Throwable{}
	
	/**
	 * The flag changes only when the request carries ChangeERPItemCode, so a false sent once stays
	 * in force for later requests on this instance that omit the key.
	 */
	protected boolean getChangeCode(JSONObject jsonData) {
		if(jsonData.has("ChangeERPItemCode"))
			this.setChangeERPItemCode(TypeConvertor.toBoolean(jsonData.get("ChangeERPItemCode")));
		
		return needChangeERPItemCode();
	}
	
	/**
	 * Handles the detail tables in detailTableKeys order, using the document's own context so rows
	 * are added to that bill.
	 */
	protected void setDtlFieldValue(RichDocument document, JSONObject jsonData, boolean changeERPItemCode) throws Throwable {
		MetaForm metaForm = document.getMetaForm();
		IDLookup idl = IDLookup.getIDLookup(metaForm);
		MetaTableCollection tableColl = metaForm.getDataSource().getDataObject().getTableCollection();
		for (String detailTableKey : detailTableKeys) {
			setDetailTableValues(document.getContext(), tableColl, detailTableKey, jsonData, idl, changeERPItemCode);
		}
	}
	
	/**
	 * Adds request rows to one top-level detail table in one of two ways. Without primary keys,
	 * every row is appended. With keys, each row's key values form a tuple, e.g. Material "M1" and
	 * Plant "P1" give "_M1_P1". The first time a tuple appears, the first matching existing row is
	 * updated. When it appears again, a copy of that row is appended and filled. A row missing any
	 * key field is appended as a new row.
	 */
	private void setDetailTableValues(RichDocumentContext dataMidContext, MetaTableCollection tableColl, String aTab,
			JSONObject jsonData, IDLookup idl, boolean changeERPItemCode) throws Throwable
	{
		RichDocument document = dataMidContext.getRichDocument();
		MetaTable tabMeta = tableColl.get(aTab);
		if (tabMeta.isHead())
			return;
		
		// A table whose parent is not the head is left to setDetailRowValues, which reaches it
		// through its parent rows.
		if (!ERPStringUtil.isBlankOrNull(tabMeta.getParentKey()))
		{
			MetaTable parentMetaTable = tableColl.get(tabMeta.getParentKey());
			if (!parentMetaTable.isHead())
				return;
		}
		
		if (!jsonData.has(tabMeta.getKey()))
			return;
		
		JSONArray jsn4Dtl = jsonData.getJSONArray(tabMeta.getKey());
		if (jsn4Dtl.length() == 0)
			return; 
		
		DataTable dtlTable = document.get(tabMeta.getKey());
		JSONObject jsonObj;
		int iRow;
		
		// When no key list is configured for this table, every request row is treated as new.
		String[] key = mapPrimaryFieldKeys == null ? null : mapPrimaryFieldKeys.get(tabMeta.getKey());
		if (key == null || key.length == 0)
		{
			for (int i = 0; i < jsn4Dtl.length(); i++)
			{
				jsonObj = (JSONObject) jsn4Dtl.get(i);
				iRow = document.appendDetail(tabMeta.getKey());
				setDetailRowValues(document, document.getCurrentOID(tabMeta.getKey()), jsonObj, changeERPItemCode, tabMeta.getKey(), jsonData);
			}
		}
		else
		{
			String msgKey, fieldKey;
			boolean bLack;
			String[] columnKeys = new String[key.length];
			int[] rows;
			HashMap<String,Integer> hsKeyLastIndex = new HashMap<String,Integer>();
			Object objValue;
			Object[] values = new Object[key.length];
			for (int i = 0; i < jsn4Dtl.length(); i++)
			{
				jsonObj = (JSONObject) jsn4Dtl.get(i);
				msgKey = "";
				bLack = false;
				
				for (int j = 0; j < key.length; j++)
				{
					fieldKey = key[j];
					if (!jsonObj.has(fieldKey))
					{
						bLack = true;
						break;
					}
					objValue = jsonObj.get(fieldKey);
					values[j] = objValue;
					msgKey = new StringBuilder(msgKey).append("_").append(objValue).toString();
					
					// A key that is a form field is resolved to its column; any other key is used
					// as a column name directly.
					if (!idl.containFieldKey(fieldKey))
						columnKeys[j] = fieldKey;
					else
						columnKeys[j] = idl.getColumnKeyByFieldKey(key[j]);
				}
				// A row without every key field cannot be matched, so it is added as a new row.
				if (bLack)
				{
					iRow = document.appendDetail(tabMeta.getKey());
					setDetailRowValues(document, dtlTable.getLong(iRow, "OID"), jsonObj, changeERPItemCode, tabMeta.getKey(), jsonData);
					continue;
				}
				
				if (!hsKeyLastIndex.containsKey(msgKey))
				{
					// Matching uses the raw JSON values, with no code-to-OID conversion, so key
					// fields must carry the stored values.
					rows = dtlTable.fastFilter(columnKeys,values);
					// A full key tuple with no matching row raises DATAINTERFACESET002 and fails
					// the whole bill.
					if (rows.length == 0)
						MessageFacade.throwException("DATAINTERFACESET002",tabMeta.getKey(), tabMeta.getCaption());
					
					hsKeyLastIndex.put(msgKey, rows[0]);
					setDetailRowValues(document, dtlTable.getLong(rows[0], "OID"), jsonObj, changeERPItemCode, tabMeta.getKey(),jsonData);
				}
				else
				{
					// A repeated tuple reuses the row first matched for it, not any row added
					// since.
					iRow = hsKeyLastIndex.get(msgKey);
					int iNewRow = document.appendDetail(tabMeta.getKey());
					// The new row is recalculated, then filled from the first matched row, and
					// only then overwritten with this request row's values.
					document.calcDelayFormula();
					ERPDataTableUtil.cloneOneRow(dtlTable,dtlTable,tabMeta,",OID,",iRow,iNewRow);
					setDetailRowValues(document, dtlTable.getLong(iNewRow, "OID"), jsonObj, changeERPItemCode, tabMeta.getKey(),jsonData);
				}
			}
		}
	}
	
	/**
	 * 设置表头属性
	 * @throws Throwable
	 */
	protected void setHeadFieldValue(RichDocument document,JSONObject jsonDataObj,boolean changeERPItemCode) throws Throwable
	{
		// Finds the first head table and raises DATAINTERFACESET003 if there is none. Request keys
		// that are form fields but not in the field set are written first, in JSON key order.
		// Field-set fields present in the request are written second, in field-set order, so
		// configured fields are set last.
		MetaForm metaForm = document.getMetaForm();
		Iterator<String> requestKeys;
		String sKey;
		MetaTable headTable = null;
		for (Iterator iterator = metaForm.getDataSource().getDataObject().getTableCollection().iterator(); iterator.hasNext();)
		{
			MetaTable mt = (MetaTable) iterator.next();
			if (mt.isHead())
			{
				headTable = mt;
				break;
			}
		}
		if (headTable == null)
			MessageFacade.throwException("DATAINTERFACESET003");
		
		IDLookup idl = IDLookup.getIDLookup(metaForm);
		requestKeys = jsonDataObj.keys();
		while (requestKeys.hasNext())
		{
			sKey = requestKeys.next();
			// Keys the form does not know are ignored, so extra request properties such as
			// TransactionType or detail arrays are never written as head values.
			if (!idl.containFieldKey(sKey))
				continue;
			
			if (DataInterfaceSetUtil.isFieldSetHasKey(this.fieldSetList, sKey))
				continue;
			
			setSingleHeadField(document, jsonDataObj, sKey, changeERPItemCode);
		}
		
		for (FieldSet fieldSet : this.getFieldSetList())
		{
			sKey = fieldSet.getFieldKey();
			if (!jsonDataObj.has(sKey))
				continue;

			setSingleHeadField(document, jsonDataObj, sKey, changeERPItemCode);
		}
	}
	
	private void setSingleHeadField(RichDocument document,JSONObject jsonDataObj,String sKey,boolean changeERPItemCode) throws Throwable
	{
		// The value is looked up in the request under getJsonKey(sKey), while the caller checked
		// the raw key, so the two spellings must refer to the same entry.
		Object value = getConvertedValue(document,jsonDataObj, changeERPItemCode,sKey,IDLookup.getIDLookup(document.getMetaForm()));
		if(value==null)
			return;
		if (IDLookup.getIDLookup(document.getMetaForm()).containFieldKey(sKey))
		{
			document.setHeadFieldValue(sKey, value);
		}
	}
	
	/**
	 * Returns the request value for a head field, turning dictionary codes into OIDs when
	 * conversion is on. Sequence is never converted. For a Dict field the item key comes from the
	 * field definition. For a DynamicDict field it is read from another head field, which must
	 * already hold its value. For example, a Dict field with item key "Plant" and value "1001"
	 * becomes getDictOID("Plant", "1001").
	 */
	private Object getConvertedValue(RichDocument document, JSONObject jsonDataObj, boolean changeERPItemCode, String fieldKey, IDLookup idl) throws Throwable
	{		
		Object value = jsonDataObj.get(getJsonKey(fieldKey));
		if (value == null)
			return value;
		
		if (changeERPItemCode && !fieldKey.equalsIgnoreCase("Sequence"))
		{
			String controlType = idl.getFieldControlType(fieldKey);
			//目标单字段控件为字典
			String dynamicString = "";
			if (controlType.equalsIgnoreCase("Dict") || controlType.equalsIgnoreCase("DynamicDict"))
			{
				if (controlType.equalsIgnoreCase("DynamicDict"))
				{
					String dynamicField = idl.getItemKeyByFieldKey(fieldKey);
					// The dynamic item key is read from the document, so it depends on that head
					// field having been written earlier in setHeadFieldValue's order.
					dynamicString = (String) document.getHeadFieldValue(dynamicField);
				}
				else
					dynamicString = idl.getItemKeyByFieldKey(fieldKey);

				value = getDictOID(dynamicString, value.toString());
			}
		}
		
		return value;
	}
	
	/**
	 * Writes one detail row and then its child rows. Only this table's field-set fields present in
	 * the row are written, and primary key fields are skipped. If the row has a LineNumber, child
	 * tables are read from the root request, and rows whose ParentLineNumber equals that
	 * LineNumber are applied under this row, recursively. tabKey must have an entry in
	 * detailFieldKeysByTable, which means at least one field-set field in that table.
	 */
	@SuppressWarnings("unchecked")
	private void setDetailRowValues(RichDocument document,Long oid,JSONObject jsonObj,boolean changeERPItemCode,String tabKey,JSONObject rootJsonObject) throws Throwable
	{
		// For an externally keyed row, the row's OID is written back into the request row as
		// ERPPrimaryOID.
		if(jsonObj.has("ExternalPrimaryValue"))
			jsonObj.put("ERPPrimaryOID", oid);
		
		IDLookup idl = IDLookup.getIDLookup(document.getMetaForm());
		String[] keys = getMapPrimaryFieldKeys() == null ? null : getMapPrimaryFieldKeys().get(tabKey);
		for(String aKey:detailFieldKeysByTable.get(tabKey)){
			if (DataInterfaceSetUtil.arrayContainFieldKey(keys,aKey))
				continue;
			
			if (jsonObj.has(aKey)){
				setRowFieldValue(document,oid,idl,jsonObj, aKey, changeERPItemCode);
			}
		}
		if(!jsonObj.has("LineNumber"))
			return;
			
		// Child processing only happens when the row has a LineNumber; without one, its children
		// in the request are not reached through this row.
		int lineNum = jsonObj.getInt("LineNumber");
		List<String> subDetailTableKeys = idl.getChildTableKeys(tabKey);
		if(subDetailTableKeys==null||subDetailTableKeys.size()<=0)
			return;
		
		for(String subTabKey:subDetailTableKeys){
			if (rootJsonObject.has(subTabKey)){
				JSONArray subJSONArray = rootJsonObject.getJSONArray(subTabKey);
				if (subJSONArray != null) {
					boolean setOn = false;
					for(int i=0;i<subJSONArray.length();i++){
						JSONObject subJSONObject = subJSONArray.getJSONObject(i);
						// Every row in the child array needs ParentLineNumber, even rows that
						// belong to other parents; a missing one raises DATAINTERFACESET004.
						if (!subJSONObject.has("ParentLineNumber"))
							MessageFacade.throwException("DATAINTERFACESET004",subTabKey);
						
						if(lineNum==subJSONObject.getInt("ParentLineNumber")){
							// && binds tighter than ||, so existing children are cleared when the
							// child table has rows and the parent row has no InvokeFlag or a flag
							// other than update. For example, a parent with InvokeFlag "create"
							// and a non-empty child table sets setOn.
							if (document.get(subTabKey).size() > 0 && !jsonObj.has("InvokeFlag") || 
								document.get(subTabKey).size() > 0 && !jsonObj.get("InvokeFlag").toString().equalsIgnoreCase("update")) 
								setOn = true;
						}
					}
					if (setOn) {	// 先删除已存在的子明细数据，再重新建立
						DataTable aTmpData = document.get(subTabKey);
						// Deleting from the end keeps the indexes of rows not yet visited valid.
						for (int i = aTmpData.size() -1; i >= 0; i--) {
							if (aTmpData.getLong(i, "POID").equals(oid))
								aTmpData.delete(i);
						}
					}
					
					for(int i=0;i<subJSONArray.length();i++){
						JSONObject subJSONObject = subJSONArray.getJSONObject(i);
						if(lineNum==subJSONObject.getInt("ParentLineNumber")){
							// Child rows without InvokeFlag default to create.
							String invokeFlag = subJSONObject.has("InvokeFlag") ? subJSONObject.getString("InvokeFlag") : "create";
							if ("create".equalsIgnoreCase(invokeFlag)) {
								// appendChildDetail links the new row to this parent's OID, and
								// the recursion passes the root so grandchildren are looked up
								// there too.
								document.appendChildDetail(subTabKey, tabKey, oid);
								setDetailRowValues(document, document.getCurrentOID(subTabKey), subJSONObject, changeERPItemCode, subTabKey, rootJsonObject);
							}
							else if ("update".equalsIgnoreCase(invokeFlag)) {
								Long Lid = subJSONObject.getLong("ERPPrimaryOID");
								setDetailRowValues(document, Lid, subJSONObject, changeERPItemCode, subTabKey, rootJsonObject);
							}
							else if ("delete".equalsIgnoreCase(invokeFlag)) {
								Long Lid = subJSONObject.getLong("ERPPrimaryOID");
								document.deleteDetail(subTabKey, Lid);
							}
						}
					}
				}
			}
		}// <- for subTab
	}
	
	/**
	 * Row counterpart of getConvertedValue. A DynamicDict item key is read from the same row, and
	 * the value is written even when no conversion applies.
	 */
	private <T> void setRowFieldValue(RichDocument document,Long oid,IDLookup idl,JSONObject jsonObj,String aKey,boolean changeERPItemCode) throws Throwable
	{		
		Object value = jsonObj.get(getJsonKey(aKey));
		if (changeERPItemCode && !aKey.equalsIgnoreCase("Sequence"))
		{
			String controlType = idl.getFieldControlType(aKey);
			//值字段控件为字典
			String dynamicString = "";
			if (controlType.equalsIgnoreCase("Dict") || controlType.equalsIgnoreCase("DynamicDict"))
			{
				if (controlType.equalsIgnoreCase("DynamicDict"))
				{
					String dynamicField = idl.getItemKeyByFieldKey(aKey);
					dynamicString = (String) document.getValue(dynamicField, oid);
				}
				else
					dynamicString = idl.getItemKeyByFieldKey(aKey);
				
				value = getDictOID(dynamicString, value.toString());
			}
		}
		
		document.setValue(aKey,oid,value);
	}
	
	/**
	 * 按实体命名规则转换字段标识，作为 JSON 中的键
	 */
	private String getJsonKey(String noUpperKey) throws Throwable
	{
		// All value reads for head and detail fields go through this conversion, while the has
		// checks before them use the plain field key.
		return EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(noUpperKey);
	}
	
	/**
	 * Resolves a dictionary code to an OID. It returns 0 for "0" or a blank code. It then checks
	 * the prefetched map, then looks the value up as a Code, and, if the text is numeric, as an
	 * OID. For example, ("Plant", "1001") with no Code match returns the item whose OID is 1001 if
	 * one exists. Otherwise it raises DATAINTERFACESET005 for item keys ending in __DIC and
	 * DATAINTERFACESET006 for the rest.
	 */
	private Long getDictOID(String itemKey,String itemCode) throws Throwable
	{
		boolean isDict = false;
		if ("0".equalsIgnoreCase(itemCode) || ERPStringUtil.isBlankOrNull(itemCode))
			return 0L;
		// isDict only chooses which error message is raised.
		if (itemKey.toUpperCase().endsWith("__DIC"))
			isDict = true;
		
		if (itemCodeToOIDMap != null && itemCodeToOIDMap.containsKey(itemKey) && itemCodeToOIDMap.get(itemKey).containsKey(itemCode))
			return itemCodeToOIDMap.get(itemKey).get(itemCode);
		
		// A dictionary IO is created for each value that is not in the prefetched map.
		IDictIO dict = DictIOProxy.getInstance().createDictIO(dataMidContext.getDefaultContext().getVE(),itemKey);
		ItemData data = dict.locate(dataMidContext.getDefaultContext(), itemKey, "Code", itemCode, null, null, 1, true, 0);
		if (data != null)
			return data.getOID();
		
		if (StringUtil.isNumeric(itemCode))
		{
			data = dict.locate(dataMidContext.getDefaultContext(), itemKey, "OID", itemCode, null, null, 1, true, 0);
			if (data != null)
				return data.getOID();
		}
		
		if (isDict)
			MessageFacade.throwException("DATAINTERFACESET005", itemKey,itemCode);
		else
			MessageFacade.throwException("DATAINTERFACESET006", itemKey,itemCode);
		
		return data.getOID();
	}
	
	/**
	 * Replaces message with a summary. On success it adds one "caption的值为value" line per return
	 * field. With no return fields it adds one line for DocumentNumber, or else Code, and only
	 * when the value is non-empty. On failure it puts the earlier error text after the failure
	 * line. The document is used only in the success branch, so a null document is allowed when
	 * success is false.
	 */
	protected void addReturn(RichDocument document) throws Throwable
	{
		StringBuilder sResult = new StringBuilder();

		if (this.success)
		{
			IDLookup idl = IDLookup.getIDLookup(document.getMetaForm());
			sResult.append("接口调用成功。");

			String fieldKey, caption;
			Object fieldValue;
			String[] keys = this.getReturnFieldKeys();
			/*
			 * 配置了返回字段时，逐个返回其值
			 */
			if(keys!=null)
			{
				for (int i = 0; i < keys.length; i++)
				{
					fieldKey = keys[i];
					caption = idl.getFieldCaption(fieldKey);
					fieldValue = document.getHeadFieldValue(fieldKey);

					sResult.append("\n");
					sResult.append(caption).append("的值为").append(fieldValue);
				}
			}
			else
			{
				if (idl.containFieldKey("DocumentNumber"))
				{
					fieldKey = "DocumentNumber";
					caption = idl.getFieldCaption(fieldKey);
					fieldValue = document.getHeadFieldValue(fieldKey);
				
					if(fieldValue.toString().length()>0) {
						sResult.append("\n");
						sResult.append(caption).append("的值为").append(fieldValue);
					}
				}
				else if (idl.containFieldKey("Code"))
				{
					fieldKey = "Code";
					caption = idl.getFieldCaption(fieldKey);
					fieldValue = document.getHeadFieldValue(fieldKey);
				
					if(fieldValue.toString().length()>0) {
						sResult.append("\n");
						sResult.append(caption).append("的值为").append(fieldValue);
					}
				}
			}
		}
		else
		{
			sResult.append("接口调用失败。");
			sResult.append("\n");
			sResult.append(this.getMessage());
		}
		this.setMessage(sResult.toString());
	}
	
	/**
	 * Builds the reply: IsSuccess as the string "true" or "false", SOID ("0" on failure), and the
	 * addReturn summary in SuccessInfo or ErrorInfo. With a null document it returns before
	 * BillNum. Otherwise BillNum comes from the first document-number rule for the form, then
	 * DocumentNumber, then Code, and is an empty string if none apply.
	 */
	protected JSONObject getReturn(RichDocument document, JSONObject jsonData) throws Throwable
	{
		JSONObject newJson = new JSONObject();
		newJson.put("IsSuccess", this.success ? "true" : "false");
		newJson.put("SOID", this.success ? String.valueOf(document.getOID()) : "0");
		newJson.put("ErrorInfo", this.success ? "" : this.getMessage());
		newJson.put("SuccessInfo", this.success ? this.getMessage() : "");
		
		if(document==null)
			return newJson;
		
		String billNum = "";
		// The rules are queried through the constructor's context each time a reply is built.
		List<EGS_DocumentNumberRule> ruleList = EGS_DocumentNumberRule.loader(this.getDataMidContext()).FormKey(document.getMetaForm().getKey()).loadList();
		
		IDLookup idl = IDLookup.getIDLookup(document.getMetaForm());
		if(ruleList!=null&&ruleList.size()>0)
			billNum = String.valueOf(document.getHeadFieldValue(ruleList.get(0).getDocumentNumberFieldKey()));
		else if (idl.containFieldKey("DocumentNumber"))
			billNum = String.valueOf(document.getHeadFieldValue("DocumentNumber"));
		else if (idl.containFieldKey("Code"))
			billNum = String.valueOf(document.getHeadFieldValue("Code"));
		
		newJson.put("BillNum", billNum);
		
		return newJson;
	}
	
	/**
	 * For an array, every element is processed even after one fails. Results of successes are
	 * merged until the first failure; after that the result is the most recent failure. For
	 * example, [ok, fail, ok] returns the failure's JSON, although the third bill is still
	 * created. An empty array returns an empty object.
	 */
	public JSONObject newForm(Object reqObject, String formKey) throws Throwable {
		JSONObject recallData = new JSONObject();
		
		if (reqObject instanceof JSONObject)
			recallData = createForm((JSONObject) reqObject, formKey);
		else if (reqObject instanceof JSONArray) {
			JSONArray reqArr = (JSONArray) reqObject;
			boolean isError = false;
			for (int i = 0; i < reqArr.length(); i++) {
				JSONObject reObj = createForm((JSONObject) reqArr.get(i), formKey);
				// org.json's getBoolean accepts the "true" and "false" strings that getReturn
				// stores.
				if (reObj.getBoolean("IsSuccess") && !isError) {
					if (recallData.isEmpty())
						recallData = reObj;
					else
						DataInterfaceSetUtil.mergeResult(recallData, reObj);
				}
				else if (!reObj.getBoolean("IsSuccess")) {
					recallData = reObj;
					isError = true;
				}
			}
		}
		else
			MessageFacade.throwException("SYSTEM467");
		
	    return recallData;
	}
	
	private JSONObject createForm(JSONObject reqObject, String formKey) throws Throwable {
		// setInnerPara runs before every create, so per-form settings are in place before fields
		// are written.
		setInnerPara(formKey);
		
		RichDocument doc = createBill(formKey, reqObject);
		
	    return getReturn(doc, reqObject);
	}

	/**
	 * Collects results the same way as newForm, with each element updated through modifyBill.
	 */
	public JSONObject modifyForm(Object reqObject, String formKey) throws Throwable {
		JSONObject recallData = new JSONObject();
		
		if (reqObject instanceof JSONObject)
			recallData = modifyBill((JSONObject) reqObject, formKey);
		else if (reqObject instanceof JSONArray) {
			JSONArray reqArr = (JSONArray) reqObject;
			boolean isError = false;
			for (int i = 0; i < reqArr.length(); i++) {
				JSONObject reObj = modifyBill((JSONObject) reqArr.get(i), formKey);
				if (reObj.getBoolean("IsSuccess") && !isError) {
					if (recallData.isEmpty())
						recallData = reObj;
					else
						DataInterfaceSetUtil.mergeResult(recallData, reObj);
				}
				else if (!reObj.getBoolean("IsSuccess")) {
					recallData = reObj;
					isError = true;
				}
			}
		}
		else
			MessageFacade.throwException("SYSTEM467");
		
	    return recallData;
	}
	
	private JSONObject modifyBill(JSONObject reqObject, String formKey) throws Throwable {
		RichDocument doc;
		
		// Marks the caller's request object with InvokeFlag "update" before the update runs.
		reqObject.put("InvokeFlag", "update");
		setInnerPara(formKey);
		doc = updateBill(formKey, reqObject);
		
	    return getReturn(doc, reqObject);
	}
	
	/**
	 * Collects results the same way as newForm, with each element removed through deleteBill.
	 */
	public JSONObject deleteForm(Object reqObject, String formKey) throws Throwable {
		JSONObject recallData = new JSONObject();
		
		if (reqObject instanceof JSONObject)
			recallData = deleteBill((JSONObject) reqObject, formKey);
		else if (reqObject instanceof JSONArray) {
			JSONArray reqArr = (JSONArray) reqObject;
			boolean isError = false;
			for (int i = 0; i < reqArr.length(); i++) {
				JSONObject reObj = deleteBill((JSONObject) reqArr.get(i), formKey);
				if (reObj.getBoolean("IsSuccess") && !isError) {
					if (recallData.isEmpty())
						recallData = reObj;
					else
						DataInterfaceSetUtil.mergeResult(recallData, reObj);
				}
				else if (!reObj.getBoolean("IsSuccess")) {
					recallData = reObj;
					isError = true;
				}
			}
		}
		else
			MessageFacade.throwException("SYSTEM467");
		
	    return recallData;
	}
	/**
	 * Unlike create and modify, setInnerPara is not called here. delete_check runs outside
	 * delete's try, so an exception it throws reaches the caller instead of becoming a failure
	 * reply.
	 */
	private JSONObject deleteBill(JSONObject reqObject, String formKey) throws Throwable {
		reqObject.put("InvokeFlag", "delete");
		this.delete_check(reqObject, formKey);
		
	    return this.delete(reqObject, formKey);
	}
	
	/**
	 * Raises DATAINTERFACESET007 when the request has no ERPPrimaryOID; subclasses can call it,
	 * for example from delete_check.
	 */
	protected void checkPrimaryValue(JSONObject jsonData) {
		if (!jsonData.has("ERPPrimaryOID"))
			MessageFacade.throwException("DATAINTERFACESET007");
	}
	
	/**
	 * Hook that performs no checks by default; an override can throw to stop the deletion before
	 * the bill is loaded.
	 */
	protected void delete_check(JSONObject reqData, String formKey) throws Throwable {
		return;
	}
	
	/**
	 * Called with the form key before each create and modify, so per-form state set there is in
	 * place while fields are written and replies are built.
	 */
	protected abstract void setInnerPara(String formKey);
	
	/**
	 * Joins mapData's keys as SOIDs and its positive values as OIDs. For example, {10:[101,0,102],
	 * 20:[201]} gives "10,20" and "101,102,201", with the 0 skipped. The detail condition stays an
	 * empty SqlString when no positive OID exists. The order follows HashMap iteration.
	 */
	private void buildSqlParameters(HashMap<Long, ArrayList<Long>> mapData, RefParameter<SqlString> headSS, RefParameter<SqlString> dtlSS){
		String soids = "";
    	String oids = "";
        for(Long sn : mapData.keySet()){
        	soids = soids + "," + sn;
        	for(Long oid:mapData.get(sn))
        		if(oid.compareTo(0L)>0)
        			oids = oids + "," + oid;
        }
        
        // Each id is prefixed with a comma while joining, so the first character is removed once
        // the text is non-empty.
        if(!StringUtil.isBlankOrNull(soids))
        	soids = soids.substring(1,soids.length());
        if(!StringUtil.isBlankOrNull(oids))
        	oids = oids.substring(1,oids.length());
        
        SqlString head = new SqlString();
        SqlString dtl = new SqlString();
        head = head.append("SOID in (").append(SqlStringUtil.genMultiParameters(soids)).append(")");
		if(oids.length()>0)
			dtl = dtl.append("OID in (").append(SqlStringUtil.genMultiParameters(oids)).append(")");
		
        headSS.setValue(head);
		dtlSS.setValue(dtl);
	}
}
