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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * AM_MaintenanceSettlementRule(AM_MaintenanceSettlementRule)<br>
 * 
 * @author 示例团队
 */
public class AM_MaintenanceSettlementRule extends AbstractBillEntity {
    /**
     * Not public; instances come from parseDocument, which also attaches the document that every
     * getter reads.
     */
    protected AM_MaintenanceSettlementRule() {}

    /**
     * Form key, compared with the form's source key in parseDocument and handed to the loader as
     * the bill to search.
     */
    public static final String AM_MaintenanceSettlementRule = "AM_MaintenanceSettlementRule";
    /**
     * Field keys passed to value_Long by getID and getSOID.
     */
    public static final String ID = "ID";
    public static final String SOID = "SOID";
    /**
     * Detail rows, null until initEAM_MSettlementRuleDtls fills them.
     */
    private List<EAM_MSettlementRuleDtl> eam_mSettlementRuleDtls;
    /**
     * Rows queued for removal; deleteALLTmp takes them out of the detail list before a read.
     */
    private List<EAM_MSettlementRuleDtl> eam_mSettlementRuleDtl_tmp;
    /**
     * Row lookup by id, filled by getTableEntities while the list is built.
     */
    private Map<Long, EAM_MSettlementRuleDtl> eam_mSettlementRuleDtlMap;
    /**
     * Once true, the detail table is not read again, so repeated calls see the same row objects.
     */
    private boolean eam_mSettlementRuleDtl_init;
    
    /**
     * Returns at once after the first successful call; until then each call reads the detail
     * table.
     */
    public void initEAM_MSettlementRuleDtls() throws Throwable {
        if (eam_mSettlementRuleDtl_init) {
            return;
        }
        // A fresh map is handed to getTableEntities so it is filled along with the returned list.
        eam_mSettlementRuleDtlMap = new HashMap<>();
        eam_mSettlementRuleDtls = EAM_MSettlementRuleDtl.getTableEntities(this.document.getContext(), this, EAM_MSettlementRuleDtl.EAM_MSettlementRuleDtl, EAM_MSettlementRuleDtl.class, eam_mSettlementRuleDtlMap);
        // The flag is set only after getTableEntities returns, so a failed read leaves it false
        // and the next call tries again.
        eam_mSettlementRuleDtl_init = true;
    }
    
    /**
     * Wraps a document only when its form's source key equals AM_MaintenanceSettlementRule; a
     * document of any other form throws a RuntimeException.
     */
    public static AM_MaintenanceSettlementRule parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_MaintenanceSettlementRule)) {
            throw new RuntimeException("数据对象不是AM_MaintenanceSettlementRule(AM_MaintenanceSettlementRule)的数据对象,无法生成AM_MaintenanceSettlementRule(AM_MaintenanceSettlementRule)实体.");
        }
        AM_MaintenanceSettlementRule result = new AM_MaintenanceSettlementRule();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list, the queue and at least one queued row all exist; after removal the
     * queue is dropped to null.
     */
    private void deleteALLTmp() {
        if (eam_mSettlementRuleDtls != null && eam_mSettlementRuleDtl_tmp != null && eam_mSettlementRuleDtl_tmp.size() > 0) {
            eam_mSettlementRuleDtls.removeAll(eam_mSettlementRuleDtl_tmp);
            eam_mSettlementRuleDtl_tmp.clear();
            eam_mSettlementRuleDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so adding to or removing from the result leaves the entity's own list
     * unchanged.
     */
    public List<EAM_MSettlementRuleDtl> eam_mSettlementRuleDtls() throws Throwable {
        deleteALLTmp();
        initEAM_MSettlementRuleDtls();
        return new ArrayList<EAM_MSettlementRuleDtl>(eam_mSettlementRuleDtls);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the detail class is recognised here; any other class ends in a RuntimeException
        // with no message.
        if (tableEntityClass == EAM_MSettlementRuleDtl.class) {
            initEAM_MSettlementRuleDtls();
            // Unlike eam_mSettlementRuleDtls(), this hands back the internal list itself and skips
            // deleteALLTmp.
            return (List<T>)eam_mSettlementRuleDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both branches throw, so no row of any table can be added through this method.
        if (tableEntityClass == EAM_MSettlementRuleDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // As with newTableEntity, every branch throws, so rows are not removed through this
        // entity.
        if (tableEntity instanceof EAM_MSettlementRuleDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A one-slot list holding the single detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_MSettlementRuleDtl.class);
        return result;
    }
    
    /**
     * Shortcut for a primary key load through a new loader; it throws if no bill has that key.
     */
    public static AM_MaintenanceSettlementRule load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_MaintenanceSettlementRule_Loader(context).load(primaryValue);
    }
    
}
