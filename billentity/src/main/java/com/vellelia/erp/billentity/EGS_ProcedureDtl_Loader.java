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
 * EGS_ProcedureDtl(EGS_ProcedureDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ProcedureDtl_Loader extends AbstractTableLoader<EGS_ProcedureDtl_Loader> {

    /**
     * Binds the loader to the EGS_ProcedureDtl table key, so every condition and sort applies to
     * that table.
     */
    protected EGS_ProcedureDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ProcedureDtl.EGS_ProcedureDtl);
    }
    
    /**
     * Adds a ConditionTypeID condition and returns this loader so calls can be chained.
     */
    public EGS_ProcedureDtl_Loader ConditionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ProcedureDtl.ConditionTypeID, value);
        return this;
    }
    
    public EGS_ProcedureDtl_Loader SOID(Long value) throws Throwable {
        // SOID condition, chained like the others.
        addMetaColumnValue(EGS_ProcedureDtl.SOID, value);
        return this;
    }
    
    /**
     * TechFieldKey takes a String value, while the other two conditions take Long values.
     */
    public EGS_ProcedureDtl_Loader TechFieldKey(String value) throws Throwable {
        addMetaColumnValue(EGS_ProcedureDtl.TechFieldKey, value);
        return this;
    }
    
    @Override
    public EGS_ProcedureDtl load() throws Throwable {
        // A null result from EntityContext means nothing matched, and load returns null without
        // throwing.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ProcedureDtl.EGS_ProcedureDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, with its oid read from the system OID column. The four-argument
        // constructor sets no owning bill.
        return new EGS_ProcedureDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ProcedureDtl loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError with the entity class.
        EGS_ProcedureDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ProcedureDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ProcedureDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ProcedureDtl.EGS_ProcedureDtl);
        // Null data and zero rows both return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ProcedureDtl> resultList = new ArrayList<EGS_ProcedureDtl>(length);
        // The OID column index is resolved once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable; entity i wraps row i, so the list keeps the
            // query's row order.
            EGS_ProcedureDtl tmp = new EGS_ProcedureDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ProcedureDtl> loadListNotNull() throws Throwable {
        // The null that loadList returns for zero rows goes to throwTableEntityListNotNullError.
        List<EGS_ProcedureDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ProcedureDtl.class);
        }
        return result;
    }
    
    public EGS_ProcedureDtl loadFirstNotNull() throws Throwable {
        // Because loadList returns null instead of an empty list, a list returned from here holds
        // at least one element when get(0) runs.
        List<EGS_ProcedureDtl> result = loadListNotNull();
        return result.get(0);
    }
    
    public EGS_ProcedureDtl_Loader orderBy(String fieldKey) {
        // Translates the field key to its column name through EGS_ProcedureDtl.key2ColumnNames
        // before building the OrderByExpression. A key missing from the map passes a null column
        // name.
        super.orderBy(new OrderByExpression(EGS_ProcedureDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only so the call returns this subclass type, which keeps chains like
     * orderBy("Step").desc().loadList() typed.
     */
    @Override
    public EGS_ProcedureDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: delegates to the superclass and returns this loader.
     */
    @Override
    public EGS_ProcedureDtl_Loader asc() {
        super.asc();
        return this;
    }
}
