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
 * EGS_CellDimensionReportModel(EGS_CellDimensionReportModel)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CellDimensionReportModel_Loader extends AbstractTableLoader<EGS_CellDimensionReportModel_Loader> {

    /**
     * Binds the loader to the EGS_CellDimensionReportModel table key. load and loadList pass that
     * key to EntityContext again when they query.
     */
    protected EGS_CellDimensionReportModel_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CellDimensionReportModel.EGS_CellDimensionReportModel);
    }
    
    /**
     * Records Code as a filter condition through addMetaColumnValue and returns this loader, so
     * conditions chain, for example loader(ctx).Code(c).Enable(1).load().
     */
    public EGS_CellDimensionReportModel_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportModel.Code, value);
        return this;
    }
    
    /**
     * Follows the same chaining pattern as Code, but takes a primitive int for the Enable column.
     */
    public EGS_CellDimensionReportModel_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportModel.Enable, value);
        return this;
    }
    
    public EGS_CellDimensionReportModel_Loader MetaDataObjectKey(String value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportModel.MetaDataObjectKey, value);
        return this;
    }
    
    /**
     * The value is a boxed Long, so a null argument reaches addMetaColumnValue unchanged.
     */
    public EGS_CellDimensionReportModel_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CellDimensionReportModel.SOID, value);
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportModel load() throws Throwable {
        // Runs the query with every condition added so far. A null table means no row matched, and
        // load then returns null instead of an entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CellDimensionReportModel.EGS_CellDimensionReportModel);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity. Its OID is read by column key, and any further matching
        // rows are left out of the result.
        return new EGS_CellDimensionReportModel(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CellDimensionReportModel loadNotNull() throws Throwable {
        // Reuses load and passes the null case to throwTableEntityNotNullError together with the
        // entity class.
        EGS_CellDimensionReportModel result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CellDimensionReportModel.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CellDimensionReportModel> loadList() throws Throwable {
        // Unlike load, this query also receives the inherited orderBys list, which orderBy, desc
        // and asc act on through the superclass.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CellDimensionReportModel.EGS_CellDimensionReportModel);
        // A null table and an empty table both give length 0, and the method then returns null
        // rather than an empty list. Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CellDimensionReportModel> resultList = new ArrayList<EGS_CellDimensionReportModel>(length);
        // The OID column index is looked up once and reused for every row. Each entity shares rst
        // and keeps its own rowIndex, so three matching rows yield three entities on rows 0, 1 and
        // 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_CellDimensionReportModel tmp = new EGS_CellDimensionReportModel(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CellDimensionReportModel> loadListNotNull() throws Throwable {
        List<EGS_CellDimensionReportModel> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CellDimensionReportModel.class);
        }
        return result;
    }
    
    public EGS_CellDimensionReportModel_Loader orderBy(String fieldKey) {
        // Turns the field key into a column name through
        // EGS_CellDimensionReportModel.key2ColumnNames. A key missing from that map gives null,
        // and the null goes into the OrderByExpression as is.
        super.orderBy(new OrderByExpression(EGS_CellDimensionReportModel.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportModel_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EGS_CellDimensionReportModel_Loader asc() {
        super.asc();
        return this;
    }
}
