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
 * EPP_WorkCenter_CostValid(EPP_WorkCenter_CostValid)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkCenter_CostValid_Loader extends AbstractTableLoader<EPP_WorkCenter_CostValid_Loader> {

    /**
     * Protected, so callers get instances through EPP_WorkCenter_CostValid.loader(context). The
     * table key tells the superclass which table the filters apply to.
     */
    protected EPP_WorkCenter_CostValid_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid);
    }
    
    /**
     * Each filter method adds one equality condition on its column and returns this. For example,
     * loader(ctx).SOID(id).ValidStartDate(d).loadList() filters on both columns.
     */
    public EPP_WorkCenter_CostValid_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkCenter_CostValid.SOID, value);
        return this;
    }
    
    public EPP_WorkCenter_CostValid_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkCenter_CostValid.ValidEndDate, value);
        return this;
    }
    
    /**
     * The operator string is passed unchanged to addMetaColumnValueObjectOperator, which decides
     * which operators are accepted and how they combine with value.
     */
    public EPP_WorkCenter_CostValid_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_WorkCenter_CostValid.ValidEndDate, operator, value);
        return this;
    }
    
    public EPP_WorkCenter_CostValid_Loader ValidFromDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkCenter_CostValid.ValidFromDate, value);
        return this;
    }
    
    public EPP_WorkCenter_CostValid_Loader ValidFromDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_WorkCenter_CostValid.ValidFromDate, operator, value);
        return this;
    }
    
    public EPP_WorkCenter_CostValid_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkCenter_CostValid.ValidStartDate, value);
        return this;
    }
    
    public EPP_WorkCenter_CostValid_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_WorkCenter_CostValid.ValidStartDate, operator, value);
        return this;
    }
    
    @Override
    public EPP_WorkCenter_CostValid load() throws Throwable {
        // Single-row query using the conditions gathered so far, without orderBys. A null result
        // gives null. Otherwise the entity is bound to row 0, with its OID read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid);
        if (rst == null) {
            return null;
        }
        return new EPP_WorkCenter_CostValid(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_WorkCenter_CostValid loadNotNull() throws Throwable {
        // Turns the null result of load into throwTableEntityNotNullError for this class.
        EPP_WorkCenter_CostValid result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_WorkCenter_CostValid.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_WorkCenter_CostValid> loadList() throws Throwable {
        // Unlike load, this query passes orderBys, so the list order follows any ordering set on
        // the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_WorkCenter_CostValid.EPP_WorkCenter_CostValid);
        // A null table and a zero-row table are treated alike: both give null rather than an empty
        // list, so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_WorkCenter_CostValid> resultList = new ArrayList<EPP_WorkCenter_CostValid>(length);
        // The OID column index is resolved once before the loop. Each entity then shares rst and
        // differs only by its rowIndex and oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_WorkCenter_CostValid tmp = new EPP_WorkCenter_CostValid(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_WorkCenter_CostValid> loadListNotNull() throws Throwable {
        List<EPP_WorkCenter_CostValid> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_WorkCenter_CostValid.class);
        }
        return result;
    }
    
    /**
     * Runs the full ordered list query and takes index 0, so the result honours orderBys, which
     * load does not. It returns null when nothing matches.
     */
    public EPP_WorkCenter_CostValid loadFirst() throws Throwable {
        List<EPP_WorkCenter_CostValid> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * loadList yields either null or a list with at least one element. Once loadListNotNull has
     * dealt with null, get(0) finds an element.
     */
    public EPP_WorkCenter_CostValid loadFirstNotNull() throws Throwable {
        List<EPP_WorkCenter_CostValid> result = loadListNotNull();
        return result.get(0);
    }
    
}
