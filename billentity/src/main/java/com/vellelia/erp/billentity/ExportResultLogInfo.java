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
 * ExportResultLogInfo(ExportResultLogInfo)<br>
 * 
 * @author 示例团队
 */
public class ExportResultLogInfo extends AbstractBillEntity {
    /**
     * Protected, so instances come only through parseDocument.
     */
    protected ExportResultLogInfo() {}

    public static final String ExportResultLogInfo = "ExportResultLogInfo";
    /**
     * Field key of the one header value this entity writes, through setTaskID_NODB4Other.
     */
    public static final String TaskID_NODB4Other = "TaskID_NODB4Other";
    
    /**
     * Accepts only documents whose form source key is ExportResultLogInfo. Any other key throws a
     * RuntimeException before an entity is built.
     */
    public static ExportResultLogInfo parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ExportResultLogInfo)) {
            throw new RuntimeException("数据对象不是ExportResultLogInfo(ExportResultLogInfo)的数据对象,无法生成ExportResultLogInfo(ExportResultLogInfo)实体.");
        }
        ExportResultLogInfo result = new ExportResultLogInfo();
        result.document = doc;
        return result;
    }
    
    /**
     * Writes the value to the header field through setValue and returns this, so several setters
     * can be chained in one expression.
     */
    public ExportResultLogInfo setTaskID_NODB4Other(String value) throws Throwable {
        setValue(TaskID_NODB4Other, value);
        return this;
    }
    
    /**
     * This bill has no table entities, so every requested class ends in a RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating rows fails for any class, because the bill declares no tables.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting rows likewise fails for any row passed in.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns an empty list, sized 0, which matches the absence of tables in the other overrides.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
