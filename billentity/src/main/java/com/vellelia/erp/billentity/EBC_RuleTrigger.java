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
 * EBC_RuleTrigger(EBC_RuleTrigger)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_RuleTrigger extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey by the four-argument constructor and by
     * EBC_RuleTrigger_Loader when it queries.
     */
    public static final String EBC_RuleTrigger = "EBC_RuleTrigger";
    protected EBC_RuleTrigger() {
        super();
    }
    
    /**
     * Used by getTableEntitie for a row inside a parent bill's document; it records the parent
     * bill and the caller's table key, which may differ from EBC_RuleTrigger.
     */
    public EBC_RuleTrigger(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by EBC_RuleTrigger_Loader for rows read straight from the table; it sets tableKey to
     * EBC_RuleTrigger and does not assign billEntity.
     */
    public EBC_RuleTrigger(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_RuleTrigger;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill set by the six-argument constructor; the four-argument constructor
        // leaves this field as the superclass has it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports the key held by BC_ReclassifyMethodRule as the bill this table belongs to.
        return BC_ReclassifyMethodRule.BC_ReclassifyMethodRule;
    }
    
    public static final String CharacteristicID = "CharacteristicID";
    public static final String DynValueID = "DynValueID";
    public static final String DynValueIDItemKey = "DynValueIDItemKey";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each column key to a column name of the same text; getColumnNameByKey reads it, so a
     * key added to the constants but not put here yields null from that lookup.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("DynValueID", DynValueID);
        key2ColumnNames.put("DynValueIDItemKey", DynValueIDItemKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get returns null for any key absent from key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    /**
     * Writes through valueByColumnName and returns this entity so setters can be chained, e.g.
     * setCharacteristicID(a).setDynValueID(b).
     */
    public EBC_RuleTrigger setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public Long getDynValueID() throws Throwable {
        return value_Long(DynValueID);
    }
    
    public EBC_RuleTrigger setDynValueID(Long value) throws Throwable {
        valueByColumnName(DynValueID, value);
        return this;
    }
    
    public String getDynValueIDItemKey() throws Throwable {
        // DynValueIDItemKey is read as a String, unlike the Long ID columns.
        return value_String(DynValueIDItemKey);
    }
    
    public EBC_RuleTrigger setDynValueIDItemKey(String value) throws Throwable {
        valueByColumnName(DynValueIDItemKey, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the row's OID column value.
        return getOID();
    }
    
    public static EBC_RuleTrigger_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call builds a fresh loader, so filter conditions from one query do not carry into
        // the next.
        return new EBC_RuleTrigger_Loader(context);
    }
    public static List<EBC_RuleTrigger> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_RuleTrigger> clz, final Map<Long, EBC_RuleTrigger> map) throws Throwable {
        List<EBC_RuleTrigger> result = null;

        // Looks up the table by tableKey in the parent's document; when it is absent, an empty
        // small list from EntityUtil is returned instead of null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The EntityArrayList receives the caller's map along with context, parent, table key
            // and class.
            result = new EntityArrayList<EBC_RuleTrigger>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EBC_RuleTrigger getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_RuleTrigger result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is absent, has no rows, or holds no row with this OID.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is used: if fastFilter returns [2, 5] for the OID, the
            // entity is built on row 2.
            result = new EBC_RuleTrigger(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
