/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_AutoOffsetEntryAcqis(AM_AutoOffsetEntryAcqis)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_AutoOffsetEntryAcqis_Loader extends AbstractBillLoader<AM_AutoOffsetEntryAcqis_Loader> {
 
    /**
     * Hands the context and the AM_AutoOffsetEntryAcqis form key to AbstractBillLoader. The
     * constructor is protected, so only code in this package or in subclasses can create a loader.
     */
    protected AM_AutoOffsetEntryAcqis_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_AutoOffsetEntryAcqis.AM_AutoOffsetEntryAcqis);
    }
    
    /**
     * Looks up one entity by primary key. It throws as soon as whereExpression is non-null, so a
     * key lookup can never be mixed with conditions set earlier on this loader. If findBillEntity
     * returns null, the key is passed to throwBillEntityNotNullError before the method returns.
     */
    public AM_AutoOffsetEntryAcqis load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_AutoOffsetEntryAcqis result = EntityContext.findBillEntity(context, AM_AutoOffsetEntryAcqis.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_AutoOffsetEntryAcqis.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself to findBillEntity, so the conditions built up on it decide which
     * entity is found. The result may be null, which is why loadNotNull checks it.
     */
    @Override
    public AM_AutoOffsetEntryAcqis load() throws Throwable {
        return EntityContext.findBillEntity(context, AM_AutoOffsetEntryAcqis.class, this);
    }
    
    /**
     * Runs the same lookup as load(). A null result is reported through
     * throwBillEntityNotNullError with only the class, because this search has no single key to
     * report.
     */
    @Override
    public AM_AutoOffsetEntryAcqis loadNotNull() throws Throwable {
        AM_AutoOffsetEntryAcqis result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_AutoOffsetEntryAcqis.class);
        }
        return result;
    }
    
}
