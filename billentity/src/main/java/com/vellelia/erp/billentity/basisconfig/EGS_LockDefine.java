/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.basisconfig;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_LockDefine(EGS_LockDefine)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_LockDefine extends AbstractTableEntity {
    /**
     * Table key of this entity. The four-argument constructor stores it, and the loader passes it
     * both to its base class and to every lookup.
     */
    public static final String EGS_LockDefine = "EGS_LockDefine";
    /**
     * No-argument constructor; it sets no data, no row and no table key.
     */
    protected EGS_LockDefine() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable that has already been read. rowIndex picks the
     * row, and oid is the key passed with it. No owning bill is set here.
     */
    public EGS_LockDefine(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_LockDefine;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table is tied to no bill key, unlike the dictionary view, which names
     * LockDefine.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String LockBillKey = "LockBillKey";
    public static final String LockFormKey = "LockFormKey";
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    /**
     * Maps each key to the column of the same spelling. getColumnNameByKey reads this map, so an
     * unknown key yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("LockBillKey", LockBillKey);
        key2ColumnNames.put("LockFormKey", LockFormKey);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getLockFormKey() throws Throwable {
        return value_String(LockFormKey);
    }
    
    /**
     * NodeType is read as a primitive int through value_Int.
     */
    public int getNodeType() throws Throwable {
        return value_Int(NodeType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes the value into the ParentID column of this row and returns this entity, so setters
     * can be chained.
     */
    public EGS_LockDefine setParentID(Long value) throws Throwable {
        valueByColumnName(ParentID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EGS_LockDefine_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_LockDefine_Loader(context);
    }
}
