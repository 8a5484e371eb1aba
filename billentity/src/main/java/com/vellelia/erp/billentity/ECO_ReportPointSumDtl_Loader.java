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
 * ECO_ReportPointSumDtl(ECO_ReportPointSumDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ReportPointSumDtl_Loader extends AbstractTableLoader<ECO_ReportPointSumDtl_Loader> {

    /**
     * Protected, so callers obtain the loader through ECO_ReportPointSumDtl.loader(context). The
     * ECO_ReportPointSumDtl table key is handed to the base class as the table this loader
     * queries.
     */
    protected ECO_ReportPointSumDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ReportPointSumDtl.ECO_ReportPointSumDtl);
    }
    
    /**
     * Adds a condition that ReportPointNo matches value. Conditions accumulate on this loader, so
     * each one added before load or loadList is part of that query.
     */
    public ECO_ReportPointSumDtl_Loader ReportPointNo(String value) throws Throwable {
        addMetaColumnValue(ECO_ReportPointSumDtl.ReportPointNo, value);
        return this;
    }
    
    /**
     * The operator string is passed unchanged to addMetaColumnValueObjectOperator together with
     * value.
     */
    public ECO_ReportPointSumDtl_Loader ReportPointNo(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ReportPointSumDtl.ReportPointNo, operator, value);
        return this;
    }
    
    /**
     * Adds a condition on SOID, a column that ECO_ReportPointSumDtl declares but has no accessor
     * for.
     */
    public ECO_ReportPointSumDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ReportPointSumDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECO_ReportPointSumDtl load() throws Throwable {
        // Returns null only when the lookup gives null. Otherwise it wraps row 0, reading its OID
        // by system key, and any further rows are not wrapped. orderBys is not passed to this
        // lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ReportPointSumDtl.ECO_ReportPointSumDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_ReportPointSumDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ReportPointSumDtl loadNotNull() throws Throwable {
        ECO_ReportPointSumDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ReportPointSumDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ReportPointSumDtl> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so an order set through orderBy, asc or desc shapes
        // the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ReportPointSumDtl.ECO_ReportPointSumDtl);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and zero rows give null rather than an empty list. loadListNotNull
        // reports that case through throwTableEntityListNotNullError.
        if (length == 0) {
            return null;
        }
        List<ECO_ReportPointSumDtl> resultList = new ArrayList<ECO_ReportPointSumDtl>(length);
        // The OID column index is found once before the loop. Every entity shares rst and differs
        // only in its row, so three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ReportPointSumDtl tmp = new ECO_ReportPointSumDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ReportPointSumDtl> loadListNotNull() throws Throwable {
        List<ECO_ReportPointSumDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ReportPointSumDtl.class);
        }
        return result;
    }
    
    /**
     * fieldKey goes through ECO_ReportPointSumDtl.key2ColumnNames before it becomes an
     * OrderByExpression.
     */
    public ECO_ReportPointSumDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_ReportPointSumDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc override the base methods only to return this loader's own type, which keeps
     * chained calls typed.
     */
    @Override
    public ECO_ReportPointSumDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_ReportPointSumDtl_Loader asc() {
        super.asc();
        return this;
    }
}
