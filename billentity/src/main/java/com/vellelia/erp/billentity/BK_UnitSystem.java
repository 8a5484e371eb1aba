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
 * BK_UnitSystem(BK_UnitSystem)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_UnitSystem extends AbstractTableEntity {
    /**
     * The table key. The four-argument constructor uses it as the default tableKey, while the
     * bill-bound constructor takes the key from the caller instead.
     */
    public static final String BK_UnitSystem = "BK_UnitSystem";
    /**
     * Used for instances that carry no row data. Unlike the other tables, this class keeps no
     * shared singleton instance.
     */
    protected BK_UnitSystem() {
        super();
    }
    
    /**
     * Used for rows that belong to a bill document. It records the owning bill entity and the
     * caller's tableKey, so getBillEntity returns that parent and the entity is tied to that table
     * key rather than to BK_UnitSystem.
     */
    public BK_UnitSystem(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row from a standalone query with tableKey fixed to BK_UnitSystem and billEntity left
     * unassigned here.
     */
    public BK_UnitSystem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_UnitSystem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the key constant of V_UnitSystem as the bill key for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_UnitSystem.V_UnitSystem;
    }
    
    public static final String Code = "Code";
    public static final String IsNonSystem = "IsNonSystem";
    public static final String IsPressureRel = "IsPressureRel";
    public static final String IsTemperatureRel = "IsTemperatureRel";
    public static final String Name = "Name";
    public static final String OID = "OID";
    public static final String Unit = "Unit";
    public static final String UnitCurrent = "UnitCurrent";
    public static final String UnitID = "UnitID";
    public static final String UnitLength = "UnitLength";
    public static final String UnitLuminosity = "UnitLuminosity";
    public static final String UnitMass = "UnitMass";
    public static final String UnitMoleQuantity = "UnitMoleQuantity";
    public static final String UnitTemperature = "UnitTemperature";
    public static final String UnitTime = "UnitTime";
    /**
     * Maps each column key to the same column name, and getColumnNameByKey reads from it. A key
     * that is not registered yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("IsNonSystem", IsNonSystem);
        key2ColumnNames.put("IsPressureRel", IsPressureRel);
        key2ColumnNames.put("IsTemperatureRel", IsTemperatureRel);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Unit", Unit);
        key2ColumnNames.put("UnitCurrent", UnitCurrent);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("UnitLength", UnitLength);
        key2ColumnNames.put("UnitLuminosity", UnitLuminosity);
        key2ColumnNames.put("UnitMass", UnitMass);
        key2ColumnNames.put("UnitMoleQuantity", UnitMoleQuantity);
        key2ColumnNames.put("UnitTemperature", UnitTemperature);
        key2ColumnNames.put("UnitTime", UnitTime);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * The Is... flags and the Unit... dimension columns are read as primitive ints through
     * value_Int.
     */
    public int getIsNonSystem() throws Throwable {
        return value_Int(IsNonSystem);
    }
    
    public int getIsPressureRel() throws Throwable {
        return value_Int(IsPressureRel);
    }
    
    public int getIsTemperatureRel() throws Throwable {
        return value_Int(IsTemperatureRel);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a Long, like UnitID and OID.
     */
    public Long getUnit() throws Throwable {
        return value_Long(Unit);
    }
    
    public int getUnitCurrent() throws Throwable {
        return value_Int(UnitCurrent);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public int getUnitLength() throws Throwable {
        return value_Int(UnitLength);
    }
    
    public int getUnitLuminosity() throws Throwable {
        return value_Int(UnitLuminosity);
    }
    
    public int getUnitMass() throws Throwable {
        return value_Int(UnitMass);
    }
    
    public int getUnitMoleQuantity() throws Throwable {
        return value_Int(UnitMoleQuantity);
    }
    
    public int getUnitTemperature() throws Throwable {
        return value_Int(UnitTemperature);
    }
    
    public int getUnitTime() throws Throwable {
        return value_Int(UnitTime);
    }
    
    /**
     * The primary identity is the OID column of the wrapped row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static BK_UnitSystem_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_UnitSystem_Loader(context);
    }
    
    /**
     * Loads by primary key, raises the not-null error with primaryValue when no row comes back,
     * and otherwise wraps row 0 with primaryValue as its oid.
     */
    public static BK_UnitSystem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_UnitSystem, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_UnitSystem.class, primaryValue);
        }
        return new BK_UnitSystem(context, data, primaryValue, 0);
    }

    /**
     * Gives the parent bill's rows for tableKey as a list. If the parent's document holds a table
     * under that key, an EntityArrayList is returned, bound to the context, parent, tableKey,
     * class and map.
     */
    public static List<BK_UnitSystem> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_UnitSystem> clz, final Map<Long, BK_UnitSystem> map) throws Throwable {
        List<BK_UnitSystem> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_UnitSystem>(context, parent, tableKey, clz, map);
        } else {
            // When the document has no such table, a list from EntityUtil.newSmallArrayList is
            // returned instead, so callers get a list rather than null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID in the parent document's table under tableKey. The result is null when
     * the table is missing, when it is empty, or when no row has that OID.
     */
    public static BK_UnitSystem getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_UnitSystem result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. For example, a match list of [4, 9] gives an
            // entity on row 4, bound to the parent and tableKey.
            result = new BK_UnitSystem(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
