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
 * EPM_FunctionalLocation(EPM_FunctionalLocation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_FunctionalLocation_Loader extends AbstractTableLoader<EPM_FunctionalLocation_Loader> {

    /**
     * The constructor is protected and reached through EPM_FunctionalLocation.loader(context); it
     * gives the base class the table key EPM_FunctionalLocation.
     */
    protected EPM_FunctionalLocation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_FunctionalLocation.EPM_FunctionalLocation);
    }
    
    /**
     * Each criterion method records a column/value pair through addMetaColumnValue and returns
     * this, so conditions chain, e.g. loader(ctx).FunctionalLocationCode(code).load().
     */
    public EPM_FunctionalLocation_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPM_FunctionalLocation.DocumentNumber, value);
        return this;
    }
    
    public EPM_FunctionalLocation_Loader FunctionalLocationCode(String value) throws Throwable {
        addMetaColumnValue(EPM_FunctionalLocation.FunctionalLocationCode, value);
        return this;
    }
    
    public EPM_FunctionalLocation_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPM_FunctionalLocation.OID, value);
        return this;
    }
    
    public EPM_FunctionalLocation_Loader ReferenceLocationSOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_FunctionalLocation.ReferenceLocationSOID, value);
        return this;
    }
    
    /**
     * This array overload passes all values for ReferenceLocationSOID to addMetaColumnValue in one
     * call instead of one value per call.
     */
    public EPM_FunctionalLocation_Loader ReferenceLocationSOID(Long[] value) throws Throwable {
        addMetaColumnValue(EPM_FunctionalLocation.ReferenceLocationSOID, value);
        return this;
    }
    
    public EPM_FunctionalLocation_Loader SupFunctionalLocationSOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_FunctionalLocation.SupFunctionalLocationSOID, value);
        return this;
    }
    
    public EPM_FunctionalLocation_Loader SupFunctionalLocationSOID(Long[] value) throws Throwable {
        addMetaColumnValue(EPM_FunctionalLocation.SupFunctionalLocationSOID, value);
        return this;
    }
    
    @Override
    public EPM_FunctionalLocation load() throws Throwable {
        // Queries with the collected conditions. Null means no data; otherwise only row 0 becomes
        // the entity, and its OID is read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_FunctionalLocation.EPM_FunctionalLocation);
        if (rst == null) {
            return null;
        }
        return new EPM_FunctionalLocation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_FunctionalLocation loadNotNull() throws Throwable {
        // Runs the same query as load, but a null result goes to throwTableEntityNotNullError.
        EPM_FunctionalLocation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_FunctionalLocation.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_FunctionalLocation> loadList() throws Throwable {
        // Passes orderBys, so the rows follow any ordering set on the loader. An absent or empty
        // result is returned as null, not as an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_FunctionalLocation.EPM_FunctionalLocation);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_FunctionalLocation> resultList = new ArrayList<EPM_FunctionalLocation>(length);
        // The OID column index is resolved once from the metadata and reused for every row,
        // instead of looking the key up on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_FunctionalLocation tmp = new EPM_FunctionalLocation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_FunctionalLocation> loadListNotNull() throws Throwable {
        // Null here covers both no table and zero rows, and either case goes to
        // throwTableEntityListNotNullError.
        List<EPM_FunctionalLocation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_FunctionalLocation.class);
        }
        return result;
    }
    
    public EPM_FunctionalLocation loadFirst() throws Throwable {
        // Because loadList returns null for zero rows, a non-null list has at least one entry, so
        // get(0) cannot go out of range.
        List<EPM_FunctionalLocation> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
