/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_EditParaFileTole(FM_EditParaFileTole)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_EditParaFileTole_Loader extends AbstractBillLoader<FM_EditParaFileTole_Loader> {
 
    /**
     * The protected constructor binds the loader to the bill key
     * FM_EditParaFileTole.FM_EditParaFileTole through super.
     */
    protected FM_EditParaFileTole_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_EditParaFileTole.FM_EditParaFileTole);
    }
    
    /**
     * Records value as a condition on the AppComponent field through addFieldValue. It returns
     * this so that more calls, then load() or loadNotNull(), can follow.
     */
    public FM_EditParaFileTole_Loader AppComponent(String value) throws Throwable {
        addFieldValue(FM_EditParaFileTole.AppComponent, value);
        return this;
    }
    
    /**
     * Key lookup. It is refused with a checked Exception while whereExpression is non-null.
     */
    public FM_EditParaFileTole load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_EditParaFileTole result = EntityContext.findBillEntity(context, FM_EditParaFileTole.class, primaryValue);
        // A key with no bill is reported to throwBillEntityNotNullError with the class and that
        // key.
        if (result == null) {
            throwBillEntityNotNullError(FM_EditParaFileTole.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Gives findBillEntity this loader, with any conditions such as AppComponent recorded on it,
     * instead of a key. The result can be null.
     */
    @Override
    public FM_EditParaFileTole load() throws Throwable {
        return EntityContext.findBillEntity(context, FM_EditParaFileTole.class, this);
    }
    
    @Override
    public FM_EditParaFileTole loadNotNull() throws Throwable {
        // Calls load() and passes a null result to throwBillEntityNotNullError with the class
        // only.
        FM_EditParaFileTole result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_EditParaFileTole.class);
        }
        return result;
    }
    
}
