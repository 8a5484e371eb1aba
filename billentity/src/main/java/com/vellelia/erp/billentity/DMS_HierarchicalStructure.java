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
 * DMS_HierarchicalStructure(DMS_HierarchicalStructure)<br>
 * 
 * @author 示例团队
 */
public class DMS_HierarchicalStructure extends AbstractBillEntity {
    /**
     * The constructor is not public: instances come only from parseDocument, which attaches the
     * document that the detail methods read and write.
     */
    protected DMS_HierarchicalStructure() {}

    /**
     * Source key that parseDocument compares with the form's source key; this bill declares no
     * head field keys.
     */
    public static final String DMS_HierarchicalStructure = "DMS_HierarchicalStructure";
    /**
     * The single detail table has a cached entity list, a list of entities awaiting removal from
     * it, a map from OID to entity, and a flag set after the first load.
     */
    private List<EDMS_HierarchicalStructure> edms_hierarchicalStructures;
    private List<EDMS_HierarchicalStructure> edms_hierarchicalStructure_tmp;
    private Map<Long, EDMS_HierarchicalStructure> edms_hierarchicalStructureMap;
    private boolean edms_hierarchicalStructure_init;
    
    /**
     * Loads the structure rows from the document once. A new map is given to getTableEntities
     * along with the returned list, and the flag stops repeat loads.
     */
    public void initEDMS_HierarchicalStructures() throws Throwable {
        if (edms_hierarchicalStructure_init) {
            return;
        }
        edms_hierarchicalStructureMap = new HashMap<>();
        edms_hierarchicalStructures = EDMS_HierarchicalStructure.getTableEntities(this.document.getContext(), this, EDMS_HierarchicalStructure.EDMS_HierarchicalStructure, EDMS_HierarchicalStructure.class, edms_hierarchicalStructureMap);
        edms_hierarchicalStructure_init = true;
    }
    
    /**
     * Throws a RuntimeException for any document whose form source key is not
     * DMS_HierarchicalStructure; otherwise the new entity holds a reference to that document.
     */
    public static DMS_HierarchicalStructure parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DMS_HierarchicalStructure)) {
            throw new RuntimeException("数据对象不是DMS_HierarchicalStructure(DMS_HierarchicalStructure)的数据对象,无法生成DMS_HierarchicalStructure(DMS_HierarchicalStructure)实体.");
        }
        DMS_HierarchicalStructure result = new DMS_HierarchicalStructure();
        result.document = doc;
        return result;
    }
    
    /**
     * Once the cached list exists and the pending list has entries, removes those entities from
     * the cache, then resets the pending list to null.
     */
    private void deleteALLTmp() {
        if (edms_hierarchicalStructures != null && edms_hierarchicalStructure_tmp != null && edms_hierarchicalStructure_tmp.size() > 0) {
            edms_hierarchicalStructures.removeAll(edms_hierarchicalStructure_tmp);
            edms_hierarchicalStructure_tmp.clear();
            edms_hierarchicalStructure_tmp = null;
        }
    }
    
    /**
     * Flushes pending removals, appends a detail row, reads that row's OID from the same table,
     * and wraps the table, OID and row index in a new structure entity tied to this bill.
     */
    public EDMS_HierarchicalStructure newEDMS_HierarchicalStructure() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EDMS_HierarchicalStructure.EDMS_HierarchicalStructure, runValueChanged);
        DataTable rst = document.get_impl(EDMS_HierarchicalStructure.EDMS_HierarchicalStructure);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EDMS_HierarchicalStructure dtl = new EDMS_HierarchicalStructure(this.document.getContext(), this, rst, oid, rowIndex, EDMS_HierarchicalStructure.EDMS_HierarchicalStructure);
        // If the table was never loaded, the list and map start empty but the flag stays false, so
        // a later initEDMS_HierarchicalStructures call replaces them with what the document
        // returns.
        if (!edms_hierarchicalStructure_init) {
            edms_hierarchicalStructures = new ArrayList<>();
            edms_hierarchicalStructureMap = new HashMap<>();
        }
        edms_hierarchicalStructures.add(dtl);
        edms_hierarchicalStructureMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself after a lazy load, not a copy. Any other class gets a
        // RuntimeException with no message.
        if (tableEntityClass == EDMS_HierarchicalStructure.class) {
            initEDMS_HierarchicalStructures();
            return (List<T>)edms_hierarchicalStructures;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Structure rows are the only type this bill can create through this method; any other
        // class throws.
        if (tableEntityClass == EDMS_HierarchicalStructure.class) {
            return (T)this.newEDMS_HierarchicalStructure();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every call throws: structure rows cannot be deleted through this method, and neither can
        // any other type.
        if (tableEntity instanceof EDMS_HierarchicalStructure) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail class, in a list sized for one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EDMS_HierarchicalStructure.class);
        return result;
    }
    
}
