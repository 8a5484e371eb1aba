/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EECS_ExpenseStandardControlDtl(EECS_ExpenseStandardControlDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseStandardControlDtl extends AbstractTableEntity {
    /**
     * Table key constant, passed by the loader as the table to query and stored as tableKey by the
     * row constructor.
     */
    public static final String EECS_ExpenseStandardControlDtl = "EECS_ExpenseStandardControlDtl";
    protected EECS_ExpenseStandardControlDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, which the loader's load and loadList use for each
     * matched row; billEntity is not set.
     */
    public EECS_ExpenseStandardControlDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EECS_ExpenseStandardControlDtl;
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
     * ExpenseStandard and SOID have no getters here; they are the column names the loader's
     * ExpenseStandard and SOID conditions refer to.
     */
    public static final String ExpenseStandard = "ExpenseStandard";
    public static final String IsUnControl = "IsUnControl";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Identity map from field key to column name; getColumnNameByKey returns null for any key
     * outside these four.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ExpenseStandard", ExpenseStandard);
        key2ColumnNames.put("IsUnControl", IsUnControl);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read with value_Int, so the flag is a primitive int.
     */
    public int getIsUnControl() throws Throwable {
        return value_Int(IsUnControl);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives a new loader on each call, so conditions added for one query do not carry over to the
     * next.
     */
    public static EECS_ExpenseStandardControlDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EECS_ExpenseStandardControlDtl_Loader(context);
    }
}
