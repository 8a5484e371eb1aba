/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_CopyControlSales2Sales(SD_CopyControlSales2Sales)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_CopyControlSales2Sales_Loader extends AbstractBillLoader<SD_CopyControlSales2Sales_Loader> {
 
    /**
     * Protected, so it is reached through SD_CopyControlSales2Sales.loader. The bill key selects
     * the form that the superclass queries.
     */
    protected SD_CopyControlSales2Sales_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_CopyControlSales2Sales.SD_CopyControlSales2Sales);
    }
    
    /**
     * Adds an equality condition on the source sales document type and returns this loader so
     * calls can be chained.
     */
    public SD_CopyControlSales2Sales_Loader Src_SalesDocumentTypesID(Long value) throws Throwable {
        addFieldValue(SD_CopyControlSales2Sales.Src_SalesDocumentTypesID, value);
        return this;
    }
    
    /**
     * Adds an equality condition on the target sales document type, also chainable.
     */
    public SD_CopyControlSales2Sales_Loader Tgt_SalesDocumentTypesID(Long value) throws Throwable {
        addFieldValue(SD_CopyControlSales2Sales.Tgt_SalesDocumentTypesID, value);
        return this;
    }
    
    /**
     * Primary-key fetch that refuses to run once any condition is set (whereExpression not null).
     * A null result is reported through throwBillEntityNotNullError with the key.
     */
    public SD_CopyControlSales2Sales load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_CopyControlSales2Sales result = EntityContext.findBillEntity(context, SD_CopyControlSales2Sales.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_CopyControlSales2Sales.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_CopyControlSales2Sales load() throws Throwable {
        // Queries with the loader's own conditions by passing this to findBillEntity. It may
        // return null.
        return EntityContext.findBillEntity(context, SD_CopyControlSales2Sales.class, this);
    }
    
    @Override
    public SD_CopyControlSales2Sales loadNotNull() throws Throwable {
        // Same lookup as load(), with a null result sent to throwBillEntityNotNullError.
        SD_CopyControlSales2Sales result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_CopyControlSales2Sales.class);
        }
        return result;
    }
    
}
