/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EBC_AddInvestData_Equity(EBC_AddInvestData_Equity)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_AddInvestData_Equity extends AbstractTableEntity {
    /**
     * Key given to entities built by parseRowset and by the four-argument constructor.
     * Parent-bound rows use the caller's tableKey.
     */
    public static final String EBC_AddInvestData_Equity = "EBC_AddInvestData_Equity";
    protected EBC_AddInvestData_Equity() {
        super();
    }
    
    /**
     * For rows inside a parent bill. It stores the parent and the caller's tableKey, as
     * getTableEntitie does.
     */
    public EBC_AddInvestData_Equity(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row without a parent bill, under this table's key. parseRowset builds its entities
     * this way.
     */
    public EBC_AddInvestData_Equity(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_AddInvestData_Equity;
    }
    
    /**
     * Wraps one row of data under this table's key, in the same way as the four-argument
     * constructor.
     */
    public static EBC_AddInvestData_Equity parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EBC_AddInvestData_Equity(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity, in row order. Null data gives null, while a table
     * with zero rows gives an empty list.
     */
    public static List<EBC_AddInvestData_Equity> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EBC_AddInvestData_Equity> result = new ArrayList<EBC_AddInvestData_Equity>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read for each row by the system key name. For example, with three rows
            // the list holds entities on rows 0, 1 and 2, each with its own OID.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EBC_AddInvestData_Equity resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Links this table to the BC_AddInvestData bill key.
        return BC_AddInvestData.BC_AddInvestData;
    }
    
    public static final String BookValueSign = "BookValueSign";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String FSItemID = "FSItemID";
    public static final String GroupCryBookValueMoney = "GroupCryBookValueMoney";
    public static final String InvesteeConsUnitID = "InvesteeConsUnitID";
    public static final String IsAutomatic = "IsAutomatic";
    public static final String LocalCryBookValueMoney = "LocalCryBookValueMoney";
    public static final String OID = "OID";
    public static final String Sequence = "Sequence";
    public static final String SubItemCategoryID = "SubItemCategoryID";
    public static final String SubItemID = "SubItemID";
    /**
     * Backs getColumnNameByKey. Eleven keys map to identical names, and unknown keys give null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BookValueSign", BookValueSign);
        key2ColumnNames.put("ExchangeRate", ExchangeRate);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("GroupCryBookValueMoney", GroupCryBookValueMoney);
        key2ColumnNames.put("InvesteeConsUnitID", InvesteeConsUnitID);
        key2ColumnNames.put("IsAutomatic", IsAutomatic);
        key2ColumnNames.put("LocalCryBookValueMoney", LocalCryBookValueMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SubItemCategoryID", SubItemCategoryID);
        key2ColumnNames.put("SubItemID", SubItemID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getBookValueSign() throws Throwable {
        return value_String(BookValueSign);
    }
    
    /**
     * Setters write into the wrapped row through valueByColumnName and return this, so writes
     * chain, for example setFSItemID(f).setSubItemID(s).setSequence(1).
     */
    public EBC_AddInvestData_Equity setBookValueSign(String value) throws Throwable {
        valueByColumnName(BookValueSign, value);
        return this;
    }
    
    /**
     * ExchangeRate has only a setter here; there is no getter for it.
     */
    public EBC_AddInvestData_Equity setExchangeRate(BigDecimal value) throws Throwable {
        valueByColumnName(ExchangeRate, value);
        return this;
    }
    
    public Long getFSItemID() throws Throwable {
        return value_Long(FSItemID);
    }
    
    public EBC_AddInvestData_Equity setFSItemID(Long value) throws Throwable {
        valueByColumnName(FSItemID, value);
        return this;
    }
    
    public BigDecimal getGroupCryBookValueMoney() throws Throwable {
        return value_BigDecimal(GroupCryBookValueMoney);
    }
    
    public EBC_AddInvestData_Equity setGroupCryBookValueMoney(BigDecimal value) throws Throwable {
        valueByColumnName(GroupCryBookValueMoney, value);
        return this;
    }
    
    public Long getInvesteeConsUnitID() throws Throwable {
        return value_Long(InvesteeConsUnitID);
    }
    
    /**
     * IsAutomatic is read and written as an int, through value_Int and valueByColumnName.
     */
    public int getIsAutomatic() throws Throwable {
        return value_Int(IsAutomatic);
    }
    
    /**
     * Takes a primitive int, so no null can be written through this setter.
     */
    public EBC_AddInvestData_Equity setIsAutomatic(int value) throws Throwable {
        valueByColumnName(IsAutomatic, value);
        return this;
    }
    
    public BigDecimal getLocalCryBookValueMoney() throws Throwable {
        return value_BigDecimal(LocalCryBookValueMoney);
    }
    
    public EBC_AddInvestData_Equity setLocalCryBookValueMoney(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryBookValueMoney, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is an int column read with value_Int, and it is written through setSequence.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EBC_AddInvestData_Equity setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public Long getSubItemCategoryID() throws Throwable {
        return value_Long(SubItemCategoryID);
    }
    
    public EBC_AddInvestData_Equity setSubItemCategoryID(Long value) throws Throwable {
        valueByColumnName(SubItemCategoryID, value);
        return this;
    }
    
    public Long getSubItemID() throws Throwable {
        return value_Long(SubItemID);
    }
    
    public EBC_AddInvestData_Equity setSubItemID(Long value) throws Throwable {
        valueByColumnName(SubItemID, value);
        return this;
    }
    
    /**
     * The entity's identity is its row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up the tableKey table in the parent's document. It returns an EntityArrayList bound to
     * context, parent, tableKey, clz and map, or a small list from EntityUtil when the table is
     * absent, so null is never returned.
     */
    public static List<EBC_AddInvestData_Equity> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_AddInvestData_Equity> clz, final Map<Long, EBC_AddInvestData_Equity> map) throws Throwable {
        List<EBC_AddInvestData_Equity> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_AddInvestData_Equity>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity on the row whose OID equals oid. Returns null when the table is absent,
     * has no rows, or has no matching row.
     */
    public static EBC_AddInvestData_Equity getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_AddInvestData_Equity result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching index is used. For example, bks of [1, 6] builds the entity
            // on row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity is built on curRst, the table taken from the parent's document, with the
            // parent as its bill entity and the caller's tableKey.
            result = new EBC_AddInvestData_Equity(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
