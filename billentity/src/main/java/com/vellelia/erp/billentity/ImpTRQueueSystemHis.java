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
 * ImpTRQueueSystemHis(ImpTRQueueSystemHis)<br>
 * 
 * @author 示例团队
 */
public class ImpTRQueueSystemHis extends AbstractBillEntity {
    /**
     * The constructor is protected. parseDocument is the shown way to get an instance bound to a
     * document.
     */
    protected ImpTRQueueSystemHis() {}

    /**
     * This form key is matched against the document's source key in parseDocument, and both row
     * classes return it as their bill key.
     */
    public static final String ImpTRQueueSystemHis = "ImpTRQueueSystemHis";
    public static final String ImpMessage = "ImpMessage";
    public static final String TRMSOID = "TRMSOID";
    public static final String TRSystem = "TRSystem";
    /**
     * Each of the three detail tables has the same four fields: a cached wrapper list, a
     * pending-removal list, an OID-to-wrapper map and a loaded flag.
     */
    private List<ImpTRMSHisFiles> impTRMSHisFiless;
    private List<ImpTRMSHisFiles> impTRMSHisFiles_tmp;
    private Map<Long, ImpTRMSHisFiles> impTRMSHisFilesMap;
    private boolean impTRMSHisFiles_init;
    /**
     * This is the second set of fields, for the ImpTRMSHisNotFound rows.
     */
    private List<ImpTRMSHisNotFound> impTRMSHisNotFounds;
    private List<ImpTRMSHisNotFound> impTRMSHisNotFound_tmp;
    private Map<Long, ImpTRMSHisNotFound> impTRMSHisNotFoundMap;
    private boolean impTRMSHisNotFound_init;
    /**
     * This is the third set of fields, for the ImpTRQueueSystemHisDtl rows.
     */
    private List<ImpTRQueueSystemHisDtl> impTRQueueSystemHisDtls;
    private List<ImpTRQueueSystemHisDtl> impTRQueueSystemHisDtl_tmp;
    private Map<Long, ImpTRQueueSystemHisDtl> impTRQueueSystemHisDtlMap;
    private boolean impTRQueueSystemHisDtl_init;
    
    /**
     * The files table is loaded once. A fresh map goes in so getTableEntities can fill it, and the
     * flag then stops any refetch.
     */
    public void initImpTRMSHisFiless() throws Throwable {
        if (impTRMSHisFiles_init) {
            return;
        }
        impTRMSHisFilesMap = new HashMap<>();
        impTRMSHisFiless = ImpTRMSHisFiles.getTableEntities(this.document.getContext(), this, ImpTRMSHisFiles.ImpTRMSHisFiles, ImpTRMSHisFiles.class, impTRMSHisFilesMap);
        impTRMSHisFiles_init = true;
    }
    
    /**
     * The not-found table is loaded in the same way. Each table has its own flag, so loading one
     * does not load the others.
     */
    public void initImpTRMSHisNotFounds() throws Throwable {
        if (impTRMSHisNotFound_init) {
            return;
        }
        impTRMSHisNotFoundMap = new HashMap<>();
        impTRMSHisNotFounds = ImpTRMSHisNotFound.getTableEntities(this.document.getContext(), this, ImpTRMSHisNotFound.ImpTRMSHisNotFound, ImpTRMSHisNotFound.class, impTRMSHisNotFoundMap);
        impTRMSHisNotFound_init = true;
    }
    
    /**
     * The detail table is loaded once per instance in the same way.
     */
    public void initImpTRQueueSystemHisDtls() throws Throwable {
        if (impTRQueueSystemHisDtl_init) {
            return;
        }
        impTRQueueSystemHisDtlMap = new HashMap<>();
        impTRQueueSystemHisDtls = ImpTRQueueSystemHisDtl.getTableEntities(this.document.getContext(), this, ImpTRQueueSystemHisDtl.ImpTRQueueSystemHisDtl, ImpTRQueueSystemHisDtl.class, impTRQueueSystemHisDtlMap);
        impTRQueueSystemHisDtl_init = true;
    }
    
