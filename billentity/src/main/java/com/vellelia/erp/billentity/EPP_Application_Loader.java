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
 * EPP_Application(EPP_Application)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Application_Loader extends AbstractTableLoader<EPP_Application_Loader> {

    /**
     * Passes the table key so the inherited query machinery targets EPP_Application.
     */
    protected EPP_Application_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Application.EPP_Application);
    }
    
    /**
     * Records the OID for the query through addMetaColumnValue and returns this loader so the call
     * chains, for example loader(ctx).OID(id).load().
     */
    public EPP_Application_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Application.OID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds nothing; otherwise wraps row 0 only, reading its OID
     * by the system OID key.
     */
    @Override
    public EPP_Application load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Application.EPP_Application);
        if (rst == null) {
            return null;
        }
        return new EPP_Application(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and, when that yields null, hands the entity class to
     * throwTableEntityNotNullError.
     */
    @Override
    public EPP_Application loadNotNull() throws Throwable {
        EPP_Application result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Application.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, for a null or zero-row result. Otherwise the OID column
     * index is found once and each row, in orderBys order, becomes an entity sharing the one
     * DataTable.
     */
    @Override
    public List<EPP_Application> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Application.EPP_Application);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Application> resultList = new ArrayList<EPP_Application>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Application tmp = new EPP_Application(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and, when that yields null, hands the entity class to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_Application> loadListNotNull() throws Throwable {
        List<EPP_Application> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Application.class);
        }
        return result;
    }
    
}
