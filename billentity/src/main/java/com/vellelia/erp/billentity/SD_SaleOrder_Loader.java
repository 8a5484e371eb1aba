/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_SaleOrder(SD_SaleOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_SaleOrder_Loader extends AbstractBillLoader<SD_SaleOrder_Loader> {
 
    /**
     * Ties the loader to the SD_SaleOrder form key. It is protected, so only code in the package
     * or a subclass can create one.
     */
    protected SD_SaleOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_SaleOrder.SD_SaleOrder);
    }
    
    /**
     * Records a field-value condition through addFieldValue and returns this, so criteria can be
     * chained, for example BillID(5L).Notes("x").load().
     */
    public SD_SaleOrder_Loader BillID(Long value) throws Throwable {
        addFieldValue(SD_SaleOrder.BillID, value);
        return this;
    }
    
    public SD_SaleOrder_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(SD_SaleOrder.DocumentNumber, value);
        return this;
    }
    
    public SD_SaleOrder_Loader Notes(String value) throws Throwable {
        addFieldValue(SD_SaleOrder.Notes, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It refuses to run once a where expression exists on this loader. A null
     * result from findBillEntity is passed to throwBillEntityNotNullError together with the class
     * and the key.
     */
    public SD_SaleOrder load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_SaleOrder result = EntityContext.findBillEntity(context, SD_SaleOrder.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_SaleOrder.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_SaleOrder load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_SaleOrder.class, this);
    }
    
    @Override
    public SD_SaleOrder loadNotNull() throws Throwable {
        SD_SaleOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_SaleOrder.class);
        }
        return result;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public List<SD_SaleOrder> loadList() throws Throwable {
        return (List<SD_SaleOrder>) super.loadList();
    }
    
}
