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
 * ESD_CheckingScopeHead(ESD_CheckingScopeHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CheckingScopeHead_Loader extends AbstractTableLoader<ESD_CheckingScopeHead_Loader> {

    /**
     * Binds the loader to the ESD_CheckingScopeHead table key. It is protected, so instances come
     * from ESD_CheckingScopeHead.loader.
     */
    protected ESD_CheckingScopeHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CheckingScopeHead.ESD_CheckingScopeHead);
    }
    
    /**
     * Records value for CheckingGroupID through addMetaColumnValue and returns this so calls
     * chain, e.g. loader(ctx).CheckingGroupID(g).CheckingRuleID(r).load().
     */
    public ESD_CheckingScopeHead_Loader CheckingGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CheckingScopeHead.CheckingGroupID, value);
        return this;
    }
    
    /**
     * Records value for CheckingRuleID in the same way. Both calls can be combined on one loader
     * before load or loadList.
     */
    public ESD_CheckingScopeHead_Loader CheckingRuleID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CheckingScopeHead.CheckingRuleID, value);
        return this;
    }
    
    @Override
    public ESD_CheckingScopeHead load() throws Throwable {
        // The loader is passed as itself, so every value recorded above goes into the lookup. A
        // null result gives null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CheckingScopeHead.ESD_CheckingScopeHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by column key. Further matching rows are
        // ignored.
        return new ESD_CheckingScopeHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CheckingScopeHead loadNotNull() throws Throwable {
        // Same as load, but a null result is handed to throwTableEntityNotNullError.
        ESD_CheckingScopeHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CheckingScopeHead.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CheckingScopeHead> loadList() throws Throwable {
        // Sorts with orderBys, which load does not use. For the same recorded values, the first
        // list element is therefore not necessarily what load returns.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CheckingScopeHead.ESD_CheckingScopeHead);
        // A null table and an empty table both give length 0, and the method then returns null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CheckingScopeHead> resultList = new ArrayList<ESD_CheckingScopeHead>(length);
        // Looks up the OID column index once. Every entity in the list shares rst and reads its
        // own row: 2 rows give entities at rowIndex 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_CheckingScopeHead tmp = new ESD_CheckingScopeHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CheckingScopeHead> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no rows into throwTableEntityListNotNullError.
        List<ESD_CheckingScopeHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CheckingScopeHead.class);
        }
        return result;
    }
    
}
