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
 * BC_AccountAllocationUtilAccountAllocationGrid_NODB(BC_AccountAllocationUtilAccountAllocationGrid_NODB)数据库表<br>
 * 
 * @author 示例团队
 */
public class BC_AccountAllocationUtilAccountAllocationGrid_NODB extends AbstractTableEntity {
    /**
     * Table key of this grid; the four-argument constructor uses it as the default tableKey.
     */
    public static final String BC_AccountAllocationUtilAccountAllocationGrid_NODB = "BC_AccountAllocationUtilAccountAllocationGrid_NODB";
    protected BC_AccountAllocationUtilAccountAllocationGrid_NODB() {
        super();
    }
    
    /**
     * Binds one row of data to its owning bill entity and table key. getBillEntity returns the
     * billEntity stored here, and rowIndex picks the row that the value getters and setters work
     * on.
     */
    public BC_AccountAllocationUtilAccountAllocationGrid_NODB(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stores no owning bill entity and fixes the table key to the grid constant. Use this
     * constructor when the row is not reached through a parent bill.
     */
    public BC_AccountAllocationUtilAccountAllocationGrid_NODB(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BC_AccountAllocationUtilAccountAllocationGrid_NODB;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The grid is tied to the BC_AccountAllocationUtil bill, so bill-level metadata is looked up
     * under that key and not under the grid's own table key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return BC_AccountAllocationUtil.BC_AccountAllocationUtil;
    }
    
    public static final String GroupAccountID = "GroupAccountID";
    public static final String OID = "OID";
    public static final String OperationAccountID = "OperationAccountID";
    /**
     * Maps each field key to a column name of the same spelling. getColumnNameByKey reads this
     * map, so a key that is not listed here resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("GroupAccountID", GroupAccountID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperationAccountID", OperationAccountID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getGroupAccountID() throws Throwable {
        return value_Long(GroupAccountID);
    }
    
    /**
     * Writes go through valueByColumnName and return this, so calls can be chained, for example
     * setGroupAccountID(a).setOperationAccountID(b).
     */
    public BC_AccountAllocationUtilAccountAllocationGrid_NODB setGroupAccountID(Long value) throws Throwable {
        valueByColumnName(GroupAccountID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getOperationAccountID() throws Throwable {
        return value_Long(OperationAccountID);
    }
    
    public BC_AccountAllocationUtilAccountAllocationGrid_NODB setOperationAccountID(Long value) throws Throwable {
        valueByColumnName(OperationAccountID, value);
        return this;
    }
    
    /**
     * The row's identity is its OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When the parent document has no data table under tableKey, this returns an empty small list
     * and never null. Otherwise it returns an EntityArrayList built from the same context, parent,
     * class and map, which shares the map the caller passes in.
     */
    public static List<BC_AccountAllocationUtilAccountAllocationGrid_NODB> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<BC_AccountAllocationUtilAccountAllocationGrid_NODB> clz, final Map<Long, BC_AccountAllocationUtilAccountAllocationGrid_NODB> map) throws Throwable {
        List<BC_AccountAllocationUtilAccountAllocationGrid_NODB> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<BC_AccountAllocationUtilAccountAllocationGrid_NODB>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null in three cases: the table is missing, the table has no rows, or fastFilter
     * reports no row for the OID key. If several rows are reported, only the first, bks[0],
     * becomes the entity's row index.
     */
    public static BC_AccountAllocationUtilAccountAllocationGrid_NODB getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        BC_AccountAllocationUtilAccountAllocationGrid_NODB result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new BC_AccountAllocationUtilAccountAllocationGrid_NODB(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
