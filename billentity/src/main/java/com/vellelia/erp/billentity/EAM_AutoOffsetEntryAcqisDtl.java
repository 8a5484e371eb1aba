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
 * EAM_AutoOffsetEntryAcqisDtl(EAM_AutoOffsetEntryAcqisDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AutoOffsetEntryAcqisDtl extends AbstractTableEntity {
    /**
     * Default table key; the six-argument constructor can replace it with the key the parent bill
     * uses.
     */
    public static final String EAM_AutoOffsetEntryAcqisDtl = "EAM_AutoOffsetEntryAcqisDtl";
    /**
     * Protected no-argument constructor that leaves all state to the base class.
     */
    protected EAM_AutoOffsetEntryAcqisDtl() {
        super();
    }
    
    /**
     * Used for rows inside a parent bill: it keeps the bill and the table key the caller gives,
     * which may differ from the default key.
     */
    public EAM_AutoOffsetEntryAcqisDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not set here and tableKey is fixed to the default key.
     */
    public EAM_AutoOffsetEntryAcqisDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AutoOffsetEntryAcqisDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Holds the parent bill only when the six-argument constructor was used.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this detail table to the AM_AutoOffsetEntryAcqis bill by returning that bill's
        // key.
        return AM_AutoOffsetEntryAcqis.AM_AutoOffsetEntryAcqis;
    }
    
    public static final String ChangeMoney = "ChangeMoney";
    public static final String MultipleAssetCardSOID = "MultipleAssetCardSOID";
    public static final String MultipleAssetUnitID = "MultipleAssetUnitID";
    public static final String OID = "OID";
    public static final String Quantity = "Quantity";
    /**
     * Identity map from column key to column name; unknown keys resolve to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ChangeMoney", ChangeMoney);
        key2ColumnNames.put("MultipleAssetCardSOID", MultipleAssetCardSOID);
        key2ColumnNames.put("MultipleAssetUnitID", MultipleAssetUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Quantity", Quantity);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public BigDecimal getChangeMoney() throws Throwable {
        // Money and quantity columns are read as BigDecimal, the IDs as Long.
        return value_BigDecimal(ChangeMoney);
    }
    
    public Long getMultipleAssetCardSOID() throws Throwable {
        return value_Long(MultipleAssetCardSOID);
    }
    
    public Long getMultipleAssetUnitID() throws Throwable {
        return value_Long(MultipleAssetUnitID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is this row's OID value.
        return getOID();
    }
    
    /**
     * Builds the detail list for one table of the parent bill's document; clz and map are passed
     * through to EntityArrayList unchanged.
     */
    public static List<EAM_AutoOffsetEntryAcqisDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AutoOffsetEntryAcqisDtl> clz, final Map<Long, EAM_AutoOffsetEntryAcqisDtl> map) throws Throwable {
        List<EAM_AutoOffsetEntryAcqisDtl> result = null;

        // The table is looked up by the tableKey argument, not by the default key, so a bill can
        // store these rows under its own key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AutoOffsetEntryAcqisDtl>(context, parent, tableKey, clz, map);
        } else {
            // When the parent document has no such table, a list from EntityUtil.newSmallArrayList
            // is returned instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single detail row with the given OID inside the parent bill's table.
     */
    public static EAM_AutoOffsetEntryAcqisDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AutoOffsetEntryAcqisDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of rows whose system OID equals oid; e.g. if oid sits
            // at row 4, bks is [4].
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used, and the entity keeps the parent bill and the
            // passed table key.
            result = new EAM_AutoOffsetEntryAcqisDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
