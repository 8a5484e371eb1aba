/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_Vendor(BK_Vendor)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Vendor extends AbstractTableEntity {
    /**
     * Table key string; standalone instances take it as their tableKey, and load passes it to
     * EntityContext as the table to search by primary value.
     */
    public static final String BK_Vendor = "BK_Vendor";
    protected BK_Vendor() {
        super();
    }
    
    /**
     * Binds an entity to one row of a table held in a bill's document, keeping the caller's
     * tableKey so this class can view rows stored under another key; getTableEntitie calls it with
     * the row index it found by OID.
     */
    public BK_Vendor(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a standalone row read straight from the table; billEntity is not assigned here, and
     * tableKey is fixed to the BK_Vendor constant.
     */
    public BK_Vendor(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Vendor;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill through V_Vendor's key constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Vendor.V_Vendor;
    }
    
    public static final String Code = "Code";
    public static final String CustomerID = "CustomerID";
    public static final String Enable = "Enable";
    public static final String MM_PartnerSchemasID1 = "MM_PartnerSchemasID1";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    public static final String TradePartnerID = "TradePartnerID";
    public static final String VATRegNo = "VATRegNo";
    public static final String VendorAccountGroupID = "VendorAccountGroupID";
    /**
     * Each of the eleven keys maps to the identical column name; the map is static, filled once
     * when the class loads, and shared by every instance.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("MM_PartnerSchemasID1", MM_PartnerSchemasID1);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TradePartnerID", TradePartnerID);
        key2ColumnNames.put("VATRegNo", VATRegNo);
        key2ColumnNames.put("VendorAccountGroupID", VendorAccountGroupID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A plain HashMap lookup, so any key outside the eleven entries yields null.
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain, e.g.
     * setCode(...).setCustomerID(...).setVendorAccountGroupID(...).
     */
    public BK_Vendor setCode(String value) throws Throwable {
        valueByColumnName(Code, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public BK_Vendor setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    /**
     * Enable is written as a primitive int, so unlike the Long setters null cannot be passed for
     * it.
     */
    public BK_Vendor setEnable(int value) throws Throwable {
        valueByColumnName(Enable, value);
        return this;
    }
    
    public BK_Vendor setMM_PartnerSchemasID1(Long value) throws Throwable {
        valueByColumnName(MM_PartnerSchemasID1, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getTradePartnerID() throws Throwable {
        return value_Long(TradePartnerID);
    }
    
    public Long getVendorAccountGroupID() throws Throwable {
        return value_Long(VendorAccountGroupID);
    }
    
    public BK_Vendor setVendorAccountGroupID(Long value) throws Throwable {
        valueByColumnName(VendorAccountGroupID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column of the bound row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static BK_Vendor_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_Vendor_Loader(context);
    }
    
    public static BK_Vendor load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks the row up by primary value; a null or empty table goes to
        // throwTableEntityNotNullError with this class and the key, otherwise the entity is bound
        // to row 0.
        DataTable data = EntityContext.findTableEntityData(context, BK_Vendor, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Vendor.class, primaryValue);
        }
        return new BK_Vendor(context, data, primaryValue, 0);
    }

    /**
     * Gives a list view over the table stored under tableKey in the parent's document, passing the
     * class and the caller's map on to EntityArrayList; a present but empty table still gets the
     * EntityArrayList, while a missing table gets a new list from EntityUtil.newSmallArrayList.
     */
    public static List<BK_Vendor> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Vendor> clz, final Map<Long, BK_Vendor> map) throws Throwable {
        List<BK_Vendor> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Vendor>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the document lacks the table, the table has no rows, or no row carries the
     * given OID.
     */
    public static BK_Vendor getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Vendor result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes and only the first is used, so matches
            // {3, 7} bind the entity to row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_Vendor(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
