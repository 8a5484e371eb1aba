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
 * CO_SetCostControlLevel(CO_SetCostControlLevel)<br>
 * 
 * @author 示例团队
 */
public class CO_SetCostControlLevel extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is CO_SetCostControlLevel, reads its header
     * values (division, material, plant, material group and material type) and manages its detail
     * table ECO_SetCostControlLevel. parseDocument checks the form key and attaches the document.
     * Detail rows are loaded once into a cached list and OID-keyed map. That cache is shared by
     * tableEntities, the copying accessor eco_setCostControlLevels and newECO_SetCostControlLevel.
     * The accessor and the appender both run deleteALLTmp first, so the cache is pruned before
     * use.
     */
    protected CO_SetCostControlLevel() {}

    /**
     * Source key for parseDocument; the bare name in expressions is this string, not the class.
     */
    public static final String CO_SetCostControlLevel = "CO_SetCostControlLevel";
    public static final String DivisionID = "DivisionID";
    public static final String HeadMaterialID = "HeadMaterialID";
    public static final String HeadPlantID = "HeadPlantID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialTypeID = "MaterialTypeID";
    private List<ECO_SetCostControlLevel> eco_setCostControlLevels;
    private List<ECO_SetCostControlLevel> eco_setCostControlLevel_tmp;
    /**
     * Detail entities keyed by OID, e.g. OID 9100 maps to its row's entity.
     */
    private Map<Long, ECO_SetCostControlLevel> eco_setCostControlLevelMap;
    /**
     * Set only after a load returns, so a load that throws is retried.
     */
    private boolean eco_setCostControlLevel_init;
    
    public void initECO_SetCostControlLevels() throws Throwable {
        if (eco_setCostControlLevel_init) {
            return;
        }
        // Each real load gets a new map, passed to getTableEntities with the table key.
        eco_setCostControlLevelMap = new HashMap<>();
        eco_setCostControlLevels = ECO_SetCostControlLevel.getTableEntities(this.document.getContext(), this, ECO_SetCostControlLevel.ECO_SetCostControlLevel, ECO_SetCostControlLevel.class, eco_setCostControlLevelMap);
        eco_setCostControlLevel_init = true;
    }
    
    public static CO_SetCostControlLevel parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_SetCostControlLevel)) {
            throw new RuntimeException("数据对象不是CO_SetCostControlLevel(CO_SetCostControlLevel)的数据对象,无法生成CO_SetCostControlLevel(CO_SetCostControlLevel)实体.");
        }
        CO_SetCostControlLevel result = new CO_SetCostControlLevel();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only with both lists present and a non-empty temporary list; those rows then leave
        // the cache.
        if (eco_setCostControlLevels != null && eco_setCostControlLevel_tmp != null && eco_setCostControlLevel_tmp.size() > 0) {
            eco_setCostControlLevels.removeAll(eco_setCostControlLevel_tmp);
            eco_setCostControlLevel_tmp.clear();
            eco_setCostControlLevel_tmp = null;
        }
    }
    
    /**
     * Prunes, loads if needed, then returns a copy, so adding to or removing from the result
     * leaves the cache intact.
     */
    public List<ECO_SetCostControlLevel> eco_setCostControlLevels() throws Throwable {
        deleteALLTmp();
        initECO_SetCostControlLevels();
        // Copying here contrasts with tableEntities, which hands out the cached list itself.
        return new ArrayList<ECO_SetCostControlLevel>(eco_setCostControlLevels);
    }
    
    /**
     * Appends a blank detail row to the document and returns its entity, already cached.
     */
    public ECO_SetCostControlLevel newECO_SetCostControlLevel() throws Throwable {
        deleteALLTmp();
        // The index of the appended row; runValueChanged is inherited and passed through.
        int rowIndex = document.appendDetail(ECO_SetCostControlLevel.ECO_SetCostControlLevel, runValueChanged);
        DataTable rst = document.get_impl(ECO_SetCostControlLevel.ECO_SetCostControlLevel);
        // Its system-key OID becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_SetCostControlLevel dtl = new ECO_SetCostControlLevel(this.document.getContext(), this, rst, oid, rowIndex, ECO_SetCostControlLevel.ECO_SetCostControlLevel);
        // Without an earlier load, a fresh list and map hold only this row, and init stays false.
        if (!eco_setCostControlLevel_init) {
            eco_setCostControlLevels = new ArrayList<>();
            eco_setCostControlLevelMap = new HashMap<>();
        }
        eco_setCostControlLevels.add(dtl);
        eco_setCostControlLevelMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Header values are read as Long through the inherited value_Long, keyed by constant.
     */
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public Long getHeadMaterialID() throws Throwable {
        return value_Long(HeadMaterialID);
    }
    
    public Long getHeadPlantID() throws Throwable {
        return value_Long(HeadPlantID);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public Long getMaterialTypeID() throws Throwable {
        return value_Long(MaterialTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Exact class identity is required, so subclasses do not match.
        if (tableEntityClass == ECO_SetCostControlLevel.class) {
            initECO_SetCostControlLevels();
            return (List<T>)eco_setCostControlLevels;
        }
        // Other classes throw a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_SetCostControlLevel.class) {
            return (T)this.newECO_SetCostControlLevel();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_SetCostControlLevel) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The one table class the table-entity methods accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_SetCostControlLevel.class);
        return result;
    }
    
}
