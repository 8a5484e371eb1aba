/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PS_CopyProjectResult(PS_CopyProjectResult)<br>
 * 
 * @author 示例团队
 */
public class PS_CopyProjectResult extends AbstractBillEntity {
    protected PS_CopyProjectResult() {}

    public static final String PS_CopyProjectResult = "PS_CopyProjectResult";
    public static final String Code = "Code";
    public static final String IsError = "IsError";
    public static final String IsIncludeActivity = "IsIncludeActivity";
    public static final String IsIncludeDocument = "IsIncludeDocument";
    public static final String IsIncludeMaterialComponents = "IsIncludeMaterialComponents";
    public static final String IsIncludeMilestone = "IsIncludeMilestone";
    public static final String Name = "Name";
    public static final String ProjectBuildStatus = "ProjectBuildStatus";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectProfileID = "ProjectProfileID";
    public static final String ProjectTypeID = "ProjectTypeID";
    public static final String StandardProjectID = "StandardProjectID";
    public static final String TemplateDate = "TemplateDate";
    /**
     * This is the cached list of detail rows. It stays null until initEPS_CopyProjectResultDtls
     * loads it or newEPS_CopyProjectResultDtl creates it.
     */
    private List<EPS_CopyProjectResultDtl> eps_copyProjectResultDtls;
    /**
     * Rows passed to deleteEPS_CopyProjectResultDtl wait here. deleteALLTmp removes them from the
     * cached list on the next list read or row add.
     */
    private List<EPS_CopyProjectResultDtl> eps_copyProjectResultDtl_tmp;
    /**
     * Maps each detail row's OID to its row entity. It is filled by getTableEntities or
     * newEPS_CopyProjectResultDtl, and deleteEPS_CopyProjectResultDtl removes an entry at once.
     */
    private Map<Long, EPS_CopyProjectResultDtl> eps_copyProjectResultDtlMap;
    /**
     * This flag is set only by initEPS_CopyProjectResultDtls. Once it is true, later init calls
     * return early and keep the cached list and map.
     */
    private boolean eps_copyProjectResultDtl_init;
    
    /**
     * Loads the detail rows at most once per entity. The first call builds a new map and lets
     * getTableEntities fill it while it builds the list.
     */
    public void initEPS_CopyProjectResultDtls() throws Throwable {
        if (eps_copyProjectResultDtl_init) {
            return;
        }
        eps_copyProjectResultDtlMap = new HashMap<>();
        // The empty map is passed in before the list is built, so the map and the list are created
        // together from the same detail table.
        eps_copyProjectResultDtls = EPS_CopyProjectResultDtl.getTableEntities(this.document.getContext(), this, EPS_CopyProjectResultDtl.EPS_CopyProjectResultDtl, EPS_CopyProjectResultDtl.class, eps_copyProjectResultDtlMap);
        eps_copyProjectResultDtl_init = true;
    }
    
