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
 * EPP_SetDefaultPurReqNum(EPP_SetDefaultPurReqNum)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_SetDefaultPurReqNum_Loader extends AbstractTableLoader<EPP_SetDefaultPurReqNum_Loader> {

    /**
     * Binds the loader to the EPP_SetDefaultPurReqNum table. Instances are obtained through
     * EPP_SetDefaultPurReqNum.loader.
     */
    protected EPP_SetDefaultPurReqNum_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_SetDefaultPurReqNum.EPP_SetDefaultPurReqNum);
    }
    
    /**
     * Passes the PlantID column and the value to addMetaColumnValue. It returns this so calls can
     * be chained.
     */
    public EPP_SetDefaultPurReqNum_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SetDefaultPurReqNum.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_SetDefaultPurReqNum load() throws Throwable {
        // Queries with the column values added so far. A null result becomes a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_SetDefaultPurReqNum.EPP_SetDefaultPurReqNum);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 and takes its OID from the OID_SYS_KEY column. Any further rows are
        // ignored.
        return new EPP_SetDefaultPurReqNum(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_SetDefaultPurReqNum loadNotNull() throws Throwable {
        // Wraps load and hands a null result to throwTableEntityNotNullError for this class.
        EPP_SetDefaultPurReqNum result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_SetDefaultPurReqNum.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_SetDefaultPurReqNum> loadList() throws Throwable {
        // Passes orderBys, so the list follows the configured sort order, whereas load does not
        // pass it.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_SetDefaultPurReqNum.EPP_SetDefaultPurReqNum);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a table with zero rows return null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_SetDefaultPurReqNum> resultList = new ArrayList<EPP_SetDefaultPurReqNum>(length);
        // Finds the OID column index once instead of looking up the key on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities wrap the same rst, each at its own rowIndex. Five rows give five
            // entities, at rows 0 through 4.
            EPP_SetDefaultPurReqNum tmp = new EPP_SetDefaultPurReqNum(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_SetDefaultPurReqNum> loadListNotNull() throws Throwable {
        // Hands a null list, meaning no rows, to throwTableEntityListNotNullError.
        List<EPP_SetDefaultPurReqNum> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_SetDefaultPurReqNum.class);
        }
        return result;
    }
    
    /**
     * Loads every matching row and returns the first by orderBys, or null if there are none.
     */
    public EPP_SetDefaultPurReqNum loadFirst() throws Throwable {
        List<EPP_SetDefaultPurReqNum> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
