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
 * EMM_PurchaseInfoRecordCondDtl(EMM_PurchaseInfoRecordCondDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseInfoRecordCondDtl extends AbstractTableEntity {
    /**
     * Key of this table. The four-argument constructor stores it as tableKey, and the loader
     * passes it to its base to choose the table it queries.
     */
    public static final String EMM_PurchaseInfoRecordCondDtl = "EMM_PurchaseInfoRecordCondDtl";
    /**
     * Calls only the base constructor and assigns neither billEntity nor tableKey, so both keep
     * whatever the base leaves in them.
     */
    protected EMM_PurchaseInfoRecordCondDtl() {
        super();
    }
    
    /**
     * Binds the entity to one row of a bill's DataTable. data and rowIndex select the row, and oid
     * is passed to the base with them. billEntity is kept so getBillEntity can return the owning
     * bill, and tableKey records the bill table the row came from. getTableEntitie uses this form
     * with the row position that fastFilter found.
     */
    public EMM_PurchaseInfoRecordCondDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by the loader for rows read outside any bill. billEntity is not assigned here, and
     * tableKey is set to this table's own key.
     */
    public EMM_PurchaseInfoRecordCondDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PurchaseInfoRecordCondDtl;
    }
    
    /**
     * Returns the bill given to the six-argument constructor. The other two constructors do not
     * assign this field.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names MM_PurchaseInfoRecord as the bill this table belongs to, by returning that class's key
     * constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseInfoRecord.MM_PurchaseInfoRecord;
    }
    
    /**
     * Column keys. Each constant holds its own name, so a key and its column name are the same
     * string, and key2ColumnNames maps each one to itself.
     */
    public static final String Application = "Application";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String ConditionUsage = "ConditionUsage";
    public static final String Deletion = "Deletion";
    public static final String ItemInfoType = "ItemInfoType";
    public static final String ItemPlantID = "ItemPlantID";
    public static final String ItemPurchasingOrgID = "ItemPurchasingOrgID";
    public static final String ItemValidDateEnd = "ItemValidDateEnd";
    public static final String ItemValidDateFrom = "ItemValidDateFrom";
    public static final String NetPrice = "NetPrice";
    public static final String NetPriceAmount = "NetPriceAmount";
    public static final String NetPriceAmountUnitID = "NetPriceAmountUnitID";
    public static final String NetPriceCurrencyID = "NetPriceCurrencyID";
    public static final String NetPriceQuantity = "NetPriceQuantity";
    public static final String NetPriceUnitID = "NetPriceUnitID";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    /**
     * Filled once by the static block when the class is initialised, and shared by all instances.
     * Lookups are case-sensitive, so "OID" is found but "oid" is not.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Application", Application);
        key2ColumnNames.put("ConditionTypeID", ConditionTypeID);
        key2ColumnNames.put("ConditionUsage", ConditionUsage);
        key2ColumnNames.put("Deletion", Deletion);
        key2ColumnNames.put("ItemInfoType", ItemInfoType);
        key2ColumnNames.put("ItemPlantID", ItemPlantID);
        key2ColumnNames.put("ItemPurchasingOrgID", ItemPurchasingOrgID);
        key2ColumnNames.put("ItemValidDateEnd", ItemValidDateEnd);
        key2ColumnNames.put("ItemValidDateFrom", ItemValidDateFrom);
        key2ColumnNames.put("NetPrice", NetPrice);
        key2ColumnNames.put("NetPriceAmount", NetPriceAmount);
        key2ColumnNames.put("NetPriceAmountUnitID", NetPriceAmountUnitID);
        key2ColumnNames.put("NetPriceCurrencyID", NetPriceCurrencyID);
        key2ColumnNames.put("NetPriceQuantity", NetPriceQuantity);
        key2ColumnNames.put("NetPriceUnitID", NetPriceUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * Resolves a key through key2ColumnNames. Any key outside the eighteen constants gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes the value into the bound row under its column name and returns this, so
     * calls can be chained, e.g.
     * setConditionTypeID(typeId).setConditionUsage(usage).setApplication(app).
     */
    public EMM_PurchaseInfoRecordCondDtl setApplication(String value) throws Throwable {
        valueByColumnName(Application, value);
        return this;
    }
    
    /**
     * ID columns such as ConditionTypeID are read and written as Long objects, not as primitives.
     */
    public Long getConditionTypeID() throws Throwable {
        return value_Long(ConditionTypeID);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setConditionTypeID(Long value) throws Throwable {
        valueByColumnName(ConditionTypeID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordCondDtl setConditionUsage(String value) throws Throwable {
        valueByColumnName(ConditionUsage, value);
        return this;
    }
    
    /**
     * ItemInfoType is the only column in this class typed as a primitive int, in both its getter
     * and its setter.
     */
    public int getItemInfoType() throws Throwable {
        return value_Int(ItemInfoType);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setItemInfoType(int value) throws Throwable {
        valueByColumnName(ItemInfoType, value);
        return this;
    }
    
    public Long getItemPlantID() throws Throwable {
        return value_Long(ItemPlantID);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setItemPlantID(Long value) throws Throwable {
        valueByColumnName(ItemPlantID, value);
        return this;
    }
    
    public Long getItemPurchasingOrgID() throws Throwable {
        return value_Long(ItemPurchasingOrgID);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setItemPurchasingOrgID(Long value) throws Throwable {
        valueByColumnName(ItemPurchasingOrgID, value);
        return this;
    }
    
    /**
     * The validity dates ItemValidDateEnd and ItemValidDateFrom are held as Long values rather
     * than date objects. The loader has operator overloads so queries can compare them.
     */
    public Long getItemValidDateEnd() throws Throwable {
        return value_Long(ItemValidDateEnd);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setItemValidDateEnd(Long value) throws Throwable {
        valueByColumnName(ItemValidDateEnd, value);
        return this;
    }
    
    public Long getItemValidDateFrom() throws Throwable {
        return value_Long(ItemValidDateFrom);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setItemValidDateFrom(Long value) throws Throwable {
        valueByColumnName(ItemValidDateFrom, value);
        return this;
    }
    
    /**
     * Price figures are BigDecimal, which keeps decimal amounts exact. NetPrice and NetPriceAmount
     * have setters here.
     */
    public BigDecimal getNetPrice() throws Throwable {
        return value_BigDecimal(NetPrice);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setNetPrice(BigDecimal value) throws Throwable {
        valueByColumnName(NetPrice, value);
        return this;
    }
    
    public BigDecimal getNetPriceAmount() throws Throwable {
        return value_BigDecimal(NetPriceAmount);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setNetPriceAmount(BigDecimal value) throws Throwable {
        valueByColumnName(NetPriceAmount, value);
        return this;
    }
    
    public Long getNetPriceAmountUnitID() throws Throwable {
        return value_Long(NetPriceAmountUnitID);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setNetPriceAmountUnitID(Long value) throws Throwable {
        valueByColumnName(NetPriceAmountUnitID, value);
        return this;
    }
    
    public Long getNetPriceCurrencyID() throws Throwable {
        return value_Long(NetPriceCurrencyID);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setNetPriceCurrencyID(Long value) throws Throwable {
        valueByColumnName(NetPriceCurrencyID, value);
        return this;
    }
    
    /**
     * NetPriceQuantity and NetPriceUnitID have getters only in this class.
     */
    public BigDecimal getNetPriceQuantity() throws Throwable {
        return value_BigDecimal(NetPriceQuantity);
    }
    
    public Long getNetPriceUnitID() throws Throwable {
        return value_Long(NetPriceUnitID);
    }
    
    /**
     * OID is the row's own identifier and has no setter here, while POID can be both read and set.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_PurchaseInfoRecordCondDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * The identity comes from reading the OID column of the bound row, not from the oid argument
     * passed to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starting point for a query on this table. It returns a fresh loader bound to context, on
     * which column conditions are chained before load or loadList is called.
     */
    public static EMM_PurchaseInfoRecordCondDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PurchaseInfoRecordCondDtl_Loader(context);
    }
    /**
     * Gives the list view of this table inside a bill. When the parent's document holds a table
     * under tableKey, the result is an EntityArrayList over it, with clz and map passed along.
     * Otherwise the list comes from EntityUtil.newSmallArrayList instead.
     */
    public static List<EMM_PurchaseInfoRecordCondDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseInfoRecordCondDtl> clz, final Map<Long, EMM_PurchaseInfoRecordCondDtl> map) throws Throwable {
        List<EMM_PurchaseInfoRecordCondDtl> result = null;

        // A null table means the bill document holds nothing under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseInfoRecordCondDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by oid in the bill's table. It returns null when the table is missing, has
     * no rows, or has no row that matches. When fastFilter reports several rows, only the first is
     * used.
     */
    public static EMM_PurchaseInfoRecordCondDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseInfoRecordCondDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The int array from fastFilter holds row positions, and its first element becomes
            // rowIndex below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Bound to the bill's own table with parent as billEntity, so getBillEntity leads back
            // to that bill.
            result = new EMM_PurchaseInfoRecordCondDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
