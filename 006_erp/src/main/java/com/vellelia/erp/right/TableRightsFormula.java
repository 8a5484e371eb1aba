/*
 * Checks an operator's dictionary data rights against the values stored in a document, either to
 * reject the document or to build a report of which dictionary values are and are not readable or
 * writable. Each entry point resets the per-check state, loads the operator's roles and then walks
 * the document's tables. collectRights merges the operator's and roles' DictRights into per-column
 * ID lists, and rowCheck compares every row value with those lists, sorting values into the
 * noRead/noWrite and readRights/writeRights maps. checkRightsByDocType routes to checkDictRights
 * or checkBillRights, which raise an error once denied values appear, while getNoRightsDicts turns
 * the four maps into ENoRightsDict_Rpt rows. In every ID list, -1 means all rights and 0 marks the
 * empty-value right.
 */
package com.vellelia.erp.right;

import com.vellelia.erp.billentity.ENoRightsDict_Rpt;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.NoRightsDict_Rpt;
import com.vellelia.erp.billentity.SYS_OperatorRole;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractLoader;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.rights.IRightsProxy;
import com.vellelia.yes.mid.rights.MidRightsProxyFactory;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.util.MetaColumnRightsUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.rights.DictRights;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances keep mutable check state in fields, so one instance serves one check at a time.
 * reset() does not clear readRights and writeRights, so these keep growing across calls made on
 * the same instance.
 */
public class TableRightsFormula extends EntityContextAction {
	

	/*
	 * 数据权限检查：
	 * 1、getNoRightsDicts：生成“无权限功能点”
	 * 2、checkRightsByDocType/checkDictRights/checkBillRights：检查单据和主数据的读写权限
	 * 3、getDictRightsIDs/getDictRightSQL：供上层取权限ID和条件SQL
	 * */
	
	private Boolean rightsFound = false;	//node:控制权限的标记，若找到需要控制权限的栏位则为true
	/**
	 * For each column, this holds the IDs the operator may write. It holds only -1 when all rights
	 * are granted, and 0 is appended when hasEmptRights is true. The map is keyed by column key
	 * alone, so same-named columns in different tables share one list within a check.
	 */
	private Map<String, List<Long>> writeRightIds = new HashMap<String, List<Long>>();	//node:静态字段的写权限列表，key是字段名
	/**
	 * Built the same way as writeRightIds but from the read IDs. rowCheck treats a row value
	 * absent from this list as unreadable.
	 */
	private Map<String, List<Long>> readRightIds = new HashMap<String, List<Long>>();	//node:静态字段的读权限列表，key是字段名
	/**
	 * For dynamic columns: keyed by column key, then by the dictionary key that a row names,
	 * giving a write ID list with the same -1 and 0 conventions.
	 */
	private Map<String, HashMap<String, List<Long>>> dynamicWriteRightIds = new HashMap<String, HashMap<String, List<Long>>>();
	/**
	 * Read-side counterpart of dynamicWriteRightIds, filled and read the same way.
	 */
	private Map<String, HashMap<String, List<Long>>> dynamicReadRightIds = new HashMap<String, HashMap<String, List<Long>>>();
	/**
	 * Row values, or a dictionary record's own OID from loadAndCheckSelf, that are missing from
	 * the read list, keyed by dictionary key. When this map is non-empty, the check methods raise
	 * an error.
	 */
	private Map<String, List<Long>> noReadRights = new HashMap<String, List<Long>>();	//node:没有读权限功能点的列表
	private Map<String, List<Long>> noWriteRights = new HashMap<String, List<Long>>();	//node:没有写权限功能点的列表
	/**
	 * Unlike the other maps, reset() leaves this map untouched.
	 */
	private Map<String, List<Long>> readRights = new HashMap<String, List<Long>>();		//node:有读权限功能点的列表，key是字典标识，值为-1代表有全部权限
	private Map<String, List<Long>> writeRights = new HashMap<String, List<Long>>();	//node:有写权限功能点的列表，key是字典标识，值为-1代表有全部权限
	/**
	 * Created fresh in each reset() from the current context; it loads the operator's own
	 * DictRights.
	 */
	private IRightsProxy operatorRightsProxy = null;	
	/**
	 * Loads DictRights for each role ID; the results are merged into the operator's rights
	 * wherever rights are gathered.
	 */
	private IRightsProxy roleRightsProxy = null;
	/**
	 * Each entry point sets this right after reset(), which zeroes it. collectRights and
	 * loadAndCheckSelf read it.
	 */
	private Long operatorId = 0L;
	/**
	 * Role IDs taken from the operator's SYS_OperatorRole rows. An empty list means only the
	 * operator's own rights count.
	 */
	private List<Long> roleIds = new ArrayList<Long>();

	/**
	 * Compared case-insensitively with formType in getNoRightsDicts; a match selects lookup by
	 * DocumentNumber.
	 */
	private String billType = "Bill"; // node:单据注册类型
	/**
	 * Matched case-insensitively with formType, and also passed to RightFormula to list the
	 * dictionary-type rights definitions.
	 */
	private String dictType = "Dictionary";	// node:主数据注册类型

	public TableRightsFormula(RichDocumentContext _context) {
		super(_context);
	}
	//node:重置检查状态（readRights/writeRights除外）
	private void reset() {
		// Every entry method calls this first and only then fills operatorId and roleIds, because
		// this method sets them back to 0 and to an empty list.
		rightsFound = false;
		this.writeRightIds = new HashMap<String, List<Long>>();
		this.readRightIds = new HashMap<String, List<Long>>();
		this.dynamicWriteRightIds = new HashMap<String, HashMap<String,List<Long>>>();
		this.dynamicReadRightIds = new HashMap<String, HashMap<String,List<Long>>>();
		this.noReadRights = new HashMap<String, List<Long>>();
		this.noWriteRights = new HashMap<String, List<Long>>();
		// New proxies are built on every reset and bound to the current _context.
		this.operatorRightsProxy = MidRightsProxyFactory.getInstance().createOperatorRightsProxy(_context);
		this.roleRightsProxy = MidRightsProxyFactory.getInstance().createRoleRightsProxy(_context);
		this.operatorId = 0L;
		this.roleIds = new ArrayList<Long>();
	}
	
