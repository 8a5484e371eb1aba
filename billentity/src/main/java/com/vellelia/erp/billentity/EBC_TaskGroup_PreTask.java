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
 * EBC_TaskGroup_PreTask(EBC_TaskGroup_PreTask)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskGroup_PreTask extends AbstractTableEntity {
    /**
     * Table key for this entity. The four-argument constructor stores it as tableKey, and the
     * loader passes it to its base class.
     */
    public static final String EBC_TaskGroup_PreTask = "EBC_TaskGroup_PreTask";
    protected EBC_TaskGroup_PreTask() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of a table held by a bill entity. Both billEntity and
     * tableKey are stored on the inherited fields exactly as passed, so tableKey can differ from
     * EBC_TaskGroup_PreTask when the parent keeps the table under another key.
     */
    public EBC_TaskGroup_PreTask(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form used by the loader. It assigns no bill entity and fixes tableKey to this table's own
     * key.
     */
    public EBC_TaskGroup_PreTask(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_TaskGroup_PreTask;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Owning bill key, taken from the BC_TaskGroup constant.
        return BC_TaskGroup.BC_TaskGroup;
    }
    
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String PreTaskID = "PreTaskID";
    public static final String SOID = "SOID";
    /**
     * Each key maps to the identical column name, so "PreTaskID" gives "PreTaskID". A key that was
     * never put here makes getColumnNameByKey return null, because HashMap.get returns null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PreTaskID", PreTaskID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public Long getPreTaskID() throws Throwable {
        return value_Long(PreTaskID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary id is the OID column read from the bound row.
        return getOID();
    }
    
    public static EBC_TaskGroup_PreTask_Loader loader(RichDocumentContext context) throws Throwable {
        return new EBC_TaskGroup_PreTask_Loader(context);
    }
    /**
     * Builds an EntityArrayList over the parent, tableKey, clz and map only when parent.document
     * holds a table under tableKey. The table is only checked for presence and is not passed on.
     * Otherwise the result comes from EntityUtil.newSmallArrayList instead of the initial null.
     * parent and its document are dereferenced without checks.
     */
    public static List<EBC_TaskGroup_PreTask> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EBC_TaskGroup_PreTask> clz, final Map<Long, EBC_TaskGroup_PreTask> map) throws Throwable {
        List<EBC_TaskGroup_PreTask> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EBC_TaskGroup_PreTask>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID system field equals oid. It returns null when the table is absent,
     * has no rows, or has no matching row.
     */
    public static EBC_TaskGroup_PreTask getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EBC_TaskGroup_PreTask result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first match is used: if fastFilter returns {3, 7}, the entity binds to row
            // 3 and row 7 is ignored.
            result = new EBC_TaskGroup_PreTask(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
