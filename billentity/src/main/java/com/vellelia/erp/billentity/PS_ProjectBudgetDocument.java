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
 * PS_ProjectBudgetDocument(PS_ProjectBudgetDocument)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectBudgetDocument extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument, which attaches the
     * RichDocument that every other method reads and writes through the inherited document field.
     */
    protected PS_ProjectBudgetDocument() {}

    /**
     * Form key that parseDocument requires the document's MetaForm to have as its source key.
     */
    public static final String PS_ProjectBudgetDocument = "PS_ProjectBudgetDocument";
    /**
     * Header field keys; each setter below passes its own key unchanged to setValue.
     */
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsActiveCostCategory = "IsActiveCostCategory";
    public static final String PostingDate = "PostingDate";
    public static final String ProjectID = "ProjectID";
    public static final String VersionID = "VersionID";
    /**
     * Cached detail rows; null until initEPS_ProjectBudgetDocumentDtls or
     * newEPS_ProjectBudgetDocumentDtl first runs.
     */
    private List<EPS_ProjectBudgetDocumentDtl> eps_projectBudgetDocumentDtls;
    /**
     * Rows queued for removal from the cached list; deleteALLTmp drops them from
     * eps_projectBudgetDocumentDtls and resets this field to null.
     */
    private List<EPS_ProjectBudgetDocumentDtl> eps_projectBudgetDocumentDtl_tmp;
    /**
     * Detail rows keyed by their OID; a new empty map is handed to getTableEntities on each load,
     * and newEPS_ProjectBudgetDocumentDtl adds entries to it.
     */
    private Map<Long, EPS_ProjectBudgetDocumentDtl> eps_projectBudgetDocumentDtlMap;
    /**
     * Lazy-load guard: once true, initEPS_ProjectBudgetDocumentDtls returns at once, so after a
     * successful load the detail table is not read again through this entity.
     */
    private boolean eps_projectBudgetDocumentDtl_init;
    
    public void initEPS_ProjectBudgetDocumentDtls() throws Throwable {
        if (eps_projectBudgetDocumentDtl_init) {
            return;
        }
        eps_projectBudgetDocumentDtlMap = new HashMap<>();
        eps_projectBudgetDocumentDtls = EPS_ProjectBudgetDocumentDtl.getTableEntities(this.document.getContext(), this, EPS_ProjectBudgetDocumentDtl.EPS_ProjectBudgetDocumentDtl, EPS_ProjectBudgetDocumentDtl.class, eps_projectBudgetDocumentDtlMap);
        // Set only after the load returns; if getTableEntities throws, the flag stays false and
        // the next call tries again.
        eps_projectBudgetDocumentDtl_init = true;
    }
    
    public static PS_ProjectBudgetDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from any other form is refused with a RuntimeException, so the typed
        // accessors below are only bound to this form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectBudgetDocument)) {
            throw new RuntimeException("数据对象不是PS_ProjectBudgetDocument(PS_ProjectBudgetDocument)的数据对象,无法生成PS_ProjectBudgetDocument(PS_ProjectBudgetDocument)实体.");
        }
        PS_ProjectBudgetDocument result = new PS_ProjectBudgetDocument();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when both lists exist and something is queued; with a null or empty queue the
        // cached list is left as it is.
        if (eps_projectBudgetDocumentDtls != null && eps_projectBudgetDocumentDtl_tmp != null && eps_projectBudgetDocumentDtl_tmp.size() > 0) {
            // removeAll compares with equals, so every cached element equal to a queued one is
            // dropped.
            eps_projectBudgetDocumentDtls.removeAll(eps_projectBudgetDocumentDtl_tmp);
            eps_projectBudgetDocumentDtl_tmp.clear();
            eps_projectBudgetDocumentDtl_tmp = null;
        }
    }
    
    public List<EPS_ProjectBudgetDocumentDtl> eps_projectBudgetDocumentDtls() throws Throwable {
        // Pending removals are applied before reading so the caller does not see rows queued for
        // deletion.
        deleteALLTmp();
        initEPS_ProjectBudgetDocumentDtls();
        // A copy is returned: adding to or removing from it leaves the cached list unchanged,
        // unlike tableEntities, which hands out the cached list itself.
        return new ArrayList<EPS_ProjectBudgetDocumentDtl>(eps_projectBudgetDocumentDtls);
    }
    
    public EPS_ProjectBudgetDocumentDtl newEPS_ProjectBudgetDocumentDtl() throws Throwable {
        deleteALLTmp();
        // The index returned by appendDetail is used on the next lines to find the appended row in
        // the detail DataTable and read its OID.
        int rowIndex = document.appendDetail(EPS_ProjectBudgetDocumentDtl.EPS_ProjectBudgetDocumentDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_ProjectBudgetDocumentDtl.EPS_ProjectBudgetDocumentDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_ProjectBudgetDocumentDtl dtl = new EPS_ProjectBudgetDocumentDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_ProjectBudgetDocumentDtl.EPS_ProjectBudgetDocumentDtl);
        // If the rows were not loaded yet, an empty list and map are started here to hold the new
        // row; the init flag is left unchanged.
        if (!eps_projectBudgetDocumentDtl_init) {
            eps_projectBudgetDocumentDtls = new ArrayList<>();
            eps_projectBudgetDocumentDtlMap = new HashMap<>();
        }
        eps_projectBudgetDocumentDtls.add(dtl);
        // Registering under the OID read from the new row keeps the map in step with the list.
        eps_projectBudgetDocumentDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes one header field with setValue and returns this, so calls can be chained,
     * for example setProjectID(id).setVersionID(v).
     */
    public PS_ProjectBudgetDocument setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public PS_ProjectBudgetDocument setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public PS_ProjectBudgetDocument setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    /**
     * FiscalYear and IsActiveCostCategory take an int, the other setters a Long.
     */
    public PS_ProjectBudgetDocument setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public PS_ProjectBudgetDocument setIsActiveCostCategory(int value) throws Throwable {
        setValue(IsActiveCostCategory, value);
        return this;
    }
    
    public PS_ProjectBudgetDocument setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public PS_ProjectBudgetDocument setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    public PS_ProjectBudgetDocument setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The class is compared by identity, so only EPS_ProjectBudgetDocumentDtl itself matches;
        // any other class, subclasses included, reaches the exception below.
        if (tableEntityClass == EPS_ProjectBudgetDocumentDtl.class) {
            initEPS_ProjectBudgetDocumentDtls();
            // Returns the cached list itself, not a copy, and without applying queued removals
            // first.
            return (List<T>)eps_projectBudgetDocumentDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // A new row is appended through newEPS_ProjectBudgetDocumentDtl; any other class throws.
        if (tableEntityClass == EPS_ProjectBudgetDocumentDtl.class) {
            return (T)this.newEPS_ProjectBudgetDocumentDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_ProjectBudgetDocumentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single detail table class that this entity reports.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_ProjectBudgetDocumentDtl.class);
        return result;
    }
    
}