	/* node:获取“无权限功能点”
	 * 简要描述：该主入口是直接获得整个单据的“无权限功能点”
	 *  	1、外层初始化ENoRightsDict_Rpt
   	 *		2、取出业务单据、数据对象
	 *		3、逐表和栏位的数据一一判断权限
	 * */
	public void getNoRightsDicts(Long operatorId, String formType, String formKey, String code) throws Throwable {
		//外层初始化ENoRightsDict_Rpt
		NoRightsDict_Rpt noRightsDict_rpt = NoRightsDict_Rpt.parseEntity(_context);
		// Existing report rows are deleted first, so the report reflects only this operator and
		// this record.
		List<ENoRightsDict_Rpt> enoRightsDict_rpts = noRightsDict_rpt.enorightsdict_rpts();
		for (ENoRightsDict_Rpt enoRightsDict_rpt : enoRightsDict_rpts) {
			noRightsDict_rpt.deleteENoRightsDict_Rpt(enoRightsDict_rpt);
		}
		
		//node:加载操作员所属的角色
		reset();
		// Assigned after reset(), which clears it; the role lookup below depends on it.
		this.operatorId = operatorId;
		// Roles come from the SYS_OperatorRole rows whose SOID is the operator ID. Their rights
		// are merged with the operator's in collectRights and loadAndCheckSelf.
		List<SYS_OperatorRole> oList = SYS_OperatorRole.loader(_context).SOID(this.operatorId).loadList();
		if (oList != null && !oList.isEmpty()) {
			for (int i = 0, size = oList.size(); i < size; i++) {
				Long oRoleId = oList.get(i).getRole();
				roleIds.add(oRoleId);
			}
		}
		//node:不同类型使用不同的Key值（字典包括视图的情况）
		if(formType.equalsIgnoreCase(dictType) && !this._context.getMetaFactory().hasMetaForm(formKey)) {
			formKey = "V_"+formKey;
		}
		// The loader class name is the mapped entity class name plus _Loader. The loader is built
		// through its RichDocumentContext constructor and then driven by reflection.
		String className = EntityClassNameMap.instance.getEntityClassName(formKey);
		String loaderClassName = className + "_Loader";
		AbstractBillEntity entity = null;
		try {
			Class<?> loaderClass = Class.forName(loaderClassName);
			AbstractLoader loaderCls = (AbstractLoader) loaderClass.getConstructor(RichDocumentContext.class).newInstance(_context);
			Method m = null;
			// Dictionaries are filtered by Code and bills by DocumentNumber, both using the code
			// argument. Any other formType leaves m null and ends in the catch block.
			if(formType.equalsIgnoreCase(dictType)) {
				m = loaderClass.getMethod("Code", String.class);
			} else if (formType.equalsIgnoreCase(billType)) {
				m = loaderClass.getMethod("DocumentNumber", String.class);
			}
			m.invoke(loaderCls, code);
			m = loaderClass.getMethod("load");
			entity = (AbstractBillEntity) m.invoke(loaderCls);
		} catch (Exception ex) {
			// Any failure, from class lookup through load, is logged and reported with message
			// TABLERIGHTSFORMULA000, which names the form key.
			LogSvr.getInstance().error(ex.getMessage(), ex);
			MessageFacade.throwException("TABLERIGHTSFORMULA000", new Object[] {formKey});
		}
		// With no entity the method returns here; the old rows were already deleted, so the report
		// has no rows.
		if (entity == null) {
			return;
		}
		
		//node:逐表逐栏位检查权限
		MetaDataObject dataObject = entity.document.getMetaDataObject();
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		Iterator<MetaTable> tIterator = tableCollection.iterator();
		MetaTable metaTable = null;
		String tableKey = null;
		DataTable dTable = null;		
		// The main table key lets the dictionary's own record be checked once, on its main table
		// only.
		String mainTableKey = dataObject.getMainTable().getKey();
		while (tIterator.hasNext()) {
			metaTable = tIterator.next();
			tableKey = metaTable.getKey();
			dTable = entity.document.getDataTable(tableKey);
			if (formType.equalsIgnoreCase(dictType) && tableKey.equals(mainTableKey)) {
				// For a dictionary, the record's own OID from row 0 of the main table is checked
				// before the column rights. Denied results go into noReadRights and noWriteRights
				// and so appear in the report.
				loadAndCheckSelf(dataObject.getKey(), dTable.getLong(0, "OID"));
			}			
			// collectRights sets rightsFound; tables with no controlled columns skip the row
			// comparison.
			collectRights(metaTable, formKey, tableKey, dTable);
			if (!rightsFound) {
				continue;
			}
			rowCheck(metaTable, formKey, tableKey, dTable);
		}
		// Four passes turn the maps into report rows: denied reads, granted reads, denied writes
		// not already reported, and granted writes not already reported. Each row needs the
		// dictionary's caption and keys, loaded from its itemKey.
		for (String itemKey : noReadRights.keySet()) {
			for (int i = 0; i < noReadRights.get(itemKey).size(); i++) {
				Long noReadId = noReadRights.get(itemKey).get(i);
				ENoRightsDict_Rpt enoRightsDict_rpt = noRightsDict_rpt.newENoRightsDict_Rpt();
				
				MetaDataObject metaDataObject = _context.getMetaFactory().getDataObject(itemKey);
				String formName = metaDataObject.getCaption();
				String mainTableKeyForDict = metaDataObject.getMainTableKey();				
				String dataObjectKey = metaDataObject.getKey();
				
				enoRightsDict_rpt.setDictFormName(formName);
				enoRightsDict_rpt.setFormKey(formKey);
				enoRightsDict_rpt.setItemKey(itemKey);
				enoRightsDict_rpt.setIsReadRights(0);
				// IsWriteRights becomes 0 when the ID is not in noWriteRights and 1 when
				// writeRights holds it. If both conditions apply, the later statement wins.
				if(this.noWriteRights.isEmpty() || this.noWriteRights.get(itemKey) == null || !this.noWriteRights.get(itemKey).contains(noReadId))
					enoRightsDict_rpt.setIsWriteRights(0);
				if(!this.writeRights.isEmpty() && this.writeRights.get(itemKey) != null && this.writeRights.get(itemKey).contains(noReadId))
					enoRightsDict_rpt.setIsWriteRights(1);
				// ID 0 is shown literally as 0 and ID -1 as 全部 (all). Any other ID is resolved to
				// its dictionary record's Code and Name.
				if(noReadId.equals(0L))
					enoRightsDict_rpt.setDictName("0");
				else if(noReadId.equals(-1L))
					enoRightsDict_rpt.setDictName("全部");
				else {
					// As with formKey above, a data object without its own form is loaded under
					// the V_-prefixed key.
					if(!_context.getMetaFactory().hasMetaForm(dataObjectKey)) {
						dataObjectKey = "V_"+dataObjectKey;
					}
					AbstractTableLoader dictTable = EntityClassNameMap.instance.getLoader(_context, dataObjectKey, mainTableKeyForDict);
					// The record is fetched by OID from the dictionary's main table; for example,
					// an ID of 42 whose Code is D01 and Name is Sales shows as "D01 Sales".
					dictTable.addMetaColumnValue("OID", noReadId);
					AbstractTableEntity dict = (AbstractTableEntity) dictTable.loadNotNull();
					enoRightsDict_rpt.setDictName(dict.getDataTable().getString(0, "Code")+" "+dict.getDataTable().getString(0, "Name"));
				}
			}
		}
		// Every readable ID gets a row with IsReadRights 1. No check is made here against the rows
		// the first pass already added.
		for (String itemKey : this.readRights.keySet()) {
			for (int i = 0; i < this.readRights.get(itemKey).size(); i++) {
				Long noWriteId = this.readRights.get(itemKey).get(i);
				ENoRightsDict_Rpt enoRightsDict_rpt = noRightsDict_rpt.newENoRightsDict_Rpt();

				MetaDataObject metaDataObject = _context.getMetaFactory().getDataObject(itemKey);
				String formName = metaDataObject.getCaption();
				String mainTableKeyForDict = metaDataObject.getMainTableKey();				
				String dataObjectKey = metaDataObject.getKey();
				
				enoRightsDict_rpt.setDictFormName(formName);
				enoRightsDict_rpt.setFormKey(formKey);
				enoRightsDict_rpt.setItemKey(itemKey);
				enoRightsDict_rpt.setIsReadRights(1);
				// noWriteRights is checked after writeRights, so an ID found in both ends up with
				// IsWriteRights 0.
				if(!this.writeRights.isEmpty() && this.writeRights.get(itemKey) != null && this.writeRights.get(itemKey).contains(noWriteId))
					enoRightsDict_rpt.setIsWriteRights(1);
				if(!this.noWriteRights.isEmpty() && this.noWriteRights.get(itemKey) != null && this.noWriteRights.get(itemKey).contains(noWriteId))
					enoRightsDict_rpt.setIsWriteRights(0);
				if(noWriteId.equals(0L))
					enoRightsDict_rpt.setDictName("0");
				else if(noWriteId.equals(-1L))
					enoRightsDict_rpt.setDictName("全部");
				else {
					if(!_context.getMetaFactory().hasMetaForm(dataObjectKey)) {
						dataObjectKey = "V_"+dataObjectKey;
					}
					AbstractTableLoader dictTable = EntityClassNameMap.instance.getLoader(_context, dataObjectKey, mainTableKeyForDict);
					dictTable.addMetaColumnValue("OID", noWriteId);
					AbstractTableEntity dict = (AbstractTableEntity) dictTable.loadNotNull();
					enoRightsDict_rpt.setDictName(dict.getDataTable().getString(0, "Code")+" "+dict.getDataTable().getString(0, "Name"));
				}
			}
		}
		for (String itemKey : this.noWriteRights.keySet()) {
			for (int i = 0; i < this.noWriteRights.get(itemKey).size(); i++) {
				Long noWriteId = this.noWriteRights.get(itemKey).get(i);
				// Denied writes already reported by the first two passes are skipped here.
				if ((!this.noReadRights.isEmpty() && this.noReadRights.get(itemKey)!=null &&  this.noReadRights.get(itemKey).contains(noWriteId)) || 
					(!this.readRights.isEmpty() && this.readRights.get(itemKey)!=null && this.readRights.get(itemKey).contains(noWriteId))) {
					continue;
				}
				ENoRightsDict_Rpt enoRightsDict_rpt = noRightsDict_rpt.newENoRightsDict_Rpt();

				MetaDataObject metaDataObject = _context.getMetaFactory().getDataObject(itemKey);
				String formName = metaDataObject.getCaption();
				String mainTableKeyForDict = metaDataObject.getMainTableKey();				
				String dataObjectKey = metaDataObject.getKey();
				
				enoRightsDict_rpt.setDictFormName(formName);
				enoRightsDict_rpt.setFormKey(formKey);
				enoRightsDict_rpt.setItemKey(itemKey);
				// IDs in noReadRights were skipped above, so the condition below always holds and
				// IsReadRights is always 1.
				enoRightsDict_rpt.setIsWriteRights(0);
				if(this.noReadRights.isEmpty() || this.noReadRights.get(itemKey) == null || !this.noReadRights.get(itemKey).contains(noWriteId))
					enoRightsDict_rpt.setIsReadRights(1);
				if(noWriteId.equals(0L))
					enoRightsDict_rpt.setDictName("0");
				else if(noWriteId.equals(-1L))
					enoRightsDict_rpt.setDictName("全部");
				else {
					if(!_context.getMetaFactory().hasMetaForm(dataObjectKey)) {
						dataObjectKey = "V_"+dataObjectKey;
					}
					AbstractTableLoader dictTable = EntityClassNameMap.instance.getLoader(_context, dataObjectKey, mainTableKeyForDict);
					dictTable.addMetaColumnValue("OID", noWriteId);
					AbstractTableEntity dict = (AbstractTableEntity) dictTable.loadNotNull();
					enoRightsDict_rpt.setDictName(dict.getDataTable().getString(0, "Code")+" "+dict.getDataTable().getString(0, "Name"));
				}
			}
		}
		
		for (String itemKey : this.writeRights.keySet()) {
			for (int i = 0; i < this.writeRights.get(itemKey).size(); i++) {
				Long noReadId = this.writeRights.get(itemKey).get(i);
				// Skips IDs already reported by the loops above. Any ID left here is both readable
				// and writable.
				if ((!this.noReadRights.isEmpty() && this.noReadRights.get(itemKey)!=null &&  this.noReadRights.get(itemKey).contains(noReadId)) ||
					(!this.readRights.isEmpty() && this.readRights.get(itemKey)!=null &&  this.readRights.get(itemKey).contains(noReadId))) {
					continue;
				}
				ENoRightsDict_Rpt enoRightsDict_rpt = noRightsDict_rpt.newENoRightsDict_Rpt();
				
				MetaDataObject metaDataObject = _context.getMetaFactory().getDataObject(itemKey);
				String formName = metaDataObject.getCaption();
				String mainTableKeyForDict = metaDataObject.getMainTableKey();				
				String dataObjectKey = metaDataObject.getKey();
				
				enoRightsDict_rpt.setDictFormName(formName);
				enoRightsDict_rpt.setFormKey(formKey);
				enoRightsDict_rpt.setItemKey(itemKey);
				enoRightsDict_rpt.setIsWriteRights(1);
				enoRightsDict_rpt.setIsReadRights(1);
				if(noReadId.equals(0L))
					enoRightsDict_rpt.setDictName("0");
				else if(noReadId.equals(-1L))
					enoRightsDict_rpt.setDictName("全部");
				else {
					if(!_context.getMetaFactory().hasMetaForm(dataObjectKey)) {
						dataObjectKey = "V_"+dataObjectKey;
					}
					AbstractTableLoader dictTable = EntityClassNameMap.instance.getLoader(_context, dataObjectKey, mainTableKeyForDict);
					dictTable.addMetaColumnValue("OID", noReadId);
					AbstractTableEntity dict = (AbstractTableEntity) dictTable.loadNotNull();
					enoRightsDict_rpt.setDictName(dict.getDataTable().getString(0, "Code")+" "+dict.getDataTable().getString(0, "Name"));
				}
			}
		}

		// The finished report is sorted by FormKey, then ItemKey, then DictName, with each
		// criterion built with the flag true.
		DataTable dataTable = getDocument().get("ENoRightsDict_Rpt");
		SortCriteria sp[] = new SortCriteria[3];
		sp[0] = new SortCriteria("FormKey", true);
		sp[1] = new SortCriteria("ItemKey", true);
		sp[2] = new SortCriteria("DictName", true);
		dataTable.setSort(sp);
		dataTable.sort();
	}
	
