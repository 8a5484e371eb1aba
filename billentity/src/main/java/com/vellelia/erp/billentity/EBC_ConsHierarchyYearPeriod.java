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
 * EBC_ConsHierarchyYearPeriod(EBC_ConsHierarchyYearPeriod)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsHierarchyYearPeriod extends AbstractTableEntity {
    /**
     * Table key for this entity, the fixed tableKey of the standalone constructor and the target
     * of its loader.
     */
    public static final String EBC_ConsHierarchyYearPeriod = "EBC_ConsHierarchyYearPeriod";
    protected EBC_ConsHierarchyYearPeriod() {
        super();
    }
    
    /**
     * Builds a row entity inside a bill document, keeping the parent bill and the caller's table
     * key; getTableEntitie builds rows this way.
     */
    public EBC_ConsHierarchyYearPeriod(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row entity as returned by the loader; tableKey is set to the constant
     * and billEntity is not assigned here.
     */
    public EBC_ConsHierarchyYearPeriod(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ConsHierarchyYearPeriod;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the BC_ConsHierarchy bill key as the bill this table's metadata belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_ConsHierarchy.BC_ConsHierarchy;
    }
    
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String EndFiscalYearPeriod = "EndFiscalYearPeriod";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String TopConsGroupID = "TopConsGroupID";
    /**
     * Maps each of the nine field keys to a column name of the same text; getColumnNameByKey and
     * the loader's orderBy depend on it, and an unregistered key resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EndFiscalPeriod", EndFiscalPeriod);
        key2ColumnNames.put("EndFiscalYear", EndFiscalYear);
        key2ColumnNames.put("EndFiscalYearPeriod", EndFiscalYearPeriod);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("TopConsGroupID", TopConsGroupID);
    }

    /**
     * Returns null for any key not registered in key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getEndFiscalPeriod() throws Throwable {
        return value_Int(EndFiscalPeriod);
    }
    
    /**
     * Every setter returns this for chaining and writes only its own column.
     */
    public EBC_ConsHierarchyYearPeriod setEndFiscalPeriod(int value) throws Throwable {
        valueByColumnName(EndFiscalPeriod, value);
        return this;
    }
    
    public int getEndFiscalYear() throws Throwable {
        return value_Int(EndFiscalYear);
    }
    
    public EBC_ConsHierarchyYearPeriod setEndFiscalYear(int value) throws Throwable {
        valueByColumnName(EndFiscalYear, value);
        return this;
    }
    
    /**
     * The combined year-and-period value is a column of its own. setEndFiscalYear and
     * setEndFiscalPeriod never update it, nor does it update them, so a caller changing the end
     * bound must set all three columns itself; the start columns work the same way.
     */
    public int getEndFiscalYearPeriod() throws Throwable {
        return value_Int(EndFiscalYearPeriod);
    }
    
    public EBC_ConsHierarchyYearPeriod setEndFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(EndFiscalYearPeriod, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public EBC_ConsHierarchyYearPeriod setStartFiscalPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalPeriod, value);
        return this;
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    public EBC_ConsHierarchyYearPeriod setStartFiscalYear(int value) throws Throwable {
        valueByColumnName(StartFiscalYear, value);
        return this;
    }
    
    public int getStartFiscalYearPeriod() throws Throwable {
        return value_Int(StartFiscalYearPeriod);
    }
    
    public EBC_ConsHierarchyYearPeriod setStartFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Raw ID of the top consolidation group, which may be null; getTopConsGroupNotNull resolves it
     * to an entity.
     */
    public Long getTopConsGroupID() throws Throwable {
        return value_Long(TopConsGroupID);
    }
    
    public EBC_ConsHierarchyYearPeriod setTopConsGroupID(Long value) throws Throwable {
        valueByColumnName(TopConsGroupID, value);
        return this;
    }
    
    /**
     * Reads the stored TopConsGroupID and passes it to EBC_ConsGroup.load on every call; nothing
     * is cached, and what happens for a missing or null ID is decided by that load method.
     */
    public EBC_ConsGroup getTopConsGroupNotNull() throws Throwable {
        return EBC_ConsGroup.load((RichDocumentContext)context, value_Long(TopConsGroupID));
    }
    
    /**
     * The row's identity is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries; each call returns a new loader with no conditions.
     */
    public static EBC_ConsHierarchyYearPeriod_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ConsHierarchyYearPeriod_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table when the parent document has one under
     * tableKey, else a new small list from EntityUtil.
     */
    public static List<EBC_ConsHierarchyYearPeriod> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ConsHierarchyYearPeriod> clz, final Map<Long, EBC_ConsHierarchyYearPeriod> map) throws Throwable {
        List<EBC_ConsHierarchyYearPeriod> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_ConsHierarchyYearPeriod>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the parent's table is absent or empty or holds no row with this OID;
     * otherwise wraps the first matching index, e.g. {2, 5} binds row 2.
     */
    public static EBC_ConsHierarchyYearPeriod getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ConsHierarchyYearPeriod result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null or empty index array means no row matched.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_ConsHierarchyYearPeriod(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
