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
 * EFM_FundVoucher(EFM_FundVoucher)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFM_FundVoucher extends AbstractTableEntity {
    /**
     * Default table key. The four-argument constructor stores it in tableKey.
     */
    public static final String EFM_FundVoucher = "EFM_FundVoucher";
    protected EFM_FundVoucher() {
        super();
    }
    
    /**
     * Ties the row to a parent bill entity and the caller's table key. getTableEntitie builds rows
     * this way.
     */
    public EFM_FundVoucher(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Parentless form. billEntity is not assigned here and tableKey is the class constant.
     */
    public EFM_FundVoucher(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFM_FundVoucher;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports FM_FundVoucher as the owning bill. EFM_FundVoucherDtl reports the same key, so
        // both tables belong to one bill.
        return FM_FundVoucher.FM_FundVoucher;
    }
    
    public static final String BusiTransaction = "BusiTransaction";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentType = "DocumentType";
    public static final String FMAreaID = "FMAreaID";
    public static final String FiscalYear = "FiscalYear";
    public static final String FromDocNumber = "FromDocNumber";
    public static final String FromFIDocNumber = "FromFIDocNumber";
    public static final String OID = "OID";
    public static final String PostingDate = "PostingDate";
    public static final String ReferCompanyCode = "ReferCompanyCode";
    public static final String ReferFiscalYear = "ReferFiscalYear";
    public static final String ReferTransaction = "ReferTransaction";
    /**
     * Field-key-to-column lookup used by getColumnNameByKey. Every key maps to an identical
     * string, and it covers each column constant above.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusiTransaction", BusiTransaction);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentType", DocumentType);
        key2ColumnNames.put("FMAreaID", FMAreaID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FromDocNumber", FromDocNumber);
        key2ColumnNames.put("FromFIDocNumber", FromFIDocNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ReferCompanyCode", ReferCompanyCode);
        key2ColumnNames.put("ReferFiscalYear", ReferFiscalYear);
        key2ColumnNames.put("ReferTransaction", ReferTransaction);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // A key not in key2ColumnNames gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter in this class hands its value to valueByColumnName under the matching column
     * constant and returns this entity. Writes can therefore be chained, for example
     * setFiscalYear(y).setFMAreaID(id).setDocumentType(t).
     */
    public EFM_FundVoucher setBusiTransaction(String value) throws Throwable {
        valueByColumnName(BusiTransaction, value);
        return this;
    }
    
    /**
     * Company code is passed as a Long ID, not as text.
     */
    public EFM_FundVoucher setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * The date is taken as a Long. The caller passes whatever number the DocumentDate column
     * stores.
     */
    public EFM_FundVoucher setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EFM_FundVoucher setDocumentType(String value) throws Throwable {
        valueByColumnName(DocumentType, value);
        return this;
    }
    
    /**
     * FMAreaID takes the Long ID of a financial management area row, the same kind of value
     * EFM_FinManagementArea reports as its primary ID.
     */
    public EFM_FundVoucher setFMAreaID(Long value) throws Throwable {
        valueByColumnName(FMAreaID, value);
        return this;
    }
    
    /**
     * The fiscal year is written as a primitive int, so null cannot be passed.
     */
    public EFM_FundVoucher setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * FromDocNumber and FromFIDocNumber are separate text columns, and each is set on its own.
     */
    public EFM_FundVoucher setFromDocNumber(String value) throws Throwable {
        valueByColumnName(FromDocNumber, value);
        return this;
    }
    
    public EFM_FundVoucher setFromFIDocNumber(String value) throws Throwable {
        valueByColumnName(FromFIDocNumber, value);
        return this;
    }
    
    /**
     * OID is the only column this class reads back. Everything else is write-only here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Like the document date, the posting date is a Long.
     */
    public EFM_FundVoucher setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * The Refer* setters fill a separate set of columns from CompanyCodeID and FiscalYear. Setting
     * one group leaves the other unchanged.
     */
    public EFM_FundVoucher setReferCompanyCode(Long value) throws Throwable {
        valueByColumnName(ReferCompanyCode, value);
        return this;
    }
    
    /**
     * Written as a primitive int, like FiscalYear.
     */
    public EFM_FundVoucher setReferFiscalYear(int value) throws Throwable {
        valueByColumnName(ReferFiscalYear, value);
        return this;
    }
    
    public EFM_FundVoucher setReferTransaction(String value) throws Throwable {
        valueByColumnName(ReferTransaction, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, given clz and
     * the Long-keyed map. If the document has no such table, it uses
     * EntityUtil.newSmallArrayList().
     */
    public static List<EFM_FundVoucher> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFM_FundVoucher> clz, final Map<Long, EFM_FundVoucher> map) throws Throwable {
        List<EFM_FundVoucher> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFM_FundVoucher>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. Returns null when the table is missing or empty, or when fastFilter
     * reports no match as null or a zero-length array.
     */
    public static EFM_FundVoucher getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFM_FundVoucher result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first index fastFilter reports is used. For {1, 5}, the entity points at
            // row 1.
            result = new EFM_FundVoucher(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
