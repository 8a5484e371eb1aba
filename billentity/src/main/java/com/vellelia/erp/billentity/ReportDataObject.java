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
 * ReportDataObject(ReportDataObject)<br>
 * 
 * @author 示例团队
 */
public class ReportDataObject extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument after the form-key check.
     */
    protected ReportDataObject() {}

    public static final String ReportDataObject = "ReportDataObject";
    /**
     * Head field key; ReportDataObject_Loader.Code uses it as a query condition.
     */
    public static final String Code = "Code";
    /**
     * Cached head-table entity, filled by initEGS_ReportDataObject and left null while the head
     * table has no row.
     */
    private EGS_ReportDataObject egs_reportDataObject;
    
    /**
     * Returns early once cached. Otherwise reads the EGS_ReportDataObject table from the document
     * and, if first() finds a row, wraps that row with its OID key and index 0. With an empty
     * table nothing is cached, so every later call reads the table again.
     */
    private void initEGS_ReportDataObject() throws Throwable {
        if (egs_reportDataObject != null) {
            return;
        }
        DataTable rst = document.get_impl(EGS_ReportDataObject.EGS_ReportDataObject);
        if (rst.first()) {
            egs_reportDataObject = new EGS_ReportDataObject(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EGS_ReportDataObject.EGS_ReportDataObject);
        }
    }
    
    public static ReportDataObject parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ReportDataObject)) {
            throw new RuntimeException("数据对象不是ReportDataObject(ReportDataObject)的数据对象,无法生成ReportDataObject(ReportDataObject)实体.");
        }
        ReportDataObject result = new ReportDataObject();
        result.document = doc;
        return result;
    }
    
    /**
     * May return null when the head table has no row.
     */
    public EGS_ReportDataObject egs_reportDataObject() throws Throwable {
        initEGS_ReportDataObject();
        return egs_reportDataObject;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns a fresh one-element list; with an empty head table that element is null, so for
        // this class the list size is 1 either way.
        if (tableEntityClass == EGS_ReportDataObject.class) {
            initEGS_ReportDataObject();
            List<T> result = new ArrayList<T>(1);
            result.add((T)egs_reportDataObject);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The head table is refused with its own message; any other class falls through to the
        // unknown-type error.
        if (tableEntityClass == EGS_ReportDataObject.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Head rows cannot be deleted; any other entity gets the unknown-type message.
        if (tableEntity instanceof EGS_ReportDataObject) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Declares the head table as the only table class, matching the single class tableEntities
        // accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EGS_ReportDataObject.class);
        return result;
    }
    
    /**
     * Each call returns a new ReportDataObject_Loader bound to the context.
     */
    public static ReportDataObject_Loader loader(RichDocumentContext context) throws Throwable {
        return new ReportDataObject_Loader(context);
    }
    
}
