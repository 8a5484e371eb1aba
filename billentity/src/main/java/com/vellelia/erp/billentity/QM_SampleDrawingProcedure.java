/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * QM_SampleDrawingProcedure(QM_SampleDrawingProcedure)<br>
 * 
 * @author 示例团队
 */
public class QM_SampleDrawingProcedure extends AbstractBillEntity {
    /**
     * Built only by parseDocument, which sets the document.
     */
    protected QM_SampleDrawingProcedure() {}

    /**
     * Form key compared by parseDocument with the document's source key. The loader also passes it
     * to its base class.
     */
    public static final String QM_SampleDrawingProcedure = "QM_SampleDrawingProcedure";
    public static final String IsCTaskListUsed = "IsCTaskListUsed";
    
    /**
     * Throws a runtime exception when the document belongs to another form. Otherwise it wraps
     * that same document without copying it.
     */
    public static QM_SampleDrawingProcedure parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_SampleDrawingProcedure)) {
            throw new RuntimeException("数据对象不是QM_SampleDrawingProcedure(QM_SampleDrawingProcedure)的数据对象,无法生成QM_SampleDrawingProcedure(QM_SampleDrawingProcedure)实体.");
        }
        QM_SampleDrawingProcedure result = new QM_SampleDrawingProcedure();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the IsCTaskListUsed field as an int through the inherited value_Int.
     */
    public int getIsCTaskListUsed() throws Throwable {
        return value_Int(IsCTaskListUsed);
    }
    
    /**
     * Writes the field and returns this for chaining.
     */
    public QM_SampleDrawingProcedure setIsCTaskListUsed(int value) throws Throwable {
        setValue(IsCTaskListUsed, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The bill has no detail tables, so every table-entity request fails, including creation
        // and deletion below.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty collection with capacity zero reports that there are no detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a loader on the given context and loads by key. The key-lookup rule applies: no
     * conditions are set, and a missing bill goes to throwBillEntityNotNullError.
     */
    public static QM_SampleDrawingProcedure load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_SampleDrawingProcedure_Loader(context).load(primaryValue);
    }
    
}
