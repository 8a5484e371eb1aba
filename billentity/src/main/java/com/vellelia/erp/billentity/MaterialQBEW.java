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
 * MaterialQBEW(MaterialQBEW)<br>
 * 
 * @author 示例团队
 */
public class MaterialQBEW extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and outside subclasses gets an instance only from
     * parseDocument.
     */
    protected MaterialQBEW() {}

    public static final String MaterialQBEW = "MaterialQBEW";
    /**
     * Cached EGS_MaterialQBEW row wrappers; tableEntities returns this list itself rather than a
     * copy.
     */
    private List<EGS_MaterialQBEW> egs_materialQBEWs;
    /**
     * Its entries are removed from egs_materialQBEWs by deleteALLTmp, which then sets this field
     * to null.
     */
    private List<EGS_MaterialQBEW> egs_materialQBEW_tmp;
    /**
     * Wrappers keyed by row OID, added to on load and on every newEGS_MaterialQBEW call.
     */
    private Map<Long, EGS_MaterialQBEW> egs_materialQBEWMap;
    /**
     * Set only by a full load; newEGS_MaterialQBEW does not set it.
     */
    private boolean egs_materialQBEW_init;
    
    /**
     * Loads once. The map must exist before getTableEntities, which fills it next to the list, and
     * the flag then keeps later calls from reading the table again.
     */
    public void initEGS_MaterialQBEWs() throws Throwable {
        if (egs_materialQBEW_init) {
            return;
        }
        egs_materialQBEWMap = new HashMap<>();
        egs_materialQBEWs = EGS_MaterialQBEW.getTableEntities(this.document.getContext(), this, EGS_MaterialQBEW.EGS_MaterialQBEW, EGS_MaterialQBEW.class, egs_materialQBEWMap);
        egs_materialQBEW_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is "MaterialQBEW"; the entity keeps a
     * reference to the document.
     */
    public static MaterialQBEW parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MaterialQBEW)) {
            throw new RuntimeException("数据对象不是MaterialQBEW(MaterialQBEW)的数据对象,无法生成MaterialQBEW(MaterialQBEW)实体.");
        }
        MaterialQBEW result = new MaterialQBEW();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only with both lists present and a non-empty temporary list. For example, 6 cached and
     * 2 temporary leave 4 cached, and the temporary list becomes null.
     */
    private void deleteALLTmp() {
        if (egs_materialQBEWs != null && egs_materialQBEW_tmp != null && egs_materialQBEW_tmp.size() > 0) {
            egs_materialQBEWs.removeAll(egs_materialQBEW_tmp);
            egs_materialQBEW_tmp.clear();
            egs_materialQBEW_tmp = null;
        }
    }
    
    /**
     * Adds a row to the EGS_MaterialQBEW table, reads that row's OID using the index appendDetail
     * returned, and wraps the row.
     */
    public EGS_MaterialQBEW newEGS_MaterialQBEW() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_MaterialQBEW.EGS_MaterialQBEW, runValueChanged);
        DataTable rst = document.get_impl(EGS_MaterialQBEW.EGS_MaterialQBEW);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_MaterialQBEW dtl = new EGS_MaterialQBEW(this.document.getContext(), this, rst, oid, rowIndex, EGS_MaterialQBEW.EGS_MaterialQBEW);
        // Without an earlier load, the cache starts empty and holds only the new row. Because the
        // flag stays false, the next initEGS_MaterialQBEWs call rebuilds both list and map from
        // the table.
        if (!egs_materialQBEW_init) {
            egs_materialQBEWs = new ArrayList<>();
            egs_materialQBEWMap = new HashMap<>();
        }
        egs_materialQBEWs.add(dtl);
        egs_materialQBEWMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity comparison, so only EGS_MaterialQBEW itself is accepted.
        if (tableEntityClass == EGS_MaterialQBEW.class) {
            initEGS_MaterialQBEWs();
            return (List<T>)egs_materialQBEWs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Goes through newEGS_MaterialQBEW, so the new row is cached as well.
        if (tableEntityClass == EGS_MaterialQBEW.class) {
            return (T)this.newEGS_MaterialQBEW();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_MaterialQBEW) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One class, matching the single branch in tableEntities and newTableEntity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_MaterialQBEW.class);
        return result;
    }
    
}
