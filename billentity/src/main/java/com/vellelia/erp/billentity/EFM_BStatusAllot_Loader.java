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
 * EFM_BStatusAllot(EFM_BStatusAllot)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_BStatusAllot_Loader extends AbstractTableLoader<EFM_BStatusAllot_Loader> {

    /**
     * Binds the loader to the context and to the EFM_BStatusAllot table key; the constructor is
     * protected and is used by EFM_BStatusAllot.loader.
     */
    protected EFM_BStatusAllot_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_BStatusAllot.EFM_BStatusAllot);
    }
    
    /**
     * Records the FMAreaID value and returns this loader, e.g.
     * loader(ctx).FMAreaID(area).FiscalYear(year).load().getCheckBudgetAddress().
     */
    public EFM_BStatusAllot_Loader FMAreaID(Long value) throws Throwable {
        addMetaColumnValue(EFM_BStatusAllot.FMAreaID, value);
        return this;
    }
    
    /**
     * The fiscal year is a primitive int, so this condition is always a concrete number.
     */
    public EFM_BStatusAllot_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EFM_BStatusAllot.FiscalYear, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext returns null for the recorded conditions. Otherwise only row
     * 0 is wrapped, with its OID read by system key.
     */
    @Override
    public EFM_BStatusAllot load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_BStatusAllot.EFM_BStatusAllot);
        if (rst == null) {
            return null;
        }
        return new EFM_BStatusAllot(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * load with a required result: null is passed to throwTableEntityNotNullError.
     */
    @Override
    public EFM_BStatusAllot loadNotNull() throws Throwable {
        EFM_BStatusAllot result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_BStatusAllot.class);
        }
        return result;
    }
    
    /**
     * Returns one entity per matching row, in the order set by the inherited orderBys, all backed
     * by the same DataTable.
     */
    @Override
    public List<EFM_BStatusAllot> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_BStatusAllot.EFM_BStatusAllot);
        // No table or zero rows gives length 0, and the result is then null rather than an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_BStatusAllot> resultList = new ArrayList<EFM_BStatusAllot>(length);
        // The OID column index is looked up once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Two rows, for example, give entities at row indexes 0 and 1, each holding its own
            // row's OID.
            EFM_BStatusAllot tmp = new EFM_BStatusAllot(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Forwards loadList and passes a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFM_BStatusAllot> loadListNotNull() throws Throwable {
        List<EFM_BStatusAllot> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_BStatusAllot.class);
        }
        return result;
    }
    
}
