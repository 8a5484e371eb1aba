/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BC_FSItem(BC_FSItem)<br>
 * 
 * @author 示例团队
 */
public class BC_FSItem extends AbstractBillEntity {
    /**
     * Protected; instances are created by parseDocument, which sets the document the rows are read
     * from.
     */
    protected BC_FSItem() {}

    /**
     * Form key checked by parseDocument.
     */
    public static final String BC_FSItem = "BC_FSItem";
    /**
     * Field keys used by the getters and setters below.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DCIndicator = "DCIndicator";
    public static final String Enable = "Enable";
    public static final String ItemType = "ItemType";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String UseCode = "UseCode";
    public static final String UseIndicator = "UseIndicator";
    /**
     * Cached breakdown row entities; filled by the init method or started empty by the append
     * method, and returned as is by tableEntities.
     */
    private List<BC_FSItemBreakdownCategoryGrid_NODB> bc_fSItemBreakdownCategoryGrid_NODBs;
    /**
     * Rows that have been deleted but not yet removed from the cached list; deleteALLTmp takes
     * them out on the next list read or append.
     */
    private List<BC_FSItemBreakdownCategoryGrid_NODB> bc_fSItemBreakdownCategoryGrid_NODB_tmp;
    /**
     * Cached rows keyed by OID; deleting a row removes its key here at once.
     */
    private Map<Long, BC_FSItemBreakdownCategoryGrid_NODB> bc_fSItemBreakdownCategoryGrid_NODBMap;
    /**
     * Set only by initBC_FSItemBreakdownCategoryGrid_NODBs, to stop the rows being loaded twice.
     */
    private boolean bc_fSItemBreakdownCategoryGrid_NODB_init;
    
    /**
     * The map is created before getTableEntities so that call can fill it along with the list; the
     * flag is set only after loading succeeds.
     */
    public void initBC_FSItemBreakdownCategoryGrid_NODBs() throws Throwable {
        if (bc_fSItemBreakdownCategoryGrid_NODB_init) {
            return;
        }
        bc_fSItemBreakdownCategoryGrid_NODBMap = new HashMap<>();
        bc_fSItemBreakdownCategoryGrid_NODBs = BC_FSItemBreakdownCategoryGrid_NODB.getTableEntities(this.document.getContext(), this, BC_FSItemBreakdownCategoryGrid_NODB.BC_FSItemBreakdownCategoryGrid_NODB, BC_FSItemBreakdownCategoryGrid_NODB.class, bc_fSItemBreakdownCategoryGrid_NODBMap);
        bc_fSItemBreakdownCategoryGrid_NODB_init = true;
    }
    
