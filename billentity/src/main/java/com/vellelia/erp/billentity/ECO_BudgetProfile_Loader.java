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
 * ECO_BudgetProfile(ECO_BudgetProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_BudgetProfile_Loader extends AbstractTableLoader<ECO_BudgetProfile_Loader> {

    /**
     * Protected, so callers obtain it through ECO_BudgetProfile.loader; the table key passed to
     * super decides which table is queried.
     */
    protected ECO_BudgetProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_BudgetProfile.ECO_BudgetProfile);
    }
    
    /**
     * Records an OID condition on this loader and returns it for chaining, e.g.
     * loader(ctx).OID(id).load().
     */
    public ECO_BudgetProfile_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_BudgetProfile.OID, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the result, reading its OID by the system key name; returns null when
     * EntityContext finds no data.
     */
    @Override
    public ECO_BudgetProfile load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_BudgetProfile.ECO_BudgetProfile);
        if (rst == null) {
            return null;
        }
        return new ECO_BudgetProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result is passed to the not-null error helper with the
     * entity class.
     */
    @Override
    public ECO_BudgetProfile loadNotNull() throws Throwable {
        ECO_BudgetProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_BudgetProfile.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when there are no rows; otherwise one entity per row, all
     * sharing rst and ordered as orderBys requests.
     */
    @Override
    public List<ECO_BudgetProfile> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_BudgetProfile.ECO_BudgetProfile);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_BudgetProfile> resultList = new ArrayList<ECO_BudgetProfile>(length);
        // Column index for the system OID is resolved once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_BudgetProfile tmp = new ECO_BudgetProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and sends its null case to the list not-null error helper.
     */
    @Override
    public List<ECO_BudgetProfile> loadListNotNull() throws Throwable {
        List<ECO_BudgetProfile> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_BudgetProfile.class);
        }
        return result;
    }
    
}
