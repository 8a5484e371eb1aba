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
 * DocumentNumberRule(DocumentNumberRule)<br>
 * 
 * @author 示例团队
 */
public class DocumentNumberRule extends AbstractBillEntity {
    /**
     * Created only by parseDocument, which attaches the document afterwards.
     */
    protected DocumentNumberRule() {}

    public static final String DocumentNumberRule = "DocumentNumberRule";
    /**
     * Field keys read by the getters below.
     */
    public static final String DocumentNumberFieldKey = "DocumentNumberFieldKey";
    public static final String FormKey = "FormKey";
    public static final String IsExtNum = "IsExtNum";
    public static final String IsRowNumIndependent = "IsRowNumIndependent";
    /**
     * Header row entity, built lazily from the first row of the EGS_DocumentNumberRule table.
     */
    private EGS_DocumentNumberRule egs_documentNumberRule;
    /**
     * Detail row entities, read from the document on first use.
     */
    private List<EGS_DocumentNumberRuleDtl> egs_documentNumberRuleDtls;
    /**
     * Queue of detail rows to drop from the cached list when deleteALLTmp runs.
     */
    private List<EGS_DocumentNumberRuleDtl> egs_documentNumberRuleDtl_tmp;
    /**
     * Detail rows keyed by OID, filled by getTableEntities.
     */
    private Map<Long, EGS_DocumentNumberRuleDtl> egs_documentNumberRuleDtlMap;
    /**
     * Set after the detail read, so it happens only once.
     */
    private boolean egs_documentNumberRuleDtl_init;
    
    private void initEGS_DocumentNumberRule() throws Throwable {
        // A non-null header means it is already built; if the table had no row it stays null, and
        // the next call reads the table again.
        if (egs_documentNumberRule != null) {
            return;
        }
        DataTable rst = document.get_impl(EGS_DocumentNumberRule.EGS_DocumentNumberRule);
        // The OID is read only after first() succeeds, and the entity is bound to row index 0.
        if (rst.first()) {
            egs_documentNumberRule = new EGS_DocumentNumberRule(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EGS_DocumentNumberRule.EGS_DocumentNumberRule);
        }
    }
    
    public void initEGS_DocumentNumberRuleDtls() throws Throwable {
        if (egs_documentNumberRuleDtl_init) {
            return;
        }
        egs_documentNumberRuleDtlMap = new HashMap<>();
        // getTableEntities fills the new map while building the list, so the map must exist first.
        egs_documentNumberRuleDtls = EGS_DocumentNumberRuleDtl.getTableEntities(this.document.getContext(), this, EGS_DocumentNumberRuleDtl.EGS_DocumentNumberRuleDtl, EGS_DocumentNumberRuleDtl.class, egs_documentNumberRuleDtlMap);
        egs_documentNumberRuleDtl_init = true;
    }
    
    public static DocumentNumberRule parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses any document whose metaform source key is not DocumentNumberRule.
        if (!IDLookup.getSourceKey(metaForm).equals(DocumentNumberRule)) {
            throw new RuntimeException("数据对象不是DocumentNumberRule(DocumentNumberRule)的数据对象,无法生成DocumentNumberRule(DocumentNumberRule)实体.");
        }
        DocumentNumberRule result = new DocumentNumberRule();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Works only when the list exists and the queue is non-empty; the queue ends as null.
        if (egs_documentNumberRuleDtls != null && egs_documentNumberRuleDtl_tmp != null && egs_documentNumberRuleDtl_tmp.size() > 0) {
            egs_documentNumberRuleDtls.removeAll(egs_documentNumberRuleDtl_tmp);
            egs_documentNumberRuleDtl_tmp.clear();
            egs_documentNumberRuleDtl_tmp = null;
        }
    }
    
    public EGS_DocumentNumberRule egs_documentNumberRule() throws Throwable {
        // Builds the header on first access and returns the cached entity after that.
        initEGS_DocumentNumberRule();
        return egs_documentNumberRule;
    }
    
    public List<EGS_DocumentNumberRuleDtl> egs_documentNumberRuleDtls() throws Throwable {
        deleteALLTmp();
        // Flushes queued removals and loads lazily, then returns a copy, so changes made by
        // callers leave the cache alone.
        initEGS_DocumentNumberRuleDtls();
        return new ArrayList<EGS_DocumentNumberRuleDtl>(egs_documentNumberRuleDtls);
    }
    
    public String getDocumentNumberFieldKey() throws Throwable {
        return value_String(DocumentNumberFieldKey);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    /**
     * IsExtNum and IsRowNumIndependent are read as ints through value_Int, not as booleans.
     */
    public int getIsExtNum() throws Throwable {
        return value_Int(IsExtNum);
    }
    
    public int getIsRowNumIndependent() throws Throwable {
        return value_Int(IsRowNumIndependent);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The header is wrapped in a new one-element list around the cached entity.
        if (tableEntityClass == EGS_DocumentNumberRule.class) {
            initEGS_DocumentNumberRule();
            List<T> result = new ArrayList<T>(1);
            result.add((T)egs_documentNumberRule);
            return result;
        }
        if (tableEntityClass == EGS_DocumentNumberRuleDtl.class) {
            initEGS_DocumentNumberRuleDtls();
            // The detail list is returned as the cached object, with no copy and no flush.
            return (List<T>)egs_documentNumberRuleDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_DocumentNumberRule.class) {
            // The header table refuses new rows, and the detail branch and fallback also throw, so
            // every call fails.
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EGS_DocumentNumberRuleDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EGS_DocumentNumberRule) {
            // Deletion likewise throws for the header, for details and for any other type.
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EGS_DocumentNumberRuleDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Two table classes, with the header listed before the detail table.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EGS_DocumentNumberRule.class);
        result.add((Class<T>)EGS_DocumentNumberRuleDtl.class);
        return result;
    }
    
    /**
     * Creates the loader used to fetch this bill by primary key or by conditions.
     */
    public static DocumentNumberRule_Loader loader(RichDocumentContext context) throws Throwable {
        return new DocumentNumberRule_Loader(context);
    }
    
}
