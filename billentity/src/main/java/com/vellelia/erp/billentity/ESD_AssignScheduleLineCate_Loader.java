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
 * ESD_AssignScheduleLineCate(ESD_AssignScheduleLineCate)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignScheduleLineCate_Loader extends AbstractTableLoader<ESD_AssignScheduleLineCate_Loader> {

    /**
     * Ties the loader to the ESD_AssignScheduleLineCate table key.
     */
    protected ESD_AssignScheduleLineCate_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignScheduleLineCate.ESD_AssignScheduleLineCate);
    }
    
    /**
     * Takes a primitive int, so unlike the Long setters this value can never be null.
     */
    public ESD_AssignScheduleLineCate_Loader IsDefault(int value) throws Throwable {
        addMetaColumnValue(ESD_AssignScheduleLineCate.IsDefault, value);
        return this;
    }
    
    /**
     * Records the item category value; the column is ItemCategoryID, not SD_ItemCategoriesID.
     */
    public ESD_AssignScheduleLineCate_Loader ItemCategoryID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignScheduleLineCate.ItemCategoryID, value);
        return this;
    }
    
    /**
     * Records the MRPTypeID value, a column separate from PP_MRPTypeID.
     */
    public ESD_AssignScheduleLineCate_Loader MRPTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignScheduleLineCate.MRPTypeID, value);
        return this;
    }
    
    /**
     * Single-value form for the PP_MRPTypeID column.
     */
    public ESD_AssignScheduleLineCate_Loader PP_MRPTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignScheduleLineCate.PP_MRPTypeID, value);
        return this;
    }
    
    /**
     * Array form: the whole Long[] is passed to addMetaColumnValue under the same column key as
     * the single-value overload.
     */
    public ESD_AssignScheduleLineCate_Loader PP_MRPTypeID(Long[] value) throws Throwable {
        addMetaColumnValue(ESD_AssignScheduleLineCate.PP_MRPTypeID, value);
        return this;
    }
    
    /**
     * Records the SD_ItemCategoriesID value under its own column key.
     */
    public ESD_AssignScheduleLineCate_Loader SD_ItemCategoriesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignScheduleLineCate.SD_ItemCategoriesID, value);
        return this;
    }
    
    /**
     * Passes this loader, with its column values, to EntityContext and wraps the first row;
     * orderBys is not sent.
     */
    @Override
    public ESD_AssignScheduleLineCate load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignScheduleLineCate.ESD_AssignScheduleLineCate);
        // No data gives null; loadNotNull turns that into an error.
        if (rst == null) {
            return null;
        }
        // Row 0's OID, read by the system key name, becomes the entity's identity.
        return new ESD_AssignScheduleLineCate(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and hands a null result to throwTableEntityNotNullError with this class.
     */
    @Override
    public ESD_AssignScheduleLineCate loadNotNull() throws Throwable {
        ESD_AssignScheduleLineCate result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignScheduleLineCate.class);
        }
        return result;
    }
    
    /**
     * Sends orderBys with the lookup and wraps every returned row.
     */
    @Override
    public List<ESD_AssignScheduleLineCate> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignScheduleLineCate.ESD_AssignScheduleLineCate);
        // Null and empty tables both give length 0.
        int length = rst == null ? 0 : rst.size();
        // No rows returns null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<ESD_AssignScheduleLineCate> resultList = new ArrayList<ESD_AssignScheduleLineCate>(length);
        // The OID column index is found once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // For 2 rows, entities are created at indexes 0 and 1, sharing one DataTable.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignScheduleLineCate tmp = new ESD_AssignScheduleLineCate(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands the null, no-rows case to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_AssignScheduleLineCate> loadListNotNull() throws Throwable {
        List<ESD_AssignScheduleLineCate> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignScheduleLineCate.class);
        }
        return result;
    }
    
}
