/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFM_BudgetObject(EFM_BudgetObject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_BudgetObject_Loader extends AbstractTableLoader<EFM_BudgetObject_Loader> {

    /**
     * Protected, so callers obtain a loader through EFM_BudgetObject.loader. The loader is bound
     * to the EFM_BudgetObject table key.
     */
    protected EFM_BudgetObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_BudgetObject.EFM_BudgetObject);
    }
    
    /**
     * Each filter method records a column and value through addMetaColumnValue and returns this,
     * so filters chain before a load call, as in loader(ctx).FundID(f).FundCenterID(c).load().
     */
    public EFM_BudgetObject_Loader CommitItemID(Long value) throws Throwable {
        addMetaColumnValue(EFM_BudgetObject.CommitItemID, value);
        return this;
    }
    
    public EFM_BudgetObject_Loader FMAreaID(Long value) throws Throwable {
        addMetaColumnValue(EFM_BudgetObject.FMAreaID, value);
        return this;
    }
    
    public EFM_BudgetObject_Loader FunctionArea(String value) throws Throwable {
        addMetaColumnValue(EFM_BudgetObject.FunctionArea, value);
        return this;
    }
    
    public EFM_BudgetObject_Loader FundCenterID(Long value) throws Throwable {
        addMetaColumnValue(EFM_BudgetObject.FundCenterID, value);
        return this;
    }
    
    public EFM_BudgetObject_Loader FundID(Long value) throws Throwable {
        addMetaColumnValue(EFM_BudgetObject.FundID, value);
        return this;
    }
    
    /**
     * Queries with the recorded filters and wraps only row 0, taking its OID from the system OID
     * column. Returns null when findTableEntityData returns null.
     */
    @Override
    public EFM_BudgetObject load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_BudgetObject.EFM_BudgetObject);
        if (rst == null) {
            return null;
        }
        return new EFM_BudgetObject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes the null case to throwTableEntityNotNullError with this
     * entity's class.
     */
    @Override
    public EFM_BudgetObject loadNotNull() throws Throwable {
        EFM_BudgetObject result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_BudgetObject.class);
        }
        return result;
    }
    
    /**
     * Applies the recorded filters and the inherited orderBys. Returns null, not an empty list,
     * both when the query yields null and when it yields zero rows. Every entity shares the one
     * DataTable rst and differs only in rowIndex: three rows give entities for rows 0, 1 and 2.
     */
    @Override
    public List<EFM_BudgetObject> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_BudgetObject.EFM_BudgetObject);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_BudgetObject> resultList = new ArrayList<EFM_BudgetObject>(length);
        // The OID column index is resolved once, before the loop, instead of being looked up by
        // key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFM_BudgetObject tmp = new EFM_BudgetObject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList, which covers zero rows, is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFM_BudgetObject> loadListNotNull() throws Throwable {
        List<EFM_BudgetObject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_BudgetObject.class);
        }
        return result;
    }
    
}
