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
 * EPP_VariantTablesValue(EPP_VariantTablesValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_VariantTablesValue extends AbstractTableEntity {
    /**
     * Table name of this row type; the four-argument constructor uses it as the tableKey.
     */
    public static final String EPP_VariantTablesValue = "EPP_VariantTablesValue";
    protected EPP_VariantTablesValue() {
        super();
    }
    
    /**
     * Binds a row to its owning bill entity and keeps the caller's table key, which may differ
     * from EPP_VariantTablesValue. getTableEntitie builds rows this way.
     */
    public EPP_VariantTablesValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: billEntity is not assigned here and tableKey is fixed to this class's own
     * table name.
     */
    public EPP_VariantTablesValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_VariantTablesValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the key constant of PP_VariantTables as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_VariantTables.PP_VariantTables;
    }
    
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    /**
     * Each of the four entries maps a column key to the identical string, so the map serves as the
     * set of known columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    /**
     * Any key missing from key2ColumnNames comes back as null, since HashMap.get yields null for
     * an absent key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read through value_Int, so it yields a primitive int, unlike the Long ID getters.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList only when the parent's document holds a table under tableKey. That
     * DataTable is only tested; the list receives the key, class and map instead. Otherwise it
     * returns EntityUtil.newSmallArrayList.
     */
    public static List<EPP_VariantTablesValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_VariantTablesValue> clz, final Map<Long, EPP_VariantTablesValue> map) throws Throwable {
        List<EPP_VariantTablesValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_VariantTablesValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is missing, has no rows, or has no row with the given OID. If
     * fastFilter reports several matches, say rows {3, 7}, only the first index, 3, is wrapped.
     */
    public static EPP_VariantTablesValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_VariantTablesValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_VariantTablesValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
