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
 * EMM_Vendor_Partners(EMM_Vendor_Partners)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_Vendor_Partners extends AbstractTableEntity {
    /**
     * Table key constant; the four-argument constructor assigns it, and the loader uses it for its
     * base class and its EntityContext lookups.
     */
    public static final String EMM_Vendor_Partners = "EMM_Vendor_Partners";
    /**
     * Runs only the base constructor; being protected, it leaves outside code the public
     * constructors and the loader.
     */
    protected EMM_Vendor_Partners() {
        super();
    }
    
    /**
     * Child form bound to a parent bill entity and the caller's table key; getTableEntitie uses it
     * for the first row whose OID matches.
     */
    public EMM_Vendor_Partners(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by the loader; billEntity is not assigned and the table key is fixed to
     * EMM_Vendor_Partners.
     */
    public EMM_Vendor_Partners(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_Vendor_Partners;
    }
    
    /**
     * Delegates to the four-argument constructor with a null context, so the entity wraps the row
     * without any RichDocumentContext.
     */
    public EMM_Vendor_Partners(DataTable data, Long oid, int rowIndex) {
        this(null, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table to the V_Vendor bill key, the same one EMM_Vendor_PurchasingOrgDtl
        // reports.
        return V_Vendor.V_Vendor;
    }
    
    public static final String IsDefault = "IsDefault";
    public static final String Item_PartnerFunctionID = "Item_PartnerFunctionID";
    public static final String Item_PurchasingOrganizationID = "Item_PurchasingOrganizationID";
    public static final String NoChange = "NoChange";
    public static final String OID = "OID";
    public static final String PartnerIsMandatory = "PartnerIsMandatory";
    public static final String PartnerNumber = "PartnerNumber";
    public static final String SOID = "SOID";
    /**
     * Identity map of the eight column keys below; getColumnNameByKey returns null for any other
     * key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("Item_PartnerFunctionID", Item_PartnerFunctionID);
        key2ColumnNames.put("Item_PurchasingOrganizationID", Item_PurchasingOrganizationID);
        key2ColumnNames.put("NoChange", NoChange);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PartnerIsMandatory", PartnerIsMandatory);
        key2ColumnNames.put("PartnerNumber", PartnerNumber);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read this row's column through the base class as a Long or int, and the matching
     * setters write through valueByColumnName and return this for chaining.
     */
    public Long getItem_PartnerFunctionID() throws Throwable {
        return value_Long(Item_PartnerFunctionID);
    }
    
    public EMM_Vendor_Partners setItem_PartnerFunctionID(Long value) throws Throwable {
        valueByColumnName(Item_PartnerFunctionID, value);
        return this;
    }
    
    public EMM_Vendor_Partners setItem_PurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(Item_PurchasingOrganizationID, value);
        return this;
    }
    
    public EMM_Vendor_Partners setNoChange(int value) throws Throwable {
        valueByColumnName(NoChange, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Rewrites the OID column itself; since primaryID reads this column on each call, it reports
     * the new value afterwards, not the oid given to the constructor.
     */
    public EMM_Vendor_Partners setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * Reads PartnerIsMandatory as an int; setPartnerIsMandatory writes it back in the same form.
     */
    public int getPartnerIsMandatory() throws Throwable {
        return value_Int(PartnerIsMandatory);
    }
    
    public EMM_Vendor_Partners setPartnerIsMandatory(int value) throws Throwable {
        valueByColumnName(PartnerIsMandatory, value);
        return this;
    }
    
    public Long getPartnerNumber() throws Throwable {
        return value_Long(PartnerNumber);
    }
    
    public EMM_Vendor_Partners setPartnerNumber(Long value) throws Throwable {
        valueByColumnName(PartnerNumber, value);
        return this;
    }
    
    /**
     * Writes SOID, the same column the loader's SOID condition filters on.
     */
    public EMM_Vendor_Partners setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column is the primary identifier.
        return getOID();
    }
    
    /**
     * Outside code gets a loader only here, since its constructor is protected; each call starts a
     * new loader with no conditions.
     */
    public static EMM_Vendor_Partners_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_Vendor_Partners_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey with the given
     * class and map, or a new small list from EntityUtil when the table is absent, so the result
     * is never null.
     */
    public static List<EMM_Vendor_Partners> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_Vendor_Partners> clz, final Map<Long, EMM_Vendor_Partners> map) throws Throwable {
        List<EMM_Vendor_Partners> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_Vendor_Partners>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has zero rows, or has no row with the OID; with
     * several matches only bks[0] is used, e.g. {1, 4} yields the entity for row 1.
     */
    public static EMM_Vendor_Partners getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_Vendor_Partners result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_Vendor_Partners(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
