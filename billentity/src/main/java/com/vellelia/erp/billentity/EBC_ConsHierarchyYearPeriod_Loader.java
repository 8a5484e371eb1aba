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
 * EBC_ConsHierarchyYearPeriod(EBC_ConsHierarchyYearPeriod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsHierarchyYearPeriod_Loader extends AbstractTableLoader<EBC_ConsHierarchyYearPeriod_Loader> {

    /**
     * Protected; callers obtain instances through EBC_ConsHierarchyYearPeriod.loader(context),
     * which fixes the queried table.
     */
    protected EBC_ConsHierarchyYearPeriod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsHierarchyYearPeriod.EBC_ConsHierarchyYearPeriod);
    }
    
    /**
     * Adds an equality condition on the combined end year-period and returns this so conditions
     * chain.
     */
    public EBC_ConsHierarchyYearPeriod_Loader EndFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_ConsHierarchyYearPeriod.EndFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Operator form of the same condition; the operator string is passed unchanged to
     * addMetaColumnValueObjectOperator. Combined with the operator form of StartFiscalYearPeriod,
     * a query can bound a value from both sides.
     */
    public EBC_ConsHierarchyYearPeriod_Loader EndFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ConsHierarchyYearPeriod.EndFiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * Equality conditions on OID, SOID and TopConsGroupID, each added to the same condition set.
     */
    public EBC_ConsHierarchyYearPeriod_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsHierarchyYearPeriod.OID, value);
        return this;
    }
    
    public EBC_ConsHierarchyYearPeriod_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsHierarchyYearPeriod.SOID, value);
        return this;
    }
    
    public EBC_ConsHierarchyYearPeriod_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_ConsHierarchyYearPeriod.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Operator form for the start year-period, passed through as given.
     */
    public EBC_ConsHierarchyYearPeriod_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ConsHierarchyYearPeriod.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    public EBC_ConsHierarchyYearPeriod_Loader TopConsGroupID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsHierarchyYearPeriod.TopConsGroupID, value);
        return this;
    }
    
    @Override
    public EBC_ConsHierarchyYearPeriod load() throws Throwable {
        // Returns null when nothing matches; otherwise it wraps row 0 with its OID. No sort order
        // is applied here, so which match comes first is not controlled by orderBy.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsHierarchyYearPeriod.EBC_ConsHierarchyYearPeriod);
        if (rst == null) {
            return null;
        }
        return new EBC_ConsHierarchyYearPeriod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsHierarchyYearPeriod loadNotNull() throws Throwable {
        // Calls throwTableEntityNotNullError when load returned null; otherwise it returns that
        // entity.
        EBC_ConsHierarchyYearPeriod result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ConsHierarchyYearPeriod.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsHierarchyYearPeriod> loadList() throws Throwable {
        // Runs the query with the collected sort order; it returns null, not an empty list, when
        // no rows come back.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsHierarchyYearPeriod.EBC_ConsHierarchyYearPeriod);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ConsHierarchyYearPeriod> resultList = new ArrayList<EBC_ConsHierarchyYearPeriod>(length);
        // The OID column index is looked up once and reused for each row, and every entity shares
        // the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ConsHierarchyYearPeriod tmp = new EBC_ConsHierarchyYearPeriod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsHierarchyYearPeriod> loadListNotNull() throws Throwable {
        // Calls throwTableEntityListNotNullError when loadList returned null, which means zero
        // rows.
        List<EBC_ConsHierarchyYearPeriod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ConsHierarchyYearPeriod.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this honours orderBy, asc and desc, because it takes element 0 of the sorted
     * full list; it builds an entity for every matching row to return one, and returns null when
     * there are none.
     */
    public EBC_ConsHierarchyYearPeriod loadFirst() throws Throwable {
        List<EBC_ConsHierarchyYearPeriod> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * The field key goes through key2ColumnNames first; a key not in that map yields a sort on a
     * null column.
     */
    public EBC_ConsHierarchyYearPeriod_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_ConsHierarchyYearPeriod.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc call the base class and only narrow the return type so chaining keeps this
     * loader's type.
     */
    @Override
    public EBC_ConsHierarchyYearPeriod_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_ConsHierarchyYearPeriod_Loader asc() {
        super.asc();
        return this;
    }
}
