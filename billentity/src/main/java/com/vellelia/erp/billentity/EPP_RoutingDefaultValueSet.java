/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_RoutingDefaultValueSet(EPP_RoutingDefaultValueSet)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_RoutingDefaultValueSet extends AbstractTableEntity {
    /**
     * Table key of the routing default-value table, used as tableKey and by the loader.
     */
    public static final String EPP_RoutingDefaultValueSet = "EPP_RoutingDefaultValueSet";
    protected EPP_RoutingDefaultValueSet() {
        super();
    }
    
    /**
     * Wraps one row; tableKey is assigned after super.
     */
    public EPP_RoutingDefaultValueSet(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_RoutingDefaultValueSet;
    }
    
    /**
     * Returns the inherited billEntity; it is never set here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key, so these defaults are not part of a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BaseValue = "BaseValue";
    public static final String ControlID = "ControlID";
    public static final String Denominator = "Denominator";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String Numerator = "Numerator";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String Text = "Text";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Eleven keys, each mapped to the identical column name. PlantID and ProductOrderTypeID are in
     * the map without getters but are still used as loader conditions.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseValue", BaseValue);
        key2ColumnNames.put("ControlID", ControlID);
        key2ColumnNames.put("Denominator", Denominator);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("Numerator", Numerator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("Text", Text);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    /**
     * Returns null for a key that is not among the eleven.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BaseValue, Denominator and Numerator are read as BigDecimal; any ratio between them is left
     * to callers.
     */
    public BigDecimal getBaseValue() throws Throwable {
        return value_BigDecimal(BaseValue);
    }
    
    /**
     * ControlID, MaterialGroupID, PurchasingGroupID and WorkCenterID are read as Long IDs.
     */
    public Long getControlID() throws Throwable {
        return value_Long(ControlID);
    }
    
    public BigDecimal getDenominator() throws Throwable {
        return value_BigDecimal(Denominator);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public BigDecimal getNumerator() throws Throwable {
        return value_BigDecimal(Numerator);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    /**
     * Text is the only String column read here.
     */
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    /**
     * Reads the OID column rather than the oid passed to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Only the loader is offered for fetching; this class has no static load by primary key, so an
     * OID lookup goes through the loader's OID setter.
     */
    public static EPP_RoutingDefaultValueSet_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_RoutingDefaultValueSet_Loader(context);
    }
}
