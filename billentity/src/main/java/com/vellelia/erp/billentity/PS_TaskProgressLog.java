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
 * PS_TaskProgressLog(PS_TaskProgressLog)<br>
 * 
 * @author 示例团队
 */
public class PS_TaskProgressLog extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is PS_TaskProgressLog as a bill holding a single
     * EPS_TaskProgressLog header entity and no detail tables. parseDocument checks the key and
     * stores the document, and the header entity is built on the first eps_taskProgressLog or
     * tableEntities call. Adding or deleting through the generic methods always throws.
     */
    protected PS_TaskProgressLog() {}

    /**
     * Form source key compared in parseDocument; a bare PS_TaskProgressLog in an expression
     * resolves to this field.
     */
    public static final String PS_TaskProgressLog = "PS_TaskProgressLog";
    /**
     * Cached header entity, null until a first row is found.
     */
    private EPS_TaskProgressLog eps_taskProgressLog;
    
    /**
     * While the cache is null, each call reads the table again. Once built, the entity is bound to
     * row 0 and reused.
     */
    private void initEPS_TaskProgressLog() throws Throwable {
        if (eps_taskProgressLog != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_TaskProgressLog.EPS_TaskProgressLog);
        if (rst.first()) {
            eps_taskProgressLog = new EPS_TaskProgressLog(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_TaskProgressLog.EPS_TaskProgressLog);
        }
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals PS_TaskProgressLog; no table
     * is read here.
     */
    public static PS_TaskProgressLog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_TaskProgressLog)) {
            throw new RuntimeException("数据对象不是PS_TaskProgressLog(PS_TaskProgressLog)的数据对象,无法生成PS_TaskProgressLog(PS_TaskProgressLog)实体.");
        }
        PS_TaskProgressLog result = new PS_TaskProgressLog();
        result.document = doc;
        return result;
    }
    
    /**
     * Returns the header entity, or null when its table has no rows.
     */
    public EPS_TaskProgressLog eps_taskProgressLog() throws Throwable {
        initEPS_TaskProgressLog();
        return eps_taskProgressLog;
    }
    
    /**
     * Returns the header in a new one-element list, which holds null if the table has no row; any
     * other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_TaskProgressLog.class) {
            initEPS_TaskProgressLog();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_taskProgressLog);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * The header class and unknown classes both throw, with different messages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_TaskProgressLog.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for every entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_TaskProgressLog) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns only the header class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_TaskProgressLog.class);
        return result;
    }
    
}