    /**
     * A document from another form is rejected with a RuntimeException. Otherwise it is bound with
     * no data read.
     */
    public static ImpTRQueueSystemHis parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ImpTRQueueSystemHis)) {
            throw new RuntimeException("数据对象不是ImpTRQueueSystemHis(ImpTRQueueSystemHis)的数据对象,无法生成ImpTRQueueSystemHis(ImpTRQueueSystemHis)实体.");
        }
        ImpTRQueueSystemHis result = new ImpTRQueueSystemHis();
        result.document = doc;
        return result;
    }
    
    /**
     * Each of the three tables is handled separately. Where a table's cache exists and its pending
     * list is non-empty, those rows are removed from the cache and the pending list is dropped, so
     * a call to create any table's row also clears the other tables' pending rows.
     */
    private void deleteALLTmp() {
        if (impTRMSHisFiless != null && impTRMSHisFiles_tmp != null && impTRMSHisFiles_tmp.size() > 0) {
            impTRMSHisFiless.removeAll(impTRMSHisFiles_tmp);
            impTRMSHisFiles_tmp.clear();
            impTRMSHisFiles_tmp = null;
        }
        if (impTRMSHisNotFounds != null && impTRMSHisNotFound_tmp != null && impTRMSHisNotFound_tmp.size() > 0) {
            impTRMSHisNotFounds.removeAll(impTRMSHisNotFound_tmp);
            impTRMSHisNotFound_tmp.clear();
            impTRMSHisNotFound_tmp = null;
        }
        if (impTRQueueSystemHisDtls != null && impTRQueueSystemHisDtl_tmp != null && impTRQueueSystemHisDtl_tmp.size() > 0) {
            impTRQueueSystemHisDtls.removeAll(impTRQueueSystemHisDtl_tmp);
            impTRQueueSystemHisDtl_tmp.clear();
            impTRQueueSystemHisDtl_tmp = null;
        }
    }
    
    /**
     * appendDetail runs first, so the row and its OID exist before get_impl and getLong read them
     * at the returned index. The wrapper then points at that row.
     */
    public ImpTRMSHisFiles newImpTRMSHisFiles() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ImpTRMSHisFiles.ImpTRMSHisFiles, runValueChanged);
        DataTable rst = document.get_impl(ImpTRMSHisFiles.ImpTRMSHisFiles);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ImpTRMSHisFiles dtl = new ImpTRMSHisFiles(this.document.getContext(), this, rst, oid, rowIndex, ImpTRMSHisFiles.ImpTRMSHisFiles);
        // If the files cache was never loaded, it starts with only this row. The flag stays false,
        // so a later initImpTRMSHisFiless rebuilds the list and map from the document.
        if (!impTRMSHisFiles_init) {
            impTRMSHisFiless = new ArrayList<>();
            impTRMSHisFilesMap = new HashMap<>();
        }
        impTRMSHisFiless.add(dtl);
        impTRMSHisFilesMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * This follows the same steps for the not-found table. The row is appended, its OID is read at
     * the returned index, and then it is wrapped.
     */
    public ImpTRMSHisNotFound newImpTRMSHisNotFound() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ImpTRMSHisNotFound.ImpTRMSHisNotFound, runValueChanged);
        DataTable rst = document.get_impl(ImpTRMSHisNotFound.ImpTRMSHisNotFound);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ImpTRMSHisNotFound dtl = new ImpTRMSHisNotFound(this.document.getContext(), this, rst, oid, rowIndex, ImpTRMSHisNotFound.ImpTRMSHisNotFound);
        // An unloaded cache starts with just this row, and a later init call replaces it with one
        // built from the document.
        if (!impTRMSHisNotFound_init) {
            impTRMSHisNotFounds = new ArrayList<>();
            impTRMSHisNotFoundMap = new HashMap<>();
        }
        impTRMSHisNotFounds.add(dtl);
        impTRMSHisNotFoundMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * This follows the same steps again for the detail table.
     */
    public ImpTRQueueSystemHisDtl newImpTRQueueSystemHisDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ImpTRQueueSystemHisDtl.ImpTRQueueSystemHisDtl, runValueChanged);
        DataTable rst = document.get_impl(ImpTRQueueSystemHisDtl.ImpTRQueueSystemHisDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ImpTRQueueSystemHisDtl dtl = new ImpTRQueueSystemHisDtl(this.document.getContext(), this, rst, oid, rowIndex, ImpTRQueueSystemHisDtl.ImpTRQueueSystemHisDtl);
        // With the cache unloaded, only new rows are held until initImpTRQueueSystemHisDtls
        // rebuilds it.
        if (!impTRQueueSystemHisDtl_init) {
            impTRQueueSystemHisDtls = new ArrayList<>();
            impTRQueueSystemHisDtlMap = new HashMap<>();
        }
        impTRQueueSystemHisDtls.add(dtl);
        impTRQueueSystemHisDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The header setters write through setValue and return this for chaining. TRMSOID is a Long,
     * and the other two fields are strings.
     */
    public ImpTRQueueSystemHis setImpMessage(String value) throws Throwable {
        setValue(ImpMessage, value);
        return this;
    }
    
    public ImpTRQueueSystemHis setTRMSOID(Long value) throws Throwable {
        setValue(TRMSOID, value);
        return this;
    }
    
    public ImpTRQueueSystemHis setTRSystem(String value) throws Throwable {
        setValue(TRSystem, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Each branch loads its own table on demand and returns the cached list itself, not a
        // copy, without running deleteALLTmp. A class outside these three gets a RuntimeException
        // with no message.
        if (tableEntityClass == ImpTRMSHisFiles.class) {
            initImpTRMSHisFiless();
            return (List<T>)impTRMSHisFiless;
        }
        if (tableEntityClass == ImpTRMSHisNotFound.class) {
            initImpTRMSHisNotFounds();
            return (List<T>)impTRMSHisNotFounds;
        }
        if (tableEntityClass == ImpTRQueueSystemHisDtl.class) {
            initImpTRQueueSystemHisDtls();
            return (List<T>)impTRQueueSystemHisDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // This dispatches to the matching new... method, so the row is appended to the document
        // and to that table's cache.
        if (tableEntityClass == ImpTRMSHisFiles.class) {
            return (T)this.newImpTRMSHisFiles();
        }
        if (tableEntityClass == ImpTRMSHisNotFound.class) {
            return (T)this.newImpTRMSHisNotFound();
        }
        if (tableEntityClass == ImpTRQueueSystemHisDtl.class) {
            return (T)this.newImpTRQueueSystemHisDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ImpTRMSHisFiles) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ImpTRMSHisNotFound) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ImpTRQueueSystemHisDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The three detail classes are listed in the same order as the dispatch above, with a
        // capacity hint of 3.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ImpTRMSHisFiles.class);
        result.add((Class<T>)ImpTRMSHisNotFound.class);
        result.add((Class<T>)ImpTRQueueSystemHisDtl.class);
        return result;
    }
    
}
