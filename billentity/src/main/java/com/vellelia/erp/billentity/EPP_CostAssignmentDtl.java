/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_CostAssignmentDtl(EPP_CostAssignmentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_CostAssignmentDtl extends AbstractTableEntity {
    /**
     * Table key, shared by the loader and the data constructor.
     */
    public static final String EPP_CostAssignmentDtl = "EPP_CostAssignmentDtl";
    protected EPP_CostAssignmentDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data. tableKey is set after the superclass constructor.
     */
    public EPP_CostAssignmentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_CostAssignmentDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    public static final String ValidDateTo = "ValidDateTo";
    public static final String Weight = "Weight";
    /**
     * Six keys map to identical column names. Both the loader's orderBy and getColumnNameByKey
     * read this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValidDateTo", ValidDateTo);
        key2ColumnNames.put("Weight", Weight);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Looks a key up in key2ColumnNames, so any key outside the six returns null.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads ValidDateTo through value_Long, so the caller receives a Long and not a date object.
     */
    public Long getValidDateTo() throws Throwable {
        return value_Long(ValidDateTo);
    }
    
    /**
     * Weight is read through value_BigDecimal, which keeps it as a decimal rather than a double.
     */
    public BigDecimal getWeight() throws Throwable {
        return value_BigDecimal(Weight);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column.
        return getOID();
    }
    
    /**
     * Returns a new loader. Callers chain its POID or SOID setters and orderBy before loading.
     */
    public static EPP_CostAssignmentDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_CostAssignmentDtl_Loader(context);
    }
}
