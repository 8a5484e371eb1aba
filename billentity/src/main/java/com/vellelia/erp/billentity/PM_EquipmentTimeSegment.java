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
 * PM_EquipmentTimeSegment(PM_EquipmentTimeSegment)<br>
 * 
 * @author 示例团队
 */
public class PM_EquipmentTimeSegment extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which attaches the
     * document right after construction; a bare instance has no document, and every accessor would
     * fail on it.
     */
    protected PM_EquipmentTimeSegment() {}

    /**
     * This is the form key. parseDocument checks it against the document's source key, and
     * metaForm looks up the same string literal.
     */
    public static final String PM_EquipmentTimeSegment = "PM_EquipmentTimeSegment";
    /**
     * Holds a wrapper around the first row of the header table. It stays null until
     * initEPM_EquipmentTimeSegment finds a row.
     */
    private EPM_EquipmentTimeSegment epm_equipmentTimeSegment;
    
    /**
     * The null check makes this a one-time load only when it succeeds. If the table has no first
     * row, nothing is cached and the next call reads the table again.
     */
    private void initEPM_EquipmentTimeSegment() throws Throwable {
        if (epm_equipmentTimeSegment != null) {
            return;
        }
        DataTable rst = document.get_impl(EPM_EquipmentTimeSegment.EPM_EquipmentTimeSegment);
        if (rst.first()) {
            // The wrapper is bound to row index 0 and to that row's OID, so it always reads and
            // writes the first header row.
            epm_equipmentTimeSegment = new EPM_EquipmentTimeSegment(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPM_EquipmentTimeSegment.EPM_EquipmentTimeSegment);
        }
    }
    
    public static PM_EquipmentTimeSegment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Refuses any document built from a different form, so the entity never wraps a table
        // layout it does not know.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_EquipmentTimeSegment)) {
            throw new RuntimeException("数据对象不是PM_EquipmentTimeSegment(PM_EquipmentTimeSegment)的数据对象,无法生成PM_EquipmentTimeSegment(PM_EquipmentTimeSegment)实体.");
        }
        PM_EquipmentTimeSegment result = new PM_EquipmentTimeSegment();
        result.document = doc;
        return result;
    }
    
    /**
     * This cache is static, so it is shared by every instance and every context.
     */
    private static MetaForm metaForm;
    
    /**
     * Only the first call consults the given context's meta factory. After that, the cached form
     * is returned and the argument is ignored.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PM_EquipmentTimeSegment");
        }
        return metaForm;
    }
    
    public EPM_EquipmentTimeSegment epm_equipmentTimeSegment() throws Throwable {
        initEPM_EquipmentTimeSegment();
        return epm_equipmentTimeSegment;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // For the header class the result is a new list with exactly one element, and that element
        // is null when the header table has no row.
        if (tableEntityClass == EPM_EquipmentTimeSegment.class) {
            initEPM_EquipmentTimeSegment();
            List<T> result = new ArrayList<T>(1);
            result.add((T)epm_equipmentTimeSegment);
            return result;
        }
        // Any other class fails with an exception that carries no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header row is fixed, so adding one is refused, and unknown classes get a separate
        // error.
        if (tableEntityClass == EPM_EquipmentTimeSegment.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The header row cannot be deleted, and every other type is reported as unknown, so this
        // method returns normally for no input.
        if (tableEntity instanceof EPM_EquipmentTimeSegment) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class this bill exposes, in the same form tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_EquipmentTimeSegment.class);
        return result;
    }
    
}
