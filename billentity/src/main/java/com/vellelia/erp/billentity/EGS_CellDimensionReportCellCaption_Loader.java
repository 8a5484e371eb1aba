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
 * EGS_CellDimensionReportCellCaption(EGS_CellDimensionReportCellCaption)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportCellCaption_Loader extends AbstractTableLoader<EGS_CellDimensionReportCellCaption_Loader> {

    /**
     * Protected; callers obtain it via EGS_CellDimensionReportCellCaption.loader, which fixes the
     * table key.
     */
    protected EGS_CellDimensionReportCellCaption_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CellDimensionReportCellCaption.EGS_CellDimensionReportCellCaption);
    }
    
    /**
     * Adds an SOID condition and returns this so calls chain. Set it before load or loadList,
     * which hand this loader to EntityContext.
     */
    public EGS_CellDimensionReportCellCaption_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportCellCaption.SOID, value);
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCellCaption load() throws Throwable {
        // A returned table yields its row 0 as the entity, with the oid read by the system OID
        // key. Null is returned unchanged.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CellDimensionReportCellCaption.EGS_CellDimensionReportCellCaption);
        if (rst == null) {
            return null;
        }
        return new EGS_CellDimensionReportCellCaption(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CellDimensionReportCellCaption loadNotNull() throws Throwable {
        // A missing row becomes the not-null error for this class.
        EGS_CellDimensionReportCellCaption result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CellDimensionReportCellCaption.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CellDimensionReportCellCaption> loadList() throws Throwable {
        // orderBys carries what orderBy plus asc or desc recorded, so the list arrives in that
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CellDimensionReportCellCaption.EGS_CellDimensionReportCellCaption);
        // Both a null and an empty table give length 0, which returns null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CellDimensionReportCellCaption> resultList = new ArrayList<EGS_CellDimensionReportCellCaption>(length);
        // Looked up once. For rows 0 to length minus 1, each entity shares rst and takes its oid
        // from that column.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_CellDimensionReportCellCaption tmp = new EGS_CellDimensionReportCellCaption(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CellDimensionReportCellCaption> loadListNotNull() throws Throwable {
        List<EGS_CellDimensionReportCellCaption> result = loadList();
        // A null list from loadList becomes the list-not-null error.
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CellDimensionReportCellCaption.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey to a column name through the entity's key2ColumnNames before building
     * the OrderByExpression. "Sequence" resolves to the Sequence column, while a key outside the
     * map passes null into the expression. Returns this, keeping the loader's own type for
     * chaining.
     */
    public EGS_CellDimensionReportCellCaption_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_CellDimensionReportCellCaption.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCellCaption_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCellCaption_Loader asc() {
        super.asc();
        return this;
    }
}
