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
 * EAM_AssetsDepValue(EAM_AssetsDepValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetsDepValue_Loader extends AbstractTableLoader<EAM_AssetsDepValue_Loader> {

    /**
     * Binds the loader to the EAM_AssetsDepValue table key, which load, loadList and delete later
     * pass on to EntityContext.
     */
    protected EAM_AssetsDepValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetsDepValue.EAM_AssetsDepValue);
    }
    
    /**
     * Records the value as a condition on the AssetsCardID column through the inherited
     * addMetaColumnValue and returns this loader, so several conditions can be chained before one
     * load or delete call.
     */
    public EAM_AssetsDepValue_Loader AssetsCardID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsDepValue.AssetsCardID, value);
        return this;
    }
    
    public EAM_AssetsDepValue_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsDepValue.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Same chaining pattern as the other column setters; each call only adds a condition, and
     * nothing is queried until a load method runs.
     */
    public EAM_AssetsDepValue_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetsDepValue.DepreciationAreaID, value);
        return this;
    }
    
    /**
     * Single-period form; the two overloads below take several periods at once or an explicit
     * operator.
     */
    public EAM_AssetsDepValue_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetsDepValue.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Varargs form that hands the whole int array to addMetaColumnValue as one value, e.g.
     * FiscalPeriod(1, 2, 3) gives one condition holding three periods.
     */
    public EAM_AssetsDepValue_Loader FiscalPeriod(int... value) throws Throwable {
        addMetaColumnValue(EAM_AssetsDepValue.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Passes the operator string together with the value to addMetaColumnValueObjectOperator, not
     * to the plain addMetaColumnValue used by every other setter here.
     */
    public EAM_AssetsDepValue_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_AssetsDepValue.FiscalPeriod, operator, value);
        return this;
    }
    
    public EAM_AssetsDepValue_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetsDepValue.FiscalYear, value);
        return this;
    }
    
    public EAM_AssetsDepValue_Loader IsTakeOverValueDep(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetsDepValue.IsTakeOverValueDep, value);
        return this;
    }
    
    public EAM_AssetsDepValue_Loader PostingSign(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetsDepValue.PostingSign, value);
        return this;
    }
    
    @Override
    public EAM_AssetsDepValue load() throws Throwable {
        // The query uses only the conditions gathered on this loader; a null result means no data
        // table came back.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetsDepValue.EAM_AssetsDepValue);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID from the system key column, so if several rows match,
        // the others are ignored.
        return new EAM_AssetsDepValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AssetsDepValue loadNotNull() throws Throwable {
        // Reuses load and turns its null result into the base class's not-null error for this
        // entity type.
        EAM_AssetsDepValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetsDepValue.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AssetsDepValue> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the list order follows any ordering set on the
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetsDepValue.EAM_AssetsDepValue);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when the table is null or has no rows, so callers must
        // check for null.
        if (length == 0) {
            return null;
        }
        List<EAM_AssetsDepValue> resultList = new ArrayList<EAM_AssetsDepValue>(length);
        // The OID column index is looked up once and reused for every row; e.g. three rows give
        // three entities that share this DataTable at row indices 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetsDepValue tmp = new EAM_AssetsDepValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AssetsDepValue> loadListNotNull() throws Throwable {
        List<EAM_AssetsDepValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetsDepValue.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so the first element follows orderBys, unlike load, which takes row 0
     * of an unordered query; returns null when nothing matches.
     */
    public EAM_AssetsDepValue loadFirst() throws Throwable {
        List<EAM_AssetsDepValue> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes by entity class, passing the inherited whereExpression together with this loader
        // as the condition source.
        EntityContext.deleteTableEntities(context, EAM_AssetsDepValue.class, whereExpression, this);
    }
    
}
