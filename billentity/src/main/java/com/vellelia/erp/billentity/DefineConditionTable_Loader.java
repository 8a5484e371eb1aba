/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * DefineConditionTable(DefineConditionTable)加载器<br>
 * 
 * @author 示例团队
 */
public class DefineConditionTable_Loader extends AbstractBillLoader<DefineConditionTable_Loader> {
 
    /**
     * Passes the bill key to the base loader, which queries on this loader's behalf.
     */
    protected DefineConditionTable_Loader(RichDocumentContext context) throws Throwable {
        super(context, DefineConditionTable.DefineConditionTable);
    }
    
    /**
     * Primary-key lookup. It is refused once a where expression has been set, so a key load is
     * never combined with other conditions.
     */
    public DefineConditionTable load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A null result is passed to throwBillEntityNotNullError along with the class and the key
        // that was requested.
        DefineConditionTable result = EntityContext.findBillEntity(context, DefineConditionTable.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(DefineConditionTable.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses this loader and its accumulated conditions as the query. Unlike load(Long), it returns
     * null when nothing matches.
     */
    @Override
    public DefineConditionTable load() throws Throwable {
        return EntityContext.findBillEntity(context, DefineConditionTable.class, this);
    }
    
    /**
     * The same query as load(), but a null result goes to throwBillEntityNotNullError, which
     * receives only the class.
     */
    @Override
    public DefineConditionTable loadNotNull() throws Throwable {
        DefineConditionTable result = load();
        if (result == null) {
            throwBillEntityNotNullError(DefineConditionTable.class);
        }
        return result;
    }
    
}
