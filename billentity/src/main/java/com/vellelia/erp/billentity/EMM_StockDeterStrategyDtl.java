/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * EMM_StockDeterStrategyDtl(EMM_StockDeterStrategyDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_StockDeterStrategyDtl extends AbstractTableEntity {
    public static final String EMM_StockDeterStrategyDtl = "EMM_StockDeterStrategyDtl";
    /**
     * The no-argument constructor leaves row data, bill entity and tableKey unset.
     */
    protected EMM_StockDeterStrategyDtl() {
        super();
    }
    
    public EMM_StockDeterStrategyDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        // Used when the row belongs to a parent bill's document: the parent is kept as billEntity,
        // and tableKey comes from the caller instead of the fixed table name.
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    public EMM_StockDeterStrategyDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        // Standalone form: no parent bill is set, and tableKey is this table's own name.
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_StockDeterStrategyDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Unlike the standalone tables in this package, this table reports the
        // MM_StockDeterminationStrategy bill key as its owner.
        return MM_StockDeterminationStrategy.MM_StockDeterminationStrategy;
    }
    
    public static final String OID = "OID";
    public static final String PriorityIndicator = "PriorityIndicator";
    public static final String SpecialStockIndicator = "SpecialStockIndicator";
    public static final String StorageLocationID = "StorageLocationID";
    /**
     * Identity mapping from field key to column name, used by getColumnNameByKey; an unknown key
     * yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PriorityIndicator", PriorityIndicator);
        key2ColumnNames.put("SpecialStockIndicator", SpecialStockIndicator);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getPriorityIndicator() throws Throwable {
        // PriorityIndicator is read as a primitive int through value_Int, while
        // SpecialStockIndicator below is read as a String.
        return value_Int(PriorityIndicator);
    }
    
    public String getSpecialStockIndicator() throws Throwable {
        return value_String(SpecialStockIndicator);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column of this row.
        return getOID();
    }
    
    public static List<EMM_StockDeterStrategyDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_StockDeterStrategyDtl> clz, final Map<Long, EMM_StockDeterStrategyDtl> map) throws Throwable {
        List<EMM_StockDeterStrategyDtl> result = null;

        // Looks up the detail table by its key in the parent bill's loaded document.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // When the table exists, the list is an EntityArrayList bound to the context, parent,
            // table key, entity class and the caller's map; otherwise a new small list from
            // EntityUtil is returned, so the result is never null.
            result = new EntityArrayList<EMM_StockDeterStrategyDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_StockDeterStrategyDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_StockDeterStrategyDtl result = null;

        // Returns null when the table is missing or has no rows; otherwise fastFilter gives the
        // indexes of the rows whose system OID equals oid.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No matching row also gives null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if rows 2 and 5 both carry the oid, the entity is
            // built on row 2 and keeps the parent and the given tableKey.
            result = new EMM_StockDeterStrategyDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
