/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_AssignTaxProcedure2Country(EFI_AssignTaxProcedure2Country)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_AssignTaxProcedure2Country extends AbstractTableEntity {
    /**
     * Table key stored by the constructor and passed by the loader to its superclass.
     */
    public static final String EFI_AssignTaxProcedure2Country = "EFI_AssignTaxProcedure2Country";
    protected EFI_AssignTaxProcedure2Country() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid with the table key fixed. No parent bill entity is
     * assigned here.
     */
    public EFI_AssignTaxProcedure2Country(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_AssignTaxProcedure2Country;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Null bill key, so this table is not linked to a bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CountryID = "CountryID";
    public static final String OID = "OID";
    public static final String ProcedureID = "ProcedureID";
    /**
     * Each of the three keys maps to the same column name, so getColumnNameByKey echoes known keys
     * and returns null for others.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CountryID", CountryID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcedureID", ProcedureID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a Long through value_Long, like getOID.
     */
    public Long getProcedureID() throws Throwable {
        return value_Long(ProcedureID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call; a condition such as CountryID set on one loader does not
     * carry over to another.
     */
    public static EFI_AssignTaxProcedure2Country_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_AssignTaxProcedure2Country_Loader(context);
    }
}
