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
 * EPM_MeasurementDocument(EPM_MeasurementDocument)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MeasurementDocument_Loader extends AbstractTableLoader<EPM_MeasurementDocument_Loader> {

    /**
     * Protected, so callers get a loader through EPM_MeasurementDocument.loader(context). The base
     * class receives this table's key.
     */
    protected EPM_MeasurementDocument_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MeasurementDocument.EPM_MeasurementDocument);
    }
    
    /**
     * Adds an equality filter on IsReversed and returns this, so filters can be chained before
     * load.
     */
    public EPM_MeasurementDocument_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(EPM_MeasurementDocument.IsReversed, value);
        return this;
    }
    
    public EPM_MeasurementDocument_Loader MeasurementDate(Long value) throws Throwable {
        addMetaColumnValue(EPM_MeasurementDocument.MeasurementDate, value);
        return this;
    }
    
    /**
     * Adds a filter on MeasurementDate using the given operator string, in place of the plain
     * value match of the overload above.
     */
    public EPM_MeasurementDocument_Loader MeasurementDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPM_MeasurementDocument.MeasurementDate, operator, value);
        return this;
    }
    
    public EPM_MeasurementDocument_Loader MeasuringPointID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MeasurementDocument.MeasuringPointID, value);
        return this;
    }
    
    @Override
    public EPM_MeasurementDocument load() throws Throwable {
        // Returns null when no data is found. Otherwise it wraps row 0 and reads that row's OID by
        // the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MeasurementDocument.EPM_MeasurementDocument);
        if (rst == null) {
            return null;
        }
        return new EPM_MeasurementDocument(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_MeasurementDocument loadNotNull() throws Throwable {
        // Same as load, but a missing row is reported through throwTableEntityNotNullError instead
        // of a null return.
        EPM_MeasurementDocument result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MeasurementDocument.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_MeasurementDocument> loadList() throws Throwable {
        // A null result and an empty result both give null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MeasurementDocument.EPM_MeasurementDocument);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MeasurementDocument> resultList = new ArrayList<EPM_MeasurementDocument>(length);
        // The OID column index is looked up once, and then each row's OID is read by index. Three
        // rows give three entities, for row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_MeasurementDocument tmp = new EPM_MeasurementDocument(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_MeasurementDocument> loadListNotNull() throws Throwable {
        // Reports through throwTableEntityListNotNullError when loadList returns null, which
        // covers both no data and zero rows.
        List<EPM_MeasurementDocument> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MeasurementDocument.class);
        }
        return result;
    }
    
    /**
     * Turns a field key into a column name through EPM_MeasurementDocument.key2ColumnNames before
     * adding the sort. Only keys listed in that map name a column.
     */
    public EPM_MeasurementDocument_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPM_MeasurementDocument.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader type, so chained calls keep the table-specific filter
     * methods.
     */
    @Override
    public EPM_MeasurementDocument_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: it calls the base method and returns this concrete loader for chaining.
     */
    @Override
    public EPM_MeasurementDocument_Loader asc() {
        super.asc();
        return this;
    }
}