    public static BC_FSItem parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_FSItem)) {
            throw new RuntimeException("数据对象不是BC_FSItem(BC_FSItem)的数据对象,无法生成BC_FSItem(BC_FSItem)实体.");
        }
        BC_FSItem result = new BC_FSItem();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions: only when the list exists and the queue is non-empty, it removes
     * the queued entities from the list and drops the queue.
     */
    private void deleteALLTmp() {
        if (bc_fSItemBreakdownCategoryGrid_NODBs != null && bc_fSItemBreakdownCategoryGrid_NODB_tmp != null && bc_fSItemBreakdownCategoryGrid_NODB_tmp.size() > 0) {
            bc_fSItemBreakdownCategoryGrid_NODBs.removeAll(bc_fSItemBreakdownCategoryGrid_NODB_tmp);
            bc_fSItemBreakdownCategoryGrid_NODB_tmp.clear();
            bc_fSItemBreakdownCategoryGrid_NODB_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletions, loads if needed, and returns a copy, so editing the returned list
     * leaves the cache unchanged.
     */
    public List<BC_FSItemBreakdownCategoryGrid_NODB> bc_fSItemBreakdownCategoryGrid_NODBs() throws Throwable {
        deleteALLTmp();
        initBC_FSItemBreakdownCategoryGrid_NODBs();
        return new ArrayList<BC_FSItemBreakdownCategoryGrid_NODB>(bc_fSItemBreakdownCategoryGrid_NODBs);
    }
    
    /**
     * Flushes queued deletions before the new entity joins the list; the new row's OID is read at
     * the index appendDetail returns, so the list, the map and the entity all refer to that row.
     */
    public BC_FSItemBreakdownCategoryGrid_NODB newBC_FSItemBreakdownCategoryGrid_NODB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(BC_FSItemBreakdownCategoryGrid_NODB.BC_FSItemBreakdownCategoryGrid_NODB, runValueChanged);
        DataTable rst = document.get_impl(BC_FSItemBreakdownCategoryGrid_NODB.BC_FSItemBreakdownCategoryGrid_NODB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        BC_FSItemBreakdownCategoryGrid_NODB dtl = new BC_FSItemBreakdownCategoryGrid_NODB(this.document.getContext(), this, rst, oid, rowIndex, BC_FSItemBreakdownCategoryGrid_NODB.BC_FSItemBreakdownCategoryGrid_NODB);
        // Without a prior load both collections are null and empty ones are made here, but the
        // flag stays false, so a later load replaces them with the document's rows.
        if (!bc_fSItemBreakdownCategoryGrid_NODB_init) {
            bc_fSItemBreakdownCategoryGrid_NODBs = new ArrayList<>();
            bc_fSItemBreakdownCategoryGrid_NODBMap = new HashMap<>();
        }
        bc_fSItemBreakdownCategoryGrid_NODBs.add(dtl);
        bc_fSItemBreakdownCategoryGrid_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion takes effect in the document and the map at once but in the list only later; for
     * example, deleting the entity with OID 501 queues it, drops key 501 from the map and deletes
     * row 501 from the document, while the list keeps it until the next call to the list accessor
     * or the append method.
     */
    public void deleteBC_FSItemBreakdownCategoryGrid_NODB(BC_FSItemBreakdownCategoryGrid_NODB dtl) throws Throwable {
        if (bc_fSItemBreakdownCategoryGrid_NODB_tmp == null) {
            bc_fSItemBreakdownCategoryGrid_NODB_tmp = new ArrayList<>();
        }
        bc_fSItemBreakdownCategoryGrid_NODB_tmp.add(dtl);

        // initAll on the entity list runs before the document row is deleted.
        if (bc_fSItemBreakdownCategoryGrid_NODBs instanceof EntityArrayList) {
            ((EntityArrayList<BC_FSItemBreakdownCategoryGrid_NODB>)bc_fSItemBreakdownCategoryGrid_NODBs).initAll();
        }
        // The map is null before any load or append, so it is only touched when present.
        if (bc_fSItemBreakdownCategoryGrid_NODBMap != null) {
            bc_fSItemBreakdownCategoryGrid_NODBMap.remove(dtl.oid);
        }
        document.deleteDetail(BC_FSItemBreakdownCategoryGrid_NODB.BC_FSItemBreakdownCategoryGrid_NODB, dtl.oid);
    }
    
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public BC_FSItem setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    /**
     * Getters read fields by key through the inherited value readers; setters write through
     * setValue and return this for chaining.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public BC_FSItem setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_FSItem setDCIndicator(int value) throws Throwable {
        setValue(DCIndicator, value);
        return this;
    }
    
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public int getItemType() throws Throwable {
        return value_Int(ItemType);
    }
    
    public BC_FSItem setItemType(int value) throws Throwable {
        setValue(ItemType, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_FSItem setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public int getNodeType() throws Throwable {
        return value_Int(NodeType);
    }
    
    public BC_FSItem setNodeType(int value) throws Throwable {
        setValue(NodeType, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_FSItem setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    public BC_FSItem setUseIndicator(String value) throws Throwable {
        setValue(UseIndicator, value);
        return this;
    }
    
    /**
     * Loads on demand and returns the internal list without flushing queued deletions, so it may
     * still hold rows deleted through deleteBC_FSItemBreakdownCategoryGrid_NODB.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BC_FSItemBreakdownCategoryGrid_NODB.class) {
            initBC_FSItemBreakdownCategoryGrid_NODBs();
            return (List<T>)bc_fSItemBreakdownCategoryGrid_NODBs;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the breakdown class is accepted, and it is delegated to the append method; other
     * classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BC_FSItemBreakdownCategoryGrid_NODB.class) {
            return (T)this.newBC_FSItemBreakdownCategoryGrid_NODB();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Routes breakdown rows to the delete method, which queues them; any other entity throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BC_FSItemBreakdownCategoryGrid_NODB) {
            this.deleteBC_FSItemBreakdownCategoryGrid_NODB((BC_FSItemBreakdownCategoryGrid_NODB)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the one table entity class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)BC_FSItemBreakdownCategoryGrid_NODB.class);
        return result;
    }
    
    /**
     * Returns a fresh BC_FSItem_Loader for the given context.
     */
    public static BC_FSItem_Loader loader(RichDocumentContext context) throws Throwable {
        return new BC_FSItem_Loader(context);
    }
    
    /**
     * Loads by primary key through a new BC_FSItem_Loader.
     */
    public static BC_FSItem load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_FSItem_Loader(context).load(primaryValue);
    }
    
}
