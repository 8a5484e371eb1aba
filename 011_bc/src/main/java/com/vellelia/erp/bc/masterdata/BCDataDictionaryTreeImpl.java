/*
 * Abstract dictionary tree whose entries carry organization-scoped rows in tables described by the
 * BCDataIdentity entries from getBCDatas. Loading first sets an SQL filter on each organization
 * table, built from the parent document's head values. It then loads the document by OID, and
 * ensureOrgData removes a lone state-1 placeholder row or appends a row stamped with organization
 * values when a table has no grid. newDic and EnsureBCData run the same ensuring step on a new or
 * the current document. Tree nodes are fetched with GetChildrenIDCmd, grouped by item key, sorted
 * through the dictionary cache and sent as JSON; save checks tables, then runs the save macro, and
 * addDicLock takes locks.
 */
package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.dict.GetChildrenIDCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Title: 带组织控制机制的字典树</p>
 * 
 * 如果需要存储组织相关的信息,使用本类来实现
 * 
 * 先确定
 * 1)需要组织控制的表格和操作类型
 * 2)组织数据需要的字段,这里字段来自主表.
 * 上述信息写到对象BCDataIdentity里
 * 
 * @see BC_CnyTranMethodDictionaryTreeImpl
 *
 */
public abstract class BCDataDictionaryTreeImpl extends DictionaryTreeImpl {

	/**
	 * 继承BCDataDictionaryTreeImpl的字典树,必须提供组织数据
	 * @throws Throwable 
	 */
	public abstract BCDataIdentity[] getBCDatas() throws Throwable;
	
	public BCDataDictionaryTreeImpl(RichDocumentContext _context){
		super(_context);
	}

	/**
	 * 返回字典的itemKey
	 */
	public abstract String getBCDictionaryKey();

	
	/**
	 * Passes forceLoad true, so the same-OID shortcut in load(boolean) does not apply; the import
	 * check can still return early.
	 */
	public void load() throws Throwable{
		load(true);
	}

	/**
	 * Loads the document with OID loadID after setting a filter on every organization table, so
	 * only rows matching the organization values are read. Each filter joins its conditions with
	 * and; one field ME_AccountChartID with operator = gives the column mapped from that field,
	 * then =, then a parameter bound to the parent's HeadAccountChartID.
	 */
	public void loadDic(Long loadID) throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		MetaForm metaForm = document.getMetaForm();

		FilterMap filtermap = new FilterMap();
		filtermap.setOID(loadID);
		
		BCDataIdentity[] orgDatas = this.getBCDatas();
		int orgDataSize = orgDatas.length;
		for (int i = 0; i < orgDataSize; i++) {
			BCDataIdentity orgData = orgDatas[i];
			SqlString sqltablefilter = new SqlString();
			int fieldCount = orgData.getFieldSize();
			for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
				String fieldKey = orgData.dataFields[fieldIndex];
				String fieldColumn = IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey);
				String dataOperator = orgData.dataOperators[fieldIndex];

				// Values come from the parent document's head, not this document; a missing or
				// JSON null value becomes 0L so the bound parameter is never null.
				Object fieldValue = getMidContext().getParentDocument().getHeadFieldValue(orgData.headFields[fieldIndex]);
				if (fieldValue == null || fieldValue == JSONObject.NULL){
					fieldValue = 0L;
				}

