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
 * EQM_PhysicalSample(EQM_PhysicalSample)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_PhysicalSample_Loader extends AbstractTableLoader<EQM_PhysicalSample_Loader> {

    /**
     * Binds the loader to the EQM_PhysicalSample table. Instances come from
     * EQM_PhysicalSample.loader because this constructor is protected.
     */
    protected EQM_PhysicalSample_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_PhysicalSample.EQM_PhysicalSample);
    }
    
    /**
     * Adds a DocumentNumber condition as a String and returns this loader so it can be chained
     * with DrawingNumber or a sort.
     */
    public EQM_PhysicalSample_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EQM_PhysicalSample.DocumentNumber, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null drawing number cannot be passed as a condition. Returns
     * this loader for chaining.
     */
    public EQM_PhysicalSample_Loader DrawingNumber(int value) throws Throwable {
        addMetaColumnValue(EQM_PhysicalSample.DrawingNumber, value);
        return this;
    }
    
    @Override
    public EQM_PhysicalSample load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_PhysicalSample.EQM_PhysicalSample);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, with its OID read by system key. Further rows in the table
        // are not wrapped.
        return new EQM_PhysicalSample(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_PhysicalSample loadNotNull() throws Throwable {
        // The no-row case is passed to throwTableEntityNotNullError with EQM_PhysicalSample.class.
        EQM_PhysicalSample result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_PhysicalSample.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_PhysicalSample> loadList() throws Throwable {
        // Passes orderBys, which orderBy, asc and desc below maintain, so the list comes back in
        // the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_PhysicalSample.EQM_PhysicalSample);
        int length = rst == null ? 0 : rst.size();
        // Null and zero-row results both return null, not an empty list. loadListNotNull raises
        // the error for that case.
        if (length == 0) {
            return null;
        }
        List<EQM_PhysicalSample> resultList = new ArrayList<EQM_PhysicalSample>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only in row index, which keeps the
            // order the table was returned in.
            EQM_PhysicalSample tmp = new EQM_PhysicalSample(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_PhysicalSample> loadListNotNull() throws Throwable {
        // When loadList gives null, throwTableEntityListNotNullError is called with this entity
        // class.
        List<EQM_PhysicalSample> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_PhysicalSample.class);
        }
        return result;
    }
    
    /**
     * Translates a field key to its column name through EQM_PhysicalSample.key2ColumnNames before
     * building the OrderByExpression. For example, "DocumentNumber" maps to "DocumentNumber". A
     * key missing from the map puts a null column name into the expression.
     */
    public EQM_PhysicalSample_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EQM_PhysicalSample.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to narrow the return type to this loader, so a chain like
     * orderBy(k).desc().loadList() keeps this loader's methods available.
     */
    @Override
    public EQM_PhysicalSample_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Calls the base asc and returns this loader typed as EQM_PhysicalSample_Loader, so chaining
     * can continue with this class's filters.
     */
    @Override
    public EQM_PhysicalSample_Loader asc() {
        super.asc();
        return this;
    }
}
