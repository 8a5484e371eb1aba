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
 * OperationLog(OperationLog)<br>
 * 
 * @author 示例团队
 */
public class OperationLog extends AbstractBillEntity {
    protected OperationLog() {}

    public static final String OperationLog = "OperationLog";
    /**
     * Lazily built wrapper for the first EGS_OperationLog row; it stays null until
     * initEGS_OperationLog finds a row.
     */
    private EGS_OperationLog egs_operationLog;
    
    private void initEGS_OperationLog() throws Throwable {
        // Built once per entity instance, so later calls return the same wrapper object.
        if (egs_operationLog != null) {
            return;
        }
        DataTable rst = document.get_impl(EGS_OperationLog.EGS_OperationLog);
        // If the table has no row, the field stays null, the accessor and tableEntities pass that
        // null on, and the next call queries the table again.
        if (rst.first()) {
            // The OID is read from the row that first() moved to, and the wrapper is bound to row
            // index 0 under the table key.
            egs_operationLog = new EGS_OperationLog(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EGS_OperationLog.EGS_OperationLog);
        }
    }
    
    public static OperationLog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only a document whose form source key equals OperationLog is accepted; any other throws
        // before an entity exists.
        if (!IDLookup.getSourceKey(metaForm).equals(OperationLog)) {
            throw new RuntimeException("数据对象不是OperationLog(OperationLog)的数据对象,无法生成OperationLog(OperationLog)实体.");
        }
        OperationLog result = new OperationLog();
        // Keeps a reference to the caller's document; the table is read from it lazily, not here.
        result.document = doc;
        return result;
    }
    
    public EGS_OperationLog egs_operationLog() throws Throwable {
        initEGS_OperationLog();
        return egs_operationLog;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the header table class is accepted, and the returned list always has exactly one
        // element, which is null when the table has no row.
        if (tableEntityClass == EGS_OperationLog.class) {
            initEGS_OperationLog();
            List<T> result = new ArrayList<T>(1);
            result.add((T)egs_operationLog);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header row is fixed by the document and cannot be added through the entity; any
        // other class is an unknown table.
        if (tableEntityClass == EGS_OperationLog.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The header row cannot be removed either, and any other argument is rejected as an
        // unknown table type.
        if (tableEntity instanceof EGS_OperationLog) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class that this entity serves.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_OperationLog.class);
        return result;
    }
    
}
