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
 * EGS_CellDimensionReportContent(EGS_CellDimensionReportContent)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportContent_Loader extends AbstractTableLoader<EGS_CellDimensionReportContent_Loader> {

    /**
     * Protected; reached through EGS_CellDimensionReportContent.loader(context) with the entity's
     * table constant.
     */
    protected EGS_CellDimensionReportContent_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CellDimensionReportContent.EGS_CellDimensionReportContent);
    }
    
    /**
     * Adds a condition on SOID and returns this for chaining.
     */
    public EGS_CellDimensionReportContent_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportContent.SOID, value);
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportContent load() throws Throwable {
        // Looks up by the loader's conditions; null when nothing matches.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CellDimensionReportContent.EGS_CellDimensionReportContent);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 with the four-argument constructor, so no parent bill is set here and the
        // key is the table constant.
        return new EGS_CellDimensionReportContent(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CellDimensionReportContent loadNotNull() throws Throwable {
        // A null from load becomes throwTableEntityNotNullError.
        EGS_CellDimensionReportContent result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CellDimensionReportContent.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CellDimensionReportContent> loadList() throws Throwable {
        // orderBys comes from the base; this loader has no orderBy(String) helper.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CellDimensionReportContent.EGS_CellDimensionReportContent);
        // A null or empty result returns null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CellDimensionReportContent> resultList = new ArrayList<EGS_CellDimensionReportContent>(length);
        // The OID column index is found once for all rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst, each at its own row, and none carries a parent bill.
            EGS_CellDimensionReportContent tmp = new EGS_CellDimensionReportContent(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CellDimensionReportContent> loadListNotNull() throws Throwable {
        // A null from loadList becomes throwTableEntityListNotNullError.
        List<EGS_CellDimensionReportContent> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CellDimensionReportContent.class);
        }
        return result;
    }
    
}
