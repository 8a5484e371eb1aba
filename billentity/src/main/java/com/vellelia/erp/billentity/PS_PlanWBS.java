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
 * PS_PlanWBS(PS_PlanWBS)<br>
 * 
 * @author 示例团队
 */
public class PS_PlanWBS extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which assigns the document that every accessor
     * reads.
     */
    protected PS_PlanWBS() {}

    public static final String PS_PlanWBS = "PS_PlanWBS";
    /**
     * Key used by PS_PlanWBS_Loader.OID to add a field condition.
     */
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    /**
     * Header entity built lazily; null until a first row is found in the header table.
     */
    private EPS_PlanWBS eps_planWBS;
    
    /**
     * When rst.first() returns true, binds the header entity to row 0 with that row's OID. With an
     * empty table it stays null and is retried on each call.
     */
    private void initEPS_PlanWBS() throws Throwable {
        if (eps_planWBS != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_PlanWBS.EPS_PlanWBS);
        if (rst.first()) {
            eps_planWBS = new EPS_PlanWBS(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_PlanWBS.EPS_PlanWBS);
        }
    }
    
    /**
     * Rejects a document whose form source key is not PS_PlanWBS; each call returns a new wrapper.
     */
    public static PS_PlanWBS parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_PlanWBS)) {
            throw new RuntimeException("数据对象不是PS_PlanWBS(PS_PlanWBS)的数据对象,无法生成PS_PlanWBS(PS_PlanWBS)实体.");
        }
        PS_PlanWBS result = new PS_PlanWBS();
        result.document = doc;
        return result;
    }
    
    public EPS_PlanWBS eps_planWBS() throws Throwable {
        initEPS_PlanWBS();
        return eps_planWBS;
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    /**
     * Returns a fresh one-element list, whose element is null when the header table is empty;
     * other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanWBS.class) {
            initEPS_PlanWBS();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_planWBS);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Header rows cannot be added, so every class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanWBS.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Header rows cannot be deleted, so every entity throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_PlanWBS) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_PlanWBS.class);
        return result;
    }
    
    /**
     * Returns a new loader each time, so conditions added through it never leak between queries.
     */
    public static PS_PlanWBS_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_PlanWBS_Loader(context);
    }
    
}