	//node:记录字典下有读权限的值
	private void addReadRight(String itemKey, Long value){
		// Creates the list on first use and adds each value only once, so a value seen in many
		// rows is listed a single time.
		if(!this.readRights.containsKey(itemKey)){
			this.readRights.put(itemKey, new ArrayList<Long>());
		}
		if(!this.readRights.get(itemKey).contains(value)){
			this.readRights.get(itemKey).add(value);
		}
	}
	//node:记录字典下有写权限的值
	private void addWriteRight(String itemKey, Long value){
		// Same rule as addReadRight, applied to writeRights.
		if(!this.writeRights.containsKey(itemKey)){
			this.writeRights.put(itemKey, new ArrayList<Long>());
		}
		if(!this.writeRights.get(itemKey).contains(value)){
			this.writeRights.get(itemKey).add(value);
		}

	}

	/* node:逐行检查控制权限栏位的值，记录有/无读写权限的值
	 * */
	public boolean rowCheck(MetaTable metaTable, String formKey, String tableKey, DataTable dTable) throws Throwable {
		// Walks the columns in metadata order. For each controlled column with a database binding,
		// every row's value is compared with the lists that collectRights built. The only return
		// is true, so problems surface only as exceptions.
		Iterator<MetaColumn> colIter = metaTable.iterator();
		MetaColumn metaColumn = null;
		String columnKey = null;
		while (colIter.hasNext()) {
			metaColumn = colIter.next();
			columnKey = metaColumn.getKey();
			String bindingColumnDBName = metaColumn.getBindingDBColumnName();
			// itemKeys is fetched before the checks below; a static column uses only its first
			// entry.
			List<String> itemKeys = MetaColumnRightsUtil.getItemKey(metaColumn, formKey, tableKey, dTable);
			if (!MetaColumnRightsUtil.isNeedRight(metaColumn, formKey, tableKey, dTable)) {
				continue;
			}
			// Columns without a bound database column have no stored value to check.
			if (StringUtil.isBlankOrNull(bindingColumnDBName)) { //若为mem-column则跳过
				continue;
			}
			if (!MetaColumnRightsUtil.isDynamicComponent(formKey, tableKey, columnKey)) {
				String itemKey = itemKeys.get(0);
				if (dTable != null && !dTable.isEmpty()) {
					Long value = null;
					for (int j = 0; j < dTable.size(); j++) {
						value = TypeConvertor.toLong(dTable.getObject(j, columnKey));
						// Despite their names, these locals hold this column's allowed ID lists
						// from collectRights.
						List<Long> noReadRights = this.readRightIds.get(columnKey);
						List<Long> noWriteRights = this.writeRightIds.get(columnKey);
						// A -1 in either list means full rights: it is recorded, and the row value
						// is not compared against either list. Example: with read list [-1] and
						// write list [101], a row value 205 only adds -1 to readRights, and no
						// write check runs for that row.
						if (noReadRights.contains(-1L)) {
							addReadRight(itemKey, -1L);
						}
						if (noWriteRights.contains(-1L)) {
							addWriteRight(itemKey, -1L);
						}
						if (noReadRights.contains(-1L) || noWriteRights.contains(-1L)) {
							continue;
						}
						// A value outside the allowed list is denied. Example: with read list
						// [101, 102, 0] and row values 101 and 103, readRights gets [101] and
						// noReadRights gets [103] for the item key.
						if (noReadRights != null && !noReadRights.contains(value)) {
							if (!this.noReadRights.containsKey(itemKey)) {
								this.noReadRights.put(itemKey, new ArrayList<Long>());
							}
							if (!this.noReadRights.get(itemKey).contains(value)) {
								this.noReadRights.get(itemKey).add(value);
							}
						}
						else {
							addReadRight(itemKey, value);
						}
						if (noWriteRights != null && !noWriteRights.contains(value)) {
							if (!this.noWriteRights.containsKey(itemKey)) {
								this.noWriteRights.put(itemKey, new ArrayList<Long>());
							}
							if (!this.noWriteRights.get(itemKey).contains(value)) {
								this.noWriteRights.get(itemKey).add(value);
							}
						}
						else {
							addWriteRight(itemKey, value);
						}						
					}
				}
			} else {
				Long value = null;
				
				// Dynamic columns choose their dictionary row by row. The component's reference
				// key leads to the column that holds the row's dictionary key, and the rights
				// lists are looked up under that key.
				for (int j = 0; j < dTable.size(); j++) {
					value = TypeConvertor.toLong(dTable.getObject(j, columnKey));
					String dyCol = MetaColumnRightsUtil.getDynamicComponentRefKey(formKey, tableKey, columnKey);
					String dyColKey = MetaColumnRightsUtil.getColumnKeyOfDynamicComponent(formKey, dyCol);
					String itemKeyInDynmicCtrl = TypeConvertor.toString(dTable.getObject(j, dyColKey));
					// The outer lookup by column key expects collectRights to have already run for
					// this column.
					List<Long> noReadRights = this.dynamicReadRightIds.get(metaColumn.getKey()).get(itemKeyInDynmicCtrl);
					List<Long> noWriteRights = this.dynamicWriteRightIds.get(metaColumn.getKey()).get(itemKeyInDynmicCtrl);
					// A row whose dictionary has no collected rights is not controlled.
					if (noReadRights == null || noWriteRights == null) {
						continue;
					}
					// Unlike the static branch, this is an else-if chain. A read list holding -1
					// records full read and skips the write side; a write list holding -1 records
					// full write and skips the read comparison for that row.
					if (noReadRights.contains(-1L)) {
						addReadRight(itemKeyInDynmicCtrl, -1L);
					} else if (noWriteRights.contains(-1L)) {
						addWriteRight(itemKeyInDynmicCtrl, -1L);
					} else if (!noReadRights.contains(-1L) && !noWriteRights.contains(-1L)) {
						if (noReadRights != null && !noReadRights.contains(value)) {
							if (!this.noReadRights.containsKey(itemKeyInDynmicCtrl)) {
								this.noReadRights.put(itemKeyInDynmicCtrl, new ArrayList<Long>());
							}
							if (!this.noReadRights.get(itemKeyInDynmicCtrl).contains(value)) {
								this.noReadRights.get(itemKeyInDynmicCtrl).add(value);
							}
						}
						else {
							addReadRight(itemKeyInDynmicCtrl, value);
						}
						
						if (noWriteRights != null && !noWriteRights.contains(value)) {
							if (!this.noWriteRights.containsKey(itemKeyInDynmicCtrl)) {
								this.noWriteRights.put(itemKeyInDynmicCtrl, new ArrayList<Long>());
							}
							if (!this.noWriteRights.get(itemKeyInDynmicCtrl).contains(value)) {
								this.noWriteRights.get(itemKeyInDynmicCtrl).add(value);
							}
						} else {
							addWriteRight(itemKeyInDynmicCtrl, value);
						}
					}
				}
			}

		}
		return true;
	}
	
