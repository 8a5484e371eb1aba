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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PS_TaskView(PS_TaskView)<br>
 * 
 * @author 示例团队
 */
public class PS_TaskView extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is PS_TaskView as a bill of EPS_TaskView rows.
     * The rows are loaded once into a list and an OID-keyed map on the first eps_taskViews or
     * tableEntities call; eps_taskViews runs deleteALLTmp first. Filtering runs over a copy of
     * that list. newTableEntity and deleteTableEntity always throw, so rows cannot be added or
     * removed through this entity.
     */
    protected PS_TaskView() {}

    /**
     * Form source key compared in parseDocument; a bare PS_TaskView in an expression resolves to
     * this field.
     */
    public static final String PS_TaskView = "PS_TaskView";
    /**
     * Working list. eps_taskViews hands out copies, while tableEntities returns this list itself.
     */
    private List<EPS_TaskView> eps_taskViews;
    /**
     * Entities listed here are removed from the working list by the next deleteALLTmp.
     */
    private List<EPS_TaskView> eps_taskView_tmp;
    private Map<Long, EPS_TaskView> eps_taskViewMap;
    /**
     * Set once the full load has returned.
     */
    private boolean eps_taskView_init;
    
    /**
     * Loads every view row once. The flag is set only after getTableEntities returns, so a load
     * that throws runs again next time.
     */
    public void initEPS_TaskViews() throws Throwable {
        if (eps_taskView_init) {
            return;
        }
        eps_taskViewMap = new HashMap<>();
        eps_taskViews = EPS_TaskView.getTableEntities(this.document.getContext(), this, EPS_TaskView.EPS_TaskView, EPS_TaskView.class, eps_taskViewMap);
        eps_taskView_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals PS_TaskView; nothing is read
     * here.
     */
    public static PS_TaskView parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_TaskView)) {
            throw new RuntimeException("数据对象不是PS_TaskView(PS_TaskView)的数据对象,无法生成PS_TaskView(PS_TaskView)实体.");
        }
        PS_TaskView result = new PS_TaskView();
        result.document = doc;
        return result;
    }
    
    /**
     * Strips tmp entries from the working list and discards the tmp list. It does nothing when
     * either list is null or the tmp list is empty.
     */
    private void deleteALLTmp() {
        if (eps_taskViews != null && eps_taskView_tmp != null && eps_taskView_tmp.size() > 0) {
            eps_taskViews.removeAll(eps_taskView_tmp);
            eps_taskView_tmp.clear();
            eps_taskView_tmp = null;
        }
    }
    
    public List<EPS_TaskView> eps_taskViews() throws Throwable {
        deleteALLTmp();
        initEPS_TaskViews();
        return new ArrayList<EPS_TaskView>(eps_taskViews);
    }
    
    /**
     * Filters a fresh copy after mapping the field key to its column name.
     */
    public List<EPS_TaskView> eps_taskViews(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPS_TaskView.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_taskViews(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_TaskView.class) {
            initEPS_TaskViews();
            return (List<T>)eps_taskViews;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every class gets the nonexistent-table-type message, EPS_TaskView included.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_TaskView.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for every entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_TaskView) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns only the view row class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_TaskView.class);
        return result;
    }
    
}
