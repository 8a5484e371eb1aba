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
 * EGS_PermittedProgresses(EGS_PermittedProgresses)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_PermittedProgresses_Loader extends AbstractTableLoader<EGS_PermittedProgresses_Loader> {

    /**
     * Binds the loader to the EGS_PermittedProgresses table key, so every condition added later
     * applies to that table. The constructor is protected, so code outside this package and class
     * hierarchy cannot create it directly.
     */
    protected EGS_PermittedProgresses_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_PermittedProgresses.EGS_PermittedProgresses);
    }
    
    /**
     * Adds SOID with the given value to the loader's column conditions. It returns the same loader
     * so more conditions or a load call can be chained.
     */
    public EGS_PermittedProgresses_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_PermittedProgresses.SOID, value);
        return this;
    }
    
    @Override
    public EGS_PermittedProgresses load() throws Throwable {
        // Asks EntityContext for the data matching this loader's conditions. A null result means
        // no match, and load returns null instead of failing.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_PermittedProgresses.EGS_PermittedProgresses);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and the entity's oid is read from that row's system OID column.
        return new EGS_PermittedProgresses(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_PermittedProgresses loadNotNull() throws Throwable {
        // Runs the same lookup as load. A null result is handed to throwTableEntityNotNullError
        // with the entity class, so the caller does not have to check it.
        EGS_PermittedProgresses result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_PermittedProgresses.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_PermittedProgresses> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_PermittedProgresses.EGS_PermittedProgresses);
        // Null data and an empty table both give a length of 0. Either case returns null rather
        // than an empty list, so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_PermittedProgresses> resultList = new ArrayList<EGS_PermittedProgresses>(length);
        // The OID column index is found once, so each row read in the loop uses the index rather
        // than looking up the key again.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by row index. With three
            // rows, the entities point at rows 0, 1 and 2, in the row order the query returned for
            // orderBys.
            EGS_PermittedProgresses tmp = new EGS_PermittedProgresses(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_PermittedProgresses> loadListNotNull() throws Throwable {
        // Wraps loadList. The null that an empty result produces is sent to
        // throwTableEntityListNotNullError instead of being returned to the caller.
        List<EGS_PermittedProgresses> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_PermittedProgresses.class);
        }
        return result;
    }
    
}
