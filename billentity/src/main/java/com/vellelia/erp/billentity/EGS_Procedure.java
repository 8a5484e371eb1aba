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
 * EGS_Procedure(EGS_Procedure)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_Procedure extends AbstractTableEntity {
    /**
     * Table key constant. It names this table for the tableKey field, the static load lookup and
     * EGS_Procedure_Loader.
     */
    public static final String EGS_Procedure = "EGS_Procedure";
    /**
     * Creates an entity with no context, data or row; only the superclass defaults apply.
     */
    protected EGS_Procedure() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as the record with the given oid, and fixes tableKey to this
     * table.
     */
    public EGS_Procedure(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_Procedure;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the inherited billEntity field. No constructor in this class assigns it, so it
        // holds whatever the superclass left there.
        return billEntity;
    }
    
    /**
     * Returns a null bill key, so this table is not linked to any bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Application = "Application";
    public static final String Code = "Code";
    public static final String IsIncludeTax = "IsIncludeTax";
    public static final String OID = "OID";
    public static final String ProcedureUsage = "ProcedureUsage";
    public static final String SOID = "SOID";
    /**
     * Each field key maps to a column name of the same text. getColumnNameByKey reads only this
     * map, so a key that is not listed resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Application", Application);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsIncludeTax", IsIncludeTax);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcedureUsage", ProcedureUsage);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * The parameter is a field key despite its name; the lookup goes from key to column through
     * key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getApplication() throws Throwable {
        return value_String(Application);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Read as an int through value_Int, while the other getters here return String or Long.
     */
    public int getIsIncludeTax() throws Throwable {
        return value_Int(IsIncludeTax);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getProcedureUsage() throws Throwable {
        return value_String(ProcedureUsage);
    }
    
    /**
     * The entity's identity for the framework is the value in its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on every call, so conditions from one query never carry into the next.
     */
    public static EGS_Procedure_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_Procedure_Loader(context);
    }
    
    public static EGS_Procedure load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks the row up by primary key rather than by loader conditions. Null data and an empty
        // table both count as not found and go to throwTableEntityNotNullError along with the key.
        DataTable data = EntityContext.findTableEntityData(context, EGS_Procedure, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EGS_Procedure.class, primaryValue);
        }
        // The oid is the requested primaryValue itself, not read back from the data, and row 0 is
        // the row wrapped.
        return new EGS_Procedure(context, data, primaryValue, 0);
    }

}
