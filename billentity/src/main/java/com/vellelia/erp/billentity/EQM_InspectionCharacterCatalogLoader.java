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
 * EQM_InspectionCharacterCatalog(EQM_InspectionCharacterCatalog)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionCharacterCatalogLoader extends AbstractTableLoader<EQM_InspectionCharacterCatalogLoader> {

    /**
     * Registers the EQM_InspectionCharacterCatalog table key with the superclass; the query
     * methods below use it with the recorded filters.
     */
    protected EQM_InspectionCharacterCatalogLoader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog);
    }
    
    /**
     * Filter methods record one column-value pair each through addMetaColumnValue and return this
     * for chaining; this one takes a Long catalog type id.
     */
    public EQM_InspectionCharacterCatalogLoader CatalogTypesID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionCharacterCatalog.CatalogTypesID, value);
        return this;
    }
    
    /**
     * IsSelectSet is filtered as an int, matching the int getter and setter on the entity.
     */
    public EQM_InspectionCharacterCatalogLoader IsSelectSet(int value) throws Throwable {
        addMetaColumnValue(EQM_InspectionCharacterCatalog.IsSelectSet, value);
        return this;
    }
    
    /**
     * SelectedSetsOrCodeGroup is filtered by its String value, while the next method filters the
     * Long id column of the same name plus ID.
     */
    public EQM_InspectionCharacterCatalogLoader SelectedSetsOrCodeGroup(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionCharacterCatalog.SelectedSetsOrCodeGroup, value);
        return this;
    }
    
    public EQM_InspectionCharacterCatalogLoader SelectedSetsOrCodeGroupID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionCharacterCatalog.SelectedSetsOrCodeGroupID, value);
        return this;
    }
    
    @Override
    public EQM_InspectionCharacterCatalog load() throws Throwable {
        // Returns null only when the query gives no table; otherwise the first row is wrapped.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by the system OID key, so extra matching rows are ignored.
        return new EQM_InspectionCharacterCatalog(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_InspectionCharacterCatalog loadNotNull() throws Throwable {
        // Reuses load, then passes the null case with this class to throwTableEntityNotNullError.
        EQM_InspectionCharacterCatalog result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionCharacterCatalog.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_InspectionCharacterCatalog> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionCharacterCatalog.EQM_InspectionCharacterCatalog);
        // An empty or null table leads to a null list rather than an empty one, so loadList
        // callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionCharacterCatalog> resultList = new ArrayList<EQM_InspectionCharacterCatalog>(length);
        // The OID column index is found once by key and reused per row; for 2 rows the list holds
        // entities at row indexes 0 and 1 of the same DataTable, ordered by orderBys.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionCharacterCatalog tmp = new EQM_InspectionCharacterCatalog(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_InspectionCharacterCatalog> loadListNotNull() throws Throwable {
        // The null from loadList, including the zero-row case, is handed with this class to
        // throwTableEntityListNotNullError.
        List<EQM_InspectionCharacterCatalog> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionCharacterCatalog.class);
        }
        return result;
    }
    
}
