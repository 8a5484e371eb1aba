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
 * EGS_EnhancementPoint(EGS_EnhancementPoint)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_EnhancementPoint_Loader extends AbstractTableLoader<EGS_EnhancementPoint_Loader> {

    /**
     * Binds the loader to the EGS_EnhancementPoint table key; the constructor is protected, so
     * instances are created inside this package or by subclasses.
     */
    protected EGS_EnhancementPoint_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_EnhancementPoint.EGS_EnhancementPoint);
    }
    
    public EGS_EnhancementPoint_Loader Enable(int value) throws Throwable {
        // Adds an Enable condition to the loader's criteria and returns this, so conditions can be
        // chained before load or loadList.
        addMetaColumnValue(EGS_EnhancementPoint.Enable, value);
        return this;
    }
    
    public EGS_EnhancementPoint_Loader SOID(Long value) throws Throwable {
        // Adds an SOID condition in the same chained way.
        addMetaColumnValue(EGS_EnhancementPoint.SOID, value);
        return this;
    }
    
    @Override
    public EGS_EnhancementPoint load() throws Throwable {
        // Fetches the data that matches the conditions added so far; a null result means nothing
        // matched, and load then returns null rather than throwing.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_EnhancementPoint.EGS_EnhancementPoint);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key, so when several rows match, just
        // the first comes back.
        return new EGS_EnhancementPoint(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_EnhancementPoint loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError together with
        // the entity class.
        EGS_EnhancementPoint result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_EnhancementPoint.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_EnhancementPoint> loadList() throws Throwable {
        // orderBys, inherited from the base loader, decides the row order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_EnhancementPoint.EGS_EnhancementPoint);
        int length = rst == null ? 0 : rst.size();
        // No rows yields null, not an empty list; callers that need a list should use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EGS_EnhancementPoint> resultList = new ArrayList<EGS_EnhancementPoint>(length);
        // The OID column index is looked up once and then read by index in each row. Every entity
        // shares rst and keeps its own row index, so three rows give entities on rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_EnhancementPoint tmp = new EGS_EnhancementPoint(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_EnhancementPoint> loadListNotNull() throws Throwable {
        List<EGS_EnhancementPoint> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_EnhancementPoint.class);
        }
        return result;
    }
    
}
