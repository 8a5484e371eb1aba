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
 * EBC_TotalDataConfirmRstHead(EBC_TotalDataConfirmRstHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_TotalDataConfirmRstHead extends AbstractTableEntity {
    /**
     * Table key for the header rows; the standalone constructor stores it as tableKey.
     */
    public static final String EBC_TotalDataConfirmRstHead = "EBC_TotalDataConfirmRstHead";
    protected EBC_TotalDataConfirmRstHead() {
        super();
    }
    
    /**
     * Bill-bound form: keeps the parent bill and the caller's table key, which getTableEntitie
     * passes through unchanged.
     */
    public EBC_TotalDataConfirmRstHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with the fixed class table key; billEntity is not assigned in this
     * constructor.
     */
    public EBC_TotalDataConfirmRstHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_TotalDataConfirmRstHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the same BC_TotalDataConfirmRst bill key as the EBC_TotalDataConfirmRst detail
     * entity, so both tables report one bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_TotalDataConfirmRst.BC_TotalDataConfirmRst;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String ConfirmType = "ConfirmType";
    public static final String CurrencyType = "CurrencyType";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsTestRun = "IsTestRun";
    public static final String OID = "OID";
    public static final String VersionID = "VersionID";
    /**
     * Identity mapping from key to column name, filled once when the class loads;
     * getColumnNameByKey gives null for any key not put here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ConfirmType", ConfirmType);
        key2ColumnNames.put("CurrencyType", CurrencyType);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsTestRun", IsTestRun);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Resolves a key through key2ColumnNames, e.g. "FiscalYear" returns "FiscalYear".
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through valueByColumnName and returns this header for chaining; the int setters below
     * autobox their value the same way.
     */
    public EBC_TotalDataConfirmRstHead setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRstHead setConfirmType(int value) throws Throwable {
        valueByColumnName(ConfirmType, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRstHead setCurrencyType(int value) throws Throwable {
        valueByColumnName(CurrencyType, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRstHead setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRstHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRstHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRstHead setIsTestRun(int value) throws Throwable {
        valueByColumnName(IsTestRun, value);
        return this;
    }
    
    /**
     * OID as a Long via value_Long; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_TotalDataConfirmRstHead setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A missing table under tableKey gives a list from EntityUtil.newSmallArrayList instead of
     * null; a present table gives an EntityArrayList tied to the parent bill and the supplied map.
     */
    public static List<EBC_TotalDataConfirmRstHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_TotalDataConfirmRstHead> clz, final Map<Long, EBC_TotalDataConfirmRstHead> map) throws Throwable {
        List<EBC_TotalDataConfirmRstHead> result = null;

        // The lookup uses the caller's tableKey on the parent's document, not the
        // EBC_TotalDataConfirmRstHead constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_TotalDataConfirmRstHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one header row by OID; gives null for an absent table, an empty table or no matching
     * row.
     */
    public static EBC_TotalDataConfirmRstHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_TotalDataConfirmRstHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table, which then returns null like a missed
        // OID.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps the first index that fastFilter returned; any later matches for the same oid
            // are ignored.
            result = new EBC_TotalDataConfirmRstHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
