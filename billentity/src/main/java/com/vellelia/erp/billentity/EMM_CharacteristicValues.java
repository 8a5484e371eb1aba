/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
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
 * EMM_CharacteristicValues(EMM_CharacteristicValues)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_CharacteristicValues extends AbstractTableEntity {
    /**
     * Table key of this entity. The standalone constructor stores it as tableKey, and the loader
     * queries this same name.
     */
    public static final String EMM_CharacteristicValues = "EMM_CharacteristicValues";
    protected EMM_CharacteristicValues() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill. It keeps the owning bill for getBillEntity and the
     * caller's tableKey, which need not equal the table's own name.
     */
    public EMM_CharacteristicValues(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row view. No bill is assigned here, and tableKey is fixed to
     * EMM_CharacteristicValues.
     */
    public EMM_CharacteristicValues(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_CharacteristicValues;
    }
    
    public static EMM_CharacteristicValues parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_CharacteristicValues(context, data, oid, rowIndex);
    }
    
    /**
     * Wraps every row of data as an entity over the same DataTable, reading each OID by the system
     * OID key. Null data gives null, while a zero-row table gives an empty list; this differs from
     * the loader's loadList, which returns null for no rows.
     */
    public static List<EMM_CharacteristicValues> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_CharacteristicValues> result = new ArrayList<EMM_CharacteristicValues>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_CharacteristicValues resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Same as the two-argument form, with a null context.
     */
    public static List<EMM_CharacteristicValues> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Characteristic.MM_Characteristic;
    }
    
    public static final String CharacteristicDescription = "CharacteristicDescription";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String DefaultValue = "DefaultValue";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Maps each field key to its column name; every key here maps to an identical string. The map
     * is static and shared by all instances, and the loader's orderBy reads it as well.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicDescription", CharacteristicDescription);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("DefaultValue", DefaultValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the named column of this entity's row as String or Long through the base
     * value_ methods.
     */
    public String getCharacteristicDescription() throws Throwable {
        return value_String(CharacteristicDescription);
    }
    
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    public String getDefaultValue() throws Throwable {
        return value_String(DefaultValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the value of this row's OID column.
        return getOID();
    }
    
    public static EMM_CharacteristicValues_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_CharacteristicValues_Loader(context);
    }
    /**
     * parent must be non-null because its document is dereferenced. When that document holds a
     * table under tableKey, the result is an EntityArrayList bound to context, parent, tableKey,
     * clz and map; otherwise it is a fresh small list from EntityUtil.
     */
    public static List<EMM_CharacteristicValues> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_CharacteristicValues> clz, final Map<Long, EMM_CharacteristicValues> map) throws Throwable {
        List<EMM_CharacteristicValues> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_CharacteristicValues>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EMM_CharacteristicValues getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_CharacteristicValues result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Returns null when the table is missing, has no rows, or has no row with that OID. With
        // several matches the first row index wins; for example, fastFilter giving [4, 7] builds
        // the entity on row 4.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_CharacteristicValues(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
