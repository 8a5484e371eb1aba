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
 * EBC_ConsGroup_Assign(EBC_ConsGroup_Assign)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsGroup_Assign_Loader extends AbstractTableLoader<EBC_ConsGroup_Assign_Loader> {

    /**
     * Binds the loader to the EBC_ConsGroup_Assign table key, so every condition added later and
     * every load call issued through this instance runs against that one table.
     */
    protected EBC_ConsGroup_Assign_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsGroup_Assign.EBC_ConsGroup_Assign);
    }
    
    /**
     * Each condition method records a column/value pair on the instance through the base class and
     * returns this, so calls chain, as in
     * DynConsOrgID(org).VersionID(ver).StartFiscalYearPeriod(p).loadList(). Conditions keep adding
     * up until a load method runs the query.
     */
    public EBC_ConsGroup_Assign_Loader DynConsOrgID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_Assign.DynConsOrgID, value);
        return this;
    }
    
    public EBC_ConsGroup_Assign_Loader EndFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_Assign.EndFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The operator string is handed on unchanged together with the value, so a caller can bound
     * the end period with a comparison instead of testing equality only.
     */
    public EBC_ConsGroup_Assign_Loader EndFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ConsGroup_Assign.EndFiscalYearPeriod, operator, value);
        return this;
    }
    
    public EBC_ConsGroup_Assign_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_Assign.OID, value);
        return this;
    }
    
    public EBC_ConsGroup_Assign_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_Assign.SOID, value);
        return this;
    }
    
    public EBC_ConsGroup_Assign_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_Assign.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * This is the operator form for the start period. Pairing it with the end-period form lets one
     * query describe a period window.
     */
    public EBC_ConsGroup_Assign_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ConsGroup_Assign.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    public EBC_ConsGroup_Assign_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsGroup_Assign.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_ConsGroup_Assign load() throws Throwable {
        // The single-row lookup does not pass orderBys. Only row 0 of the result becomes an
        // entity, so any further matching rows are not returned here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsGroup_Assign.EBC_ConsGroup_Assign);
        // When nothing matches, the method returns null rather than throwing. loadNotNull is the
        // form that reports an error instead.
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by column key, and the entity is built over that same table
        // at row index 0.
        return new EBC_ConsGroup_Assign(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsGroup_Assign loadNotNull() throws Throwable {
        EBC_ConsGroup_Assign result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ConsGroup_Assign.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsGroup_Assign> loadList() throws Throwable {
        // The orderBys gathered by orderBy, asc and desc go into the query, so the ordering must
        // be set before this call.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsGroup_Assign.EBC_ConsGroup_Assign);
        // A null table and a table with zero rows are treated the same way, and both give null
        // instead of an empty list. Callers must therefore check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ConsGroup_Assign> resultList = new ArrayList<EBC_ConsGroup_Assign>(length);
        // The OID column index is looked up once, outside the loop, so rows are then read by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same result table, each holding its own row index. For
            // example, three matching rows give entities at indexes 0, 1 and 2, in the order the
            // query returned them.
            EBC_ConsGroup_Assign tmp = new EBC_ConsGroup_Assign(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsGroup_Assign> loadListNotNull() throws Throwable {
        List<EBC_ConsGroup_Assign> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ConsGroup_Assign.class);
        }
        return result;
    }
    
    public EBC_ConsGroup_Assign loadFirst() throws Throwable {
        // Unlike load, this runs the ordered list query and keeps only its first element. With
        // orderBy(...).desc() set, it therefore returns the first row of that ordering, and it
        // returns null when nothing matches.
        List<EBC_ConsGroup_Assign> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EBC_ConsGroup_Assign_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through key2ColumnNames. A key that is not in
        // the map gives null, and that null is still wrapped in the order expression.
        super.orderBy(new OrderByExpression(EBC_ConsGroup_Assign.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_ConsGroup_Assign_Loader desc() {
        // The override exists only to return this loader's own type, so chaining can still reach
        // the condition and load methods declared here.
        super.desc();
        return this;
    }
    
    @Override
    public EBC_ConsGroup_Assign_Loader asc() {
        super.asc();
        return this;
    }
}
