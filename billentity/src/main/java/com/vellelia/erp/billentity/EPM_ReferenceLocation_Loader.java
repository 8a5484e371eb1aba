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
 * EPM_ReferenceLocation(EPM_ReferenceLocation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_ReferenceLocation_Loader extends AbstractTableLoader<EPM_ReferenceLocation_Loader> {

    /**
     * Protected, so callers outside the package obtain a loader through
     * EPM_ReferenceLocation.loader. It is tied to the EPM_ReferenceLocation table key.
     */
    protected EPM_ReferenceLocation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_ReferenceLocation.EPM_ReferenceLocation);
    }
    
    /**
     * Records a DocumentNumber condition through addMetaColumnValue and returns this, so
     * loader(ctx).DocumentNumber(n).loadNotNull() reads as one chain.
     */
    public EPM_ReferenceLocation_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPM_ReferenceLocation.DocumentNumber, value);
        return this;
    }
    
    /**
     * Adds a condition on the OID column in the same chaining style.
     */
    public EPM_ReferenceLocation_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPM_ReferenceLocation.OID, value);
        return this;
    }
    
    /**
     * Adds a single-value condition on the superior location's SOID column.
     */
    public EPM_ReferenceLocation_Loader SupReferenceLocationSOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_ReferenceLocation.SupReferenceLocationSOID, value);
        return this;
    }
    
    /**
     * Array overload: passes a Long[] to addMetaColumnValue for the same SupReferenceLocationSOID
     * column.
     */
    public EPM_ReferenceLocation_Loader SupReferenceLocationSOID(Long[] value) throws Throwable {
        addMetaColumnValue(EPM_ReferenceLocation.SupReferenceLocationSOID, value);
        return this;
    }
    
    /**
     * Runs the query built from the recorded conditions. It returns null when there is no table;
     * otherwise row 0 becomes the entity, with its oid read from that row's OID_SYS_KEY column.
     */
    @Override
    public EPM_ReferenceLocation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_ReferenceLocation.EPM_ReferenceLocation);
        if (rst == null) {
            return null;
        }
        return new EPM_ReferenceLocation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns load's null into a call to throwTableEntityNotNullError for EPM_ReferenceLocation.
     */
    @Override
    public EPM_ReferenceLocation loadNotNull() throws Throwable {
        EPM_ReferenceLocation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_ReferenceLocation.class);
        }
        return result;
    }
    
    /**
     * Fetches all matching rows, applying the loader's orderBys. When there are no rows it returns
     * null rather than an empty list, so callers of loadList must check for null. loadListNotNull
     * handles that case instead.
     */
    @Override
    public List<EPM_ReferenceLocation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_ReferenceLocation.EPM_ReferenceLocation);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_ReferenceLocation> resultList = new ArrayList<EPM_ReferenceLocation>(length);
        // Resolves the OID column index once, so each row's oid is read by position. With two
        // rows, the entities are bound to rows 0 and 1 of the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_ReferenceLocation tmp = new EPM_ReferenceLocation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and sends its null, the zero-row case, to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPM_ReferenceLocation> loadListNotNull() throws Throwable {
        List<EPM_ReferenceLocation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_ReferenceLocation.class);
        }
        return result;
    }
    
}
