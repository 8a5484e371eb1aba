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
 * BK_PeriodTypeDtl(BK_PeriodTypeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_PeriodTypeDtl_Loader extends AbstractTableLoader<BK_PeriodTypeDtl_Loader> {

    /**
     * Binds the loader to the BK_PeriodTypeDtl table; conditions and ordering accumulate until a
     * load method runs.
     */
    protected BK_PeriodTypeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_PeriodTypeDtl.BK_PeriodTypeDtl);
    }
    
    /**
     * Adds an int condition on DayValue and returns this, as in
     * loader(ctx).SOID(id).FiscalYear(year).orderBy(PeriodIndex).asc().loadList().
     */
    public BK_PeriodTypeDtl_Loader DayValue(int value) throws Throwable {
        addMetaColumnValue(BK_PeriodTypeDtl.DayValue, value);
        return this;
    }
    
    public BK_PeriodTypeDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(BK_PeriodTypeDtl.FiscalYear, value);
        return this;
    }
    
    public BK_PeriodTypeDtl_Loader MonthValue(int value) throws Throwable {
        addMetaColumnValue(BK_PeriodTypeDtl.MonthValue, value);
        return this;
    }
    
    public BK_PeriodTypeDtl_Loader PeriodIndex(int value) throws Throwable {
        addMetaColumnValue(BK_PeriodTypeDtl.PeriodIndex, value);
        return this;
    }
    
    /**
     * SOID takes a Long, while the other conditions in this loader take ints.
     */
    public BK_PeriodTypeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_PeriodTypeDtl.SOID, value);
        return this;
    }
    
    public BK_PeriodTypeDtl_Loader YearValue(int value) throws Throwable {
        addMetaColumnValue(BK_PeriodTypeDtl.YearValue, value);
        return this;
    }
    
    /**
     * Returns null when no data is found; otherwise it wraps row 0. It calls findTableEntityData
     * without orderBys, so an orderBy set on this loader does not decide which row comes first
     * here.
     */
    @Override
    public BK_PeriodTypeDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_PeriodTypeDtl.BK_PeriodTypeDtl);
        if (rst == null) {
            return null;
        }
        return new BK_PeriodTypeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into the framework's not-null error for BK_PeriodTypeDtl.
     */
    @Override
    public BK_PeriodTypeDtl loadNotNull() throws Throwable {
        BK_PeriodTypeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_PeriodTypeDtl.class);
        }
        return result;
    }
    
    /**
     * This is the query path that applies orderBys; it returns null, not an empty list, when rst
     * is null or has zero rows.
     */
    @Override
    public List<BK_PeriodTypeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_PeriodTypeDtl.BK_PeriodTypeDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_PeriodTypeDtl> resultList = new ArrayList<BK_PeriodTypeDtl>(length);
        // Resolves the OID column index once; each row then becomes its own entity over the shared
        // DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_PeriodTypeDtl tmp = new BK_PeriodTypeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the list-not-null error instead of returning loadList's null.
     */
    @Override
    public List<BK_PeriodTypeDtl> loadListNotNull() throws Throwable {
        List<BK_PeriodTypeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_PeriodTypeDtl.class);
        }
        return result;
    }
    
    /**
     * Resolves fieldKey through key2ColumnNames before building the sort expression. An unknown
     * key is not rejected; it becomes an OrderByExpression with a null column name.
     */
    public BK_PeriodTypeDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(BK_PeriodTypeDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so a chain can continue into this class's
     * column methods after desc.
     */
    @Override
    public BK_PeriodTypeDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same narrowing of the return type as desc, so chaining keeps this class's methods available.
     */
    @Override
    public BK_PeriodTypeDtl_Loader asc() {
        super.asc();
        return this;
    }
}
