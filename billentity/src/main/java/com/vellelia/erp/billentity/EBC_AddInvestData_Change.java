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
 * EBC_AddInvestData_Change(EBC_AddInvestData_Change)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_AddInvestData_Change extends AbstractTableEntity {
    /**
     * Key used when a row is wrapped through the four-argument constructor. Parent-bound rows take
     * their key from the caller.
     */
    public static final String EBC_AddInvestData_Change = "EBC_AddInvestData_Change";
    protected EBC_AddInvestData_Change() {
        super();
    }
    
    /**
     * For rows inside a parent bill. The parent goes into billEntity, and tableKey comes from the
     * caller, as getTableEntitie passes it.
     */
    public EBC_AddInvestData_Change(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Wraps a row without a parent bill. tableKey is fixed to this table.
     */
    public EBC_AddInvestData_Change(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_AddInvestData_Change;
    }
    
    /**
     * Returns the parent set by the six-argument constructor; otherwise it returns whatever the
     * base class holds.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Links this table to the BC_AddInvestData bill, the same bill key used by
     * EBC_AddInvestDataHead and EBC_AddInvestData_Equity.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_AddInvestData.BC_AddInvestData;
    }
    
    /**
     * Sign columns are read as Strings, apart from the BigDecimal amount columns they sit beside.
     */
    public static final String BookValueChangeSign = "BookValueChangeSign";
    public static final String FSItemID = "FSItemID";
    public static final String GroupCryBookValueChangeMoney = "GroupCryBookValueChangeMoney";
    /**
     * Named InvestConsUnitID here, while the head and equity tables use InvesteeConsUnitID. Each
     * constant names its own table's column.
     */
    public static final String InvestConsUnitID = "InvestConsUnitID";
    public static final String LocalCryBookValueChangeMoney = "LocalCryBookValueChangeMoney";
    public static final String OID = "OID";
    public static final String ShareChangePercentage = "ShareChangePercentage";
    public static final String ShareSign = "ShareSign";
    public static final String SubItemCategoryID = "SubItemCategoryID";
    public static final String SubItemID = "SubItemID";
    /**
     * Backs getColumnNameByKey. All ten keys map to identical names, and an unknown key gives
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BookValueChangeSign", BookValueChangeSign);
        key2ColumnNames.put("FSItemID", FSItemID);
        key2ColumnNames.put("GroupCryBookValueChangeMoney", GroupCryBookValueChangeMoney);
        key2ColumnNames.put("InvestConsUnitID", InvestConsUnitID);
        key2ColumnNames.put("LocalCryBookValueChangeMoney", LocalCryBookValueChangeMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ShareChangePercentage", ShareChangePercentage);
        key2ColumnNames.put("ShareSign", ShareSign);
        key2ColumnNames.put("SubItemCategoryID", SubItemCategoryID);
        key2ColumnNames.put("SubItemID", SubItemID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getBookValueChangeSign() throws Throwable {
        return value_String(BookValueChangeSign);
    }
    
    public Long getFSItemID() throws Throwable {
        return value_Long(FSItemID);
    }
    
    /**
     * Amounts and the share percentage come back as BigDecimal through value_BigDecimal. Their
     * signs are read separately, as Strings.
     */
    public BigDecimal getGroupCryBookValueChangeMoney() throws Throwable {
        return value_BigDecimal(GroupCryBookValueChangeMoney);
    }
    
    public Long getInvestConsUnitID() throws Throwable {
        return value_Long(InvestConsUnitID);
    }
    
    public BigDecimal getLocalCryBookValueChangeMoney() throws Throwable {
        return value_BigDecimal(LocalCryBookValueChangeMoney);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public BigDecimal getShareChangePercentage() throws Throwable {
        return value_BigDecimal(ShareChangePercentage);
    }
    
    public String getShareSign() throws Throwable {
        return value_String(ShareSign);
    }
    
    public Long getSubItemCategoryID() throws Throwable {
        return value_Long(SubItemCategoryID);
    }
    
    public Long getSubItemID() throws Throwable {
        return value_Long(SubItemID);
    }
    
    /**
     * The entity's identity is its row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks up the tableKey table in the parent's document. It returns an EntityArrayList over
     * that table, bound to context, parent, tableKey, clz and map, or EntityUtil.newSmallArrayList
     * when the document lacks the table, so the result is never null.
     */
    public static List<EBC_AddInvestData_Change> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_AddInvestData_Change> clz, final Map<Long, EBC_AddInvestData_Change> map) throws Throwable {
        List<EBC_AddInvestData_Change> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_AddInvestData_Change>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the entity for the row with the given OID. Returns null when the table is absent, is
     * empty, or holds no such OID.
     */
    public static EBC_AddInvestData_Change getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_AddInvestData_Change result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose OID equals oid. If several match, only
            // bks[0] is used; for example, [2, 5] yields row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EBC_AddInvestData_Change(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
