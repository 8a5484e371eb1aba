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
 * ECO_MLSettleHead(ECO_MLSettleHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_MLSettleHead extends AbstractTableEntity {
    /**
     * Wraps one row of the ECO_MLSettleHead table, owned by the CO_MLSettleVoucher bill, as a
     * typed entity. It reads the document number, fiscal year and period, and both reads and
     * writes the period-end and next-period-start voucher IDs. Setters write through
     * valueByColumnName and return this, so updates chain. Rows come either from a bill's document
     * through getTableEntities and getTableEntitie, or from a query started with loader(context).
     * The loader's filter methods use the CostingRunID, FiscalYearPeriod, IsReserve and
     * IsRevrsalDocument constants declared here.
     */
    public static final String ECO_MLSettleHead = "ECO_MLSettleHead";
    protected ECO_MLSettleHead() {
        super();
    }
    
    /**
     * Keeps the owning bill, returned by getBillEntity, and the caller's table key for a row taken
     * from a loaded bill.
     */
    public ECO_MLSettleHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * ECO_MLSettleHead_Loader uses this for rows read straight from a query. The table key becomes
     * the class's own table name, and billEntity is left unassigned.
     */
    public ECO_MLSettleHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_MLSettleHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The owning bill is named by the key constant declared on the CO_MLSettleVoucher entity,
        // the same bill key ECO_MLSettleRelated reports.
        return CO_MLSettleVoucher.CO_MLSettleVoucher;
    }
    
    public static final String CostingRunID = "CostingRunID";
    public static final String CurFIVoucherNo = "CurFIVoucherNo";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String IsReserve = "IsReserve";
    public static final String IsRevrsalDocument = "IsRevrsalDocument";
    public static final String NextFIVoucherNo = "NextFIVoucherNo";
    public static final String NextPeriodStartVoucherID = "NextPeriodStartVoucherID";
    public static final String OID = "OID";
    public static final String PeriodEndVoucherID = "PeriodEndVoucherID";
    /**
     * An identity map over the twelve column constants. getColumnNameByKey returns the same string
     * for these keys and null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostingRunID", CostingRunID);
        key2ColumnNames.put("CurFIVoucherNo", CurFIVoucherNo);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("IsReserve", IsReserve);
        key2ColumnNames.put("IsRevrsalDocument", IsRevrsalDocument);
        key2ColumnNames.put("NextFIVoucherNo", NextFIVoucherNo);
        key2ColumnNames.put("NextPeriodStartVoucherID", NextPeriodStartVoucherID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PeriodEndVoucherID", PeriodEndVoucherID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public ECO_MLSettleHead setCurFIVoucherNo(String value) throws Throwable {
        valueByColumnName(CurFIVoucherNo, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Fiscal year and period are read as two separate ints. The combined FiscalYearPeriod column
     * has no getter here and serves only as a loader filter.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * The reserve flag is written as an int, the same type the loader's IsReserve filter takes.
     */
    public ECO_MLSettleHead setIsReserve(int value) throws Throwable {
        valueByColumnName(IsReserve, value);
        return this;
    }
    
    public ECO_MLSettleHead setNextFIVoucherNo(String value) throws Throwable {
        valueByColumnName(NextFIVoucherNo, value);
        return this;
    }
    
    public Long getNextPeriodStartVoucherID() throws Throwable {
        return value_Long(NextPeriodStartVoucherID);
    }
    
    /**
     * Each voucher-ID pair uses boxed Long values, so a setter can store an ID read from another
     * row's getter unchanged.
     */
    public ECO_MLSettleHead setNextPeriodStartVoucherID(Long value) throws Throwable {
        valueByColumnName(NextPeriodStartVoucherID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPeriodEndVoucherID() throws Throwable {
        return value_Long(PeriodEndVoucherID);
    }
    
    public ECO_MLSettleHead setPeriodEndVoucherID(Long value) throws Throwable {
        valueByColumnName(PeriodEndVoucherID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a query against the ECO_MLSettleHead table. Chain the loader's filter methods first,
     * then call load or loadList.
     */
    public static ECO_MLSettleHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_MLSettleHead_Loader(context);
    }
    public static List<ECO_MLSettleHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_MLSettleHead> clz, final Map<Long, ECO_MLSettleHead> map) throws Throwable {
        List<ECO_MLSettleHead> result = null;

        // The lookup key is the caller's tableKey, so the same code serves whatever key the parent
        // bill stores this table under.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // Any table found is wrapped whole, empty or not; a missing table gives the list from
            // EntityUtil.newSmallArrayList().
            result = new EntityArrayList<ECO_MLSettleHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static ECO_MLSettleHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_MLSettleHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // An absent or empty table, or an OID with no match, leaves the result null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // When several rows carry the same OID, only the first index from fastFilter is used.
            result = new ECO_MLSettleHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
