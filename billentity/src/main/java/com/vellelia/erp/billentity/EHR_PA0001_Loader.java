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
 * EHR_PA0001(EHR_PA0001)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_PA0001_Loader extends AbstractTableLoader<EHR_PA0001_Loader> {

    /**
     * Passes the EHR_PA0001 table key to the base loader, and every query below runs against it.
     * The constructor is protected, so code outside this package or its subclasses cannot create
     * the loader directly.
     */
    protected EHR_PA0001_Loader(RichDocumentContext context) throws Throwable {
        super(context, EHR_PA0001.EHR_PA0001);
    }
    
    /**
     * Records a filter value for the EmployeeID column on the base loader and returns this same
     * loader, so filters and a load call can be chained in one expression.
     */
    public EHR_PA0001_Loader EmployeeID(Long value) throws Throwable {
        addMetaColumnValue(EHR_PA0001.EmployeeID, value);
        return this;
    }
    
    @Override
    public EHR_PA0001 load() throws Throwable {
        // A null table from the single-row lookup becomes a null entity, so callers must test the
        // result or use loadNotNull instead.
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_PA0001.EHR_PA0001);
        if (rst == null) {
            return null;
        }
        // The entity wraps row 0 of the result and reads that row's OID by its system key.
        return new EHR_PA0001(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EHR_PA0001 loadNotNull() throws Throwable {
        // Delegates to load(). On null it passes EHR_PA0001.class to throwTableEntityNotNullError;
        // otherwise it returns the same object.
        EHR_PA0001 result = load();
        if (result == null) {
            throwTableEntityNotNullError(EHR_PA0001.class);
        }
        return result;
    }
    
    @Override
    public List<EHR_PA0001> loadList() throws Throwable {
        // Any ordering collected in the base loader's orderBys is applied to this list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_PA0001.EHR_PA0001);
        // A null table and a zero-row table both end as null here, never as an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EHR_PA0001> resultList = new ArrayList<EHR_PA0001>(length);
        // The OID column index is looked up once before the loop. Each entity built below shares
        // rst and differs only by rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EHR_PA0001 tmp = new EHR_PA0001(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EHR_PA0001> loadListNotNull() throws Throwable {
        List<EHR_PA0001> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EHR_PA0001.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps element 0. get(0) cannot fail, because loadList returns
     * null rather than an empty list.
     */
    public EHR_PA0001 loadFirst() throws Throwable {
        List<EHR_PA0001> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
