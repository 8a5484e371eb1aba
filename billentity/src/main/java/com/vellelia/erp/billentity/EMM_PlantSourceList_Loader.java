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
 * EMM_PlantSourceList(EMM_PlantSourceList)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PlantSourceList_Loader extends AbstractTableLoader<EMM_PlantSourceList_Loader> {

    /**
     * Binds the loader to the EMM_PlantSourceList table.
     */
    protected EMM_PlantSourceList_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PlantSourceList.EMM_PlantSourceList);
    }
    
    /**
     * Adds an equality condition on PlantID and returns this, so it can chain with the SourceList
     * conditions.
     */
    public EMM_PlantSourceList_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PlantSourceList.PlantID, value);
        return this;
    }
    
    /**
     * Adds an equality condition on SourceList.
     */
    public EMM_PlantSourceList_Loader SourceList(int value) throws Throwable {
        addMetaColumnValue(EMM_PlantSourceList.SourceList, value);
        return this;
    }
    
    /**
     * Variant that passes a caller-chosen operator string, together with the value, to
     * addMetaColumnValueObjectOperator instead of plain equality.
     */
    public EMM_PlantSourceList_Loader SourceList(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PlantSourceList.SourceList, operator, value);
        return this;
    }
    
    @Override
    public EMM_PlantSourceList load() throws Throwable {
        // A null result yields null; otherwise only row 0 is wrapped, so when several rows match,
        // the rest are dropped.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PlantSourceList.EMM_PlantSourceList);
        if (rst == null) {
            return null;
        }
        return new EMM_PlantSourceList(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PlantSourceList loadNotNull() throws Throwable {
        // Delegates to load and calls throwTableEntityNotNullError when it gives null.
        EMM_PlantSourceList result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PlantSourceList.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PlantSourceList> loadList() throws Throwable {
        // Applies the loader's orderBys. A null result and an empty result both make length 0,
        // which returns null instead of an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PlantSourceList.EMM_PlantSourceList);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PlantSourceList> resultList = new ArrayList<EMM_PlantSourceList>(length);
        // Looks up the OID column index once, before the loop reads each row's id.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities in the list share one DataTable, each pointing at its own row.
            EMM_PlantSourceList tmp = new EMM_PlantSourceList(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PlantSourceList> loadListNotNull() throws Throwable {
        // Converts the null from loadList, meaning no rows, into a call to
        // throwTableEntityListNotNullError.
        List<EMM_PlantSourceList> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PlantSourceList.class);
        }
        return result;
    }
    
}
