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
 * EPP_Parameter(EPP_Parameter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Parameter_Loader extends AbstractTableLoader<EPP_Parameter_Loader> {

    /**
     * Reached via EPP_Parameter.loader(context). The table key tells the superclass which table to
     * query.
     */
    protected EPP_Parameter_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Parameter.EPP_Parameter);
    }
    
    /**
     * Adds a Code condition and returns this, so a lookup reads e.g. loader(ctx).Code(c).load().
     */
    public EPP_Parameter_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_Parameter.Code, value);
        return this;
    }
    
    /**
     * Adds an OID condition; combined with load, it fetches one row by its ID.
     */
    public EPP_Parameter_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Parameter.OID, value);
        return this;
    }
    
    /**
     * Only row 0 of the result is wrapped, with the OID read from that row; no match yields null.
     */
    @Override
    public EPP_Parameter load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Parameter.EPP_Parameter);
        if (rst == null) {
            return null;
        }
        return new EPP_Parameter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but reports an empty result through throwTableEntityNotNullError.
     */
    @Override
    public EPP_Parameter loadNotNull() throws Throwable {
        EPP_Parameter result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Parameter.class);
        }
        return result;
    }
    
    /**
     * Returns null for no rows rather than an empty list. Otherwise it builds one entity per row,
     * each sharing the same DataTable and sorted by any inherited orderBys.
     */
    @Override
    public List<EPP_Parameter> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Parameter.EPP_Parameter);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Parameter> resultList = new ArrayList<EPP_Parameter>(length);
        // The OID column index is found once; for two rows, the loop reads OIDs from rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Parameter tmp = new EPP_Parameter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Reports a null list through throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_Parameter> loadListNotNull() throws Throwable {
        List<EPP_Parameter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Parameter.class);
        }
        return result;
    }
    
}
