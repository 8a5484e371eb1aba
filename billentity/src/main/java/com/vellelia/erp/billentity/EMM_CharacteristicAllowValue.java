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
 * EMM_CharacteristicAllowValue(EMM_CharacteristicAllowValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_CharacteristicAllowValue extends AbstractTableEntity {
    /**
     * Table key string; the standalone constructor and the loader both use it as the table name.
     */
    public static final String EMM_CharacteristicAllowValue = "EMM_CharacteristicAllowValue";
    /**
     * Leaves all setup to the superclass's no-argument constructor.
     */
    protected EMM_CharacteristicAllowValue() {
        super();
    }
    
    /**
     * Binds row rowIndex of data under a parent bill, keeping the parent for getBillEntity and the
     * caller's tableKey; getTableEntitie uses it.
     */
    public EMM_CharacteristicAllowValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding used by EMM_CharacteristicAllowValue_Loader; billEntity is not assigned
     * and tableKey defaults to the class constant.
     */
    public EMM_CharacteristicAllowValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_CharacteristicAllowValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Owning bill key taken from the Classification constant, independent of whether
        // billEntity is set.
        return Classification.Classification;
    }
    
    public static final String AllowableValue = "AllowableValue";
    public static final String CharacteristicNotes = "CharacteristicNotes";
    public static final String DefaultValue = "DefaultValue";
    public static final String OID = "OID";
    /**
     * POID and SOID are parent and source link columns; POID has a setter here, and the loader
     * filters on both.
     */
    public static final String POID = "POID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    /**
     * Identity map of key to column name; unknown keys give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllowableValue", AllowableValue);
        key2ColumnNames.put("CharacteristicNotes", CharacteristicNotes);
        key2ColumnNames.put("DefaultValue", DefaultValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAllowableValue() throws Throwable {
        return value_String(AllowableValue);
    }
    
    /**
     * Writes into the bound row through valueByColumnName and returns this, so setters chain:
     * row.setAllowableValue("A").setSequence(1) writes two columns on one row.
     */
    public EMM_CharacteristicAllowValue setAllowableValue(String value) throws Throwable {
        valueByColumnName(AllowableValue, value);
        return this;
    }
    
    public String getCharacteristicNotes() throws Throwable {
        return value_String(CharacteristicNotes);
    }
    
    /**
     * DefaultValue has only a setter in this class; there is no matching getter.
     */
    public EMM_CharacteristicAllowValue setDefaultValue(String value) throws Throwable {
        valueByColumnName(DefaultValue, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sets the parent link column; a Long, so it can carry a null.
     */
    public EMM_CharacteristicAllowValue setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * Sequence is written as an int and has no getter here.
     */
    public EMM_CharacteristicAllowValue setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader each call, so criteria do not leak between queries.
     */
    public static EMM_CharacteristicAllowValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_CharacteristicAllowValue_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table when the document holds it, otherwise a
     * new empty small list rather than null.
     */
    public static List<EMM_CharacteristicAllowValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_CharacteristicAllowValue> clz, final Map<Long, EMM_CharacteristicAllowValue> map) throws Throwable {
        List<EMM_CharacteristicAllowValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_CharacteristicAllowValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Null when the table is missing, has no rows, or no row has this OID; with duplicates the
     * first matching row index is used.
     */
    public static EMM_CharacteristicAllowValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_CharacteristicAllowValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_CharacteristicAllowValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
