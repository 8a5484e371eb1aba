/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ProductConfirm_ParasSet(EPP_ProductConfirm_ParasSet)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductConfirm_ParasSet extends AbstractTableEntity {
    /**
     * Table key that the data constructor stores in tableKey.
     */
    public static final String EPP_ProductConfirm_ParasSet = "EPP_ProductConfirm_ParasSet";
    protected EPP_ProductConfirm_ParasSet() {
        super();
    }
    
    /**
     * Wraps one existing row; EPP_ProductConfirm_ParasSet_Loader builds its results through this
     * constructor.
     */
    public EPP_ProductConfirm_ParasSet(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductConfirm_ParasSet;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor in this class assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null: no owning bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ClearOpenReservation = "ClearOpenReservation";
    public static final String ConfirmType = "ConfirmType";
    public static final String DateForFuture = "DateForFuture";
    public static final String DisplayAllAssembly = "DisplayAllAssembly";
    public static final String DynOrderTypeID = "DynOrderTypeID";
    public static final String ExcessiveDelivery = "ExcessiveDelivery";
    public static final String IsWrongActualCostFinish = "IsWrongActualCostFinish";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProcessSequence = "ProcessSequence";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String WrongCargoMovement = "WrongCargoMovement";
    /**
     * Static lookup from field key to column name; each key maps to an identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClearOpenReservation", ClearOpenReservation);
        key2ColumnNames.put("ConfirmType", ConfirmType);
        key2ColumnNames.put("DateForFuture", DateForFuture);
        key2ColumnNames.put("DisplayAllAssembly", DisplayAllAssembly);
        key2ColumnNames.put("DynOrderTypeID", DynOrderTypeID);
        key2ColumnNames.put("ExcessiveDelivery", ExcessiveDelivery);
        key2ColumnNames.put("IsWrongActualCostFinish", IsWrongActualCostFinish);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProcessSequence", ProcessSequence);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("WrongCargoMovement", WrongCargoMovement);
    }

    /**
     * An unknown key gives null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as a primitive int through value_Int, as are DateForFuture, DisplayAllAssembly,
     * IsWrongActualCostFinish and WrongCargoMovement.
     */
    public int getClearOpenReservation() throws Throwable {
        return value_Int(ClearOpenReservation);
    }
    
    /**
     * ConfirmType is read as a String, not an int.
     */
    public String getConfirmType() throws Throwable {
        return value_String(ConfirmType);
    }
    
    public int getDateForFuture() throws Throwable {
        return value_Int(DateForFuture);
    }
    
    public int getDisplayAllAssembly() throws Throwable {
        return value_Int(DisplayAllAssembly);
    }
    
    /**
     * ExcessiveDelivery and ProcessSequence are also read as Strings.
     */
    public String getExcessiveDelivery() throws Throwable {
        return value_String(ExcessiveDelivery);
    }
    
    public int getIsWrongActualCostFinish() throws Throwable {
        return value_Int(IsWrongActualCostFinish);
    }
    
    /**
     * OID of the wrapped row; primaryID returns the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getProcessSequence() throws Throwable {
        return value_String(ProcessSequence);
    }
    
    public int getWrongCargoMovement() throws Throwable {
        return value_Int(WrongCargoMovement);
    }
    
    /**
     * The OID column serves as the primary key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query by returning a new loader bound to context; add conditions with its column
     * methods, then call load or loadList.
     */
    public static EPP_ProductConfirm_ParasSet_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_ProductConfirm_ParasSet_Loader(context);
    }
}
