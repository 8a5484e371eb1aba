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
 * SYS_Operator(SYS_Operator)数据库表;<br>
 * 
 * @author 示例团队
 */
public class SYS_Operator_Loader extends AbstractTableLoader<SYS_Operator_Loader> {

    /**
     * Scopes every condition added later to the SYS_Operator table key.
     */
    protected SYS_Operator_Loader(RichDocumentContext context) throws Throwable {
        super(context, SYS_Operator.SYS_Operator);
    }
    
    /**
     * Records a single EmployeeID value as a condition and returns this loader for chaining.
     */
    public SYS_Operator_Loader EmployeeID(Long value) throws Throwable {
        addMetaColumnValue(SYS_Operator.EmployeeID, value);
        return this;
    }
    
    /**
     * The array overload passes the whole Long[] to the same addMetaColumnValue call, so one
     * condition carries several employee ids at once.
     */
    public SYS_Operator_Loader EmployeeID(Long[] value) throws Throwable {
        addMetaColumnValue(SYS_Operator.EmployeeID, value);
        return this;
    }
    
    /**
     * Records an OID value as a condition; the overload below also takes an explicit operator.
     */
    public SYS_Operator_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(SYS_Operator.OID, value);
        return this;
    }
    
    /**
     * The operator string goes unchanged to addMetaColumnValueObjectOperator together with the
     * value; which operators are accepted is decided there.
     */
    public SYS_Operator_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(SYS_Operator.OID, operator, value);
        return this;
    }
    
    @Override
    public SYS_Operator load() throws Throwable {
        // A null table becomes a null entity. Otherwise row 0 is wrapped, with its OID read from
        // that row's system key column.
        DataTable rst = EntityContext.findTableEntityData(context, this, SYS_Operator.SYS_Operator);
        if (rst == null) {
            return null;
        }
        return new SYS_Operator(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public SYS_Operator loadNotNull() throws Throwable {
        // Reuses load(), so the conditions and the row-0 choice are the same; only the null case
        // changes, going to throwTableEntityNotNullError.
        SYS_Operator result = load();
        if (result == null) {
            throwTableEntityNotNullError(SYS_Operator.class);
        }
        return result;
    }
    
    @Override
    public List<SYS_Operator> loadList() throws Throwable {
        // Runs the list query with the gathered conditions and orderBys. Null and zero-row results
        // both return null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, SYS_Operator.SYS_Operator);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<SYS_Operator> resultList = new ArrayList<SYS_Operator>(length);
        // The OID column index is looked up once and used for every row, and each entity shares
        // rst with its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            SYS_Operator tmp = new SYS_Operator(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<SYS_Operator> loadListNotNull() throws Throwable {
        // The null check covers both no table and an empty table, since loadList() maps both to
        // null.
        List<SYS_Operator> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(SYS_Operator.class);
        }
        return result;
    }
    
    /**
     * Unlike load(), this goes through loadList(), so the inherited orderBys decide which row
     * comes first. It returns null when nothing matches.
     */
    public SYS_Operator loadFirst() throws Throwable {
        List<SYS_Operator> result = loadList();
        if (result == null) {
            return null;
        }
        // The list is never empty here, because loadList() returns null instead of an empty list,
        // so index 0 always exists.
        return result.get(0);
    }
    
}
