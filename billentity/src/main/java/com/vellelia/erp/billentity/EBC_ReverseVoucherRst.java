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
 * EBC_ReverseVoucherRst(EBC_ReverseVoucherRst)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ReverseVoucherRst extends AbstractTableEntity {
    /**
     * Table key for this entity; the shorter constructor stores it as tableKey.
     */
    public static final String EBC_ReverseVoucherRst = "EBC_ReverseVoucherRst";
    /**
     * Protected, so callers outside the package and subclasses get instances from the public
     * constructors or getTableEntitie.
     */
    protected EBC_ReverseVoucherRst() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data with object ID oid and records the owning bill and
     * the key the table was found under.
     */
    public EBC_ReverseVoucherRst(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used when no owning bill is involved. billEntity is not assigned here, and the table key is
     * fixed to EBC_ReverseVoucherRst.
     */
    public EBC_ReverseVoucherRst(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ReverseVoucherRst;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the BC_ReverseVoucherQuery bill key as the bill this table belongs to.
        return BC_ReverseVoucherQuery.BC_ReverseVoucherQuery;
    }
    
    /**
     * Eleven column constants, each used both as field key and as column name.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String DimensionID = "DimensionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String OID = "OID";
    public static final String ReversalDocNo = "ReversalDocNo";
    public static final String ReversalVoucherSOID = "ReversalVoucherSOID";
    public static final String VersionID = "VersionID";
    public static final String VoucherSOID = "VoucherSOID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Identity mapping from field key to column name, filled once by the static block when the
     * class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ReversalDocNo", ReversalDocNo);
        key2ColumnNames.put("ReversalVoucherSOID", ReversalVoucherSOID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Keys outside the eleven constants return null.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so a result row can be filled
     * in one chain.
     */
    public EBC_ReverseVoucherRst setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    public EBC_ReverseVoucherRst setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    /**
     * DocumentNumber and ReversalDocNo take String values, while the SOID columns take Long.
     */
    public EBC_ReverseVoucherRst setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear are primitive int, so these setters cannot store null.
     */
    public EBC_ReverseVoucherRst setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_ReverseVoucherRst setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * primaryID returns this value, so the entity is identified by its row's OID cell.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_ReverseVoucherRst setReversalDocNo(String value) throws Throwable {
        valueByColumnName(ReversalDocNo, value);
        return this;
    }
    
    public EBC_ReverseVoucherRst setReversalVoucherSOID(Long value) throws Throwable {
        valueByColumnName(ReversalVoucherSOID, value);
        return this;
    }
    
    public EBC_ReverseVoucherRst setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * VoucherSOID is the one non-OID column here with a getter. The reversal columns can be
     * written but not read through this class.
     */
    public Long getVoucherSOID() throws Throwable {
        return value_Long(VoucherSOID);
    }
    
    public EBC_ReverseVoucherRst setVoucherSOID(Long value) throws Throwable {
        valueByColumnName(VoucherSOID, value);
        return this;
    }
    
    public EBC_ReverseVoucherRst setVoucherTypeID(Long value) throws Throwable {
        valueByColumnName(VoucherTypeID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey when that table
     * exists. Otherwise it returns a new small list from EntityUtil, so callers always receive a
     * list. A null parent or parent.document throws NullPointerException.
     */
    public static List<EBC_ReverseVoucherRst> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ReverseVoucherRst> clz, final Map<Long, EBC_ReverseVoucherRst> map) throws Throwable {
        List<EBC_ReverseVoucherRst> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ReverseVoucherRst>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up the row whose system OID equals oid. Returns null for an absent or empty table or
     * for no match. With several matches, e.g. {0, 3}, it wraps row 0.
     */
    public static EBC_ReverseVoucherRst getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ReverseVoucherRst result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_ReverseVoucherRst(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
