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
 * EMM_MaterialGroupDefaultValue(EMM_MaterialGroupDefaultValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialGroupDefaultValue_Loader extends AbstractTableLoader<EMM_MaterialGroupDefaultValue_Loader> {

    /**
     * Protected, so callers obtain it through EMM_MaterialGroupDefaultValue.loader(context). The
     * table key passed up names the table that every query of this loader runs against.
     */
    protected EMM_MaterialGroupDefaultValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MaterialGroupDefaultValue.EMM_MaterialGroupDefaultValue);
    }
    
    /**
     * Records an equality filter on the MaterialGroupID column and returns this, so filters can be
     * chained before a load call.
     */
    public EMM_MaterialGroupDefaultValue_Loader MaterialGroupID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialGroupDefaultValue.MaterialGroupID, value);
        return this;
    }
    
    @Override
    public EMM_MaterialGroupDefaultValue load() throws Throwable {
        // This loader is passed in, so the filters recorded by MaterialGroupID shape the lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MaterialGroupDefaultValue.EMM_MaterialGroupDefaultValue);
        // A null result means nothing matched. Callers that require a row should use loadNotNull
        // instead.
        if (rst == null) {
            return null;
        }
        // Wraps row 0 of the result, reading its OID by the system OID key rather than by a column
        // index.
        return new EMM_MaterialGroupDefaultValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_MaterialGroupDefaultValue loadNotNull() throws Throwable {
        // Runs the same lookup as load. When load returns null, the base class's not-null error is
        // raised instead of returning.
        EMM_MaterialGroupDefaultValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MaterialGroupDefaultValue.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_MaterialGroupDefaultValue> loadList() throws Throwable {
        // Unlike load, this also passes orderBys, so any ordering held by the base loader applies
        // to the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MaterialGroupDefaultValue.EMM_MaterialGroupDefaultValue);
        // A missing table and an empty one both give length 0, and both lead to null rather than
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MaterialGroupDefaultValue> resultList = new ArrayList<EMM_MaterialGroupDefaultValue>(length);
        // The OID column index is resolved once before the loop, so each row reads its OID by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst and differ only in rowIndex. For example,
            // three rows give entities over rows 0, 1 and 2 of the same table.
            EMM_MaterialGroupDefaultValue tmp = new EMM_MaterialGroupDefaultValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_MaterialGroupDefaultValue> loadListNotNull() throws Throwable {
        // Raises the list form of the not-null error when loadList returned null, which happens
        // when no rows matched.
        List<EMM_MaterialGroupDefaultValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MaterialGroupDefaultValue.class);
        }
        return result;
    }
    
}
