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
 * ECO_SplitStructureRule(ECO_SplitStructureRule)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_SplitStructureRule extends AbstractTableEntity {
    /**
     * Table key used for the primary-value lookup and as tableKey.
     */
    public static final String ECO_SplitStructureRule = "ECO_SplitStructureRule";
    protected ECO_SplitStructureRule() {
        super();
    }
    
    public ECO_SplitStructureRule(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_SplitStructureRule;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no owning bill key is given.
        return null;
    }
    
    public static final String IsWeightingIndicator = "IsWeightingIndicator";
    public static final String Method = "Method";
    public static final String OID = "OID";
    /**
     * Maps the three keys to identical column names; any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsWeightingIndicator", IsWeightingIndicator);
        key2ColumnNames.put("Method", Method);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The indicator is read as an int through value_Int, not as a boolean.
     */
    public int getIsWeightingIndicator() throws Throwable {
        return value_Int(IsWeightingIndicator);
    }
    
    /**
     * Method is an int code, and this class does not define its values.
     */
    public int getMethod() throws Throwable {
        return value_Int(Method);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Finds the row by primary value, and sends null or zero-row data with the primary value to
     * throwTableEntityNotNullError. The entity uses row 0 and records primaryValue as its OID.
     */
    public static ECO_SplitStructureRule load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_SplitStructureRule, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_SplitStructureRule.class, primaryValue);
        }
        return new ECO_SplitStructureRule(context, data, primaryValue, 0);
    }

}
