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
 * EMM_LocalValuationType(EMM_LocalValuationType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_LocalValuationType_Loader extends AbstractTableLoader<EMM_LocalValuationType_Loader> {

    /**
     * Fixes the table key to EMM_LocalValuationType. Being protected, callers reach it through
     * EMM_LocalValuationType.loader(context).
     */
    protected EMM_LocalValuationType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_LocalValuationType.EMM_LocalValuationType);
    }
    
    /**
     * Each column method records a filter value through addMetaColumnValue and returns this.
     * Example: loader(ctx).GlobalValuationTypeID(g).PlantID(p).load().
     */
    public EMM_LocalValuationType_Loader GlobalValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalValuationType.GlobalValuationTypeID, value);
        return this;
    }
    
    public EMM_LocalValuationType_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalValuationType.PlantID, value);
        return this;
    }
    
    /**
     * Single-row fetch. It returns null when findTableEntityData returns null; otherwise it builds
     * an entity on row 0, with the OID read through the system OID key.
     */
    @Override
    public EMM_LocalValuationType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_LocalValuationType.EMM_LocalValuationType);
        if (rst == null) {
            return null;
        }
        return new EMM_LocalValuationType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is passed to throwTableEntityNotNullError instead of
     * being returned.
     */
    @Override
    public EMM_LocalValuationType loadNotNull() throws Throwable {
        EMM_LocalValuationType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_LocalValuationType.class);
        }
        return result;
    }
    
    /**
     * Multi-row fetch that passes orderBys to the query. It returns null, not an empty list, when
     * the table is null or has zero rows.
     */
    @Override
    public List<EMM_LocalValuationType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_LocalValuationType.EMM_LocalValuationType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_LocalValuationType> resultList = new ArrayList<EMM_LocalValuationType>(length);
        // The OID column index is looked up once. Each row then gets its own entity over the same
        // DataTable, so two rows give entities at rowIndex 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_LocalValuationType tmp = new EMM_LocalValuationType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_LocalValuationType> loadListNotNull() throws Throwable {
        List<EMM_LocalValuationType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_LocalValuationType.class);
        }
        return result;
    }
    
}
