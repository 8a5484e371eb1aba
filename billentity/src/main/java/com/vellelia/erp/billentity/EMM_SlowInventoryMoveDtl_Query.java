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
 * EMM_SlowInventoryMoveDtl_Query(EMM_SlowInventoryMoveDtl_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_SlowInventoryMoveDtl_Query extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor; the six-argument one takes its key from the
     * caller instead.
     */
    public static final String EMM_SlowInventoryMoveDtl_Query = "EMM_SlowInventoryMoveDtl_Query";
    protected EMM_SlowInventoryMoveDtl_Query() {
        // Leaves context, data and table key unset; callable only from subclasses or this package.
        super();
    }
    
    /**
     * Attaches the row to a bill and uses the caller's table key, so rows kept in the parent
     * document under another key can still be wrapped; getTableEntitie builds entities this way.
     */
    public EMM_SlowInventoryMoveDtl_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the table key is fixed to this class's own and billEntity is left
     * unassigned.
     */
    public EMM_SlowInventoryMoveDtl_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_SlowInventoryMoveDtl_Query;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the MM_SlowInventoryMoveDtl_Query bill through that class's key
        // constant.
        return MM_SlowInventoryMoveDtl_Query.MM_SlowInventoryMoveDtl_Query;
    }
    
    public static final String InventoryQuantity = "InventoryQuantity";
    public static final String InventoryQuantity1 = "InventoryQuantity1";
    public static final String OID = "OID";
    /**
     * Identity map from column key to column name, filled once by the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InventoryQuantity", InventoryQuantity);
        key2ColumnNames.put("InventoryQuantity1", InventoryQuantity1);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Unknown keys give null because HashMap.get does.
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getInventoryQuantity() throws Throwable {
        // Both quantity getters read their column from this entity's row as BigDecimal.
        return value_BigDecimal(InventoryQuantity);
    }
    
    public BigDecimal getInventoryQuantity1() throws Throwable {
        return value_BigDecimal(InventoryQuantity1);
    }
    
    public EMM_SlowInventoryMoveDtl_Query setInventoryQuantity1(BigDecimal value) throws Throwable {
        // Writes the value into InventoryQuantity1 of this row and returns the entity, so calls
        // chain; InventoryQuantity itself has only a getter here.
        valueByColumnName(InventoryQuantity1, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column is the primary id.
        return getOID();
    }
    
    public static List<EMM_SlowInventoryMoveDtl_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_SlowInventoryMoveDtl_Query> clz, final Map<Long, EMM_SlowInventoryMoveDtl_Query> map) throws Throwable {
        List<EMM_SlowInventoryMoveDtl_Query> result = null;

        // Reads parent.document directly, so parent must be non-null; tableKey picks which table
        // of the bill's document to use.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The table exists, so a list bound to the parent, key, entity class and the caller's
            // map is returned, even when the table has no rows.
            result = new EntityArrayList<EMM_SlowInventoryMoveDtl_Query>(context, parent, tableKey, clz, map);
        } else {
            // Without the table the caller still gets a list from EntityUtil.newSmallArrayList
            // rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_SlowInventoryMoveDtl_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_SlowInventoryMoveDtl_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the filter and returns null.
        if (curRst != null && curRst.size() > 0) {
            // Finds the row indices whose system OID equals oid; no match returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is wrapped: if bks were [4, 9], the entity would point
            // at row 4.
            result = new EMM_SlowInventoryMoveDtl_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
