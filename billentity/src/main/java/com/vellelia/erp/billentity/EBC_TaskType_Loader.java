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
 * EBC_TaskType(EBC_TaskType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskType_Loader extends AbstractTableLoader<EBC_TaskType_Loader> {

    /**
     * Binds the loader to the caller's context and to the EBC_TaskType table key, which every
     * query method below passes to EntityContext again.
     */
    protected EBC_TaskType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_TaskType.EBC_TaskType);
    }
    
    /**
     * Hands the Code column key and value to addMetaColumnValue and returns this same loader, so
     * several conditions can be chained before a load call.
     */
    public EBC_TaskType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EBC_TaskType.Code, value);
        return this;
    }
    
    /**
     * Same as the one-argument form, except that the operator string travels with the value
     * through addMetaColumnValueObjectOperator.
     */
    public EBC_TaskType_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_TaskType.Code, operator, value);
        return this;
    }
    
    /**
     * Only a null result is checked here; otherwise row 0 of the returned table is wrapped, and
     * its OID is read from the OID_SYS_KEY system column of that row.
     */
    @Override
    public EBC_TaskType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_TaskType.EBC_TaskType);
        if (rst == null) {
            return null;
        }
        return new EBC_TaskType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes the entity class to throwTableEntityNotNullError when load
     * found nothing.
     */
    @Override
    public EBC_TaskType loadNotNull() throws Throwable {
        EBC_TaskType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_TaskType.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query yields no table or zero rows; for N rows it
     * builds N entities that all share the one DataTable, e.g. 3 rows give entities at row indexes
     * 0, 1 and 2.
     */
    @Override
    public List<EBC_TaskType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_TaskType.EBC_TaskType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_TaskType> resultList = new ArrayList<EBC_TaskType>(length);
        // The OID column index is resolved once, outside the loop, and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_TaskType tmp = new EBC_TaskType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList gives for no rows into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_TaskType> loadListNotNull() throws Throwable {
        List<EBC_TaskType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_TaskType.class);
        }
        return result;
    }
    
}
