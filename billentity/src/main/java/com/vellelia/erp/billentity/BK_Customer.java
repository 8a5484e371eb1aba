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
 * BK_Customer(BK_Customer)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Customer extends AbstractTableEntity {
    /**
     * The default table key. The four-argument constructor and the static load use it, while the
     * six-argument constructor takes a table key from its caller.
     */
    public static final String BK_Customer = "BK_Customer";
    protected BK_Customer() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill's document. It keeps the owning billEntity, and it takes
     * a caller-given tableKey that may differ from BK_Customer, because getTableEntitie passes its
     * own tableKey here.
     */
    public BK_Customer(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form. The entity is tied to the BK_Customer table key, and billEntity is left as
     * the superclass set it.
     */
    public BK_Customer(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Customer;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the owner stored by the six-argument constructor. An entity made with the
        // four-argument constructor gets no owner from this class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Unlike the plain table entities, this table reports the bill key held in
        // V_Customer.V_Customer.
        return V_Customer.V_Customer;
    }
    
    public static final String City = "City";
    public static final String Code = "Code";
    public static final String CreditAreaCurrencyID = "CreditAreaCurrencyID";
    public static final String CustomerAccountGroupID = "CustomerAccountGroupID";
    public static final String Enable = "Enable";
    public static final String IsAfterDelivery = "IsAfterDelivery";
    public static final String IsBeforeDelivery = "IsBeforeDelivery";
    public static final String IsByCustomer = "IsByCustomer";
    public static final String Limit4IndividualControlArea = "Limit4IndividualControlArea";
    public static final String LinkMan = "LinkMan";
    public static final String MaxTotalLimitAmount = "MaxTotalLimitAmount";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String PostalCode = "PostalCode";
    public static final String Reason4BlockingOrderID = "Reason4BlockingOrderID";
    public static final String Reasons4BlockingBillingID = "Reasons4BlockingBillingID";
    public static final String Reasons4BlockingShippingID = "Reasons4BlockingShippingID";
    public static final String StreetAddress = "StreetAddress";
    public static final String Telephone = "Telephone";
    public static final String TradePartnerID = "TradePartnerID";
    public static final String TransportationZoneID = "TransportationZoneID";
    public static final String VATRegNo = "VATRegNo";
    public static final String VendorID = "VendorID";
    /**
     * Maps all 23 column keys to identical names. getColumnNameByKey returns null for any key that
     * is not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("City", City);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CreditAreaCurrencyID", CreditAreaCurrencyID);
        key2ColumnNames.put("CustomerAccountGroupID", CustomerAccountGroupID);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("IsAfterDelivery", IsAfterDelivery);
        key2ColumnNames.put("IsBeforeDelivery", IsBeforeDelivery);
        key2ColumnNames.put("IsByCustomer", IsByCustomer);
        key2ColumnNames.put("Limit4IndividualControlArea", Limit4IndividualControlArea);
        key2ColumnNames.put("LinkMan", LinkMan);
        key2ColumnNames.put("MaxTotalLimitAmount", MaxTotalLimitAmount);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostalCode", PostalCode);
        key2ColumnNames.put("Reason4BlockingOrderID", Reason4BlockingOrderID);
        key2ColumnNames.put("Reasons4BlockingBillingID", Reasons4BlockingBillingID);
        key2ColumnNames.put("Reasons4BlockingShippingID", Reasons4BlockingShippingID);
        key2ColumnNames.put("StreetAddress", StreetAddress);
        key2ColumnNames.put("Telephone", Telephone);
        key2ColumnNames.put("TradePartnerID", TradePartnerID);
        key2ColumnNames.put("TransportationZoneID", TransportationZoneID);
        key2ColumnNames.put("VATRegNo", VATRegNo);
        key2ColumnNames.put("VendorID", VendorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCity() throws Throwable {
        return value_String(City);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCreditAreaCurrencyID() throws Throwable {
        return value_Long(CreditAreaCurrencyID);
    }
    
    public BK_Customer setCreditAreaCurrencyID(Long value) throws Throwable {
        // Each setter writes through valueByColumnName under its column key and returns this
        // entity, so several setters can chain on one row.
        valueByColumnName(CreditAreaCurrencyID, value);
        return this;
    }
    
    public Long getCustomerAccountGroupID() throws Throwable {
        return value_Long(CustomerAccountGroupID);
    }
    
    public BK_Customer setEnable(int value) throws Throwable {
        // Enable has a setter but no getter in this class.
        valueByColumnName(Enable, value);
        return this;
    }
    
    public int getIsAfterDelivery() throws Throwable {
        // The delivery and customer flags are read and written as int values through value_Int.
        return value_Int(IsAfterDelivery);
    }
    
    public BK_Customer setIsAfterDelivery(int value) throws Throwable {
        valueByColumnName(IsAfterDelivery, value);
        return this;
    }
    
    public BK_Customer setIsBeforeDelivery(int value) throws Throwable {
        // IsBeforeDelivery can be set but not read here, while IsAfterDelivery has both a getter
        // and a setter.
        valueByColumnName(IsBeforeDelivery, value);
        return this;
    }
    
    public int getIsByCustomer() throws Throwable {
        return value_Int(IsByCustomer);
    }
    
    public BK_Customer setIsByCustomer(int value) throws Throwable {
        valueByColumnName(IsByCustomer, value);
        return this;
    }
    
    public BigDecimal getLimit4IndividualControlArea() throws Throwable {
        // The credit amounts Limit4IndividualControlArea and MaxTotalLimitAmount are read and
        // written as BigDecimal, so no floating-point rounding happens in these accessors.
        return value_BigDecimal(Limit4IndividualControlArea);
    }
    
    public BK_Customer setLimit4IndividualControlArea(BigDecimal value) throws Throwable {
        valueByColumnName(Limit4IndividualControlArea, value);
        return this;
    }
    
    public String getLinkMan() throws Throwable {
        return value_String(LinkMan);
    }
    
    public BigDecimal getMaxTotalLimitAmount() throws Throwable {
        return value_BigDecimal(MaxTotalLimitAmount);
    }
    
    public BK_Customer setMaxTotalLimitAmount(BigDecimal value) throws Throwable {
        valueByColumnName(MaxTotalLimitAmount, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPostalCode() throws Throwable {
        return value_String(PostalCode);
    }
    
    public Long getReason4BlockingOrderID() throws Throwable {
        return value_Long(Reason4BlockingOrderID);
    }
    
    public BK_Customer setReason4BlockingOrderID(Long value) throws Throwable {
        // Of the three blocking-reason IDs, this one is spelled Reason4 while the billing and
        // shipping ones are spelled Reasons4. The constants must be used exactly as written.
        valueByColumnName(Reason4BlockingOrderID, value);
        return this;
    }
    
    public Long getReasons4BlockingBillingID() throws Throwable {
        return value_Long(Reasons4BlockingBillingID);
    }
    
    public BK_Customer setReasons4BlockingBillingID(Long value) throws Throwable {
        valueByColumnName(Reasons4BlockingBillingID, value);
        return this;
    }
    
    public Long getReasons4BlockingShippingID() throws Throwable {
        return value_Long(Reasons4BlockingShippingID);
    }
    
    public BK_Customer setReasons4BlockingShippingID(Long value) throws Throwable {
        valueByColumnName(Reasons4BlockingShippingID, value);
        return this;
    }
    
    public String getStreetAddress() throws Throwable {
        return value_String(StreetAddress);
    }
    
    public String getTelephone() throws Throwable {
        return value_String(Telephone);
    }
    
    public Long getTradePartnerID() throws Throwable {
        return value_Long(TradePartnerID);
    }
    
    public Long getTransportationZoneID() throws Throwable {
        return value_Long(TransportationZoneID);
    }
    
    public String getVATRegNo() throws Throwable {
        return value_String(VATRegNo);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public BK_Customer setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Reads OID from the wrapped row rather than using the oid constructor argument.
        return getOID();
    }
    
    public static BK_Customer_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new BK_Customer_Loader for each call, so conditions are never shared between
        // queries.
        return new BK_Customer_Loader(context);
    }
    
    public static BK_Customer load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Primary-key lookup on the BK_Customer table. A null or empty result goes to
        // throwTableEntityNotNullError. Otherwise row 0 becomes the entity, with primaryValue as
        // its oid and no owning bill.
        DataTable data = EntityContext.findTableEntityData(context, BK_Customer, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Customer.class, primaryValue);
        }
        return new BK_Customer(context, data, primaryValue, 0);
    }

    /**
     * Builds the entity list for one table inside the parent bill's document. The context, parent,
     * tableKey, clz and map arguments are passed unchanged to EntityArrayList.
     */
    public static List<BK_Customer> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Customer> clz, final Map<Long, BK_Customer> map) throws Throwable {
        List<BK_Customer> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A table that exists but has zero rows still gets an EntityArrayList. Only a table that
        // is absent from the document falls back to EntityUtil.newSmallArrayList().
        if (curRst != null) {
            result = new EntityArrayList<BK_Customer>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for one OID in the parent's table. The result is null if the table is
     * absent, has no rows or has no row with that OID.
     */
    public static BK_Customer getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Customer result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the positions of the rows whose OID system column equals oid. If
            // rows 2 and 5 both matched, the entity would wrap row 2, because only bks[0] is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The six-argument constructor is used so the entity keeps the parent as its bill
            // entity and keeps the caller's tableKey.
            result = new BK_Customer(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