				// The first condition gets no leading and, so n fields produce n-1 joiners.
				if (fieldIndex > 0){
					sqltablefilter.append(" and ");
				}
				sqltablefilter.append(fieldColumn, dataOperator).appendPara(fieldValue);
			}

			this.getDocument().setTableFilter(orgData.tableKey, sqltablefilter);
			
			// Son definitions read their values from this document's own head, unlike the outer
			// loop, which reads the parent's head.
			if (orgData.sonOrgDatas != null) {
				for(BCDataIdentity sonOrgData : orgData.sonOrgDatas){
					SqlString sqlsontablefilter = new SqlString();
					int sonFieldCount = sonOrgData.getFieldSize();
					for (int fieldIndex = 0; fieldIndex < sonFieldCount; fieldIndex++) {
						String fieldKey = sonOrgData.dataFields[fieldIndex];
						String fieldColumn = IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey);
						String dataOperator = sonOrgData.dataOperators[fieldIndex];

						Object fieldValue= this.getDocument().getHeadFieldValue(sonOrgData.headFields[fieldIndex]);
						if (fieldValue == null || fieldValue == JSONObject.NULL){
							fieldValue = 0L;
						}

						if (fieldIndex > 0) sqlsontablefilter.append(" and "); 
						sqlsontablefilter.append(fieldColumn, dataOperator).appendPara(fieldValue);
					}
					this.getDocument().setTableFilter(sonOrgData.tableKey, sqlsontablefilter);
				}
			}
			
		}

		// The filters must be in place before this load so that it applies them; ensureOrgData
		// runs afterwards because it inspects the loaded tables.
		MidContextTool.loadObject(this.getMidContext(), filtermap);

		//载入后确认相关组织数据行已经生成
		this.ensureOrgData(orgDatas, metaForm, loadID, this.getDocument());
	}
	
	
	/**
	 * Creates a fresh document for the form key and installs it in the context before ensuring its
	 * organization rows.
	 */
	public void newDic() throws Throwable {
		String metaFormKey = this.getMetaFormKey();
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), metaFormKey);
		
		Long dicID = newDoc.getOID();
		
		BCDataIdentity[] orgDatas = this.getBCDatas();
			
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(metaFormKey);
		
		this.getMidContext().setDocument(newDoc);
		
		//新建后,接着确认相关组织数据已经生成了
		ensureOrgData(orgDatas, metaForm, dicID, newDoc);
	}
	

	/**
	 * Runs the same ensuring step as newDic, but on the document the context already holds,
	 * without creating or reloading anything.
	 */
	public void EnsureBCData() throws Throwable {
		String metaFormKey = this.getMetaFormKey();
		RichDocument newDoc = (RichDocument)this.getMidContext().getDocument();
		
		Long dicID = newDoc.getOID();
		
		BCDataIdentity[] orgDatas = this.getBCDatas();
			
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(metaFormKey);
		
		//确认相关组织数据已经生成了
		ensureOrgData(orgDatas, metaForm, dicID, newDoc);
	}

	/**
	 * For each organization definition it first deletes the single state-1 row of a non-main
	 * table. If the table is then empty and has no grid on the form, it appends one row whose =
	 * fields are copied from the parent head. A table that still has rows is flagged with
	 * addDirtyTableFlag.
	 */
	private void ensureOrgData(BCDataIdentity[] orgDatas, MetaForm metaForm, Long dicID, RichDocument document) throws Throwable {
		int orgDataSize = orgDatas.length;
		for (int i = 0; i < orgDataSize; i++) {
			BCDataIdentity orgData = orgDatas[i];
			
			String tableKey = orgData.tableKey;
			
			DataTable rst = this.getDocument().getDataTable(tableKey);
			
			//如果非主表的单张表里面只有一行状态为1的记录,先去除
			if (rst.size() == 1 && rst.getState(0) == 1 &&
					!metaForm.getDataSource().getDataObject().getMainTableKey().equalsIgnoreCase(tableKey)) {
				// The main table is excluded, so its header row is never removed; after this
				// delete the size check below sees 0 and the row can be rebuilt with organization
				// values.
				rst.delete(0);
			}
			
			//如果该表格对应的数据为空,则按需求填写此表格数据
			if (rst.size() == 0){
				String gridKey = IDLookup.getIDLookup(metaForm).getGridKeyByTableKey(tableKey);
				// Tables shown in a grid are left empty; only tables without a grid get an
				// automatic row.
				if (ERPStringUtil.isBlankOrNull(gridKey)){
					//如果该表在form上没有对应的Grid,那么就新建一行数据
					int curRow = this.getDocument().appendDetail(tableKey);
					
					//赋以同一表格上的组织字段值
					for (int j = 0; j < orgDataSize; j++) {
						BCDataIdentity orgDataId = orgDatas[j];
						
						// Every definition is scanned, so several definitions sharing this table
						// all write their fields into the same new row.
						if (orgDataId.tableKey.equalsIgnoreCase(tableKey)){
							//同一个表格上的字段赋值
							int fieldCount = orgDataId.getFieldSize();
							for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
								String dateFieldKey = orgDataId.dataFields[fieldIndex];
								String dataOperator = orgDataId.dataOperators[fieldIndex];

								//只处理等于操作符
								String headFieldKey = orgDataId.headFields[fieldIndex];
								// Only = conditions name a single value to store; fields under
								// other operators are left unset in the new row.
								if (dataOperator.equals("=")){
									String fieldColumn = IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(dateFieldKey);
									Object dateFieldValue = this.getMidContext().getParentDocument().getHeadFieldValue(headFieldKey);
									// Missing head values are stored as 0L, matching the value
									// loadDic binds into the filter.
									if (dateFieldValue == null || dateFieldValue == JSONObject.NULL) dateFieldValue = 0L;
									rst.setObject(curRow, fieldColumn, dateFieldValue);
								}
							}
						}					
					}
				}				
			}else{
				this.getDocument().addDirtyTableFlag(tableKey);
			}
		}	
	}

	/**
	 * Returns the children of the node selected in the tree as JSON node objects.
	 */
	public JSONArray getDictChildren() throws Throwable {
		Long parentOID = this.getSelectedID();
		JSONArray content = loadDictViewItemData(parentOID);
		return content;
	}
	
	public void refreshGrid() throws Throwable{
		// Parent 0L requests the top-level nodes; the result replaces the tree view through an
		// UpdateDictView UI command.
		JSONArray content = loadDictViewItemData(0L);
		this.getDocument().appendUICommand(new UICommand("UpdateDictView", content));
	}

	
	public abstract BaseItemFilter getDicFilter();

    /**
     * Runs GetChildrenIDCmd with state mask 0 and the subclass filter, then groups the returned
     * OIDs by item key. Each group is loaded from the dictionary cache, sorted, and appended to
     * the result. For example, children A:1, B:5, A:2 become A=[1,2] and B=[5]. Sorting holds
     * within one key, while the order of the key groups follows HashMap iteration.
     */
    private JSONArray loadDictViewItemData(Long parentOID) throws Throwable {
        String itemKey = this.getItemKey();
        ItemData itemData = new ItemData(itemKey, parentOID);
        int stateMask = 0;

        BaseItemFilter itemFilter = this.getDicFilter();

        DefaultContext defaultContext = this.getMidContext().getDefaultContext();

        GetChildrenIDCmd cmd = new GetChildrenIDCmd();
        cmd.setItemKey(itemKey);
        cmd.setItemData(itemData);
        cmd.setStateMask(stateMask);
        cmd.setFilter(itemFilter);
        List<ItemData> children = (List<ItemData>) cmd.doCmd(defaultContext);
        List<Item> items = new ArrayList<Item>();
        ItemData child = null;
        Map<String, List<Long>> map = new HashMap<String, List<Long>>();
        String key = null;
        Long oid = 0L;
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            child = (ItemData) iterator.next();
            key = child.getItemKey();
            oid = child.getOID();

            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<Long>());
            }
            map.get(key).add(oid);
        }
        Set<String> keys = map.keySet();
        List<Item> list = null;
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            key = (String) iterator.next();
            list = defaultContext.getVE().getDictCache().getItems(key, map.get(key));
            defaultContext.getVE().getDictCache().sortDictItem(key, list);
            items.addAll(list);
        }

        JSONArray dataArray = new JSONArray();
        // Expandability is judged against the data object of the tree's own item key, even for
        // children under another item key.
        MetaDataObject dataObj = defaultContext.getVE().getMetaFactory().getDataObject(itemKey);
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            Item item = (Item) iterator.next();
            dataArray.put(toDisplayDicItemJson(dataObj, item));
        }

        return dataArray;
    }

    private JSONObject toDisplayDicItemJson(MetaDataObject dataObj, Item item)
            throws Throwable {
        JSONObject jsonObj = item.toBaseItem().toJSON();
        boolean isExpandNode = isNodeExpand(dataObj, item);
        // NodeType 1 marks a node the view may expand, and 0 marks a leaf.
        jsonObj.put("NodeType", isExpandNode ? 1 : 0);

        return jsonObj;
    }

    /**
     * 判断该节点是否应该为可展开节点(包含子节点)
     * @param dataObj
     * @param item
     * @return
     */
    private boolean isNodeExpand(MetaDataObject dataObj, Item item) {
        boolean ret = false;
        // For secondary type 4, a node is expandable when its item key is not the last layer of
        // the relation; otherwise the item's own node type 1 decides.
        if (dataObj.getSecondaryType() == 4) {
            String itemKey = item.getItemKey();
            //如果到达最后一层,则返回false
            ret = !dataObj.getRelation().isLastLayer(itemKey);
        } else {
            ret = (item.getNodeType() == 1);
        }
        return ret;
    }
    
    /**
     * Takes the ID from the filter map when one is set, or else from the tree selection. A
     * non-positive ID installs a new document in normal state; a positive one goes through
     * loadDic.
     */
    public void load(boolean forceLoad) throws Throwable {
        //如果是导入则直接返回。
        if(TypeConvertor.toInteger(getMidContext().getPara("IOOPERATOR")) == 1){
            return;
        }

        RichDocument doc = this.getDocument();

        Long selectedID = 0L;
        if(doc.getFilterMap() != null){
            selectedID = doc.getFilterMap().getOID();
        }else{//当在子字典上选中一个节点之后，单据数据需要全部刷新。
            selectedID = this.getSelectedID();
        }

        if (doc.getOID() == selectedID && !forceLoad){
            return;
        }

        MetaForm metaForm = doc.getMetaForm();
        //当传入的是一个字典主键小于等于0，新增一个字典，否则根据主键加载单据。
        if(selectedID <= 0){
            RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), metaForm.getKey()); 
            newDoc.setNormal();
            this.getMidContext().setDocument(newDoc);
        } else {
            loadDic(selectedID);
            
            FilterMap filtermap = new FilterMap();
            filtermap.setOID(selectedID);
        }
    }
	
	//判断组织数据是否是单行
	public boolean BCDataIsOneRow(String tableKey){
		// Returns true for every table, so save requires each organization table's data table to
		// be present.
		return true;
	}
	
	/**
	 * 保存前按组织数据检查各表格,再执行字典保存宏公式
	 * @throws Throwable 
	 */
	public void save() throws Throwable {
		
		// One entry per distinct table key; a repeated key is removed and put again, and every
		// value is true.
		HashMap<String, Boolean> savetabMap = new HashMap<String, Boolean>();
		for(BCDataIdentity orgData : this.getBCDatas()){
			//设置保存的表和表中相关组织字段的属性(是否只允许一行)
			if(savetabMap.containsKey(orgData.tableKey)){
				savetabMap.remove(orgData.tableKey);
			}
				
			savetabMap.put(orgData.tableKey, true);
		}
		
		for(Iterator<Map.Entry<String, Boolean>> iterator = savetabMap.entrySet().iterator(); iterator.hasNext();){
			Map.Entry<String, Boolean> entry = iterator.next();
			String tableKey = entry.getKey();
			
			DataTable rst = this.getDocument().getDataTable(tableKey);
			//控制表格的保存
			if (entry.getValue()){
				if (BCDataIsOneRow(tableKey)){
					if (rst == null){
						MessageFacade.throwException("BC_CONSORG006", tableKey);										
					}	
				}
			}else{ //如果该表格有行但不允许保存,那么就删除该行
				if (rst != null && rst.size() == 1 && rst.getState(0) == 1){
					rst.delete(0);
				}
			}
		}
		
		// The checks above run first, so a missing table aborts before Macro_MidSave() is
		// evaluated.
		this.getMidContext().evalFormula("Macro_MidSave()", "执行字典保存宏公式");		
	}
	

    /**
     * Queues a command to add the node for oid to the tree, then one to select it. The selection
     * ID is the item key and oid joined by an underscore, so key K and oid 42 give K_42. The add
     * command is queued first so the node exists when it is selected.
     */
    void selectID(Long oid) throws Throwable {
        //在字典树上添加该oid的节点，然后选中它。
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("itemKey", this.getItemKey());
        jsonObject.put("oid", oid);
        
        this.getDocument().appendUICommand(new UICommand("AddDictViewNode", jsonObject));
        String id = this.getItemKey() + "_" + oid;
        this.getDocument().appendUICommand(new UICommand("SelectDictViewByOID", id));
   }

	/**
	 * Returns the context document to normal state, then reloads with forceLoad so the same-OID
	 * shortcut cannot skip the reload.
	 */
	public void cancel() throws Throwable {
		this.getMidContext().getDocument().setNormal();
		load(true);
	}

	/**
	 * Adds a lock for every lock definition of the form. It skips documents whose OID is 0 or less
	 * and operation states other than 1 or 2.
	 */
	public void addDicLock() throws Throwable {
		RichDocument doc = this.getDocument();
		Long id = doc.getOID();
	
		   if (id <= 0){
	            return;
	        }

		RichDocumentContext richDocumentContext = (RichDocumentContext)this.getMidContext().getDefaultContext();
	        
	        //只在单据操作状态为1或2时加锁
	        int documentState = richDocumentContext.getRichDocument().getForm_OperationState();
	        if (documentState != 2 && documentState != 1){
	        	return ;
	        }
		
		MetaForm metaForm = doc.getMetaForm();
	       
        // The lock form key is the form's extend value when that is set, otherwise the form's own
        // key.
        String formKey = StringUtil.isBlankOrNull(metaForm.getExtend()) ? metaForm.getKey() : metaForm.getExtend();
        
        //增加锁
        //核实单据上所有需加锁的锁定对象
        List<EGS_LockDefine> lockDefines = EGS_LockDefine.loader(this._context).LockFormKey(formKey).loadList();
        if(lockDefines == null || lockDefines.size() == 0){
        	return;
        }
        
        // The lock description is the head Code and Name joined by a space.
        String sDes = TypeConvertor.toString(doc.getHeadFieldValue("Code")) + " " + TypeConvertor.toString(doc.getHeadFieldValue("Name"));
        for(EGS_LockDefine lockDefine : lockDefines){
        	String lockObjectKey = lockDefine.getCode();
	        BusinessLockFormula businessLockFormula = new BusinessLockFormula(_context);
	        // The third argument joins client ID and OID with a comma, so client 7 and OID 1001
	        // give 7,1001; the last argument is W.
	        businessLockFormula.addLock(formKey, lockObjectKey, TypeConvertor.toString(_context.getClientID()) + "," + TypeConvertor.toString(id), 
	        		sDes, "W");
        }
	}
}
