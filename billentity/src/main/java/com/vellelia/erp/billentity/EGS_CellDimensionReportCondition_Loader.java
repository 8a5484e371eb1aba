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
 * EGS_CellDimensionReportCondition(EGS_CellDimensionReportCondition)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportCondition_Loader extends AbstractTableLoader<EGS_CellDimensionReportCondition_Loader> {

    /**
     * Protected; obtained through EGS_CellDimensionReportCondition.loader(context).
     */
    protected EGS_CellDimensionReportCondition_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CellDimensionReportCondition.EGS_CellDimensionReportCondition);
    }
    
    /**
     * Adds a condition on SOID and returns this for chaining, e.g.
     * loader(context).SOID(soid).orderBy("Sequence").asc().loadListNotNull().
     */
    public EGS_CellDimensionReportCondition_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportCondition.SOID, value);
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCondition load() throws Throwable {
        // Runs the lookup with the gathered conditions. No orderBys are passed, so this method
        // does not set which row comes first.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CellDimensionReportCondition.EGS_CellDimensionReportCondition);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, using its system OID.
        return new EGS_CellDimensionReportCondition(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CellDimensionReportCondition loadNotNull() throws Throwable {
        // A null from load becomes throwTableEntityNotNullError.
        EGS_CellDimensionReportCondition result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CellDimensionReportCondition.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CellDimensionReportCondition> loadList() throws Throwable {
        // Passes the orderBys built by orderBy, asc and desc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CellDimensionReportCondition.EGS_CellDimensionReportCondition);
        // Null and empty results both end in a null return, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CellDimensionReportCondition> resultList = new ArrayList<EGS_CellDimensionReportCondition>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points into the same DataTable at its own row.
            EGS_CellDimensionReportCondition tmp = new EGS_CellDimensionReportCondition(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CellDimensionReportCondition> loadListNotNull() throws Throwable {
        // A null from loadList becomes throwTableEntityListNotNullError.
        List<EGS_CellDimensionReportCondition> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CellDimensionReportCondition.class);
        }
        return result;
    }
    
    public EGS_CellDimensionReportCondition_Loader orderBy(String fieldKey) {
        // The field key goes through the entity's key2ColumnNames: "Sequence" becomes "Sequence",
        // while "sequence" is not in the map and gives a null column.
        super.orderBy(new OrderByExpression(EGS_CellDimensionReportCondition.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCondition_Loader desc() {
        // Overridden only to return this loader's type, which keeps the chain typed.
        super.desc();
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCondition_Loader asc() {
        // Same as desc: calls the base and returns this.
        super.asc();
        return this;
    }
}
