/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PartnerSchemasDtl(EMM_PartnerSchemasDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PartnerSchemasDtl extends AbstractTableEntity {
    /**
     * Table key for this row type. It is also the value the row constructor assigns to tableKey.
     */
    public static final String EMM_PartnerSchemasDtl = "EMM_PartnerSchemasDtl";
    /**
     * Creates an entity bound to no data. Only code in this package or subclasses can call it.
     */
    protected EMM_PartnerSchemasDtl() {
        super();
    }
    
    /**
     * Binds to one row of a DataTable and fixes the table key.
     */
    public EMM_PartnerSchemasDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PartnerSchemasDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String NoChange = "NoChange";
    public static final String OID = "OID";
    public static final String PartnerFunctionID = "PartnerFunctionID";
    public static final String PartnerIsMandatory = "PartnerIsMandatory";
    public static final String SOID = "SOID";
    /**
     * Maps each field key to an identical column name. A key that is not listed yields null. The
     * keys differ from EMM_PartnerSchemaDtl's, for example NoChange versus IsNoChange.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("NoChange", NoChange);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerFunctionID", PartnerFunctionID);
        key2ColumnNames.put("PartnerIsMandatory", PartnerIsMandatory);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * NoChange and PartnerIsMandatory are read as int through value_Int rather than as boolean.
     */
    public int getNoChange() throws Throwable {
        return value_Int(NoChange);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Returns the raw partner function ID. Unlike EMM_PartnerSchemaDtl, there is no accessor that
     * resolves it to an entity.
     */
    public Long getPartnerFunctionID() throws Throwable {
        return value_Long(PartnerFunctionID);
    }
    
    public int getPartnerIsMandatory() throws Throwable {
        return value_Int(PartnerIsMandatory);
    }
    
    /**
     * Uses the OID column as the primary id.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each call, so each query starts with no conditions.
     */
    public static EMM_PartnerSchemasDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PartnerSchemasDtl_Loader(context);
    }
}
