/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_QuotaArrangement(EMM_QuotaArrangement)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_QuotaArrangement_Loader extends AbstractTableLoader<EMM_QuotaArrangement_Loader> {

    /**
     * Ties the loader to the context and to the EMM_QuotaArrangement table key. The constructor is
     * protected, so only this package or subclasses construct it.
     */
    protected EMM_QuotaArrangement_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_QuotaArrangement.EMM_QuotaArrangement);
    }
    
    /**
     * Equality filter: records MaterialID = value through addMetaColumnValue and returns this for
     * chaining.
     */
    public EMM_QuotaArrangement_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangement.MaterialID, value);
        return this;
    }
    
    public EMM_QuotaArrangement_Loader MinSplitQty(BigDecimal value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangement.MinSplitQty, value);
        return this;
    }
    
    /**
     * Operator form: passes the operator string along with the value through
     * addMetaColumnValueObjectOperator instead of plain equality. Which operator strings are
     * accepted is decided there.
     */
    public EMM_QuotaArrangement_Loader MinSplitQty(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_QuotaArrangement.MinSplitQty, operator, value);
        return this;
    }
    
    public EMM_QuotaArrangement_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangement.PlantID, value);
        return this;
    }
    
    /**
     * Date columns are filtered as Long values, each in an equality form and an operator form. A
     * lower bound on one column and an upper bound on another can therefore be set in one chain,
     * e.g. ValidStartDate(op1, a).ValidEndDate(op2, b).
     */
    public EMM_QuotaArrangement_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangement.ValidEndDate, value);
        return this;
    }
    
    public EMM_QuotaArrangement_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_QuotaArrangement.ValidEndDate, operator, value);
        return this;
    }
    
    /**
     * ValidFrom and ValidTo follow the same equality and operator pattern as the two date columns
     * above.
     */
    public EMM_QuotaArrangement_Loader ValidFrom(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangement.ValidFrom, value);
        return this;
    }
    
    public EMM_QuotaArrangement_Loader ValidFrom(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_QuotaArrangement.ValidFrom, operator, value);
        return this;
    }
    
    public EMM_QuotaArrangement_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangement.ValidStartDate, value);
        return this;
    }
    
    public EMM_QuotaArrangement_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_QuotaArrangement.ValidStartDate, operator, value);
        return this;
    }
    
    public EMM_QuotaArrangement_Loader ValidTo(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangement.ValidTo, value);
        return this;
    }
    
    public EMM_QuotaArrangement_Loader ValidTo(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_QuotaArrangement.ValidTo, operator, value);
        return this;
    }
    
    @Override
    public EMM_QuotaArrangement load() throws Throwable {
        // Looks up a single row set from the collected conditions; orderBys is not passed here,
        // unlike loadList.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_QuotaArrangement.EMM_QuotaArrangement);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the system key column.
        return new EMM_QuotaArrangement(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_QuotaArrangement loadNotNull() throws Throwable {
        EMM_QuotaArrangement result = load();
        // A null from load is handed to throwTableEntityNotNullError with the entity class.
        if (result == null) {
            throwTableEntityNotNullError(EMM_QuotaArrangement.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_QuotaArrangement> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_QuotaArrangement.EMM_QuotaArrangement);
        // Null and zero-row results both map to a null list, never an empty one, so callers must
        // check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_QuotaArrangement> resultList = new ArrayList<EMM_QuotaArrangement>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst, and entity i reads row i; e.g. two matching rows yield
            // entities at indexes 0 and 1.
            EMM_QuotaArrangement tmp = new EMM_QuotaArrangement(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_QuotaArrangement> loadListNotNull() throws Throwable {
        List<EMM_QuotaArrangement> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_QuotaArrangement.class);
        }
        return result;
    }
    
    public EMM_QuotaArrangement loadFirst() throws Throwable {
        // Runs the full ordered list query and returns element 0, so any orderBy chosen beforehand
        // picks the first row; the result is null when nothing matches.
        List<EMM_QuotaArrangement> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EMM_QuotaArrangement_Loader orderBy(String fieldKey) {
        // Maps the field key through EMM_QuotaArrangement.key2ColumnNames to a column name before
        // adding the order expression; an unmapped key yields null.
        super.orderBy(new OrderByExpression(EMM_QuotaArrangement.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EMM_QuotaArrangement_Loader desc() {
        // Delegates to the base class and returns this loader, so the chain keeps its type.
        super.desc();
        return this;
    }
    
    @Override
    public EMM_QuotaArrangement_Loader asc() {
        // Like desc, this delegates and returns this loader for chaining.
        super.asc();
        return this;
    }
}