	/* node:收集表中控制权限栏位的读写权限（操作员和其角色的权限合并）
	 * */
	private void collectRights(MetaTable metaTable, String formKey, String tableKey, DataTable dTable) throws Throwable {
		// rightsFound starts false for every table and becomes true once any controlled column
		// yields IDs. Callers skip rowCheck when it stays false.
		rightsFound = false;
		Iterator<MetaColumn> colIter = metaTable.iterator();
		MetaColumn metaColumn = null;
		String columnKey = null;
		while (colIter.hasNext()) {
			metaColumn = colIter.next();
			columnKey = metaColumn.getKey();
			String bindingColumnDBName = metaColumn.getBindingDBColumnName();
			if (!MetaColumnRightsUtil.isNeedRight(metaColumn, formKey, tableKey, dTable)) {
				continue;
			}
			if (StringUtil.isBlankOrNull(bindingColumnDBName)) { //若为mem-column则跳过
				continue;
			}
			// Here itemKeys is fetched after the binding check, unlike in rowCheck.
			List<String> itemKeys = MetaColumnRightsUtil.getItemKey(metaColumn, formKey, tableKey, dTable);
			if (!MetaColumnRightsUtil.isDynamicComponent(formKey, tableKey, columnKey)) {
				String itemKey = itemKeys.get(0);
				// The operator's rights and each role's rights are merged into one DictRights for
				// the dictionary.
				DictRights dictRight = new DictRights(itemKey);
				dictRight.merge(this.operatorRightsProxy.loadDictRights(this.operatorId, itemKey));
				if( roleIds != null && !roleIds.isEmpty()){
					for(Long roleId : roleIds){
						dictRight.merge(this.roleRightsProxy.loadDictRights(roleId , itemKey)); //合并权限
					}
				}

				// When the column key is already filled, for example by an earlier table in the
				// same check, the new read IDs are only appended. Whether -1 or 0 is added is
				// decided only on the first fill.
				if (this.readRightIds.containsKey(columnKey)) {
					for (Long rightId : dictRight.getReadRightIds()) {
						rightsFound = true;
						if (!this.readRightIds.get(columnKey).contains(rightId)) {
							this.readRightIds.get(columnKey).add(rightId);
						}
					}
				}
				else {
					// On first fill, all rights gives [-1]; otherwise the list is the read IDs
					// plus 0 when hasEmptRights is true. For example, IDs 101 and 102 with empty
					// rights give [101, 102, 0].
					List<Long> oIds = new ArrayList<Long>();
					if (!dictRight.hasAllRights()) {
						oIds.addAll(dictRight.getReadRightIds());
						if (dictRight.hasEmptRights()) {
							oIds.add(0L);
						}
					}
					else {
						oIds.add(-1L);
					}
					rightsFound = true;
					this.readRightIds.put(columnKey, oIds);
				}
				
				// Write lists follow the same first-fill and append rules as the read lists.
				if (!this.writeRightIds.containsKey(columnKey)) {
					List<Long> oIds = new ArrayList<Long>();
					if (!dictRight.hasAllRights()) {
						oIds.addAll(dictRight.getWriteRightIds());
						if (dictRight.hasEmptRights()) {
							oIds.add(0L);
						}
					}
					else {
						oIds.add(-1L);
					}
					rightsFound = true;
					this.writeRightIds.put(columnKey, oIds);
				}
				else {
					for (Long rightId : dictRight.getWriteRightIds()) {
						rightsFound = true;
						if (!this.writeRightIds.get(columnKey).contains(rightId)) {
							this.writeRightIds.get(columnKey).add(rightId);
						}
					}
				}
				
			} else {
				// Maps this column already holds are extended; otherwise fresh maps are built. The
				// put calls below store the result for this column.
				HashMap<String, List<Long>> dWriteRightIds = dynamicWriteRightIds.containsKey(columnKey) ? dynamicWriteRightIds.get(columnKey) : new HashMap<String, List<Long>>();
				HashMap<String, List<Long>> dReadRightIds = dynamicReadRightIds.containsKey(columnKey) ? dynamicReadRightIds.get(columnKey) : new HashMap<String, List<Long>>();
				// Each dictionary the dynamic column can point to gets its own merged rights and
				// lists, under the same -1, 0 and append rules as static columns.
				for (String itemKey : itemKeys) {
					DictRights dictRight = new DictRights(itemKey);
					dictRight.merge(this.operatorRightsProxy.loadDictRights(this.operatorId, itemKey));
					if( roleIds != null && !roleIds.isEmpty()){
						for(Long roleId : roleIds){
							dictRight.merge(this.roleRightsProxy.loadDictRights(roleId , itemKey)); //合并权限
						}
					}
					
					if (dReadRightIds.containsKey(itemKey)) {
						for (Long rightId : dictRight.getReadRightIds()) {
							rightsFound = true;
							if (!dReadRightIds.get(itemKey).contains(rightId)) {
								dReadRightIds.get(itemKey).add(rightId);
							}
						}
					}
					else {
						List<Long> oIds = new ArrayList<Long>();
						if (!dictRight.hasAllRights()) {
							oIds.addAll(dictRight.getReadRightIds());
							if (dictRight.hasEmptRights()) {
								oIds.add(0L);
							}
						}
						else {
							oIds.add(-1L);
						}
						rightsFound = true;
						dReadRightIds.put(itemKey, oIds);
					}
					
					if (!dWriteRightIds.containsKey(itemKey)) {
						List<Long> oIds = new ArrayList<Long>();
						if (!dictRight.hasAllRights()) {
							oIds.addAll(dictRight.getWriteRightIds());
							if (dictRight.hasEmptRights()) {
								oIds.add(0L);
							}
						}
						else {
							oIds.add(-1L);
						}
						rightsFound = true;
						dWriteRightIds.put(itemKey, oIds);
					}
					else {
						for (Long rightId : dictRight.getWriteRightIds()) {
							rightsFound = true;
							if (!dWriteRightIds.get(itemKey).contains(rightId)) {
								dWriteRightIds.get(itemKey).add(rightId);
							}
						}
					}
				}
				dynamicWriteRightIds.put(columnKey, dWriteRightIds);
				dynamicReadRightIds.put(columnKey, dReadRightIds);
			}

		}
	}
	
	
	//node:检查入口，按数据对象类型检查主数据或单据的权限
	public void checkRightsByDocType(Long operatorId, String formKey) throws Throwable {
		// Without a data object there is nothing to check.
		if (this._context.getDataObject() == null) {
			return;
		}
		
		IMetaFactory  metaFactory = this._context.getMetaFactory();
		MetaRightsDefinition rightsDefinition = metaFactory.getRightsDefinition();
		boolean isAllRights = rightsDefinition.isAllRights();
		// hasForm and hasDict are true only when the rights definition holds at least one form or
		// dictionary rights entry.
		boolean hasForm = rightsDefinition.getFormRightsCollection()!=null && rightsDefinition.getFormRightsCollection().size()>0 ? true : false;
		boolean hasDict = rightsDefinition.getDictRightsCollection()!=null && rightsDefinition.getDictRightsCollection().size()>0 ? true : false;
		// Checks run only when the definition does not grant all rights and defines some form or
		// dictionary rights.
		if(!isAllRights && (hasForm || hasDict)){
			MetaDataObjectList metaDataObjectList = metaFactory.getDataObjectList();
			MetaDataObject dataObject = this._context.getDataObject();
			// Data objects of secondary type 5 or 3 that appear in the data object list take the
			// dictionary check. Otherwise a form in the form list takes the bill check, and
			// anything else is not checked.
			if(dataObject != null && (dataObject.getSecondaryType().intValue() == 5 || dataObject.getSecondaryType().intValue() == 3 ) &&  metaDataObjectList.containsKey(dataObject.getKey())){
				checkDictRights(operatorId, formKey);
			}else if(metaFactory.getMetaFormList().containsKey(formKey)){
				checkBillRights(operatorId, formKey);
			}
		}
	}
	
