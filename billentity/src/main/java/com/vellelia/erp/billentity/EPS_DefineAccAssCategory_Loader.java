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
 * EPS_DefineAccAssCategory(EPS_DefineAccAssCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_DefineAccAssCategory_Loader extends AbstractTableLoader<EPS_DefineAccAssCategory_Loader> {

    /**
     * Protected, so callers reach it through EPS_DefineAccAssCategory.loader, which binds it to
     * that table key.
     */
    protected EPS_DefineAccAssCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_DefineAccAssCategory.EPS_DefineAccAssCategory);
    }
    
    /**
     * Adds an OrderType condition and returns this for chaining, e.g.
     * loader(ctx).OrderType(t).load().
     */
    public EPS_DefineAccAssCategory_Loader OrderType(int value) throws Throwable {
        addMetaColumnValue(EPS_DefineAccAssCategory.OrderType, value);
        return this;
    }
    
    @Override
    public EPS_DefineAccAssCategory load() throws Throwable {
        // Queries with the collected conditions; null signals that no row matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_DefineAccAssCategory.EPS_DefineAccAssCategory);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped; if several rows match, the others are dropped.
        return new EPS_DefineAccAssCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_DefineAccAssCategory loadNotNull() throws Throwable {
        EPS_DefineAccAssCategory result = load();
        // Turns a missing row into the base not-found error for EPS_DefineAccAssCategory.
        if (result == null) {
            throwTableEntityNotNullError(EPS_DefineAccAssCategory.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_DefineAccAssCategory> loadList() throws Throwable {
        // orderBys applies to this list query but not to load.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_DefineAccAssCategory.EPS_DefineAccAssCategory);
        // Both a null result and a zero-row result return null instead of an empty list, so
        // callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_DefineAccAssCategory> resultList = new ArrayList<EPS_DefineAccAssCategory>(length);
        // The OID index is looked up once. Every entity then shares rst and keeps its own
        // rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_DefineAccAssCategory tmp = new EPS_DefineAccAssCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_DefineAccAssCategory> loadListNotNull() throws Throwable {
        List<EPS_DefineAccAssCategory> result = loadList();
        // Converts the null list into the list not-found error for this entity class.
        if (result == null) {
            throwTableEntityListNotNullError(EPS_DefineAccAssCategory.class);
        }
        return result;
    }
    
}
