/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ImportAndExportConfig(ImportAndExportConfig)加载器<br>
 * 
 * @author 示例团队
 */
public class ImportAndExportConfig_Loader extends AbstractBillLoader<ImportAndExportConfig_Loader> {
 
    /**
     * Binds the loader to the context and to the ImportAndExportConfig bill key.
     */
    protected ImportAndExportConfig_Loader(RichDocumentContext context) throws Throwable {
        super(context, ImportAndExportConfig.ImportAndExportConfig);
    }
    
    /**
     * Adds an equality condition on the Code field and returns this for chaining.
     */
    public ImportAndExportConfig_Loader Code(String value) throws Throwable {
        addFieldValue(ImportAndExportConfig.Code, value);
        return this;
    }
    
    /**
     * Loads by primary key alone. It throws if any condition was set first, so key loads and
     * condition loads can't be mixed. A missing bill ends in throwBillEntityNotNullError instead
     * of a null return.
     */
    public ImportAndExportConfig load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ImportAndExportConfig result = EntityContext.findBillEntity(context, ImportAndExportConfig.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ImportAndExportConfig.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds the bill using the conditions gathered on this loader. The result may be null.
     */
    @Override
    public ImportAndExportConfig load() throws Throwable {
        return EntityContext.findBillEntity(context, ImportAndExportConfig.class, this);
    }
    
    /**
     * Same as load(), but a null result ends in throwBillEntityNotNullError.
     */
    @Override
    public ImportAndExportConfig loadNotNull() throws Throwable {
        ImportAndExportConfig result = load();
        if (result == null) {
            throwBillEntityNotNullError(ImportAndExportConfig.class);
        }
        return result;
    }
    
}
