/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Table0_SD_PickedPostingConsole(Table0_SD_PickedPostingConsole)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_SD_PickedPostingConsole extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor; it equals the class name.
     */
    public static final String Table0_SD_PickedPostingConsole = "Table0_SD_PickedPostingConsole";
    protected Table0_SD_PickedPostingConsole() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and keeps the owning bill and table key.
     * getTableEntitie passes the first row that matches the oid.
     */
    public Table0_SD_PickedPostingConsole(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Without a bill, the key falls back to the class constant and billEntity keeps the value set
     * by the superclass constructor.
     */
    public Table0_SD_PickedPostingConsole(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_SD_PickedPostingConsole;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the key constant declared on the SD_PickedPostingConsole class as this table's bill
     * key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_PickedPostingConsole.SD_PickedPostingConsole;
    }
    
    /**
     * Column keys; each string equals its field name and is registered in key2ColumnNames.
     */
    public static final String ActualGIDate = "ActualGIDate";
    public static final String ActualGITime = "ActualGITime";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodeBillID = "BatchCodeBillID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String OID = "OID";
    public static final String PickedQuantity = "PickedQuantity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Identity map over the eleven keys; a key missing from it makes getColumnNameByKey return
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualGIDate", ActualGIDate);
        key2ColumnNames.put("ActualGITime", ActualGITime);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BatchCodeBillID", BatchCodeBillID);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PickedQuantity", PickedQuantity);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The goods issue date is read as Long while the matching time below is read as String, so the
     * two parts come back in different types and are not joined in this class.
     */
    public Long getActualGIDate() throws Throwable {
        return value_Long(ActualGIDate);
    }
    
    public String getActualGITime() throws Throwable {
        return value_String(ActualGITime);
    }
    
    /**
     * BaseQuantity, BusinessQuantity and PickedQuantity are read independently as BigDecimal;
     * nothing in this class relates or converts them.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * The batch is available both as a String code and, in the next getter, as a Long bill ID,
     * each read from its own column.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getBatchCodeBillID() throws Throwable {
        return value_Long(BatchCodeBillID);
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPickedQuantity() throws Throwable {
        return value_BigDecimal(PickedQuantity);
    }
    
    /**
     * Storage location, storage point and valuation type are plain Long IDs of the row.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * Reads the OID column of the bound row rather than the oid given at construction.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList for an existing table under tableKey, even with no rows, and a
     * small EntityUtil list when the key is absent. A null parent or document throws
     * NullPointerException at the lookup.
     */
    public static List<Table0_SD_PickedPostingConsole> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_SD_PickedPostingConsole> clz, final Map<Long, Table0_SD_PickedPostingConsole> map) throws Throwable {
        List<Table0_SD_PickedPostingConsole> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_SD_PickedPostingConsole>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty or no row carries the oid. When several rows
     * share the oid, the first index from fastFilter is used, and every call creates a new entity.
     */
    public static Table0_SD_PickedPostingConsole getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_SD_PickedPostingConsole result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new Table0_SD_PickedPostingConsole(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
