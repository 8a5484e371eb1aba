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
 * EMM_MoveType_StockType(EMM_MoveType_StockType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MoveType_StockType_Loader extends AbstractTableLoader<EMM_MoveType_StockType_Loader> {

    /**
     * The constructor is protected. The EMM_MoveType_StockType table key it passes fixes the table
     * that load, loadList and loadFirst query.
     */
    protected EMM_MoveType_StockType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MoveType_StockType.EMM_MoveType_StockType);
    }
    
    /**
     * Each filter method hands its column key and value to addMetaColumnValue and returns this
     * loader, so conditions chain. All the columns filtered here except SOID take int values.
     */
    public EMM_MoveType_StockType_Loader BatchCodeConfirm(int value) throws Throwable {
        addMetaColumnValue(EMM_MoveType_StockType.BatchCodeConfirm, value);
        return this;
    }
    
    public EMM_MoveType_StockType_Loader BillDirection(int value) throws Throwable {
        addMetaColumnValue(EMM_MoveType_StockType.BillDirection, value);
        return this;
    }
    
    public EMM_MoveType_StockType_Loader Direction(int value) throws Throwable {
        addMetaColumnValue(EMM_MoveType_StockType.Direction, value);
        return this;
    }
    
    /**
     * SOID is the only Long filter in this loader.
     */
    public EMM_MoveType_StockType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MoveType_StockType.SOID, value);
        return this;
    }
    
    public EMM_MoveType_StockType_Loader StockType(int value) throws Throwable {
        addMetaColumnValue(EMM_MoveType_StockType.StockType, value);
        return this;
    }
    
    /**
     * A null result means no row matched the chained conditions.
     */
    @Override
    public EMM_MoveType_StockType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MoveType_StockType.EMM_MoveType_StockType);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with the OID read through the system key. The standalone
        // constructor sets the default table key and no bill entity.
        return new EMM_MoveType_StockType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * This is the same as load, except that a missing row is handed to
     * throwTableEntityNotNullError.
     */
    @Override
    public EMM_MoveType_StockType loadNotNull() throws Throwable {
        EMM_MoveType_StockType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MoveType_StockType.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_MoveType_StockType> loadList() throws Throwable {
        // The list order follows orderBys. Both a null table and a table with zero rows make the
        // method return null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MoveType_StockType.EMM_MoveType_StockType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MoveType_StockType> resultList = new ArrayList<EMM_MoveType_StockType>(length);
        // The OID column index is resolved once so that the loop reads each row by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and keeps its own row index. For example, two matches give
            // entities for rows 0 and 1.
            EMM_MoveType_StockType tmp = new EMM_MoveType_StockType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * The null that loadList returns for zero rows is turned into a
     * throwTableEntityListNotNullError call.
     */
    @Override
    public List<EMM_MoveType_StockType> loadListNotNull() throws Throwable {
        List<EMM_MoveType_StockType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MoveType_StockType.class);
        }
        return result;
    }
    
    /**
     * This runs the whole list query and keeps only element 0, so it returns null when nothing
     * matches and otherwise the first row in orderBys order.
     */
    public EMM_MoveType_StockType loadFirst() throws Throwable {
        List<EMM_MoveType_StockType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
