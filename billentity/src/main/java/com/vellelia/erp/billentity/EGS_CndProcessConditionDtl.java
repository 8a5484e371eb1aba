/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_CndProcessConditionDtl(EGS_CndProcessConditionDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_CndProcessConditionDtl extends AbstractTableEntity {
    /**
     * Table key string, assigned to tableKey in the row constructor and passed by
     * EGS_CndProcessConditionDtl_Loader on each query.
     */
    public static final String EGS_CndProcessConditionDtl = "EGS_CndProcessConditionDtl";
    protected EGS_CndProcessConditionDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a DataTable that may back several entities at once; oid identifies
     * that row.
     */
    public EGS_CndProcessConditionDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_CndProcessConditionDtl;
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
    
    public static final String CndTchAny_Cty_CondTypeName = "CndTchAny_Cty_CondTypeName";
    public static final String CndTchAny_Cty_ConditionTypeID = "CndTchAny_Cty_ConditionTypeID";
    public static final String CndTchAny_Cty_IndexVar = "CndTchAny_Cty_IndexVar";
    public static final String CndTchAny_Cty_MessageDesc = "CndTchAny_Cty_MessageDesc";
    public static final String CndTchAny_Cty_MessageID = "CndTchAny_Cty_MessageID";
    public static final String CndTchAny_Cty_ProcedureID = "CndTchAny_Cty_ProcedureID";
    /**
     * POID and SOID have constants and map entries but no getters.
     * EGS_CndProcessConditionDtl_Loader uses them as filter columns.
     */
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    /**
     * Maps each key to the same column name. A key missing here gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CndTchAny_Cty_CondTypeName", CndTchAny_Cty_CondTypeName);
        key2ColumnNames.put("CndTchAny_Cty_ConditionTypeID", CndTchAny_Cty_ConditionTypeID);
        key2ColumnNames.put("CndTchAny_Cty_IndexVar", CndTchAny_Cty_IndexVar);
        key2ColumnNames.put("CndTchAny_Cty_MessageDesc", CndTchAny_Cty_MessageDesc);
        key2ColumnNames.put("CndTchAny_Cty_MessageID", CndTchAny_Cty_MessageID);
        key2ColumnNames.put("CndTchAny_Cty_ProcedureID", CndTchAny_Cty_ProcedureID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Text columns are read with value_String from this entity's own row.
     */
    public String getCndTchAny_Cty_CondTypeName() throws Throwable {
        return value_String(CndTchAny_Cty_CondTypeName);
    }
    
    /**
     * Id-like columns come back as boxed Long through value_Long.
     */
    public Long getCndTchAny_Cty_ConditionTypeID() throws Throwable {
        return value_Long(CndTchAny_Cty_ConditionTypeID);
    }
    
    /**
     * Although its name suggests an index, this column is read as a String, unlike the int index
     * in EGS_CndProcessAccessSqnDtl.
     */
    public String getCndTchAny_Cty_IndexVar() throws Throwable {
        return value_String(CndTchAny_Cty_IndexVar);
    }
    
    public String getCndTchAny_Cty_MessageDesc() throws Throwable {
        return value_String(CndTchAny_Cty_MessageDesc);
    }
    
    public Long getCndTchAny_Cty_MessageID() throws Throwable {
        return value_Long(CndTchAny_Cty_MessageID);
    }
    
    public Long getCndTchAny_Cty_ProcedureID() throws Throwable {
        return value_Long(CndTchAny_Cty_ProcedureID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column is returned as the primary id, matching the oid the loader passed to the
        // constructor.
        return getOID();
    }
    
    /**
     * The loader constructor is protected, so code outside this package gets a loader through this
     * static factory.
     */
    public static EGS_CndProcessConditionDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_CndProcessConditionDtl_Loader(context);
    }
}
