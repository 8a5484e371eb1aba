/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_CndProcessFieldDtl(EGS_CndProcessFieldDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_CndProcessFieldDtl extends AbstractTableEntity {
    /**
     * Table key string, copied into tableKey by the row constructor and passed by
     * EGS_CndProcessFieldDtl_Loader when querying.
     */
    public static final String EGS_CndProcessFieldDtl = "EGS_CndProcessFieldDtl";
    protected EGS_CndProcessFieldDtl() {
        super();
    }
    
    /**
     * Wraps one row of data, identified by oid and rowIndex. Entities from a single list load
     * share one DataTable.
     */
    public EGS_CndProcessFieldDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_CndProcessFieldDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is supplied for this table.
        return null;
    }
    
    public static final String CndTchAny_Fld_BillFldCaption = "CndTchAny_Fld_BillFldCaption";
    public static final String CndTchAny_Fld_BillFldKey = "CndTchAny_Fld_BillFldKey";
    public static final String CndTchAny_Fld_BillFldValue = "CndTchAny_Fld_BillFldValue";
    public static final String CndTchAny_Fld_CondFldCaption = "CndTchAny_Fld_CondFldCaption";
    public static final String CndTchAny_Fld_CondFldKey = "CndTchAny_Fld_CondFldKey";
    /**
     * OID, POID and SOID are declared and mapped. Only OID has a getter here, used by primaryID.
     */
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    /**
     * Every key maps to an identical column name. getColumnNameByKey returns null for any key not
     * put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CndTchAny_Fld_BillFldCaption", CndTchAny_Fld_BillFldCaption);
        key2ColumnNames.put("CndTchAny_Fld_BillFldKey", CndTchAny_Fld_BillFldKey);
        key2ColumnNames.put("CndTchAny_Fld_BillFldValue", CndTchAny_Fld_BillFldValue);
        key2ColumnNames.put("CndTchAny_Fld_CondFldCaption", CndTchAny_Fld_CondFldCaption);
        key2ColumnNames.put("CndTchAny_Fld_CondFldKey", CndTchAny_Fld_CondFldKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * All five column getters in this entity return String through value_String, each reading this
     * entity's own row.
     */
    public String getCndTchAny_Fld_BillFldCaption() throws Throwable {
        return value_String(CndTchAny_Fld_BillFldCaption);
    }
    
    public String getCndTchAny_Fld_BillFldKey() throws Throwable {
        return value_String(CndTchAny_Fld_BillFldKey);
    }
    
    /**
     * The value column is read as text, whatever it holds, because it goes through value_String.
     */
    public String getCndTchAny_Fld_BillFldValue() throws Throwable {
        return value_String(CndTchAny_Fld_BillFldValue);
    }
    
    public String getCndTchAny_Fld_CondFldCaption() throws Throwable {
        return value_String(CndTchAny_Fld_CondFldCaption);
    }
    
    public String getCndTchAny_Fld_CondFldKey() throws Throwable {
        return value_String(CndTchAny_Fld_CondFldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary id is the OID column, the same value the loader read from
        // SystemField.OID_SYS_KEY when it made this entity.
        return getOID();
    }
    
    public static EGS_CndProcessFieldDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // The loader constructor is protected, so code outside this package gets a loader through
        // this factory.
        return new EGS_CndProcessFieldDtl_Loader(context);
    }
}
