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
 * EGS_Material_UnitPerPro(EGS_Material_UnitPerPro)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_Material_UnitPerPro extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor and EGS_Material_UnitPerPro_Loader use it,
     * while the six-argument constructor takes tableKey from the caller.
     */
    public static final String EGS_Material_UnitPerPro = "EGS_Material_UnitPerPro";
    protected EGS_Material_UnitPerPro() {
        super();
    }
    
    /**
     * Binds the row to a parent bill entity and to the caller's tableKey. getTableEntitie creates
     * entities through this form.
     */
    public EGS_Material_UnitPerPro(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form with no billEntity assigned. tableKey is fixed to EGS_Material_UnitPerPro.
     */
    public EGS_Material_UnitPerPro(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_Material_UnitPerPro;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports V_Material.V_Material as the owning bill key, the same as EGS_Material_Unit.
        return V_Material.V_Material;
    }
    
    public static final String CharacteristicID = "CharacteristicID";
    public static final String HelpCheckUnitID_UnitOfPerPro_NODB = "HelpCheckUnitID_UnitOfPerPro_NODB";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PlanValue = "PlanValue";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String UP_HelpCheckUnitID_NODB = "UP_HelpCheckUnitID_NODB";
    public static final String Unit = "Unit";
    public static final String UnitCharacteristicID = "UnitCharacteristicID";
    public static final String UnitID = "UnitID";
    /**
     * Holds eleven entries, one per column constant, each mapping a key to the same string. Keys
     * not listed make getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("HelpCheckUnitID_UnitOfPerPro_NODB", HelpCheckUnitID_UnitOfPerPro_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PlanValue", PlanValue);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("UP_HelpCheckUnitID_NODB", UP_HelpCheckUnitID_NODB);
        key2ColumnNames.put("Unit", Unit);
        key2ColumnNames.put("UnitCharacteristicID", UnitCharacteristicID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read through the inherited value helpers on the row fixed at construction. PlanValue
     * comes back as BigDecimal, Sequence as int and the other columns as Long.
     */
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    /**
     * Only the two _NODB columns have setters in this class. Both write a String through
     * valueByColumnName and return this.
     */
    public EGS_Material_UnitPerPro setHelpCheckUnitID_UnitOfPerPro_NODB(String value) throws Throwable {
        valueByColumnName(HelpCheckUnitID_UnitOfPerPro_NODB, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getPlanValue() throws Throwable {
        return value_BigDecimal(PlanValue);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EGS_Material_UnitPerPro setUP_HelpCheckUnitID_NODB(String value) throws Throwable {
        valueByColumnName(UP_HelpCheckUnitID_NODB, value);
        return this;
    }
    
    /**
     * Unit and UnitID are separate columns with separate getters, and both are read as Long.
     */
    public Long getUnit() throws Throwable {
        return value_Long(Unit);
    }
    
    public Long getUnitCharacteristicID() throws Throwable {
        return value_Long(UnitCharacteristicID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is taken from the OID column through getOID.
        return getOID();
    }
    
    /**
     * Returns a new EGS_Material_UnitPerPro_Loader, since its constructor is protected.
     */
    public static EGS_Material_UnitPerPro_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_Material_UnitPerPro_Loader(context);
    }
    /**
     * If the parent's document has no table under tableKey, this falls back to
     * EntityUtil.newSmallArrayList instead of returning null. Otherwise it returns an
     * EntityArrayList over that table, with clz and map handed through. An empty but present table
     * takes the EntityArrayList branch.
     */
    public static List<EGS_Material_UnitPerPro> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_Material_UnitPerPro> clz, final Map<Long, EGS_Material_UnitPerPro> map) throws Throwable {
        List<EGS_Material_UnitPerPro> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EGS_Material_UnitPerPro>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, holds zero rows, or has no row whose OID equals oid.
     */
    public static EGS_Material_UnitPerPro getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_Material_UnitPerPro result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter's result is used as row indices, and only the first one is taken. For a
            // result of {2, 5}, the entity wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EGS_Material_UnitPerPro(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