    public static PS_CopyProjectResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_CopyProjectResult)) {
            throw new RuntimeException("数据对象不是PS_CopyProjectResult(PS_CopyProjectResult)的数据对象,无法生成PS_CopyProjectResult(PS_CopyProjectResult)实体.");
        }
        PS_CopyProjectResult result = new PS_CopyProjectResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Finishes any pending deletes. For example, with two rows in the list and one row in the
     * temporary list, removeAll leaves one row, and the temporary list is then cleared and set to
     * null. Nothing happens while the cached list is null or no delete is pending.
     */
    private void deleteALLTmp() {
        if (eps_copyProjectResultDtls != null && eps_copyProjectResultDtl_tmp != null && eps_copyProjectResultDtl_tmp.size() > 0) {
            eps_copyProjectResultDtls.removeAll(eps_copyProjectResultDtl_tmp);
            eps_copyProjectResultDtl_tmp.clear();
            eps_copyProjectResultDtl_tmp = null;
        }
    }
    
    /**
     * Pending deletes are applied before the list is loaded, and the caller gets a new ArrayList.
     * Adding to or removing from the returned list does not change the cache.
     */
    public List<EPS_CopyProjectResultDtl> eps_copyProjectResultDtls() throws Throwable {
        deleteALLTmp();
        initEPS_CopyProjectResultDtls();
        return new ArrayList<EPS_CopyProjectResultDtl>(eps_copyProjectResultDtls);
    }
    
    /**
     * Appends a row to the document's detail table, wraps that row in an entity, and records the
     * entity in the cache.
     */
    public EPS_CopyProjectResultDtl newEPS_CopyProjectResultDtl() throws Throwable {
        deleteALLTmp();
        // The return value is the new row's index. That index is used right away to read the new
        // row's OID from the same DataTable.
        int rowIndex = document.appendDetail(EPS_CopyProjectResultDtl.EPS_CopyProjectResultDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_CopyProjectResultDtl.EPS_CopyProjectResultDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_CopyProjectResultDtl dtl = new EPS_CopyProjectResultDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_CopyProjectResultDtl.EPS_CopyProjectResultDtl);
        // If the rows were never loaded, an empty list and map are created to hold the new row.
        // The init flag stays false, so a later initEPS_CopyProjectResultDtls call replaces both
        // with what getTableEntities returns.
        if (!eps_copyProjectResultDtl_init) {
            eps_copyProjectResultDtls = new ArrayList<>();
            eps_copyProjectResultDtlMap = new HashMap<>();
        }
        eps_copyProjectResultDtls.add(dtl);
        eps_copyProjectResultDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a row in three places. The row is queued for removal from the cached list, its OID
     * is dropped from the map at once, and the row is deleted from the document by OID.
     */
    public void deleteEPS_CopyProjectResultDtl(EPS_CopyProjectResultDtl dtl) throws Throwable {
        if (eps_copyProjectResultDtl_tmp == null) {
            eps_copyProjectResultDtl_tmp = new ArrayList<>();
        }
        // Calling this twice with the same row queues that row twice. removeAll later drops every
        // equal element whatever the count.
        eps_copyProjectResultDtl_tmp.add(dtl);

        // An EntityArrayList is told to initAll before the document row is deleted, so all of its
        // entries are set up while the row still exists.
        if (eps_copyProjectResultDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPS_CopyProjectResultDtl>)eps_copyProjectResultDtls).initAll();
        }
        if (eps_copyProjectResultDtlMap != null) {
            eps_copyProjectResultDtlMap.remove(dtl.oid);
        }
        // This step runs whether or not the rows were ever loaded, so the document row is deleted
        // even when the cached list is null.
        document.deleteDetail(EPS_CopyProjectResultDtl.EPS_CopyProjectResultDtl, dtl.oid);
    }
    
    /**
     * Each setter writes through the inherited setValue and returns this, so calls can be chained,
     * as in setCode(c).setName(n).
     */
    public PS_CopyProjectResult setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public PS_CopyProjectResult setIsError(int value) throws Throwable {
        setValue(IsError, value);
        return this;
    }
    
    public PS_CopyProjectResult setIsIncludeActivity(int value) throws Throwable {
        setValue(IsIncludeActivity, value);
        return this;
    }
    
    public PS_CopyProjectResult setIsIncludeDocument(int value) throws Throwable {
        setValue(IsIncludeDocument, value);
        return this;
    }
    
    public PS_CopyProjectResult setIsIncludeMaterialComponents(int value) throws Throwable {
        setValue(IsIncludeMaterialComponents, value);
        return this;
    }
    
    public PS_CopyProjectResult setIsIncludeMilestone(int value) throws Throwable {
        setValue(IsIncludeMilestone, value);
        return this;
    }
    
    public PS_CopyProjectResult setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public PS_CopyProjectResult setProjectBuildStatus(String value) throws Throwable {
        setValue(ProjectBuildStatus, value);
        return this;
    }
    
    public PS_CopyProjectResult setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    public PS_CopyProjectResult setProjectProfileID(Long value) throws Throwable {
        setValue(ProjectProfileID, value);
        return this;
    }
    
    public PS_CopyProjectResult setProjectTypeID(Long value) throws Throwable {
        setValue(ProjectTypeID, value);
        return this;
    }
    
    public PS_CopyProjectResult setStandardProjectID(Long value) throws Throwable {
        setValue(StandardProjectID, value);
        return this;
    }
    
    public PS_CopyProjectResult setTemplateDate(String value) throws Throwable {
        setValue(TemplateDate, value);
        return this;
    }
    
    /**
     * Unlike eps_copyProjectResultDtls, this method returns the cached list itself and does not
     * first apply pending deletes. A row deleted since the last read can still appear here, and
     * changes made to this list change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_CopyProjectResultDtl.class) {
            initEPS_CopyProjectResultDtls();
            return (List<T>)eps_copyProjectResultDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Classes are matched by identity (==), so a subclass of EPS_CopyProjectResultDtl is not
        // accepted here. deleteTableEntity, in contrast, uses instanceof.
        if (tableEntityClass == EPS_CopyProjectResultDtl.class) {
            return (T)this.newEPS_CopyProjectResultDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_CopyProjectResultDtl) {
            this.deleteEPS_CopyProjectResultDtl((EPS_CopyProjectResultDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1 matches the one detail class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_CopyProjectResultDtl.class);
        return result;
    }
    
}
