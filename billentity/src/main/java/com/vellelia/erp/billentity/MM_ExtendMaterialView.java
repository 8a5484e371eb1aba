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
 * MM_ExtendMaterialView(MM_ExtendMaterialView)<br>
 * 
 * @author 示例团队
 */
public class MM_ExtendMaterialView extends AbstractBillEntity {
    /**
     * Not public; in the code here, instances are built by parseDocument after its form check.
     */
    protected MM_ExtendMaterialView() {}

    /**
     * Form key used by the check in parseDocument. The Head_ constants are the header field keys
     * read by the getters below: Head_FromCreateDate and Head_ToCreateDate as Long, the rest as
     * String.
     */
    public static final String MM_ExtendMaterialView = "MM_ExtendMaterialView";
    public static final String Head_DistributionChannelID = "Head_DistributionChannelID";
    public static final String Head_FromCreateDate = "Head_FromCreateDate";
    public static final String Head_MaterialGroupID = "Head_MaterialGroupID";
    public static final String Head_MaterialID = "Head_MaterialID";
    public static final String Head_MaterialTypeID = "Head_MaterialTypeID";
    public static final String Head_MaterialView = "Head_MaterialView";
    public static final String Head_PlantID = "Head_PlantID";
    public static final String Head_SaleOrganizationID = "Head_SaleOrganizationID";
    public static final String Head_ToCreateDate = "Head_ToCreateDate";
    /**
     * These four fields are the cached detail rows, the rows queued for removal from that cache,
     * an OID-to-row map, and a flag that tells whether the rows were loaded from the document.
     */
    private List<EMM_ExtendMaterialView> emm_extendMaterialViews;
    private List<EMM_ExtendMaterialView> emm_extendMaterialView_tmp;
    private Map<Long, EMM_ExtendMaterialView> emm_extendMaterialViewMap;
    private boolean emm_extendMaterialView_init;
    
    /**
     * Once-only load. A fresh map and this entity as parent go to getTableEntities, and the flag
     * is set afterwards, so a load that throws is tried again on the next call.
     */
    public void initEMM_ExtendMaterialViews() throws Throwable {
        if (emm_extendMaterialView_init) {
            return;
        }
        emm_extendMaterialViewMap = new HashMap<>();
        emm_extendMaterialViews = EMM_ExtendMaterialView.getTableEntities(this.document.getContext(), this, EMM_ExtendMaterialView.EMM_ExtendMaterialView, EMM_ExtendMaterialView.class, emm_extendMaterialViewMap);
        emm_extendMaterialView_init = true;
    }
    
