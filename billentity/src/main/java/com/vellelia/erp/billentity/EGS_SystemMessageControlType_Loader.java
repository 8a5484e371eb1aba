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
 * EGS_SystemMessageControlType(EGS_SystemMessageControlType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemMessageControlType_Loader extends AbstractTableLoader<EGS_SystemMessageControlType_Loader> {

    /**
     * Binds the loader to the table key held in EGS_SystemMessageControlType, so every query built
     * here targets that one table. The constructor is protected, so it can only be called from
     * this package or from a subclass.
     */
    protected EGS_SystemMessageControlType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SystemMessageControlType.EGS_SystemMessageControlType);
    }
    
    /**
     * Passes the ApplicationAreaID column key and the value to addMetaColumnValue, then returns
     * the same loader so calls can chain, as in ApplicationAreaID(a).SystemMessageID(b).load().
     */
    public EGS_SystemMessageControlType_Loader ApplicationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SystemMessageControlType.ApplicationAreaID, value);
        return this;
    }
    
    public EGS_SystemMessageControlType_Loader SystemMessageID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SystemMessageControlType.SystemMessageID, value);
        return this;
    }
    
    @Override
    public EGS_SystemMessageControlType load() throws Throwable {
        // Only a null table makes this return null. Otherwise row 0 becomes the entity, with its
        // OID read from that row's OID system column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SystemMessageControlType.EGS_SystemMessageControlType);
        if (rst == null) {
            return null;
        }
        return new EGS_SystemMessageControlType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SystemMessageControlType loadNotNull() throws Throwable {
        EGS_SystemMessageControlType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SystemMessageControlType.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SystemMessageControlType> loadList() throws Throwable {
        // The inherited orderBys goes along with the query, so the order of the rows, and of the
        // returned list, follows whatever ordering was set on this loader before the call.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SystemMessageControlType.EGS_SystemMessageControlType);
        int length = rst == null ? 0 : rst.size();
        // A null table and a zero-row table both give null rather than an empty list, so callers
        // must check for null. loadListNotNull and loadFirst both depend on this.
        if (length == 0) {
            return null;
        }
        List<EGS_SystemMessageControlType> resultList = new ArrayList<EGS_SystemMessageControlType>(length);
        // The OID column index is looked up once, before the loop, rather than by key for every
        // row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable and differs only in its row index. Three rows,
            // for example, give entities on rows 0, 1 and 2.
            EGS_SystemMessageControlType tmp = new EGS_SystemMessageControlType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SystemMessageControlType> loadListNotNull() throws Throwable {
        List<EGS_SystemMessageControlType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SystemMessageControlType.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and returns element 0, which is the first row under the current
     * orderBys. Returns null when no row matches.
     */
    public EGS_SystemMessageControlType loadFirst() throws Throwable {
        List<EGS_SystemMessageControlType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
