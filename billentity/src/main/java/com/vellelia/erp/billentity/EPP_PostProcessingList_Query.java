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
 * EPP_PostProcessingList_Query(EPP_PostProcessingList_Query)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_PostProcessingList_Query extends AbstractTableEntity {
    /**
     * Table key used as this entity's default tableKey and as the key under which the row set is
     * looked up in a bill document.
     */
    public static final String EPP_PostProcessingList_Query = "EPP_PostProcessingList_Query";
    protected EPP_PostProcessingList_Query() {
        super();
    }
    
    /**
     * Binds the row to an owning bill entity and to a table key chosen by the caller, so
     * getBillEntity returns that bill and the row can be read from a row set stored under a key
     * other than the default; getTableEntitie builds rows this way.
     */
    public EPP_PostProcessingList_Query(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form used without a bill: no bill entity is assigned here, and the table key
     * falls back to EPP_PostProcessingList_Query.
     */
    public EPP_PostProcessingList_Query(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_PostProcessingList_Query;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Names the PP_PostProcessingList_Query bill as the bill this table belongs to.
        return PP_PostProcessingList_Query.PP_PostProcessingList_Query;
    }
    
    public static final String OID = "OID";
    public static final String ProcessConfirmSOID = "ProcessConfirmSOID";
    public static final String SelectField = "SelectField";
    /**
     * Each column key maps to an identical column name, and getColumnNameByKey resolves keys
     * through this map; a key never put here comes back as null from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProcessConfirmSOID", ProcessConfirmSOID);
        key2ColumnNames.put("SelectField", SelectField);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProcessConfirmSOID() throws Throwable {
        return value_Long(ProcessConfirmSOID);
    }
    
    /**
     * The row's OID column value serves as its primary identifier.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Callers always receive a list object. When the parent's document holds a row set under
     * tableKey, the result is an EntityArrayList tied to that parent, tableKey, clz and map. When
     * there is no such row set, the result is a fresh list from EntityUtil.newSmallArrayList.
     */
    public static List<EPP_PostProcessingList_Query> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_PostProcessingList_Query> clz, final Map<Long, EPP_PostProcessingList_Query> map) throws Throwable {
        List<EPP_PostProcessingList_Query> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_PostProcessingList_Query>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the row set is absent, is empty, or has no row whose OID equals oid. When
     * several rows match, the first index wins: if fastFilter gives {3, 7}, the entity wraps row 3
     * under the parent and tableKey.
     */
    public static EPP_PostProcessingList_Query getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_PostProcessingList_Query result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_PostProcessingList_Query(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
