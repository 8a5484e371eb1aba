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
 * ImportAndExportConfig(ImportAndExportConfig)<br>
 * 
 * @author 示例团队
 */
public class ImportAndExportConfig extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which also attaches the document.
     */
    protected ImportAndExportConfig() {}

    /**
     * Bill key that parseDocument compares with the form's source key.
     */
    public static final String ImportAndExportConfig = "ImportAndExportConfig";
    public static final String Code = "Code";
    public static final String DocBuildImplClassName = "DocBuildImplClassName";
    public static final String FormKey = "FormKey";
    public static final String IsEvaluateOnPostShow = "IsEvaluateOnPostShow";
    public static final String UniqueDictImplClassName = "UniqueDictImplClassName";
    
    /**
     * Wraps a RichDocument as this entity only when IDLookup gives the form source key
     * "ImportAndExportConfig". Any other form throws a RuntimeException, so a wrong document fails
     * here rather than at a later field read.
     */
    public static ImportAndExportConfig parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ImportAndExportConfig)) {
            throw new RuntimeException("数据对象不是ImportAndExportConfig(ImportAndExportConfig)的数据对象,无法生成ImportAndExportConfig(ImportAndExportConfig)实体.");
        }
        ImportAndExportConfig result = new ImportAndExportConfig();
        result.document = doc;
        return result;
    }
    
    public String getDocBuildImplClassName() throws Throwable {
        return value_String(DocBuildImplClassName);
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    /**
     * This flag field is read as an int through value_Int.
     */
    public int getIsEvaluateOnPostShow() throws Throwable {
        return value_Int(IsEvaluateOnPostShow);
    }
    
    public String getUniqueDictImplClassName() throws Throwable {
        return value_String(UniqueDictImplClassName);
    }
    
    /**
     * This bill has no detail tables, so any request for table entities throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table types exist, so creating a table entity always throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a table entity always throws, for the same reason.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The set of table classes is empty, which matches the three throwing methods above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a loader bound to the context. Add conditions to it, then call load or loadNotNull.
     */
    public static ImportAndExportConfig_Loader loader(RichDocumentContext context) throws Throwable {
        return new ImportAndExportConfig_Loader(context);
    }
    
}
