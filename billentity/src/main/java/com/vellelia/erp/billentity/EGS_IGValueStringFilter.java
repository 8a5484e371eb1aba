/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_IGValueStringFilter(EGS_IGValueStringFilter)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_IGValueStringFilter extends AbstractTableEntity {
    /**
     * Wraps one row of the EGS_IGValueStringFilter table and exposes its code, three int flag
     * columns and OID. Unlike the loader-based tables, it is fetched through a static load by
     * primary key that reports a miss as an error rather than returning null. The row has no
     * owning bill key, and key2ColumnNames supplies the column names the base class resolves. The
     * constant below serves as both table key and lookup name.
     */
    public static final String EGS_IGValueStringFilter = "EGS_IGValueStringFilter";
    protected EGS_IGValueStringFilter() {
        super();
    }
    
    /**
     * Sets tableKey to this table's name after the base constructor binds context, data, OID and
     * row index. billEntity is left unassigned.
     */
    public EGS_IGValueStringFilter(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_IGValueStringFilter;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * null means no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String IsAutoOnly = "IsAutoOnly";
    public static final String IsNormalOnly = "IsNormalOnly";
    public static final String IsUnKnow = "IsUnKnow";
    public static final String OID = "OID";
    /**
     * Identity map from key to column name. Any key other than these five resolves to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsAutoOnly", IsAutoOnly);
        key2ColumnNames.put("IsNormalOnly", IsNormalOnly);
        key2ColumnNames.put("IsUnKnow", IsUnKnow);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getIsAutoOnly() throws Throwable {
        return value_Int(IsAutoOnly);
    }
    
    public int getIsNormalOnly() throws Throwable {
        return value_Int(IsNormalOnly);
    }
    
    public int getIsUnKnow() throws Throwable {
        return value_Int(IsUnKnow);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OID serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks the row up by primary key. If the result is null or has zero rows, it calls
     * AbstractTableLoader.throwTableEntityNotNullError with the class and key. Otherwise it wraps
     * row 0, using the passed primaryValue as the OID rather than reading it back from the row.
     */
    public static EGS_IGValueStringFilter load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EGS_IGValueStringFilter, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_IGValueStringFilter.class, primaryValue);
        }
        return new EGS_IGValueStringFilter(context, data, primaryValue, 0);
    }

}
