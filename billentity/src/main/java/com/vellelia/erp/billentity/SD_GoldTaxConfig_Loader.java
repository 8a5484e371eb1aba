/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_GoldTaxConfig(SD_GoldTaxConfig)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_GoldTaxConfig_Loader extends AbstractBillLoader<SD_GoldTaxConfig_Loader> {
 
    /**
     * Binds the loader to the SD_GoldTaxConfig form key, which every lookup uses.
     */
    protected SD_GoldTaxConfig_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_GoldTaxConfig.SD_GoldTaxConfig);
    }
    
    /**
     * Adds an equality condition on CompanyCodeID and returns this loader, so conditions can be
     * chained.
     */
    public SD_GoldTaxConfig_Loader CompanyCodeID(Long value) throws Throwable {
        addFieldValue(SD_GoldTaxConfig.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Adds an equality condition on the Enable field, which has no getter on the entity but can
     * still be used to filter the lookup.
     */
    public SD_GoldTaxConfig_Loader Enable(int value) throws Throwable {
        addFieldValue(SD_GoldTaxConfig.Enable, value);
        return this;
    }
    
    public SD_GoldTaxConfig load(Long primaryValue) throws Throwable {
        // Loading by primary key refuses to run once a where expression exists, so key lookups and
        // field conditions are not combined.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_GoldTaxConfig result = EntityContext.findBillEntity(context, SD_GoldTaxConfig.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_GoldTaxConfig.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_GoldTaxConfig load() throws Throwable {
        // Looks up the entity using the conditions collected in this loader; the result can be
        // null.
        return EntityContext.findBillEntity(context, SD_GoldTaxConfig.class, this);
    }
    
    @Override
    public SD_GoldTaxConfig loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is turned into the not-found error.
        SD_GoldTaxConfig result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_GoldTaxConfig.class);
        }
        return result;
    }
    
}
