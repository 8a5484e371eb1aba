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
 * EBC_ReclassifyMethodRule(EBC_ReclassifyMethodRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ReclassifyMethodRule_Loader extends AbstractTableLoader<EBC_ReclassifyMethodRule_Loader> {

    /**
     * Binds the loader to the EBC_ReclassifyMethodRule table key.
     */
    protected EBC_ReclassifyMethodRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ReclassifyMethodRule.EBC_ReclassifyMethodRule);
    }
    
    /**
     * Adds an AccountChartID condition via addMetaColumnValue and returns this loader, so
     * conditions chain.
     */
    public EBC_ReclassifyMethodRule_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyMethodRule.AccountChartID, value);
        return this;
    }
    
    /**
     * Same chaining pattern, keyed by DimensionID.
     */
    public EBC_ReclassifyMethodRule_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyMethodRule.DimensionID, value);
        return this;
    }
    
    /**
     * Condition on the ReclassifyMethodID column, which lets a caller select the rule rows that
     * hold a given method ID.
     */
    public EBC_ReclassifyMethodRule_Loader ReclassifyMethodID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyMethodRule.ReclassifyMethodID, value);
        return this;
    }
    
    /**
     * Null when the lookup gives no table. Otherwise it wraps row 0 and takes that row's OID by
     * the system OID key, so only the first matching row is used.
     */
    @Override
    public EBC_ReclassifyMethodRule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ReclassifyMethodRule.EBC_ReclassifyMethodRule);
        if (rst == null) {
            return null;
        }
        return new EBC_ReclassifyMethodRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Hands the null result of load to the inherited not-null error for this class.
     */
    @Override
    public EBC_ReclassifyMethodRule loadNotNull() throws Throwable {
        EBC_ReclassifyMethodRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ReclassifyMethodRule.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys, so the order set by orderBy with asc or desc reaches the query. Null is
     * returned for no table or zero rows. Otherwise one entity is made per row over the shared
     * DataTable, and the OID column index is found once before the loop.
     */
    @Override
    public List<EBC_ReclassifyMethodRule> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ReclassifyMethodRule.EBC_ReclassifyMethodRule);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ReclassifyMethodRule> resultList = new ArrayList<EBC_ReclassifyMethodRule>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ReclassifyMethodRule tmp = new EBC_ReclassifyMethodRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands the null result of loadList, for no table or zero rows, to the list not-null error.
     */
    @Override
    public List<EBC_ReclassifyMethodRule> loadListNotNull() throws Throwable {
        List<EBC_ReclassifyMethodRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ReclassifyMethodRule.class);
        }
        return result;
    }
    
    /**
     * Converts the field key to a column name through EBC_ReclassifyMethodRule.key2ColumnNames
     * before building the OrderByExpression. A key outside the map gives a null column name.
     */
    public EBC_ReclassifyMethodRule_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_ReclassifyMethodRule.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return this loader's own type, so desc can be chained in the fluent call
     * without a cast.
     */
    @Override
    public EBC_ReclassifyMethodRule_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same covariant override as desc, for asc.
     */
    @Override
    public EBC_ReclassifyMethodRule_Loader asc() {
        super.asc();
        return this;
    }
}
