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
 * EBC_OUMethodAssemble1(EBC_OUMethodAssemble1)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_OUMethodAssemble1 extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as tableKey, so rows
     * built that way are bound to the table named EBC_OUMethodAssemble1.
     */
    public static final String EBC_OUMethodAssemble1 = "EBC_OUMethodAssemble1";
    protected EBC_OUMethodAssemble1() {
        super();
    }
    
    /**
     * Wraps one row of data at rowIndex and ties it to a parent bill. The caller supplies
     * tableKey, so this class can also wrap a table that the document holds under another key;
     * getTableEntitie builds rows this way.
     */
    public EBC_OUMethodAssemble1(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row without assigning a parent bill here, and fixes tableKey to this class's own
     * table name instead of taking it from the caller.
     */
    public EBC_OUMethodAssemble1(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_OUMethodAssemble1;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the owning bill by the key constant of BC_OUMethodSetting, so metadata for these rows
     * is looked up under that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_OUMethodSetting.BC_OUMethodSetting;
    }
    
    public static final String CharacteristicID = "CharacteristicID";
    public static final String DynValueID = "DynValueID";
    public static final String DynValueIDItemKey = "DynValueIDItemKey";
    public static final String OID = "OID";
    public static final String SetID = "SetID";
    /**
     * Maps each field key to its column name. Every entry maps a key to an identical string, so
     * "SetID" yields "SetID"; a key that is not listed yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("DynValueID", DynValueID);
        key2ColumnNames.put("DynValueIDItemKey", DynValueIDItemKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SetID", SetID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    /**
     * Writes the value through valueByColumnName and returns this, so calls chain, e.g.
     * setCharacteristicID(1L).setSetID(2L).
     */
    public EBC_OUMethodAssemble1 setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public Long getDynValueID() throws Throwable {
        return value_Long(DynValueID);
    }
    
    public EBC_OUMethodAssemble1 setDynValueID(Long value) throws Throwable {
        valueByColumnName(DynValueID, value);
        return this;
    }
    
    public String getDynValueIDItemKey() throws Throwable {
        return value_String(DynValueIDItemKey);
    }
    
    public EBC_OUMethodAssemble1 setDynValueIDItemKey(String value) throws Throwable {
        valueByColumnName(DynValueIDItemKey, value);
        return this;
    }
    
    /**
     * OID has a getter but no setter here; primaryID reads the row identity through this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSetID() throws Throwable {
        return value_Long(SetID);
    }
    
    public EBC_OUMethodAssemble1 setSetID(Long value) throws Throwable {
        valueByColumnName(SetID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up the parent document's table under tableKey. If the table exists, it returns an
     * EntityArrayList built from the context, parent, key, class and map. If get_impl returns
     * null, it falls back to EntityUtil.newSmallArrayList, so result does not stay at its initial
     * null.
     */
    public static List<EBC_OUMethodAssemble1> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_OUMethodAssemble1> clz, final Map<Long, EBC_OUMethodAssemble1> map) throws Throwable {
        List<EBC_OUMethodAssemble1> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_OUMethodAssemble1>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the single row whose system OID equals oid. It returns null when the table is missing,
     * the table has zero rows, or no row matches.
     */
    public static EBC_OUMethodAssemble1 getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_OUMethodAssemble1 result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. Only bks[0] is wrapped, so if more
            // than one row carried the same OID, only the first would be returned.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_OUMethodAssemble1(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
