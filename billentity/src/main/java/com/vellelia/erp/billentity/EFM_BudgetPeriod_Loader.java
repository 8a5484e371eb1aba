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
 * EFM_BudgetPeriod(EFM_BudgetPeriod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_BudgetPeriod_Loader extends AbstractTableLoader<EFM_BudgetPeriod_Loader> {

    /**
     * Protected; reached through EFM_BudgetPeriod.loader. The loader is bound to the
     * EFM_BudgetPeriod table.
     */
    protected EFM_BudgetPeriod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_BudgetPeriod.EFM_BudgetPeriod);
    }
    
    /**
     * Records a BudgetCategories filter and returns this. FMAreaID below works the same way, so
     * both filters can be chained before load.
     */
    public EFM_BudgetPeriod_Loader BudgetCategories(String value) throws Throwable {
        addMetaColumnValue(EFM_BudgetPeriod.BudgetCategories, value);
        return this;
    }
    
    public EFM_BudgetPeriod_Loader FMAreaID(Long value) throws Throwable {
        addMetaColumnValue(EFM_BudgetPeriod.FMAreaID, value);
        return this;
    }
    
    /**
     * Runs the filtered query and wraps row 0 only, reading its OID by the system OID key. A null
     * query result gives null.
     */
    @Override
    public EFM_BudgetPeriod load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_BudgetPeriod.EFM_BudgetPeriod);
        if (rst == null) {
            return null;
        }
        return new EFM_BudgetPeriod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * When load yields null, calls throwTableEntityNotNullError for EFM_BudgetPeriod.
     */
    @Override
    public EFM_BudgetPeriod loadNotNull() throws Throwable {
        EFM_BudgetPeriod result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_BudgetPeriod.class);
        }
        return result;
    }
    
    /**
     * Queries with filters and orderBys. Returns null for a null or zero-row result. Otherwise it
     * builds one entity per row over the same DataTable, in row order.
     */
    @Override
    public List<EFM_BudgetPeriod> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_BudgetPeriod.EFM_BudgetPeriod);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_BudgetPeriod> resultList = new ArrayList<EFM_BudgetPeriod>(length);
        // Looks up the OID column index once; each iteration then reads its oid by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFM_BudgetPeriod tmp = new EFM_BudgetPeriod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list, including the zero-row case, is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFM_BudgetPeriod> loadListNotNull() throws Throwable {
        List<EFM_BudgetPeriod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_BudgetPeriod.class);
        }
        return result;
    }
    
}
