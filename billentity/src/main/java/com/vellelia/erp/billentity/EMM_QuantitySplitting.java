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
 * EMM_QuantitySplitting(EMM_QuantitySplitting)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_QuantitySplitting extends AbstractTableEntity {
    /**
     * Table key; the four-argument constructor uses it as tableKey.
     */
    public static final String EMM_QuantitySplitting = "EMM_QuantitySplitting";
    /**
     * Protected no-argument constructor that passes nothing to the superclass, so it is reachable
     * only from subclasses or the same package.
     */
    protected EMM_QuantitySplitting() {
        super();
    }
    
    /**
     * Row-in-bill form: billEntity and tableKey are set after super so getBillEntity returns this
     * parent bill and tableKey records the key the rows were read under.
     */
    public EMM_QuantitySplitting(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * No parent bill here: tableKey falls back to EMM_QuantitySplitting and billEntity is not
     * assigned by this constructor.
     */
    public EMM_QuantitySplitting(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_QuantitySplitting;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from MM_QuantitySplitting.MM_QuantitySplitting rather than from this
     * table's key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_QuantitySplitting.MM_QuantitySplitting;
    }
    
    /**
     * Six columns, each constant's value identical to its name.
     */
    public static final String BatchCode = "BatchCode";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String OID = "OID";
    public static final String Quantity = "Quantity";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    /**
     * Identity map built in the static block; a key outside these six entries gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
    }

    /**
     * Looks the argument up as a key, e.g. "Quantity" gives "Quantity" and "Qty" gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Quantity is read as a BigDecimal through value_BigDecimal.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    /**
     * StockType is read as a primitive int through value_Int.
     */
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * Primary ID is the OID column via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A live EntityArrayList when the parent document has a table under tableKey, even an empty
     * one; otherwise a new small list from EntityUtil, never null.
     */
    public static List<EMM_QuantitySplitting> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_QuantitySplitting> clz, final Map<Long, EMM_QuantitySplitting> map) throws Throwable {
        List<EMM_QuantitySplitting> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_QuantitySplitting>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, empty or lacks the OID; otherwise it binds to the
     * first matching row, e.g. matches {2, 5} give row 2.
     */
    public static EMM_QuantitySplitting getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_QuantitySplitting result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Matching is done on the system OID key; a null or zero-length index array returns
            // the still-null result.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_QuantitySplitting(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
