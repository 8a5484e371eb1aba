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
 * ECO_OrderType(ECO_OrderType)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_OrderType extends AbstractTableEntity {
    /**
     * The table key string. It serves as this entity's tableKey and as the lookup key in the
     * static load method.
     */
    public static final String ECO_OrderType = "ECO_OrderType";
    /**
     * Builds an entity with no context, data or row. Callers outside the package and its
     * subclasses must use the four-argument constructor.
     */
    protected ECO_OrderType() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable that is already loaded: rowIndex selects the row and oid is
     * stored as its key. The tableKey is always set to ECO_OrderType, whatever table the data came
     * from.
     */
    public ECO_OrderType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_OrderType;
    }
    
    /**
     * Returns the inherited billEntity field. No constructor shown in this class assigns it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, meaning this table is linked to no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BudgetProfileID = "BudgetProfileID";
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final String ProjectBudgetProfileID = "ProjectBudgetProfileID";
    /**
     * Maps each column key to an identical column name. getColumnNameByKey answers only for the
     * four keys registered here and returns null for any other.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BudgetProfileID", BudgetProfileID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectBudgetProfileID", ProjectBudgetProfileID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the BudgetProfileID column of the wrapped row as a Long, through value_Long.
     */
    public Long getBudgetProfileID() throws Throwable {
        return value_Long(BudgetProfileID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProjectBudgetProfileID() throws Throwable {
        return value_Long(ProjectBudgetProfileID);
    }
    
    /**
     * The primary ID is the OID column value of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder for this table. Add conditions such as Code on it, then call load or
     * loadList.
     */
    public static ECO_OrderType_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_OrderType_Loader(context);
    }
    
    /**
     * Looks up a row by primary key. A null or empty result goes to throwTableEntityNotNullError
     * together with the class and the key. Otherwise it wraps row 0, using primaryValue itself as
     * the OID instead of reading it from the row.
     */
    public static ECO_OrderType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_OrderType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_OrderType.class, primaryValue);
        }
        return new ECO_OrderType(context, data, primaryValue, 0);
    }

}
