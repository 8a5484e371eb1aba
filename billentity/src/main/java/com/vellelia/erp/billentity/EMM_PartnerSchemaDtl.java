/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PartnerSchemaDtl(EMM_PartnerSchemaDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PartnerSchemaDtl extends AbstractTableEntity {
    /**
     * Table key for this row type. It is also the value the row constructor assigns to tableKey.
     */
    public static final String EMM_PartnerSchemaDtl = "EMM_PartnerSchemaDtl";
    protected EMM_PartnerSchemaDtl() {
        super();
    }
    
    /**
     * Binds to one row of a DataTable and fixes the table key. The loader builds every entity it
     * returns this way.
     */
    public EMM_PartnerSchemaDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PartnerSchemaDtl;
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
    
    public static final String IsNoChange = "IsNoChange";
    public static final String IsPartnerMandatory = "IsPartnerMandatory";
    public static final String OID = "OID";
    public static final String PartnerFunctionCode = "PartnerFunctionCode";
    public static final String PartnerFunctionID = "PartnerFunctionID";
    public static final String SOID = "SOID";
    /**
     * Maps each field key to an identical column name. A key that is not listed gives null, which
     * the loader's orderBy passes on.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsNoChange", IsNoChange);
        key2ColumnNames.put("IsPartnerMandatory", IsPartnerMandatory);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerFunctionCode", PartnerFunctionCode);
        key2ColumnNames.put("PartnerFunctionID", PartnerFunctionID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Both flags are read as int through value_Int rather than as boolean.
     */
    public int getIsNoChange() throws Throwable {
        return value_Int(IsNoChange);
    }
    
    public int getIsPartnerMandatory() throws Throwable {
        return value_Int(IsPartnerMandatory);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Resolves the referenced partner function. An ID of 0 returns the shared row-less instance
     * from EMM_PartnerFunction.getInstance, with no lookup. Any other ID goes to
     * EMM_PartnerFunction.load, which raises an error if no row matches. For example, ID 0 gives
     * getInstance(), and ID 5001 gives load(context, 5001). The context field is cast to
     * RichDocumentContext for that call.
     */
    public EMM_PartnerFunction getPartnerFunction() throws Throwable {
        if (value_Long(PartnerFunctionID).equals(0L)) {
            return EMM_PartnerFunction.getInstance();
        } else {
            return EMM_PartnerFunction.load((RichDocumentContext)context, value_Long(PartnerFunctionID));
        }
    }
    
    /**
     * Returns the raw ID. Unlike getPartnerFunction, it does not check for 0.
     */
    public Long getPartnerFunctionID() throws Throwable {
        return value_Long(PartnerFunctionID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each call, so conditions do not carry over.
     */
    public static EMM_PartnerSchemaDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PartnerSchemaDtl_Loader(context);
    }
}
