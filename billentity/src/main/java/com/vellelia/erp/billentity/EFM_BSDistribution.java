/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFM_BSDistribution(EFM_BSDistribution)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_BSDistribution extends AbstractTableEntity {
    /**
     * Table key used as tableKey and by the loader.
     */
    public static final String EFM_BSDistribution = "EFM_BSDistribution";
    /**
     * No-argument constructor that only invokes the base constructor, leaving tableKey unset.
     */
    protected EFM_BSDistribution() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of a DataTable that may be shared, and tags it with this table's
     * key.
     */
    public EFM_BSDistribution(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_BSDistribution;
    }
    
    /**
     * Returns the inherited billEntity, which neither constructor here assigns.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, meaning no owning bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys for this table. FMAreaID and FiscalYear have no getters here; the loader uses
     * them as filter keys.
     */
    public static final String BudgetStructure = "BudgetStructure";
    public static final String CheckBillingAddress = "CheckBillingAddress";
    public static final String FMAreaID = "FMAreaID";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    /**
     * Each key maps to an equal column name; all five entries are added in the static block.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BudgetStructure", BudgetStructure);
        key2ColumnNames.put("CheckBillingAddress", CheckBillingAddress);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Looks the key up in key2ColumnNames and returns null for any key not among the five.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BudgetStructure is read as a Long through value_Long.
     */
    public Long getBudgetStructure() throws Throwable {
        return value_Long(BudgetStructure);
    }
    
    /**
     * CheckBillingAddress is read as a primitive int through value_Int.
     */
    public int getCheckBillingAddress() throws Throwable {
        return value_Int(CheckBillingAddress);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID value of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader with no recorded conditions on every call.
     */
    public static EFM_BSDistribution_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFM_BSDistribution_Loader(context);
    }
}
