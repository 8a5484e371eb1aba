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
 * PS_TaskList(PS_TaskList)<br>
 * 
 * @author 示例团队
 */
public class PS_TaskList extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is PS_TaskList as a bill made of one detail table
     * of EPS_TaskList rows, with no header entity. Rows are loaded lazily into a list and an
     * OID-keyed map the first time eps_taskLists or tableEntities runs. newEPS_TaskList appends a
     * row to the document and registers its entity in both. Accessors and the creator first run
     * deleteALLTmp, and deleteTableEntity always throws.
     */
    protected PS_TaskList() {}

    /**
     * Form source key checked in parseDocument; a bare PS_TaskList in an expression resolves to
     * this field.
     */
    public static final String PS_TaskList = "PS_TaskList";
    /**
     * Working list of row entities. Callers of eps_taskLists get copies, while tableEntities
     * returns the list itself.
     */
    private List<EPS_TaskList> eps_taskLists;
    /**
     * Entities listed here are removed from the working list by the next deleteALLTmp.
     */
    private List<EPS_TaskList> eps_taskList_tmp;
    private Map<Long, EPS_TaskList> eps_taskListMap;
    /**
     * True only after a full load. newEPS_TaskList called before that starts an empty list and map
     * without setting it, so the next load replaces both.
     */
    private boolean eps_taskList_init;
    
    /**
     * One-time load. The flag is set only after getTableEntities returns, so a load that throws
     * runs again on the next call.
     */
    public void initEPS_TaskLists() throws Throwable {
        if (eps_taskList_init) {
            return;
        }
        eps_taskListMap = new HashMap<>();
        eps_taskLists = EPS_TaskList.getTableEntities(this.document.getContext(), this, EPS_TaskList.EPS_TaskList, EPS_TaskList.class, eps_taskListMap);
        eps_taskList_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals PS_TaskList; nothing is read
     * here.
     */
    public static PS_TaskList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_TaskList)) {
            throw new RuntimeException("数据对象不是PS_TaskList(PS_TaskList)的数据对象,无法生成PS_TaskList(PS_TaskList)实体.");
        }
        PS_TaskList result = new PS_TaskList();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes tmp entries from the working list and discards the tmp list. It does nothing when
     * either list is null or the tmp list is empty.
     */
    private void deleteALLTmp() {
        if (eps_taskLists != null && eps_taskList_tmp != null && eps_taskList_tmp.size() > 0) {
            eps_taskLists.removeAll(eps_taskList_tmp);
            eps_taskList_tmp.clear();
            eps_taskList_tmp = null;
        }
    }
    
    public List<EPS_TaskList> eps_taskLists() throws Throwable {
        deleteALLTmp();
        initEPS_TaskLists();
        return new ArrayList<EPS_TaskList>(eps_taskLists);
    }
    
    /**
     * Maps the field key to its column name and filters a fresh copy, after the same cleanup and
     * lazy load as the plain getter.
     */
    public List<EPS_TaskList> eps_taskLists(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPS_TaskList.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_taskLists(), columnName, filterValue);
    }
    
    /**
     * The row is appended to the document first, with runValueChanged passed on. The OID read from
     * the returned row index becomes the map key.
     */
    public EPS_TaskList newEPS_TaskList() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_TaskList.EPS_TaskList, runValueChanged);
        DataTable rst = document.get_impl(EPS_TaskList.EPS_TaskList);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_TaskList dtl = new EPS_TaskList(this.document.getContext(), this, rst, oid, rowIndex, EPS_TaskList.EPS_TaskList);
        if (!eps_taskList_init) {
            eps_taskLists = new ArrayList<>();
            eps_taskListMap = new HashMap<>();
        }
        eps_taskLists.add(dtl);
        eps_taskListMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy; other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_TaskList.class) {
            initEPS_TaskLists();
            return (List<T>)eps_taskLists;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_TaskList.class) {
            return (T)this.newEPS_TaskList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so rows cannot be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_TaskList) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_TaskList.class);
        return result;
    }
    
}
