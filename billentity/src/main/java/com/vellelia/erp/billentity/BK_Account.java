/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_Account(BK_Account)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_Account extends AbstractTableEntity {
    /**
     * Table key. It is the tableKey of the standalone constructor and the key that load passes to
     * findTableEntityData.
     */
    public static final String BK_Account = "BK_Account";
    protected BK_Account() {
        super();
    }
    
    /**
     * Binds the row at rowIndex of data to a parent bill entity and to the table key the caller
     * names.
     */
    public BK_Account(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row with no parent bill stored; tableKey is fixed to BK_Account. load uses this
     * constructor with row index 0.
     */
    public BK_Account(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_Account;
    }
    
    /**
     * Returns the parent passed to the bill-bound constructor; the standalone constructor stores
     * none.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports V_Account.V_Account, not BK_Account, as the bill key for this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return V_Account.V_Account;
    }
    
    /**
     * Column keys; key2ColumnNames maps each one to itself as its column name.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String FunctionAreaID = "FunctionAreaID";
    public static final String GroupAccountID = "GroupAccountID";
    public static final String IsBalanceSheetAccount = "IsBalanceSheetAccount";
    public static final String IsPLStatementAccount = "IsPLStatementAccount";
    public static final String IsPostBlockForChart = "IsPostBlockForChart";
    public static final String Name = "Name";
    public static final String NodeLevel = "NodeLevel";
    public static final String NodeType = "NodeType";
    public static final String OID = "OID";
    public static final String PLStatementAccountType = "PLStatementAccountType";
    public static final String ParentID = "ParentID";
    public static final String SOID = "SOID";
    public static final String TLeft = "TLeft";
    public static final String TRight = "TRight";
    public static final String TradePartnerID = "TradePartnerID";
    public static final String UseCode = "UseCode";
    /**
     * Maps each key to the identical column name, so a lookup only tells whether the key is known.
     * The map is public, static and mutable.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("Enable", Enable);
        key2ColumnNames.put("FunctionAreaID", FunctionAreaID);
        key2ColumnNames.put("GroupAccountID", GroupAccountID);
        key2ColumnNames.put("IsBalanceSheetAccount", IsBalanceSheetAccount);
        key2ColumnNames.put("IsPLStatementAccount", IsPLStatementAccount);
        key2ColumnNames.put("IsPostBlockForChart", IsPostBlockForChart);
        key2ColumnNames.put("Name", Name);
        key2ColumnNames.put("NodeLevel", NodeLevel);
        key2ColumnNames.put("NodeType", NodeType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PLStatementAccountType", PLStatementAccountType);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("TLeft", TLeft);
        key2ColumnNames.put("TRight", TRight);
        key2ColumnNames.put("TradePartnerID", TradePartnerID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    /**
     * Returns null for a key missing from key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read the column by its key. ID columns come back as Long, and flags, levels, types
     * and the TLeft and TRight values come back as int.
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    /**
     * Writes through valueByColumnName and returns this for chaining.
     */
    public BK_Account setEnable(int value) throws Throwable {
        valueByColumnName(Enable, value);
        return this;
    }
    
    public Long getFunctionAreaID() throws Throwable {
        return value_Long(FunctionAreaID);
    }
    
    public Long getGroupAccountID() throws Throwable {
        return value_Long(GroupAccountID);
    }
    
    public int getIsBalanceSheetAccount() throws Throwable {
        return value_Int(IsBalanceSheetAccount);
    }
    
    public int getIsPLStatementAccount() throws Throwable {
        return value_Int(IsPLStatementAccount);
    }
    
    public int getIsPostBlockForChart() throws Throwable {
        return value_Int(IsPostBlockForChart);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public int getNodeLevel() throws Throwable {
        return value_Int(NodeLevel);
    }
    
    public int getNodeType() throws Throwable {
        return value_Int(NodeType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPLStatementAccountType() throws Throwable {
        return value_String(PLStatementAccountType);
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public int getTLeft() throws Throwable {
        return value_Int(TLeft);
    }
    
    public int getTRight() throws Throwable {
        return value_Int(TRight);
    }
    
    public Long getTradePartnerID() throws Throwable {
        return value_Long(TradePartnerID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    /**
     * The primary ID is read from the OID column, not from the oid passed to the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions set on one are not shared with other callers.
     */
    public static BK_Account_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_Account_Loader(context);
    }
    
    /**
     * Fetches the table rows for primaryValue and wraps row 0, with primaryValue as its OID. A
     * null or empty result is passed to throwTableEntityNotNullError; with several rows only the
     * first is used.
     */
    public static BK_Account load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_Account, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_Account.class, primaryValue);
        }
        return new BK_Account(context, data, primaryValue, 0);
    }

    /**
     * When the parent's document has the table, returns an EntityArrayList bound to the parent,
     * the table key and the caller's map. Otherwise it returns an empty small list, and the map is
     * not handed on.
     */
    public static List<BK_Account> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BK_Account> clz, final Map<Long, BK_Account> map) throws Throwable {
        List<BK_Account> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BK_Account>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid. fastFilter yields the matching row indices, and the
     * first one is wrapped with the caller's tableKey; e.g. a result of {3} gives the entity at
     * row 3. Null is returned when the table is missing or empty, or when no row matches.
     */
    public static BK_Account getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BK_Account result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // Covers both a null result and an empty array from fastFilter.
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BK_Account(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
