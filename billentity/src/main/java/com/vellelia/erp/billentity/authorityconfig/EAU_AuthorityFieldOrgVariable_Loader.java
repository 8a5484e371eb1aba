/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_AuthorityFieldOrgVariable(EAU_AuthorityFieldOrgVariable)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_AuthorityFieldOrgVariable_Loader extends AbstractTableLoader<EAU_AuthorityFieldOrgVariable_Loader> {

    /**
     * Protected, so it is reached through EAU_AuthorityFieldOrgVariable.loader. This loader
     * declares no column setters of its own.
     */
    protected EAU_AuthorityFieldOrgVariable_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_AuthorityFieldOrgVariable.EAU_AuthorityFieldOrgVariable);
    }
    
    /**
     * Passes the context, this loader and the table key to EntityContext.findTableEntityData. A
     * null table means nothing was found and returns null. Otherwise only row 0 is wrapped, with
     * its OID read by the system OID key, so any further rows are ignored.
     */
    @Override
    public EAU_AuthorityFieldOrgVariable load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_AuthorityFieldOrgVariable.EAU_AuthorityFieldOrgVariable);
        if (rst == null) {
            return null;
        }
        return new EAU_AuthorityFieldOrgVariable(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but a null result goes to throwTableEntityNotNullError with this entity
     * class instead of being handed back.
     */
    @Override
    public EAU_AuthorityFieldOrgVariable loadNotNull() throws Throwable {
        EAU_AuthorityFieldOrgVariable result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_AuthorityFieldOrgVariable.class);
        }
        return result;
    }
    
    /**
     * The inherited orderBys go to findTableEntityDataList along with this loader, so the list
     * follows that row order.
     */
    @Override
    public List<EAU_AuthorityFieldOrgVariable> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_AuthorityFieldOrgVariable.EAU_AuthorityFieldOrgVariable);
        // A null table and an empty one both end in null, never an empty list. Callers that need a
        // value should use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_AuthorityFieldOrgVariable> resultList = new ArrayList<EAU_AuthorityFieldOrgVariable>(length);
        // The OID column index is looked up once and reused for every row. For example, three rows
        // give entities at row indexes 0, 1 and 2, each with its own row's OID, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_AuthorityFieldOrgVariable tmp = new EAU_AuthorityFieldOrgVariable(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList returns for no rows into a throwTableEntityListNotNullError
     * call.
     */
    @Override
    public List<EAU_AuthorityFieldOrgVariable> loadListNotNull() throws Throwable {
        List<EAU_AuthorityFieldOrgVariable> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_AuthorityFieldOrgVariable.class);
        }
        return result;
    }
    
}
