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
 * EAM_TransactionTypeGroup(EAM_TransactionTypeGroup)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_TransactionTypeGroup extends AbstractTableEntity {
    /**
     * Table key used for queries and as tableKey for every instance.
     */
    public static final String EAM_TransactionTypeGroup = "EAM_TransactionTypeGroup";
    protected EAM_TransactionTypeGroup() {
        super();
    }
    
    /**
     * Only standalone rows are built here; billEntity is not assigned anywhere in this class.
     */
    public EAM_TransactionTypeGroup(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_TransactionTypeGroup;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // A null bill key means this table is not attached to any bill.
        return null;
    }
    
    public static final String Classification = "Classification";
    public static final String Code = "Code";
    public static final String IsCurrentYearAcqTransaction = "IsCurrentYearAcqTransaction";
    public static final String IsSetAcquisitionDate = "IsSetAcquisitionDate";
    public static final String OID = "OID";
    public static final String PeriodControlGroup = "PeriodControlGroup";
    public static final String TransTypeCate = "TransTypeCate";
    /**
     * Key-to-column map where each key equals its column name; unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Classification", Classification);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsCurrentYearAcqTransaction", IsCurrentYearAcqTransaction);
        key2ColumnNames.put("IsSetAcquisitionDate", IsSetAcquisitionDate);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodControlGroup", PeriodControlGroup);
        key2ColumnNames.put("TransTypeCate", TransTypeCate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Classification is read as int, and the loader can filter on it with the same int value.
     */
    public int getClassification() throws Throwable {
        return value_Int(Classification);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Flag columns are read as int through value_Int; callers test the number.
     */
    public int getIsCurrentYearAcqTransaction() throws Throwable {
        return value_Int(IsCurrentYearAcqTransaction);
    }
    
    public int getIsSetAcquisitionDate() throws Throwable {
        return value_Int(IsSetAcquisitionDate);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PeriodControlGroup and TransTypeCate are read as strings, not as IDs.
     */
    public String getPeriodControlGroup() throws Throwable {
        return value_String(PeriodControlGroup);
    }
    
    public String getTransTypeCate() throws Throwable {
        return value_String(TransTypeCate);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Factory for condition-based queries on this table.
     */
    public static EAM_TransactionTypeGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_TransactionTypeGroup_Loader(context);
    }
    
    /**
     * Loads by primary key. An empty or null result goes to throwTableEntityNotNullError with the
     * key, so the not-found case is reported with the requested value.
     */
    public static EAM_TransactionTypeGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_TransactionTypeGroup, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_TransactionTypeGroup.class, primaryValue);
        }
        // Wraps row 0 and records the requested key as the OID instead of reading it back from the
        // row.
        return new EAM_TransactionTypeGroup(context, data, primaryValue, 0);
    }

}
