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
 * FI_ZBIndexFormulaValue(FI_ZBIndexFormulaValue)<br>
 * 
 * @author 示例团队
 */
public class FI_ZBIndexFormulaValue extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which checks the form before wrapping a
     * document.
     */
    protected FI_ZBIndexFormulaValue() {}

    public static final String FI_ZBIndexFormulaValue = "FI_ZBIndexFormulaValue";
    
    /**
     * Wraps an existing RichDocument by reference. It compares the source key of the document's
     * MetaForm with FI_ZBIndexFormulaValue and throws a RuntimeException on a mismatch, so an
     * entity never sits on another form's data.
     */
    public static FI_ZBIndexFormulaValue parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ZBIndexFormulaValue)) {
            throw new RuntimeException("数据对象不是FI_ZBIndexFormulaValue(FI_ZBIndexFormulaValue)的数据对象,无法生成FI_ZBIndexFormulaValue(FI_ZBIndexFormulaValue)实体.");
        }
        FI_ZBIndexFormulaValue result = new FI_ZBIndexFormulaValue();
        result.document = doc;
        return result;
    }
    
    /**
     * Shared by every instance and every context once it is set.
     */
    private static MetaForm metaForm;
    
    /**
     * Fetches the form metadata on the first call only. Later calls return the cached MetaForm and
     * do not use the context they are given.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("FI_ZBIndexFormulaValue");
        }
        return metaForm;
    }
    
    /**
     * This bill has no row tables. tableEntities, newTableEntity and deleteTableEntity throw for
     * any class, and allTableEntitieClasss returns an empty list.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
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
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
