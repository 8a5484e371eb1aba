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
 * Material_FI_H(Material_FI_H)<br>
 * 
 * @author 示例团队
 */
public class Material_FI_H extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and outside subclasses gets an instance only through
     * parseDocument.
     */
    protected Material_FI_H() {}

    public static final String Material_FI_H = "Material_FI_H";
    /**
     * Cached EGS_Material_FI_H row wrappers; tableEntities returns this list directly, so changes
     * made by a caller land in the cache.
     */
    private List<EGS_Material_FI_H> egs_material_FI_Hs;
    /**
     * Entries here are removed from egs_material_FI_Hs by deleteALLTmp, after which it is set to
     * null.
     */
    private List<EGS_Material_FI_H> egs_material_FI_H_tmp;
    /**
     * Wrappers keyed by row OID, added to on load and by newEGS_Material_FI_H.
     */
    private Map<Long, EGS_Material_FI_H> egs_material_FI_HMap;
    /**
     * True only after a full load from the document, so an earlier append leaves it false.
     */
    private boolean egs_material_FI_H_init;
    
    /**
     * Loads once. The map is created before getTableEntities because that call fills it next to
     * the list it returns, and the flag then keeps later reads on the cache.
     */
    public void initEGS_Material_FI_Hs() throws Throwable {
        if (egs_material_FI_H_init) {
            return;
        }
        egs_material_FI_HMap = new HashMap<>();
        egs_material_FI_Hs = EGS_Material_FI_H.getTableEntities(this.document.getContext(), this, EGS_Material_FI_H.EGS_Material_FI_H, EGS_Material_FI_H.class, egs_material_FI_HMap);
        egs_material_FI_H_init = true;
    }
    
    /**
     * A form whose source key is not "Material_FI_H" raises a RuntimeException; otherwise the
     * entity wraps the given document directly.
     */
    public static Material_FI_H parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(Material_FI_H)) {
            throw new RuntimeException("数据对象不是Material_FI_H(Material_FI_H)的数据对象,无法生成Material_FI_H(Material_FI_H)实体.");
        }
        Material_FI_H result = new Material_FI_H();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary list is not empty. For example, 5 cached
     * with 2 temporary leave 3, and the temporary list becomes null.
     */
    private void deleteALLTmp() {
        if (egs_material_FI_Hs != null && egs_material_FI_H_tmp != null && egs_material_FI_H_tmp.size() > 0) {
            egs_material_FI_Hs.removeAll(egs_material_FI_H_tmp);
            egs_material_FI_H_tmp.clear();
            egs_material_FI_H_tmp = null;
        }
    }
    
    /**
     * Appends a row to the EGS_Material_FI_H table, reads the new row's OID at the index
     * appendDetail returned, and wraps that row.
     */
    public EGS_Material_FI_H newEGS_Material_FI_H() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_Material_FI_H.EGS_Material_FI_H, runValueChanged);
        DataTable rst = document.get_impl(EGS_Material_FI_H.EGS_Material_FI_H);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_Material_FI_H dtl = new EGS_Material_FI_H(this.document.getContext(), this, rst, oid, rowIndex, EGS_Material_FI_H.EGS_Material_FI_H);
        // With no earlier load, the cache starts empty and holds only the new row. The flag stays
        // false, so a later initEGS_Material_FI_Hs call rebuilds list and map from the table.
        if (!egs_material_FI_H_init) {
            egs_material_FI_Hs = new ArrayList<>();
            egs_material_FI_HMap = new HashMap<>();
        }
        egs_material_FI_Hs.add(dtl);
        egs_material_FI_HMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity check: only EGS_Material_FI_H itself is accepted, and the cached list is
        // returned, not a copy.
        if (tableEntityClass == EGS_Material_FI_H.class) {
            initEGS_Material_FI_Hs();
            return (List<T>)egs_material_FI_Hs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEGS_Material_FI_H, so the row is added to the cache too.
        if (tableEntityClass == EGS_Material_FI_H.class) {
            return (T)this.newEGS_Material_FI_H();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_Material_FI_H) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table class, matching the single branch in tableEntities and newTableEntity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_Material_FI_H.class);
        return result;
    }
    
}
