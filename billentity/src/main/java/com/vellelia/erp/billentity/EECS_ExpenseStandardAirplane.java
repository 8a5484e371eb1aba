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
 * EECS_ExpenseStandardAirplane(EECS_ExpenseStandardAirplane)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseStandardAirplane extends AbstractTableEntity {
    /**
     * Table key constant, used as this entity's tableKey and as the table name for the static load
     * lookup.
     */
    public static final String EECS_ExpenseStandardAirplane = "EECS_ExpenseStandardAirplane";
    protected EECS_ExpenseStandardAirplane() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid; tableKey is always this class's table name,
     * and billEntity is left unset.
     */
    public EECS_ExpenseStandardAirplane(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseStandardAirplane;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String DynAssociationTypeID = "DynAssociationTypeID";
    public static final String IsRigidControl = "IsRigidControl";
    public static final String OID = "OID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidStartDate = "ValidStartDate";
    /**
     * Field-key to column-name map with identical keys and values; getColumnNameByKey returns null
     * for any key outside these five.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DynAssociationTypeID", DynAssociationTypeID);
        key2ColumnNames.put("IsRigidControl", IsRigidControl);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ValidEndDate", ValidEndDate);
        key2ColumnNames.put("ValidStartDate", ValidStartDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getDynAssociationTypeID() throws Throwable {
        return value_Long(DynAssociationTypeID);
    }
    
    /**
     * Read with value_Int, so the flag comes back as a primitive int.
     */
    public int getIsRigidControl() throws Throwable {
        return value_Int(IsRigidControl);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Both validity bounds are read as Long values from the row, with no conversion in this class.
     */
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public Long getValidStartDate() throws Throwable {
        return value_Long(ValidStartDate);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary ID is the row's OID.
        return getOID();
    }
    
    
    /**
     * Fetches the row for primaryValue; if there is no table or no row,
     * throwTableEntityNotNullError is raised with that value, otherwise row 0 is wrapped with
     * primaryValue as its oid.
     */
    public static EECS_ExpenseStandardAirplane load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EECS_ExpenseStandardAirplane, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EECS_ExpenseStandardAirplane.class, primaryValue);
        }
        return new EECS_ExpenseStandardAirplane(context, data, primaryValue, 0);
    }

}
