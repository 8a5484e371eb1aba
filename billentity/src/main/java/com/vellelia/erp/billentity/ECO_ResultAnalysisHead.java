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
 * ECO_ResultAnalysisHead(ECO_ResultAnalysisHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultAnalysisHead extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as tableKey, while the
     * six-argument one takes the key from its caller.
     */
    public static final String ECO_ResultAnalysisHead = "ECO_ResultAnalysisHead";
    protected ECO_ResultAnalysisHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data as a head row owned by billEntity; getTableEntitie uses it, so
     * the entity keeps the caller's tableKey and a link back to the bill holding the table.
     */
    public ECO_ResultAnalysisHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row with no owning bill: billEntity is not assigned here, so getBillEntity returns
     * whatever the superclass left in that field, and tableKey is fixed to ECO_ResultAnalysisHead.
     */
    public ECO_ResultAnalysisHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_ResultAnalysisHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill this table belongs to is named by the key constant of CO_ResultAnalysisVoucher.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_ResultAnalysisVoucher.CO_ResultAnalysisVoucher;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DynOrderID = "DynOrderID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String ResultAnalysisCategory = "ResultAnalysisCategory";
    public static final String ResultAnalysisVersionID = "ResultAnalysisVersionID";
    /**
     * Maps each field key to its column name; here every key equals its column name, for example
     * FiscalYear to FiscalYear, and a key not in the map gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("DynOrderID", DynOrderID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("ResultAnalysisCategory", ResultAnalysisCategory);
        key2ColumnNames.put("ResultAnalysisVersionID", ResultAnalysisVersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column of the wrapped row through valueByColumnName and returns this,
     * so calls chain, for example setFiscalYear(y).setFiscalPeriod(p).
     */
    public ECO_ResultAnalysisHead setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public ECO_ResultAnalysisHead setDynOrderID(Long value) throws Throwable {
        valueByColumnName(DynOrderID, value);
        return this;
    }
    
    /**
     * Period, year and year-period take a primitive int, so these three columns cannot be set to
     * null through this class.
     */
    public ECO_ResultAnalysisHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ECO_ResultAnalysisHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ECO_ResultAnalysisHead setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public ECO_ResultAnalysisHead setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public ECO_ResultAnalysisHead setResultAnalysisCategory(String value) throws Throwable {
        valueByColumnName(ResultAnalysisCategory, value);
        return this;
    }
    
    public ECO_ResultAnalysisHead setResultAnalysisVersionID(Long value) throws Throwable {
        valueByColumnName(ResultAnalysisVersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives the parent's rows under tableKey as a list: an EntityArrayList built from context,
     * parent, tableKey, clz and map when the parent document holds that table, otherwise the list
     * from EntityUtil.newSmallArrayList with nothing added here.
     */
    public static List<ECO_ResultAnalysisHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_ResultAnalysisHead> clz, final Map<Long, ECO_ResultAnalysisHead> map) throws Throwable {
        List<ECO_ResultAnalysisHead> result = null;

        // parent and its document must be non-null, or this line throws NullPointerException.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_ResultAnalysisHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row of tableKey whose OID equals oid and wraps it with parent as its bill; returns
     * null when the table is absent, has no rows, or no row matches.
     */
    public static ECO_ResultAnalysisHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_ResultAnalysisHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of matching rows and only the first is used, so if it
            // returned {3, 7} the entity would wrap row 3 and row 7 would be ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_ResultAnalysisHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
