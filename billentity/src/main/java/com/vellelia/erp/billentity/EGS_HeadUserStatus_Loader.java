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
 * EGS_HeadUserStatus(EGS_HeadUserStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_HeadUserStatus_Loader extends AbstractTableLoader<EGS_HeadUserStatus_Loader> {

    /**
     * Binds the loader to the EGS_HeadUserStatus table key.
     */
    protected EGS_HeadUserStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_HeadUserStatus.EGS_HeadUserStatus);
    }
    
    /**
     * Adds an ERPUserStatusID condition and returns this loader, so conditions chain, e.g.
     * SOID(s).ERPUserStatusID(u).load().
     */
    public EGS_HeadUserStatus_Loader ERPUserStatusID(Long value) throws Throwable {
        addMetaColumnValue(EGS_HeadUserStatus.ERPUserStatusID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition and returns this loader.
     */
    public EGS_HeadUserStatus_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_HeadUserStatus.SOID, value);
        return this;
    }
    
    /**
     * Adds a StatusParaFileID condition and returns this loader.
     */
    public EGS_HeadUserStatus_Loader StatusParaFileID(Long value) throws Throwable {
        addMetaColumnValue(EGS_HeadUserStatus.StatusParaFileID, value);
        return this;
    }
    
    @Override
    public EGS_HeadUserStatus load() throws Throwable {
        // Returns null if no data is found. Otherwise it wraps row 0 of the result with that row's
        // OID.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_HeadUserStatus.EGS_HeadUserStatus);
        if (rst == null) {
            return null;
        }
        return new EGS_HeadUserStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_HeadUserStatus loadNotNull() throws Throwable {
        // Same lookup as load; the null case is handed to throwTableEntityNotNullError with the
        // entity class.
        EGS_HeadUserStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_HeadUserStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_HeadUserStatus> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_HeadUserStatus.EGS_HeadUserStatus);
        // A null or zero-row table gives length 0, and the method then returns null, not an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_HeadUserStatus> resultList = new ArrayList<EGS_HeadUserStatus>(length);
        // Looks up the OID column index once; each loop step reads its row's OID by index and
        // wraps the same rst at that row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_HeadUserStatus tmp = new EGS_HeadUserStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_HeadUserStatus> loadListNotNull() throws Throwable {
        // A null list here means nothing was found; that case is passed to
        // throwTableEntityListNotNullError.
        List<EGS_HeadUserStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_HeadUserStatus.class);
        }
        return result;
    }
    
}
