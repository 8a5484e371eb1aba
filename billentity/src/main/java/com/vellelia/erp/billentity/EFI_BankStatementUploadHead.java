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
 * EFI_BankStatementUploadHead(EFI_BankStatementUploadHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatementUploadHead extends AbstractTableEntity {
    /**
     * This table key constant becomes the tableKey of standalone entities and identifies the table
     * to the loader factory.
     */
    public static final String EFI_BankStatementUploadHead = "EFI_BankStatementUploadHead";
    protected EFI_BankStatementUploadHead() {
        super();
    }
    
    /**
     * The bill-bound constructor keeps the parent bill and the table key the parent document uses.
     * getTableEntitie builds through this form.
     */
    public EFI_BankStatementUploadHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The standalone constructor fixes tableKey to the table name and does not set billEntity
     * here.
     */
    public EFI_BankStatementUploadHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankStatementUploadHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill is FI_BankStatementUpload, the same bill that EFI_BankStatementUploadDtl
        // reports.
        return FI_BankStatementUpload.FI_BankStatementUpload;
    }
    
    public static final String AccountID = "AccountID";
    public static final String BankAccountPackageID = "BankAccountPackageID";
    public static final String BankAccountSOID = "BankAccountSOID";
    public static final String BankCodeID = "BankCodeID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Each field key maps to the identical column name. getColumnNameByKey reads from here and
     * yields null for unlisted keys.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("BankAccountPackageID", BankAccountPackageID);
        key2ColumnNames.put("BankAccountSOID", BankAccountSOID);
        key2ColumnNames.put("BankCodeID", BankCodeID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, for example
     * setCompanyCodeID(c).setCurrencyID(k).setBankCodeID(b).
     */
    public EFI_BankStatementUploadHead setAccountID(Long value) throws Throwable {
        valueByColumnName(AccountID, value);
        return this;
    }
    
    public EFI_BankStatementUploadHead setBankAccountPackageID(Long value) throws Throwable {
        valueByColumnName(BankAccountPackageID, value);
        return this;
    }
    
    public EFI_BankStatementUploadHead setBankAccountSOID(Long value) throws Throwable {
        valueByColumnName(BankAccountSOID, value);
        return this;
    }
    
    public EFI_BankStatementUploadHead setBankCodeID(Long value) throws Throwable {
        valueByColumnName(BankCodeID, value);
        return this;
    }
    
    public EFI_BankStatementUploadHead setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public EFI_BankStatementUploadHead setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * The OID is read from the wrapped row's column, and primaryID reports the same value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * setOID and setSOID write the row's own OID and SOID columns. Any later call to getOID or
     * primaryID returns the new OID.
     */
    public EFI_BankStatementUploadHead setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    public EFI_BankStatementUploadHead setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions do not carry over between uses.
     */
    public static EFI_BankStatementUploadHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankStatementUploadHead_Loader(context);
    }
    public static List<EFI_BankStatementUploadHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_BankStatementUploadHead> clz, final Map<Long, EFI_BankStatementUploadHead> map) throws Throwable {
        List<EFI_BankStatementUploadHead> result = null;

        // The parent document's table under tableKey is fetched, and whether it is present picks
        // the list type.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // A present table yields an EntityArrayList bound to the parent, key, class and map.
            result = new EntityArrayList<EFI_BankStatementUploadHead>(context, parent, tableKey, clz, map);
        } else {
            // An absent table yields a small list from EntityUtil. The result is assigned on both
            // paths.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EFI_BankStatementUploadHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_BankStatementUploadHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips the filter and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the row indexes whose OID equals oid. A null or empty array returns
            // null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is wrapped. If the filter returned {0, 4}, the entity points at
            // row 0.
            result = new EFI_BankStatementUploadHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
