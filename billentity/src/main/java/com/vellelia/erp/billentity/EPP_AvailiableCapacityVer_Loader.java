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
 * EPP_AvailiableCapacityVer(EPP_AvailiableCapacityVer)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_AvailiableCapacityVer_Loader extends AbstractTableLoader<EPP_AvailiableCapacityVer_Loader> {

    /**
     * Binds to the EPP_AvailiableCapacityVer table key used by every fetch below.
     */
    protected EPP_AvailiableCapacityVer_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_AvailiableCapacityVer.EPP_AvailiableCapacityVer);
    }
    
    /**
     * Adds Code as a column value and returns this loader for chaining.
     */
    public EPP_AvailiableCapacityVer_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_AvailiableCapacityVer.Code, value);
        return this;
    }
    
    @Override
    public EPP_AvailiableCapacityVer load() throws Throwable {
        // A null table yields null. Otherwise only row 0 is wrapped, using the OID from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_AvailiableCapacityVer.EPP_AvailiableCapacityVer);
        if (rst == null) {
            return null;
        }
        return new EPP_AvailiableCapacityVer(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_AvailiableCapacityVer loadNotNull() throws Throwable {
        EPP_AvailiableCapacityVer result = load();
        // Turns a null from load into the not-null error for this entity class.
        if (result == null) {
            throwTableEntityNotNullError(EPP_AvailiableCapacityVer.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_AvailiableCapacityVer> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_AvailiableCapacityVer.EPP_AvailiableCapacityVer);
        // Both a null table and an empty one give length 0, and the method returns null rather
        // than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_AvailiableCapacityVer> resultList = new ArrayList<EPP_AvailiableCapacityVer>(length);
        // The OID column index is resolved once for the whole loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the fetched table and keeps its own row index, so three rows give
            // entities at rows 0, 1 and 2.
            EPP_AvailiableCapacityVer tmp = new EPP_AvailiableCapacityVer(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_AvailiableCapacityVer> loadListNotNull() throws Throwable {
        List<EPP_AvailiableCapacityVer> result = loadList();
        // Replaces the null that loadList returns for no rows with the list error from
        // throwTableEntityListNotNullError.
        if (result == null) {
            throwTableEntityListNotNullError(EPP_AvailiableCapacityVer.class);
        }
        return result;
    }
    
    public EPP_AvailiableCapacityVer loadFirstNotNull() throws Throwable {
        // Goes through loadListNotNull, so a query with no rows reaches that error path instead of
        // a plain get on null. The first element is the table's first row in the order it was
        // fetched.
        List<EPP_AvailiableCapacityVer> result = loadListNotNull();
        return result.get(0);
    }
    
}
