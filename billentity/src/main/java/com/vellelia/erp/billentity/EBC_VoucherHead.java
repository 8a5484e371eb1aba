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
 * EBC_VoucherHead(EBC_VoucherHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_VoucherHead extends AbstractTableEntity {
    /**
     * Table key for voucher heads. The four-argument constructor and EBC_VoucherHead_Loader both
     * use it to address the table.
     */
    public static final String EBC_VoucherHead = "EBC_VoucherHead";
    /**
     * Protected, so only subclasses and this package can create a head with no context, table or
     * row.
     */
    protected EBC_VoucherHead() {
        super();
    }
    
    /**
     * Binds to row rowIndex of a bill's document under the caller's tableKey, which may differ
     * from the constant. getTableEntitie uses this path.
     */
    public EBC_VoucherHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EBC_VoucherHead_Loader for rows read outside a bill. The table key is fixed to the
     * constant, and billEntity is left as the inherited field holds it.
     */
    public EBC_VoucherHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_VoucherHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Only the six-argument constructor assigns this field here.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Same bill key as EBC_VoucherDtl, so heads and details report one bill type.
        return BC_Voucher.BC_Voucher;
    }
    
    /**
     * Each constant's text equals its name. The loader's DocumentNumber and SOID conditions pass
     * these same strings.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ByReversalDocNo = "ByReversalDocNo";
    public static final String ByReversalDocumentSOID = "ByReversalDocumentSOID";
    public static final String DimensionID = "DimensionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String GenType = "GenType";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String LedgerID = "LedgerID";
    public static final String OID = "OID";
    public static final String PostLevel = "PostLevel";
    public static final String ReversalDocNo = "ReversalDocNo";
    public static final String ReversalDocumentSOID = "ReversalDocumentSOID";
    public static final String SOID = "SOID";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcSOID = "SrcSOID";
    public static final String VersionID = "VersionID";
    public static final String VoucherClass = "VoucherClass";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Built once by the static block at class load and consulted by getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Identity entries: each of the 21 listed keys maps to the constant with the same text.
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ByReversalDocNo", ByReversalDocNo);
        key2ColumnNames.put("ByReversalDocumentSOID", ByReversalDocumentSOID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("GenType", GenType);
        key2ColumnNames.put("IsReversalDocument", IsReversalDocument);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PostLevel", PostLevel);
        key2ColumnNames.put("ReversalDocNo", ReversalDocNo);
        key2ColumnNames.put("ReversalDocumentSOID", ReversalDocumentSOID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("VoucherClass", VoucherClass);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns the key unchanged when listed and null otherwise. For example, "SOID" gives
        // "SOID", while "Soid" gives null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so a reversal can be recorded in
     * one chain such as head.setIsReversed(1).setReversalDocNo(no).setReversalDocumentSOID(id).
     */
    public EBC_VoucherHead setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    public EBC_VoucherHead setByReversalDocNo(String value) throws Throwable {
        valueByColumnName(ByReversalDocNo, value);
        return this;
    }
    
    public EBC_VoucherHead setByReversalDocumentSOID(Long value) throws Throwable {
        valueByColumnName(ByReversalDocumentSOID, value);
        return this;
    }
    
    public EBC_VoucherHead setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    /**
     * DocumentNumber is the only column here with both a getter and a setter. The head loader can
     * also filter on it.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public EBC_VoucherHead setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear, IsReversalDocument and IsReversed take primitive ints, so null
     * cannot be written through these setters.
     */
    public EBC_VoucherHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_VoucherHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EBC_VoucherHead setIsReversalDocument(int value) throws Throwable {
        valueByColumnName(IsReversalDocument, value);
        return this;
    }
    
    public EBC_VoucherHead setIsReversed(int value) throws Throwable {
        valueByColumnName(IsReversed, value);
        return this;
    }
    
    public EBC_VoucherHead setLedgerID(Long value) throws Throwable {
        valueByColumnName(LedgerID, value);
        return this;
    }
    
    /**
     * Read through value_Long from the bound row. primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_VoucherHead setPostLevel(String value) throws Throwable {
        valueByColumnName(PostLevel, value);
        return this;
    }
    
    public EBC_VoucherHead setReversalDocNo(String value) throws Throwable {
        valueByColumnName(ReversalDocNo, value);
        return this;
    }
    
    public EBC_VoucherHead setReversalDocumentSOID(Long value) throws Throwable {
        valueByColumnName(ReversalDocumentSOID, value);
        return this;
    }
    
    public EBC_VoucherHead setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public EBC_VoucherHead setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public EBC_VoucherHead setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public EBC_VoucherHead setVoucherClass(String value) throws Throwable {
        valueByColumnName(VoucherClass, value);
        return this;
    }
    
    public EBC_VoucherHead setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Identity is the OID column of the bound row, read on each call.
        return getOID();
    }
    
    public static EBC_VoucherHead_Loader loader(RichDocumentContext context) throws Throwable {
        // A new loader per call; chained DocumentNumber and SOID conditions stay on it until a
        // load method runs.
        return new EBC_VoucherHead_Loader(context);
    }
    /**
     * Uses parent.document, so parent must be non-null. It wraps an existing table in an
     * EntityArrayList with clz and map, and otherwise returns a list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EBC_VoucherHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_VoucherHead> clz, final Map<Long, EBC_VoucherHead> map) throws Throwable {
        List<EBC_VoucherHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_VoucherHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing or empty, or when no row has this OID. With
     * duplicates, only the first index from fastFilter is wrapped.
     */
    public static EBC_VoucherHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_VoucherHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_VoucherHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
