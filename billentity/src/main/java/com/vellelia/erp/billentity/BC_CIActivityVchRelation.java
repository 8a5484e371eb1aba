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
 * BC_CIActivityVchRelation(BC_CIActivityVchRelation)<br>
 * 
 * @author 示例团队
 */
public class BC_CIActivityVchRelation extends AbstractBillEntity {
    /**
     * Instances here are made only by parseDocument, which sets the document field that every
     * other method reads.
     */
    protected BC_CIActivityVchRelation() {}

    public static final String BC_CIActivityVchRelation = "BC_CIActivityVchRelation";
    /**
     * Cached detail rows. The list stays null until initEBC_CIActivityVchRelations or
     * newEBC_CIActivityVchRelation fills it. tableEntities returns this list itself, so caller
     * edits change the cache.
     */
    private List<EBC_CIActivityVchRelation> ebc_cIActivityVchRelations;
    /**
     * Rows that deleteALLTmp removes from the cached list before an append. The field is set to
     * null after each removal.
     */
    private List<EBC_CIActivityVchRelation> ebc_cIActivityVchRelation_tmp;
    /**
     * Detail rows keyed by the OID system column, kept next to the list.
     */
    private Map<Long, EBC_CIActivityVchRelation> ebc_cIActivityVchRelationMap;
    /**
     * Only initEBC_CIActivityVchRelations sets this flag. Until then, an init call rebuilds the
     * list and the map from the document table.
     */
    private boolean ebc_cIActivityVchRelation_init;
    
    /**
     * Loads once per entity. After the flag is set, later calls return at once, even if the table
     * has changed.
     */
    public void initEBC_CIActivityVchRelations() throws Throwable {
        if (ebc_cIActivityVchRelation_init) {
            return;
        }
        // The map is replaced before the load, so no entries from an earlier map carry over.
        ebc_cIActivityVchRelationMap = new HashMap<>();
        ebc_cIActivityVchRelations = EBC_CIActivityVchRelation.getTableEntities(this.document.getContext(), this, EBC_CIActivityVchRelation.EBC_CIActivityVchRelation, EBC_CIActivityVchRelation.class, ebc_cIActivityVchRelationMap);
        // The flag is set only after the load returns, so a failed load is tried again on the next
        // call.
        ebc_cIActivityVchRelation_init = true;
    }
    
    /**
     * Throws a RuntimeException when the form's source key is not BC_CIActivityVchRelation.
     * Otherwise it wraps the document without loading rows.
     */
    public static BC_CIActivityVchRelation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_CIActivityVchRelation)) {
            throw new RuntimeException("数据对象不是BC_CIActivityVchRelation(BC_CIActivityVchRelation)的数据对象,无法生成BC_CIActivityVchRelation(BC_CIActivityVchRelation)实体.");
        }
        BC_CIActivityVchRelation result = new BC_CIActivityVchRelation();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the cached list exists and the temporary list holds at least one row. Those
     * rows are removed by equality, and the temporary list is cleared and nulled. A null or empty
     * temporary list leaves everything as it was.
     */
    private void deleteALLTmp() {
        if (ebc_cIActivityVchRelations != null && ebc_cIActivityVchRelation_tmp != null && ebc_cIActivityVchRelation_tmp.size() > 0) {
            ebc_cIActivityVchRelations.removeAll(ebc_cIActivityVchRelation_tmp);
            ebc_cIActivityVchRelation_tmp.clear();
            ebc_cIActivityVchRelation_tmp = null;
        }
    }
    
    /**
     * Appends a detail row to the document, then reads that row's OID through the returned index.
     * The OID becomes both the entity identity and the map key.
     */
    public EBC_CIActivityVchRelation newEBC_CIActivityVchRelation() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_CIActivityVchRelation.EBC_CIActivityVchRelation, runValueChanged);
        DataTable rst = document.get_impl(EBC_CIActivityVchRelation.EBC_CIActivityVchRelation);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_CIActivityVchRelation dtl = new EBC_CIActivityVchRelation(this.document.getContext(), this, rst, oid, rowIndex, EBC_CIActivityVchRelation.EBC_CIActivityVchRelation);
        // If the rows were never loaded, fresh collections hold only the new row. Because the flag
        // stays false, a later init replaces them with a full load from the table.
        if (!ebc_cIActivityVchRelation_init) {
            ebc_cIActivityVchRelations = new ArrayList<>();
            ebc_cIActivityVchRelationMap = new HashMap<>();
        }
        ebc_cIActivityVchRelations.add(dtl);
        ebc_cIActivityVchRelationMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity match on the one detail class. Any other class gets a RuntimeException with no
        // message.
        if (tableEntityClass == EBC_CIActivityVchRelation.class) {
            initEBC_CIActivityVchRelations();
            return (List<T>)ebc_cIActivityVchRelations;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Routes to newEBC_CIActivityVchRelation for the one detail type. Any other class throws.
        if (tableEntityClass == EBC_CIActivityVchRelation.class) {
            return (T)this.newEBC_CIActivityVchRelation();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument ends in a RuntimeException, whether or not it is an
     * EBC_CIActivityVchRelation.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_CIActivityVchRelation) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a one-element list naming the detail class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_CIActivityVchRelation.class);
        return result;
    }
    
}
