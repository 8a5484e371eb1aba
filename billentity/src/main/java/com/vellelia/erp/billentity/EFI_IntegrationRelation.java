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
 * EFI_IntegrationRelation(EFI_IntegrationRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_IntegrationRelation extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor stores it as tableKey; the static helpers
     * take keys from callers.
     */
    public static final String EFI_IntegrationRelation = "EFI_IntegrationRelation";
    /**
     * Protected no-argument constructor that binds no data or row.
     */
    protected EFI_IntegrationRelation() {
        super();
    }
    
    /**
     * Row of a parent bill under the caller's table key. getTableEntitie builds rows through this
     * constructor after finding the row by OID.
     */
    public EFI_IntegrationRelation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row read outside a bill, e.g. through the loader. billEntity is not assigned here, and
     * tableKey is EFI_IntegrationRelation.
     */
    public EFI_IntegrationRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_IntegrationRelation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns billEntity, which only the six-argument constructor sets in the shown code.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the IntegrationRelation bill key as the owner.
        return IntegrationRelation.IntegrationRelation;
    }
    
    /**
     * Column keys. Each setter writes one of them through valueByColumnName, and OrginalFormKey is
     * spelled as the column itself is.
     */
    public static final String ClientID = "ClientID";
    /**
     * FIVoucherYear and FiVchYear are two distinct columns with their own keys and setters;
     * setting one does not set the other.
     */
    public static final String FIVoucherYear = "FIVoucherYear";
    public static final String FiVchYear = "FiVchYear";
    public static final String OID = "OID";
    public static final String OrginalFormKey = "OrginalFormKey";
    /**
     * Src columns describe the source side: bill key, number, form key, document number and SOID.
     */
    public static final String SrcBillKey = "SrcBillKey";
    public static final String SrcBillNo = "SrcBillNo";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcFormKey = "SrcFormKey";
    /**
     * SrcMSEG columns form a second source group with its own bill ID, key, number, document
     * number and SOID.
     */
    public static final String SrcMSEGBillID = "SrcMSEGBillID";
    public static final String SrcMSEGBillKey = "SrcMSEGBillKey";
    public static final String SrcMSEGBillNo = "SrcMSEGBillNo";
    public static final String SrcMSEGDocumentNumber = "SrcMSEGDocumentNumber";
    public static final String SrcMSEGSOID = "SrcMSEGSOID";
    public static final String SrcSOID = "SrcSOID";
    /**
     * Target and Tgt columns hold the target side. Target carries document number, form key and
     * SOID; Tgt carries bill ID, key and number.
     */
    public static final String TargetDocumentNumber = "TargetDocumentNumber";
    public static final String TargetFormKey = "TargetFormKey";
    public static final String TargetSOID = "TargetSOID";
    public static final String TgtBillID = "TgtBillID";
    public static final String TgtBillKey = "TgtBillKey";
    public static final String TgtBillNo = "TgtBillNo";
    /**
     * Holds all 21 column keys, each mapped to the same name, e.g. "TgtBillKey" to "TgtBillKey".
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("FIVoucherYear", FIVoucherYear);
        key2ColumnNames.put("FiVchYear", FiVchYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrginalFormKey", OrginalFormKey);
        key2ColumnNames.put("SrcBillKey", SrcBillKey);
        key2ColumnNames.put("SrcBillNo", SrcBillNo);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcMSEGBillID", SrcMSEGBillID);
        key2ColumnNames.put("SrcMSEGBillKey", SrcMSEGBillKey);
        key2ColumnNames.put("SrcMSEGBillNo", SrcMSEGBillNo);
        key2ColumnNames.put("SrcMSEGDocumentNumber", SrcMSEGDocumentNumber);
        key2ColumnNames.put("SrcMSEGSOID", SrcMSEGSOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("TargetDocumentNumber", TargetDocumentNumber);
        key2ColumnNames.put("TargetFormKey", TargetFormKey);
        key2ColumnNames.put("TargetSOID", TargetSOID);
        key2ColumnNames.put("TgtBillID", TgtBillID);
        key2ColumnNames.put("TgtBillKey", TgtBillKey);
        key2ColumnNames.put("TgtBillNo", TgtBillNo);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns null for a key outside the 21 entries above.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Every one of the 21 columns has a setter that returns this, so a whole relation row can be
     * filled in one chain. Only six columns have getters.
     */
    public EFI_IntegrationRelation setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this year cannot be set to null through this method. FiVchYear
     * below works the same way.
     */
    public EFI_IntegrationRelation setFIVoucherYear(int value) throws Throwable {
        valueByColumnName(FIVoucherYear, value);
        return this;
    }
    
    public EFI_IntegrationRelation setFiVchYear(int value) throws Throwable {
        valueByColumnName(FiVchYear, value);
        return this;
    }
    
    /**
     * OID can be read here and, unlike in the sibling entities, also written through setOID;
     * primaryID returns the value this getter reads.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_IntegrationRelation setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EFI_IntegrationRelation setOrginalFormKey(String value) throws Throwable {
        valueByColumnName(OrginalFormKey, value);
        return this;
    }
    
    public EFI_IntegrationRelation setSrcBillKey(String value) throws Throwable {
        valueByColumnName(SrcBillKey, value);
        return this;
    }
    
    public EFI_IntegrationRelation setSrcBillNo(String value) throws Throwable {
        valueByColumnName(SrcBillNo, value);
        return this;
    }
    
    public EFI_IntegrationRelation setSrcDocumentNumber(String value) throws Throwable {
        valueByColumnName(SrcDocumentNumber, value);
        return this;
    }
    
    public EFI_IntegrationRelation setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public EFI_IntegrationRelation setSrcMSEGBillID(Long value) throws Throwable {
        valueByColumnName(SrcMSEGBillID, value);
        return this;
    }
    
    /**
     * Getters exist only for SrcMSEGBillKey, SrcSOID, TargetSOID, TgtBillID, TgtBillKey and OID.
     */
    public String getSrcMSEGBillKey() throws Throwable {
        return value_String(SrcMSEGBillKey);
    }
    
    public EFI_IntegrationRelation setSrcMSEGBillKey(String value) throws Throwable {
        valueByColumnName(SrcMSEGBillKey, value);
        return this;
    }
    
    public EFI_IntegrationRelation setSrcMSEGBillNo(String value) throws Throwable {
        valueByColumnName(SrcMSEGBillNo, value);
        return this;
    }
    
    public EFI_IntegrationRelation setSrcMSEGDocumentNumber(String value) throws Throwable {
        valueByColumnName(SrcMSEGDocumentNumber, value);
        return this;
    }
    
    public EFI_IntegrationRelation setSrcMSEGSOID(Long value) throws Throwable {
        valueByColumnName(SrcMSEGSOID, value);
        return this;
    }
    
    /**
     * Read with value_Long; it returns the stored Long for the source SOID column.
     */
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public EFI_IntegrationRelation setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public EFI_IntegrationRelation setTargetDocumentNumber(String value) throws Throwable {
        valueByColumnName(TargetDocumentNumber, value);
        return this;
    }
    
    public EFI_IntegrationRelation setTargetFormKey(String value) throws Throwable {
        valueByColumnName(TargetFormKey, value);
        return this;
    }
    
    /**
     * Reads the target SOID column as a Long.
     */
    public Long getTargetSOID() throws Throwable {
        return value_Long(TargetSOID);
    }
    
    public EFI_IntegrationRelation setTargetSOID(Long value) throws Throwable {
        valueByColumnName(TargetSOID, value);
        return this;
    }
    
    /**
     * Reads the target bill ID column as a Long.
     */
    public Long getTgtBillID() throws Throwable {
        return value_Long(TgtBillID);
    }
    
    public EFI_IntegrationRelation setTgtBillID(Long value) throws Throwable {
        valueByColumnName(TgtBillID, value);
        return this;
    }
    
    /**
     * Reads the target bill key column as a String via value_String.
     */
    public String getTgtBillKey() throws Throwable {
        return value_String(TgtBillKey);
    }
    
    public EFI_IntegrationRelation setTgtBillKey(String value) throws Throwable {
        valueByColumnName(TgtBillKey, value);
        return this;
    }
    
    public EFI_IntegrationRelation setTgtBillNo(String value) throws Throwable {
        valueByColumnName(TgtBillNo, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column, the same value setOID writes.
        return getOID();
    }
    
    public static EFI_IntegrationRelation_Loader loader(RichDocumentContext context) throws Throwable {
        // Creates a fresh EFI_IntegrationRelation_Loader bound to the given context.
        return new EFI_IntegrationRelation_Loader(context);
    }
    public static List<EFI_IntegrationRelation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_IntegrationRelation> clz, final Map<Long, EFI_IntegrationRelation> map) throws Throwable {
        List<EFI_IntegrationRelation> result = null;

        // Reads the table from the parent's document under the caller's key.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // An existing table is wrapped in an EntityArrayList over the parent, the key, the
            // class and the map.
            result = new EntityArrayList<EFI_IntegrationRelation>(context, parent, tableKey, clz, map);
        } else {
            // A missing table yields an empty small list from EntityUtil rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFI_IntegrationRelation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_IntegrationRelation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A null or empty table returns null without searching.
        if (curRst != null && curRst.size() > 0) {
            // Finds the row indices whose system OID equals oid. A null or empty result returns
            // null below.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used; e.g. if fastFilter gives {1, 8}, the entity sits on
            // row 1.
            result = new EFI_IntegrationRelation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
