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
 * QM_RoutingListGroup(QM_RoutingListGroup)<br>
 * 
 * @author 示例团队
 */
public class QM_RoutingListGroup extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which attaches the document before any accessor can
     * run.
     */
    protected QM_RoutingListGroup() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String QM_RoutingListGroup = "QM_RoutingListGroup";
    public static final String MaterialID = "MaterialID";
    /**
     * Cached detail rows. Stays null until initEQM_RoutingListGroups or newEQM_RoutingListGroup
     * fills it.
     */
    private List<EQM_RoutingListGroup> eqm_routingListGroups;
    /**
     * Rows queued for removal from the cached list. deleteALLTmp empties this queue and resets it
     * to null.
     */
    private List<EQM_RoutingListGroup> eqm_routingListGroup_tmp;
    /**
     * The same cached rows, indexed by their OID.
     */
    private Map<Long, EQM_RoutingListGroup> eqm_routingListGroupMap;
    /**
     * Set only after a full load from the document. Rows added through newEQM_RoutingListGroup
     * leave it false.
     */
    private boolean eqm_routingListGroup_init;
    
    /**
     * Loads all detail rows once. The flag makes every later call return at once, keeping the
     * first result.
     */
    public void initEQM_RoutingListGroups() throws Throwable {
        if (eqm_routingListGroup_init) {
            return;
        }
        eqm_routingListGroupMap = new HashMap<>();
        eqm_routingListGroups = EQM_RoutingListGroup.getTableEntities(this.document.getContext(), this, EQM_RoutingListGroup.EQM_RoutingListGroup, EQM_RoutingListGroup.class, eqm_routingListGroupMap);
        eqm_routingListGroup_init = true;
    }
    
    /**
     * Rejects a document whose form source key is not QM_RoutingListGroup. Otherwise it wraps the
     * given document itself, not a copy, so reads and writes go straight to it.
     */
    public static QM_RoutingListGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_RoutingListGroup)) {
            throw new RuntimeException("数据对象不是QM_RoutingListGroup(QM_RoutingListGroup)的数据对象,无法生成QM_RoutingListGroup(QM_RoutingListGroup)实体.");
        }
        QM_RoutingListGroup result = new QM_RoutingListGroup();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when both lists exist and the queue has entries. removeAll drops every cached
        // row equal to a queued one.
        if (eqm_routingListGroups != null && eqm_routingListGroup_tmp != null && eqm_routingListGroup_tmp.size() > 0) {
            eqm_routingListGroups.removeAll(eqm_routingListGroup_tmp);
            eqm_routingListGroup_tmp.clear();
            eqm_routingListGroup_tmp = null;
        }
    }
    
    public EQM_RoutingListGroup newEQM_RoutingListGroup() throws Throwable {
        // Purging first keeps queued rows out of the list that the new row joins.
        deleteALLTmp();
        // Appends a row to the document's detail table. The returned index is then used to read
        // that row's OID from the same table.
        int rowIndex = document.appendDetail(EQM_RoutingListGroup.EQM_RoutingListGroup, runValueChanged);
        DataTable rst = document.get_impl(EQM_RoutingListGroup.EQM_RoutingListGroup);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_RoutingListGroup dtl = new EQM_RoutingListGroup(this.document.getContext(), this, rst, oid, rowIndex, EQM_RoutingListGroup.EQM_RoutingListGroup);
        // Without a prior full load, a fresh list and map hold only the rows created here. The
        // flag stays false, so a later initEQM_RoutingListGroups replaces them with a full load
        // from the document.
        if (!eqm_routingListGroup_init) {
            eqm_routingListGroups = new ArrayList<>();
            eqm_routingListGroupMap = new HashMap<>();
        }
        eqm_routingListGroups.add(dtl);
        eqm_routingListGroupMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Stores the value under the MaterialID key through the inherited setValue and returns this,
     * so setters can be chained.
     */
    public QM_RoutingListGroup setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list, not a copy, so a caller that changes it changes this
        // entity's cache.
        if (tableEntityClass == EQM_RoutingListGroup.class) {
            initEQM_RoutingListGroups();
            return (List<T>)eqm_routingListGroups;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_RoutingListGroup.class) {
            // Routes row creation through newEQM_RoutingListGroup so the cache and the document
            // stay in step.
            return (T)this.newEQM_RoutingListGroup();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for every entity, the detail type included.
        if (tableEntity instanceof EQM_RoutingListGroup) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity one fits the single detail table added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_RoutingListGroup.class);
        return result;
    }
    
}
