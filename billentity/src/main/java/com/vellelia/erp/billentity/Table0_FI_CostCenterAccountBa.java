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
 * Table0_FI_CostCenterAccountBa(Table0_FI_CostCenterAccountBa)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_FI_CostCenterAccountBa extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor; the six-argument one takes the key from its
     * caller.
     */
    public static final String Table0_FI_CostCenterAccountBa = "Table0_FI_CostCenterAccountBa";
    protected Table0_FI_CostCenterAccountBa() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data and records the owning bill and table key;
     * getTableEntitie builds rows this way.
     */
    public Table0_FI_CostCenterAccountBa(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Fixes the table key to the class constant and leaves billEntity unassigned here, so
     * getBillEntity returns whatever the base class holds.
     */
    public Table0_FI_CostCenterAccountBa(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_FI_CostCenterAccountBa;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key comes from FI_CostCenterAccountBalance, not from this table's own name.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_CostCenterAccountBalance.FI_CostCenterAccountBalance;
    }
    
    public static final String AccountCode = "AccountCode";
    public static final String AccountID = "AccountID";
    public static final String OID = "OID";
    /**
     * Every key maps to the column of the same name, e.g. "AccountID" to "AccountID";
     * getColumnNameByKey returns null for a key not listed here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountCode", AccountCode);
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Writes through the base column setter and returns this for chaining.
     */
    public Table0_FI_CostCenterAccountBa setAccountCode(String value) throws Throwable {
        valueByColumnName(AccountCode, value);
        return this;
    }
    
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The row's identity is its OID column, read as a Long.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Looks the table up by tableKey in the parent's document; if it exists, even with no rows,
     * the result is an EntityArrayList given clz and map, otherwise the list from
     * EntityUtil.newSmallArrayList, so the result is never null.
     */
    public static List<Table0_FI_CostCenterAccountBa> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_FI_CostCenterAccountBa> clz, final Map<Long, Table0_FI_CostCenterAccountBa> map) throws Throwable {
        List<Table0_FI_CostCenterAccountBa> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_FI_CostCenterAccountBa>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null if the table is missing or empty or no row carries this OID; when fastFilter
     * yields several indexes, e.g. {4, 9}, the entity binds to the first, row 4.
     */
    public static Table0_FI_CostCenterAccountBa getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_FI_CostCenterAccountBa result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new Table0_FI_CostCenterAccountBa(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
