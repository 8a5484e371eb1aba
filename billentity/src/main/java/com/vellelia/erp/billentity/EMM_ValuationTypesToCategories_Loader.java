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
 * EMM_ValuationTypesToCategories(EMM_ValuationTypesToCategories)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ValuationTypesToCategories_Loader extends AbstractTableLoader<EMM_ValuationTypesToCategories_Loader> {

    /**
     * Protected, so loaders come from EMM_ValuationTypesToCategories.loader(context); it hands the
     * table key to the base loader, which the lookups below then use.
     */
    protected EMM_ValuationTypesToCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories);
    }
    
    /**
     * Each filter method records a column condition with the base loader and returns this, so
     * conditions chain before a load call, e.g. loader(ctx).SOID(id).Activated(1).loadList().
     */
    public EMM_ValuationTypesToCategories_Loader Activated(int value) throws Throwable {
        addMetaColumnValue(EMM_ValuationTypesToCategories.Activated, value);
        return this;
    }
    
    public EMM_ValuationTypesToCategories_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ValuationTypesToCategories.SOID, value);
        return this;
    }
    
    @Override
    public EMM_ValuationTypesToCategories load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories);
        if (rst == null) {
            return null;
        }
        return new EMM_ValuationTypesToCategories(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ValuationTypesToCategories loadNotNull() throws Throwable {
        EMM_ValuationTypesToCategories result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ValuationTypesToCategories.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ValuationTypesToCategories> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ValuationTypesToCategories.EMM_ValuationTypesToCategories);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ValuationTypesToCategories> resultList = new ArrayList<EMM_ValuationTypesToCategories>(length);
        // The OID column index is resolved once before the loop. Each row then gets its own entity
        // over the shared DataTable, so three rows give entities for rows 0, 1 and 2, in table
        // order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ValuationTypesToCategories tmp = new EMM_ValuationTypesToCategories(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ValuationTypesToCategories> loadListNotNull() throws Throwable {
        List<EMM_ValuationTypesToCategories> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ValuationTypesToCategories.class);
        }
        return result;
    }
    
}
