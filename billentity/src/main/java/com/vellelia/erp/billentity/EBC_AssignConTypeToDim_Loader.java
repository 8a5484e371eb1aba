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
 * EBC_AssignConTypeToDim(EBC_AssignConTypeToDim)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_AssignConTypeToDim_Loader extends AbstractTableLoader<EBC_AssignConTypeToDim_Loader> {

    /**
     * Binds the loader to this table's key so the find calls below query it.
     */
    protected EBC_AssignConTypeToDim_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_AssignConTypeToDim.EBC_AssignConTypeToDim);
    }
    
    /**
     * Each filter method adds one column condition and returns this for chaining, e.g.
     * loader(ctx).DimensionID(d).ConsolidationType(t).loadList().
     */
    public EBC_AssignConTypeToDim_Loader ConsolidationType(int value) throws Throwable {
        addMetaColumnValue(EBC_AssignConTypeToDim.ConsolidationType, value);
        return this;
    }
    
    public EBC_AssignConTypeToDim_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignConTypeToDim.DimensionID, value);
        return this;
    }
    
    /**
     * Only row 0 of the result is wrapped. If nothing is found, null is returned.
     */
    @Override
    public EBC_AssignConTypeToDim load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_AssignConTypeToDim.EBC_AssignConTypeToDim);
        if (rst == null) {
            return null;
        }
        return new EBC_AssignConTypeToDim(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Variant of load() for callers that need a row: a missing row goes to
     * throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EBC_AssignConTypeToDim loadNotNull() throws Throwable {
        EBC_AssignConTypeToDim result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_AssignConTypeToDim.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_AssignConTypeToDim> loadList() throws Throwable {
        // A null result and an empty result both make loadList return null rather than an empty
        // list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_AssignConTypeToDim.EBC_AssignConTypeToDim);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_AssignConTypeToDim> resultList = new ArrayList<EBC_AssignConTypeToDim>(length);
        // The OID column index is resolved once. Each row's OID is then read by index inside the
        // loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // The entities all share rst, one per row index.
            EBC_AssignConTypeToDim tmp = new EBC_AssignConTypeToDim(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Variant of loadList() for callers that need rows: the null case goes to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_AssignConTypeToDim> loadListNotNull() throws Throwable {
        List<EBC_AssignConTypeToDim> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_AssignConTypeToDim.class);
        }
        return result;
    }
    
}
