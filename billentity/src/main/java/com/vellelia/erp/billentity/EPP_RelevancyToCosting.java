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
 * EPP_RelevancyToCosting(EPP_RelevancyToCosting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_RelevancyToCosting extends AbstractTableEntity {
    /**
     * Table key used as tableKey and as the table name passed to findTableEntityData in load.
     */
    public static final String EPP_RelevancyToCosting = "EPP_RelevancyToCosting";
    protected EPP_RelevancyToCosting() {
        super();
    }
    
    /**
     * The only data-bound constructor. No parent bill is set, and tableKey is always
     * EPP_RelevancyToCosting.
     */
    public EPP_RelevancyToCosting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_RelevancyToCosting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: this table belongs to no bill.
        return null;
    }
    
    public static final String OID = "OID";
    public static final String RelevancyRate = "RelevancyRate";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RelevancyRate", RelevancyRate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * RelevancyRate is read as an int, so any fractional part stored in the column is not kept by
     * this getter.
     */
    public int getRelevancyRate() throws Throwable {
        return value_Int(RelevancyRate);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Reads the row for primaryValue and raises throwTableEntityNotNullError when no data is
     * found. Otherwise it wraps row 0 and uses primaryValue as the entity's oid.
     */
    public static EPP_RelevancyToCosting load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_RelevancyToCosting, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_RelevancyToCosting.class, primaryValue);
        }
        return new EPP_RelevancyToCosting(context, data, primaryValue, 0);
    }

}