	//node:检查主数据入口
	public void checkDictRights(Long operatorId, String formKey) throws Throwable {
		//init
		reset();
		this.operatorId = operatorId;
		List<SYS_OperatorRole> oList = SYS_OperatorRole.loader(_context).SOID(this.operatorId).loadList();
		if (oList != null && !oList.isEmpty()) {
			for (int i = 0, size = oList.size(); i < size; i++) {
				Long oRoleId = oList.get(i).getRole();
				roleIds.add(oRoleId);
			}
		}
		// The data object key is read before formKey may gain the V_ prefix, so the dictionary's
		// own rights use the unprefixed key.
		String dataObjectKey = this._context.getDataObject().getKey(); //业务数据对象Key
		if (!this._context.getMetaFactory().hasMetaForm(formKey)) {
			formKey = "V_" + formKey; //视图Key
		}

		
		MetaDataObject dataObject = this._context.getRichDocument().getMetaDataObject();
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		// The record's own write right is checked only when the definition is not all-rights and
		// the dictionary-type definitions from RightFormula include this data object.
		if(!this._context.getMetaFactory().getRightsDefinition().isAllRights() && new RightFormula(_context).getMetaDefinitionByType(dictType).contains(dataObjectKey)){
			String mainTableKey = dataObject.getMainTableKey();
			Long headPKValue = this._context.getRichDocument().getDataTable(mainTableKey).getLong("OID");
			//检查主数据对象本身的写权限
			
			DictRights dictRight = new DictRights(dataObjectKey);
			dictRight.merge(operatorRightsProxy.loadDictRights(operatorId, dataObjectKey));
			if( roleIds != null && !roleIds.isEmpty()){
				for(Long roleId : roleIds){
					dictRight.merge(roleRightsProxy.loadDictRights(roleId , dataObjectKey)); //合并权限
				}
			}
			// Without all rights, the record's OID must appear in the merged write ID list; -1 and
			// 0 get no special handling here. In complex message mode, the error carries the data
			// object key and the record's Code.
			if (!dictRight.hasAllRights() && !dictRight.getWriteRightIds().contains(headPKValue)) {
				if (SvrInfo.getNoRightInfoType().equalsIgnoreCase(SvrInfo.NoRightInfoType_Complex)) {
					MessageFacade.throwException("TABLERIGHTSFORMULA001", new Object[] { dataObjectKey, this._context.getRichDocument().getHeadFieldValue("Code")});
				}
				MessageFacade.throwException("TABLERIGHTSFORMULA002");
			}
			
		}
		
		// Tables are checked in collection order. noReadRights and noWriteRights are not cleared
		// between tables, so once any denied value is found, the test after that table raises the
		// error.
		for (Iterator<MetaTable> iterator = tableCollection.iterator(); iterator.hasNext();) {
			MetaTable metaTable = iterator.next();
			String tableKey = metaTable.getKey();
			DataTable dataTable = this._context.getRichDocument().getDataTable(tableKey);
			collectRights(metaTable, formKey, tableKey, dataTable);
			if (!rightsFound) {
				continue;
			}
			rowCheck(metaTable, formKey, tableKey, dataTable);
			if (!noReadRights.isEmpty() || !noWriteRights.isEmpty()) {
				if (SvrInfo.getNoRightInfoType().equalsIgnoreCase(SvrInfo.NoRightInfoType_Complex)) {
					// In complex mode the message lists the denied values, for example
					// 【读权限ItemKey=Dept Data=Sales】 followed by the write part. Otherwise only the
					// generic TABLERIGHTSFORMULA002 is raised.
					String noReadRightsMsg = describeRights(noReadRights);
					String noWriteRightsMsg = describeRights(noWriteRights);

					String noRightsInfo = "";
					if (noReadRightsMsg.length() > 0) {
						noRightsInfo = "【读权限" + noReadRightsMsg + "】";
					}

					if (noWriteRightsMsg.length() > 0) {
						noRightsInfo += "【写权限" + noWriteRightsMsg + "】";
					}
					MessageFacade.throwException("TABLERIGHTSFORMULA003", new Object[] { noRightsInfo });
				}
				MessageFacade.throwException("TABLERIGHTSFORMULA002");
			}
		}
	}
	
