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
 * MM_BatchUpdateMaterial(MM_BatchUpdateMaterial)<br>
 * 
 * @author 示例团队
 */
public class MM_BatchUpdateMaterial extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get instances from parseDocument, which attaches
     * the document that every getter reads from.
     */
    protected MM_BatchUpdateMaterial() {}

    /**
     * This is the form key that parseDocument compares with the document's source key. The Head_
     * and IsNoUpdate constants below are field keys passed to the value_ readers.
     */
    public static final String MM_BatchUpdateMaterial = "MM_BatchUpdateMaterial";
    public static final String Head_DistributionChannelID = "Head_DistributionChannelID";
    public static final String Head_MaterialGroupID = "Head_MaterialGroupID";
    public static final String Head_MaterialID = "Head_MaterialID";
    public static final String Head_MaterialProfileID = "Head_MaterialProfileID";
    public static final String Head_MaterialTypeID = "Head_MaterialTypeID";
    public static final String Head_MaterialView = "Head_MaterialView";
    public static final String Head_PlantID = "Head_PlantID";
    public static final String Head_SaleOrganizationID = "Head_SaleOrganizationID";
    public static final String IsNoUpdateExistValue = "IsNoUpdateExistValue";
    /**
     * Detail entities cached for this bill. The list is filled lazily by
     * initEMM_BatchUpdateMaterials, or started by newEMM_BatchUpdateMaterial.
     */
    private List<EMM_BatchUpdateMaterial> emm_batchUpdateMaterials;
    /**
     * Entities passed to deleteEMM_BatchUpdateMaterial that are still in the cached list.
     * deleteALLTmp removes them from the list and then resets this field to null.
     */
    private List<EMM_BatchUpdateMaterial> emm_batchUpdateMaterial_tmp;
    /**
     * Detail entities keyed by row OID. The map is filled by getTableEntities on load and updated
     * by the new and delete methods.
     */
    private Map<Long, EMM_BatchUpdateMaterial> emm_batchUpdateMaterialMap;
    /**
     * Set once the rows have been loaded from the document, so repeated calls reuse the same list
     * and map instead of reloading.
     */
    private boolean emm_batchUpdateMaterial_init;
    
    /**
     * Loads the detail rows only once. The map is created before the call because getTableEntities
     * receives it and fills it while it builds the list.
     */
    public void initEMM_BatchUpdateMaterials() throws Throwable {
        if (emm_batchUpdateMaterial_init) {
            return;
        }
        emm_batchUpdateMaterialMap = new HashMap<>();
        emm_batchUpdateMaterials = EMM_BatchUpdateMaterial.getTableEntities(this.document.getContext(), this, EMM_BatchUpdateMaterial.EMM_BatchUpdateMaterial, EMM_BatchUpdateMaterial.class, emm_batchUpdateMaterialMap);
        emm_batchUpdateMaterial_init = true;
    }
    
    /**
     * Wraps doc after checking that its form's source key equals MM_BatchUpdateMaterial. A
     * document of any other form throws, so its fields are never read through these getters.
     */
    public static MM_BatchUpdateMaterial parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_BatchUpdateMaterial)) {
            throw new RuntimeException("数据对象不是MM_BatchUpdateMaterial(MM_BatchUpdateMaterial)的数据对象,无法生成MM_BatchUpdateMaterial(MM_BatchUpdateMaterial)实体.");
        }
        MM_BatchUpdateMaterial result = new MM_BatchUpdateMaterial();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions by removing the pending entities from the cached list and nulling
     * the queue. It does nothing when nothing is pending or the list was never built.
     */
    private void deleteALLTmp() {
        if (emm_batchUpdateMaterials != null && emm_batchUpdateMaterial_tmp != null && emm_batchUpdateMaterial_tmp.size() > 0) {
            emm_batchUpdateMaterials.removeAll(emm_batchUpdateMaterial_tmp);
            emm_batchUpdateMaterial_tmp.clear();
            emm_batchUpdateMaterial_tmp = null;
        }
    }
    
    /**
     * Flushes queued deletions and loads the cache, then returns a fresh copy. Callers who add to
     * or remove from the result leave the cache untouched.
     */
    public List<EMM_BatchUpdateMaterial> emm_batchUpdateMaterials() throws Throwable {
        deleteALLTmp();
        initEMM_BatchUpdateMaterials();
        return new ArrayList<EMM_BatchUpdateMaterial>(emm_batchUpdateMaterials);
    }
    
    /**
     * The row is appended to the document first. Its OID is then read back from the table at the
     * returned index, and the entity built on that row is registered in both the list and the map.
     */
    public EMM_BatchUpdateMaterial newEMM_BatchUpdateMaterial() throws Throwable {
        deleteALLTmp();
        // rowIndex is the new row's position in the detail table. It is also passed to the entity,
        // which is bound to that row.
        int rowIndex = document.appendDetail(EMM_BatchUpdateMaterial.EMM_BatchUpdateMaterial, runValueChanged);
        DataTable rst = document.get_impl(EMM_BatchUpdateMaterial.EMM_BatchUpdateMaterial);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_BatchUpdateMaterial dtl = new EMM_BatchUpdateMaterial(this.document.getContext(), this, rst, oid, rowIndex, EMM_BatchUpdateMaterial.EMM_BatchUpdateMaterial);
        if (!emm_batchUpdateMaterial_init) {
            emm_batchUpdateMaterials = new ArrayList<>();
            emm_batchUpdateMaterialMap = new HashMap<>();
        }
        emm_batchUpdateMaterials.add(dtl);
        emm_batchUpdateMaterialMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The map entry and the document row are removed at once. The entity itself is only queued,
     * and it leaves the cached list on the next call to emm_batchUpdateMaterials or
     * newEMM_BatchUpdateMaterial.
     */
    public void deleteEMM_BatchUpdateMaterial(EMM_BatchUpdateMaterial dtl) throws Throwable {
        if (emm_batchUpdateMaterial_tmp == null) {
            emm_batchUpdateMaterial_tmp = new ArrayList<>();
        }
        emm_batchUpdateMaterial_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll runs on it before the document row
        // is deleted.
        if (emm_batchUpdateMaterials instanceof EntityArrayList) {
            ((EntityArrayList<EMM_BatchUpdateMaterial>)emm_batchUpdateMaterials).initAll();
        }
        if (emm_batchUpdateMaterialMap != null) {
            emm_batchUpdateMaterialMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_BatchUpdateMaterial.EMM_BatchUpdateMaterial, dtl.oid);
    }
    
    public String getHead_DistributionChannelID() throws Throwable {
        return value_String(Head_DistributionChannelID);
    }
    
    public String getHead_MaterialGroupID() throws Throwable {
        return value_String(Head_MaterialGroupID);
    }
    
    public String getHead_MaterialID() throws Throwable {
        return value_String(Head_MaterialID);
    }
    
    public Long getHead_MaterialProfileID() throws Throwable {
        return value_Long(Head_MaterialProfileID);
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
    
    /**
     * This flag is read as an int through value_Int.
     */
    public int getIsNoUpdateExistValue() throws Throwable {
        return value_Int(IsNoUpdateExistValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BatchUpdateMaterial.class) {
            initEMM_BatchUpdateMaterials();
            return (List<T>)emm_batchUpdateMaterials;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_BatchUpdateMaterial.class) {
            return (T)this.newEMM_BatchUpdateMaterial();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_BatchUpdateMaterial) {
            this.deleteEMM_BatchUpdateMaterial((EMM_BatchUpdateMaterial)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_BatchUpdateMaterial.class);
        return result;
    }
    
}
