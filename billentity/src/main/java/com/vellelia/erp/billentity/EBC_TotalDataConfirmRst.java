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
 * EBC_TotalDataConfirmRst(EBC_TotalDataConfirmRst)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_TotalDataConfirmRst extends AbstractTableEntity {
    /**
     * Table key of this entity; the four-argument constructor stores it as tableKey, and the bill
     * entity's document is read under a caller-supplied key in the static helpers.
     */
    public static final String EBC_TotalDataConfirmRst = "EBC_TotalDataConfirmRst";
    /**
     * No-argument constructor that only calls the superclass; it sets no data, row or table key.
     */
    protected EBC_TotalDataConfirmRst() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill's document: it records the parent bill and the caller's
     * table key, which may differ from the class constant.
     */
    public EBC_TotalDataConfirmRst(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: the table key is fixed to the class constant and billEntity is not assigned
     * here, so getBillEntity returns whatever the inherited field holds.
     */
    public EBC_TotalDataConfirmRst(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_TotalDataConfirmRst;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Maps this detail table to the BC_TotalDataConfirmRst bill key, the same bill key that
     * EBC_TotalDataConfirmRstHead returns.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_TotalDataConfirmRst.BC_TotalDataConfirmRst;
    }
    
    public static final String CompareMoney = "CompareMoney";
    public static final String ConfirmName = "ConfirmName";
    public static final String ConfirmSequence = "ConfirmSequence";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String Describe = "Describe";
    public static final String DiffMoney = "DiffMoney";
    public static final String FSItemID = "FSItemID";
    public static final String FormulaRst = "FormulaRst";
    public static final String Money = "Money";
    public static final String OID = "OID";
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String PartnerConsUnitID = "PartnerConsUnitID";
    public static final String RstType = "RstType";
    public static final String SubItemID = "SubItemID";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String TreeRowTypeDesc = "TreeRowTypeDesc";
    public static final String ValueType = "ValueType";
    /**
     * Each key maps to the identical column name; getColumnNameByKey reads it, so a key missing
     * from this map yields null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompareMoney", CompareMoney);
        key2ColumnNames.put("ConfirmName", ConfirmName);
        key2ColumnNames.put("ConfirmSequence", ConfirmSequence);
        key2ColumnNames.put("ConsGroupID", ConsGroupID);
        key2ColumnNames.put("ConsUnitID", ConsUnitID);
        key2ColumnNames.put("Describe", Describe);
        key2ColumnNames.put("DiffMoney", DiffMoney);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("FormulaRst", FormulaRst);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("PartnerConsUnitID", PartnerConsUnitID);
        key2ColumnNames.put("RstType", RstType);
        key2ColumnNames.put("SubItemID", SubItemID);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("TreeRowTypeDesc", TreeRowTypeDesc);
        key2ColumnNames.put("ValueType", ValueType);
    }

    /**
     * Looks the key up in key2ColumnNames, e.g. "Money" gives "Money" and an unknown key gives
     * null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter below passes its column name and value to valueByColumnName and returns this
     * entity, so a row can be filled in one chained expression; int parameters are autoboxed on
     * the way.
     */
    public EBC_TotalDataConfirmRst setCompareMoney(BigDecimal value) throws Throwable {
        valueByColumnName(CompareMoney, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setConfirmName(String value) throws Throwable {
        valueByColumnName(ConfirmName, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setConfirmSequence(int value) throws Throwable {
        valueByColumnName(ConfirmSequence, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setConsGroupID(Long value) throws Throwable {
        valueByColumnName(ConsGroupID, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setConsUnitID(Long value) throws Throwable {
        valueByColumnName(ConsUnitID, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setDescribe(String value) throws Throwable {
        valueByColumnName(Describe, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setDiffMoney(BigDecimal value) throws Throwable {
        valueByColumnName(DiffMoney, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setFSItemID(Long value) throws Throwable {
        valueByColumnName(FSItemID, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setFormulaRst(String value) throws Throwable {
        valueByColumnName(FormulaRst, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    /**
     * Reads the OID column as a Long through value_Long; primaryID relies on it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EBC_TotalDataConfirmRst setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setPartnerConsUnitID(Long value) throws Throwable {
        valueByColumnName(PartnerConsUnitID, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setRstType(int value) throws Throwable {
        valueByColumnName(RstType, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setSubItemID(Long value) throws Throwable {
        valueByColumnName(SubItemID, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setTreeRowTypeDesc(String value) throws Throwable {
        valueByColumnName(TreeRowTypeDesc, value);
        return this;
    }
    
    public EBC_TotalDataConfirmRst setValueType(int value) throws Throwable {
        valueByColumnName(ValueType, value);
        return this;
    }
    
    /**
     * The entity's primary key is its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Never returns null: a table present in the parent's document gives an EntityArrayList bound
     * to context, parent, tableKey, class and map, and an absent table gives a new list from
     * EntityUtil.newSmallArrayList.
     */
    public static List<EBC_TotalDataConfirmRst> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_TotalDataConfirmRst> clz, final Map<Long, EBC_TotalDataConfirmRst> map) throws Throwable {
        List<EBC_TotalDataConfirmRst> result = null;

        // The parent's document is looked up under the caller's tableKey, not the class constant.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_TotalDataConfirmRst>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, has zero rows, or has no row whose OID_SYS_KEY
     * matches oid.
     */
    public static EBC_TotalDataConfirmRst getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_TotalDataConfirmRst result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the matching row indexes; only the first is used, e.g. a result
            // of [4, 7] wraps row 4.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is built with the oid that was searched for and the caller's tableKey, so
            // it stays bound to the parent bill.
            result = new EBC_TotalDataConfirmRst(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
