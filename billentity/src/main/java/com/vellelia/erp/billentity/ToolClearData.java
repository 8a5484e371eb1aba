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
 * ToolClearData(ToolClearData)<br>
 * 
 * @author 示例团队
 */
public class ToolClearData extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances in this class.
     */
    protected ToolClearData() {}

    /**
     * ToolClearData is the form key checked by parseDocument; the other constants are field keys
     * read by the getters.
     */
    public static final String ToolClearData = "ToolClearData";
    public static final String CleanScope = "CleanScope";
    public static final String ClearSQLType = "ClearSQLType";
    public static final String Orientation = "Orientation";
    public static final String Privilege = "Privilege";
    /**
     * Cached detail rows, filled once by initESA_ToolClearDataDtls.
     */
    private List<ESA_ToolClearDataDtl> esa_toolClearDataDtls;
    /**
     * Rows waiting to be taken out of the cached list; deleteALLTmp applies and empties this
     * queue.
     */
    private List<ESA_ToolClearDataDtl> esa_toolClearDataDtl_tmp;
    /**
     * OID-to-row map given to getTableEntities when the cached list is built.
     */
    private Map<Long, ESA_ToolClearDataDtl> esa_toolClearDataDtlMap;
    /**
     * Set after the first load so later calls reuse the cached list instead of rebuilding it.
     */
    private boolean esa_toolClearDataDtl_init;
    
    /**
     * Loads the detail list at most once per entity. A new map is created just before, so the list
     * is built against a map owned by this entity.
     */
    public void initESA_ToolClearDataDtls() throws Throwable {
        if (esa_toolClearDataDtl_init) {
            return;
        }
        esa_toolClearDataDtlMap = new HashMap<>();
        esa_toolClearDataDtls = ESA_ToolClearDataDtl.getTableEntities(this.document.getContext(), this, ESA_ToolClearDataDtl.ESA_ToolClearDataDtl, ESA_ToolClearDataDtl.class, esa_toolClearDataDtlMap);
        esa_toolClearDataDtl_init = true;
    }
    
    /**
     * Accepts only a document whose form source key equals "ToolClearData"; otherwise it throws
     * before creating an entity.
     */
    public static ToolClearData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ToolClearData)) {
            throw new RuntimeException("数据对象不是ToolClearData(ToolClearData)的数据对象,无法生成ToolClearData(ToolClearData)实体.");
        }
        ToolClearData result = new ToolClearData();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the queued rows from the cached list and drops the queue. It does nothing unless the
     * list exists and the queue holds at least one row.
     */
    private void deleteALLTmp() {
        if (esa_toolClearDataDtls != null && esa_toolClearDataDtl_tmp != null && esa_toolClearDataDtl_tmp.size() > 0) {
            esa_toolClearDataDtls.removeAll(esa_toolClearDataDtl_tmp);
            esa_toolClearDataDtl_tmp.clear();
            esa_toolClearDataDtl_tmp = null;
        }
    }
    
    /**
     * Applies queued removals, loads if needed and returns a copy, so adding or removing items in
     * the result leaves the cached list as it is.
     */
    public List<ESA_ToolClearDataDtl> esa_toolClearDataDtls() throws Throwable {
        deleteALLTmp();
        initESA_ToolClearDataDtls();
        return new ArrayList<ESA_ToolClearDataDtl>(esa_toolClearDataDtls);
    }
    
    public String getCleanScope() throws Throwable {
        return value_String(CleanScope);
    }
    
    public String getClearSQLType() throws Throwable {
        return value_String(ClearSQLType);
    }
    
    public String getOrientation() throws Throwable {
        return value_String(Orientation);
    }
    
    /**
     * Privilege is read as an int through value_Int, unlike the string fields above.
     */
    public int getPrivilege() throws Throwable {
        return value_Int(Privilege);
    }
    
    /**
     * Unlike esa_toolClearDataDtls(), this returns the cached list itself, so changes the caller
     * makes show in the entity's own list. Any class other than ESA_ToolClearDataDtl throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESA_ToolClearDataDtl.class) {
            initESA_ToolClearDataDtls();
            return (List<T>)esa_toolClearDataDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESA_ToolClearDataDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESA_ToolClearDataDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Declares a single table entity class, ESA_ToolClearDataDtl.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ESA_ToolClearDataDtl.class);
        return result;
    }
    
}
