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
 * EPA_SDQuantityToQuantityValFld(EPA_SDQuantityToQuantityValFld)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_SDQuantityToQuantityValFld_Loader extends AbstractTableLoader<EPA_SDQuantityToQuantityValFld_Loader> {

    /**
     * Protected constructor that points the loader at the EPA_SDQuantityToQuantityValFld table;
     * conditions are added afterwards.
     */
    protected EPA_SDQuantityToQuantityValFld_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_SDQuantityToQuantityValFld.EPA_SDQuantityToQuantityValFld);
    }
    
    /**
     * Adds an OperatingConcernID condition and returns this loader to allow chaining.
     */
    public EPA_SDQuantityToQuantityValFld_Loader OperatingConcernID(Long value) throws Throwable {
        addMetaColumnValue(EPA_SDQuantityToQuantityValFld.OperatingConcernID, value);
        return this;
    }
    
    /**
     * Hands the loader and its conditions to the lookup; a null table is returned as null.
     */
    @Override
    public EPA_SDQuantityToQuantityValFld load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_SDQuantityToQuantityValFld.EPA_SDQuantityToQuantityValFld);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system key column name; other matching
        // rows are not used.
        return new EPA_SDQuantityToQuantityValFld(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Reuses load and replaces its null with the base class's not-null error.
     */
    @Override
    public EPA_SDQuantityToQuantityValFld loadNotNull() throws Throwable {
        EPA_SDQuantityToQuantityValFld result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPA_SDQuantityToQuantityValFld.class);
        }
        return result;
    }
    
    /**
     * Rows arrive in the inherited orderBys order; a null table and a zero-row table both give
     * null, not an empty list.
     */
    @Override
    public List<EPA_SDQuantityToQuantityValFld> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_SDQuantityToQuantityValFld.EPA_SDQuantityToQuantityValFld);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_SDQuantityToQuantityValFld> resultList = new ArrayList<EPA_SDQuantityToQuantityValFld>(length);
        // The OID column index is resolved once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable, each at its own row, so three rows become list
            // elements 0 to 2 in row order.
            EPA_SDQuantityToQuantityValFld tmp = new EPA_SDQuantityToQuantityValFld(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the base class's list not-null error instead of returning loadList's null.
     */
    @Override
    public List<EPA_SDQuantityToQuantityValFld> loadListNotNull() throws Throwable {
        List<EPA_SDQuantityToQuantityValFld> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_SDQuantityToQuantityValFld.class);
        }
        return result;
    }
    
}
