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
 * EMM_CharacteristicValue(EMM_CharacteristicValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_CharacteristicValue extends AbstractTableEntity {
    /**
     * Table key string; the standalone constructor uses it as tableKey.
     */
    public static final String EMM_CharacteristicValue = "EMM_CharacteristicValue";
    /**
     * Leaves all setup to the superclass's no-argument constructor.
     */
    protected EMM_CharacteristicValue() {
        super();
    }
    
    /**
     * Binds row rowIndex of data under a parent bill, keeping the parent for getBillEntity and the
     * caller's tableKey; getTableEntitie builds rows with it.
     */
    public EMM_CharacteristicValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding: billEntity is not assigned here and tableKey defaults to the class
     * constant.
     */
    public EMM_CharacteristicValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_CharacteristicValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Owning bill key comes from the MM_Characteristic constant, the same bill named by
        // EMM_CharacteristicRestriction.
        return MM_Characteristic.MM_Characteristic;
    }
    
    public static final String AllowableValue = "AllowableValue";
    public static final String CharacteristicDescription = "CharacteristicDescription";
    public static final String CharacteristicNotes = "CharacteristicNotes";
    public static final String CharacteristicUnit = "CharacteristicUnit";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String OID = "OID";
    /**
     * SOID is mapped but has no accessor in this class.
     */
    public static final String SOID = "SOID";
    /**
     * Identity map of key to column name; unlisted keys give null from getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllowableValue", AllowableValue);
        key2ColumnNames.put("CharacteristicDescription", CharacteristicDescription);
        key2ColumnNames.put("CharacteristicNotes", CharacteristicNotes);
        key2ColumnNames.put("CharacteristicUnit", CharacteristicUnit);
        key2ColumnNames.put("CharacteristicValue", CharacteristicValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAllowableValue() throws Throwable {
        return value_String(AllowableValue);
    }
    
    /**
     * Writes into the bound row and returns this for chaining; there is no matching getter for
     * CharacteristicDescription here.
     */
    public EMM_CharacteristicValue setCharacteristicDescription(String value) throws Throwable {
        valueByColumnName(CharacteristicDescription, value);
        return this;
    }
    
    public String getCharacteristicNotes() throws Throwable {
        return value_String(CharacteristicNotes);
    }
    
    /**
     * CharacteristicUnit is written as a Long, unlike the String columns around it, and has no
     * getter here.
     */
    public EMM_CharacteristicValue setCharacteristicUnit(Long value) throws Throwable {
        valueByColumnName(CharacteristicUnit, value);
        return this;
    }
    
    /**
     * Returns the CharacteristicValue column of this row as a String.
     */
    public String getCharacteristicValue() throws Throwable {
        return value_String(CharacteristicValue);
    }
    
    /**
     * Read from the bound row's OID column; primaryID delegates here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EMM_CharacteristicValue_Loader for the context on each call, so each query
     * starts without earlier criteria.
     */
    public static EMM_CharacteristicValue_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_CharacteristicValue_Loader(context);
    }
    /**
     * Returns an EntityArrayList over the parent's table when the document holds it, otherwise a
     * new empty small list, so callers never get null.
     */
    public static List<EMM_CharacteristicValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_CharacteristicValue> clz, final Map<Long, EMM_CharacteristicValue> map) throws Throwable {
        List<EMM_CharacteristicValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_CharacteristicValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for a missing or empty table or an unmatched OID.
     */
    public static EMM_CharacteristicValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_CharacteristicValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // On duplicate OIDs only the first index fastFilter returned is bound.
            result = new EMM_CharacteristicValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
