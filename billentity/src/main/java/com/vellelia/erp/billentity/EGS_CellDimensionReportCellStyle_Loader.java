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
 * EGS_CellDimensionReportCellStyle(EGS_CellDimensionReportCellStyle)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportCellStyle_Loader extends AbstractTableLoader<EGS_CellDimensionReportCellStyle_Loader> {

    /**
     * Protected; reached through EGS_CellDimensionReportCellStyle.loader(context), with the
     * entity's table constant passed to the base.
     */
    protected EGS_CellDimensionReportCellStyle_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CellDimensionReportCellStyle.EGS_CellDimensionReportCellStyle);
    }
    
    /**
     * Adds a condition on SOID and returns this, so conditions can be chained before load or
     * loadList.
     */
    public EGS_CellDimensionReportCellStyle_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportCellStyle.SOID, value);
        return this;
    }
    
    /**
     * Condition on XSpan with a plain value, taking the same path that SOID uses.
     */
    public EGS_CellDimensionReportCellStyle_Loader XSpan(int value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportCellStyle.XSpan, value);
        return this;
    }
    
    /**
     * Overload that hands operator to addMetaColumnValueObjectOperator unchanged; the base method
     * decides which operator strings it accepts.
     */
    public EGS_CellDimensionReportCellStyle_Loader XSpan(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_CellDimensionReportCellStyle.XSpan, operator, value);
        return this;
    }
    
    /**
     * YSpan counterpart of XSpan(int); both can be set on the same loader in one chain.
     */
    public EGS_CellDimensionReportCellStyle_Loader YSpan(int value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportCellStyle.YSpan, value);
        return this;
    }
    
    /**
     * YSpan counterpart of the operator overload above.
     */
    public EGS_CellDimensionReportCellStyle_Loader YSpan(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_CellDimensionReportCellStyle.YSpan, operator, value);
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportCellStyle load() throws Throwable {
        // Looks up with every condition added so far; null means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CellDimensionReportCellStyle.EGS_CellDimensionReportCellStyle);
        if (rst == null) {
            return null;
        }
        // Wraps only the first row; further matches are ignored.
        return new EGS_CellDimensionReportCellStyle(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CellDimensionReportCellStyle loadNotNull() throws Throwable {
        // A null from load becomes throwTableEntityNotNullError.
        EGS_CellDimensionReportCellStyle result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CellDimensionReportCellStyle.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CellDimensionReportCellStyle> loadList() throws Throwable {
        // orderBys comes from the base loader. This class adds no orderBy(String) helper, so
        // ordering is set only through base methods.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CellDimensionReportCellStyle.EGS_CellDimensionReportCellStyle);
        // A null or empty result returns null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CellDimensionReportCellStyle> resultList = new ArrayList<EGS_CellDimensionReportCellStyle>(length);
        // The OID column index is resolved once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable, one row each.
            EGS_CellDimensionReportCellStyle tmp = new EGS_CellDimensionReportCellStyle(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CellDimensionReportCellStyle> loadListNotNull() throws Throwable {
        // A null from loadList becomes throwTableEntityListNotNullError.
        List<EGS_CellDimensionReportCellStyle> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CellDimensionReportCellStyle.class);
        }
        return result;
    }
    
}
