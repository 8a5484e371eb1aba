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
 * EFI_Vendor_CpyCodeDtl(EFI_Vendor_CpyCodeDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_Vendor_CpyCodeDtl extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor stores it in tableKey when no key is given.
     */
    public static final String EFI_Vendor_CpyCodeDtl = "EFI_Vendor_CpyCodeDtl";
    protected EFI_Vendor_CpyCodeDtl() {
        super();
    }
    
    /**
     * Binds row rowIndex of data and records both the owning bill and the table key.
     * getTableEntitie creates entities this way.
     */
    public EFI_Vendor_CpyCodeDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Does not assign billEntity, so getBillEntity reports the superclass's value, and tableKey is
     * fixed to this class's constant.
     */
    public EFI_Vendor_CpyCodeDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_Vendor_CpyCodeDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns the key constant of V_Vendor as the bill these rows belong to.
        return V_Vendor.V_Vendor;
    }
    
    /**
     * Sixteen column constants, each spelled like its own name. Every one is also a key in the map
     * below.
     */
    public static final String AssignmentRuleID = "AssignmentRuleID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreditTermOfPaymentID = "CreditTermOfPaymentID";
    public static final String DraftLimit = "DraftLimit";
    public static final String GroupRuleID = "GroupRuleID";
    public static final String HouseBankID = "HouseBankID";
    public static final String IsSinglePayment = "IsSinglePayment";
    public static final String OID = "OID";
    public static final String PaymentBlockedID = "PaymentBlockedID";
    public static final String PaymentMethodID = "PaymentMethodID";
    public static final String ReconAccountID = "ReconAccountID";
    /**
     * SOID is mapped but has no typed accessor in this class, so it can only be reached through
     * the superclass by key.
     */
    public static final String SOID = "SOID";
    public static final String Status_FI = "Status_FI";
    public static final String TermOfPaymentID = "TermOfPaymentID";
    public static final String VCToleranceGroupID = "VCToleranceGroupID";
    public static final String VendorSpecificToleranceID = "VendorSpecificToleranceID";
    /**
     * Each entry maps a key to the same string, e.g. "DraftLimit" to "DraftLimit". Keys not put
     * here look up as null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AssignmentRuleID", AssignmentRuleID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CreditTermOfPaymentID", CreditTermOfPaymentID);
        key2ColumnNames.put("DraftLimit", DraftLimit);
        key2ColumnNames.put("GroupRuleID", GroupRuleID);
        key2ColumnNames.put("HouseBankID", HouseBankID);
        key2ColumnNames.put("IsSinglePayment", IsSinglePayment);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentBlockedID", PaymentBlockedID);
        key2ColumnNames.put("PaymentMethodID", PaymentMethodID);
        key2ColumnNames.put("ReconAccountID", ReconAccountID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Status_FI", Status_FI);
        key2ColumnNames.put("TermOfPaymentID", TermOfPaymentID);
        key2ColumnNames.put("VCToleranceGroupID", VCToleranceGroupID);
        key2ColumnNames.put("VendorSpecificToleranceID", VendorSpecificToleranceID);
    }

    /**
     * Exact HashMap lookup. A key outside the sixteen, or one in another case, returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Most columns here only have getters. CompanyCodeID only has a setter, and ReconAccountID has
     * both.
     */
    public Long getAssignmentRuleID() throws Throwable {
        return value_Long(AssignmentRuleID);
    }
    
    /**
     * Writes through valueByColumnName and returns this so calls chain, e.g.
     * setCompanyCodeID(c).setReconAccountID(a). No getter exists here to read CompanyCodeID back.
     */
    public EFI_Vendor_CpyCodeDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getCreditTermOfPaymentID() throws Throwable {
        return value_Long(CreditTermOfPaymentID);
    }
    
    /**
     * DraftLimit is read as a BigDecimal, which keeps its exact decimal value.
     */
    public BigDecimal getDraftLimit() throws Throwable {
        return value_BigDecimal(DraftLimit);
    }
    
    public Long getGroupRuleID() throws Throwable {
        return value_Long(GroupRuleID);
    }
    
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    /**
     * IsSinglePayment and Status_FI are read as primitive ints through value_Int, not as Long IDs.
     */
    public int getIsSinglePayment() throws Throwable {
        return value_Int(IsSinglePayment);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPaymentBlockedID() throws Throwable {
        return value_Long(PaymentBlockedID);
    }
    
    public Long getPaymentMethodID() throws Throwable {
        return value_Long(PaymentMethodID);
    }
    
    public Long getReconAccountID() throws Throwable {
        return value_Long(ReconAccountID);
    }
    
    /**
     * The one column here with both a getter and a setter. The setter returns this like the
     * others.
     */
    public EFI_Vendor_CpyCodeDtl setReconAccountID(Long value) throws Throwable {
        valueByColumnName(ReconAccountID, value);
        return this;
    }
    
    public int getStatus_FI() throws Throwable {
        return value_Int(Status_FI);
    }
    
    public Long getTermOfPaymentID() throws Throwable {
        return value_Long(TermOfPaymentID);
    }
    
    public Long getVCToleranceGroupID() throws Throwable {
        return value_Long(VCToleranceGroupID);
    }
    
    public Long getVendorSpecificToleranceID() throws Throwable {
        return value_Long(VendorSpecificToleranceID);
    }
    
    /**
     * Identity is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new EFI_Vendor_CpyCodeDtl_Loader built on the given context. No loader
     * is cached between calls.
     */
    public static EFI_Vendor_CpyCodeDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_Vendor_CpyCodeDtl_Loader(context);
    }
    /**
     * Builds an EntityArrayList over the document's tableKey table, sharing clz and the caller's
     * map, when that table exists.
     */
    public static List<EFI_Vendor_CpyCodeDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_Vendor_CpyCodeDtl> clz, final Map<Long, EFI_Vendor_CpyCodeDtl> map) throws Throwable {
        List<EFI_Vendor_CpyCodeDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_Vendor_CpyCodeDtl>(context, parent, tableKey, clz, map);
        } else {
            // No table under tableKey: a list from EntityUtil.newSmallArrayList is returned that
            // is not linked to the document.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for a missing table, a table with zero rows, or an OID that matches no row.
     * Otherwise returns a new entity bound to the parent bill.
     */
    public static EFI_Vendor_CpyCodeDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_Vendor_CpyCodeDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID field equals oid. The first
            // one becomes the entity's rowIndex.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array means no row has this OID, and the method returns null
            // instead of throwing.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so if several rows shared an OID, the later ones would not be
            // returned here.
            result = new EFI_Vendor_CpyCodeDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
