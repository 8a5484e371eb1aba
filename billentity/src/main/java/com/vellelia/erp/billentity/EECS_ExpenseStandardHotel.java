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
 * EECS_ExpenseStandardHotel(EECS_ExpenseStandardHotel)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseStandardHotel extends AbstractTableEntity {
    /**
     * Table key constant, stored as tableKey and used as the table name in load.
     */
    public static final String EECS_ExpenseStandardHotel = "EECS_ExpenseStandardHotel";
    protected EECS_ExpenseStandardHotel() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under oid; tableKey is always this class's table
     * name, and billEntity is not assigned here.
     */
    public EECS_ExpenseStandardHotel(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseStandardHotel;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CountryID = "CountryID";
    public static final String CurrencyID = "CurrencyID";
    public static final String IsRigidControl = "IsRigidControl";
    public static final String OID = "OID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Field-key to column-name map, with the same string on both sides; getColumnNameByKey returns
     * null for any key outside these six.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CountryID", CountryID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("IsRigidControl", IsRigidControl);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * CountryID and CurrencyID are both read as Long IDs via value_Long.
     */
    public Long getCountryID() throws Throwable {
        return value_Long(CountryID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Read with value_Int, so it comes back as a primitive int.
     */
    public int getIsRigidControl() throws Throwable {
        return value_Int(IsRigidControl);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Validity bounds are returned as Long values straight from the row.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads by primary value; a null or empty result raises throwTableEntityNotNullError with
     * primaryValue, otherwise row 0 is wrapped with primaryValue as its oid.
     */
    public static EECS_ExpenseStandardHotel load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EECS_ExpenseStandardHotel, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EECS_ExpenseStandardHotel.class, primaryValue);
        }
        return new EECS_ExpenseStandardHotel(context, data, primaryValue, 0);
    }

}
