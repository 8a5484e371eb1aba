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
 * EFI_PaymentTerm(EFI_PaymentTerm)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentTerm extends AbstractTableEntity {
    /**
     * Table key; stored as tableKey by the row constructor and used by the static load lookup.
     */
    public static final String EFI_PaymentTerm = "EFI_PaymentTerm";
    protected EFI_PaymentTerm() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable; billEntity is left to the base class.
     */
    public EFI_PaymentTerm(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentTerm;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DaysCount1 = "DaysCount1";
    public static final String DaysCount2 = "DaysCount2";
    public static final String DaysCount3 = "DaysCount3";
    public static final String OID = "OID";
    /**
     * Identity map from key to column name; getColumnNameByKey returns null for any key not
     * listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DaysCount1", DaysCount1);
        key2ColumnNames.put("DaysCount2", DaysCount2);
        key2ColumnNames.put("DaysCount3", DaysCount3);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * value_Int gives a primitive int, so the three day counts come back as plain ints.
     */
    public int getDaysCount1() throws Throwable {
        return value_Int(DaysCount1);
    }
    
    public int getDaysCount2() throws Throwable {
        return value_Int(DaysCount2);
    }
    
    public int getDaysCount3() throws Throwable {
        return value_Int(DaysCount3);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Looks up one row by primary value; a null or empty table goes to
     * throwTableEntityNotNullError with the class and the value.
     */
    public static EFI_PaymentTerm load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_PaymentTerm, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_PaymentTerm.class, primaryValue);
        }
        // The entity takes the caller's primaryValue as its oid rather than reading the OID
        // column, and binds to row 0; e.g. load(ctx, 42L) wraps row 0 with oid 42.
        return new EFI_PaymentTerm(context, data, primaryValue, 0);
    }

}
