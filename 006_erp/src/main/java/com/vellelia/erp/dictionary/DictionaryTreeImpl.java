/*
 * Backs a dictionary tree editor: it reads the selected node's OID from the "DictOID" parameter,
 * loads that record into the current rich document, and after a save queues UI commands that add
 * or update the matching row in the client's dictionary view. The item key comes from the form
 * named by the "FormKey" parameter or from the form's Macro_GetItemKey macro, and save, refresh,
 * grid loading and the dictionary filter all depend on it. The tree methods write NodeLevel and
 * NodeType straight to the bound database table with prepared updates, then refresh the dictionary
 * cache entry so cached items match the row. Business locks are added once per lock definition
 * configured for the form.
 */
package com.vellelia.erp.dictionary;

import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.dict.GetChildrenIDCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.dict.io.DictIOProxy;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DictionaryTreeImpl extends EntityContextAction{
	
    private final static Logger logger = LoggerFactory.getLogger(DictionaryTreeImpl.class);
	
	static final String DIC_Tree_Col = "DicTreeCol";
	/**
	 * Column names written by the prepared updates in setNodeLevel and setNodeType.
	 */
	private static final String DIC_Node_Level = "NodeLevel";
	private static final String DIC_Node_Type = "NodeType";
		
		
	public DictionaryTreeImpl(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Passes true, so the record is reloaded only when the comparison in load(boolean) sees a
	 * different OID.
	 */
	public void load() throws Throwable {
		load(true);
	}

	@PublishToERPFamily
	public void load(boolean isOnlyReloadWhenOIDChanged) throws Throwable {
		RichDocument doc = getDocument();
		Long selectedID = getSelectedID();
		
		// Passing false forces the reload whichever record the document currently holds.
		if (doc.getOID() != selectedID || !isOnlyReloadWhenOIDChanged) {
			
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(selectedID);
			
			MidContextTool.loadObject(this.getMidContext(), filterMap);
		}
	}
	
	@PublishToERPFamily
	public void save() throws Throwable {
		
		// The OID comparison below runs after this macro, so it sees the document's OID as the
		// save left it.
		this.getMidContext().evalFormula("Macro_MidSave()", "执行字典保存宏公式");
		
		Long selectedID = getSelectedID();
		Long documentID = getDocument().getOID();
		
		// A differing OID means a new node (selected 25, document 1001 → AddDictViewNode); equal
		// OIDs (25 and 25) take the update branch.
		boolean newAdd = (selectedID.equals(documentID))?false:true;	
		
	    String itemKey = this.getItemKey();
	    if (newAdd) {
	    	JSONObject para = new JSONObject();
	    	para.put("itemKey", itemKey);
	    	para.put("oid", documentID);
	    	para.put("HasAllOrgData", true);
	    	this.getDocument().appendUICommand(new UICommand("AddDictViewNode", para));
	    }
	    else {
	    	RichDocument doc = getDocument();
	    	
	    	JSONObject para = new JSONObject();
	    	para.put("itemKey", itemKey);
	    	para.put("oid", doc.getOID());
	    	// Each column is updated by its own command; Code and Name are always sent.
	    	para.put("colKey", "Code");
	    	para.put("value", doc.getHeadFieldValue("Code"));
			doc.appendUICommand(new UICommand("UpdateDictViewRowFieldData", para));
			
	    	para = new JSONObject();
	    	para.put("itemKey", itemKey);
	    	para.put("oid", doc.getOID());
	    	para.put("colKey", "Name");
	    	para.put("value", doc.getHeadFieldValue("Name"));
			doc.appendUICommand(new UICommand("UpdateDictViewRowFieldData", para));
			
			// NodeType and UseCode are sent only when the item's main table has those columns, so
			// dictionaries without them get no commands for absent fields.
			MetaDataObject mdo = this.getMidContext().getMetaFactory().getDataObject(itemKey);
			MetaTable mt = mdo.getMainTable();
			if (mt != null && mt.containsKey("NodeType")) {
		    	para = new JSONObject();
		    	para.put("itemKey", itemKey);
		    	para.put("oid", doc.getOID());
		    	para.put("colKey", "NodeType");
		    	para.put("value", doc.getHeadFieldValue("NodeType"));
				doc.appendUICommand(new UICommand("UpdateDictViewRowFieldData", para));
			}
			
			if (mt != null && mt.containsKey("UseCode")) {
		    	para = new JSONObject();
		    	para.put("itemKey", itemKey);
		    	para.put("oid", doc.getOID());
		    	para.put("colKey", "UseCode");
		    	para.put("value", doc.getHeadFieldValue("UseCode"));
				doc.appendUICommand(new UICommand("UpdateDictViewRowFieldData", para));
			}
	    }
	}
	
	@PublishToERPFamily
	public void refresh() throws Throwable {
		Long oid = getSelectedID();
	
		// Rebuilds only the cache entry of the selected item; the document itself is not reloaded.
		getMidContext().getDictCache().refreshItem(getItemKey(), oid);
	}
	
	public void refreshGrid() throws Throwable {
		// Parent 0 fetches the top-level children, and the whole array is sent in one
		// UpdateDictView command.
		JSONArray items = this.loadDictViewData(0L);
		this.getDocument().appendUICommand(new UICommand("UpdateDictView", items));
	}

	/**
	 * Runs GetChildrenIDCmd with state mask 0 and the form's dictionary filter, groups the
	 * returned children by item key, fetches each group from the cache in one call, sorts it, and
	 * converts every item to display JSON.
	 */
	private JSONArray loadDictViewData(Long parentID) throws Throwable {
		String itemKey = getItemKey();
		ItemData parent = new ItemData(itemKey, parentID);
		
		int stateMask = 0;
		
		BaseItemFilter dicFilter = getDicFilter();

		DefaultContext dc = getMidContext().getDefaultContext();
		
		List<Long> oidlist = null;
		GetChildrenIDCmd gl = new GetChildrenIDCmd();
		gl.setItemKey(itemKey);
		gl.setItemData(parent);
		gl.setStateMask(stateMask);
		gl.setFilter(dicFilter);
		
		List<ItemData> itemDataList = (List<ItemData>) gl.doCmd(dc);

		List<Item> dictItems = new ArrayList<>();
		Map<String,List<Long>> itemsMap = new HashMap<>();
		List<String> fields = null;
		Long oid = 0L;
		
		// Grouping example: children (A,1), (B,7), (A,3) give {A:[1,3], B:[7]}.
		for (ItemData oididc : itemDataList) {			
			String _itemKey = oididc.getItemKey();
			Long _oid = oididc.getOID();
			if(!itemsMap.containsKey(_itemKey)) {
				itemsMap.put(_itemKey, new ArrayList<>());
			}

			itemsMap.get(_itemKey).add(_oid);
		}

		fields = null;
		// Groups follow HashMap iteration order, so the order across item keys is not fixed; items
		// are sorted only within their own key.
		for (String k : itemsMap.keySet()) {
			oidlist = itemsMap.get(k);
			List<Item> list = dc.getVE().getDictCache().getItems(k, oidlist);
			dc.getVE().getDictCache().sortDictItem(k, list);

			dictItems.addAll(list);
		}
		
		JSONArray ja = new JSONArray();
		// Metadata comes from the requested item key, not each child's key, and drives the
		// NodeType decision for every row.
		MetaDataObject dataObject = dc.getVE().getMetaFactory().getDataObject(itemKey);
		for (Item item : dictItems) {
			ja.put(toDisplayItemJson(dataObject, item));
		}
		
		
		return ja;
	}

	private JSONObject toDisplayItemJson(MetaDataObject dataObject, Item item) throws Throwable {
		JSONObject json = item.toBaseItem().toJSON();
		
		// Overwrites the item's NodeType with 1 for an expandable node and 0 otherwise.
		json.put("NodeType", isExpandNode(dataObject, item) ? 1 : 0);
		
		return json;		
	}
	
	private boolean isExpandNode(MetaDataObject dataObject, Item item) {
		boolean expandNode = 0 == 1;
		// With secondary type 4 the relation decides: a node expands unless its item key is the
		// last layer. Otherwise the item's own NodeType of 1 marks it expandable.
		if (dataObject.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			expandNode = !dataObject.getRelation().isLastLayer(itemKey);  
		}
		else {
			expandNode = item.getNodeType() == 1;
		}
		
		return expandNode;
	}

	public BaseItemFilter getDicFilter() throws Throwable {
		String itemKey = this.getItemKey();
		
		// For item key "Material" the filter comes from form "MaterialDictEdit", or from
		// "V_MaterialDictEdit" when no form of that name exists, using its "DictView" table.
		String formKey = getItemKey() + "DictEdit";
		String tableKey = "DictView";
		if (!getMidContext().getMetaFactory().hasMetaForm(formKey)) {
			formKey = "V_" + formKey;
		}
		
		RichDocument doc = this.getRichDocument();
		return doc.getDictFilter(formKey, tableKey, itemKey);
	}

	protected Long getID(Long oid) throws Throwable {
		// Raises message SYSTEM0387; the null return is reached only if that call returns.
		MessageFacade.throwException("SYSTEM0387");

		return null;
	}

	protected void setID(int index, Long objID) {

	}

	public Long getSelectedID() {
        // Logged at info level on every call.
        Long oid = TypeConvertor.toLong(this.getMidContext().getPara("DictOID"));
        logger.info("com.vellelia.erp.dictionary.DictionaryTreeImpl.getSelectedID()>>>" + oid);
        return oid;
    }

	public String getItemKey() throws Throwable {
	    /*	格式： ItemKey:单据Key
	     * 		FormKey:单据Key（优先级更高）
		 */
	    
        String formKey = TypeConvertor.toString(this.getMidContext().getPara("FormKey"));  
        // Without FormKey, the key comes from Macro_GetItemKey only if the form defines that
        // macro. A blank result raises DICTIONARYTREEIMPL001, and a key with no data object raises
        // DICTIONARYTREEIMPL002.
        if(StringUtil.isBlankOrNull(formKey)){
        	MetaMacroCollection metaMacroColl = this.getDocument().getMetaForm().getMacroCollection();
        	String itemKey = null;
        	if (metaMacroColl != null && metaMacroColl.containsKey("Macro_GetItemKey")) {
    			Object itemKeyObject = this.getMidContext().evalFormula("Macro_GetItemKey()", "获取配置中定义的ItemKey");
    			itemKey = TypeConvertor.toString(itemKeyObject);
    		}
        	
        	if (StringUtil.isBlankOrNull(itemKey)) {
        		MessageFacade.throwException("DICTIONARYTREEIMPL001");
        	}
        	else{//先获取业务是否异常，再从元数据获取业务模型元素的配置
        		ERPMetaFactory meta = (ERPMetaFactory)this.getMidContext().getMetaFactory();
        		if(meta.getDataObjectFromAllObject(itemKey) == null){
        			MessageFacade.throwException("DICTIONARYTREEIMPL002");
        		}
        	}
        	return itemKey;
        }
        else{
        	// With FormKey, the form's data object key wins, then its reference object key, else
        	// the empty string below is returned to the caller.
        	MetaForm form = this.getMidContext().getDefaultContext().getVE().getMetaFactory().getMetaForm(formKey);
        	if(form.getDataSource().getDataObject() != null){
        		return form.getDataSource().getDataObject().getKey();
        	}
        	else{
        		if(!StringUtil.isBlankOrNull(form.getDataSource().getRefObjectKey())){
        			return form.getDataSource().getRefObjectKey();
        		}
        	}
        }
	    return "";
	}
	
	@Deprecated
	public String getMetaFormKey() {
		return null;
	}
	
	public String getMetaMainTableKey() throws Throwable {
	    String itemKey = this.getItemKey();
        // Uses the item key as a form key, so a form with the same key and a data object must
        // exist.
        String tableKey = this._context.getMetaFactory().getMetaForm(itemKey).getDataSource().getDataObject().getMainTableKey();
        return tableKey;
	}

	/**
	 * Unlike load(), loads the given OID unconditionally.
	 */
	public void loadDic(Long selectedID) throws Throwable {
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(selectedID);
		
		MidContextTool.loadObject(this.getMidContext(), filterMap);
	}
	
	protected Long getParentID(Long oid) {
		return 0L;
	}

	@PublishToERPFamily
	public void setNodeLevel() throws Throwable {
		//获取表单
		MetaForm metaForm = getMidContext().getRichDocument().getMetaForm();
		MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
		// Only data objects of secondary type 3 get a level; others return unchanged.
		if (metaDataObject.getSecondaryType() != 3) {
			return;
		}
		
		setNodeLevel(metaDataObject, getDocument().getOID());
	}

	/**
	 * Level is 1 for a root and parent level + 1 otherwise. A parent whose cached level is 0 is
	 * computed first, recursively. Example: A (root), B under A and C under B, all at 0: saving C
	 * computes A = 1, then B = 2, then C = 3, writing each to the table and cache.
	 */
	private int setNodeLevel(MetaDataObject metaDataObject, Long oid) throws Throwable {
		MetaTable metaTable = metaDataObject.getMainTable();
		String dataObjectKey = metaDataObject.getKey();
		
		DefaultContext dc = getMidContext().getDefaultContext();
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(dc.getVE(), dataObjectKey);
		DataTable dt = getDocument().getDataTable(metaTable.getKey());
		Long docOID = dt.getLong("OID");
		// ParentID is read from row 0 of the document's main table.
		Long parentID = dt.getLong(0, "ParentID");
		
		//不是修改下级节点的层级，那么父节点重新从缓存中读取
		if (!docOID.equals(oid)) {
			ItemData parent = dictIO.locate(dc, dataObjectKey, "OID", oid, null, null, 7, true, 0);
			Item item = dc.getVE().getDictCache().getItem(parent.getItemKey(), parent.getOID(), 7);
			parentID = TypeConvertor.toLong(item.getValue("ParentID"));
		}
		

		int nodeLevel = 1;
		
		if (parentID > 0) {
			ItemData parent = dictIO.locate(dc, dataObjectKey, "OID", parentID, null, null, 7, true, 0);
			Item item = dc.getVE().getDictCache().getItem(parent.getItemKey(), parent.getOID(), 7);
			int parentLevel = TypeConvertor.toInteger(item.getValue("NodeLevel"));
			if (parentLevel == 0) {
				parentLevel = setNodeLevel(metaDataObject, parentID);
			}
			
			nodeLevel = parentLevel + 1;
		}
			
		String tableName = metaTable.getBindingDBTableName();
			
		String sql = "update " + tableName + " set " + DIC_Node_Level + " = ? where " + "OID" + " = ?";
		getMidContext().executePrepareUpdate(sql, new Object[]{nodeLevel, oid});		
		
		// Row 0 is also written during ancestor steps, but the recursion finishes ancestors first,
		// so the last write is the document node's own level.
		dt.setInt(0, DIC_Node_Level, nodeLevel);
		
		// Refreshing after the update lets later cache lookups of this OID, including outer
		// recursive steps, see the new level.
		dc.getVE().getDictCache().updateCache(metaDataObject.getKey(), oid);
		
		return nodeLevel;
	}
	
	@PublishToERPFamily
	public void setNodeType() throws Throwable {
		//获取表单
		MetaForm metaForm = getMidContext().getRichDocument().getMetaForm();
		MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
		if (metaDataObject.getSecondaryType() != 3) {
			return;
		}
		
		setNodeType(metaDataObject, getDocument().getOID());
	}

	/**
	 * Marks only the parent: if the parent's cached NodeType is 0, it is set to 1 in the table and
	 * cache. Root nodes (ParentID 0) return early, and the node itself is never changed.
	 */
	private void setNodeType(MetaDataObject metaDataObject, Long oid) throws Throwable {
		MetaTable metaTable = metaDataObject.getMainTable();
		String dataObjectKey = metaDataObject.getKey();
		
		DefaultContext dc = getMidContext().getDefaultContext();
		IDictIO dictIO = DictIOProxy.getInstance().createDictIO(dc.getVE(), dataObjectKey);
		DataTable dt = getDocument().getDataTable(metaTable.getKey());
		Long docOID = dt.getLong("OID");
		Long parentID = dt.getLong("ParentID");
		
		//不是修改下级节点的层级，那么父节点重新从缓存中读取
		if (!docOID.equals(oid)) {
			ItemData parent = dictIO.locate(dc, dataObjectKey, "OID", oid, null, null, 7, true, 0);			
			Item item = dc.getVE().getDictCache().getItem(parent.getItemKey(), parent.getOID(), 7);
			parentID = TypeConvertor.toLong(item.getValue("ParentID"));
		}
		

		if (parentID.equals(0L)) {
			return;
		}
		
		int nodeType = 1;
		
		ItemData parent = dictIO.locate(dc, dataObjectKey, "OID", parentID, null, null, 7, true, 0);
		Item item = dc.getVE().getDictCache().getItem(parent.getItemKey(), parent.getOID(), 7);
		int parentNodeType = TypeConvertor.toInteger(item.getValue("NodeType"));
		if (parentNodeType == 0) {			
			String tableName = metaTable.getBindingDBTableName();
				
			String sql = "update " + tableName + " set " + DIC_Node_Type + " = ? where " + "OID" + " = ?";			
			getMidContext().executePrepareUpdate(sql, new Object[]{nodeType, parentID});
			
			dc.getVE().getDictCache().updateCache(metaDataObject.getKey(), parentID);
		}
	}	
	
	@PublishToERPFamily
	public void addDicLock() throws Throwable {
		RichDocument doc = this.getDocument();
		Long oid = doc.getOID();
		// Records with OID 0 or below are skipped.
		if (oid <= 0) {
			return;
		}
		
		MetaForm form = doc.getMetaForm();
		// An extended form's base key is preferred, so lock definitions registered under that key
		// apply.
		String formKey = StringUtil.isBlankOrNull(form.getExtend()) ? form.getKey() : form.getExtend();
		List<EGS_LockDefine> locks = EGS_LockDefine.loader(_context).LockFormKey(formKey).loadList();
		if (locks == null || locks.size() == 0) {
			return;
		}
		
		Object code = doc.getHeadFieldValue("Code");
		Object name = doc.getHeadFieldValue("Name");
		// For example, code "M001" and name "Steel" give the title "M001 Steel".
		String title = TypeConvertor.toString(code) + " " + TypeConvertor.toString(name);
		
		BusinessLockFormula lockFormula = new BusinessLockFormula(_context);
		// One lock is added per definition, with content "clientID,oid"; client 42 and OID 1001
		// give "42,1001".
		for (EGS_LockDefine define : locks) {
			String key = formKey;
			String content = TypeConvertor.toString(oid);
			String clientID = TypeConvertor.toString(_context.getClientID());
			content = clientID + "," + content;
			
			lockFormula.addLock(key, define.getCode(), content, title, "W");
		}
	}

	@PublishToERPFamily	
	public void checkDicLock() throws Throwable {
		BusinessLockManagement bm = new BusinessLockManagement(_context);
		bm.checkDictLock();
	}
}
