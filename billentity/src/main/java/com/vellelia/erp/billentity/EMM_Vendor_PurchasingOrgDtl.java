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
 * EMM_Vendor_PurchasingOrgDtl(EMM_Vendor_PurchasingOrgDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Vendor_PurchasingOrgDtl extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor assigns it, and the loader uses it in its
     * base constructor and its lookups.
     */
    public static final String EMM_Vendor_PurchasingOrgDtl = "EMM_Vendor_PurchasingOrgDtl";
    /**
     * Runs only the base constructor; being protected, it leaves outside code the public
     * constructors and the loader.
     */
    protected EMM_Vendor_PurchasingOrgDtl() {
        super();
    }
    
    /**
     * Child form tied to a parent bill entity and the caller's table key; getTableEntitie builds
     * entities this way from the first matching row.
     */
    public EMM_Vendor_PurchasingOrgDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader; billEntity is not assigned and the table key is always
     * EMM_Vendor_PurchasingOrgDtl.
     */
    public EMM_Vendor_PurchasingOrgDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Vendor_PurchasingOrgDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the V_Vendor bill key, shared with EMM_Vendor_Partners.
        return V_Vendor.V_Vendor;
    }
    
    public static final String IsReturnsVendorID = "IsReturnsVendorID";
    public static final String MM_Purchase_VendorPricingKeyID = "MM_Purchase_VendorPricingKeyID";
    public static final String OID = "OID";
    public static final String OrderCurrencyID = "OrderCurrencyID";
    public static final String PurchaseVendorPricingKeyID = "PurchaseVendorPricingKeyID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String SOID = "SOID";
    /**
     * Identity map of the seven keys below; getColumnNameByKey returns null for any key not put
     * here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsReturnsVendorID", IsReturnsVendorID);
        key2ColumnNames.put("MM_Purchase_VendorPricingKeyID", MM_Purchase_VendorPricingKeyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCurrencyID", OrderCurrencyID);
        key2ColumnNames.put("PurchaseVendorPricingKeyID", PurchaseVendorPricingKeyID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Despite its name, IsReturnsVendorID is read as a Long, like the ID columns, and not as an
     * int.
     */
    public Long getIsReturnsVendorID() throws Throwable {
        return value_Long(IsReturnsVendorID);
    }
    
    /**
     * MM_Purchase_VendorPricingKeyID and PurchaseVendorPricingKeyID are separate columns with
     * separate getters; each reads only its own column.
     */
    public Long getMM_Purchase_VendorPricingKeyID() throws Throwable {
        return value_Long(MM_Purchase_VendorPricingKeyID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Reads OrderCurrencyID as a Long; setOrderCurrencyID writes it through valueByColumnName and
     * returns this.
     */
    public Long getOrderCurrencyID() throws Throwable {
        return value_Long(OrderCurrencyID);
    }
    
    public EMM_Vendor_PurchasingOrgDtl setOrderCurrencyID(Long value) throws Throwable {
        valueByColumnName(OrderCurrencyID, value);
        return this;
    }
    
    public Long getPurchaseVendorPricingKeyID() throws Throwable {
        return value_Long(PurchaseVendorPricingKeyID);
    }
    
    /**
     * Reads PurchasingOrganizationID, the same column the loader's PurchasingOrganizationID
     * condition filters on.
     */
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    /**
     * Writes PurchasingOrganizationID and returns this for chaining.
     */
    public EMM_Vendor_PurchasingOrgDtl setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Outside code can get a loader only here, since its constructor is protected; each call
     * returns a new loader with no conditions.
     */
    public static EMM_Vendor_PurchasingOrgDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_Vendor_PurchasingOrgDtl_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, or an empty
     * small list from EntityUtil when the document lacks that table, so the result is never null;
     * the map is passed on as given.
     */
    public static List<EMM_Vendor_PurchasingOrgDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_Vendor_PurchasingOrgDtl> clz, final Map<Long, EMM_Vendor_PurchasingOrgDtl> map) throws Throwable {
        List<EMM_Vendor_PurchasingOrgDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_Vendor_PurchasingOrgDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has the OID; when several
     * rows match, only the first index is wrapped, e.g. {3, 7} gives the entity for row 3.
     */
    public static EMM_Vendor_PurchasingOrgDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_Vendor_PurchasingOrgDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_Vendor_PurchasingOrgDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
