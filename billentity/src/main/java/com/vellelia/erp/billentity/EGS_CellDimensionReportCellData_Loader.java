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
 * EGS_CellDimensionReportCellData(EGS_CellDimensionReportCellData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportCellData_Loader extends AbstractTableLoader<EGS_CellDimensionReportCellData_Loader> {

    /**
     * Protected; callers get it through EGS_CellDimensionReportCellData.loader(context), and the
     * table key given to the base is the entity's constant.
     */
    protected EGS_CellDimensionReportCellData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CellDimensionReportCellData.EGS_CellDimensionReportCellData);
    }
    
    /**
     * Adds a condition on SOID and returns this so calls chain, e.g.
     * loader(context).SOID(soid).orderBy("RowIndex").asc().loadList().
     */
    public EGS_CellDimensionReportCellData_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportCellData.SOID, value);
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCellData load() throws Throwable {
        // Queries with the conditions gathered on this loader; null is the only no-match case
        // handled here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CellDimensionReportCellData.EGS_CellDimensionReportCellData);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped even if several rows match; its OID is read by the system OID key.
        return new EGS_CellDimensionReportCellData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CellDimensionReportCellData loadNotNull() throws Throwable {
        // Same lookup as load, but a null result goes to throwTableEntityNotNullError instead of
        // back to the caller.
        EGS_CellDimensionReportCellData result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CellDimensionReportCellData.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CellDimensionReportCellData> loadList() throws Throwable {
        // Unlike load, this passes orderBys, which orderBy, asc and desc fill, so row order in the
        // list follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CellDimensionReportCellData.EGS_CellDimensionReportCellData);
        // A null table and an empty one both give length 0 and a null return, not an empty list;
        // callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CellDimensionReportCellData> resultList = new ArrayList<EGS_CellDimensionReportCellData>(length);
        // The OID column index is found once, then used for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst and differ only in rowIndex and oid.
            EGS_CellDimensionReportCellData tmp = new EGS_CellDimensionReportCellData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CellDimensionReportCellData> loadListNotNull() throws Throwable {
        // Turns the null from an empty result into throwTableEntityListNotNullError.
        List<EGS_CellDimensionReportCellData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CellDimensionReportCellData.class);
        }
        return result;
    }
    
    public EGS_CellDimensionReportCellData_Loader orderBy(String fieldKey) {
        // The field key goes through key2ColumnNames first; an unknown key such as "rowIndex"
        // yields an OrderByExpression with a null column.
        super.orderBy(new OrderByExpression(EGS_CellDimensionReportCellData.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCellData_Loader desc() {
        // Overridden only to return this loader's own type, so a chain can continue with loadList.
        super.desc();
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCellData_Loader asc() {
        // Same as desc: calls the base and returns this with the subclass type.
        super.asc();
        return this;
    }
}
