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
 * EAM_InventoryDiffAdjustDtl(EAM_InventoryDiffAdjustDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_InventoryDiffAdjustDtl extends AbstractTableEntity {
    /**
     * Table key of this row class. The four-argument constructor assigns it to tableKey, so a row
     * read on its own, outside a bill, is always tied to this table name.
     */
    public static final String EAM_InventoryDiffAdjustDtl = "EAM_InventoryDiffAdjustDtl";
    /**
     * Creates an instance without passing a context, table or row index to the superclass. It is
     * protected, so only subclasses and code in this package can call it.
     */
    protected EAM_InventoryDiffAdjustDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a table that belongs to a bill. The parent bill is kept so
     * that getBillEntity can return it. The table key comes from the caller, so the same class can
     * read a table stored under another key; getTableEntitie uses this constructor.
     */
    public EAM_InventoryDiffAdjustDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds the entity to a row that was read without a bill. billEntity is not assigned here, and
     * tableKey is fixed to the class constant instead of coming from the caller.
     */
    public EAM_InventoryDiffAdjustDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_InventoryDiffAdjustDtl;
    }
    
    /**
     * Returns the bill stored by the six-argument constructor. For rows built with the
     * four-argument constructor, it returns whatever value the field holds from the superclass.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Gives the superclass the key of the bill that owns this table, which is
     * AM_InventoryDiffAdjustList.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_InventoryDiffAdjustList.AM_InventoryDiffAdjustList;
    }
    
    /**
     * Column-key constants. Each string is identical to its own name, and the accessors below pass
     * it straight to value_* or valueByColumnName.
     */
    public static final String AfterInventoryPosition = "AfterInventoryPosition";
    public static final String AfterRpbCostCenterID = "AfterRpbCostCenterID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetClassID = "AssetClassID";
    public static final String AssetDescription = "AssetDescription";
    public static final String BeforeInventoryPosition = "BeforeInventoryPosition";
    public static final String BeforeRpbCostCenterID = "BeforeRpbCostCenterID";
    public static final String FromRpbCostCenterDate = "FromRpbCostCenterDate";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String OID = "OID";
    /**
     * Each entry maps a key to an identical column name, so the map works as the list of keys this
     * class accepts. A key that is not put in the static block has no entry.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AfterInventoryPosition", AfterInventoryPosition);
        key2ColumnNames.put("AfterRpbCostCenterID", AfterRpbCostCenterID);
        key2ColumnNames.put("AssetCardSOID", AssetCardSOID);
        key2ColumnNames.put("AssetClassID", AssetClassID);
        key2ColumnNames.put("AssetDescription", AssetDescription);
        key2ColumnNames.put("BeforeInventoryPosition", BeforeInventoryPosition);
        key2ColumnNames.put("BeforeRpbCostCenterID", BeforeRpbCostCenterID);
        key2ColumnNames.put("FromRpbCostCenterDate", FromRpbCostCenterDate);
        key2ColumnNames.put("MainAssetNumber", MainAssetNumber);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Resolves a key by map lookup. "AssetClassID" returns "AssetClassID", while a key that is not
     * registered, such as "Position", returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the bound row through the superclass converters (value_String, value_Long).
     * Setters write through valueByColumnName and return this, so calls can be chained, as in
     * setBeforeInventoryPosition(a).setAfterInventoryPosition(b).
     */
    public String getAfterInventoryPosition() throws Throwable {
        return value_String(AfterInventoryPosition);
    }
    
    public EAM_InventoryDiffAdjustDtl setAfterInventoryPosition(String value) throws Throwable {
        valueByColumnName(AfterInventoryPosition, value);
        return this;
    }
    
    /**
     * The Before/After pairs hold the inventory position and cost centre on each side of the
     * adjustment; each side is read and written separately.
     */
    public Long getAfterRpbCostCenterID() throws Throwable {
        return value_Long(AfterRpbCostCenterID);
    }
    
    public EAM_InventoryDiffAdjustDtl setAfterRpbCostCenterID(Long value) throws Throwable {
        valueByColumnName(AfterRpbCostCenterID, value);
        return this;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public EAM_InventoryDiffAdjustDtl setAssetCardSOID(Long value) throws Throwable {
        valueByColumnName(AssetCardSOID, value);
        return this;
    }
    
    public EAM_InventoryDiffAdjustDtl setAssetClassID(Long value) throws Throwable {
        valueByColumnName(AssetClassID, value);
        return this;
    }
    
    public EAM_InventoryDiffAdjustDtl setAssetDescription(String value) throws Throwable {
        valueByColumnName(AssetDescription, value);
        return this;
    }
    
    public String getBeforeInventoryPosition() throws Throwable {
        return value_String(BeforeInventoryPosition);
    }
    
    public EAM_InventoryDiffAdjustDtl setBeforeInventoryPosition(String value) throws Throwable {
        valueByColumnName(BeforeInventoryPosition, value);
        return this;
    }
    
    public Long getBeforeRpbCostCenterID() throws Throwable {
        return value_Long(BeforeRpbCostCenterID);
    }
    
    public EAM_InventoryDiffAdjustDtl setBeforeRpbCostCenterID(Long value) throws Throwable {
        valueByColumnName(BeforeRpbCostCenterID, value);
        return this;
    }
    
    /**
     * The date is stored and returned as a Long, so callers pass and receive the numeric form
     * instead of a date object.
     */
    public Long getFromRpbCostCenterDate() throws Throwable {
        return value_Long(FromRpbCostCenterDate);
    }
    
    public EAM_InventoryDiffAdjustDtl setFromRpbCostCenterDate(Long value) throws Throwable {
        valueByColumnName(FromRpbCostCenterDate, value);
        return this;
    }
    
    public EAM_InventoryDiffAdjustDtl setMainAssetNumber(String value) throws Throwable {
        valueByColumnName(MainAssetNumber, value);
        return this;
    }
    
    /**
     * OID is the row's primary key. primaryID returns this value, and getTableEntitie searches the
     * table by the same OID system field.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a list for tableKey. If the parent document has that table, the result is an
     * EntityArrayList built over it with the class and the caller's map. If it does not, the
     * result comes from EntityUtil.newSmallArrayList, so the caller gets a list object instead of
     * null.
     */
    public static List<EAM_InventoryDiffAdjustDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_InventoryDiffAdjustDtl> clz, final Map<Long, EAM_InventoryDiffAdjustDtl> map) throws Throwable {
        List<EAM_InventoryDiffAdjustDtl> result = null;

        // Reads parent.document, so parent and its document must be set. The tableKey argument
        // alone decides which table the rows come from.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_InventoryDiffAdjustDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent's table. It returns null when the table is absent, when
     * it has no rows, or when no row carries that OID.
     */
    public static EAM_InventoryDiffAdjustDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_InventoryDiffAdjustDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID system field equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so if several rows match, the rest are ignored. For example,
            // when the OID sits at row 3, bks is {3} and the entity reads row 3.
            result = new EAM_InventoryDiffAdjustDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
