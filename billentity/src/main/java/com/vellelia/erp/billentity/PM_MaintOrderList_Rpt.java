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
 * PM_MaintOrderList_Rpt(PM_MaintOrderList_Rpt)<br>
 * 
 * @author 示例团队
 */
public class PM_MaintOrderList_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come only from parseDocument.
     */
    protected PM_MaintOrderList_Rpt() {}

    /**
     * The form key that parseDocument checks against the document's source key.
     */
    public static final String PM_MaintOrderList_Rpt = "PM_MaintOrderList_Rpt";
    /**
     * Cached rows of the EPM_MaintOrderList_Rpt table. The field is null until
     * initEPM_MaintOrderList_Rpts runs.
     */
    private List<EPM_MaintOrderList_Rpt> epm_maintOrderList_Rpts;
    /**
     * Rows waiting to be removed from the cached list. deleteALLTmp removes them and resets this
     * field to null.
     */
    private List<EPM_MaintOrderList_Rpt> epm_maintOrderList_Rpt_tmp;
    /**
     * The same rows keyed by Long, filled by getTableEntities while the rows load.
     */
    private Map<Long, EPM_MaintOrderList_Rpt> epm_maintOrderList_RptMap;
    /**
     * Becomes true after the rows load, so later init calls return at once.
     */
    private boolean epm_maintOrderList_Rpt_init;
    
    /**
     * Loads the rows at most once per entity. It creates an empty map, lets getTableEntities fill
     * that map and return the row list, and only then marks the entity as loaded.
     */
    public void initEPM_MaintOrderList_Rpts() throws Throwable {
        if (epm_maintOrderList_Rpt_init) {
            return;
        }
        epm_maintOrderList_RptMap = new HashMap<>();
        epm_maintOrderList_Rpts = EPM_MaintOrderList_Rpt.getTableEntities(this.document.getContext(), this, EPM_MaintOrderList_Rpt.EPM_MaintOrderList_Rpt, EPM_MaintOrderList_Rpt.class, epm_maintOrderList_RptMap);
        // The flag is set last. If getTableEntities throws, the flag stays false and the next call
        // tries the load again.
        epm_maintOrderList_Rpt_init = true;
    }
    
    /**
     * Wraps a document of the PM_MaintOrderList_Rpt form. A document of any other form throws a
     * RuntimeException.
     */
    public static PM_MaintOrderList_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_MaintOrderList_Rpt)) {
            throw new RuntimeException("数据对象不是PM_MaintOrderList_Rpt(PM_MaintOrderList_Rpt)的数据对象,无法生成PM_MaintOrderList_Rpt(PM_MaintOrderList_Rpt)实体.");
        }
        PM_MaintOrderList_Rpt result = new PM_MaintOrderList_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and empties the queue. It does nothing when either
     * list is null or the queue is empty.
     */
    private void deleteALLTmp() {
        if (epm_maintOrderList_Rpts != null && epm_maintOrderList_Rpt_tmp != null && epm_maintOrderList_Rpt_tmp.size() > 0) {
            epm_maintOrderList_Rpts.removeAll(epm_maintOrderList_Rpt_tmp);
            epm_maintOrderList_Rpt_tmp.clear();
            epm_maintOrderList_Rpt_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the rows if needed, and returns a copy. Adding to or
     * removing from the result leaves the cached list unchanged.
     */
    public List<EPM_MaintOrderList_Rpt> epm_maintOrderList_Rpts() throws Throwable {
        deleteALLTmp();
        initEPM_MaintOrderList_Rpts();
        return new ArrayList<EPM_MaintOrderList_Rpt>(epm_maintOrderList_Rpts);
    }
    
    /**
     * Turns the field key into a column name through key2ColumnNames, then filters a fresh copy of
     * the rows on that column.
     */
    public List<EPM_MaintOrderList_Rpt> epm_maintOrderList_Rpts(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPM_MaintOrderList_Rpt.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epm_maintOrderList_Rpts(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike epm_maintOrderList_Rpts(), this returns the cached list itself rather than a
        // copy, and it does not run deleteALLTmp first.
        if (tableEntityClass == EPM_MaintOrderList_Rpt.class) {
            initEPM_MaintOrderList_Rpts();
            return (List<T>)epm_maintOrderList_Rpts;
        }
        // Any class other than EPM_MaintOrderList_Rpt throws.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_MaintOrderList_Rpt.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_MaintOrderList_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The single table entity class of this bill, in a list sized 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_MaintOrderList_Rpt.class);
        return result;
    }
    
}
