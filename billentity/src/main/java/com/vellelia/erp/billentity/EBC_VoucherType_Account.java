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
 * EBC_VoucherType_Account(EBC_VoucherType_Account)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_VoucherType_Account extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor stores as tableKey, because that constructor is
     * given no key by the caller.
     */
    public static final String EBC_VoucherType_Account = "EBC_VoucherType_Account";
    /**
     * Protected no-argument constructor that only calls super(); it assigns neither billEntity nor
     * tableKey.
     */
    protected EBC_VoucherType_Account() {
        super();
    }
    
    /**
     * Binds this entity to row rowIndex of data inside a parent bill. The superclass takes the
     * context, table, OID and row; this constructor then keeps the owning bill and the table key
     * the caller passes, which getTableEntitie forwards unchanged.
     */
    public EBC_VoucherType_Account(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, as the loaders use it: no owning bill is assigned here, and the table key
     * falls back to this class's constant.
     */
    public EBC_VoucherType_Account(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_VoucherType_Account;
    }
    
    /**
     * Returns the bill given to the six-argument constructor; for entities built with the
     * four-argument one this class assigns nothing, so the value is whatever the base class holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the voucher type bill as the bill that owns this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_VoucherType.BC_VoucherType;
    }
    
    /**
     * Field keys: each constant holds the same text as its name and serves both as the key in
     * key2ColumnNames and as the column name passed to the value accessors.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String ClassifyKey = "ClassifyKey";
    public static final String DimensionID = "DimensionID";
    public static final String DynCreditValueID = "DynCreditValueID";
    public static final String DynCreditValueIDItemKey = "DynCreditValueIDItemKey";
    public static final String DynDebitValueID = "DynDebitValueID";
    public static final String DynDebitValueIDItemKey = "DynDebitValueIDItemKey";
    public static final String IsDefault = "IsDefault";
    public static final String OID = "OID";
    public static final String VersionID = "VersionID";
    /**
     * Maps a field key to its column name; each of the eleven entries maps a key to an identical
     * string, filled once in the static block when the class initialises.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("CharacteristicID", CharacteristicID);
        key2ColumnNames.put("ClassifyKey", ClassifyKey);
        key2ColumnNames.put("DimensionID", DimensionID);
        key2ColumnNames.put("DynCreditValueID", DynCreditValueID);
        key2ColumnNames.put("DynCreditValueIDItemKey", DynCreditValueIDItemKey);
        key2ColumnNames.put("DynDebitValueID", DynDebitValueID);
        key2ColumnNames.put("DynDebitValueIDItemKey", DynDebitValueIDItemKey);
        key2ColumnNames.put("IsDefault", IsDefault);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VersionID", VersionID);
    }

    /**
     * Resolves a key through key2ColumnNames; any key not put in the static block yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the AccountChartID column of the bound row as a Long.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    /**
     * Writes the column on the bound row and returns this entity so setters chain, e.g.
     * setAccountChartID(a).setClassifyKey(k).
     */
    public EBC_VoucherType_Account setAccountChartID(Long value) throws Throwable {
        valueByColumnName(AccountChartID, value);
        return this;
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public String getClassifyKey() throws Throwable {
        return value_String(ClassifyKey);
    }
    
    public EBC_VoucherType_Account setClassifyKey(String value) throws Throwable {
        valueByColumnName(ClassifyKey, value);
        return this;
    }
    
    public EBC_VoucherType_Account setDimensionID(Long value) throws Throwable {
        valueByColumnName(DimensionID, value);
        return this;
    }
    
    public Long getDynCreditValueID() throws Throwable {
        return value_Long(DynCreditValueID);
    }
    
    public EBC_VoucherType_Account setDynCreditValueID(Long value) throws Throwable {
        valueByColumnName(DynCreditValueID, value);
        return this;
    }
    
    public String getDynCreditValueIDItemKey() throws Throwable {
        return value_String(DynCreditValueIDItemKey);
    }
    
    public EBC_VoucherType_Account setDynCreditValueIDItemKey(String value) throws Throwable {
        valueByColumnName(DynCreditValueIDItemKey, value);
        return this;
    }
    
    public Long getDynDebitValueID() throws Throwable {
        return value_Long(DynDebitValueID);
    }
    
    public EBC_VoucherType_Account setDynDebitValueID(Long value) throws Throwable {
        valueByColumnName(DynDebitValueID, value);
        return this;
    }
    
    public String getDynDebitValueIDItemKey() throws Throwable {
        return value_String(DynDebitValueIDItemKey);
    }
    
    public EBC_VoucherType_Account setDynDebitValueIDItemKey(String value) throws Throwable {
        valueByColumnName(DynDebitValueIDItemKey, value);
        return this;
    }
    
    /**
     * IsDefault is kept as an int flag rather than a boolean; nothing shown here limits which
     * values it may hold.
     */
    public int getIsDefault() throws Throwable {
        return value_Int(IsDefault);
    }
    
    public EBC_VoucherType_Account setIsDefault(int value) throws Throwable {
        valueByColumnName(IsDefault, value);
        return this;
    }
    
    /**
     * OID identifies the row; primaryID returns it, and getTableEntitie matches rows on the system
     * OID key.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public EBC_VoucherType_Account setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    /**
     * The primary identity of this row is its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns the rows of the tableKey table in the parent's document as entities. When that table
     * exists, the result is an EntityArrayList built from the context, parent, key, the caller's
     * class and the caller's map. When it does not exist, the result is the list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EBC_VoucherType_Account> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_VoucherType_Account> clz, final Map<Long, EBC_VoucherType_Account> map) throws Throwable {
        List<EBC_VoucherType_Account> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_VoucherType_Account>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent's tableKey table. Returns null when the table
     * is absent, has no rows, or has no matching row. Otherwise it wraps the first matching index:
     * if fastFilter gives {3, 7}, the entity binds to row 3 and ignores row 7.
     */
    public static EBC_VoucherType_Account getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_VoucherType_Account result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // bks holds the indexes of the rows whose system OID equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_VoucherType_Account(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
