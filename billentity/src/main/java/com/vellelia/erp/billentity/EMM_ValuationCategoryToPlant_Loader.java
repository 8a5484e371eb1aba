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
 * EMM_ValuationCategoryToPlant(EMM_ValuationCategoryToPlant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ValuationCategoryToPlant_Loader extends AbstractTableLoader<EMM_ValuationCategoryToPlant_Loader> {

    /**
     * Binds the loader to EMM_ValuationCategoryToPlant's default table key. Because the
     * constructor is protected, outside callers use the entity's static loader method.
     */
    protected EMM_ValuationCategoryToPlant_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ValuationCategoryToPlant.EMM_ValuationCategoryToPlant);
    }
    
    /**
     * Adds a GlobalCategoriesID condition and returns this. This is the only filter this loader
     * offers.
     */
    public EMM_ValuationCategoryToPlant_Loader GlobalCategoriesID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ValuationCategoryToPlant.GlobalCategoriesID, value);
        return this;
    }
    
    @Override
    public EMM_ValuationCategoryToPlant load() throws Throwable {
        // The loader with its condition is the query. A null table yields a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ValuationCategoryToPlant.EMM_ValuationCategoryToPlant);
        if (rst == null) {
            return null;
        }
        // Uses the four-argument entity constructor, so billEntity stays unassigned and the first
        // row is bound with its OID.
        return new EMM_ValuationCategoryToPlant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ValuationCategoryToPlant loadNotNull() throws Throwable {
        // On null, passes the class to throwTableEntityNotNullError.
        EMM_ValuationCategoryToPlant result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ValuationCategoryToPlant.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ValuationCategoryToPlant> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ValuationCategoryToPlant.EMM_ValuationCategoryToPlant);
        // Both a null table and an empty one return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ValuationCategoryToPlant> resultList = new ArrayList<EMM_ValuationCategoryToPlant>(length);
        // The OID column index is computed once for all rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by its row index, in table order.
            EMM_ValuationCategoryToPlant tmp = new EMM_ValuationCategoryToPlant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ValuationCategoryToPlant> loadListNotNull() throws Throwable {
        // On a null list, reports through throwTableEntityListNotNullError.
        List<EMM_ValuationCategoryToPlant> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ValuationCategoryToPlant.class);
        }
        return result;
    }
    
}
