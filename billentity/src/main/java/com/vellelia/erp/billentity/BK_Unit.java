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
 * BK_Unit(BK_Unit)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Unit extends AbstractTableEntity {
    /**
     * The table key, set as tableKey by the data constructor and passed to EntityContext in the
     * static load.
     */
    public static final String BK_Unit = "BK_Unit";
    /**
     * Initialized by the JVM on the first getInstance call, so the shared instance is created
     * lazily and only once.
     */
    private static class LazyHolder {
        private static final BK_Unit INSTANCE = new BK_Unit();
    }

    /**
     * Always returns the same instance, which has no context or row data because it comes from the
     * no-argument constructor.
     */
    public static BK_Unit getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected BK_Unit() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid and sets tableKey to BK_Unit. billEntity is not
     * assigned by this constructor.
     */
    public BK_Unit(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Unit;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null means this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String AdditiveConstant = "AdditiveConstant";
    public static final String Code = "Code";
    public static final String DecimalPlaces = "DecimalPlaces";
    public static final String DecimalRounding = "DecimalRounding";
    public static final String Denominator = "Denominator";
    public static final String Exponent = "Exponent";
    public static final String Name = "Name";
    public static final String Numerator = "Numerator";
    public static final String OID = "OID";
    public static final String UnitSystemID = "UnitSystemID";
    /**
     * Registers each column key against the identical column name. getColumnNameByKey reads from
     * this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AdditiveConstant", AdditiveConstant);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("DecimalPlaces", DecimalPlaces);
        key2ColumnNames.put("DecimalRounding", DecimalRounding);
        key2ColumnNames.put("Denominator", Denominator);
        key2ColumnNames.put("Exponent", Exponent);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("Numerator", Numerator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("UnitSystemID", UnitSystemID);
    }

    /**
     * An unregistered key gives null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * value_Int exposes this column as a primitive int. The other int getters below, DecimalPlaces
     * through Numerator, read their columns the same way.
     */
    public int getAdditiveConstant() throws Throwable {
        return value_Int(AdditiveConstant);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getDecimalPlaces() throws Throwable {
        return value_Int(DecimalPlaces);
    }
    
    public int getDecimalRounding() throws Throwable {
        return value_Int(DecimalRounding);
    }
    
    public int getDenominator() throws Throwable {
        return value_Int(Denominator);
    }
    
    public int getExponent() throws Throwable {
        return value_Int(Exponent);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public int getNumerator() throws Throwable {
        return value_Int(Numerator);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a Long through value_Long. The loader can filter on this column through
     * UnitSystemID.
     */
    public Long getUnitSystemID() throws Throwable {
        return value_Long(UnitSystemID);
    }
    
    /**
     * The primary identity is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new BK_Unit_Loader on each call.
     */
    public static BK_Unit_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_Unit_Loader(context);
    }
    
    /**
     * Fetches the row by primary key and raises the not-null error, carrying primaryValue, when
     * the lookup gives null or zero rows.
     */
    public static BK_Unit load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_Unit, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Unit.class, primaryValue);
        }
        // Builds the entity on row 0 using primaryValue as the oid, without reading the OID back
        // from the data.
        return new BK_Unit(context, data, primaryValue, 0);
    }

}
