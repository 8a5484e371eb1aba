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
 * EQM_CatalogTypesCodeGroups(EQM_CatalogTypesCodeGroups)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_CatalogTypesCodeGroups_Loader extends AbstractTableLoader<EQM_CatalogTypesCodeGroups_Loader> {

    /**
     * Binds the loader to the EQM_CatalogTypesCodeGroups table key; protected, so instances come
     * from EQM_CatalogTypesCodeGroups.loader.
     */
    protected EQM_CatalogTypesCodeGroups_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_CatalogTypesCodeGroups.EQM_CatalogTypesCodeGroups);
    }
    
    /**
     * Adds a CatalogCodeGroup condition and returns this loader for chaining.
     */
    public EQM_CatalogTypesCodeGroups_Loader CatalogCodeGroup(String value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypesCodeGroups.CatalogCodeGroup, value);
        return this;
    }
    
    /**
     * Adds an SOID condition; each call adds to the same loader, so all of them apply together at
     * load.
     */
    public EQM_CatalogTypesCodeGroups_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypesCodeGroups.SOID, value);
        return this;
    }
    
    /**
     * Adds a StatusOfCodeGroup condition taking an int value; for example,
     * loader(context).SOID(5L).StatusOfCodeGroup(1).loadList().
     */
    public EQM_CatalogTypesCodeGroups_Loader StatusOfCodeGroup(int value) throws Throwable {
        addMetaColumnValue(EQM_CatalogTypesCodeGroups.StatusOfCodeGroup, value);
        return this;
    }
    
    @Override
    public EQM_CatalogTypesCodeGroups load() throws Throwable {
        // The finder gets this loader with every condition added before the call.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_CatalogTypesCodeGroups.EQM_CatalogTypesCodeGroups);
        // No data found returns null; loadNotNull reports this as an error instead.
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by the system key; any further matches are left out.
        return new EQM_CatalogTypesCodeGroups(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_CatalogTypesCodeGroups loadNotNull() throws Throwable {
        // Calls load and routes a null result to the not-null error helper.
        EQM_CatalogTypesCodeGroups result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_CatalogTypesCodeGroups.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_CatalogTypesCodeGroups> loadList() throws Throwable {
        // orderBys from the base class sets the row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_CatalogTypesCodeGroups.EQM_CatalogTypesCodeGroups);
        // A null table is treated as zero rows, like an empty one.
        int length = rst == null ? 0 : rst.size();
        // Zero rows give null, not an empty list, so callers need a null check or loadListNotNull.
        if (length == 0) {
            return null;
        }
        // The list is sized to the row count, one entity per row.
        List<EQM_CatalogTypesCodeGroups> resultList = new ArrayList<EQM_CatalogTypesCodeGroups>(length);
        // The OID column index is found once so that the loop reads by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Reads the row's OID by index; every entity wraps the same table at its own rowIndex,
            // so five rows give rowIndex 0 to 4.
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_CatalogTypesCodeGroups tmp = new EQM_CatalogTypesCodeGroups(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_CatalogTypesCodeGroups> loadListNotNull() throws Throwable {
        // Turns loadList's null for zero rows into the list not-null error.
        List<EQM_CatalogTypesCodeGroups> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_CatalogTypesCodeGroups.class);
        }
        return result;
    }
    
}
