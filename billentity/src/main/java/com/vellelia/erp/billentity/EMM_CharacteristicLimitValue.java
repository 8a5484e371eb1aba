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
 * EMM_CharacteristicLimitValue(EMM_CharacteristicLimitValue)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_CharacteristicLimitValue extends AbstractTableEntity {
    /**
     * Table key string; the standalone constructor uses it as tableKey.
     */
    public static final String EMM_CharacteristicLimitValue = "EMM_CharacteristicLimitValue";
    /**
     * Leaves all setup to the superclass's no-argument constructor.
     */
    protected EMM_CharacteristicLimitValue() {
        super();
    }
    
    /**
     * Binds row rowIndex of data under a parent bill, keeping the parent for getBillEntity and the
     * caller's tableKey; getTableEntitie builds rows with it.
     */
    public EMM_CharacteristicLimitValue(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone binding: billEntity is not assigned here and tableKey falls back to the class
     * constant.
     */
    public EMM_CharacteristicLimitValue(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_CharacteristicLimitValue;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Owning bill key comes from the MM_CharacteristicLimitValues constant, so it holds even
        // without a parent.
        return MM_CharacteristicLimitValues.MM_CharacteristicLimitValues;
    }
    
    public static final String AllowableValue = "AllowableValue";
    public static final String CharacteristicNotes = "CharacteristicNotes";
    public static final String IsManuallyInput = "IsManuallyInput";
    public static final String OID = "OID";
    /**
     * Identity map of key to column name; a key missing from it yields null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AllowableValue", AllowableValue);
        key2ColumnNames.put("CharacteristicNotes", CharacteristicNotes);
        key2ColumnNames.put("IsManuallyInput", IsManuallyInput);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAllowableValue() throws Throwable {
        return value_String(AllowableValue);
    }
    
    /**
     * Writes to the bound row and returns this, so setAllowableValue and setCharacteristicNotes
     * can chain on one row.
     */
    public EMM_CharacteristicLimitValue setAllowableValue(String value) throws Throwable {
        valueByColumnName(AllowableValue, value);
        return this;
    }
    
    /**
     * CharacteristicNotes can be written here but has no getter in this class.
     */
    public EMM_CharacteristicLimitValue setCharacteristicNotes(String value) throws Throwable {
        valueByColumnName(CharacteristicNotes, value);
        return this;
    }
    
    /**
     * Stored and returned as an int rather than a boolean; setIsManuallyInput writes the same int
     * back.
     */
    public int getIsManuallyInput() throws Throwable {
        return value_Int(IsManuallyInput);
    }
    
    public EMM_CharacteristicLimitValue setIsManuallyInput(int value) throws Throwable {
        valueByColumnName(IsManuallyInput, value);
        return this;
    }
    
    /**
     * Read from the row's OID column; primaryID delegates here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent's table when the document holds tableKey,
     * otherwise a new empty small list, so the result is never null.
     */
    public static List<EMM_CharacteristicLimitValue> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_CharacteristicLimitValue> clz, final Map<Long, EMM_CharacteristicLimitValue> map) throws Throwable {
        List<EMM_CharacteristicLimitValue> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_CharacteristicLimitValue>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null for a missing table, an empty table, or an OID with no matching row; on
     * duplicate OIDs the first matching index from fastFilter is bound.
     */
    public static EMM_CharacteristicLimitValue getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_CharacteristicLimitValue result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_CharacteristicLimitValue(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
