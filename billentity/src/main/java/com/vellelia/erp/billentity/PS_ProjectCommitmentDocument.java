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
 * PS_ProjectCommitmentDocument(PS_ProjectCommitmentDocument)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectCommitmentDocument extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument creates the instance and sets the document that the
     * loaders read from.
     */
    protected PS_ProjectCommitmentDocument() {}

    /**
     * Source key parseDocument requires of the document's MetaForm.
     */
    public static final String PS_ProjectCommitmentDocument = "PS_ProjectCommitmentDocument";
    /**
     * Cached detail rows; null until loaded or until newEPS_ProjectCommitmentDocumentDtl starts
     * the list.
     */
    private List<EPS_ProjectCommitmentDocumentDtl> eps_projectCommitmentDocumentDtls;
    /**
     * Detail rows queued for removal from the cached list by deleteALLTmp.
     */
    private List<EPS_ProjectCommitmentDocumentDtl> eps_projectCommitmentDocumentDtl_tmp;
    /**
     * Detail rows keyed by OID; each new detail row is added under the OID read from its table
     * row.
     */
    private Map<Long, EPS_ProjectCommitmentDocumentDtl> eps_projectCommitmentDocumentDtlMap;
    /**
     * Detail load guard; true only after getTableEntities has returned.
     */
    private boolean eps_projectCommitmentDocumentDtl_init;
    /**
     * Header row entity; null both before the first load and when the header table has no row.
     */
    private EPS_ProjectCommitmentDocumentHead eps_projectCommitmentDocumentHead;
    
    public void initEPS_ProjectCommitmentDocumentDtls() throws Throwable {
        if (eps_projectCommitmentDocumentDtl_init) {
            return;
        }
        eps_projectCommitmentDocumentDtlMap = new HashMap<>();
        eps_projectCommitmentDocumentDtls = EPS_ProjectCommitmentDocumentDtl.getTableEntities(this.document.getContext(), this, EPS_ProjectCommitmentDocumentDtl.EPS_ProjectCommitmentDocumentDtl, EPS_ProjectCommitmentDocumentDtl.class, eps_projectCommitmentDocumentDtlMap);
        eps_projectCommitmentDocumentDtl_init = true;
    }
    
    private void initEPS_ProjectCommitmentDocumentHead() throws Throwable {
        // The null check is the only guard, so while the header table is empty every call reads
        // the table again.
        if (eps_projectCommitmentDocumentHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_ProjectCommitmentDocumentHead.EPS_ProjectCommitmentDocumentHead);
        // When first() is false no entity is built and the field stays null.
        if (rst.first()) {
            // Built over the first row: the OID is read without a row index right after first(),
            // and the row index passed is fixed at 0 to match.
            eps_projectCommitmentDocumentHead = new EPS_ProjectCommitmentDocumentHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_ProjectCommitmentDocumentHead.EPS_ProjectCommitmentDocumentHead);
        }
    }
    
    public static PS_ProjectCommitmentDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form is refused with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectCommitmentDocument)) {
            throw new RuntimeException("数据对象不是PS_ProjectCommitmentDocument(PS_ProjectCommitmentDocument)的数据对象,无法生成PS_ProjectCommitmentDocument(PS_ProjectCommitmentDocument)实体.");
        }
        PS_ProjectCommitmentDocument result = new PS_ProjectCommitmentDocument();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when the list is loaded and at least one row is queued.
        if (eps_projectCommitmentDocumentDtls != null && eps_projectCommitmentDocumentDtl_tmp != null && eps_projectCommitmentDocumentDtl_tmp.size() > 0) {
            eps_projectCommitmentDocumentDtls.removeAll(eps_projectCommitmentDocumentDtl_tmp);
            eps_projectCommitmentDocumentDtl_tmp.clear();
            eps_projectCommitmentDocumentDtl_tmp = null;
        }
    }
    
    public EPS_ProjectCommitmentDocumentDtl newEPS_ProjectCommitmentDocumentDtl() throws Throwable {
        // Queued removals are applied before the new row is added, so the list the row joins is
        // already pruned.
        deleteALLTmp();
        // The index returned by appendDetail is used on the next lines to locate the appended row
        // and read its OID.
        int rowIndex = document.appendDetail(EPS_ProjectCommitmentDocumentDtl.EPS_ProjectCommitmentDocumentDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_ProjectCommitmentDocumentDtl.EPS_ProjectCommitmentDocumentDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_ProjectCommitmentDocumentDtl dtl = new EPS_ProjectCommitmentDocumentDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_ProjectCommitmentDocumentDtl.EPS_ProjectCommitmentDocumentDtl);
        // If details were never loaded, an empty list and map are created here for the new row;
        // the init flag is not set.
        if (!eps_projectCommitmentDocumentDtl_init) {
            eps_projectCommitmentDocumentDtls = new ArrayList<>();
            eps_projectCommitmentDocumentDtlMap = new HashMap<>();
        }
        eps_projectCommitmentDocumentDtls.add(dtl);
        // Keeps the map in step with the list, keyed by the OID of the appended row.
        eps_projectCommitmentDocumentDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public EPS_ProjectCommitmentDocumentHead eps_projectCommitmentDocumentHead() throws Throwable {
        // Loads the head on first use; returns null when the header table has no row.
        initEPS_ProjectCommitmentDocumentHead();
        return eps_projectCommitmentDocumentHead;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectCommitmentDocumentDtl.class) {
            initEPS_ProjectCommitmentDocumentDtls();
            // The cached detail list is returned itself, not a copy.
            return (List<T>)eps_projectCommitmentDocumentDtls;
        }
        if (tableEntityClass == EPS_ProjectCommitmentDocumentHead.class) {
            initEPS_ProjectCommitmentDocumentHead();
            // The header is wrapped in a one-element list; with no header row that element is
            // null, so the list still has size 1.
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_projectCommitmentDocumentHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectCommitmentDocumentDtl.class) {
            // New detail rows go through newEPS_ProjectCommitmentDocumentDtl; asking for a header
            // throws, as does any other class.
            return (T)this.newEPS_ProjectCommitmentDocumentDtl();
        }
        if (tableEntityClass == EPS_ProjectCommitmentDocumentHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_ProjectCommitmentDocumentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_ProjectCommitmentDocumentHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the two table classes: details first, then header.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPS_ProjectCommitmentDocumentDtl.class);
        result.add((Class<T>)EPS_ProjectCommitmentDocumentHead.class);
        return result;
    }
    
}
