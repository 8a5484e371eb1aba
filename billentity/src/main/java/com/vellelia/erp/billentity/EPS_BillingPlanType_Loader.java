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
 * EPS_BillingPlanType(EPS_BillingPlanType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_BillingPlanType_Loader extends AbstractTableLoader<EPS_BillingPlanType_Loader> {

    /**
     * Protected; obtained through EPS_BillingPlanType.loader(context), and bound to the
     * EPS_BillingPlanType table key.
     */
    protected EPS_BillingPlanType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_BillingPlanType.EPS_BillingPlanType);
    }
    
    /**
     * Adds an equality condition on FCode and returns this, so it can be chained before a load
     * call.
     */
    public EPS_BillingPlanType_Loader FCode(String value) throws Throwable {
        addMetaColumnValue(EPS_BillingPlanType.FCode, value);
        return this;
    }
    
    @Override
    public EPS_BillingPlanType load() throws Throwable {
        // Looks up the rows that match the conditions gathered so far; null means no match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_BillingPlanType.EPS_BillingPlanType);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 alone, with the OID read from the system key; any extra
        // matching rows are dropped.
        return new EPS_BillingPlanType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_BillingPlanType loadNotNull() throws Throwable {
        EPS_BillingPlanType result = load();
        if (result == null) {
            // Converts a missing result into the not-null error for EPS_BillingPlanType.
            throwTableEntityNotNullError(EPS_BillingPlanType.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_BillingPlanType> loadList() throws Throwable {
        // Runs the query with the gathered conditions and any orderBys set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_BillingPlanType.EPS_BillingPlanType);
        int length = rst == null ? 0 : rst.size();
        // With zero rows this returns null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<EPS_BillingPlanType> resultList = new ArrayList<EPS_BillingPlanType>(length);
        // The OID column index is found once, then used for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by row index and OID; 4 rows give entities
            // on rows 0 through 3.
            EPS_BillingPlanType tmp = new EPS_BillingPlanType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_BillingPlanType> loadListNotNull() throws Throwable {
        List<EPS_BillingPlanType> result = loadList();
        if (result == null) {
            // Null from loadList becomes the list not-null error for EPS_BillingPlanType.
            throwTableEntityListNotNullError(EPS_BillingPlanType.class);
        }
        return result;
    }
    
}
