/*
 * Holds name list entries keyed by form key, with a second map that holds only the enabled ones.
 * loadAll fills it from the table, and initList runs three setup hooks that do nothing here. check
 * adds a missing form key by inserting a row and then caching the new entry.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.erp.authority.meta.Form;
import com.vellelia.erp.authority.meta.FormMap;
import com.vellelia.erp.authority.util.AuthorityConstant;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;

/**
 * 基础资料名单Map
 * 
 *
 */
public class BaseNameListMap extends BaseDataMap<String,BaseNameList> {
	private static final long serialVersionUID = 1L;
	/**
	 * Created on first use with no table name; putByKey adds enabled entries to it as well.
	 */
	private BaseNameListMap enabledListMap;

	public BaseNameListMap(String tableName) {
		super(tableName);
	}
	
	public BaseNameListMap getEnabledListMap() {
		if (this.enabledListMap == null) {
			this.enabledListMap = new BaseNameListMap(null);
		}
		return this.enabledListMap;
	}

	public void setEnabledListMap(BaseNameListMap enabledListMap) {
		this.enabledListMap = enabledListMap;
	}

	/**
	 * Runs the all-rows query without parameters and loads each row into this map.
	 */
	@Override
	public void loadAll(DefaultContext context) throws Throwable {
        String sql = this.getAllSql(context); 
        IDBManager dbm = context.getDBManager(); 
        DataTable dataTable = dbm.execPrepareQuery(sql); 
        for(int i = 0;i<dataTable.size();i++) {
               this.loadData(context,dataTable, i, this);
        }
	} 

	/**
	 * Enabled entries go into both maps; disabled ones only into this one.
	 */
	@Override
	public BaseNameList putByKey(DefaultContext context,String key, BaseNameList value) throws Throwable {
		if (value.getEnabled()) {
			BaseNameListMap enabledListMap = this.getEnabledListMap();
			enabledListMap.put(key, value);
		}
		return super.put(key, value);
	}

	@Override
	public String getKey(DefaultContext context,BaseNameList value) {
		return value.getFormKey();
	} 

	/**
	 * The hooks run in this order, and subclasses fill them in.
	 */
	public void initList(DefaultContext context) throws Throwable { 
		this.initNoRights(context); 
		this.initByCommon(context);
		this.addMetaRightsCollection(context);
	}

	public void initNoRights(DefaultContext context) throws Throwable { 
	}

	public void initByCommon(DefaultContext context) throws Throwable { 
	}

    public void addMetaRightsCollection(DefaultContext context) { 
    }

	/**
	 * Does nothing if formKey is already present. Otherwise it builds an entry with a new OID and
	 * the form's name from formMap, writes it to the table, then caches it; a failed insert
	 * therefore leaves the map unchanged.
	 */
	public void check(DefaultContext context,FormMap formMap,String formKey,boolean enabled,String sourceType) throws Throwable {
		if (!this.containsKey(formKey)) {
			BaseNameList whiteList = this.newInstance(context);
			Long oid = context.applyNewOID();
			whiteList.setOid(oid);
			whiteList.setFormKey(formKey);
			Form form = formMap.getByKey(context,formKey);
			whiteList.setFormName(form.getName());
			whiteList.setEnabled(enabled);
			whiteList.setSourceType(sourceType);
			this.insertWhiteList(context,whiteList);
			this.putByKey(context,formKey, whiteList);
		}
	}

	/**
	 * Inserts one row with twelve bound values: the OID fills both OID and SOID, POID, VERID and
	 * DVERID are zero, and the current user and time fill both the creator and the modifier
	 * columns. A null or non-positive OID is replaced by a new one for the row. Returns the update
	 * count.
	 */
	public int insertWhiteList(DefaultContext context,BaseNameList baseNameList) throws Throwable {
		String sql = new StringBuilder("Insert Into ").append(this.getTableName(context)).append(" (OID,SOID,POID,VERID,DVERID,")
				.append(this.getKeyColumnName()).append(",Enabled,SourceType,Creator,CreateTime,Modifier,ModifyTime)")
				.append(" values (?,?,?,?,?,?,?,?,?,?,?,?)").toString();
		Long userId = context.getUserID();
		Date date = new Date();
		Long oid = baseNameList.getOid();
		if (oid == null || oid <= 0) {
			oid = context.applyNewOID();
		}
		return context.getDBManager().execPrepareUpdate(sql,oid, oid, AuthorityConstant.ZERO_LONG, AuthorityConstant.ZERO_INTEGER, AuthorityConstant.ZERO_INTEGER, 
				baseNameList.getFormKey(), baseNameList.getEnabled(), baseNameList.getSourceType(),
				userId, date, userId, date
				);
	}

	/**
	 * Name of the column that holds the form key in the insert; empty here, so subclasses supply
	 * it.
	 */
	public String getKeyColumnName() {
		return "";
	}
}
