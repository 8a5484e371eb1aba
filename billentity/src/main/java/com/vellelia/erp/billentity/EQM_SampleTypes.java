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
 * EQM_SampleTypes(EQM_SampleTypes)数据库表<br>
 * 
 * @author 示例团队
 */
public class EQM_SampleTypes extends AbstractTableEntity {
    /**
     * Table name constant: load uses it for the lookup, and the data constructor assigns it to
     * tableKey.
     */
    public static final String EQM_SampleTypes = "EQM_SampleTypes";
    protected EQM_SampleTypes() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, keyed by oid; tableKey is assigned after super(...) returns.
     */
    public EQM_SampleTypes(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EQM_SampleTypes;
    }
    
    /**
     * Returns the inherited billEntity, which this class never assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null, because this table declares no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * The four Is* keys name flag columns, and each constant equals its own column name.
     */
    public static final String IsAllInspection = "IsAllInspection";
    public static final String IsFixedSample = "IsFixedSample";
    public static final String IsPercentageSample = "IsPercentageSample";
    public static final String IsUseSamplingScheme = "IsUseSamplingScheme";
    public static final String OID = "OID";
    /**
     * Identity map from key to column name, filled once at class load and used by
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsAllInspection", IsAllInspection);
        key2ColumnNames.put("IsFixedSample", IsFixedSample);
        key2ColumnNames.put("IsPercentageSample", IsPercentageSample);
        key2ColumnNames.put("IsUseSamplingScheme", IsUseSamplingScheme);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Flags are read as primitive int through value_Int, not as boolean, so callers compare them
     * with numbers.
     */
    public int getIsAllInspection() throws Throwable {
        return value_Int(IsAllInspection);
    }
    
    public int getIsFixedSample() throws Throwable {
        return value_Int(IsFixedSample);
    }
    
    public int getIsPercentageSample() throws Throwable {
        return value_Int(IsPercentageSample);
    }
    
    public int getIsUseSamplingScheme() throws Throwable {
        return value_Int(IsUseSamplingScheme);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * This class has no loader() method, so rows are fetched only by primary key. A null or empty
     * result goes to throwTableEntityNotNullError before row 0 is wrapped with primaryValue as its
     * oid.
     */
    public static EQM_SampleTypes load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EQM_SampleTypes, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EQM_SampleTypes.class, primaryValue);
        }
        return new EQM_SampleTypes(context, data, primaryValue, 0);
    }

}
