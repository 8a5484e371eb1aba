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
 * ECO_OrderPeriodCostRunLog(ECO_OrderPeriodCostRunLog)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_OrderPeriodCostRunLog extends AbstractTableEntity {
    /**
     * Table key string, used as tableKey when a row is bound without a caller-supplied key.
     */
    public static final String ECO_OrderPeriodCostRunLog = "ECO_OrderPeriodCostRunLog";
    /**
     * Protected, so instances outside the package or a subclass come from the row-binding
     * constructors.
     */
    protected ECO_OrderPeriodCostRunLog() {
        super();
    }
    
    /**
     * Binds row rowIndex of data under oid, and keeps the parent bill entity and the given table
     * key; getTableEntitie uses this form.
     */
    public ECO_OrderPeriodCostRunLog(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds a row with no parent recorded here; tableKey defaults to the class constant.
     */
    public ECO_OrderPeriodCostRunLog(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_OrderPeriodCostRunLog;
    }
    
    /**
     * Returns the parent bill entity set by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Connects this table to the bill key held by CO_PPOrderPeriodCost.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_PPOrderPeriodCost.CO_PPOrderPeriodCost;
    }
    
    /**
     * Only two columns; each constant's value equals its name, and both appear as identical keys
     * and values in key2ColumnNames.
     */
    public static final String LogDetail = "LogDetail";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("LogDetail", LogDetail);
        key2ColumnNames.put("OID", OID);
    }

    /**
     * Returns the mapped column name, or null for any key other than "LogDetail" and "OID".
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Stores a String in LogDetail and returns this for chaining; this is the only writable column
     * here.
     */
    public ECO_OrderPeriodCostRunLog setLogDetail(String value) throws Throwable {
        valueByColumnName(LogDetail, value);
        return this;
    }
    
    /**
     * Reads OID as a Long, which primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Gives an EntityArrayList over the parent's tableKey table, forwarding context, parent, class
     * and map. A missing table gives a list from EntityUtil.newSmallArrayList, so the caller never
     * gets null.
     */
    public static List<ECO_OrderPeriodCostRunLog> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_OrderPeriodCostRunLog> clz, final Map<Long, ECO_OrderPeriodCostRunLog> map) throws Throwable {
        List<ECO_OrderPeriodCostRunLog> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_OrderPeriodCostRunLog>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns the row matching oid wrapped with its parent. It returns null if the table is
     * absent, has no rows, or fastFilter finds nothing. When several rows match, the first index
     * wins.
     */
    public static ECO_OrderPeriodCostRunLog getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_OrderPeriodCostRunLog result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_OrderPeriodCostRunLog(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
