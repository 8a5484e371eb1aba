/*
 * Keeps base data records keyed by OID together with a CodeMap index keyed by code, and keeps the
 * two in step on put and remove. Children of a parent are read with a ParentID query. Each row is
 * matched against the shared cache map from getCacheDictMap, so a record already loaded is reused
 * rather than built again.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 基础资料Map
 * 
 *
 */
public class BaseDictMap<V extends BaseDict> extends BaseDataMap<Long,V> {
    /**
     * Appended after select * from and the table name; the ? takes the parent OID.
     */
    public static final String WHERE_PARENT_ID = " where ParentID=? ";
    private static final long serialVersionUID = 1L;
    private CodeMap<V> codeMap;

    public BaseDictMap() {

    }

    public BaseDictMap(String tableName) {
        super(tableName);
    }

	/**
	 * Created on first use over this map's table name.
	 */
	public CodeMap<V> getCodeMap(DefaultContext context) throws Throwable {
		if (this.codeMap == null) {
	    	this.codeMap = new CodeMap<V>(this,this.getTableName(context));
		}
		return codeMap;
	}

	public void setCodeMap(CodeMap<V> codeMap) {
		this.codeMap = codeMap;
	}

	/**
	 * A blank code gives null. A record found through the code map is also stored in this map
	 * under its OID key.
	 */
	public V getByCode(DefaultContext context,String code) throws Throwable {
		if (StringUtil.isBlankOrNull(code)) {
			return null;
		}
		CodeMap<V> codeMap = this.getCodeMap(context);
		V value = codeMap.getByKey(context,code);
		if (value != null) {
			Long key = this.getKey(context,value);
			super.put(key, value);
		}
		return value;
	}
	
	/**
	 * Indexes the record under its code in the code map before storing it by key, so both lookups
	 * see it.
	 */
	@Override
	public V putByKey(DefaultContext context,Long key, V value) throws Throwable {
		CodeMap<V> codeMap = this.getCodeMap(context);
		codeMap.putByKey(context,value.getCode(),value);
		return super.put(key, value);
	} 

	/**
	 * A null, zero or negative key gives null; otherwise the record is removed from both maps.
	 */
	public V removeByKey(DefaultContext context,Long key) throws Throwable {
		if (key == null || key <= 0) {
			return null;
		}
		V value = super.remove(key);
		if (value == null) {
			return value;
		}
		CodeMap<V> codeMap = this.getCodeMap(context);
		codeMap.remove(value.getCode());
		return value;
	} 

	/**
	 * Removes the record from the code map first, then uses its OID to remove it from this map.
	 */
	public V removeByCode(DefaultContext context,String code) throws Throwable {
		if (StringUtil.isBlankOrNull(code)) {
			return null;
		}
		CodeMap<V> codeMap = this.getCodeMap(context);
		V value = codeMap.remove(code);
		if (value == null) {
			return value;
		}
		value = super.remove(value.getOid());
		return value;
	}

	/**
	 * Throws Error when the table name is blank. Example: table T gives "select * from T where
	 * ParentID=? ".
	 */
	public String getParentSql(DefaultContext context) throws Throwable {
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ");
       String tableName = this.getTableName(context);
        if(StringUtil.isBlankOrNull(tableName)) {
            throw new Error("数据表名称为空。");
        }
        sb.append(tableName);
        sb.append(this.getParentWhere());
        return sb.toString();
    }

    public String getParentWhere() {
        return BaseDictMap.WHERE_PARENT_ID;
	}

    /**
     * Reuses the cached record for the row's OID, if there is one, and adds it to baseDataMap;
     * otherwise builds the record from the row and adds it to the cache map. Requires
     * getCacheDictMap to be overridden.
     */
    public V loadChild(DefaultContext context,DataTable dt, int rowIndex, BaseDataMap<Long, V> baseDataMap) throws Throwable {
    	Long oid = dt.getLong(rowIndex, "OID");
    	BaseDictMap baseDictMap = getCacheDictMap(context);
    	V value = (V) baseDictMap.get(oid);
        if (value == null) {
        	value = loadData(context, dt, rowIndex, baseDataMap);
        	baseDictMap.putByKey(context,oid, value);
        } else {
        	baseDataMap.putByKey(context, oid, value);
        }
        return value;
    }
    
    public BaseDictMap getCacheDictMap(DefaultContext context) throws Throwable {
    	return null;
    }

    /**
     * Runs the parent query with parentId and passes each row to loadChild, with this map as the
     * target.
     */
    public void loadChildAll(DefaultContext context,Long parentId) throws Throwable {
        String sql = this.getParentSql(context);
        DataTable dataTable = context.getDBManager().execPrepareQuery(sql,parentId);
        for (int i = 0; i < dataTable.size(); i++) {
            this.loadChild(context,dataTable, i, this);
        }
    }
}
