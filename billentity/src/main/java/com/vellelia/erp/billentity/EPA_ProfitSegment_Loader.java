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
 * EPA_ProfitSegment(EPA_ProfitSegment)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_ProfitSegment_Loader extends AbstractTableLoader<EPA_ProfitSegment_Loader> {

    /**
     * Protected, so only code in this package or a subclass can create this loader; it binds the
     * loader to the EPA_ProfitSegment table key before any conditions are added.
     */
    protected EPA_ProfitSegment_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_ProfitSegment.EPA_ProfitSegment);
    }
    
    /**
     * Adds an OperatingConcernID condition to this loader and returns the same instance, so
     * conditions can be chained before calling load or loadList.
     */
    public EPA_ProfitSegment_Loader OperatingConcernID(Long value) throws Throwable {
        addMetaColumnValue(EPA_ProfitSegment.OperatingConcernID, value);
        return this;
    }
    
    /**
     * Hands this loader, with the conditions it has collected, to the table lookup; a null table
     * means nothing matched and is passed back to the caller as null.
     */
    @Override
    public EPA_ProfitSegment load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_ProfitSegment.EPA_ProfitSegment);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by the system key column name; any further matching
        // rows are not turned into entities here.
        return new EPA_ProfitSegment(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Reuses load so the same single-row rule applies; a null result goes to the base class's
     * not-null error instead of being returned.
     */
    @Override
    public EPA_ProfitSegment loadNotNull() throws Throwable {
        EPA_ProfitSegment result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPA_ProfitSegment.class);
        }
        return result;
    }
    
    /**
     * The rows come back in the order set by the inherited orderBys; a missing table and an empty
     * table both give length 0 and so null, never an empty list.
     */
    @Override
    public List<EPA_ProfitSegment> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_ProfitSegment.EPA_ProfitSegment);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_ProfitSegment> resultList = new ArrayList<EPA_ProfitSegment>(length);
        // The OID column index is found once, outside the loop, rather than by name for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and points at its own row, so a 3-row result
            // yields entities at rows 0, 1 and 2.
            EPA_ProfitSegment tmp = new EPA_ProfitSegment(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList gives for no rows into the base class's list not-null error.
     */
    @Override
    public List<EPA_ProfitSegment> loadListNotNull() throws Throwable {
        List<EPA_ProfitSegment> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_ProfitSegment.class);
        }
        return result;
    }
    
}
