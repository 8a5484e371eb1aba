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
 * EAM_BasicMethod(EAM_BasicMethod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_BasicMethod_Loader extends AbstractTableLoader<EAM_BasicMethod_Loader> {

    /**
     * Binds the loader to the EAM_BasicMethod table key. The filters recorded later and the
     * lookups in load and loadList all use that key, so one loader reads only this table.
     */
    protected EAM_BasicMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_BasicMethod.EAM_BasicMethod);
    }
    
    /**
     * Records SOID as a filter value through addMetaColumnValue and returns this loader so calls
     * can chain, as in loader.SOID(id).load(). Nothing is read until load or loadList runs.
     */
    public EAM_BasicMethod_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_BasicMethod.SOID, value);
        return this;
    }
    
    @Override
    public EAM_BasicMethod load() throws Throwable {
        // The lookup uses the filters recorded so far. A null table means nothing was found, and
        // load passes that on as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_BasicMethod.EAM_BasicMethod);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system key column name. If the lookup
        // yields more than one row, load still returns an entity for the first row only.
        return new EAM_BasicMethod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_BasicMethod loadNotNull() throws Throwable {
        // Maps the null result of load to throwTableEntityNotNullError, so a missing row fails
        // here instead of surfacing later as a null.
        EAM_BasicMethod result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_BasicMethod.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_BasicMethod> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_BasicMethod.EAM_BasicMethod);
        // A null table and a table with no rows both end in null here, never an empty list, so
        // callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_BasicMethod> resultList = new ArrayList<EAM_BasicMethod>(length);
        // The OID column index is found once before the loop, so each row then reads its OID by
        // position instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable and differs only by rowIndex. For example, a
            // three-row result gives three entities over one table with row indexes 0, 1 and 2.
            EAM_BasicMethod tmp = new EAM_BasicMethod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_BasicMethod> loadListNotNull() throws Throwable {
        List<EAM_BasicMethod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_BasicMethod.class);
        }
        return result;
    }
    
}
