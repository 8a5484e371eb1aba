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
 * EBC_FSItemDetailBalance_Rpt(EBC_FSItemDetailBalance_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_FSItemDetailBalance_Rpt extends AbstractTableEntity {
    /**
     * Table key constant that the four-argument constructor assigns to tableKey.
     */
    public static final String EBC_FSItemDetailBalance_Rpt = "EBC_FSItemDetailBalance_Rpt";
    /**
     * Protected no-argument constructor for package or subclass use. It assigns none of this
     * class's fields.
     */
    protected EBC_FSItemDetailBalance_Rpt() {
        super();
    }
    
    /**
     * Attaches the entity to one row of data, identified by oid and rowIndex, and remembers the
     * owning bill entity plus the table key it was read from.
     */
    public EBC_FSItemDetailBalance_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * No owner is given: billEntity is not set here, and tableKey falls back to this class's
     * constant.
     */
    public EBC_FSItemDetailBalance_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_FSItemDetailBalance_Rpt;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns BC_FSItemDetailBalance_Rpt's bill key, which ties this row type to that bill's
     * metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_FSItemDetailBalance_Rpt.BC_FSItemDetailBalance_Rpt;
    }
    
    /**
     * Eight columns: a String DocumentNumber, six BigDecimal amounts (three money bases by
     * Debit/Credit) and OID. Constant values equal their names and are exact column names.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String GroupCryMoney_Credit = "GroupCryMoney_Credit";
    public static final String GroupCryMoney_Debit = "GroupCryMoney_Debit";
    public static final String LocalCryMoney_Credit = "LocalCryMoney_Credit";
    public static final String LocalCryMoney_Debit = "LocalCryMoney_Debit";
    public static final String Money_Credit = "Money_Credit";
    public static final String Money_Debit = "Money_Debit";
    public static final String OID = "OID";
    /**
     * Every key maps to an identical column string. Any key outside these 8 resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("GroupCryMoney_Credit", GroupCryMoney_Credit);
        key2ColumnNames.put("GroupCryMoney_Debit", GroupCryMoney_Debit);
        key2ColumnNames.put("LocalCryMoney_Credit", LocalCryMoney_Credit);
        key2ColumnNames.put("LocalCryMoney_Debit", LocalCryMoney_Debit);
        key2ColumnNames.put("Money_Credit", Money_Credit);
        key2ColumnNames.put("Money_Debit", Money_Debit);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Key lookup via key2ColumnNames. "Money_Debit" resolves to itself, while "Money_Debit " with
     * a trailing space or a different case resolves to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * DocumentNumber has a setter but no getter in this class. It stores the String through
     * valueByColumnName and returns this for chaining.
     */
    public EBC_FSItemDetailBalance_Rpt setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    /**
     * Each amount has a getter, reading through the inherited value_BigDecimal, and a chaining
     * setter, writing through valueByColumnName, both using the same column constant, so a value
     * set is read back from the same column.
     */
    public BigDecimal getGroupCryMoney_Credit() throws Throwable {
        return value_BigDecimal(GroupCryMoney_Credit);
    }
    
    public EBC_FSItemDetailBalance_Rpt setGroupCryMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney_Credit, value);
        return this;
    }
    
    public BigDecimal getGroupCryMoney_Debit() throws Throwable {
        return value_BigDecimal(GroupCryMoney_Debit);
    }
    
    public EBC_FSItemDetailBalance_Rpt setGroupCryMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney_Debit, value);
        return this;
    }
    
    public BigDecimal getLocalCryMoney_Credit() throws Throwable {
        return value_BigDecimal(LocalCryMoney_Credit);
    }
    
    public EBC_FSItemDetailBalance_Rpt setLocalCryMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney_Credit, value);
        return this;
    }
    
    public BigDecimal getLocalCryMoney_Debit() throws Throwable {
        return value_BigDecimal(LocalCryMoney_Debit);
    }
    
    public EBC_FSItemDetailBalance_Rpt setLocalCryMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney_Debit, value);
        return this;
    }
    
    public BigDecimal getMoney_Credit() throws Throwable {
        return value_BigDecimal(Money_Credit);
    }
    
    public EBC_FSItemDetailBalance_Rpt setMoney_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Credit, value);
        return this;
    }
    
    public BigDecimal getMoney_Debit() throws Throwable {
        return value_BigDecimal(Money_Debit);
    }
    
    public EBC_FSItemDetailBalance_Rpt setMoney_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Debit, value);
        return this;
    }
    
    /**
     * OID is read as a Long. It has no setter here.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Primary ID equals the OID column value read by getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * parent must be non-null, because its document is queried for tableKey first. Presence of the
     * table selects EntityArrayList, built from parent and tableKey rather than from the fetched
     * table.
     */
    public static List<EBC_FSItemDetailBalance_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_FSItemDetailBalance_Rpt> clz, final Map<Long, EBC_FSItemDetailBalance_Rpt> map) throws Throwable {
        List<EBC_FSItemDetailBalance_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_FSItemDetailBalance_Rpt>(context, parent, tableKey, clz, map);
        } else {
            // Fallback when no table exists under tableKey: the list from
            // EntityUtil.newSmallArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row whose system OID matches oid. Returns null if the table is
     * missing, holds zero rows or has no matching row.
     */
    public static EBC_FSItemDetailBalance_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_FSItemDetailBalance_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on OID_SYS_KEY returns matching row indexes. A null or empty array stops
            // the lookup.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only bks[0] is used, so if {2, 5} match, row 2 is wrapped and row 5 is not reachable
            // through this method.
            result = new EBC_FSItemDetailBalance_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
