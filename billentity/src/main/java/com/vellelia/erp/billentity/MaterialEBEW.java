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
 * MaterialEBEW(MaterialEBEW)<br>
 * 
 * @author 示例团队
 */
public class MaterialEBEW extends AbstractBillEntity {
    /**
     * Protected, so code outside this package and outside subclasses gets an instance only from
     * parseDocument, which sets the document first.
     */
    protected MaterialEBEW() {}

    public static final String MaterialEBEW = "MaterialEBEW";
    /**
     * Cached row wrappers for the EGS_MaterialEBEW table. They are either loaded by
     * initEGS_MaterialEBEWs or started empty by newEGS_MaterialEBEW. tableEntities returns this
     * list itself, so a caller that changes it changes the cache.
     */
    private List<EGS_MaterialEBEW> egs_materialEBEWs;
    /**
     * Whatever this list holds is taken out of egs_materialEBEWs by deleteALLTmp, after which the
     * field is set back to null.
     */
    private List<EGS_MaterialEBEW> egs_materialEBEW_tmp;
    /**
     * The same wrappers keyed by row OID. Both the load and newEGS_MaterialEBEW add to it, so it
     * stays in step with the list.
     */
    private Map<Long, EGS_MaterialEBEW> egs_materialEBEWMap;
    /**
     * Set only after a full load from the document; while it is false, initEGS_MaterialEBEWs loads
     * again.
     */
    private boolean egs_materialEBEW_init;
    
    /**
     * Loads once. The map is created first because getTableEntities receives it and fills it next
     * to the list it returns. The flag then stops later calls, so later reads come from the cache
     * and not from the table.
     */
    public void initEGS_MaterialEBEWs() throws Throwable {
        if (egs_materialEBEW_init) {
            return;
        }
        egs_materialEBEWMap = new HashMap<>();
        egs_materialEBEWs = EGS_MaterialEBEW.getTableEntities(this.document.getContext(), this, EGS_MaterialEBEW.EGS_MaterialEBEW, EGS_MaterialEBEW.class, egs_materialEBEWMap);
        egs_materialEBEW_init = true;
    }
    
    /**
     * Rejects a document whose form source key is not "MaterialEBEW" with a RuntimeException;
     * otherwise it wraps that document without copying anything.
     */
    public static MaterialEBEW parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MaterialEBEW)) {
            throw new RuntimeException("数据对象不是MaterialEBEW(MaterialEBEW)的数据对象,无法生成MaterialEBEW(MaterialEBEW)实体.");
        }
        MaterialEBEW result = new MaterialEBEW();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary list is not empty. For example, with 5
     * cached rows and 2 of them in the temporary list, 3 stay cached and the temporary list
     * becomes null.
     */
    private void deleteALLTmp() {
        if (egs_materialEBEWs != null && egs_materialEBEW_tmp != null && egs_materialEBEW_tmp.size() > 0) {
            egs_materialEBEWs.removeAll(egs_materialEBEW_tmp);
            egs_materialEBEW_tmp.clear();
            egs_materialEBEW_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's EGS_MaterialEBEW table, reads the new row's OID from the row
     * index that appendDetail returned, and wraps that row.
     */
    public EGS_MaterialEBEW newEGS_MaterialEBEW() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_MaterialEBEW.EGS_MaterialEBEW, runValueChanged);
        DataTable rst = document.get_impl(EGS_MaterialEBEW.EGS_MaterialEBEW);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_MaterialEBEW dtl = new EGS_MaterialEBEW(this.document.getContext(), this, rst, oid, rowIndex, EGS_MaterialEBEW.EGS_MaterialEBEW);
        // With no earlier load, the cache starts empty and holds only the new row. The flag stays
        // false, so a later initEGS_MaterialEBEWs call rebuilds the list and the map from the
        // table.
        if (!egs_materialEBEW_init) {
            egs_materialEBEWs = new ArrayList<>();
            egs_materialEBEWMap = new HashMap<>();
        }
        egs_materialEBEWs.add(dtl);
        egs_materialEBEWMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares class identity, so only EGS_MaterialEBEW itself matches and a subclass does
        // not. The cached list is returned, not a copy.
        if (tableEntityClass == EGS_MaterialEBEW.class) {
            initEGS_MaterialEBEWs();
            return (List<T>)egs_materialEBEWs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Same identity check as tableEntities; the work is done by newEGS_MaterialEBEW, which
        // also adds the row to the cache.
        if (tableEntityClass == EGS_MaterialEBEW.class) {
            return (T)this.newEGS_MaterialEBEW();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_MaterialEBEW) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table class, matching the single branch in tableEntities and in newTableEntity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_MaterialEBEW.class);
        return result;
    }
    
}
