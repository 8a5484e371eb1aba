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
 * EBC_OffsetUnitsRstDtl(EBC_OffsetUnitsRstDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_OffsetUnitsRstDtl extends AbstractTableEntity {
    /**
     * Table key constant. Inside this class the bare name EBC_OffsetUnitsRstDtl in an expression
     * resolves to this string, which is why the four-argument constructor can assign it as
     * tableKey.
     */
    public static final String EBC_OffsetUnitsRstDtl = "EBC_OffsetUnitsRstDtl";
    /**
     * No-argument form that binds no context, table or row. It is protected, so only subclasses or
     * code in this package can create an unbound entity.
     */
    protected EBC_OffsetUnitsRstDtl() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and records the owning bill entity. It keeps the
     * caller's tableKey, so the same row layout can sit under a different key in a bill document;
     * getTableEntitie builds entities through this form.
     */
    public EBC_OffsetUnitsRstDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: this class assigns no bill entity here and fixes tableKey to the table's
     * own name.
     */
    public EBC_OffsetUnitsRstDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_OffsetUnitsRstDtl;
    }
    
    /**
     * Returns whatever billEntity holds; in this class only the six-argument constructor assigns
     * it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the owning bill's key through BC_OffsetUnitsRst's constant, not through this table's
     * own key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_OffsetUnitsRst.BC_OffsetUnitsRst;
    }
    
    /**
     * Column-key constants, each holding its own name as text. The same strings are both the keys
     * and the values of key2ColumnNames.
     */
    public static final String CharactSortField = "CharactSortField";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String CreditMoney = "CreditMoney";
    public static final String CurrencyID = "CurrencyID";
    public static final String DebitMoney = "DebitMoney";
    public static final String DetailSrc = "DetailSrc";
    public static final String FSItemID = "FSItemID";
    public static final String GroupCryMoney = "GroupCryMoney";
    public static final String LocalCryMoney = "LocalCryMoney";
    public static final String MethodRuleCode = "MethodRuleCode";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String SortField = "SortField";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String TreeRowLevel = "TreeRowLevel";
    public static final String TreeRowType = "TreeRowType";
    public static final String VoucherDocNo = "VoucherDocNo";
    public static final String VoucherDtlOID = "VoucherDtlOID";
    public static final String VoucherSOID = "VoucherSOID";
    /**
     * Static lookup filled once when the class loads and shared by every instance. Because each
     * key maps to an identical string, it acts as the list of columns this entity recognises.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CharactSortField", CharactSortField);
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("CreditMoney", CreditMoney);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DebitMoney", DebitMoney);
        key2ColumnNames.put("DetailSrc", DetailSrc);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("GroupCryMoney", GroupCryMoney);
        key2ColumnNames.put("LocalCryMoney", LocalCryMoney);
        key2ColumnNames.put("MethodRuleCode", MethodRuleCode);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("SortField", SortField);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("TreeRowLevel", TreeRowLevel);
        key2ColumnNames.put("TreeRowType", TreeRowType);
        key2ColumnNames.put("VoucherDocNo", VoucherDocNo);
        key2ColumnNames.put("VoucherDtlOID", VoucherDtlOID);
        key2ColumnNames.put("VoucherSOID", VoucherSOID);
    }

    /**
     * HashMap.get yields null for a key that is not in key2ColumnNames, so an unknown column comes
     * back as null rather than raising an error here.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter hands its column constant and the value to valueByColumnName and returns this
     * same entity, so calls chain, e.g. row.setConsUnitID(a).setMoney(b).
     */
    public EBC_OffsetUnitsRstDtl setCharactSortField(String value) throws Throwable {
        valueByColumnName(CharactSortField, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setConsUnitID(Long value) throws Throwable {
        valueByColumnName(ConsUnitID, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setCreditMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CreditMoney, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setDebitMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DebitMoney, value);
        return this;
    }
    
    /**
     * The parameter is a primitive int, so DetailSrc cannot be set to null through this method.
     * The int tree-row setters below behave the same way.
     */
    public EBC_OffsetUnitsRstDtl setDetailSrc(int value) throws Throwable {
        valueByColumnName(DetailSrc, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setFSItemID(Long value) throws Throwable {
        valueByColumnName(FSItemID, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setGroupCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setLocalCryMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setMethodRuleCode(String value) throws Throwable {
        valueByColumnName(MethodRuleCode, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long; primaryID depends on this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * This class sets ParentTreeRowIndex, TreeRowIndex, TreeRowLevel and TreeRowType independently
     * and checks no relation between them, so callers must keep the tree values consistent.
     */
    public EBC_OffsetUnitsRstDtl setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setPartnerConsUnitID(Long value) throws Throwable {
        valueByColumnName(PartnerConsUnitID, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setSortField(String value) throws Throwable {
        valueByColumnName(SortField, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setTreeRowLevel(int value) throws Throwable {
        valueByColumnName(TreeRowLevel, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setTreeRowType(String value) throws Throwable {
        valueByColumnName(TreeRowType, value);
        return this;
    }
    
    /**
     * VoucherDocNo can only be read through this class; it offers no setter for that column.
     */
    public String getVoucherDocNo() throws Throwable {
        return value_String(VoucherDocNo);
    }
    
    public EBC_OffsetUnitsRstDtl setVoucherDtlOID(Long value) throws Throwable {
        valueByColumnName(VoucherDtlOID, value);
        return this;
    }
    
    public EBC_OffsetUnitsRstDtl setVoucherSOID(Long value) throws Throwable {
        valueByColumnName(VoucherSOID, value);
        return this;
    }
    
    /**
     * The primary key comes from getOID, i.e. from the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up the table under tableKey in the parent's document. If the table exists, it returns
     * an EntityArrayList built from context, parent, tableKey, clz and the caller's map; otherwise
     * it falls back to EntityUtil.newSmallArrayList().
     */
    public static List<EBC_OffsetUnitsRstDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_OffsetUnitsRstDtl> clz, final Map<Long, EBC_OffsetUnitsRstDtl> map) throws Throwable {
        List<EBC_OffsetUnitsRstDtl> result = null;

        // curRst only decides which branch runs; the EntityArrayList receives tableKey, not this
        // DataTable.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_OffsetUnitsRstDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds a single row by OID in the parent's table under tableKey. It returns null when that
     * table is absent, when it has no rows, or when no row carries the OID.
     */
    public static EBC_OffsetUnitsRstDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_OffsetUnitsRstDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // Checking the size first means fastFilter is never called on an empty table.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indices of the rows whose system OID column equals oid.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if fastFilter returned {3, 7}, the entity binds to row
            // 3. The caller's tableKey is passed on to the new entity.
            result = new EBC_OffsetUnitsRstDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
