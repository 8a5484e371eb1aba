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
 * EAM_InventoryProfitListDtl(EAM_InventoryProfitListDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_InventoryProfitListDtl extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey by the four-argument constructor and as the table
     * name wherever this entity is looked up.
     */
    public static final String EAM_InventoryProfitListDtl = "EAM_InventoryProfitListDtl";
    protected EAM_InventoryProfitListDtl() {
        super();
    }
    
    /**
     * Binds the row to its owning bill entity and to the tableKey the caller supplies, so the same
     * class can wrap rows stored under another key in the bill's document; getTableEntitie uses
     * this form.
     */
    public EAM_InventoryProfitListDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used when a row is loaded on its own; billEntity is not assigned here and tableKey is fixed
     * to the table constant.
     */
    public EAM_InventoryProfitListDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_InventoryProfitListDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The bill key returned is that of the inventory profit list bill, the same key the profit
        // list head table returns.
        return AM_InventoryProfitList.AM_InventoryProfitList;
    }
    
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetClassID = "AssetClassID";
    public static final String AssetDescription = "AssetDescription";
    public static final String CostCenterID = "CostCenterID";
    public static final String InventoryPosition = "InventoryPosition";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String OID = "OID";
    public static final String RpbCostCenterID = "RpbCostCenterID";
    /**
     * Each entry maps a field key to an identical column name; getColumnNameByKey reads this map,
     * and loaders can use it to turn field keys into column names.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetClassID", AssetClassID);
        key2ColumnNames.put("AssetDescription", AssetDescription);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("InventoryPosition", InventoryPosition);
        key2ColumnNames.put("MainAssetNumber", MainAssetNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RpbCostCenterID", RpbCostCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Keys that are not in the map give null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this entity, so several columns can
     * be set in one chained expression.
     */
    public EAM_InventoryProfitListDtl setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public EAM_InventoryProfitListDtl setAssetClassID(Long value) throws Throwable {
        valueByColumnName(AssetClassID, value);
        return this;
    }
    
    public EAM_InventoryProfitListDtl setAssetDescription(String value) throws Throwable {
        valueByColumnName(AssetDescription, value);
        return this;
    }
    
    public EAM_InventoryProfitListDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * Text columns such as this one take a String, while ID columns take a Long.
     */
    public EAM_InventoryProfitListDtl setInventoryPosition(String value) throws Throwable {
        valueByColumnName(InventoryPosition, value);
        return this;
    }
    
    public EAM_InventoryProfitListDtl setMainAssetNumber(String value) throws Throwable {
        valueByColumnName(MainAssetNumber, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAM_InventoryProfitListDtl setRpbCostCenterID(Long value) throws Throwable {
        valueByColumnName(RpbCostCenterID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column is this entity's primary ID.
        return getOID();
    }
    
    public static List<EAM_InventoryProfitListDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_InventoryProfitListDtl> clz, final Map<Long, EAM_InventoryProfitListDtl> map) throws Throwable {
        List<EAM_InventoryProfitListDtl> result = null;

        // The table is looked up in the parent bill's document by the given tableKey, not by the
        // class constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_InventoryProfitListDtl>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no such table, a small list from EntityUtil is returned
            // instead of null; otherwise the EntityArrayList receives the context, parent, key,
            // class and map unchanged.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_InventoryProfitListDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_InventoryProfitListDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Rows are matched on the system OID key; a missing table, an empty table or no match
            // gives null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is wrapped; if fastFilter returns rows 4 and 9, the
            // entity points at row 4 of the shared table.
            result = new EAM_InventoryProfitListDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
