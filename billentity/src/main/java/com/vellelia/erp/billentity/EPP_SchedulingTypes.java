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
 * EPP_SchedulingTypes(EPP_SchedulingTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_SchedulingTypes extends AbstractTableEntity {
    /**
     * Table key used by loaders, by the primary-key lookup and stored in tableKey.
     */
    public static final String EPP_SchedulingTypes = "EPP_SchedulingTypes";
    protected EPP_SchedulingTypes() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex; tableKey is assigned after the base constructor returns.
     */
    public EPP_SchedulingTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_SchedulingTypes;
    }
    
    /**
     * Returns the inherited billEntity field, left unset by these constructors.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table has no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Backwards = "Backwards";
    public static final String Code = "Code";
    public static final String ContainTime = "ContainTime";
    public static final String CurrentDate = "CurrentDate";
    public static final String Forwards = "Forwards";
    public static final String OID = "OID";
    /**
     * Identity map from column key to column name for the six columns, filled once when the class
     * loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Backwards", Backwards);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("ContainTime", ContainTime);
        key2ColumnNames.put("CurrentDate", CurrentDate);
        key2ColumnNames.put("Forwards", Forwards);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Unknown keys return null, since only the six static-block keys are present.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as an int through value_Int; Forwards and CurrentDate are read the same way.
     */
    public int getBackwards() throws Throwable {
        return value_Int(Backwards);
    }
    
    /**
     * The only String column read here, fetched through value_String.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getCurrentDate() throws Throwable {
        return value_Int(CurrentDate);
    }
    
    public int getForwards() throws Throwable {
        return value_Int(Forwards);
    }
    
    /**
     * Read as a Long through value_Long.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is this row's OID value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so code outside the package builds filtered queries
     * from here.
     */
    public static EPP_SchedulingTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_SchedulingTypes_Loader(context);
    }
    
    /**
     * Looks up by primary key; a null or zero-row result is passed with primaryValue to
     * throwTableEntityNotNullError, and otherwise row 0 is wrapped using primaryValue as its id.
     */
    public static EPP_SchedulingTypes load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_SchedulingTypes, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_SchedulingTypes.class, primaryValue);
        }
        return new EPP_SchedulingTypes(context, data, primaryValue, 0);
    }

}
