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
 * DictKeyToOrg(DictKeyToOrg)<br>
 * 
 * @author 示例团队
 */
public class DictKeyToOrg extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which attaches the document after construction.
     */
    protected DictKeyToOrg() {}

    public static final String DictKeyToOrg = "DictKeyToOrg";
    /**
     * Cached row entities of the EGS_DictKeyToOrg table, filled by initEGS_DictKeyToOrgs or
     * started empty by newEGS_DictKeyToOrg.
     */
    private List<EGS_DictKeyToOrg> egs_dictKeyToOrgs;
    /**
     * Rows passed to deleteEGS_DictKeyToOrg that still sit in egs_dictKeyToOrgs; deleteALLTmp
     * removes them from the list on the next add.
     */
    private List<EGS_DictKeyToOrg> egs_dictKeyToOrg_tmp;
    /**
     * The same cached rows keyed by OID; a deletion removes its entry here at once, unlike the
     * list.
     */
    private Map<Long, EGS_DictKeyToOrg> egs_dictKeyToOrgMap;
    /**
     * Set only after a full read from the document, after which initEGS_DictKeyToOrgs returns at
     * once.
     */
    private boolean egs_dictKeyToOrg_init;
    
    public void initEGS_DictKeyToOrgs() throws Throwable {
        if (egs_dictKeyToOrg_init) {
            return;
        }
        egs_dictKeyToOrgMap = new HashMap<>();
        // getTableEntities builds the list and fills the map passed in, so the map has to exist
        // before this call.
        egs_dictKeyToOrgs = EGS_DictKeyToOrg.getTableEntities(this.document.getContext(), this, EGS_DictKeyToOrg.EGS_DictKeyToOrg, EGS_DictKeyToOrg.class, egs_dictKeyToOrgMap);
        egs_dictKeyToOrg_init = true;
    }
    
    public static DictKeyToOrg parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document whose metaform source key is not DictKeyToOrg is refused with a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(DictKeyToOrg)) {
            throw new RuntimeException("数据对象不是DictKeyToOrg(DictKeyToOrg)的数据对象,无法生成DictKeyToOrg(DictKeyToOrg)实体.");
        }
        DictKeyToOrg result = new DictKeyToOrg();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the list exists and the queue is non-empty; afterwards the queue is null,
        // so the next deletion starts a new one.
        if (egs_dictKeyToOrgs != null && egs_dictKeyToOrg_tmp != null && egs_dictKeyToOrg_tmp.size() > 0) {
            egs_dictKeyToOrgs.removeAll(egs_dictKeyToOrg_tmp);
            egs_dictKeyToOrg_tmp.clear();
            egs_dictKeyToOrg_tmp = null;
        }
    }
    
    public EGS_DictKeyToOrg newEGS_DictKeyToOrg() throws Throwable {
        // Queued deletions are flushed first, so the list holds no deleted rows once the new one
        // is added.
        deleteALLTmp();
        // appendDetail returns the new row's index; that row's OID is read next and becomes the
        // map key.
        int rowIndex = document.appendDetail(EGS_DictKeyToOrg.EGS_DictKeyToOrg, runValueChanged);
        DataTable rst = document.get_impl(EGS_DictKeyToOrg.EGS_DictKeyToOrg);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_DictKeyToOrg dtl = new EGS_DictKeyToOrg(this.document.getContext(), this, rst, oid, rowIndex, EGS_DictKeyToOrg.EGS_DictKeyToOrg);
        // Without a prior full read the cache starts with only the new rows, and the init flag
        // stays false, so a later initEGS_DictKeyToOrgs replaces both collections with a full read
        // of the document.
        if (!egs_dictKeyToOrg_init) {
            egs_dictKeyToOrgs = new ArrayList<>();
            egs_dictKeyToOrgMap = new HashMap<>();
        }
        egs_dictKeyToOrgs.add(dtl);
        egs_dictKeyToOrgMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEGS_DictKeyToOrg(EGS_DictKeyToOrg dtl) throws Throwable {
        // Deletion has three steps: the row is queued for later removal from the list, dropped
        // from the map now, and deleted from the document's detail table by its OID.
        if (egs_dictKeyToOrg_tmp == null) {
            egs_dictKeyToOrg_tmp = new ArrayList<>();
        }
        egs_dictKeyToOrg_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the row
        // leaves the document.
        if (egs_dictKeyToOrgs instanceof EntityArrayList) {
            ((EntityArrayList<EGS_DictKeyToOrg>)egs_dictKeyToOrgs).initAll();
        }
        if (egs_dictKeyToOrgMap != null) {
            egs_dictKeyToOrgMap.remove(dtl.oid);
        }
        document.deleteDetail(EGS_DictKeyToOrg.EGS_DictKeyToOrg, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only EGS_DictKeyToOrg is accepted; the cached list itself is returned, and queued
        // deletions are not flushed first.
        if (tableEntityClass == EGS_DictKeyToOrg.class) {
            initEGS_DictKeyToOrgs();
            return (List<T>)egs_dictKeyToOrgs;
        }
        // Any other class gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEGS_DictKeyToOrg, so the new row is appended to the document and also
        // cached.
        if (tableEntityClass == EGS_DictKeyToOrg.class) {
            return (T)this.newEGS_DictKeyToOrg();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Any other entity type is rejected with a RuntimeException.
        if (tableEntity instanceof EGS_DictKeyToOrg) {
            this.deleteEGS_DictKeyToOrg((EGS_DictKeyToOrg)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the one table class this bill exposes, the same one that tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_DictKeyToOrg.class);
        return result;
    }
    
}
