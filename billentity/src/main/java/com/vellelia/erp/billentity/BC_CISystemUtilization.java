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
 * BC_CISystemUtilization(BC_CISystemUtilization)<br>
 * 
 * @author 示例团队
 */
public class BC_CISystemUtilization extends AbstractBillEntity {
    /**
     * Instances here are made only by parseDocument, which binds the document that the header
     * lookup reads.
     */
    protected BC_CISystemUtilization() {}

    public static final String BC_CISystemUtilization = "BC_CISystemUtilization";
    /**
     * The single header-row entity. It stays null until initEBC_CISystemUtilization finds a row in
     * the table.
     */
    private EBC_CISystemUtilization ebc_cISystemUtilization;
    
    /**
     * Builds the entity from the first row, with row index 0 and the OID read after first(). If
     * the table is empty, the field stays null and the lookup is repeated on later calls.
     */
    private void initEBC_CISystemUtilization() throws Throwable {
        if (ebc_cISystemUtilization != null) {
            return;
        }
        DataTable rst = document.get_impl(EBC_CISystemUtilization.EBC_CISystemUtilization);
        if (rst.first()) {
            ebc_cISystemUtilization = new EBC_CISystemUtilization(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EBC_CISystemUtilization.EBC_CISystemUtilization);
        }
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals BC_CISystemUtilization.
     * Otherwise it wraps the document without reading it.
     */
    public static BC_CISystemUtilization parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_CISystemUtilization)) {
            throw new RuntimeException("数据对象不是BC_CISystemUtilization(BC_CISystemUtilization)的数据对象,无法生成BC_CISystemUtilization(BC_CISystemUtilization)实体.");
        }
        BC_CISystemUtilization result = new BC_CISystemUtilization();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns null if the header table has no row.
     */
    public EBC_CISystemUtilization ebc_cISystemUtilization() throws Throwable {
        initEBC_CISystemUtilization();
        return ebc_cISystemUtilization;
    }
    
    /**
     * The returned list always has size 1, and its one element is null when no header row exists.
     * Any other class throws with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CISystemUtilization.class) {
            initEBC_CISystemUtilization();
            List<T> result = new ArrayList<T>(1);
            result.add((T)ebc_cISystemUtilization);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Header rows cannot be added. The header class and unknown classes both throw, with different
     * messages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CISystemUtilization.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Header rows cannot be deleted. Every argument throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_CISystemUtilization) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a one-element list naming the header class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_CISystemUtilization.class);
        return result;
    }
    
    /**
     * Each call builds a new BC_CISystemUtilization_Loader for the context and delegates the key
     * lookup to it.
     */
    public static BC_CISystemUtilization load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_CISystemUtilization_Loader(context).load(primaryValue);
    }
    
}
