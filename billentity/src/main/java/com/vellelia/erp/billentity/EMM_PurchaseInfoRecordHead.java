/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EMM_PurchaseInfoRecordHead(EMM_PurchaseInfoRecordHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseInfoRecordHead extends AbstractTableEntity {
    /**
     * Key of this table, used as the default tableKey and as the table name in the static load.
     */
    public static final String EMM_PurchaseInfoRecordHead = "EMM_PurchaseInfoRecordHead";
    /**
     * Calls only the base constructor and assigns neither billEntity nor tableKey.
     */
    protected EMM_PurchaseInfoRecordHead() {
        super();
    }
    
    /**
     * Binds the entity to one row of a bill's table. data and rowIndex pick the row, billEntity is
     * kept for getBillEntity, and tableKey names the bill table. getTableEntitie creates entities
     * this way.
     */
    public EMM_PurchaseInfoRecordHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form for rows read directly from the database. billEntity is left unassigned, and tableKey
     * is this table's own key.
     */
    public EMM_PurchaseInfoRecordHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseInfoRecordHead;
    }
    
    /**
     * Returns the bill from the six-argument constructor. The other constructors do not assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Connects this table to the MM_PurchaseInfoRecord bill by returning that class's key
     * constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseInfoRecord.MM_PurchaseInfoRecord;
    }
    
    /**
     * Column keys, each equal to its own name, so key and column name are the same string.
     */
    public static final String AvailableFrom = "AvailableFrom";
    public static final String AvailableTo = "AvailableTo";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BasisQuantity = "BasisQuantity";
    public static final String BasisUnit = "BasisUnit";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PurchaseQuantity = "PurchaseQuantity";
    public static final String PurchaseUnitID = "PurchaseUnitID";
    public static final String UsedEndDate = "UsedEndDate";
    public static final String UsedStartDate = "UsedStartDate";
    public static final String VendorID = "VendorID";
    /**
     * Static key-to-column map covering the seventeen constants, filled once at class
     * initialisation and shared by all instances.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AvailableFrom", AvailableFrom);
        key2ColumnNames.put("AvailableTo", AvailableTo);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BasisQuantity", BasisQuantity);
        key2ColumnNames.put("BasisUnit", BasisUnit);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchaseQuantity", PurchaseQuantity);
        key2ColumnNames.put("PurchaseUnitID", PurchaseUnitID);
        key2ColumnNames.put("UsedEndDate", UsedEndDate);
        key2ColumnNames.put("UsedStartDate", UsedStartDate);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Looks the key up in key2ColumnNames. The match is case-sensitive, and an unknown key gives
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Availability bounds are Long values. AvailableFrom can only be read here, while AvailableTo
     * can be read and set.
     */
    public Long getAvailableFrom() throws Throwable {
        return value_Long(AvailableFrom);
    }
    
    public Long getAvailableTo() throws Throwable {
        return value_Long(AvailableTo);
    }
    
    public EMM_PurchaseInfoRecordHead setAvailableTo(Long value) throws Throwable {
        valueByColumnName(AvailableTo, value);
        return this;
    }
    
    /**
     * BaseUnitID and PurchaseUnitID are Long IDs with both getter and setter, read and written on
     * the same bound row.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EMM_PurchaseInfoRecordHead setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    /**
     * BasisQuantity and PurchaseQuantity are BigDecimal, keeping quantities exact. Both can be
     * read and set.
     */
    public BigDecimal getBasisQuantity() throws Throwable {
        return value_BigDecimal(BasisQuantity);
    }
    
    public EMM_PurchaseInfoRecordHead setBasisQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BasisQuantity, value);
        return this;
    }
    
    /**
     * BasisUnit is read as a Long and has no setter. It is a separate column from BaseUnitID.
     */
    public Long getBasisUnit() throws Throwable {
        return value_Long(BasisUnit);
    }
    
    /**
     * Setters write into the bound row and return this, so values can be chained, e.g.
     * setClientID(c).setCode(code).setName(name).
     */
    public EMM_PurchaseInfoRecordHead setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * Code is the one string column here with both a getter and a setter. Name can only be set.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public EMM_PurchaseInfoRecordHead setCode(String value) throws Throwable {
        valueByColumnName(Code, value);
        return this;
    }
    
    /**
     * MaterialGroupID is write-only here, while MaterialID can also be read.
     */
    public EMM_PurchaseInfoRecordHead setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_PurchaseInfoRecordHead setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead setName(String value) throws Throwable {
        valueByColumnName(Name, value);
        return this;
    }
    
    /**
     * Row identifier with no setter, returned by primaryID.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPurchaseQuantity() throws Throwable {
        return value_BigDecimal(PurchaseQuantity);
    }
    
    public EMM_PurchaseInfoRecordHead setPurchaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PurchaseQuantity, value);
        return this;
    }
    
    public Long getPurchaseUnitID() throws Throwable {
        return value_Long(PurchaseUnitID);
    }
    
    public EMM_PurchaseInfoRecordHead setPurchaseUnitID(Long value) throws Throwable {
        valueByColumnName(PurchaseUnitID, value);
        return this;
    }
    
    /**
     * The usage period is held as Long values. UsedEndDate can be read and set, while
     * UsedStartDate is read-only here.
     */
    public Long getUsedEndDate() throws Throwable {
        return value_Long(UsedEndDate);
    }
    
    public EMM_PurchaseInfoRecordHead setUsedEndDate(Long value) throws Throwable {
        valueByColumnName(UsedEndDate, value);
        return this;
    }
    
    public Long getUsedStartDate() throws Throwable {
        return value_Long(UsedStartDate);
    }
    
    /**
     * VendorID is a Long that can be both read and set.
     */
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EMM_PurchaseInfoRecordHead setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * The identity is read from the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader for this table bound to context, for queries built from chained
     * conditions.
     */
    public static EMM_PurchaseInfoRecordHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PurchaseInfoRecordHead_Loader(context);
    }
    
    /**
     * Loads a header by primary key and binds the entity to row 0, using primaryValue as its oid
     * rather than reading OID from the row.
     */
    public static EMM_PurchaseInfoRecordHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PurchaseInfoRecordHead, primaryValue);
        // A null or empty result is reported through throwTableEntityNotNullError, together with
        // the requested key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PurchaseInfoRecordHead.class, primaryValue);
        }
        return new EMM_PurchaseInfoRecordHead(context, data, primaryValue, 0);
    }

    /**
     * List view of this table inside a bill. When the document holds a table under tableKey it
     * returns an EntityArrayList over it with clz and map, and otherwise a list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EMM_PurchaseInfoRecordHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseInfoRecordHead> clz, final Map<Long, EMM_PurchaseInfoRecordHead> map) throws Throwable {
        List<EMM_PurchaseInfoRecordHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseInfoRecordHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by oid in the bill's table. It returns null when the table is absent or empty
     * or no row matches, and binds only the first match when there are several.
     */
    public static EMM_PurchaseInfoRecordHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseInfoRecordHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the row positions whose system OID equals oid, and bks[0] is used
            // as rowIndex.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_PurchaseInfoRecordHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
