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
 * EBC_FSItemStructBalance_Rpt(EBC_FSItemStructBalance_Rpt)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_FSItemStructBalance_Rpt extends AbstractTableEntity {
    /**
     * Table key constant. It is the default tableKey when the four-argument constructor is used.
     */
    public static final String EBC_FSItemStructBalance_Rpt = "EBC_FSItemStructBalance_Rpt";
    /**
     * Protected no-argument constructor, callable only within this package or from subclasses. It
     * does not assign this class's fields.
     */
    protected EBC_FSItemStructBalance_Rpt() {
        super();
    }
    
    /**
     * Attaches to row rowIndex of data for oid and records the owning bill entity and the caller's
     * tableKey. getTableEntitie relies on this to keep the key it looked the row up under.
     */
    public EBC_FSItemStructBalance_Rpt(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Ownerless form: billEntity stays as inherited and tableKey is set to this class's table-name
     * constant.
     */
    public EBC_FSItemStructBalance_Rpt(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_FSItemStructBalance_Rpt;
    }
    
    /**
     * Returns billEntity. Only the six-argument constructor assigns it in this class.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from BC_FSItemStructBalance_Rpt, which links this row type to that bill
     * rather than to its own table name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_FSItemStructBalance_Rpt.BC_FSItemStructBalance_Rpt;
    }
    
    /**
     * FSItemCode (String) and FSItemID (Long) identify the item on a row. FSItemID can be read and
     * written, FSItemCode only written.
     */
    public static final String FSItemCode = "FSItemCode";
    public static final String FSItemID = "FSItemID";
    /**
     * Eighteen BigDecimal amount columns: GroupCryMoney, LocalCryMoney and Money, each for Begin,
     * Change and End, each split into Debit and Credit (3 × 3 × 2 = 18). Each has both a getter
     * and a setter here.
     */
    public static final String GroupCryMoney_Begin_Credit = "GroupCryMoney_Begin_Credit";
    public static final String GroupCryMoney_Begin_Debit = "GroupCryMoney_Begin_Debit";
    public static final String GroupCryMoney_Change_Credit = "GroupCryMoney_Change_Credit";
    public static final String GroupCryMoney_Change_Debit = "GroupCryMoney_Change_Debit";
    public static final String GroupCryMoney_End_Credit = "GroupCryMoney_End_Credit";
    public static final String GroupCryMoney_End_Debit = "GroupCryMoney_End_Debit";
    public static final String LocalCryMoney_Begin_Credit = "LocalCryMoney_Begin_Credit";
    public static final String LocalCryMoney_Begin_Debit = "LocalCryMoney_Begin_Debit";
    public static final String LocalCryMoney_Change_Credit = "LocalCryMoney_Change_Credit";
    public static final String LocalCryMoney_Change_Debit = "LocalCryMoney_Change_Debit";
    public static final String LocalCryMoney_End_Credit = "LocalCryMoney_End_Credit";
    public static final String LocalCryMoney_End_Debit = "LocalCryMoney_End_Debit";
    public static final String Money_Begin_Credit = "Money_Begin_Credit";
    public static final String Money_Begin_Debit = "Money_Begin_Debit";
    public static final String Money_Change_Credit = "Money_Change_Credit";
    public static final String Money_Change_Debit = "Money_Change_Debit";
    public static final String Money_End_Credit = "Money_End_Credit";
    public static final String Money_End_Debit = "Money_End_Debit";
    public static final String OID = "OID";
    /**
     * ParentTreeRowIndex, TreeRowIndex, TreeRowLevel and StructNodeType are int columns, and
     * TreeRowType is a String. Nothing in this class checks that a ParentTreeRowIndex value equals
     * some row's TreeRowIndex.
     */
    public static final String ParentTreeRowIndex = "ParentTreeRowIndex";
    public static final String StructNodeType = "StructNodeType";
    public static final String TreeRowIndex = "TreeRowIndex";
    public static final String TreeRowLevel = "TreeRowLevel";
    public static final String TreeRowType = "TreeRowType";
    /**
     * Maps each of the 26 keys to an identical column string. Lookups outside these keys return
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("FSItemCode", FSItemCode);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("GroupCryMoney_Begin_Credit", GroupCryMoney_Begin_Credit);
        key2ColumnNames.put("GroupCryMoney_Begin_Debit", GroupCryMoney_Begin_Debit);
        key2ColumnNames.put("GroupCryMoney_Change_Credit", GroupCryMoney_Change_Credit);
        key2ColumnNames.put("GroupCryMoney_Change_Debit", GroupCryMoney_Change_Debit);
        key2ColumnNames.put("GroupCryMoney_End_Credit", GroupCryMoney_End_Credit);
        key2ColumnNames.put("GroupCryMoney_End_Debit", GroupCryMoney_End_Debit);
        key2ColumnNames.put("LocalCryMoney_Begin_Credit", LocalCryMoney_Begin_Credit);
        key2ColumnNames.put("LocalCryMoney_Begin_Debit", LocalCryMoney_Begin_Debit);
        key2ColumnNames.put("LocalCryMoney_Change_Credit", LocalCryMoney_Change_Credit);
        key2ColumnNames.put("LocalCryMoney_Change_Debit", LocalCryMoney_Change_Debit);
        key2ColumnNames.put("LocalCryMoney_End_Credit", LocalCryMoney_End_Credit);
        key2ColumnNames.put("LocalCryMoney_End_Debit", LocalCryMoney_End_Debit);
        key2ColumnNames.put("Money_Begin_Credit", Money_Begin_Credit);
        key2ColumnNames.put("Money_Begin_Debit", Money_Begin_Debit);
        key2ColumnNames.put("Money_Change_Credit", Money_Change_Credit);
        key2ColumnNames.put("Money_Change_Debit", Money_Change_Debit);
        key2ColumnNames.put("Money_End_Credit", Money_End_Credit);
        key2ColumnNames.put("Money_End_Debit", Money_End_Debit);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentTreeRowIndex", ParentTreeRowIndex);
        key2ColumnNames.put("StructNodeType", StructNodeType);
        key2ColumnNames.put("TreeRowIndex", TreeRowIndex);
        key2ColumnNames.put("TreeRowLevel", TreeRowLevel);
        key2ColumnNames.put("TreeRowType", TreeRowType);
    }

    /**
     * Translates a key into a column name via key2ColumnNames. "TreeRowLevel" returns itself,
     * while "treerowlevel" returns null, since HashMap keys compare with String.equals.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Stores FSItemCode through valueByColumnName and returns this. The class exposes no getter
     * for this column.
     */
    public EBC_FSItemStructBalance_Rpt setFSItemCode(String value) throws Throwable {
        valueByColumnName(FSItemCode, value);
        return this;
    }
    
    /**
     * Reads FSItemID through the inherited value_Long, pairing with setFSItemID on the same
     * column.
     */
    public Long getFSItemID() throws Throwable {
        return value_Long(FSItemID);
    }
    
    public EBC_FSItemStructBalance_Rpt setFSItemID(Long value) throws Throwable {
        valueByColumnName(FSItemID, value);
        return this;
    }
    
    /**
     * Amount accessors come in pairs over one column constant: the getter reads via
     * value_BigDecimal, and the setter writes via valueByColumnName and returns this. A value set
     * through one is therefore seen by the other, e.g. setMoney_End_Debit(x) then
     * getMoney_End_Debit() reads the same column.
     */
    public BigDecimal getGroupCryMoney_Begin_Credit() throws Throwable {
        return value_BigDecimal(GroupCryMoney_Begin_Credit);
    }
    
    public EBC_FSItemStructBalance_Rpt setGroupCryMoney_Begin_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney_Begin_Credit, value);
        return this;
    }
    
    public BigDecimal getGroupCryMoney_Begin_Debit() throws Throwable {
        return value_BigDecimal(GroupCryMoney_Begin_Debit);
    }
    
    public EBC_FSItemStructBalance_Rpt setGroupCryMoney_Begin_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney_Begin_Debit, value);
        return this;
    }
    
    public BigDecimal getGroupCryMoney_Change_Credit() throws Throwable {
        return value_BigDecimal(GroupCryMoney_Change_Credit);
    }
    
    public EBC_FSItemStructBalance_Rpt setGroupCryMoney_Change_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney_Change_Credit, value);
        return this;
    }
    
    public BigDecimal getGroupCryMoney_Change_Debit() throws Throwable {
        return value_BigDecimal(GroupCryMoney_Change_Debit);
    }
    
    public EBC_FSItemStructBalance_Rpt setGroupCryMoney_Change_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney_Change_Debit, value);
        return this;
    }
    
    public BigDecimal getGroupCryMoney_End_Credit() throws Throwable {
        return value_BigDecimal(GroupCryMoney_End_Credit);
    }
    
    public EBC_FSItemStructBalance_Rpt setGroupCryMoney_End_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney_End_Credit, value);
        return this;
    }
    
    public BigDecimal getGroupCryMoney_End_Debit() throws Throwable {
        return value_BigDecimal(GroupCryMoney_End_Debit);
    }
    
    public EBC_FSItemStructBalance_Rpt setGroupCryMoney_End_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryMoney_End_Debit, value);
        return this;
    }
    
    public BigDecimal getLocalCryMoney_Begin_Credit() throws Throwable {
        return value_BigDecimal(LocalCryMoney_Begin_Credit);
    }
    
    public EBC_FSItemStructBalance_Rpt setLocalCryMoney_Begin_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney_Begin_Credit, value);
        return this;
    }
    
    public BigDecimal getLocalCryMoney_Begin_Debit() throws Throwable {
        return value_BigDecimal(LocalCryMoney_Begin_Debit);
    }
    
    public EBC_FSItemStructBalance_Rpt setLocalCryMoney_Begin_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney_Begin_Debit, value);
        return this;
    }
    
    public BigDecimal getLocalCryMoney_Change_Credit() throws Throwable {
        return value_BigDecimal(LocalCryMoney_Change_Credit);
    }
    
    public EBC_FSItemStructBalance_Rpt setLocalCryMoney_Change_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney_Change_Credit, value);
        return this;
    }
    
    public BigDecimal getLocalCryMoney_Change_Debit() throws Throwable {
        return value_BigDecimal(LocalCryMoney_Change_Debit);
    }
    
    public EBC_FSItemStructBalance_Rpt setLocalCryMoney_Change_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney_Change_Debit, value);
        return this;
    }
    
    public BigDecimal getLocalCryMoney_End_Credit() throws Throwable {
        return value_BigDecimal(LocalCryMoney_End_Credit);
    }
    
    public EBC_FSItemStructBalance_Rpt setLocalCryMoney_End_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney_End_Credit, value);
        return this;
    }
    
    public BigDecimal getLocalCryMoney_End_Debit() throws Throwable {
        return value_BigDecimal(LocalCryMoney_End_Debit);
    }
    
    public EBC_FSItemStructBalance_Rpt setLocalCryMoney_End_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryMoney_End_Debit, value);
        return this;
    }
    
    /**
     * The Money_* pairs follow the same pattern as the GroupCryMoney_* and LocalCryMoney_* pairs
     * above, differing only in the column constant.
     */
    public BigDecimal getMoney_Begin_Credit() throws Throwable {
        return value_BigDecimal(Money_Begin_Credit);
    }
    
    public EBC_FSItemStructBalance_Rpt setMoney_Begin_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Begin_Credit, value);
        return this;
    }
    
    public BigDecimal getMoney_Begin_Debit() throws Throwable {
        return value_BigDecimal(Money_Begin_Debit);
    }
    
    public EBC_FSItemStructBalance_Rpt setMoney_Begin_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Begin_Debit, value);
        return this;
    }
    
    public BigDecimal getMoney_Change_Credit() throws Throwable {
        return value_BigDecimal(Money_Change_Credit);
    }
    
    public EBC_FSItemStructBalance_Rpt setMoney_Change_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Change_Credit, value);
        return this;
    }
    
    public BigDecimal getMoney_Change_Debit() throws Throwable {
        return value_BigDecimal(Money_Change_Debit);
    }
    
    public EBC_FSItemStructBalance_Rpt setMoney_Change_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_Change_Debit, value);
        return this;
    }
    
    public BigDecimal getMoney_End_Credit() throws Throwable {
        return value_BigDecimal(Money_End_Credit);
    }
    
    public EBC_FSItemStructBalance_Rpt setMoney_End_Credit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_End_Credit, value);
        return this;
    }
    
    public BigDecimal getMoney_End_Debit() throws Throwable {
        return value_BigDecimal(Money_End_Debit);
    }
    
    public EBC_FSItemStructBalance_Rpt setMoney_End_Debit(BigDecimal value) throws Throwable {
        valueByColumnName(Money_End_Debit, value);
        return this;
    }
    
    /**
     * OID is read as a Long. No setter is declared for it.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Tree columns are read through the inherited value_Int and returned as a primitive int. What
     * a missing cell yields depends on value_Int.
     */
    public int getParentTreeRowIndex() throws Throwable {
        return value_Int(ParentTreeRowIndex);
    }
    
    /**
     * Writes the int via valueByColumnName and returns this, so a row's tree position can be set
     * in one chain, e.g. setTreeRowIndex(4).setParentTreeRowIndex(1).setTreeRowLevel(2).
     */
    public EBC_FSItemStructBalance_Rpt setParentTreeRowIndex(int value) throws Throwable {
        valueByColumnName(ParentTreeRowIndex, value);
        return this;
    }
    
    /**
     * StructNodeType is exposed as an int with both getter and setter. This class gives the values
     * no meaning.
     */
    public int getStructNodeType() throws Throwable {
        return value_Int(StructNodeType);
    }
    
    public EBC_FSItemStructBalance_Rpt setStructNodeType(int value) throws Throwable {
        valueByColumnName(StructNodeType, value);
        return this;
    }
    
    public int getTreeRowIndex() throws Throwable {
        return value_Int(TreeRowIndex);
    }
    
    public EBC_FSItemStructBalance_Rpt setTreeRowIndex(int value) throws Throwable {
        valueByColumnName(TreeRowIndex, value);
        return this;
    }
    
    /**
     * TreeRowLevel and TreeRowType have setters only. Reading them needs the inherited accessors
     * with these column constants.
     */
    public EBC_FSItemStructBalance_Rpt setTreeRowLevel(int value) throws Throwable {
        valueByColumnName(TreeRowLevel, value);
        return this;
    }
    
    public EBC_FSItemStructBalance_Rpt setTreeRowType(String value) throws Throwable {
        valueByColumnName(TreeRowType, value);
        return this;
    }
    
    /**
     * Primary ID is the OID column value, via getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up tableKey in the non-null parent's document. If a table is there, an EntityArrayList
     * is built from context, parent, tableKey, clz and map, and the fetched table itself is not
     * passed on.
     */
    public static List<EBC_FSItemStructBalance_Rpt> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_FSItemStructBalance_Rpt> clz, final Map<Long, EBC_FSItemStructBalance_Rpt> map) throws Throwable {
        List<EBC_FSItemStructBalance_Rpt> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_FSItemStructBalance_Rpt>(context, parent, tableKey, clz, map);
        } else {
            // No table under tableKey: returns EntityUtil.newSmallArrayList's list instead of an
            // EntityArrayList.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row whose system OID equals oid. It returns null when the table
     * is missing, has size 0, or no row matches.
     */
    public static EBC_FSItemStructBalance_Rpt getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_FSItemStructBalance_Rpt result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter on OID_SYS_KEY returns the indexes of matching rows. A null or empty
            // array ends the search with null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is wrapped: for bks = {6, 9} the entity covers row 6,
            // and the shared table and tableKey are handed to the six-argument constructor.
            result = new EBC_FSItemStructBalance_Rpt(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
