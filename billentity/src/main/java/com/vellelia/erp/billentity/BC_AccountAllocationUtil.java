/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BC_AccountAllocationUtil(BC_AccountAllocationUtil)<br>
 * 
 * @author 示例团队
 */
public class BC_AccountAllocationUtil extends AbstractBillEntity {
    /**
     * Protected; outside code gets instances through parseDocument.
     */
    protected BC_AccountAllocationUtil() {}

    /**
     * Data object key that parseDocument compares with the form's source key.
     */
    public static final String BC_AccountAllocationUtil = "BC_AccountAllocationUtil";
    /**
     * Field keys read by the three getters below.
     */
    public static final String GroupAccountChartID = "GroupAccountChartID";
    public static final String IsSaveAssign = "IsSaveAssign";
    public static final String OperationAccountChartID = "OperationAccountChartID";
    /**
     * Cached wrappers for the grid's detail rows; null until loaded or until the first new row is
     * appended.
     */
    private List<BC_AccountAllocationUtilAccountAllocationGrid_NODB> bc_accountAllocationUtilAccountAllocationGrid_NODBs;
    /**
     * Rows queued for removal from the cached list, drained by deleteALLTmp and reset to null.
     */
    private List<BC_AccountAllocationUtilAccountAllocationGrid_NODB> bc_accountAllocationUtilAccountAllocationGrid_NODB_tmp;
    /**
     * The cached grid rows keyed by OID, also filled by
     * newBC_AccountAllocationUtilAccountAllocationGrid_NODB.
     */
    private Map<Long, BC_AccountAllocationUtilAccountAllocationGrid_NODB> bc_accountAllocationUtilAccountAllocationGrid_NODBMap;
    /**
     * Set only after the rows have been loaded from the document table.
     */
    private boolean bc_accountAllocationUtilAccountAllocationGrid_NODB_init;
    
    /**
     * Reads the grid rows from the document on the first call only; the flag makes later calls
     * return immediately.
     */
    public void initBC_AccountAllocationUtilAccountAllocationGrid_NODBs() throws Throwable {
        if (bc_accountAllocationUtilAccountAllocationGrid_NODB_init) {
            return;
        }
        bc_accountAllocationUtilAccountAllocationGrid_NODBMap = new HashMap<>();
        // The map created just above is passed into getTableEntities together with the table key
        // and the wrapper class.
        bc_accountAllocationUtilAccountAllocationGrid_NODBs = BC_AccountAllocationUtilAccountAllocationGrid_NODB.getTableEntities(this.document.getContext(), this, BC_AccountAllocationUtilAccountAllocationGrid_NODB.BC_AccountAllocationUtilAccountAllocationGrid_NODB, BC_AccountAllocationUtilAccountAllocationGrid_NODB.class, bc_accountAllocationUtilAccountAllocationGrid_NODBMap);
        bc_accountAllocationUtilAccountAllocationGrid_NODB_init = true;
    }
    
