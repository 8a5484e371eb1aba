/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EGS_Material_Unit(EGS_Material_Unit)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_Unit extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor uses it, while the six-argument
     * constructor takes tableKey from the caller.
     */
    public static final String EGS_Material_Unit = "EGS_Material_Unit";
    protected EGS_Material_Unit() {
        super();
    }
    
    /**
     * Ties the row to a parent bill entity and to the tableKey the caller passes, which need not
     * be EGS_Material_Unit. getTableEntitie builds its result this way.
     */
    public EGS_Material_Unit(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no billEntity is assigned here, so getBillEntity returns whatever the base
     * class holds. tableKey is fixed to EGS_Material_Unit.
     */
    public EGS_Material_Unit(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_Material_Unit;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports V_Material.V_Material as the owning bill key, unlike EGS_Material_SD, which
        // returns null.
        return V_Material.V_Material;
    }
    
    public static final String Denominator = "Denominator";
    public static final String HelpCheckUnitID_NODB = "HelpCheckUnitID_NODB";
    public static final String IsHelpEnableLine = "IsHelpEnableLine";
    public static final String IsNonSystem = "IsNonSystem";
    public static final String Numerator = "Numerator";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String UnitID = "UnitID";
    public static final String UnitSystem = "UnitSystem";
    public static final String UnitSystemID = "UnitSystemID";
    /**
     * Holds one entry for each of the eleven column constants, each key mapped to the same string.
     * getColumnNameByKey returns null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Denominator", Denominator);
        key2ColumnNames.put("HelpCheckUnitID_NODB", HelpCheckUnitID_NODB);
        key2ColumnNames.put("IsHelpEnableLine", IsHelpEnableLine);
        key2ColumnNames.put("IsNonSystem", IsNonSystem);
        key2ColumnNames.put("Numerator", Numerator);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("UnitSystem", UnitSystem);
        key2ColumnNames.put("UnitSystemID", UnitSystemID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Denominator and Numerator are read with value_BigDecimal, IsNonSystem with value_Int, and
     * the remaining getters with value_Long.
     */
    public BigDecimal getDenominator() throws Throwable {
        return value_BigDecimal(Denominator);
    }
    
    /**
     * Setters write through valueByColumnName and return this for chaining. Denominator and
     * Numerator take BigDecimal, IsHelpEnableLine and Sequence take int, HelpCheckUnitID_NODB
     * takes a String, and UnitID and UnitSystemID take Long.
     */
    public EGS_Material_Unit setDenominator(BigDecimal value) throws Throwable {
        valueByColumnName(Denominator, value);
        return this;
    }
    
    public EGS_Material_Unit setHelpCheckUnitID_NODB(String value) throws Throwable {
        valueByColumnName(HelpCheckUnitID_NODB, value);
        return this;
    }
    
    public EGS_Material_Unit setIsHelpEnableLine(int value) throws Throwable {
        valueByColumnName(IsHelpEnableLine, value);
        return this;
    }
    
    public int getIsNonSystem() throws Throwable {
        return value_Int(IsNonSystem);
    }
    
    public BigDecimal getNumerator() throws Throwable {
        return value_BigDecimal(Numerator);
    }
    
    public EGS_Material_Unit setNumerator(BigDecimal value) throws Throwable {
        valueByColumnName(Numerator, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EGS_Material_Unit setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EGS_Material_Unit setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getUnitSystem() throws Throwable {
        return value_Long(UnitSystem);
    }
    
    public Long getUnitSystemID() throws Throwable {
        return value_Long(UnitSystemID);
    }
    
    public EGS_Material_Unit setUnitSystemID(Long value) throws Throwable {
        valueByColumnName(UnitSystemID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column value, read through getOID.
        return getOID();
    }
    
    public static EGS_Material_Unit_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_Material_Unit_Loader(context);
    }
    /**
     * When get_impl finds a table for tableKey in the parent's document, this returns an
     * EntityArrayList over it, passing clz and map through. When no such table exists, it falls
     * back to EntityUtil.newSmallArrayList instead of leaving result null. Only null is tested, so
     * a table that is present but empty still yields an EntityArrayList.
     */
    public static List<EGS_Material_Unit> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_Material_Unit> clz, final Map<Long, EGS_Material_Unit> map) throws Throwable {
        List<EGS_Material_Unit> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_Material_Unit>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID in the parent document's table. It returns null when that table is
     * missing, has no rows, or fastFilter matches no row.
     */
    public static EGS_Material_Unit getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_Material_Unit result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // The indices fastFilter returns for this oid serve as row numbers, and only bks[0] is
            // used. If it returned {4, 7}, the entity would wrap row 4 and row 7 would be ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_Material_Unit(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
