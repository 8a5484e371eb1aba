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
 * BK_PeriodType(BK_PeriodType)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_PeriodType extends AbstractTableEntity {
    /**
     * Table key string, assigned as tableKey by the constructor and passed to EntityContext by
     * load.
     */
    public static final String BK_PeriodType = "BK_PeriodType";
    protected BK_PeriodType() {
        super();
    }
    
    /**
     * Wraps one row of data at rowIndex; tableKey is always BK_PeriodType and no bill entity is
     * assigned.
     */
    public BK_PeriodType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_PeriodType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns a null bill key, so these rows are not tied to any bill's metadata, unlike
     * BK_MaterialType_Valuation.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String IsCalendarDependent = "IsCalendarDependent";
    public static final String IsYearDependent = "IsYearDependent";
    public static final String OID = "OID";
    public static final String PeriodCount = "PeriodCount";
    public static final String SpecialPeriodCount = "SpecialPeriodCount";
    /**
     * Maps each of the six field keys to an identical column name; any other key resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsCalendarDependent", IsCalendarDependent);
        key2ColumnNames.put("IsYearDependent", IsYearDependent);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodCount", PeriodCount);
        key2ColumnNames.put("SpecialPeriodCount", SpecialPeriodCount);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Flag columns are read as ints through value_Int; how a null cell converts is decided by the
     * superclass.
     */
    public int getIsCalendarDependent() throws Throwable {
        return value_Int(IsCalendarDependent);
    }
    
    public int getIsYearDependent() throws Throwable {
        return value_Int(IsYearDependent);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PeriodCount and SpecialPeriodCount are plain int reads from the bound row.
     */
    public int getPeriodCount() throws Throwable {
        return value_Int(PeriodCount);
    }
    
    public int getSpecialPeriodCount() throws Throwable {
        return value_Int(SpecialPeriodCount);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so conditions from earlier queries are never reused.
     */
    public static BK_PeriodType_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_PeriodType_Loader(context);
    }
    
    /**
     * Looks the row up directly by primary key. When the result is null or has zero rows, it
     * reports the not-null error with primaryValue. Otherwise it wraps row 0 and uses primaryValue
     * as the OID rather than reading it back from the data.
     */
    public static BK_PeriodType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_PeriodType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_PeriodType.class, primaryValue);
        }
        return new BK_PeriodType(context, data, primaryValue, 0);
    }

}
