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
 * BC_FSItemBreakdownCategoryGrid_NODB(BC_FSItemBreakdownCategoryGrid_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class BC_FSItemBreakdownCategoryGrid_NODB extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor assigns by default; callers normally pass it as
     * tableKey to the static loaders.
     */
    public static final String BC_FSItemBreakdownCategoryGrid_NODB = "BC_FSItemBreakdownCategoryGrid_NODB";
    /**
     * Leaves the row binding, owner and table key unset.
     */
    protected BC_FSItemBreakdownCategoryGrid_NODB() {
        super();
    }
    
    /**
     * Binds the entity to a row of data, by OID and row index, through the super constructor, and
     * records the owning bill entity and the table key the row belongs to.
     */
    public BC_FSItemBreakdownCategoryGrid_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * The owning bill entity is not assigned here, and the table key falls back to this class's
     * own key.
     */
    public BC_FSItemBreakdownCategoryGrid_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BC_FSItemBreakdownCategoryGrid_NODB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Reports BC_FSItem's key as the owning bill key, not this table's own key.
        return BC_FSItem.BC_FSItem;
    }
    
    /**
     * Field keys; each one is also the text of its column name.
     */
    public static final String BreakdownType = "BreakdownType";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String DefaultSetID = "DefaultSetID";
    public static final String FixValueID = "FixValueID";
    public static final String FixValueIDItemKey = "FixValueIDItemKey";
    public static final String MaxValueID = "MaxValueID";
    public static final String OID = "OID";
    /**
     * Maps field keys to column names; every key here maps to an identical string, and for a key
     * not listed, getColumnNameByKey returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BreakdownType", BreakdownType);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("DefaultSetID", DefaultSetID);
        key2ColumnNames.put("FixValueID", FixValueID);
        key2ColumnNames.put("FixValueIDItemKey", FixValueIDItemKey);
        key2ColumnNames.put("MaxValueID", MaxValueID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes through valueByColumnName and returns this, so calls can chain, for
     * example setCharacteristicID(id).setMaxValueID(max).
     */
    public BC_FSItemBreakdownCategoryGrid_NODB setBreakdownType(String value) throws Throwable {
        valueByColumnName(BreakdownType, value);
        return this;
    }
    
    public BC_FSItemBreakdownCategoryGrid_NODB setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    public BC_FSItemBreakdownCategoryGrid_NODB setDefaultSetID(Long value) throws Throwable {
        valueByColumnName(DefaultSetID, value);
        return this;
    }
    
    public BC_FSItemBreakdownCategoryGrid_NODB setFixValueID(Long value) throws Throwable {
        valueByColumnName(FixValueID, value);
        return this;
    }
    
    public BC_FSItemBreakdownCategoryGrid_NODB setFixValueIDItemKey(String value) throws Throwable {
        valueByColumnName(FixValueIDItemKey, value);
        return this;
    }
    
    public BC_FSItemBreakdownCategoryGrid_NODB setMaxValueID(Long value) throws Throwable {
        valueByColumnName(MaxValueID, value);
        return this;
    }
    
    /**
     * The OID read from the bound row; primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for a table of the parent's document, sharing the caller's map as the
     * OID index.
     */
    public static List<BC_FSItemBreakdownCategoryGrid_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BC_FSItemBreakdownCategoryGrid_NODB> clz, final Map<Long, BC_FSItemBreakdownCategoryGrid_NODB> map) throws Throwable {
        List<BC_FSItemBreakdownCategoryGrid_NODB> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // When the table exists, an EntityArrayList is returned, built from the context, parent,
        // key, class and map; when it is missing, an empty small list is returned.
        if (curRst != null) {
            result = new EntityArrayList<BC_FSItemBreakdownCategoryGrid_NODB>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up a single row by OID and returns null when none matches.
     */
    public static BC_FSItemBreakdownCategoryGrid_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BC_FSItemBreakdownCategoryGrid_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips filtering and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID equals oid; the entity is built from
            // bks[0], so if two rows match, only the earlier index is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BC_FSItemBreakdownCategoryGrid_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
