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
 * EPP_Routing_Assembly(EPP_Routing_Assembly)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_Assembly extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor also uses it as the default
     * tableKey.
     */
    public static final String EPP_Routing_Assembly = "EPP_Routing_Assembly";
    /**
     * Protected no-argument form. It sets neither billEntity nor tableKey, leaving both as the
     * superclass constructor sets them.
     */
    protected EPP_Routing_Assembly() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a row owned by billEntity. tableKey is kept exactly as passed
     * rather than forced to EPP_Routing_Assembly, so the entity reads and writes the table the
     * caller named.
     */
    public EPP_Routing_Assembly(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form for rows read outside a bill. tableKey is fixed to EPP_Routing_Assembly, and
     * billEntity is not assigned here.
     */
    public EPP_Routing_Assembly(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_Routing_Assembly;
    }
    
    /**
     * Returns whatever the six-argument constructor stored. Rows built with the four-argument
     * constructor never had it set by this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Every row of this table reports PP_Routing as its owning bill key, whichever constructor
     * built it.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_Routing.PP_Routing;
    }
    
    /**
     * Each constant is both the field key and the column name. The getters and setters below hand
     * these strings directly to value_* and valueByColumnName.
     */
    public static final String AssemblyTypeID = "AssemblyTypeID";
    public static final String CostElementID = "CostElementID";
    public static final String CurrencyID = "CurrencyID";
    public static final String IsBlackflush = "IsBlackflush";
    public static final String IsBulkMaterial = "IsBulkMaterial";
    public static final String IsFixQuantity = "IsFixQuantity";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialBOMSOID = "MaterialBOMSOID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialSupplyLogo = "MaterialSupplyLogo";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String PriceUnitID = "PriceUnitID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String Quantity = "Quantity";
    public static final String RelevancyToCostingID = "RelevancyToCostingID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String SubMaterialID = "SubMaterialID";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    /**
     * Filled once when the class loads with 26 entries, one per constant above. Each entry maps a
     * key to the identical string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssemblyTypeID", AssemblyTypeID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("IsBlackflush", IsBlackflush);
        key2ColumnNames.put("IsBulkMaterial", IsBulkMaterial);
        key2ColumnNames.put("IsFixQuantity", IsFixQuantity);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialBOMSOID", MaterialBOMSOID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialSupplyLogo", MaterialSupplyLogo);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("PriceUnitID", PriceUnitID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("RelevancyToCostingID", RelevancyToCostingID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("SubMaterialID", SubMaterialID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Returns the key itself when it is one of the 26, for example "Price" gives "Price". Any
     * other key gives null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read-only here: AssemblyTypeID has a getter but no setter in this class.
     */
    public Long getAssemblyTypeID() throws Throwable {
        return value_Long(AssemblyTypeID);
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    /**
     * Like every setter here, this writes through valueByColumnName and returns this, so calls
     * chain, for example setCurrencyID(c).setPrice(p).setQuantity(q).
     */
    public EPP_Routing_Assembly setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public EPP_Routing_Assembly setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * Flag columns such as IsBlackflush, IsBulkMaterial and IsFixQuantity are handled as int, not
     * boolean. Only IsBlackflush is readable here.
     */
    public int getIsBlackflush() throws Throwable {
        return value_Int(IsBlackflush);
    }
    
    /**
     * Written as an int. No getter for IsBulkMaterial exists in this class.
     */
    public EPP_Routing_Assembly setIsBulkMaterial(int value) throws Throwable {
        valueByColumnName(IsBulkMaterial, value);
        return this;
    }
    
    public EPP_Routing_Assembly setIsFixQuantity(int value) throws Throwable {
        valueByColumnName(IsFixQuantity, value);
        return this;
    }
    
    public EPP_Routing_Assembly setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    /**
     * MaterialBOMSOID is stored as a Long and has only a setter here.
     */
    public EPP_Routing_Assembly setMaterialBOMSOID(Long value) throws Throwable {
        valueByColumnName(MaterialBOMSOID, value);
        return this;
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public EPP_Routing_Assembly setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public EPP_Routing_Assembly setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * MaterialSupplyLogo is read as a String and has no setter here.
     */
    public String getMaterialSupplyLogo() throws Throwable {
        return value_String(MaterialSupplyLogo);
    }
    
    public EPP_Routing_Assembly setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    /**
     * Reads the OID column of this row. primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID has a setter but no getter in this class.
     */
    public EPP_Routing_Assembly setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Price, PriceQuantity and Quantity are BigDecimal columns. PriceQuantity can only be set, not
     * read, through this class.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public EPP_Routing_Assembly setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public EPP_Routing_Assembly setPriceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    /**
     * PriceUnitID is separate from UnitID. Each is read from its own column.
     */
    public Long getPriceUnitID() throws Throwable {
        return value_Long(PriceUnitID);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public EPP_Routing_Assembly setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public EPP_Routing_Assembly setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EPP_Routing_Assembly setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EPP_Routing_Assembly setRelevancyToCostingID(Long value) throws Throwable {
        valueByColumnName(RelevancyToCostingID, value);
        return this;
    }
    
    public EPP_Routing_Assembly setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    /**
     * SubMaterialID is readable but has no setter here, while MaterialID is settable but not
     * readable.
     */
    public Long getSubMaterialID() throws Throwable {
        return value_Long(SubMaterialID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EPP_Routing_Assembly setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public EPP_Routing_Assembly setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * Identity is read from the row's OID column on each call, so it reflects the row's current
     * value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * If the parent bill's document holds tableKey, returns an EntityArrayList bound to that
     * table, the entity class and the caller's map. Otherwise it returns a list from
     * EntityUtil.newSmallArrayList, so result is assigned on both paths.
     */
    public static List<EPP_Routing_Assembly> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_Routing_Assembly> clz, final Map<Long, EPP_Routing_Assembly> map) throws Throwable {
        List<EPP_Routing_Assembly> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_Routing_Assembly>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has no rows, or has no row with this OID. The size
     * check keeps fastFilter from running on an empty table.
     */
    public static EPP_Routing_Assembly getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_Routing_Assembly result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of rows whose OID equals oid. When several match, for
            // example rows 4 and 7, only bks[0], here row 4, is wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Passes the oid argument directly rather than re-reading it from row bks[0], and
            // keeps the caller's tableKey.
            result = new EPP_Routing_Assembly(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
