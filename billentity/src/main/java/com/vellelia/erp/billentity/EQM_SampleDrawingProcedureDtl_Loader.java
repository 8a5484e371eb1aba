/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_SampleDrawingProcedureDtl(EQM_SampleDrawingProcedureDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_SampleDrawingProcedureDtl_Loader extends AbstractTableLoader<EQM_SampleDrawingProcedureDtl_Loader> {

    /**
     * Binds the builder to the context and to the table name constant. Filters and sort orders are
     * then added through the chained methods, before load, loadNotNull, loadList or
     * loadListNotNull runs the query.
     */
    protected EQM_SampleDrawingProcedureDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_SampleDrawingProcedureDtl.EQM_SampleDrawingProcedureDtl);
    }
    
    /**
     * Records the value for the LotContainerID column through addMetaColumnValue and returns this,
     * so calls chain, for example loader(ctx).LotContainerID(id).loadList().
     */
    public EQM_SampleDrawingProcedureDtl_Loader LotContainerID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SampleDrawingProcedureDtl.LotContainerID, value);
        return this;
    }
    
    @Override
    public EQM_SampleDrawingProcedureDtl load() throws Throwable {
        // Queries using the column values collected on this builder; a null result makes load
        // return null rather than throw.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_SampleDrawingProcedureDtl.EQM_SampleDrawingProcedureDtl);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, taking its oid from the system OID column; any further matching rows
        // are not used here.
        return new EQM_SampleDrawingProcedureDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_SampleDrawingProcedureDtl loadNotNull() throws Throwable {
        // Same lookup as load, but a null result is passed to throwTableEntityNotNullError instead
        // of being returned.
        EQM_SampleDrawingProcedureDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_SampleDrawingProcedureDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_SampleDrawingProcedureDtl> loadList() throws Throwable {
        // Passes orderBys, so rows come back in the order set through orderBy, asc and desc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_SampleDrawingProcedureDtl.EQM_SampleDrawingProcedureDtl);
        // A null table and a table with zero rows both give length 0, so the method returns null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_SampleDrawingProcedureDtl> resultList = new ArrayList<EQM_SampleDrawingProcedureDtl>(length);
        // The OID column index is found once, outside the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only in rowIndex; with three rows the list holds
            // entities for rows 0, 1 and 2.
            EQM_SampleDrawingProcedureDtl tmp = new EQM_SampleDrawingProcedureDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_SampleDrawingProcedureDtl> loadListNotNull() throws Throwable {
        // A null list from loadList is passed to throwTableEntityListNotNullError.
        List<EQM_SampleDrawingProcedureDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_SampleDrawingProcedureDtl.class);
        }
        return result;
    }
    
    /**
     * Maps fieldKey to a column name through key2ColumnNames before building the
     * OrderByExpression. A key not in that map gives a null column name.
     */
    public EQM_SampleDrawingProcedureDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EQM_SampleDrawingProcedureDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only so it returns this loader type, which keeps the table-specific filter
     * methods available in a chain.
     */
    @Override
    public EQM_SampleDrawingProcedureDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EQM_SampleDrawingProcedureDtl_Loader asc() {
        super.asc();
        return this;
    }
}
