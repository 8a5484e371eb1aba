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
 * EQM_CatalogProfile(EQM_CatalogProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogProfile_Loader extends AbstractTableLoader<EQM_CatalogProfile_Loader> {

    /**
     * Binds the loader to the EQM_CatalogProfile table key; protected, so callers get instances
     * from EQM_CatalogProfile.loader.
     */
    protected EQM_CatalogProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_CatalogProfile.EQM_CatalogProfile);
    }
    
    /**
     * Adds an OID condition and returns this loader, so conditions can be chained before a load
     * call.
     */
    public EQM_CatalogProfile_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_CatalogProfile.OID, value);
        return this;
    }
    
    @Override
    public EQM_CatalogProfile load() throws Throwable {
        // The finder receives this loader with every condition added so far; conditions added
        // after the call do not affect this result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_CatalogProfile.EQM_CatalogProfile);
        // No matching data gives null rather than an error; loadNotNull is the variant that
        // reports it.
        if (rst == null) {
            return null;
        }
        // Only row 0 of the result is wrapped, with its OID read by the system key; further
        // matching rows are not returned.
        return new EQM_CatalogProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_CatalogProfile loadNotNull() throws Throwable {
        // Runs the same lookup as load, then sends a null result to the base class's not-null
        // error helper.
        EQM_CatalogProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_CatalogProfile.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_CatalogProfile> loadList() throws Throwable {
        // orderBys, kept by the base class, sets the order of the returned rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_CatalogProfile.EQM_CatalogProfile);
        // A null table and an empty table both count as zero rows, so the method answers null,
        // never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_CatalogProfile> resultList = new ArrayList<EQM_CatalogProfile>(length);
        // Resolves the OID column index once, so the loop reads each row by index instead of
        // looking the key up per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only in rowIndex and oid; for
            // three rows, rowIndex runs 0, 1, 2.
            EQM_CatalogProfile tmp = new EQM_CatalogProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_CatalogProfile> loadListNotNull() throws Throwable {
        // Turns loadList's null for zero rows into the list not-null error.
        List<EQM_CatalogProfile> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_CatalogProfile.class);
        }
        return result;
    }
    
}
