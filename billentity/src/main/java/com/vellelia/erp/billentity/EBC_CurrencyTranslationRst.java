/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * EBC_CurrencyTranslationRst(EBC_CurrencyTranslationRst)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_CurrencyTranslationRst extends AbstractTableEntity {
    /**
     * Table key of this result table; the four-argument constructor uses it as tableKey.
     */
    public static final String EBC_CurrencyTranslationRst = "EBC_CurrencyTranslationRst";
    protected EBC_CurrencyTranslationRst() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data for the parent billEntity under the caller's tableKey, so rows
     * found through the parent document keep the key they were found under.
     */
    public EBC_CurrencyTranslationRst(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form: no parent bill is assigned here, and tableKey is fixed to
     * EBC_CurrencyTranslationRst.
     */
    public EBC_CurrencyTranslationRst(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_CurrencyTranslationRst;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Names the bill key constant of BC_CurrencyTranslationRst as the bill this table belongs to.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_CurrencyTranslationRst.BC_CurrencyTranslationRst;
    }
    
    public static final String DiffGroupCryMoney = "DiffGroupCryMoney";
    public static final String GroupCryMoney = "GroupCryMoney";
    public static final String IsError = "IsError";
    public static final String LocalCryMoney = "LocalCryMoney";
    public static final String OID = "OID";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String TranGroupCryMoney = "TranGroupCryMoney";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String TreeRowLevel = "TreeRowLevel";
    public static final String TreeRowTypeDesc = "TreeRowTypeDesc";
    public static final String VoucherSOID = "VoucherSOID";
    /**
     * Lookup from field key to column name for all eleven columns; each key maps to itself, e.g.
     * "VoucherSOID" to "VoucherSOID". It is filled once in the static block and read by
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DiffGroupCryMoney", DiffGroupCryMoney);
        key2ColumnNames.put("GroupCryMoney", GroupCryMoney);
        key2ColumnNames.put("IsError", IsError);
        key2ColumnNames.put("LocalCryMoney", LocalCryMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("TranGroupCryMoney", TranGroupCryMoney);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("TreeRowLevel", TreeRowLevel);
        key2ColumnNames.put("TreeRowTypeDesc", TreeRowTypeDesc);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
    }

    /**
     * HashMap lookup, so any key outside the eleven registered ones yields null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The four money columns are set as BigDecimal, and the value passed is written directly
     * through valueByColumnName. This class does not compute the difference column from the
     * others; each amount must be set by the caller.
     */
    public EBC_CurrencyTranslationRst setDiffGroupCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffGroupCryMoney, value);
        return this;
    }
    
    public EBC_CurrencyTranslationRst setGroupCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney, value);
        return this;
    }
    
    /**
     * IsError is an int column here, not a boolean, so the caller chooses the numeric value
     * written.
     */
    public EBC_CurrencyTranslationRst setIsError(int value) throws Throwable {
        valueByColumnName(IsError, value);
        return this;
    }
    
    public EBC_CurrencyTranslationRst setLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * ParentTreeRowIndex, TreeRowIndex and TreeRowLevel are plain int columns set one by one. For
     * example, setTreeRowLevel(2).setTreeRowIndex(5).setParentTreeRowIndex(4) stores exactly those
     * three numbers.
     */
    public EBC_CurrencyTranslationRst setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    public EBC_CurrencyTranslationRst setTranGroupCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TranGroupCryMoney, value);
        return this;
    }
    
    public EBC_CurrencyTranslationRst setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    public EBC_CurrencyTranslationRst setTreeRowLevel(int value) throws Throwable {
        valueByColumnName(TreeRowLevel, value);
        return this;
    }
    
    /**
     * TreeRowTypeDesc is the only column besides OID that this class can read back, through
     * value_String.
     */
    public String getTreeRowTypeDesc() throws Throwable {
        return value_String(TreeRowTypeDesc);
    }
    
    public EBC_CurrencyTranslationRst setTreeRowTypeDesc(String value) throws Throwable {
        valueByColumnName(TreeRowTypeDesc, value);
        return this;
    }
    
    /**
     * Stores the VoucherSOID link as a Long; the value is written as given and is not checked
     * against any other table.
     */
    public EBC_CurrencyTranslationRst setVoucherSOID(Long value) throws Throwable {
        valueByColumnName(VoucherSOID, value);
        return this;
    }
    
    /**
     * The primary identifier is the OID column, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns an EntityArrayList over the parent document's table under tableKey, passing clz and
     * map through. If there is no such table, it returns EntityUtil.newSmallArrayList rather than
     * null.
     */
    public static List<EBC_CurrencyTranslationRst> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_CurrencyTranslationRst> clz, final Map<Long, EBC_CurrencyTranslationRst> map) throws Throwable {
        List<EBC_CurrencyTranslationRst> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_CurrencyTranslationRst>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the first row whose OID system column equals oid. Returns null when
     * the table is missing, empty, or has no matching row. With duplicate OIDs, only bks[0] is
     * wrapped.
     */
    public static EBC_CurrencyTranslationRst getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_CurrencyTranslationRst result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips fastFilter on an empty table, so that case falls through to
        // returning null.
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_CurrencyTranslationRst(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