    public static BC_AccountAllocationUtil parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Example: a form whose source key is "BC_AccountAllocationUtil" produces an entity; any
        // other key throws a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AccountAllocationUtil)) {
            throw new RuntimeException("数据对象不是BC_AccountAllocationUtil(BC_AccountAllocationUtil)的数据对象,无法生成BC_AccountAllocationUtil(BC_AccountAllocationUtil)实体.");
        }
        BC_AccountAllocationUtil result = new BC_AccountAllocationUtil();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list only when both exist and the queue is not empty;
     * otherwise the call has no effect.
     */
    private void deleteALLTmp() {
        if (bc_accountAllocationUtilAccountAllocationGrid_NODBs != null && bc_accountAllocationUtilAccountAllocationGrid_NODB_tmp != null && bc_accountAllocationUtilAccountAllocationGrid_NODB_tmp.size() > 0) {
            bc_accountAllocationUtilAccountAllocationGrid_NODBs.removeAll(bc_accountAllocationUtilAccountAllocationGrid_NODB_tmp);
            bc_accountAllocationUtilAccountAllocationGrid_NODB_tmp.clear();
            bc_accountAllocationUtilAccountAllocationGrid_NODB_tmp = null;
        }
    }
    
    /**
     * Flushes queued removals, loads on first use, and returns a new ArrayList, so changes to the
     * result do not affect the cache.
     */
    public List<BC_AccountAllocationUtilAccountAllocationGrid_NODB> bc_accountAllocationUtilAccountAllocationGrid_NODBs() throws Throwable {
        deleteALLTmp();
        initBC_AccountAllocationUtilAccountAllocationGrid_NODBs();
        return new ArrayList<BC_AccountAllocationUtilAccountAllocationGrid_NODB>(bc_accountAllocationUtilAccountAllocationGrid_NODBs);
    }
    
    /**
     * Appends a grid row to the document, reads its OID from the system key column, wraps it, and
     * records the wrapper in the list and the map.
     */
    public BC_AccountAllocationUtilAccountAllocationGrid_NODB newBC_AccountAllocationUtilAccountAllocationGrid_NODB() throws Throwable {
        // The flush comes first so the new row is added to a list already cleared of queued rows.
        deleteALLTmp();
        int rowIndex = document.appendDetail(BC_AccountAllocationUtilAccountAllocationGrid_NODB.BC_AccountAllocationUtilAccountAllocationGrid_NODB, runValueChanged);
        DataTable rst = document.get_impl(BC_AccountAllocationUtilAccountAllocationGrid_NODB.BC_AccountAllocationUtilAccountAllocationGrid_NODB);
        // The OID is only available once the append has created the row; it keys the map entry.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        BC_AccountAllocationUtilAccountAllocationGrid_NODB dtl = new BC_AccountAllocationUtilAccountAllocationGrid_NODB(this.document.getContext(), this, rst, oid, rowIndex, BC_AccountAllocationUtilAccountAllocationGrid_NODB.BC_AccountAllocationUtilAccountAllocationGrid_NODB);
        // If nothing was loaded yet, a fresh list and map hold the new row while the flag stays
        // false, so a later init call rebuilds both from the table.
        if (!bc_accountAllocationUtilAccountAllocationGrid_NODB_init) {
            bc_accountAllocationUtilAccountAllocationGrid_NODBs = new ArrayList<>();
            bc_accountAllocationUtilAccountAllocationGrid_NODBMap = new HashMap<>();
        }
        bc_accountAllocationUtilAccountAllocationGrid_NODBs.add(dtl);
        bc_accountAllocationUtilAccountAllocationGrid_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Reads the stored value through value_Long.
     */
    public Long getGroupAccountChartID() throws Throwable {
        return value_Long(GroupAccountChartID);
    }
    
    /**
     * Returned as a primitive int through value_Int.
     */
    public int getIsSaveAssign() throws Throwable {
        return value_Int(IsSaveAssign);
    }
    
    public Long getOperationAccountChartID() throws Throwable {
        return value_Long(OperationAccountChartID);
    }
    
    /**
     * Returns the cached list itself, loading it first if needed, and skips the flush that the
     * typed accessor performs.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BC_AccountAllocationUtilAccountAllocationGrid_NODB.class) {
            initBC_AccountAllocationUtilAccountAllocationGrid_NODBs();
            return (List<T>)bc_accountAllocationUtilAccountAllocationGrid_NODBs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the grid row class can be created generically; it is routed to the typed creation
        // method.
        if (tableEntityClass == BC_AccountAllocationUtilAccountAllocationGrid_NODB.class) {
            return (T)this.newBC_AccountAllocationUtilAccountAllocationGrid_NODB();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * No row removal is possible through this method: both the grid row type and any other type
     * throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BC_AccountAllocationUtilAccountAllocationGrid_NODB) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Collection sized for the single detail class added.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)BC_AccountAllocationUtilAccountAllocationGrid_NODB.class);
        return result;
    }
    
}
