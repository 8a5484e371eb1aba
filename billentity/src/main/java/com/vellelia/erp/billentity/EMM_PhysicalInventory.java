/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PhysicalInventory(EMM_PhysicalInventory)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PhysicalInventory extends AbstractTableEntity {
    /**
     * Table key string. The four-argument constructor stamps it onto tableKey, and the static load
     * uses it to find rows.
     */
    public static final String EMM_PhysicalInventory = "EMM_PhysicalInventory";
    protected EMM_PhysicalInventory() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex of data under the given oid. The table key is fixed here rather
     * than passed in.
     */
    public EMM_PhysicalInventory(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PhysicalInventory;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill key. EMM_PhysicalInventorySNDtl returns its
     * bill's key instead.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ActualInventoryDate = "ActualInventoryDate";
    public static final String CreateTime = "CreateTime";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsBlockAccountQuantity = "IsBlockAccountQuantity";
    public static final String IsReversed = "IsReversed";
    public static final String OID = "OID";
    public static final String PostStatus = "PostStatus";
    /**
     * Each key maps to a column name spelled the same, so a lookup returns its argument for a
     * listed key. Any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualInventoryDate", ActualInventoryDate);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("IsBlockAccountQuantity", IsBlockAccountQuantity);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostStatus", PostStatus);
    }

    /**
     * Resolves a field key through key2ColumnNames. A key missing from the map yields null from
     * HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The inventory date is read as a Long, while CreateTime below is read as a Timestamp.
     */
    public Long getActualInventoryDate() throws Throwable {
        return value_Long(ActualInventoryDate);
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * The flag column is read as a primitive int through value_Int.
     */
    public int getIsBlockAccountQuantity() throws Throwable {
        return value_Int(IsBlockAccountQuantity);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary id is the OID column of the wrapped row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EMM_PhysicalInventory_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PhysicalInventory_Loader(context);
    }
    
    /**
     * Looks up a single row by primary key. A null or zero-row table goes to
     * throwTableEntityNotNullError with the key. Otherwise the entity wraps row 0 and takes
     * primaryValue as its oid rather than an OID read from the data.
     */
    public static EMM_PhysicalInventory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PhysicalInventory, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PhysicalInventory.class, primaryValue);
        }
        return new EMM_PhysicalInventory(context, data, primaryValue, 0);
    }

}
