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
 * EBC_FSConstruct(EBC_FSConstruct)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_FSConstruct_Loader extends AbstractTableLoader<EBC_FSConstruct_Loader> {

    /**
     * Bound to context and to the EBC_FSConstruct table key; it is built through
     * EBC_FSConstruct.loader.
     */
    protected EBC_FSConstruct_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_FSConstruct.EBC_FSConstruct);
    }
    
    /**
     * Each condition method records a column and value with the base loader and returns this, so
     * conditions chain before a load, loadList or delete call.
     */
    public EBC_FSConstruct_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_FSConstruct.AccountChartID, value);
        return this;
    }
    
    public EBC_FSConstruct_Loader AttributeType(String value) throws Throwable {
        addMetaColumnValue(EBC_FSConstruct.AttributeType, value);
        return this;
    }
    
    public EBC_FSConstruct_Loader DynSrcCorrelationID(Long value) throws Throwable {
        addMetaColumnValue(EBC_FSConstruct.DynSrcCorrelationID, value);
        return this;
    }
    
    /**
     * This array overload passes the whole Long[] for DynSrcCorrelationID to the same
     * addMetaColumnValue that the single-value form uses.
     */
    public EBC_FSConstruct_Loader DynSrcCorrelationID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_FSConstruct.DynSrcCorrelationID, value);
        return this;
    }
    
    public EBC_FSConstruct_Loader DynSrcCorrelationIDItemKey(String value) throws Throwable {
        addMetaColumnValue(EBC_FSConstruct.DynSrcCorrelationIDItemKey, value);
        return this;
    }
    
    public EBC_FSConstruct_Loader ParentID(Long value) throws Throwable {
        addMetaColumnValue(EBC_FSConstruct.ParentID, value);
        return this;
    }
    
    public EBC_FSConstruct_Loader TLeft(int value) throws Throwable {
        addMetaColumnValue(EBC_FSConstruct.TLeft, value);
        return this;
    }
    
    /**
     * The operator overloads of TLeft and TRight pass operator and value to
     * addMetaColumnValueObjectOperator instead of addMetaColumnValue.
     */
    public EBC_FSConstruct_Loader TLeft(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_FSConstruct.TLeft, operator, value);
        return this;
    }
    
    public EBC_FSConstruct_Loader TRight(int value) throws Throwable {
        addMetaColumnValue(EBC_FSConstruct.TRight, value);
        return this;
    }
    
    public EBC_FSConstruct_Loader TRight(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_FSConstruct.TRight, operator, value);
        return this;
    }
    
    @Override
    public EBC_FSConstruct load() throws Throwable {
        // Returns null if nothing matches. Otherwise it wraps row 0, reading its OID from the
        // system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_FSConstruct.EBC_FSConstruct);
        if (rst == null) {
            return null;
        }
        return new EBC_FSConstruct(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_FSConstruct loadNotNull() throws Throwable {
        // A null result from load goes to throwTableEntityNotNullError with EBC_FSConstruct.class.
        EBC_FSConstruct result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_FSConstruct.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_FSConstruct> loadList() throws Throwable {
        // Returns null, not an empty list, when the result is null or has zero rows; callers that
        // need a list use loadListNotNull.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_FSConstruct.EBC_FSConstruct);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_FSConstruct> resultList = new ArrayList<EBC_FSConstruct>(length);
        // The OID column index is found once. Each entity shares rst at its own row, e.g. two rows
        // give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_FSConstruct tmp = new EBC_FSConstruct(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_FSConstruct> loadListNotNull() throws Throwable {
        // Turns a null from loadList into a call to throwTableEntityListNotNullError.
        List<EBC_FSConstruct> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_FSConstruct.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Passes the inherited whereExpression and this loader to
        // EntityContext.deleteTableEntities for EBC_FSConstruct.
        EntityContext.deleteTableEntities(context, EBC_FSConstruct.class, whereExpression, this);
    }
    
    public EBC_FSConstruct_Loader orderBy(String fieldKey) {
        // fieldKey must be a key of EBC_FSConstruct.key2ColumnNames, e.g. "TLeft"; an unlisted key
        // yields a null column.
        super.orderBy(new OrderByExpression(EBC_FSConstruct.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_FSConstruct_Loader desc() {
        // desc and asc delegate to the base loader and return this, so the chain keeps this
        // loader's type.
        super.desc();
        return this;
    }
    
    @Override
    public EBC_FSConstruct_Loader asc() {
        super.asc();
        return this;
    }
}
