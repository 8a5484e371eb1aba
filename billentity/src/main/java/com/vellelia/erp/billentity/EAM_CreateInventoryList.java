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
 * EAM_CreateInventoryList(EAM_CreateInventoryList)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_CreateInventoryList extends AbstractTableEntity {
    /**
     * Table key constant. The standalone constructor stores it as tableKey, and getTableEntities
     * callers pass their own key instead.
     */
    public static final String EAM_CreateInventoryList = "EAM_CreateInventoryList";
    protected EAM_CreateInventoryList() {
        super();
    }
    
    /**
     * Constructor for rows owned by a bill. The caller passes the parent bill entity and the key
     * the rows sit under in its document, as getTableEntitie does after finding the row index.
     */
    public EAM_CreateInventoryList(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Constructor for a row read outside any bill. It assigns no bill entity, so getBillEntity
     * returns the base class's value, and tableKey becomes this table's name.
     */
    public EAM_CreateInventoryList(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_CreateInventoryList;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The bill key reported for this table is the AM_CreateInventoryList constant rather than
        // the table name.
        return AM_CreateInventoryList.AM_CreateInventoryList;
    }
    
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetClassID = "AssetClassID";
    public static final String CapitalizationDate = "CapitalizationDate";
    public static final String CostCenterID = "CostCenterID";
    public static final String Description = "Description";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String OID = "OID";
    public static final String Position = "Position";
    public static final String RpbCostCenterID = "RpbCostCenterID";
    /**
     * Key-to-column map filled once in the static block. Every key maps to the identical string,
     * for example "Position" to "Position".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetClassID", AssetClassID);
        key2ColumnNames.put("CapitalizationDate", CapitalizationDate);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("Description", Description);
        key2ColumnNames.put("MainAssetNumber", MainAssetNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Position", Position);
        key2ColumnNames.put("RpbCostCenterID", RpbCostCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Unknown keys give null, because HashMap.get returns null for any key not added above.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The only getters here are for AssetCardSOID and OID. The other columns are written through
     * setters that go to valueByColumnName and return this, so a row can be filled in one chained
     * expression.
     */
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EAM_CreateInventoryList setAssetClassID(Long value) throws Throwable {
        valueByColumnName(AssetClassID, value);
        return this;
    }
    
    /**
     * CapitalizationDate is written as a Long, not a date object, so callers must pass the numeric
     * form the column holds.
     */
    public EAM_CreateInventoryList setCapitalizationDate(Long value) throws Throwable {
        valueByColumnName(CapitalizationDate, value);
        return this;
    }
    
    public EAM_CreateInventoryList setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * Description, MainAssetNumber and Position take String values; the ID columns take Long.
     */
    public EAM_CreateInventoryList setDescription(String value) throws Throwable {
        valueByColumnName(Description, value);
        return this;
    }
    
    public EAM_CreateInventoryList setMainAssetNumber(String value) throws Throwable {
        valueByColumnName(MainAssetNumber, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EAM_CreateInventoryList setPosition(String value) throws Throwable {
        valueByColumnName(Position, value);
        return this;
    }
    
    /**
     * RpbCostCenterID is a separate Long column from CostCenterID, and each needs its own setter
     * call.
     */
    public EAM_CreateInventoryList setRpbCostCenterID(Long value) throws Throwable {
        valueByColumnName(RpbCostCenterID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Primary ID is the OID read from the bound row.
        return getOID();
    }
    
    public static List<EAM_CreateInventoryList> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_CreateInventoryList> clz, final Map<Long, EAM_CreateInventoryList> map) throws Throwable {
        List<EAM_CreateInventoryList> result = null;

        // Fetches the table under tableKey from the parent bill's document. A missing table gives
        // an empty list from EntityUtil.newSmallArrayList, so callers can iterate without a null
        // check.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_CreateInventoryList>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EAM_CreateInventoryList getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_CreateInventoryList result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Row indexes whose system OID equals oid. When several match, only bks[0] is used, so
            // with matches at rows 2 and 5 the entity is bound to row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_CreateInventoryList(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
