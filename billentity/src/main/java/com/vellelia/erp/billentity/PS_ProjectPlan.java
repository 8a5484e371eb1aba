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
 * PS_ProjectPlan(PS_ProjectPlan)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectPlan extends AbstractBillEntity {
    /**
     * Protected so that code outside the package obtains instances through parseDocument or
     * PS_ProjectPlan_Loader.
     */
    protected PS_ProjectPlan() {}

    /**
     * Form key checked by parseDocument. BusinessStatus and OID are field keys; only
     * BusinessStatus has a setter here.
     */
    public static final String PS_ProjectPlan = "PS_ProjectPlan";
    public static final String BusinessStatus = "BusinessStatus";
    public static final String OID = "OID";
    /**
     * The single header row. It stays null until initEPS_ProjectPlan finds a row in the header
     * table.
     */
    private EPS_ProjectPlan eps_projectPlan;
    
    /**
     * The null check makes this a one-time load once a row is found. While the header table has no
     * row, the field stays null and each call looks again.
     */
    private void initEPS_ProjectPlan() throws Throwable {
        if (eps_projectPlan != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_ProjectPlan.EPS_ProjectPlan);
        // first() moves to the first row, and getLong without an index then reads the OID of that
        // current row. The entity is created with row index 0 to match.
        if (rst.first()) {
            eps_projectPlan = new EPS_ProjectPlan(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_ProjectPlan.EPS_ProjectPlan);
        }
    }
    
    /**
     * Accepts only a document whose form source key equals PS_ProjectPlan and throws a
     * RuntimeException otherwise. The entity keeps that same document reference.
     */
    public static PS_ProjectPlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectPlan)) {
            throw new RuntimeException("数据对象不是PS_ProjectPlan(PS_ProjectPlan)的数据对象,无法生成PS_ProjectPlan(PS_ProjectPlan)实体.");
        }
        PS_ProjectPlan result = new PS_ProjectPlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns null if the header table has no row.
     */
    public EPS_ProjectPlan eps_projectPlan() throws Throwable {
        initEPS_ProjectPlan();
        return eps_projectPlan;
    }
    
    /**
     * Writes BusinessStatus as a primitive int through setValue and returns this for chaining.
     */
    public PS_ProjectPlan setBusinessStatus(int value) throws Throwable {
        setValue(BusinessStatus, value);
        return this;
    }
    
    /**
     * Always returns a one-element list. If the header table is empty, that element is null. Any
     * other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectPlan.class) {
            initEPS_ProjectPlan();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_projectPlan);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * The header row cannot be added through this method. Any other class throws a different
     * message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectPlan.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The header row cannot be deleted through this method, and any other entity is rejected as
     * unknown.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_ProjectPlan) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the header entity class as the only table entity class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_ProjectPlan.class);
        return result;
    }
    
    /**
     * Returns a new PS_ProjectPlan_Loader bound to the given context.
     */
    public static PS_ProjectPlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_ProjectPlan_Loader(context);
    }
    
    /**
     * Builds a new PS_ProjectPlan_Loader on the context and loads the bill by primary key through
     * it.
     */
    public static PS_ProjectPlan load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_ProjectPlan_Loader(context).load(primaryValue);
    }
    
}
