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
 * EBC_TaskGroup(EBC_TaskGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskGroup_Loader extends AbstractTableLoader<EBC_TaskGroup_Loader> {

    /**
     * Binds the loader to the EBC_TaskGroup table. Conditions accumulate on this instance until a
     * load method runs.
     */
    protected EBC_TaskGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_TaskGroup.EBC_TaskGroup);
    }
    
    /**
     * Each filter records one column condition through addMetaColumnValue and returns this, e.g.
     * loader(ctx).Code(c).DimensionID(d).load().
     */
    public EBC_TaskGroup_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup.Code, value);
        return this;
    }
    
    /**
     * The operator string is passed unchanged to addMetaColumnValueObjectOperator with the Code
     * value.
     */
    public EBC_TaskGroup_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_TaskGroup.Code, operator, value);
        return this;
    }
    
    public EBC_TaskGroup_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup.DimensionID, value);
        return this;
    }
    
    @Override
    public EBC_TaskGroup load() throws Throwable {
        // Returns null when the query yields no table. Otherwise it wraps row 0 only, reading its
        // OID from the system key column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_TaskGroup.EBC_TaskGroup);
        if (rst == null) {
            return null;
        }
        return new EBC_TaskGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_TaskGroup loadNotNull() throws Throwable {
        // Reports a null result from load through throwTableEntityNotNullError with the entity
        // class.
        EBC_TaskGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_TaskGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_TaskGroup> loadList() throws Throwable {
        // Applies the loader's orderBys. A null table and a table with zero rows both return null,
        // not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_TaskGroup.EBC_TaskGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_TaskGroup> resultList = new ArrayList<EBC_TaskGroup>(length);
        // Finds the OID column index once. Each EBC_TaskGroup shares rst at its own row index, so
        // 3 rows give indices 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_TaskGroup tmp = new EBC_TaskGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_TaskGroup> loadListNotNull() throws Throwable {
        // Reports a null list from loadList through throwTableEntityListNotNullError.
        List<EBC_TaskGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_TaskGroup.class);
        }
        return result;
    }
    
}
