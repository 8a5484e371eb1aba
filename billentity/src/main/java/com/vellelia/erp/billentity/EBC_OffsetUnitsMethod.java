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
 * EBC_OffsetUnitsMethod(EBC_OffsetUnitsMethod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_OffsetUnitsMethod extends AbstractTableEntity {
    /**
     * Table key; it is both the default tableKey and the table name passed to EntityContext by
     * load and by the loader.
     */
    public static final String EBC_OffsetUnitsMethod = "EBC_OffsetUnitsMethod";
    /**
     * Protected, so instances come from load, from the loader, or from the four-argument
     * constructor.
     */
    protected EBC_OffsetUnitsMethod() {
        super();
    }
    
    /**
     * This is the only public constructor and it takes no bill entity; tableKey is set to this
     * class's own table name.
     */
    public EBC_OffsetUnitsMethod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_OffsetUnitsMethod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no owning bill key is reported for this table, unlike the report and record
     * entities beside it.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DifferenceTactic = "DifferenceTactic";
    public static final String DimensionID = "DimensionID";
    public static final String ExchRateIndictorID = "ExchRateIndictorID";
    public static final String IsDifferenceSepapate = "IsDifferenceSepapate";
    public static final String IsPostInitUnit = "IsPostInitUnit";
    public static final String IsUnilateralOffset = "IsUnilateralOffset";
    public static final String OID = "OID";
    public static final String UseCode = "UseCode";
    /**
     * Eight keys, each mapped to itself. DimensionID appears here and has a loader filter but no
     * getter, and orderBy in the loader resolves its field keys through this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DifferenceTactic", DifferenceTactic);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("ExchRateIndictorID", ExchRateIndictorID);
        key2ColumnNames.put("IsDifferenceSepapate", IsDifferenceSepapate);
        key2ColumnNames.put("IsPostInitUnit", IsPostInitUnit);
        key2ColumnNames.put("IsUnilateralOffset", IsUnilateralOffset);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The int getters read the column through value_Int; the flag columns are returned as int, not
     * boolean.
     */
    public int getDifferenceTactic() throws Throwable {
        return value_Int(DifferenceTactic);
    }
    
    public Long getExchRateIndictorID() throws Throwable {
        return value_Long(ExchRateIndictorID);
    }
    
    public int getIsDifferenceSepapate() throws Throwable {
        return value_Int(IsDifferenceSepapate);
    }
    
    public int getIsPostInitUnit() throws Throwable {
        return value_Int(IsPostInitUnit);
    }
    
    public int getIsUnilateralOffset() throws Throwable {
        return value_Int(IsUnilateralOffset);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query builder; its filter calls accumulate conditions before load, loadList or
     * their NotNull forms run.
     */
    public static EBC_OffsetUnitsMethod_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_OffsetUnitsMethod_Loader(context);
    }
    
    /**
     * Fetches the table data for one primary value and binds the entity to row 0.
     */
    public static EBC_OffsetUnitsMethod load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_OffsetUnitsMethod, primaryValue);
        // Both a null result and an empty table lead to throwTableEntityNotNullError before any
        // entity is built.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_OffsetUnitsMethod.class, primaryValue);
        }
        // Row 0 is used because the lookup is by a single primary value.
        return new EBC_OffsetUnitsMethod(context, data, primaryValue, 0);
    }

}
