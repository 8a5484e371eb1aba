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
 * EFI_VoucherDtl_OpenItem(EFI_VoucherDtl_OpenItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherDtl_OpenItem extends AbstractTableEntity {
    /**
     * Name of the table this entity maps. The four-argument constructor stores it as tableKey, and
     * both load and the loader pass it to EntityContext to find the data.
     */
    public static final String EFI_VoucherDtl_OpenItem = "EFI_VoucherDtl_OpenItem";
    /**
     * Only runs the base constructor, so no context, table or row is bound. Entities that callers
     * use come from the public constructors or the static factories below.
     */
    protected EFI_VoucherDtl_OpenItem() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill document. Besides wrapping row rowIndex of data with the
     * given oid, it records the owning bill entity and the caller's tableKey, which can differ
     * from the default table name. getTableEntitie builds entities this way.
     */
    public EFI_VoucherDtl_OpenItem(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for a standalone row, as built by load and the loader. It fixes tableKey to this
     * class's own table name and does not assign billEntity, so getBillEntity returns whatever the
     * base class holds in that field.
     */
    public EFI_VoucherDtl_OpenItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VoucherDtl_OpenItem;
    }
    
    /**
     * Returns the bill entity recorded by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from the constant declared on FI_VoucherDtl_OpenItem, not from this
     * table's own name. That constant links the table to that bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_VoucherDtl_OpenItem.FI_VoucherDtl_OpenItem;
    }
    
    /**
     * Each constant's text equals its field name. That text is the column name passed to the
     * base-class typed readers and to valueByColumnName.
     */
    public static final String BaseLineDate = "BaseLineDate";
    public static final String ClearFirstLocalCryMoney = "ClearFirstLocalCryMoney";
    public static final String ClearFirstLocalCurrencyMoney = "ClearFirstLocalCurrencyMoney";
    public static final String ClearMoney = "ClearMoney";
    public static final String ClearSecondLocalCryMoney = "ClearSecondLocalCryMoney";
    public static final String ClearSecondLocalCurrencyMoney = "ClearSecondLocalCurrencyMoney";
    public static final String ClearStatus = "ClearStatus";
    public static final String ClearThirdLocalCryMoney = "ClearThirdLocalCryMoney";
    public static final String ClearThirdLocalCurrencyMoney = "ClearThirdLocalCurrencyMoney";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String DynOrderID = "DynOrderID";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FirstLocalCryMoney = "FirstLocalCryMoney";
    public static final String FirstLocalCurrencyMoney = "FirstLocalCurrencyMoney";
    public static final String Money = "Money";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String PurchaseOrderDtlOID = "PurchaseOrderDtlOID";
    public static final String PurchaseOrderID = "PurchaseOrderID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SaleOrderScheduleLineDtlOID = "SaleOrderScheduleLineDtlOID";
    public static final String SalesOrderDtlOID = "SalesOrderDtlOID";
    public static final String SalesOrderID = "SalesOrderID";
    public static final String SalesOrderPlanDtlOID = "SalesOrderPlanDtlOID";
    public static final String SecondLocalCryMoney = "SecondLocalCryMoney";
    public static final String SecondLocalCurrencyMoney = "SecondLocalCurrencyMoney";
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String ThirdLocalCryMoney = "ThirdLocalCryMoney";
    public static final String ThirdLocalCurrencyMoney = "ThirdLocalCurrencyMoney";
    public static final String VoucherClearStatus = "VoucherClearStatus";
    public static final String VoucherDocumentNumber = "VoucherDocumentNumber";
    public static final String VoucherDtlOID = "VoucherDtlOID";
    public static final String VoucherSOID = "VoucherSOID";
    /**
     * Every entry maps a name to the identical string. The map therefore mainly tells
     * getColumnNameByKey which columns this entity knows. It is filled once in the static block
     * below and is not changed again by this class.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseLineDate", BaseLineDate);
        key2ColumnNames.put("ClearFirstLocalCryMoney", ClearFirstLocalCryMoney);
        key2ColumnNames.put("ClearFirstLocalCurrencyMoney", ClearFirstLocalCurrencyMoney);
        key2ColumnNames.put("ClearMoney", ClearMoney);
        key2ColumnNames.put("ClearSecondLocalCryMoney", ClearSecondLocalCryMoney);
        key2ColumnNames.put("ClearSecondLocalCurrencyMoney", ClearSecondLocalCurrencyMoney);
        key2ColumnNames.put("ClearStatus", ClearStatus);
        key2ColumnNames.put("ClearThirdLocalCryMoney", ClearThirdLocalCryMoney);
        key2ColumnNames.put("ClearThirdLocalCurrencyMoney", ClearThirdLocalCurrencyMoney);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("FirstExchangeRate", FirstExchangeRate);
        key2ColumnNames.put("FirstLocalCryMoney", FirstLocalCryMoney);
        key2ColumnNames.put("FirstLocalCurrencyMoney", FirstLocalCurrencyMoney);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("PurchaseOrderDtlOID", PurchaseOrderDtlOID);
        key2ColumnNames.put("PurchaseOrderID", PurchaseOrderID);
        key2ColumnNames.put("SaleOrderDtlOID", SaleOrderDtlOID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("SaleOrderScheduleLineDtlOID", SaleOrderScheduleLineDtlOID);
        key2ColumnNames.put("SalesOrderDtlOID", SalesOrderDtlOID);
        key2ColumnNames.put("SalesOrderID", SalesOrderID);
        key2ColumnNames.put("SalesOrderPlanDtlOID", SalesOrderPlanDtlOID);
        key2ColumnNames.put("SecondLocalCryMoney", SecondLocalCryMoney);
        key2ColumnNames.put("SecondLocalCurrencyMoney", SecondLocalCurrencyMoney);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("ThirdLocalCryMoney", ThirdLocalCryMoney);
        key2ColumnNames.put("ThirdLocalCurrencyMoney", ThirdLocalCurrencyMoney);
        key2ColumnNames.put("VoucherClearStatus", VoucherClearStatus);
        key2ColumnNames.put("VoucherDocumentNumber", VoucherDocumentNumber);
        key2ColumnNames.put("VoucherDtlOID", VoucherDtlOID);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
    }

    /**
     * Looks the key up in key2ColumnNames. For example, "Money" returns "Money", while a key not
     * listed, such as "Foo", gets null from HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName under its column constant and returns this, so
     * calls chain, e.g. setMoney(m).setClearMoney(c). BaseLineDate is stored as a Long and has no
     * getter in this class.
     */
    public EFI_VoucherDtl_OpenItem setBaseLineDate(Long value) throws Throwable {
        valueByColumnName(BaseLineDate, value);
        return this;
    }
    
    /**
     * Getters read the wrapped row through the typed base-class readers. Amount and rate columns
     * come back as BigDecimal, ID columns as Long, and status columns as int.
     */
    public BigDecimal getClearFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(ClearFirstLocalCryMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setClearFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearFirstLocalCryMoney, value);
        return this;
    }
    
    /**
     * The Clear… amount columns are separate from the matching non-Clear columns. Each pair is
     * read and written independently, and nothing here derives one from the other.
     */
    public BigDecimal getClearFirstLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(ClearFirstLocalCurrencyMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setClearFirstLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearFirstLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * ClearMoney and Money are distinct columns. Setting one leaves the other as it was.
     */
    public BigDecimal getClearMoney() throws Throwable {
        return value_BigDecimal(ClearMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setClearMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearMoney, value);
        return this;
    }
    
    public BigDecimal getClearSecondLocalCryMoney() throws Throwable {
        return value_BigDecimal(ClearSecondLocalCryMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setClearSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearSecondLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getClearSecondLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(ClearSecondLocalCurrencyMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setClearSecondLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearSecondLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * ClearStatus is typed int, and the setter below takes a primitive, so a null cannot be
     * written through it.
     */
    public int getClearStatus() throws Throwable {
        return value_Int(ClearStatus);
    }
    
    public EFI_VoucherDtl_OpenItem setClearStatus(int value) throws Throwable {
        valueByColumnName(ClearStatus, value);
        return this;
    }
    
    public BigDecimal getClearThirdLocalCryMoney() throws Throwable {
        return value_BigDecimal(ClearThirdLocalCryMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setClearThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearThirdLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getClearThirdLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(ClearThirdLocalCurrencyMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setClearThirdLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ClearThirdLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * CurrencyID has only a getter in this class, so it cannot be changed through this entity.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Direction is written as a primitive int, so callers must always supply a number.
     */
    public EFI_VoucherDtl_OpenItem setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
    }
    
    /**
     * DynOrderID, MoveTypeID and OrderID are write-only here. No getter is declared for them.
     */
    public EFI_VoucherDtl_OpenItem setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    /**
     * FirstExchangeRate is read-only in this class: it has a getter but no setter.
     */
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    public BigDecimal getFirstLocalCryMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCryMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setFirstLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getFirstLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(FirstLocalCurrencyMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setFirstLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(FirstLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * Money has both a getter and a setter. It is the base amount beside the First, Second and
     * Third local-currency amount columns.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_VoucherDtl_OpenItem setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    /**
     * Reads the OID column. primaryID delegates here, so this value is the entity's primary key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is the only order-related column stored as a String. The other order
     * references in this group are Long IDs.
     */
    public EFI_VoucherDtl_OpenItem setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    /**
     * The purchase and sales order reference setters only store Long IDs. No consistency between
     * them is checked here.
     */
    public EFI_VoucherDtl_OpenItem setPurchaseOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderDtlOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setPurchaseOrderID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderID, value);
        return this;
    }
    
    /**
     * SaleOrderDtlOID and SalesOrderDtlOID are two different columns despite the similar names.
     * Each setter writes only its own column.
     */
    public EFI_VoucherDtl_OpenItem setSaleOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderDtlOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setSaleOrderSOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderSOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setSaleOrderScheduleLineDtlOID(Long value) throws Throwable {
        valueByColumnName(SaleOrderScheduleLineDtlOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setSalesOrderDtlOID(Long value) throws Throwable {
        valueByColumnName(SalesOrderDtlOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setSalesOrderID(Long value) throws Throwable {
        valueByColumnName(SalesOrderID, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setSalesOrderPlanDtlOID(Long value) throws Throwable {
        valueByColumnName(SalesOrderPlanDtlOID, value);
        return this;
    }
    
    public BigDecimal getSecondLocalCryMoney() throws Throwable {
        return value_BigDecimal(SecondLocalCryMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setSecondLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getSecondLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(SecondLocalCurrencyMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setSecondLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SecondLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * The source-reference setters store the bill key and form key as Strings and the source OID
     * and SOID as Longs. None of them has a getter here.
     */
    public EFI_VoucherDtl_OpenItem setSrcBillKey(String value) throws Throwable {
        valueByColumnName(SrcBillKey, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    /**
     * The Third… local amount columns follow the same get/set pattern as the First and Second
     * groups.
     */
    public BigDecimal getThirdLocalCryMoney() throws Throwable {
        return value_BigDecimal(ThirdLocalCryMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setThirdLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalCryMoney, value);
        return this;
    }
    
    public BigDecimal getThirdLocalCurrencyMoney() throws Throwable {
        return value_BigDecimal(ThirdLocalCurrencyMoney);
    }
    
    public EFI_VoucherDtl_OpenItem setThirdLocalCurrencyMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ThirdLocalCurrencyMoney, value);
        return this;
    }
    
    /**
     * VoucherClearStatus is a separate int column from ClearStatus. The two are written
     * independently.
     */
    public EFI_VoucherDtl_OpenItem setVoucherClearStatus(int value) throws Throwable {
        valueByColumnName(VoucherClearStatus, value);
        return this;
    }
    
    public EFI_VoucherDtl_OpenItem setVoucherDocumentNumber(String value) throws Throwable {
        valueByColumnName(VoucherDocumentNumber, value);
        return this;
    }
    
    /**
     * VoucherDtlOID is one of the columns the loader can filter on, with either one value or an
     * array of values.
     */
    public Long getVoucherDtlOID() throws Throwable {
        return value_Long(VoucherDtlOID);
    }
    
    public EFI_VoucherDtl_OpenItem setVoucherDtlOID(Long value) throws Throwable {
        valueByColumnName(VoucherDtlOID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column of the wrapped row, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The loader's constructor is protected, so this factory is how callers outside the subclass
     * chain get one. Each call returns a new loader bound to the context with no conditions set.
     */
    public static EFI_VoucherDtl_OpenItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VoucherDtl_OpenItem_Loader(context);
    }
    
    /**
     * Loads one row by primary key. EntityContext.findTableEntityData is asked for this table and
     * primaryValue, and a null or empty result is passed to throwTableEntityNotNullError with the
     * class and key.
     */
    public static EFI_VoucherDtl_OpenItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_VoucherDtl_OpenItem, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_VoucherDtl_OpenItem.class, primaryValue);
        }
        // The entity wraps row 0 of the returned table and uses primaryValue as its OID, not a
        // value read back from the row.
        return new EFI_VoucherDtl_OpenItem(context, data, primaryValue, 0);
    }

    /**
     * Builds the row list for a child table of a bill. If the parent's document has a table under
     * tableKey, the result is an EntityArrayList given the context, parent, key, class and map. If
     * the table is absent, it is a small list from EntityUtil. A table that exists but has no rows
     * still takes the first branch, and neither branch leaves the result null.
     */
    public static List<EFI_VoucherDtl_OpenItem> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_VoucherDtl_OpenItem> clz, final Map<Long, EFI_VoucherDtl_OpenItem> map) throws Throwable {
        List<EFI_VoucherDtl_OpenItem> result = null;

        // The caller's tableKey, not the class constant, decides which table of the parent
        // document is used.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_VoucherDtl_OpenItem>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row of a bill's child table by OID. It returns null when the table is missing, has
     * no rows, or has no row with a matching OID system field.
     */
    public static EFI_VoucherDtl_OpenItem getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_VoucherDtl_OpenItem result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID system key equals oid. A null or
            // empty array means no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is wrapped. For example, if fastFilter returns {3, 7},
            // the entity is bound to row 3 and row 7 is ignored.
            result = new EFI_VoucherDtl_OpenItem(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
