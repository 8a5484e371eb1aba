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
 * EMM_AssignPRDtl(EMM_AssignPRDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_AssignPRDtl extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor uses as the default tableKey.
     */
    public static final String EMM_AssignPRDtl = "EMM_AssignPRDtl";
    protected EMM_AssignPRDtl() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill document. billEntity is stored so getBillEntity returns
     * it, and tableKey comes from the caller, as getTableEntitie passes the key it was given.
     */
    public EMM_AssignPRDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to EMM_AssignPRDtl and billEntity is not assigned here,
     * so getBillEntity returns whatever the base class holds.
     */
    public EMM_AssignPRDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_AssignPRDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the MM_AssignPurchaseRequisition bill key, the same key EMM_AssignPRHead
     * returns, so both tables sit under that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_AssignPurchaseRequisition.MM_AssignPurchaseRequisition;
    }
    
    public static final String AgreementID = "AgreementID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ContractSOID = "ContractSOID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String FixedVendorID = "FixedVendorID";
    public static final String ItemQuantity = "ItemQuantity";
    public static final String OID = "OID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String Sequence = "Sequence";
    public static final String SupplyingPlantID = "SupplyingPlantID";
    /**
     * Twelve keys, each mapped to the column constant with the same text. getColumnNameByKey
     * returns null for any key not listed.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AgreementID", AgreementID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ContractSOID", ContractSOID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentTypeID", DocumentTypeID);
        key2ColumnNames.put("FixedVendorID", FixedVendorID);
        key2ColumnNames.put("ItemQuantity", ItemQuantity);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SupplyingPlantID", SupplyingPlantID);
    }

    /**
     * Plain HashMap lookup, so matching is case-sensitive: "oid" gives null while "OID" gives
     * "OID".
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the AgreementID column of this row as a Long through the base class helper.
     */
    public Long getAgreementID() throws Throwable {
        return value_Long(AgreementID);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain, e.g.
     * setCompanyCodeID(c).setCurrencyID(k).setSequence(1).
     */
    public EMM_AssignPRDtl setAgreementID(Long value) throws Throwable {
        valueByColumnName(AgreementID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EMM_AssignPRDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getContractSOID() throws Throwable {
        return value_Long(ContractSOID);
    }
    
    public EMM_AssignPRDtl setContractSOID(Long value) throws Throwable {
        valueByColumnName(ContractSOID, value);
        return this;
    }
    
    /**
     * CurrencyID has a setter here but no getter.
     */
    public EMM_AssignPRDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public EMM_AssignPRDtl setDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(DocumentTypeID, value);
        return this;
    }
    
    public Long getFixedVendorID() throws Throwable {
        return value_Long(FixedVendorID);
    }
    
    public EMM_AssignPRDtl setFixedVendorID(Long value) throws Throwable {
        valueByColumnName(FixedVendorID, value);
        return this;
    }
    
    /**
     * ItemQuantity is taken as a primitive int, so this method cannot write null into the column.
     */
    public EMM_AssignPRDtl setItemQuantity(int value) throws Throwable {
        valueByColumnName(ItemQuantity, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EMM_AssignPRDtl setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public EMM_AssignPRDtl setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Returns a primitive int through value_Int rather than a Long like the ID getters, so callers
     * never receive null from it.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_AssignPRDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getSupplyingPlantID() throws Throwable {
        return value_Long(SupplyingPlantID);
    }
    
    public EMM_AssignPRDtl setSupplyingPlantID(Long value) throws Throwable {
        valueByColumnName(SupplyingPlantID, value);
        return this;
    }
    
    /**
     * The primary ID is the OID column value of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the rows stored under tableKey in the parent's document as a list. clz and map are
     * only handed to EntityArrayList and go unused when the table is absent.
     */
    public static List<EMM_AssignPRDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_AssignPRDtl> clz, final Map<Long, EMM_AssignPRDtl> map) throws Throwable {
        List<EMM_AssignPRDtl> result = null;

        // Reads the table from the parent's document by the given key, so one class can serve a
        // table stored under a key other than EMM_AssignPRDtl.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_AssignPRDtl>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no table under tableKey, a fresh small list from EntityUtil is
            // returned, so the caller gets a list in either branch.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid. Returns null when the table is missing, empty, or holds
     * no such row.
     */
    public static EMM_AssignPRDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_AssignPRDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter yields the indexes of matching rows; for {3, 8}, rows 3 and 8 carry this
            // OID and only row 3 is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity takes the oid argument directly rather than reading it from the row, and
            // is bound to parent and the caller's tableKey.
            result = new EMM_AssignPRDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
