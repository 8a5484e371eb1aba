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
 * EMM_TcodeToATPRule(EMM_TcodeToATPRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_TcodeToATPRule_Loader extends AbstractTableLoader<EMM_TcodeToATPRule_Loader> {

    /**
     * Binds the loader to the EMM_TcodeToATPRule table key, which load and loadList pass again to
     * EntityContext. The constructor is protected, so only this package and subclasses can create
     * the loader.
     */
    protected EMM_TcodeToATPRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_TcodeToATPRule.EMM_TcodeToATPRule);
    }
    
    /**
     * Passes the TCode column key and value to addMetaColumnValue, then returns this so filters
     * can be chained before a load call.
     */
    public EMM_TcodeToATPRule_Loader TCode(Long value) throws Throwable {
        addMetaColumnValue(EMM_TcodeToATPRule.TCode, value);
        return this;
    }
    
    @Override
    public EMM_TcodeToATPRule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_TcodeToATPRule.EMM_TcodeToATPRule);
        // A null table from the lookup becomes a null entity, not an error.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read through the system OID column key and becomes the
        // entity's id.
        return new EMM_TcodeToATPRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_TcodeToATPRule loadNotNull() throws Throwable {
        // Delegates to load. On null it hands the entity class to throwTableEntityNotNullError.
        EMM_TcodeToATPRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_TcodeToATPRule.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_TcodeToATPRule> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_TcodeToATPRule.EMM_TcodeToATPRule);
        // A null table and an empty table both give length 0 and therefore a null list, never an
        // empty one.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_TcodeToATPRule> resultList = new ArrayList<EMM_TcodeToATPRule>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable and differ only by row index. Three rows give
            // entities on rows 0, 1 and 2, in table order.
            EMM_TcodeToATPRule tmp = new EMM_TcodeToATPRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_TcodeToATPRule> loadListNotNull() throws Throwable {
        // Same check as loadNotNull, but for the list, through throwTableEntityListNotNullError.
        List<EMM_TcodeToATPRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_TcodeToATPRule.class);
        }
        return result;
    }
    
}
