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
 * EPA_Characteristics(EPA_Characteristics)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPA_Characteristics extends AbstractTableEntity {
    /**
     * Table key for this entity; the four-argument constructor stores it as tableKey, and load
     * passes it to EntityContext to name the table being read.
     */
    public static final String EPA_Characteristics = "EPA_Characteristics";
    /**
     * Creates an entity with no context, data or row, so tableKey and the row binding stay unset
     * until something else fills them.
     */
    protected EPA_Characteristics() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable that may hold several rows; the getters read from the row at
     * rowIndex, and tableKey is fixed to this table's name.
     */
    public EPA_Characteristics(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPA_Characteristics;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this entity is read straight from its own table, while the
     * EPA_MaintainOC_* entities return the operating-concern bill key here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CheckBillKey = "CheckBillKey";
    public static final String Code = "Code";
    public static final String IsFixed = "IsFixed";
    public static final String OID = "OID";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcField = "SrcField";
    /**
     * Maps each field key to its column name; every key here maps to the identical string, so
     * lookups return the key itself for the six listed fields and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CheckBillKey", CheckBillKey);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsFixed", IsFixed);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcField", SrcField);
    }

    /**
     * Resolves a field key through key2ColumnNames, for example "Code" to "Code"; an unlisted key
     * gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCheckBillKey() throws Throwable {
        return value_String(CheckBillKey);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * IsFixed is read as an int through value_Int, so callers test a number rather than a boolean.
     */
    public int getIsFixed() throws Throwable {
        return value_Int(IsFixed);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getSrcBillKey() throws Throwable {
        return value_String(SrcBillKey);
    }
    
    public String getSrcField() throws Throwable {
        return value_String(SrcField);
    }
    
    /**
     * The OID column is the primary ID, so primaryID and getOID return the same value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query: conditions are added on the returned loader, then load or loadList runs it.
     */
    public static EPA_Characteristics_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPA_Characteristics_Loader(context);
    }
    
    /**
     * Looks up the row by primary value; if the data is null or has no rows, the call goes to
     * throwTableEntityNotNullError with this class and the value; otherwise the entity wraps row 0
     * with primaryValue as its OID.
     */
    public static EPA_Characteristics load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPA_Characteristics, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPA_Characteristics.class, primaryValue);
        }
        return new EPA_Characteristics(context, data, primaryValue, 0);
    }

}