    /**
     * Throws a RuntimeException when the form's source key is not MM_ExtendMaterialView. Otherwise
     * it stores doc, and the rows stay unloaded until first needed.
     */
    public static MM_ExtendMaterialView parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ExtendMaterialView)) {
            throw new RuntimeException("数据对象不是MM_ExtendMaterialView(MM_ExtendMaterialView)的数据对象,无法生成MM_ExtendMaterialView(MM_ExtendMaterialView)实体.");
        }
        MM_ExtendMaterialView result = new MM_ExtendMaterialView();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and drops the queue, but only once the list exists
     * and the queue has entries. Until the list exists, queued rows stay queued.
     */
    private void deleteALLTmp() {
        if (emm_extendMaterialViews != null && emm_extendMaterialView_tmp != null && emm_extendMaterialView_tmp.size() > 0) {
            emm_extendMaterialViews.removeAll(emm_extendMaterialView_tmp);
            emm_extendMaterialView_tmp.clear();
            emm_extendMaterialView_tmp = null;
        }
    }
    
    /**
     * Purges, then loads if needed, then returns a copy. Rows already passed to
     * deleteEMM_ExtendMaterialView are missing from this result, even though tableEntities may
     * still show them.
     */
    public List<EMM_ExtendMaterialView> emm_extendMaterialViews() throws Throwable {
        deleteALLTmp();
        initEMM_ExtendMaterialViews();
        return new ArrayList<EMM_ExtendMaterialView>(emm_extendMaterialViews);
    }
    
    /**
     * Appends a row to the document's detail table, reads the new row's OID at the returned index
     * and wraps that row. Queued removals are purged first, so the cached list is current before
     * the new row is added.
     */
    public EMM_ExtendMaterialView newEMM_ExtendMaterialView() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_ExtendMaterialView.EMM_ExtendMaterialView, runValueChanged);
        DataTable rst = document.get_impl(EMM_ExtendMaterialView.EMM_ExtendMaterialView);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ExtendMaterialView dtl = new EMM_ExtendMaterialView(this.document.getContext(), this, rst, oid, rowIndex, EMM_ExtendMaterialView.EMM_ExtendMaterialView);
        // When the rows were never loaded, an empty list and map are started here without setting
        // the flag. A later initEMM_ExtendMaterialViews call therefore replaces both with the rows
        // it reads from the document.
        if (!emm_extendMaterialView_init) {
            emm_extendMaterialViews = new ArrayList<>();
            emm_extendMaterialViewMap = new HashMap<>();
        }
        emm_extendMaterialViews.add(dtl);
        emm_extendMaterialViewMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The steps run in this order: queue the row for removal from the cached list, call initAll on
     * an EntityArrayList, drop the row from the OID map, and only then delete the document row by
     * its OID. Example: with rows A and B cached, deleting A leaves both in the list until the
     * next emm_extendMaterialViews() or newEMM_ExtendMaterialView() call removes A.
     */
    public void deleteEMM_ExtendMaterialView(EMM_ExtendMaterialView dtl) throws Throwable {
        if (emm_extendMaterialView_tmp == null) {
            emm_extendMaterialView_tmp = new ArrayList<>();
        }
        emm_extendMaterialView_tmp.add(dtl);

        if (emm_extendMaterialViews instanceof EntityArrayList) {
            ((EntityArrayList<EMM_ExtendMaterialView>)emm_extendMaterialViews).initAll();
        }
        // The map is still null when no rows have been loaded or created, and this guard covers
        // that case.
        if (emm_extendMaterialViewMap != null) {
            emm_extendMaterialViewMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_ExtendMaterialView.EMM_ExtendMaterialView, dtl.oid);
    }
    
    public String getHead_DistributionChannelID() throws Throwable {
        return value_String(Head_DistributionChannelID);
    }
    
    public Long getHead_FromCreateDate() throws Throwable {
        return value_Long(Head_FromCreateDate);
    }
    
    public String getHead_MaterialGroupID() throws Throwable {
        return value_String(Head_MaterialGroupID);
    }
    
    public String getHead_MaterialID() throws Throwable {
        return value_String(Head_MaterialID);
    }
    
    public String getHead_MaterialTypeID() throws Throwable {
        return value_String(Head_MaterialTypeID);
    }
    
    public String getHead_MaterialView() throws Throwable {
        return value_String(Head_MaterialView);
    }
    
    public String getHead_PlantID() throws Throwable {
        return value_String(Head_PlantID);
    }
    
    public String getHead_SaleOrganizationID() throws Throwable {
        return value_String(Head_SaleOrganizationID);
    }
    
    public Long getHead_ToCreateDate() throws Throwable {
        return value_Long(Head_ToCreateDate);
    }
    
    /**
     * Returns the live cached list without purging queued removals. A row passed to
     * deleteEMM_ExtendMaterialView therefore stays in it until an accessor or
     * newEMM_ExtendMaterialView purges it. Any other class throws a RuntimeException with no
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ExtendMaterialView.class) {
            initEMM_ExtendMaterialViews();
            return (List<T>)emm_extendMaterialViews;
        }
        throw new RuntimeException();
    }
    
    /**
     * Generic route to newEMM_ExtendMaterialView for the one table. Any other class, null
     * included, throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ExtendMaterialView.class) {
            return (T)this.newEMM_ExtendMaterialView();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Generic route to deleteEMM_ExtendMaterialView. It returns at once, so the final throw is
     * reached only for other types or null.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_ExtendMaterialView) {
            this.deleteEMM_ExtendMaterialView((EMM_ExtendMaterialView)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One table class, in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_ExtendMaterialView.class);
        return result;
    }
    
}
