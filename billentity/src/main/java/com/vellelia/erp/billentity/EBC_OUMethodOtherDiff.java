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
 * EBC_OUMethodOtherDiff(EBC_OUMethodOtherDiff)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_OUMethodOtherDiff extends AbstractTableEntity {
    /**
     * Table key for this entity, used as tableKey by the four-argument constructor.
     */
    public static final String EBC_OUMethodOtherDiff = "EBC_OUMethodOtherDiff";
    protected EBC_OUMethodOtherDiff() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex for a parent bill under a caller-given tableKey, the form
     * getTableEntitie builds after finding the row index.
     */
    public EBC_OUMethodOtherDiff(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row without setting a parent bill here and binds it to the EBC_OUMethodOtherDiff
     * table name.
     */
    public EBC_OUMethodOtherDiff(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_OUMethodOtherDiff;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Metadata owner is the BC_OUMethodSetting bill, shared with the assemble and
     * currency-difference tables.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_OUMethodSetting.BC_OUMethodSetting;
    }
    
    public static final String CharacteristicID = "CharacteristicID";
    public static final String DynCreditValueID = "DynCreditValueID";
    public static final String DynCreditValueIDItemKey = "DynCreditValueIDItemKey";
    public static final String DynDebitValueID = "DynDebitValueID";
    public static final String DynDebitValueIDItemKey = "DynDebitValueIDItemKey";
    public static final String IsDefaultValue = "IsDefaultValue";
    public static final String IsDynCreditValueIDEnable = "IsDynCreditValueIDEnable";
    public static final String IsDynDebitValueIDEnable = "IsDynDebitValueIDEnable";
    public static final String OID = "OID";
    /**
     * Column lookup for the nine listed keys, each mapped to an identical name; e.g.
     * "DynDebitValueID" gives "DynDebitValueID", and any other key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("DynCreditValueID", DynCreditValueID);
        key2ColumnNames.put("DynCreditValueIDItemKey", DynCreditValueIDItemKey);
        key2ColumnNames.put("DynDebitValueID", DynDebitValueID);
        key2ColumnNames.put("DynDebitValueIDItemKey", DynDebitValueIDItemKey);
        key2ColumnNames.put("IsDefaultValue", IsDefaultValue);
        key2ColumnNames.put("IsDynCreditValueIDEnable", IsDynCreditValueIDEnable);
        key2ColumnNames.put("IsDynDebitValueIDEnable", IsDynDebitValueIDEnable);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public EBC_OUMethodOtherDiff setCharacteristicID(Long value) throws Throwable {
        valueByColumnName(CharacteristicID, value);
        return this;
    }
    
    /**
     * Credit side ID, read as a Long; its ItemKey is held in the separate DynCreditValueIDItemKey
     * column.
     */
    public Long getDynCreditValueID() throws Throwable {
        return value_Long(DynCreditValueID);
    }
    
    public EBC_OUMethodOtherDiff setDynCreditValueID(Long value) throws Throwable {
        valueByColumnName(DynCreditValueID, value);
        return this;
    }
    
    public String getDynCreditValueIDItemKey() throws Throwable {
        return value_String(DynCreditValueIDItemKey);
    }
    
    /**
     * Stores the credit ItemKey string and returns this, so it can follow setDynCreditValueID in
     * one chain.
     */
    public EBC_OUMethodOtherDiff setDynCreditValueIDItemKey(String value) throws Throwable {
        valueByColumnName(DynCreditValueIDItemKey, value);
        return this;
    }
    
    /**
     * Debit side ID, paired with DynDebitValueIDItemKey the same way the credit columns are
     * paired.
     */
    public Long getDynDebitValueID() throws Throwable {
        return value_Long(DynDebitValueID);
    }
    
    public EBC_OUMethodOtherDiff setDynDebitValueID(Long value) throws Throwable {
        valueByColumnName(DynDebitValueID, value);
        return this;
    }
    
    public String getDynDebitValueIDItemKey() throws Throwable {
        return value_String(DynDebitValueIDItemKey);
    }
    
    public EBC_OUMethodOtherDiff setDynDebitValueIDItemKey(String value) throws Throwable {
        valueByColumnName(DynDebitValueIDItemKey, value);
        return this;
    }
    
    /**
     * Read through value_Int, so callers get a primitive int for this flag column.
     */
    public int getIsDefaultValue() throws Throwable {
        return value_Int(IsDefaultValue);
    }
    
    /**
     * Takes a primitive int and returns this; flag setters chain like the other setters.
     */
    public EBC_OUMethodOtherDiff setIsDefaultValue(int value) throws Throwable {
        valueByColumnName(IsDefaultValue, value);
        return this;
    }
    
    public int getIsDynCreditValueIDEnable() throws Throwable {
        return value_Int(IsDynCreditValueIDEnable);
    }
    
    public EBC_OUMethodOtherDiff setIsDynCreditValueIDEnable(int value) throws Throwable {
        valueByColumnName(IsDynCreditValueIDEnable, value);
        return this;
    }
    
    /**
     * Debit-side switch, an int kept apart from the debit ID and ItemKey.
     */
    public int getIsDynDebitValueIDEnable() throws Throwable {
        return value_Int(IsDynDebitValueIDEnable);
    }
    
    public EBC_OUMethodOtherDiff setIsDynDebitValueIDEnable(int value) throws Throwable {
        valueByColumnName(IsDynDebitValueIDEnable, value);
        return this;
    }
    
    /**
     * There is no setter for OID here; primaryID exposes it as the row identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives an EntityArrayList over the parent document's table under tableKey when that table
     * exists. When it does not, it returns EntityUtil.newSmallArrayList instead of leaving result
     * null.
     */
    public static List<EBC_OUMethodOtherDiff> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_OUMethodOtherDiff> clz, final Map<Long, EBC_OUMethodOtherDiff> map) throws Throwable {
        List<EBC_OUMethodOtherDiff> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_OUMethodOtherDiff>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row with the given OID, or null if the table is absent, has size 0, or has no
     * matching row.
     */
    public static EBC_OUMethodOtherDiff getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_OUMethodOtherDiff result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first match, bks[0], is wrapped into the returned entity.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_OUMethodOtherDiff(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
