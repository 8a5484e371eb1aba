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
 * BK_StorageLocation(BK_StorageLocation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_StorageLocation_Loader extends AbstractTableLoader<BK_StorageLocation_Loader> {

    /**
     * Binds the loader to the context and the BK_StorageLocation table key.
     */
    protected BK_StorageLocation_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_StorageLocation.BK_StorageLocation);
    }
    
    /**
     * Adds an equality condition on the Code column and returns this loader for chaining.
     */
    public BK_StorageLocation_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_StorageLocation.Code, value);
        return this;
    }
    
    /**
     * There is no load(Long) here, so a key lookup is written as OID(id).load() or goes through
     * the static BK_StorageLocation.load.
     */
    public BK_StorageLocation_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_StorageLocation.OID, value);
        return this;
    }
    
    /**
     * Adds a PlantID condition, for example PlantID(10L).loadList() for all storage locations
     * carrying that plant ID.
     */
    public BK_StorageLocation_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(BK_StorageLocation.PlantID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition alongside any others already added.
     */
    public BK_StorageLocation_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_StorageLocation.SOID, value);
        return this;
    }
    
    public BK_StorageLocation_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(BK_StorageLocation.UseCode, value);
        return this;
    }
    
    @Override
    public BK_StorageLocation load() throws Throwable {
        // Runs the query with the accumulated conditions and returns null when there is no data.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_StorageLocation.BK_StorageLocation);
        if (rst == null) {
            return null;
        }
        // Wraps only the first row, taking its OID by column key.
        return new BK_StorageLocation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_StorageLocation loadNotNull() throws Throwable {
        // Converts a null from load into the BK_StorageLocation not-null error.
        BK_StorageLocation result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_StorageLocation.class);
        }
        return result;
    }
    
    @Override
    public List<BK_StorageLocation> loadList() throws Throwable {
        // Applies orderBys, so the order of the list matches the loader's ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_StorageLocation.BK_StorageLocation);
        int length = rst == null ? 0 : rst.size();
        // No table and zero rows both yield null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<BK_StorageLocation> resultList = new ArrayList<BK_StorageLocation>(length);
        // The OID column index is found once and reused for every row in the loop below.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points at the shared result table and its own row index.
            BK_StorageLocation tmp = new BK_StorageLocation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_StorageLocation> loadListNotNull() throws Throwable {
        // Turns a null list into the list-not-null error for BK_StorageLocation.
        List<BK_StorageLocation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_StorageLocation.class);
        }
        return result;
    }
    
}
