/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_MoveTypeSY(EGS_MoveTypeSY)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_MoveTypeSY extends AbstractTableEntity {
    /**
     * Table key of this entity, used by the four-argument constructor and by
     * EGS_MoveTypeSY_Loader.
     */
    public static final String EGS_MoveTypeSY = "EGS_MoveTypeSY";
    protected EGS_MoveTypeSY() {
        super();
    }
    
    public EGS_MoveTypeSY(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // The row's DataTable, OID and row index go to the superclass; tableKey is then fixed to
        // EGS_MoveTypeSY.
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_MoveTypeSY;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column key constants; each string equals its constant's name.
     */
    public static final String ConsumeIndicator = "ConsumeIndicator";
    public static final String IsClear = "IsClear";
    public static final String IsPriceUpdate = "IsPriceUpdate";
    public static final String IsQuantityUpdate = "IsQuantityUpdate";
    public static final String MoveTypeReferCode = "MoveTypeReferCode";
    public static final String MovementIndicator = "MovementIndicator";
    public static final String OID = "OID";
    public static final String OriginOfInspectionLotCredit = "OriginOfInspectionLotCredit";
    public static final String OriginOfInspectionLotDebit = "OriginOfInspectionLotDebit";
    public static final String ReceivingIndicator = "ReceivingIndicator";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SpecialStockType = "SpecialStockType";
    public static final String ValueStringID = "ValueStringID";
    /**
     * The static block fills this map once at class initialisation. All thirteen keys map to
     * identical column names.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsumeIndicator", ConsumeIndicator);
        key2ColumnNames.put("IsClear", IsClear);
        key2ColumnNames.put("IsPriceUpdate", IsPriceUpdate);
        key2ColumnNames.put("IsQuantityUpdate", IsQuantityUpdate);
        key2ColumnNames.put("MoveTypeReferCode", MoveTypeReferCode);
        key2ColumnNames.put("MovementIndicator", MovementIndicator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OriginOfInspectionLotCredit", OriginOfInspectionLotCredit);
        key2ColumnNames.put("OriginOfInspectionLotDebit", OriginOfInspectionLotDebit);
        key2ColumnNames.put("ReceivingIndicator", ReceivingIndicator);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SpecialStockType", SpecialStockType);
        key2ColumnNames.put("ValueStringID", ValueStringID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads IsClear from this row as a primitive int through value_Int.
     */
    public int getIsClear() throws Throwable {
        return value_Int(IsClear);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The two inspection-lot origin columns are read as Strings, and ValueStringID below as a
     * boxed Long.
     */
    public String getOriginOfInspectionLotCredit() throws Throwable {
        return value_String(OriginOfInspectionLotCredit);
    }
    
    public String getOriginOfInspectionLotDebit() throws Throwable {
        return value_String(OriginOfInspectionLotDebit);
    }
    
    public Long getValueStringID() throws Throwable {
        return value_Long(ValueStringID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh loader on the given context; each call starts with no column values set.
     */
    public static EGS_MoveTypeSY_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_MoveTypeSY_Loader(context);
    }
}
