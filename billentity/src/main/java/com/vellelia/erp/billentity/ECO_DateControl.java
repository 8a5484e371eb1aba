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
 * ECO_DateControl(ECO_DateControl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_DateControl extends AbstractTableEntity {
    /**
     * Table key for date-control rows; the constructor uses it as tableKey and load passes it to
     * EntityContext.
     */
    public static final String ECO_DateControl = "ECO_DateControl";
    /**
     * Protected no-argument constructor; instances normally come from load.
     */
    protected ECO_DateControl() {
        super();
    }
    
    /**
     * This is the only public constructor, and it takes no bill, so billEntity is never assigned
     * by this class.
     */
    public ECO_DateControl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_DateControl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null: this table is not tied to any bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String CostingValidDateFrom = "CostingValidDateFrom";
    public static final String CostingValidDateTo = "CostingValidDateTo";
    public static final String OID = "OID";
    public static final String QtyStructrueDate = "QtyStructrueDate";
    public static final String ValuationDate = "ValuationDate";
    /**
     * Field-key to column-name lookup used by getColumnNameByKey. All five keys map to themselves,
     * and unlisted keys return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostingValidDateFrom", CostingValidDateFrom);
        key2ColumnNames.put("CostingValidDateTo", CostingValidDateTo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("QtyStructrueDate", QtyStructrueDate);
        key2ColumnNames.put("ValuationDate", ValuationDate);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The validity-range bounds are read as strings, not as date objects, so callers must parse or
     * compare them as text.
     */
    public String getCostingValidDateFrom() throws Throwable {
        return value_String(CostingValidDateFrom);
    }
    
    public String getCostingValidDateTo() throws Throwable {
        return value_String(CostingValidDateTo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * QtyStructrueDate is kept under this spelling in both the constant and the column name. It is
     * read as a String.
     */
    public String getQtyStructrueDate() throws Throwable {
        return value_String(QtyStructrueDate);
    }
    
    public String getValuationDate() throws Throwable {
        return value_String(ValuationDate);
    }
    
    /**
     * The OID column is the primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Loads the row whose primary value is primaryValue through EntityContext. When nothing is
     * found, it calls AbstractTableLoader.throwTableEntityNotNullError before any construction.
     */
    public static ECO_DateControl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_DateControl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_DateControl.class, primaryValue);
        }
        // Binds row 0 of the result, so if the lookup returns several rows, only the first is
        // wrapped.
        return new ECO_DateControl(context, data, primaryValue, 0);
    }

}
