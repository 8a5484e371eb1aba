/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * PS_PlanProgress(PS_PlanProgress)<br>
 * 
 * @author 示例团队
 */
public class PS_PlanProgress extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which assigns the document that every accessor
     * reads.
     */
    protected PS_PlanProgress() {}

    /**
     * Form key checked by parseDocument and passed to PS_PlanProgress_Loader.
     */
    public static final String PS_PlanProgress = "PS_PlanProgress";
    public static final String BusinessStatus = "BusinessStatus";
    public static final String ProgressDate = "ProgressDate";
    public static final String ProjectID = "ProjectID";
    /**
     * Header entity built lazily; null means it has not been built yet or the header table had no
     * row at the last attempt.
     */
    private EPS_PlanProgress eps_planProgress;
    
    /**
     * Builds the header entity at most once. When rst.first() returns true, the OID is read with
     * the one-argument getLong and the entity is bound to row index 0. Otherwise the field stays
     * null and the next call tries again.
     */
    private void initEPS_PlanProgress() throws Throwable {
        if (eps_planProgress != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_PlanProgress.EPS_PlanProgress);
        if (rst.first()) {
            eps_planProgress = new EPS_PlanProgress(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_PlanProgress.EPS_PlanProgress);
        }
    }
    
    /**
     * Rejects a document whose form source key is not PS_PlanProgress; each call returns a new
     * wrapper.
     */
    public static PS_PlanProgress parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_PlanProgress)) {
            throw new RuntimeException("数据对象不是PS_PlanProgress(PS_PlanProgress)的数据对象,无法生成PS_PlanProgress(PS_PlanProgress)实体.");
        }
        PS_PlanProgress result = new PS_PlanProgress();
        result.document = doc;
        return result;
    }
    
    public EPS_PlanProgress eps_planProgress() throws Throwable {
        initEPS_PlanProgress();
        return eps_planProgress;
    }
    
    /**
     * Header field, set by value; returns this for chaining.
     */
    public PS_PlanProgress setBusinessStatus(int value) throws Throwable {
        setValue(BusinessStatus, value);
        return this;
    }
    
    public Long getProgressDate() throws Throwable {
        return value_Long(ProgressDate);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    /**
     * Returns a new one-element list that holds the header entity, or holds null if the header
     * table is empty. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanProgress.class) {
            initEPS_PlanProgress();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_planProgress);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * The header table cannot be added to ("头表不能新增"); every class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanProgress.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The header table cannot be deleted ("头表不能删除"); every entity throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_PlanProgress) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_PlanProgress.class);
        return result;
    }
    
    /**
     * Delegates to a new loader, so a missing record raises the loader's not-null error instead of
     * returning null.
     */
    public static PS_PlanProgress load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_PlanProgress_Loader(context).load(primaryValue);
    }
    
}
