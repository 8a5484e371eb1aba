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
 * EBC_ConsGroup_Assign(EBC_ConsGroup_Assign)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsGroup_Assign extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by load.
     */
    public static final String EBC_ConsGroup_Assign = "EBC_ConsGroup_Assign";
    /**
     * Creates an entity with no context and no row. It is protected, so only subclasses and this
     * package can create one.
     */
    protected EBC_ConsGroup_Assign() {
        super();
    }
    
    /**
     * Builds a row entity that belongs to a parent bill. It stores billEntity, so getBillEntity
     * returns that parent. It also keeps the caller's tableKey instead of the default, so the row
     * is tied to whichever table of the parent document it came from.
     */
    public EBC_ConsGroup_Assign(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds a standalone row entity with the default table key. billEntity is not assigned here.
     */
    public EBC_ConsGroup_Assign(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_ConsGroup_Assign;
    }
    
    /**
     * Returns whatever billEntity holds. Only the six-argument constructor assigns it in this
     * class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the other tables, this one is tied to the bill key taken from
     * BC_ConsGroup.BC_ConsGroup.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_ConsGroup.BC_ConsGroup;
    }
    
    public static final String ConsUnitType = "ConsUnitType";
    public static final String DivestFiscalPeriod = "DivestFiscalPeriod";
    public static final String DivestFiscalYear = "DivestFiscalYear";
    public static final String DynConsOrgID = "DynConsOrgID";
    public static final String DynConsOrgIDItemKey = "DynConsOrgIDItemKey";
    public static final String EndFiscalPeriod = "EndFiscalPeriod";
    public static final String EndFiscalYear = "EndFiscalYear";
    public static final String EndFiscalYearPeriod = "EndFiscalYearPeriod";
    public static final String FirstConsFiscalPeriod = "FirstConsFiscalPeriod";
    public static final String FirstConsFiscalYear = "FirstConsFiscalYear";
    public static final String IsParentUnit = "IsParentUnit";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String StartFiscalPeriod = "StartFiscalPeriod";
    public static final String StartFiscalYear = "StartFiscalYear";
    public static final String StartFiscalYearPeriod = "StartFiscalYearPeriod";
    public static final String VersionID = "VersionID";
    /**
     * Maps all eighteen field keys to equal column names. getColumnNameByKey returns null for an
     * unknown key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConsUnitType", ConsUnitType);
        key2ColumnNames.put("DivestFiscalPeriod", DivestFiscalPeriod);
        key2ColumnNames.put("DivestFiscalYear", DivestFiscalYear);
        key2ColumnNames.put("DynConsOrgID", DynConsOrgID);
        key2ColumnNames.put("DynConsOrgIDItemKey", DynConsOrgIDItemKey);
        key2ColumnNames.put("EndFiscalPeriod", EndFiscalPeriod);
        key2ColumnNames.put("EndFiscalYear", EndFiscalYear);
        key2ColumnNames.put("EndFiscalYearPeriod", EndFiscalYearPeriod);
        key2ColumnNames.put("FirstConsFiscalPeriod", FirstConsFiscalPeriod);
        key2ColumnNames.put("FirstConsFiscalYear", FirstConsFiscalYear);
        key2ColumnNames.put("IsParentUnit", IsParentUnit);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("StartFiscalPeriod", StartFiscalPeriod);
        key2ColumnNames.put("StartFiscalYear", StartFiscalYear);
        key2ColumnNames.put("StartFiscalYearPeriod", StartFiscalYearPeriod);
        key2ColumnNames.put("VersionID", VersionID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ConsUnitType is read and written as an int.
     */
    public int getConsUnitType() throws Throwable {
        return value_Int(ConsUnitType);
    }
    
    /**
     * valueByColumnName writes the value into this entity's row under the column name. The setter
     * returns this, so calls chain, e.g. a.setConsUnitType(t).setVersionID(v).
     */
    public EBC_ConsGroup_Assign setConsUnitType(int value) throws Throwable {
        valueByColumnName(ConsUnitType, value);
        return this;
    }
    
    /**
     * The divest period and divest year are separate int columns, each written by its own setter.
     */
    public EBC_ConsGroup_Assign setDivestFiscalPeriod(int value) throws Throwable {
        valueByColumnName(DivestFiscalPeriod, value);
        return this;
    }
    
    public EBC_ConsGroup_Assign setDivestFiscalYear(int value) throws Throwable {
        valueByColumnName(DivestFiscalYear, value);
        return this;
    }
    
    public Long getDynConsOrgID() throws Throwable {
        return value_Long(DynConsOrgID);
    }
    
    /**
     * DynConsOrgID and DynConsOrgIDItemKey are separate columns, written by separate setters.
     */
    public EBC_ConsGroup_Assign setDynConsOrgID(Long value) throws Throwable {
        valueByColumnName(DynConsOrgID, value);
        return this;
    }
    
    public EBC_ConsGroup_Assign setDynConsOrgIDItemKey(String value) throws Throwable {
        valueByColumnName(DynConsOrgIDItemKey, value);
        return this;
    }
    
    /**
     * EndFiscalPeriod, EndFiscalYear and EndFiscalYearPeriod are three independent columns.
     * Setting one leaves the other two as they were.
     */
    public EBC_ConsGroup_Assign setEndFiscalPeriod(int value) throws Throwable {
        valueByColumnName(EndFiscalPeriod, value);
        return this;
    }
    
    public EBC_ConsGroup_Assign setEndFiscalYear(int value) throws Throwable {
        valueByColumnName(EndFiscalYear, value);
        return this;
    }
    
    /**
     * Writes only EndFiscalYearPeriod. Nothing here derives it from EndFiscalYear or
     * EndFiscalPeriod, so a caller that changes either must set it too.
     */
    public EBC_ConsGroup_Assign setEndFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(EndFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The first consolidation period and year are separate int columns, with a setter for each.
     */
    public EBC_ConsGroup_Assign setFirstConsFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FirstConsFiscalPeriod, value);
        return this;
    }
    
    public EBC_ConsGroup_Assign setFirstConsFiscalYear(int value) throws Throwable {
        valueByColumnName(FirstConsFiscalYear, value);
        return this;
    }
    
    /**
     * IsParentUnit is read as an int. It has no setter here.
     */
    public int getIsParentUnit() throws Throwable {
        return value_Int(IsParentUnit);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * StartFiscalPeriod is read and written as an int on its own, apart from StartFiscalYear and
     * StartFiscalYearPeriod.
     */
    public int getStartFiscalPeriod() throws Throwable {
        return value_Int(StartFiscalPeriod);
    }
    
    public EBC_ConsGroup_Assign setStartFiscalPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalPeriod, value);
        return this;
    }
    
    public int getStartFiscalYear() throws Throwable {
        return value_Int(StartFiscalYear);
    }
    
    /**
     * Writes only StartFiscalYear. StartFiscalYearPeriod keeps its value until
     * setStartFiscalYearPeriod is called.
     */
    public EBC_ConsGroup_Assign setStartFiscalYear(int value) throws Throwable {
        valueByColumnName(StartFiscalYear, value);
        return this;
    }
    
    /**
     * StartFiscalYearPeriod is a column of its own. The getter returns whatever value was stored,
     * not a value computed from year and period.
     */
    public int getStartFiscalYearPeriod() throws Throwable {
        return value_Int(StartFiscalYearPeriod);
    }
    
    /**
     * Writes the combined start column directly. Keeping it consistent with setStartFiscalYear and
     * setStartFiscalPeriod is up to the caller.
     */
    public EBC_ConsGroup_Assign setStartFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * VersionID is read and written as a Long.
     */
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EBC_ConsGroup_Assign setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * The primary ID is the value of the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions.
     */
    public static EBC_ConsGroup_Assign_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_ConsGroup_Assign_Loader(context);
    }
    
    /**
     * Loads one standalone row by its primary key, with no parent bill.
     */
    public static EBC_ConsGroup_Assign load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EBC_ConsGroup_Assign, primaryValue);
        // Both a null table and an empty table lead to throwTableEntityNotNullError, which is
        // given the class and the key.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EBC_ConsGroup_Assign.class, primaryValue);
        }
        // Uses the four-argument constructor, so the entity has the default table key and no
        // parent bill. The OID comes from primaryValue.
        return new EBC_ConsGroup_Assign(context, data, primaryValue, 0);
    }

    /**
     * Returns the rows of the parent document's table named tableKey as a list of entities.
     */
    public static List<EBC_ConsGroup_Assign> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_ConsGroup_Assign> clz, final Map<Long, EBC_ConsGroup_Assign> map) throws Throwable {
        List<EBC_ConsGroup_Assign> result = null;

        // Reads the table from parent.document, so parent must be non-null and its document must
        // be loaded.
        DataTable curRst = parent.document.get_impl(tableKey);
        // If the table exists, the result is an EntityArrayList built from the context, the
        // parent, the table key, the class and the map, even when the table has no rows.
        if (curRst != null) {
            result = new EntityArrayList<EBC_ConsGroup_Assign>(context, parent, tableKey, clz, map);
        } else {
            // If the parent has no such table, a small list from EntityUtil is returned instead of
            // null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row with the given OID in the parent document's table named tableKey.
     */
    public static EBC_ConsGroup_Assign getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_ConsGroup_Assign result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // When the table is missing or empty, the method skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose OID equals oid. For example, if oid is
            // found only in row 3, bks is [3].
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // No matching row gives null.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used. The entity is bound to the parent and keeps tableKey,
            // so it works on the parent's own table rather than on a copy.
            result = new EBC_ConsGroup_Assign(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