	/**
	 * Formats a map as "ItemKey=key Data=caption,..." entries joined by commas. ID 0 prints as 空值,
	 * and IDs with no dictionary item are left out. Example: {Dept: [0, 7]}, where item 7 is
	 * captioned Sales, gives "ItemKey=Dept Data=空值,Sales".
	 */
	private String describeRights(Map<String,List<Long>> rights) throws Throwable {
		String rightsMsg = ""; //各功能点下的名称列表
		for (String itemKey : rights.keySet()) {
			List<Long> idList = rights.get(itemKey);
			String fieldData = ""; //功能点下的名称列表
			for (Long id : idList) {
				if (id == 0L) {
					fieldData += "空值,";
				} else {
					Item dicItem = this._context.getDicItem(itemKey, id);
					if (dicItem == null) {
						continue;
					}
					fieldData += dicItem.getCaption() + ",";
				}
			}
			// A key whose IDs all lack dictionary items adds nothing. The trailing comma is cut
			// from each key's list and from the whole string.
			if (fieldData.length() > 0) {
				String itemData = fieldData.substring(0, fieldData.length() - 1);
				rightsMsg += "ItemKey=" + itemKey + " Data=" + itemData + ",";
			}
		}
		if (rightsMsg.length() > 0) {
			rightsMsg = rightsMsg.substring(0, rightsMsg.length() - 1);
		}
		return rightsMsg;
	}
	
