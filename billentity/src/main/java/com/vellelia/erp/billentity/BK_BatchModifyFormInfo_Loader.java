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
 * BK_BatchModifyFormInfo(BK_BatchModifyFormInfo)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_BatchModifyFormInfo_Loader extends AbstractTableLoader<BK_BatchModifyFormInfo_Loader> {

    /**
     * Binds the loader to the BK_BatchModifyFormInfo table key, so every query built on this
     * instance targets that table. The constructor is protected, so only this package or a
     * subclass can create one.
     */
    protected BK_BatchModifyFormInfo_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_BatchModifyFormInfo.BK_BatchModifyFormInfo);
    }
    
    /**
     * Adds a FormKey condition with the given value and returns this same loader, so more
     * conditions and a load call can be chained on one instance.
     */
    public BK_BatchModifyFormInfo_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(BK_BatchModifyFormInfo.FormKey, value);
        return this;
    }
    
    /**
     * Runs the lookup for one entity and returns null when it yields no table. Otherwise it wraps
     * row 0 and reads the OID from that row's OID system column, so any further matching rows are
     * ignored.
     */
    @Override
    public BK_BatchModifyFormInfo load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_BatchModifyFormInfo.BK_BatchModifyFormInfo);
        if (rst == null) {
            return null;
        }
        return new BK_BatchModifyFormInfo(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but a null result is passed to throwTableEntityNotNullError with this
     * entity class instead of being returned.
     */
    @Override
    public BK_BatchModifyFormInfo loadNotNull() throws Throwable {
        BK_BatchModifyFormInfo result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_BatchModifyFormInfo.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per result row, and all of them share the same DataTable. A null or
     * zero-row result gives null rather than an empty list, so callers must check for null or use
     * loadListNotNull.
     */
    @Override
    public List<BK_BatchModifyFormInfo> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_BatchModifyFormInfo.BK_BatchModifyFormInfo);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_BatchModifyFormInfo> resultList = new ArrayList<BK_BatchModifyFormInfo>(length);
        // The OID column index is resolved once and reused for every row. For example, three rows
        // give three entities at row indexes 0, 1 and 2, each with the OID read from its own row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_BatchModifyFormInfo tmp = new BK_BatchModifyFormInfo(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Sends the null that loadList returns for no rows to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_BatchModifyFormInfo> loadListNotNull() throws Throwable {
        List<BK_BatchModifyFormInfo> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_BatchModifyFormInfo.class);
        }
        return result;
    }
    
}
