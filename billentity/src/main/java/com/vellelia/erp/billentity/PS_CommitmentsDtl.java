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
 * PS_CommitmentsDtl(PS_CommitmentsDtl)<br>
 * 
 * @author 示例团队
 */
public class PS_CommitmentsDtl extends AbstractBillEntity {
    /**
     * Protected; instances are produced by parseDocument after the form check.
     */
    protected PS_CommitmentsDtl() {}

    /**
     * Form key compared in parseDocument. This bill has no head field constants, only the one
     * detail table.
     */
    public static final String PS_CommitmentsDtl = "PS_CommitmentsDtl";
    /**
     * Lazy cache of the single detail table: the list, rows queued for removal, an OID index and a
     * loaded flag.
     */
    private List<EPS_CommitmentsDtl> eps_commitmentsDtls;
    private List<EPS_CommitmentsDtl> eps_commitmentsDtl_tmp;
    private Map<Long, EPS_CommitmentsDtl> eps_commitmentsDtlMap;
    private boolean eps_commitmentsDtl_init;
    
    /**
     * Loads once through EPS_CommitmentsDtl.getTableEntities, which fills the new map by OID in
     * the same pass.
     */
    public void initEPS_CommitmentsDtls() throws Throwable {
        if (eps_commitmentsDtl_init) {
            return;
        }
        eps_commitmentsDtlMap = new HashMap<>();
        eps_commitmentsDtls = EPS_CommitmentsDtl.getTableEntities(this.document.getContext(), this, EPS_CommitmentsDtl.EPS_CommitmentsDtl, EPS_CommitmentsDtl.class, eps_commitmentsDtlMap);
        eps_commitmentsDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is PS_CommitmentsDtl. A match only
     * wraps the document.
     */
    public static PS_CommitmentsDtl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_CommitmentsDtl)) {
            throw new RuntimeException("数据对象不是PS_CommitmentsDtl(PS_CommitmentsDtl)的数据对象,无法生成PS_CommitmentsDtl(PS_CommitmentsDtl)实体.");
        }
        PS_CommitmentsDtl result = new PS_CommitmentsDtl();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and drops the queue. It is skipped unless both
     * lists exist and the queue is not empty.
     */
    private void deleteALLTmp() {
        if (eps_commitmentsDtls != null && eps_commitmentsDtl_tmp != null && eps_commitmentsDtl_tmp.size() > 0) {
            eps_commitmentsDtls.removeAll(eps_commitmentsDtl_tmp);
            eps_commitmentsDtl_tmp.clear();
            eps_commitmentsDtl_tmp = null;
        }
    }
    
    /**
     * Flushes the queue, loads if needed, then returns a copy so callers cannot change the cache
     * through it.
     */
    public List<EPS_CommitmentsDtl> eps_commitmentsDtls() throws Throwable {
        deleteALLTmp();
        initEPS_CommitmentsDtls();
        return new ArrayList<EPS_CommitmentsDtl>(eps_commitmentsDtls);
    }
    
    /**
     * Appends a document row, reads its OID by row index and wraps it. A cache that was never
     * loaded starts with only this row, and a later init replaces it because this method does not
     * set the flag.
     */
    public EPS_CommitmentsDtl newEPS_CommitmentsDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_CommitmentsDtl.EPS_CommitmentsDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_CommitmentsDtl.EPS_CommitmentsDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_CommitmentsDtl dtl = new EPS_CommitmentsDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_CommitmentsDtl.EPS_CommitmentsDtl);
        if (!eps_commitmentsDtl_init) {
            eps_commitmentsDtls = new ArrayList<>();
            eps_commitmentsDtlMap = new HashMap<>();
        }
        eps_commitmentsDtls.add(dtl);
        eps_commitmentsDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, with queued rows not flushed. Any other class throws a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_CommitmentsDtl.class) {
            initEPS_CommitmentsDtls();
            return (List<T>)eps_commitmentsDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPS_CommitmentsDtl rows can be created; other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_CommitmentsDtl.class) {
            return (T)this.newEPS_CommitmentsDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, even for EPS_CommitmentsDtl rows, so no row is deleted through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_CommitmentsDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * A one-element collection naming the single detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_CommitmentsDtl.class);
        return result;
    }
    
}
