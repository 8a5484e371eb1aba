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
 * EPS_ActivityElement(EPS_ActivityElement)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ActivityElement_Loader extends AbstractTableLoader<EPS_ActivityElement_Loader> {

    /**
     * Binds the loader to this table's key. The constructor is protected, so callers reach it
     * through EPS_ActivityElement.loader.
     */
    protected EPS_ActivityElement_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ActivityElement.EPS_ActivityElement);
    }
    
    /**
     * Activity and ActivityID filter two separate columns. Each setter records a condition through
     * addMetaColumnValue and returns this, so the two can be chained.
     */
    public EPS_ActivityElement_Loader Activity(Long value) throws Throwable {
        addMetaColumnValue(EPS_ActivityElement.Activity, value);
        return this;
    }
    
    public EPS_ActivityElement_Loader ActivityID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ActivityElement.ActivityID, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the query result, reading its OID by the system OID key, or returns null when
     * findTableEntityData finds nothing.
     */
    @Override
    public EPS_ActivityElement load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ActivityElement.EPS_ActivityElement);
        if (rst == null) {
            return null;
        }
        return new EPS_ActivityElement(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same query as load, but a missing result goes to throwTableEntityNotNullError
     * instead of being returned.
     */
    @Override
    public EPS_ActivityElement loadNotNull() throws Throwable {
        EPS_ActivityElement result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ActivityElement.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the result is null or has zero rows. The inherited
     * orderBys are passed to the query.
     */
    @Override
    public List<EPS_ActivityElement> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ActivityElement.EPS_ActivityElement);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_ActivityElement> resultList = new ArrayList<EPS_ActivityElement>(length);
        // The OID column index is resolved once, and each row is then read by index. Every entity
        // in the list shares rst and differs only in rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_ActivityElement tmp = new EPS_ActivityElement(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList returns for no rows into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EPS_ActivityElement> loadListNotNull() throws Throwable {
        List<EPS_ActivityElement> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ActivityElement.class);
        }
        return result;
    }
    
}
