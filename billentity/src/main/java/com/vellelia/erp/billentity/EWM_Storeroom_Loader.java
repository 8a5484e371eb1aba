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
 * EWM_Storeroom(EWM_Storeroom)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EWM_Storeroom_Loader extends AbstractTableLoader<EWM_Storeroom_Loader> {

    protected EWM_Storeroom_Loader(RichDocumentContext context) throws Throwable {
        // Fixes the loader to the EWM_Storeroom table.
        super(context, EWM_Storeroom.EWM_Storeroom);
    }
    
    public EWM_Storeroom_Loader StorageLocation(Long value) throws Throwable {
        // Adds a condition on the StorageLocation column and returns this loader for chaining.
        addMetaColumnValue(EWM_Storeroom.StorageLocation, value);
        return this;
    }
    
    public EWM_Storeroom_Loader StorageLocationID(Long value) throws Throwable {
        // Adds a condition on the separate StorageLocationID column. It can be combined with
        // StorageLocation, since each call registers its own column.
        addMetaColumnValue(EWM_Storeroom.StorageLocationID, value);
        return this;
    }
    
    @Override
    public EWM_Storeroom load() throws Throwable {
        // Runs the single-entity lookup with every condition collected on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EWM_Storeroom.EWM_Storeroom);
        if (rst == null) {
            // No data yields null, not an exception.
            return null;
        }
        // Wraps only row 0, with its OID read by the system OID key.
        return new EWM_Storeroom(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EWM_Storeroom loadNotNull() throws Throwable {
        EWM_Storeroom result = load();
        if (result == null) {
            // When load found nothing, the class goes to the inherited not-null error helper.
            throwTableEntityNotNullError(EWM_Storeroom.class);
        }
        return result;
    }
    
    @Override
    public List<EWM_Storeroom> loadList() throws Throwable {
        // The list lookup also passes orderBys, so the rows come back in the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EWM_Storeroom.EWM_Storeroom);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and an empty one return null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EWM_Storeroom> resultList = new ArrayList<EWM_Storeroom>(length);
        // The OID column position is found once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by row index; with two rows the list holds
            // entities for rows 0 and 1.
            EWM_Storeroom tmp = new EWM_Storeroom(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EWM_Storeroom> loadListNotNull() throws Throwable {
        List<EWM_Storeroom> result = loadList();
        // Reached when loadList returned null, which covers both a missing and an empty result.
        if (result == null) {
            throwTableEntityListNotNullError(EWM_Storeroom.class);
        }
        return result;
    }
    
}
