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
 * EGS_HeadWithNoUserStatus(EGS_HeadWithNoUserStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_HeadWithNoUserStatus_Loader extends AbstractTableLoader<EGS_HeadWithNoUserStatus_Loader> {

    /**
     * Binds the loader to the EGS_HeadWithNoUserStatus table key.
     */
    protected EGS_HeadWithNoUserStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_HeadWithNoUserStatus.EGS_HeadWithNoUserStatus);
    }
    
    /**
     * Adds an ERPUserStatusID condition and returns this loader, so conditions chain, e.g.
     * SOID(s).StatusParaFileID(p).ERPUserStatusID(u).loadList().
     */
    public EGS_HeadWithNoUserStatus_Loader ERPUserStatusID(Long value) throws Throwable {
        addMetaColumnValue(EGS_HeadWithNoUserStatus.ERPUserStatusID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition and returns this loader.
     */
    public EGS_HeadWithNoUserStatus_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_HeadWithNoUserStatus.SOID, value);
        return this;
    }
    
    /**
     * Adds a StatusParaFileID condition and returns this loader.
     */
    public EGS_HeadWithNoUserStatus_Loader StatusParaFileID(Long value) throws Throwable {
        addMetaColumnValue(EGS_HeadWithNoUserStatus.StatusParaFileID, value);
        return this;
    }
    
    @Override
    public EGS_HeadWithNoUserStatus load() throws Throwable {
        // Returns null when nothing is found. Otherwise the entity is bound to row 0 and takes
        // that row's OID.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_HeadWithNoUserStatus.EGS_HeadWithNoUserStatus);
        if (rst == null) {
            return null;
        }
        return new EGS_HeadWithNoUserStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_HeadWithNoUserStatus loadNotNull() throws Throwable {
        // Runs load; a null result is handed to throwTableEntityNotNullError with the entity
        // class.
        EGS_HeadWithNoUserStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_HeadWithNoUserStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_HeadWithNoUserStatus> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_HeadWithNoUserStatus.EGS_HeadWithNoUserStatus);
        // Both a missing table and an empty one yield length 0. The method then returns null, so
        // callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_HeadWithNoUserStatus> resultList = new ArrayList<EGS_HeadWithNoUserStatus>(length);
        // Resolves the OID column index once. With 2 rows, for example, the list holds 2 entities
        // over the same rst at rowIndex 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_HeadWithNoUserStatus tmp = new EGS_HeadWithNoUserStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_HeadWithNoUserStatus> loadListNotNull() throws Throwable {
        // A null from loadList is passed to throwTableEntityListNotNullError.
        List<EGS_HeadWithNoUserStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_HeadWithNoUserStatus.class);
        }
        return result;
    }
    
}
