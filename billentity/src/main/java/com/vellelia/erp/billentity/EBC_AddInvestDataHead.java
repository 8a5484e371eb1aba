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
 * EBC_AddInvestDataHead(EBC_AddInvestDataHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_AddInvestDataHead extends AbstractTableEntity {
    /**
     * Key used when the entity is built from a loader result. Entities built for a parent bill
     * carry the tableKey passed in instead.
     */
    public static final String EBC_AddInvestDataHead = "EBC_AddInvestDataHead";
    protected EBC_AddInvestDataHead() {
        super();
    }
    
    /**
     * Used for rows inside a parent bill document. It keeps the parent in billEntity and uses the
     * caller's tableKey, which getTableEntitie takes from its own argument.
     */
    public EBC_AddInvestDataHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for rows read by the loader. tableKey is fixed to this table, and no parent bill is
     * set.
     */
    public EBC_AddInvestDataHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_AddInvestDataHead;
    }
    
    /**
     * Returns the parent set by the six-argument constructor. For loader-built entities it returns
     * whatever the base class holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the BC_AddInvestData bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_AddInvestData.BC_AddInvestData;
    }
    
    public static final String AccountChartID = "AccountChartID";
    public static final String CIActivityCode = "CIActivityCode";
    public static final String CIActivityID = "CIActivityID";
    public static final String DimensionID = "DimensionID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String InvesteeConsUnitID = "InvesteeConsUnitID";
    public static final String OID = "OID";
    public static final String VersionID = "VersionID";
    /**
     * Feeds getColumnNameByKey. It holds ten keys, each mapped to an identical name, and unknown
     * keys give null. Some columns, such as FiscalYear, have no getter and appear only as loader
     * filters.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("CIActivityCode", CIActivityCode);
        key2ColumnNames.put("CIActivityID", CIActivityID);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("InvesteeConsUnitID", InvesteeConsUnitID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCIActivityCode() throws Throwable {
        return value_String(CIActivityCode);
    }
    
    public Long getInvesteeConsUnitID() throws Throwable {
        return value_Long(InvesteeConsUnitID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The entity's identity is the OID column value of its row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EBC_AddInvestDataHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_AddInvestDataHead_Loader(context);
    }
    /**
     * Reads the table named tableKey from the parent's document. If it is present, the method
     * returns an EntityArrayList bound to context, parent, tableKey, clz and map; otherwise it
     * returns EntityUtil.newSmallArrayList, so a missing table still gives a list rather than
     * null.
     */
    public static List<EBC_AddInvestDataHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_AddInvestDataHead> clz, final Map<Long, EBC_AddInvestDataHead> map) throws Throwable {
        List<EBC_AddInvestDataHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_AddInvestDataHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid. Returns null when the table is absent, has no rows, or
     * has no matching row.
     */
    public static EBC_AddInvestDataHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_AddInvestDataHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows, and only the first is used. For
            // example, matches [4, 9] give an entity on row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_AddInvestDataHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