	//node:检查单据入口
	public void checkBillRights(Long operatorId, String formKey) throws Throwable {
		//init
		reset();
		// checkBillRights follows checkDictRights but has no V_ key change and no check of the
		// record itself.
		this.operatorId = operatorId;
		List<SYS_OperatorRole> oList = SYS_OperatorRole.loader(_context).SOID(this.operatorId).loadList();
		if (oList != null && !oList.isEmpty()) {
			for (int i = 0, size = oList.size(); i < size; i++) {
				Long oRoleId = oList.get(i).getRole();
				roleIds.add(oRoleId);
			}
		}
		
		MetaDataObject dataObject = this._context.getRichDocument().getMetaDataObject();
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		for (Iterator<MetaTable> iterator = tableCollection.iterator(); iterator.hasNext();) {
			MetaTable metaTable = iterator.next();
			String tableKey = metaTable.getKey();
			DataTable dataTable = this._context.getRichDocument().getDataTable(tableKey);
			collectRights(metaTable, formKey, tableKey, dataTable);

			if (!rightsFound) {
				continue;
			}
			rowCheck(metaTable, formKey, tableKey, dataTable);
			if (!noReadRights.isEmpty() || !noWriteRights.isEmpty()) {
				if (SvrInfo.getNoRightInfoType().equalsIgnoreCase(SvrInfo.NoRightInfoType_Complex)) {
					String noReadRightsMsg = describeRights(noReadRights);
					String noWriteRightsMsg = describeRights(noWriteRights);

					String noRightsInfo = "";
					if (noReadRightsMsg.length() > 0) {
						noRightsInfo = "【读权限" + noReadRightsMsg + "】";
					}

					if (noWriteRightsMsg.length() > 0) {
						noRightsInfo += "【写权限" + noWriteRightsMsg + "】";
					}
					MessageFacade.throwException("TABLERIGHTSFORMULA003", new Object[] { noRightsInfo });
				}
				MessageFacade.throwException("TABLERIGHTSFORMULA002");
			}
		}
	}
	
