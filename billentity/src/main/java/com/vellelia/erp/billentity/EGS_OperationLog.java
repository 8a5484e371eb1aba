/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * EGS_OperationLog(EGS_OperationLog)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_OperationLog extends AbstractTableEntity {
    /**
     * Table key of this entity; the standalone constructor also assigns it as tableKey.
     */
    public static final String EGS_OperationLog = "EGS_OperationLog";
    protected EGS_OperationLog() {
        super();
    }
    
    /**
     * Constructor for rows inside a bill document. It records the owning bill entity and the
     * caller's table key, which may differ from the EGS_OperationLog constant; getTableEntitie
     * builds entities this way.
     */
    public EGS_OperationLog(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone constructor: it fixes tableKey to the EGS_OperationLog constant and never assigns
     * billEntity.
     */
    public EGS_OperationLog(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_OperationLog;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the bill entity passed to the six-argument constructor; the four-argument
        // constructor leaves this field as the superclass set it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the OperationLog bill as the owner of this table's metadata, whereas
        // EGS_ParentBillList and the other tables here return null.
        return OperationLog.OperationLog;
    }
    
    public static final String OID = "OID";
    public static final String OperateTime = "OperateTime";
    public static final String Operation = "Operation";
    public static final String OperatorID = "OperatorID";
    /**
     * Maps each field key to its column name. Every key maps to an identical string, and any key
     * absent from the map resolves to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OperateTime", OperateTime);
        key2ColumnNames.put("Operation", Operation);
        key2ColumnNames.put("OperatorID", OperatorID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Each setter writes by column name and returns this, so a new log row can be filled in one
     * chain, for example setOperateTime(t).setOperation(s).setOperatorID(id).
     */
    public EGS_OperationLog setOperateTime(Timestamp value) throws Throwable {
        valueByColumnName(OperateTime, value);
        return this;
    }
    
    public EGS_OperationLog setOperation(String value) throws Throwable {
        valueByColumnName(Operation, value);
        return this;
    }
    
    public EGS_OperationLog setOperatorID(Long value) throws Throwable {
        valueByColumnName(OperatorID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column serves as the primary identity of each row.
        return getOID();
    }
    
    public static List<EGS_OperationLog> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EGS_OperationLog> clz, final Map<Long, EGS_OperationLog> map) throws Throwable {
        List<EGS_OperationLog> result = null;

        // The table is looked up in the parent's document by the given key. When it is absent, a
        // new small list from EntityUtil is returned instead of null, so callers can iterate
        // without a null check.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // The class and the oid-to-entity map are passed to EntityArrayList unchanged; this
            // method does not fill the map itself.
            result = new EntityArrayList<EGS_OperationLog>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EGS_OperationLog getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EGS_OperationLog result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing or empty table skips filtering, and the method returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of the rows whose OID equals oid; a null or empty
            // result means no match, and the method then returns null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching row is wrapped, bound to the parent and to the caller's
            // table key.
            result = new EGS_OperationLog(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
