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
 * BatchModifyFormDefine(BatchModifyFormDefine)<br>
 * 
 * @author 示例团队
 */
public class BatchModifyFormDefine extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which sets the document field.
     */
    protected BatchModifyFormDefine() {}

    /**
     * Form key that parseDocument checks against the form's source key.
     */
    public static final String BatchModifyFormDefine = "BatchModifyFormDefine";
    /**
     * Cached rows of the field-info detail table. They are loaded lazily by
     * initBK_BatchModifyFieldInfos or started by newBK_BatchModifyFieldInfo, and tableEntities
     * hands out this same list rather than a copy.
     */
    private List<BK_BatchModifyFieldInfo> bk_batchModifyFieldInfos;
    /**
     * Rows queued for removal from the cached field-info list; deleteALLTmp drains this queue
     * before a new row is appended.
     */
    private List<BK_BatchModifyFieldInfo> bk_batchModifyFieldInfo_tmp;
    /**
     * The same field-info rows keyed by OID, filled alongside the list by the init and new
     * methods.
     */
    private Map<Long, BK_BatchModifyFieldInfo> bk_batchModifyFieldInfoMap;
    /**
     * Set once the field-info rows have been loaded from the document, so later init calls return
     * early instead of rebuilding the list and map.
     */
    private boolean bk_batchModifyFieldInfo_init;
    /**
     * Form-info counterpart of the field-info cache, with the same lazy loading and OID map.
     */
    private List<BK_BatchModifyFormInfo> bk_batchModifyFormInfos;
    private List<BK_BatchModifyFormInfo> bk_batchModifyFormInfo_tmp;
    private Map<Long, BK_BatchModifyFormInfo> bk_batchModifyFormInfoMap;
    private boolean bk_batchModifyFormInfo_init;
    
    /**
     * Loads the field-info rows once. The map is created first because getTableEntities receives
     * it to index the rows by OID while it builds the list. The flag is set only after the call
     * returns, so if loading throws, the next call tries again.
     */
    public void initBK_BatchModifyFieldInfos() throws Throwable {
        if (bk_batchModifyFieldInfo_init) {
            return;
        }
        bk_batchModifyFieldInfoMap = new HashMap<>();
        bk_batchModifyFieldInfos = BK_BatchModifyFieldInfo.getTableEntities(this.document.getContext(), this, BK_BatchModifyFieldInfo.BK_BatchModifyFieldInfo, BK_BatchModifyFieldInfo.class, bk_batchModifyFieldInfoMap);
        bk_batchModifyFieldInfo_init = true;
    }
    
    /**
     * Loads the form-info rows once, in the same order as the field-info loader: fresh map, fill
     * list and map, then set the flag.
     */
    public void initBK_BatchModifyFormInfos() throws Throwable {
        if (bk_batchModifyFormInfo_init) {
            return;
        }
        bk_batchModifyFormInfoMap = new HashMap<>();
        bk_batchModifyFormInfos = BK_BatchModifyFormInfo.getTableEntities(this.document.getContext(), this, BK_BatchModifyFormInfo.BK_BatchModifyFormInfo, BK_BatchModifyFormInfo.class, bk_batchModifyFormInfoMap);
        bk_batchModifyFormInfo_init = true;
    }
    
    /**
     * Accepts only documents whose form's source key is "BatchModifyFormDefine"; any other form
     * throws before an entity is created.
     */
    public static BatchModifyFormDefine parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BatchModifyFormDefine)) {
            throw new RuntimeException("数据对象不是BatchModifyFormDefine(BatchModifyFormDefine)的数据对象,无法生成BatchModifyFormDefine(BatchModifyFormDefine)实体.");
        }
        BatchModifyFormDefine result = new BatchModifyFormDefine();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table, removes the queued rows from the cached list, then clears and nulls the
     * queue so the next one starts empty. A table is skipped when its list was never built or its
     * queue is null or empty.
     */
    private void deleteALLTmp() {
        if (bk_batchModifyFieldInfos != null && bk_batchModifyFieldInfo_tmp != null && bk_batchModifyFieldInfo_tmp.size() > 0) {
            bk_batchModifyFieldInfos.removeAll(bk_batchModifyFieldInfo_tmp);
            bk_batchModifyFieldInfo_tmp.clear();
            bk_batchModifyFieldInfo_tmp = null;
        }
        if (bk_batchModifyFormInfos != null && bk_batchModifyFormInfo_tmp != null && bk_batchModifyFormInfo_tmp.size() > 0) {
            bk_batchModifyFormInfos.removeAll(bk_batchModifyFormInfo_tmp);
            bk_batchModifyFormInfo_tmp.clear();
            bk_batchModifyFormInfo_tmp = null;
        }
    }
    
    /**
     * Queued removals are applied first. A row is then appended to the document, and its OID is
     * read from the system key column at the returned row index. The entity wraps that row, index
     * and OID under this bill. If the rows were never loaded, a fresh list and map are started
     * before the row is recorded in both.
     */
    public BK_BatchModifyFieldInfo newBK_BatchModifyFieldInfo() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(BK_BatchModifyFieldInfo.BK_BatchModifyFieldInfo, runValueChanged);
        DataTable rst = document.get_impl(BK_BatchModifyFieldInfo.BK_BatchModifyFieldInfo);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        BK_BatchModifyFieldInfo dtl = new BK_BatchModifyFieldInfo(this.document.getContext(), this, rst, oid, rowIndex, BK_BatchModifyFieldInfo.BK_BatchModifyFieldInfo);
        if (!bk_batchModifyFieldInfo_init) {
            bk_batchModifyFieldInfos = new ArrayList<>();
            bk_batchModifyFieldInfoMap = new HashMap<>();
        }
        bk_batchModifyFieldInfos.add(dtl);
        bk_batchModifyFieldInfoMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same steps as newBK_BatchModifyFieldInfo, applied to the form-info detail table and its list
     * and map.
     */
    public BK_BatchModifyFormInfo newBK_BatchModifyFormInfo() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(BK_BatchModifyFormInfo.BK_BatchModifyFormInfo, runValueChanged);
        DataTable rst = document.get_impl(BK_BatchModifyFormInfo.BK_BatchModifyFormInfo);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        BK_BatchModifyFormInfo dtl = new BK_BatchModifyFormInfo(this.document.getContext(), this, rst, oid, rowIndex, BK_BatchModifyFormInfo.BK_BatchModifyFormInfo);
        if (!bk_batchModifyFormInfo_init) {
            bk_batchModifyFormInfos = new ArrayList<>();
            bk_batchModifyFormInfoMap = new HashMap<>();
        }
        bk_batchModifyFormInfos.add(dtl);
        bk_batchModifyFormInfoMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Dispatches on the exact class, so subclasses fall through to the throw. The list returned is
     * the live cache, loaded on first use, so a caller's changes to it also change this entity's
     * view.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_BatchModifyFieldInfo.class) {
            initBK_BatchModifyFieldInfos();
            return (List<T>)bk_batchModifyFieldInfos;
        }
        if (tableEntityClass == BK_BatchModifyFormInfo.class) {
            initBK_BatchModifyFormInfos();
            return (List<T>)bk_batchModifyFormInfos;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates a row through the matching new method; an unknown class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_BatchModifyFieldInfo.class) {
            return (T)this.newBK_BatchModifyFieldInfo();
        }
        if (tableEntityClass == BK_BatchModifyFormInfo.class) {
            return (T)this.newBK_BatchModifyFormInfo();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so rows of neither detail table can be removed through this generic
     * method.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BK_BatchModifyFieldInfo) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof BK_BatchModifyFormInfo) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two detail table classes, field info first, in a list sized for exactly two.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)BK_BatchModifyFieldInfo.class);
        result.add((Class<T>)BK_BatchModifyFormInfo.class);
        return result;
    }
    
}
