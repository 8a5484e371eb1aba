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
 * EQM_PriorityTypesPriorities(EQM_PriorityTypesPriorities)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_PriorityTypesPriorities_Loader extends AbstractTableLoader<EQM_PriorityTypesPriorities_Loader> {

    /**
     * The constructor is protected, so callers obtain a loader through
     * EQM_PriorityTypesPriorities.loader; the superclass receives the table key it will query.
     */
    protected EQM_PriorityTypesPriorities_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_PriorityTypesPriorities.EQM_PriorityTypesPriorities);
    }
    
    /**
     * Adds an equality condition on OID to the pending query through addMetaColumnValue and
     * returns this, so conditions can be chained.
     */
    public EQM_PriorityTypesPriorities_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_PriorityTypesPriorities.OID, value);
        return this;
    }
    
    /**
     * Follows the same pattern for PriorityTypesID, adding one condition per call.
     */
    public EQM_PriorityTypesPriorities_Loader PriorityTypesID(Long value) throws Throwable {
        addMetaColumnValue(EQM_PriorityTypesPriorities.PriorityTypesID, value);
        return this;
    }
    
    @Override
    public EQM_PriorityTypesPriorities load() throws Throwable {
        // Runs the accumulated conditions. A null result means no match and is passed back as
        // null; a hit is wrapped as row 0, with its oid read from the OID system column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_PriorityTypesPriorities.EQM_PriorityTypesPriorities);
        if (rst == null) {
            return null;
        }
        return new EQM_PriorityTypesPriorities(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same query as load, but a null result goes to throwTableEntityNotNullError instead
     * of reaching the caller.
     */
    @Override
    public EQM_PriorityTypesPriorities loadNotNull() throws Throwable {
        EQM_PriorityTypesPriorities result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_PriorityTypesPriorities.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_PriorityTypesPriorities> loadList() throws Throwable {
        // Applies the conditions plus orderBys. A null or empty table yields null rather than an
        // empty list, so callers must check for null or use loadListNotNull.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_PriorityTypesPriorities.EQM_PriorityTypesPriorities);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_PriorityTypesPriorities> resultList = new ArrayList<EQM_PriorityTypesPriorities>(length);
        // Resolves the OID column index once so that each row reads its oid by position. Every
        // entity in the list shares rst and differs only in rowIndex; for example, three rows give
        // entities at indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_PriorityTypesPriorities tmp = new EQM_PriorityTypesPriorities(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_PriorityTypesPriorities> loadListNotNull() throws Throwable {
        // Wraps loadList and routes its null result to throwTableEntityListNotNullError.
        List<EQM_PriorityTypesPriorities> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_PriorityTypesPriorities.class);
        }
        return result;
    }
    
}
