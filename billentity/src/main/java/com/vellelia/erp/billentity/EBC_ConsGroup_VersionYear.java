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
 * EBC_ConsGroup_VersionYear(EBC_ConsGroup_VersionYear)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsGroup_VersionYear extends AbstractTableEntity {
    /**
     * Table key for this entity, used as the fixed tableKey by the standalone constructor and
     * handed by the loader to its base class so its queries target this table.
     */
    public static final String EBC_ConsGroup_VersionYear = "EBC_ConsGroup_VersionYear";
    protected EBC_ConsGroup_VersionYear() {
        super();
    }
    
    /**
     * Builds a row entity that lives inside a bill document: it keeps the owning bill, which
     * getBillEntity then returns, and the caller's table key rather than the constant, so the row
     * stays tied to the parent's table; getTableEntitie uses this form.
     */
    public EBC_ConsGroup_VersionYear(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a row entity outside any bill, as the loader does for query results; tableKey is
     * fixed to the table constant and this constructor does not assign billEntity.
     */
    public EBC_ConsGroup_VersionYear(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ConsGroup_VersionYear;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the BC_ConsGroup bill key as the bill this table's metadata belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_ConsGroup.BC_ConsGroup;
    }
    
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String LedgerID = "LedgerID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String VersionID = "VersionID";
    /**
     * Maps each field key to its column name; here every key maps to an identical string.
     * getColumnNameByKey and the loader's orderBy look keys up here, so a key missing from this
     * map resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EndFiscalYear", EndFiscalYear);
        key2ColumnNames.put("LedgerID", LedgerID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Returns null for any key not registered in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getEndFiscalYear() throws Throwable {
        return value_Int(EndFiscalYear);
    }
    
    /**
     * Each setter writes only its own column and returns this, so calls chain, for example
     * setStartFiscalYear(2020).setEndFiscalYear(2024) fills both year bounds of one row.
     */
    public EBC_ConsGroup_VersionYear setEndFiscalYear(int value) throws Throwable {
        valueByColumnName(EndFiscalYear, value);
        return this;
    }
    
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    public EBC_ConsGroup_VersionYear setLedgerID(Long value) throws Throwable {
        valueByColumnName(LedgerID, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter; primaryID reads it as the row's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public EBC_ConsGroup_VersionYear setStartFiscalYear(int value) throws Throwable {
        valueByColumnName(StartFiscalYear, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EBC_ConsGroup_VersionYear setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries on this table; each call returns a new loader whose conditions start
     * out fresh.
     */
    public static EBC_ConsGroup_VersionYear_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ConsGroup_VersionYear_Loader(context);
    }
    /**
     * When the parent document holds a table under tableKey, returns an EntityArrayList bound to
     * the parent, that key, the class and the caller's map; otherwise returns a new small list
     * from EntityUtil.
     */
    public static List<EBC_ConsGroup_VersionYear> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ConsGroup_VersionYear> clz, final Map<Long, EBC_ConsGroup_VersionYear> map) throws Throwable {
        List<EBC_ConsGroup_VersionYear> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ConsGroup_VersionYear>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the parent's table is absent, empty, or has no row whose OID equals oid;
     * otherwise wraps the first matching row, so if fastFilter gives {3, 7} the entity is bound to
     * row 3.
     */
    public static EBC_ConsGroup_VersionYear getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ConsGroup_VersionYear result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter when the table has no rows, so result stays null in that
        // case.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array means no row carries this OID.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_ConsGroup_VersionYear(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
