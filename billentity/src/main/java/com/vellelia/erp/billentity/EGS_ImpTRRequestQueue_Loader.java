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
 * EGS_ImpTRRequestQueue(EGS_ImpTRRequestQueue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ImpTRRequestQueue_Loader extends AbstractTableLoader<EGS_ImpTRRequestQueue_Loader> {

    /**
     * Fetches EGS_ImpTRRequestQueue rows by OID, with one overload for a single OID and one for an
     * array. Both overloads store the value on the loader and return it. load and loadList pass
     * the loader to EntityContext for the matching DataTable. load wraps only the first row, and
     * loadList wraps each returned row. The NotNull variants call these and route a null result to
     * the inherited not-null error.
     */
    protected EGS_ImpTRRequestQueue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ImpTRRequestQueue.EGS_ImpTRRequestQueue);
    }
    
    /**
     * Stores one OID as a column value on this loader and returns this for chaining.
     */
    public EGS_ImpTRRequestQueue_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ImpTRRequestQueue.OID, value);
        return this;
    }
    
    /**
     * Hands the whole array to addMetaColumnValue in one call, not one call per element, and
     * returns this.
     */
    public EGS_ImpTRRequestQueue_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_ImpTRRequestQueue.OID, value);
        return this;
    }
    
    /**
     * Returns null when nothing is found. Otherwise row 0 is wrapped with the OID read from that
     * row.
     */
    @Override
    public EGS_ImpTRRequestQueue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ImpTRRequestQueue.EGS_ImpTRRequestQueue);
        if (rst == null) {
            return null;
        }
        return new EGS_ImpTRRequestQueue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ImpTRRequestQueue loadNotNull() throws Throwable {
        EGS_ImpTRRequestQueue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ImpTRRequestQueue.class);
        }
        return result;
    }
    
    /**
     * Gives null instead of an empty list for a null or zero-row result. The OID column index is
     * looked up once, and each entity shares rst at its own row index.
     */
    @Override
    public List<EGS_ImpTRRequestQueue> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ImpTRRequestQueue.EGS_ImpTRRequestQueue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ImpTRRequestQueue> resultList = new ArrayList<EGS_ImpTRRequestQueue>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ImpTRRequestQueue tmp = new EGS_ImpTRRequestQueue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ImpTRRequestQueue> loadListNotNull() throws Throwable {
        List<EGS_ImpTRRequestQueue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ImpTRRequestQueue.class);
        }
        return result;
    }
    
}
