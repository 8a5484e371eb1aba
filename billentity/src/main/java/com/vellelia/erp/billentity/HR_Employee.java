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
 * HR_Employee(HR_Employee)<br>
 * 
 * @author 示例团队
 */
public class HR_Employee extends AbstractBillEntity {
    /**
     * Protected, so entities are made through parseDocument or load, which attach the document.
     */
    protected HR_Employee() {}

    /**
     * Form key checked by parseDocument against the source key of the document's form.
     */
    public static final String HR_Employee = "HR_Employee";
    /**
     * Row entities of the EHR_CreditChangeSubDtl table in table order, loaded once or started
     * empty by newEHR_CreditChangeSubDtl.
     */
    private List<EHR_CreditChangeSubDtl> ehr_creditChangeSubDtls;
    private List<EHR_CreditChangeSubDtl> ehr_creditChangeSubDtl_tmp;
    /**
     * Row entities keyed by OID, kept in step with the list on load and on append.
     */
    private Map<Long, EHR_CreditChangeSubDtl> ehr_creditChangeSubDtlMap;
    /**
     * Set only after loading from the table; appending a row does not set it.
     */
    private boolean ehr_creditChangeSubDtl_init;
    
    /**
     * Loads every row once; getTableEntities fills the OID map in the same pass, and the flag
     * makes later calls return at once.
     */
    public void initEHR_CreditChangeSubDtls() throws Throwable {
        if (ehr_creditChangeSubDtl_init) {
            return;
        }
        ehr_creditChangeSubDtlMap = new HashMap<>();
        ehr_creditChangeSubDtls = EHR_CreditChangeSubDtl.getTableEntities(this.document.getContext(), this, EHR_CreditChangeSubDtl.EHR_CreditChangeSubDtl, EHR_CreditChangeSubDtl.class, ehr_creditChangeSubDtlMap);
        ehr_creditChangeSubDtl_init = true;
    }
    
    public static HR_Employee parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document from any other form with a RuntimeException before an entity is
        // created.
        if (!IDLookup.getSourceKey(metaForm).equals(HR_Employee)) {
            throw new RuntimeException("数据对象不是HR_Employee(HR_Employee)的数据对象,无法生成HR_Employee(HR_Employee)实体.");
        }
        HR_Employee result = new HR_Employee();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (ehr_creditChangeSubDtls != null && ehr_creditChangeSubDtl_tmp != null && ehr_creditChangeSubDtl_tmp.size() > 0) {
            ehr_creditChangeSubDtls.removeAll(ehr_creditChangeSubDtl_tmp);
            ehr_creditChangeSubDtl_tmp.clear();
            ehr_creditChangeSubDtl_tmp = null;
        }
    }
    
    public EHR_CreditChangeSubDtl newEHR_CreditChangeSubDtl() throws Throwable {
        deleteALLTmp();
        // Appends the row to the document table first, passing runValueChanged on to appendDetail.
        // The returned index locates the new row and its OID.
        int rowIndex = document.appendDetail(EHR_CreditChangeSubDtl.EHR_CreditChangeSubDtl, runValueChanged);
        DataTable rst = document.get_impl(EHR_CreditChangeSubDtl.EHR_CreditChangeSubDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The new entity is bound to the table, its OID and its row index, so it works on that
        // document row.
        EHR_CreditChangeSubDtl dtl = new EHR_CreditChangeSubDtl(this.document.getContext(), this, rst, oid, rowIndex, EHR_CreditChangeSubDtl.EHR_CreditChangeSubDtl);
        // With nothing loaded, fresh empty collections are started; the flag stays false, so a
        // later initEHR_CreditChangeSubDtls replaces them with collections built from the table.
        if (!ehr_creditChangeSubDtl_init) {
            ehr_creditChangeSubDtls = new ArrayList<>();
            ehr_creditChangeSubDtlMap = new HashMap<>();
        }
        // Adds the entity to both the list and the OID map so lookups by OID find it.
        ehr_creditChangeSubDtls.add(dtl);
        ehr_creditChangeSubDtlMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Loads on first use and returns the internal list, not a copy, so changes made through it
        // reach the entity.
        if (tableEntityClass == EHR_CreditChangeSubDtl.class) {
            initEHR_CreditChangeSubDtls();
            return (List<T>)ehr_creditChangeSubDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Generic row creation goes through newEHR_CreditChangeSubDtl, following the same append
        // path.
        if (tableEntityClass == EHR_CreditChangeSubDtl.class) {
            return (T)this.newEHR_CreditChangeSubDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EHR_CreditChangeSubDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One table class is declared, so the list is sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EHR_CreditChangeSubDtl.class);
        return result;
    }
    
    /**
     * Shortcut for a primary-key load through a new HR_Employee_Loader built on the same context.
     */
    public static HR_Employee load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new HR_Employee_Loader(context).load(primaryValue);
    }
    
}
