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
 * EMM_MaterialPeriod(EMM_MaterialPeriod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialPeriod_Loader extends AbstractTableLoader<EMM_MaterialPeriod_Loader> {

    /**
     * Protected, so callers obtain it through EMM_MaterialPeriod.loader(context). The table key
     * passed up fixes the table for every query.
     */
    protected EMM_MaterialPeriod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MaterialPeriod.EMM_MaterialPeriod);
    }
    
    /**
     * Records an equality filter on CompanyCodeID and returns this for chaining.
     */
    public EMM_MaterialPeriod_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialPeriod.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EMM_MaterialPeriod load() throws Throwable {
        // The filters recorded on this loader take part in the lookup. Ordering is not passed,
        // unlike in loadList.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MaterialPeriod.EMM_MaterialPeriod);
        if (rst == null) {
            return null;
        }
        // Wraps row 0, reading its OID by the system OID key.
        return new EMM_MaterialPeriod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_MaterialPeriod loadNotNull() throws Throwable {
        // A null from load raises the base class's not-null error.
        EMM_MaterialPeriod result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MaterialPeriod.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_MaterialPeriod> loadList() throws Throwable {
        // orderBys holds the orderings added through orderBy, asc and desc, so they shape the
        // list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MaterialPeriod.EMM_MaterialPeriod);
        // A missing table and an empty one both give length 0 and a null result.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MaterialPeriod> resultList = new ArrayList<EMM_MaterialPeriod>(length);
        // The OID column index is resolved once, and every row then reads its OID by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps the shared rst at its own rowIndex, so the list order matches the
            // table's row order.
            EMM_MaterialPeriod tmp = new EMM_MaterialPeriod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_MaterialPeriod> loadListNotNull() throws Throwable {
        // Raises the list not-null error when loadList returned null.
        List<EMM_MaterialPeriod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MaterialPeriod.class);
        }
        return result;
    }
    
    /**
     * Translates a field key to a column name through EMM_MaterialPeriod.key2ColumnNames before
     * ordering, so orderBy(EMM_MaterialPeriod.FiscalYear) orders by the FiscalYear column. A key
     * absent from the map yields a null column name.
     */
    public EMM_MaterialPeriod_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_MaterialPeriod.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Delegates to the base class and returns this loader's own type, so chains such as
     * orderBy(...).desc().loadList() keep access to CompanyCodeID and orderBy.
     */
    @Override
    public EMM_MaterialPeriod_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: it delegates to the base class and returns this subclass type for chaining.
     */
    @Override
    public EMM_MaterialPeriod_Loader asc() {
        super.asc();
        return this;
    }
}
