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
 * FM_BudgetObject(FM_BudgetObject)<br>
 * 
 * @author 示例团队
 */
public class FM_BudgetObject extends AbstractBillEntity {
    /**
     * Protected; parseDocument is the way in, and it checks the form first.
     */
    protected FM_BudgetObject() {}

    public static final String FM_BudgetObject = "FM_BudgetObject";
    /**
     * Cached row entities of EFM_BudgetObject. They are null until initEFM_BudgetObjects runs or
     * newEFM_BudgetObject starts an empty list.
     */
    private List<EFM_BudgetObject> efm_budgetObjects;
    /**
     * Rows waiting to leave the cached list; deleteALLTmp drains them before each new row is
     * created.
     */
    private List<EFM_BudgetObject> efm_budgetObject_tmp;
    private Map<Long, EFM_BudgetObject> efm_budgetObjectMap;
    /**
     * True only after a full load; creating rows does not set it.
     */
    private boolean efm_budgetObject_init;
    
    /**
     * Loads all rows once, passing a fresh OID map to getTableEntities along with this entity and
     * the table key.
     */
    public void initEFM_BudgetObjects() throws Throwable {
        if (efm_budgetObject_init) {
            return;
        }
        efm_budgetObjectMap = new HashMap<>();
        efm_budgetObjects = EFM_BudgetObject.getTableEntities(this.document.getContext(), this, EFM_BudgetObject.EFM_BudgetObject, EFM_BudgetObject.class, efm_budgetObjectMap);
        efm_budgetObject_init = true;
    }
    
    /**
     * Accepts only a document whose MetaForm source key is FM_BudgetObject, and throws otherwise.
     */
    public static FM_BudgetObject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_BudgetObject)) {
            throw new RuntimeException("数据对象不是FM_BudgetObject(FM_BudgetObject)的数据对象,无法生成FM_BudgetObject(FM_BudgetObject)实体.");
        }
        FM_BudgetObject result = new FM_BudgetObject();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and rows are queued, then clears and drops the queue; the map
     * is left as it is.
     */
    private void deleteALLTmp() {
        if (efm_budgetObjects != null && efm_budgetObject_tmp != null && efm_budgetObject_tmp.size() > 0) {
            efm_budgetObjects.removeAll(efm_budgetObject_tmp);
            efm_budgetObject_tmp.clear();
            efm_budgetObject_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document, reads its OID from the DataTable at the returned index and
     * wraps it. The entity is then added to the cached list and map, which start empty if no full
     * load has run.
     */
    public EFM_BudgetObject newEFM_BudgetObject() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFM_BudgetObject.EFM_BudgetObject, runValueChanged);
        DataTable rst = document.get_impl(EFM_BudgetObject.EFM_BudgetObject);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFM_BudgetObject dtl = new EFM_BudgetObject(this.document.getContext(), this, rst, oid, rowIndex, EFM_BudgetObject.EFM_BudgetObject);
        if (!efm_budgetObject_init) {
            efm_budgetObjects = new ArrayList<>();
            efm_budgetObjectMap = new HashMap<>();
        }
        efm_budgetObjects.add(dtl);
        efm_budgetObjectMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads once and returns the cached list itself rather than a copy; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BudgetObject.class) {
            initEFM_BudgetObjects();
            return (List<T>)efm_budgetObjects;
        }
        throw new RuntimeException();
    }
    
    /**
     * Row creation goes through newEFM_BudgetObject, and other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BudgetObject.class) {
            return (T)this.newEFM_BudgetObject();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every entity, EFM_BudgetObject rows included, so rows cannot be removed through
     * this entry.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_BudgetObject) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single row type in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_BudgetObject.class);
        return result;
    }
    
}
