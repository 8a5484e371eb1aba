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
 * EPP_Routing_AttributCatalog(EPP_Routing_AttributCatalog)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_AttributCatalogLoader extends AbstractTableLoader<EPP_Routing_AttributCatalogLoader> {

    /**
     * Binds the loader to the EPP_Routing_AttributCatalog table key, which load and loadList pass
     * to EntityContext.
     */
    protected EPP_Routing_AttributCatalogLoader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog);
    }
    
    /**
     * Each condition method records a column and value through addMetaColumnValue and returns
     * this. For example, CatalogTypesID(t).IsSelectSet(1).loadList() filters on both columns.
     */
    public EPP_Routing_AttributCatalogLoader CatalogTypesID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributCatalog.CatalogTypesID, value);
        return this;
    }
    
    /**
     * The value is an int, matching the int setter on the entity.
     */
    public EPP_Routing_AttributCatalogLoader IsSelectSet(int value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributCatalog.IsSelectSet, value);
        return this;
    }
    
    public EPP_Routing_AttributCatalogLoader SelectedSetsOrCodeGroup(String value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributCatalog.SelectedSetsOrCodeGroup, value);
        return this;
    }
    
    public EPP_Routing_AttributCatalogLoader SelectedSetsOrCodeGroupID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_AttributCatalog.SelectedSetsOrCodeGroupID, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the returned table and reads its OID by system key. Returns null when no
     * table comes back. Any further rows are ignored.
     */
    @Override
    public EPP_Routing_AttributCatalog load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog);
        if (rst == null) {
            return null;
        }
        return new EPP_Routing_AttributCatalog(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null from load() to throwTableEntityNotNullError with this entity class before
     * returning.
     */
    @Override
    public EPP_Routing_AttributCatalog loadNotNull() throws Throwable {
        EPP_Routing_AttributCatalog result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Routing_AttributCatalog.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when there is no table or it has zero rows. Otherwise each
     * entity shares rst with its own row index, so three rows give entities on rows 0, 1 and 2.
     */
    @Override
    public List<EPP_Routing_AttributCatalog> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Routing_AttributCatalog> resultList = new ArrayList<EPP_Routing_AttributCatalog>(length);
        // The OID column index is resolved once here instead of by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Routing_AttributCatalog tmp = new EPP_Routing_AttributCatalog(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null from loadList() to throwTableEntityListNotNullError, so an empty result
     * reaches that call rather than the caller.
     */
    @Override
    public List<EPP_Routing_AttributCatalog> loadListNotNull() throws Throwable {
        List<EPP_Routing_AttributCatalog> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Routing_AttributCatalog.class);
        }
        return result;
    }
    
}