	//node:检查主数据对象本身的权限
	public void loadAndCheckSelf(String itemKey, Long headPKValue) throws Throwable {
		// Merges the dictionary's own rights for the operator and roles, then records headPKValue
		// as unreadable or unwritable when it falls outside the merged lists.
		DictRights dictRight = new DictRights(itemKey);
		dictRight.merge(operatorRightsProxy.loadDictRights(operatorId, itemKey));
		if( roleIds != null && !roleIds.isEmpty()){
			for(Long roleId : roleIds){
				dictRight.merge(roleRightsProxy.loadDictRights(roleId , itemKey)); //合并权限
			}
		}
	
		// All rights, or -1 in either list, means nothing is recorded.
		boolean hasAllRights = dictRight.hasAllRights();
		if (hasAllRights) {
			return;
		}
		List<Long> noReadRights = dictRight.getReadRightIds();
		List<Long> noWriteRights = dictRight.getWriteRightIds();
		
		if (noReadRights.contains(-1L) || noWriteRights.contains(-1L)) {
			return;
		}
		// No 0 is added here, so only the record's exact OID counts. Example: with read IDs [5],
		// write IDs [5, 9] and headPKValue 9, 9 goes into noReadRights only.
		if (noReadRights != null && !noReadRights.contains(headPKValue)) {
			if (!this.noReadRights.containsKey(itemKey)) {
				this.noReadRights.put(itemKey, new ArrayList<Long>());
			}
			if (!this.noReadRights.get(itemKey).contains(headPKValue)) {
				this.noReadRights.get(itemKey).add(headPKValue);
			}	
		}
		if (noWriteRights != null && !noWriteRights.contains(headPKValue)) {
			if (!this.noWriteRights.containsKey(itemKey)) {
				this.noWriteRights.put(itemKey, new ArrayList<Long>());
			}
			if (!this.noWriteRights.get(itemKey).contains(headPKValue)) {
				this.noWriteRights.get(itemKey).add(headPKValue);
			}	
		}
	}
	
	
	//node:取字典的读（type为0）或写权限ID，以逗号分隔
	public String getDictRightsIDs(String formKey, String itemKey, String columnKey, int type) throws Throwable {
		// Rights come from the rights provider for the current context, not from operatorId or
		// roleIds. The method returns an empty string when the column ignores rights or the ID
		// list is empty.
		String dictRights = ""; 
		// The result of isIgnoreRights is turned into a Boolean by Boolean.valueOf; only a true
		// result skips the lookup.
		if (!Boolean.valueOf(DictCacheUtil.isIgnoreRights(this._context.getVE(), formKey, columnKey))) {
			DictRights dictRight = RightsProviderFactory.getInstance().newRightsProvider(_context).getDictRights(itemKey);
			List<Long> rightsIds;
			// type 0 selects the read IDs; any other value selects the write IDs.
			if (type == 0) {
				rightsIds = dictRight.getReadRightIds();
			} else {
				rightsIds = dictRight.getWriteRightIds();
			}
			String ids = "";
			for (Long id : rightsIds) {
				ids = ids + id + ",";
			}
			// Trims the trailing comma; for example, IDs 3 and 7 give "3,7".
			if (!StringUtil.isBlankOrNull(ids)) {
				ids = ids.substring(0, ids.length() - 1);
			}
			return ids;
		}
		return dictRights;
	}
	
	//node:生成字典权限的条件SQL
	public PrepareSQL getDictRightSQL(MetaTable s_table, String formType, String formKey, DataTable dataTable) throws Throwable {
		// Each controlled, bound, static column that does not ignore rights and lacks all rights
		// adds its condition from OperatorRightsUtil, prefixed with AND, along with its values in
		// column order. Example: conditions c1 and c2 give " AND c1 AND c2"; with no conditions,
		// the PrepareSQL is returned with nothing set.
		PrepareSQL sql = new PrepareSQL();
		List<Object> valuesList = new ArrayList<Object>();
		String ordSql = "";
		Iterator<MetaColumn> colIter = s_table.iterator();
		MetaColumn metaColumn = null;
		String columnKey = null;
		while (colIter.hasNext()) {
			metaColumn = colIter.next();
			columnKey = metaColumn.getKey();
			String bindingColumnDBName = metaColumn.getBindingDBColumnName();
			if (!MetaColumnRightsUtil.isNeedRight(metaColumn, formType, formKey, dataTable)) {
				continue;
			}
			if (StringUtil.isBlankOrNull(bindingColumnDBName)) { //若为mem-column则跳过
				continue;
			}
			// Only the first item key is used; the test below skips dynamic columns.
			List<String> itemKeys = MetaColumnRightsUtil.getItemKey(metaColumn, formType, formKey, dataTable);
			String itemKey = itemKeys.get(0);		
			//以下仅针对静态权限控制栏位
			if (!MetaColumnRightsUtil.isDynamicComponent(formType, formKey, columnKey) && !Boolean.valueOf(DictCacheUtil.isIgnoreRights(this._context.getVE(), formType, columnKey))) {
				DictRights dictRight = RightsProviderFactory.getInstance().newRightsProvider(_context).getDictRights(itemKey);
				boolean allRight = dictRight.hasAllRights();
				if (!allRight) {
					// Missing or empty conditions are skipped, so no bare AND is added.
					PrepareSQL condSQL =  OperatorRightsUtil.getDictRightSQL(_context, itemKey, bindingColumnDBName, true);
					if (condSQL != null && condSQL.getSQL() != null && !condSQL.getSQL().isEmpty()) {
						ordSql += (" AND " + condSQL.getSQL());
						valuesList.addAll(condSQL.getPrepareValues());
					}
				}
			}
		}
		if (!StringUtil.isBlankOrNull(ordSql)) {
			sql.setSQL(ordSql);
			sql.addAllValue(valuesList);
		}
		return sql;
	}
}
