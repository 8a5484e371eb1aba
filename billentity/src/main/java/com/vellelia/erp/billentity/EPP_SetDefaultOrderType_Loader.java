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
 * EPP_SetDefaultOrderType(EPP_SetDefaultOrderType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_SetDefaultOrderType_Loader extends AbstractTableLoader<EPP_SetDefaultOrderType_Loader> {

    /**
     * Binds the loader to the EPP_SetDefaultOrderType table through the base class. The
     * constructor is protected, so code outside the package and its subclasses cannot create it
     * directly.
     */
    protected EPP_SetDefaultOrderType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_SetDefaultOrderType.EPP_SetDefaultOrderType);
    }
    
    /**
     * Passes the PlantID column and the given value to addMetaColumnValue. It returns this, so a
     * caller can chain it before load, loadList or loadFirst.
     */
    public EPP_SetDefaultOrderType_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SetDefaultOrderType.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_SetDefaultOrderType load() throws Throwable {
        // Looks up the single matching result using the column values added to this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_SetDefaultOrderType.EPP_SetDefaultOrderType);
        if (rst == null) {
            return null;
        }
        // Reads the OID from row 0 and wraps that row. Any further rows in rst are not wrapped.
        return new EPP_SetDefaultOrderType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_SetDefaultOrderType loadNotNull() throws Throwable {
        // Reuses load and hands the empty case to throwTableEntityNotNullError with this entity's
        // class.
        EPP_SetDefaultOrderType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_SetDefaultOrderType.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_SetDefaultOrderType> loadList() throws Throwable {
        // Unlike load, this query also passes orderBys, so the order of the rows here sets the
        // order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_SetDefaultOrderType.EPP_SetDefaultOrderType);
        // A null table and an empty table both end here with null, not an empty list. Callers must
        // check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_SetDefaultOrderType> resultList = new ArrayList<EPP_SetDefaultOrderType>(length);
        // Finds the OID column index once before the loop, so each row needs only an indexed read.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable rst and is told apart only by rowIndex. For
            // example, 3 rows give entities at rows 0, 1 and 2.
            EPP_SetDefaultOrderType tmp = new EPP_SetDefaultOrderType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_SetDefaultOrderType> loadListNotNull() throws Throwable {
        List<EPP_SetDefaultOrderType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_SetDefaultOrderType.class);
        }
        return result;
    }
    
    /**
     * Builds the whole list and keeps element 0, the first row under orderBys. It returns null
     * when loadList finds no rows.
     */
    public EPP_SetDefaultOrderType loadFirst() throws Throwable {
        List<EPP_SetDefaultOrderType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
