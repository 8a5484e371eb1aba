/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_ReportPointSumHead(ECO_ReportPointSumHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ReportPointSumHead extends AbstractTableEntity {
    /**
     * Table key for this entity. load, the standalone constructor and
     * ECO_ReportPointSumHead_Loader all use it as the table name.
     */
    public static final String ECO_ReportPointSumHead = "ECO_ReportPointSumHead";
    /**
     * The no-argument constructor is protected. Instances come from the other constructors or the
     * static factories.
     */
    protected ECO_ReportPointSumHead() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data within a parent bill and keeps the caller's
     * tableKey. getTableEntitie uses it with the row index found by fastFilter.
     */
    public ECO_ReportPointSumHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used by load and by the loader. It does not set billEntity, and tableKey is
     * the class constant.
     */
    public ECO_ReportPointSumHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ReportPointSumHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the CO_ReportPointSum bill key, the same key that ECO_ReportPointSumDtl returns.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ReportPointSum.CO_ReportPointSum;
    }
    
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String OrderID = "OrderID";
    public static final String SrcReportPointHistoryChangeOID = "SrcReportPointHistoryChangeOID";
    /**
     * Maps field keys to column names, with identical strings in all six entries.
     * getColumnNameByKey and ECO_ReportPointSumHead_Loader.orderBy both look keys up here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderID", OrderID);
        key2ColumnNames.put("SrcReportPointHistoryChangeOID", SrcReportPointHistoryChangeOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are written as primitive ints, and this class
     * does not read them back. Each setter returns this.
     */
    public ECO_ReportPointSumHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_ReportPointSumHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_ReportPointSumHead setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderID is only written here. ECO_ReportPointSumHead_Loader.OrderID filters on the same
     * column.
     */
    public ECO_ReportPointSumHead setOrderID(Long value) throws Throwable {
        valueByColumnName(OrderID, value);
        return this;
    }
    
    /**
     * SrcReportPointHistoryChangeOID is a Long column read through value_Long and written through
     * valueByColumnName.
     */
    public Long getSrcReportPointHistoryChangeOID() throws Throwable {
        return value_Long(SrcReportPointHistoryChangeOID);
    }
    
    public ECO_ReportPointSumHead setSrcReportPointHistoryChangeOID(Long value) throws Throwable {
        valueByColumnName(SrcReportPointHistoryChangeOID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader bound to context. Filters and ordering go on it before any load call.
     */
    public static ECO_ReportPointSumHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_ReportPointSumHead_Loader(context);
    }
    
    /**
     * Fetches the table data for primaryValue. Null or empty data is reported through
     * throwTableEntityNotNullError before construction. Otherwise row 0 is wrapped with
     * primaryValue as its oid.
     */
    public static ECO_ReportPointSumHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ECO_ReportPointSumHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ECO_ReportPointSumHead.class, primaryValue);
        }
        return new ECO_ReportPointSumHead(context, data, primaryValue, 0);
    }

    /**
     * When the parent document holds a table under tableKey, this returns an EntityArrayList built
     * from the arguments as given. Otherwise the list comes from EntityUtil.newSmallArrayList.
     */
    public static List<ECO_ReportPointSumHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ReportPointSumHead> clz, final Map<Long, ECO_ReportPointSumHead> map) throws Throwable {
        List<ECO_ReportPointSumHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ReportPointSumHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's tableKey table is missing or empty, or when no row has oid in
     * OID_SYS_KEY. Otherwise it wraps the first matching row.
     */
    public static ECO_ReportPointSumHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ReportPointSumHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // With bks = {4, 9}, the entity is bound to row 4 and row 9 is not used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ReportPointSumHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
