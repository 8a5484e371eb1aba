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
 * EPM_CharacteristicValue(EPM_CharacteristicValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPM_CharacteristicValue extends AbstractTableEntity {
    /**
     * Default table key for the four-argument constructor; the six-argument constructor may store
     * another.
     */
    public static final String EPM_CharacteristicValue = "EPM_CharacteristicValue";
    protected EPM_CharacteristicValue() {
        super();
    }
    
    /**
     * Used by getTableEntitie: attaches the row to its parent bill entity and keeps the caller's
     * tableKey, so the entity addresses the table it was found in.
     */
    public EPM_CharacteristicValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: no parent bill is assigned, and tableKey is fixed to
     * EPM_CharacteristicValue.
     */
    public EPM_CharacteristicValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPM_CharacteristicValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names PM_ObjectInformation as the bill this table belongs to.
        return PM_ObjectInformation.PM_ObjectInformation;
    }
    
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String CharacteristicValueDescription = "CharacteristicValueDescription";
    public static final String OID = "OID";
    /**
     * Identity map of four keys; any key not listed resolves to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("CharacteristicValueDescription", CharacteristicValueDescription);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The setters write through valueByColumnName and return this, so a caller can fill a row in
     * one chain, e.g.
     * setCharacteristicID(id).setCharacteristicValue(v).setCharacteristicValueDescription(d).
     */
    public EPM_CharacteristicValue setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    /**
     * Both the value and its description are stored as Strings, with no parsing here.
     */
    public EPM_CharacteristicValue setCharacteristicValue(String value) throws Throwable {
        valueByColumnName(CharacteristicValue, value);
        return this;
    }
    
    public EPM_CharacteristicValue setCharacteristicValueDescription(String value) throws Throwable {
        valueByColumnName(CharacteristicValueDescription, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary ID.
        return getOID();
    }
    
    /**
     * Never returns null: an EntityArrayList bound to parent, tableKey, clz and map when parent's
     * document holds the table, otherwise a new list from EntityUtil.newSmallArrayList; a present
     * but empty table still gets the EntityArrayList.
     */
    public static List<EPM_CharacteristicValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPM_CharacteristicValue> clz, final Map<Long, EPM_CharacteristicValue> map) throws Throwable {
        List<EPM_CharacteristicValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPM_CharacteristicValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is missing, has no rows, or has no row whose OID equals oid;
     * otherwise wraps the first match under parent and tableKey.
     */
    public static EPM_CharacteristicValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPM_CharacteristicValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Checking the size first skips fastFilter on an empty table.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid; e.g. {2} yields
            // the entity on row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // A null array and an empty array both mean no match.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used; any further rows with the same oid are
            // ignored.
            result = new EPM_CharacteristicValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
