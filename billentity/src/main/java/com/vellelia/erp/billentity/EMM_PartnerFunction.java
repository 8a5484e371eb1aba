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
 * EMM_PartnerFunction(EMM_PartnerFunction)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PartnerFunction extends AbstractTableEntity {
    /**
     * Table key for this row type. As a variable, it takes precedence over the class of the same
     * name wherever the simple name is used as an expression.
     */
    public static final String EMM_PartnerFunction = "EMM_PartnerFunction";
    /**
     * Holder-class idiom: INSTANCE is built when getInstance first touches LazyHolder, and class
     * initialisation runs it once. It uses the no-argument constructor, so the instance is bound
     * to no row. EMM_PartnerSchemaDtl.getPartnerFunction returns it when the stored ID is 0.
     */
    private static class LazyHolder {
        private static final EMM_PartnerFunction INSTANCE = new EMM_PartnerFunction();
    }

    public static EMM_PartnerFunction getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EMM_PartnerFunction() {
        super();
    }
    
    /**
     * Binds to a row of data and fixes the table key. Both load and the loader use this
     * constructor.
     */
    public EMM_PartnerFunction(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PartnerFunction;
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
    
    public static final String Code = "Code";
    public static final String CustomerHierarchyTypeID = "CustomerHierarchyTypeID";
    public static final String HigherLevelPartnerFunctionID = "HigherLevelPartnerFunctionID";
    public static final String OID = "OID";
    /**
     * Maps each field key to an identical column name. A key that is not listed yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CustomerHierarchyTypeID", CustomerHierarchyTypeID);
        key2ColumnNames.put("HigherLevelPartnerFunctionID", HigherLevelPartnerFunctionID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the bound row. There are no setters, so the values are read-only through
     * this type.
     */
    public Long getCustomerHierarchyTypeID() throws Throwable {
        return value_Long(CustomerHierarchyTypeID);
    }
    
    public Long getHigherLevelPartnerFunctionID() throws Throwable {
        return value_Long(HigherLevelPartnerFunctionID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each time, so conditions never leak between queries.
     */
    public static EMM_PartnerFunction_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PartnerFunction_Loader(context);
    }
    
    /**
     * Looks up a single row by primary value. A null or empty result goes to
     * throwTableEntityNotNullError. Otherwise it wraps row 0 and uses primaryValue as the oid,
     * rather than reading it from the row as the loader does.
     */
    public static EMM_PartnerFunction load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PartnerFunction, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PartnerFunction.class, primaryValue);
        }
        return new EMM_PartnerFunction(context, data, primaryValue, 0);
    }

}
