/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MSEGGroupInValue(EMM_MSEGGroupInValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MSEGGroupInValue extends AbstractTableEntity {
    /**
     * Table key string: the four-argument constructor stores it, and EMM_MSEGGroupInValue_Loader
     * queries under it.
     */
    public static final String EMM_MSEGGroupInValue = "EMM_MSEGGroupInValue";
    protected EMM_MSEGGroupInValue() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data within the parent bill and keeps both billEntity
     * and the caller's tableKey. Only this constructor assigns billEntity, so getBillEntity
     * returns the parent only for entities built here.
     */
    public EMM_MSEGGroupInValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader: tableKey becomes the table-name constant and billEntity is not assigned.
     */
    public EMM_MSEGGroupInValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MSEGGroupInValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key constant of MM_MSEGGroupinValue as this table's bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_MSEGGroupinValue.MM_MSEGGroupinValue;
    }
    
    public static final String GroupInValue = "GroupInValue";
    public static final String MSEGOID = "MSEGOID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each of the four column keys to an equal name; getColumnNameByKey gives null for any
     * other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GroupInValue", GroupInValue);
        key2ColumnNames.put("MSEGOID", MSEGOID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes GroupInValue as an int. Setters return this, so they chain, e.g.
     * setMSEGOID(m).setSOID(s).setGroupInValue(g).
     */
    public EMM_MSEGGroupInValue setGroupInValue(int value) throws Throwable {
        valueByColumnName(GroupInValue, value);
        return this;
    }
    
    public Long getMSEGOID() throws Throwable {
        return value_Long(MSEGOID);
    }
    
    public EMM_MSEGGroupInValue setMSEGOID(Long value) throws Throwable {
        valueByColumnName(MSEGOID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_MSEGGroupInValue setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * Uses the OID column of the bound row as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_MSEGGroupInValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MSEGGroupInValue_Loader(context);
    }

    /**
     * The parent must be non-null, since its document is read. When a table exists under tableKey,
     * the result is an EntityArrayList over context, parent, tableKey, clz and map. Without one,
     * EntityUtil.newSmallArrayList supplies the list, so callers get a list rather than null.
     */
    public static List<EMM_MSEGGroupInValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_MSEGGroupInValue> clz, final Map<Long, EMM_MSEGGroupInValue> map) throws Throwable {
        List<EMM_MSEGGroupInValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_MSEGGroupInValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
}
