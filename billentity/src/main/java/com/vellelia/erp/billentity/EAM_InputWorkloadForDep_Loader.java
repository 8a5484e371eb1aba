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
 * EAM_InputWorkloadForDep(EAM_InputWorkloadForDep)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_InputWorkloadForDep_Loader extends AbstractTableLoader<EAM_InputWorkloadForDep_Loader> {

    /**
     * Binds the loader to the EAM_InputWorkloadForDep table key defined on the entity class.
     */
    protected EAM_InputWorkloadForDep_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_InputWorkloadForDep.EAM_InputWorkloadForDep);
    }
    
    /**
     * Adds an asset card condition and returns this; the asset card, company code and depreciation
     * key conditions all take Long values.
     */
    public EAM_InputWorkloadForDep_Loader AssetCardID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InputWorkloadForDep.AssetCardID, value);
        return this;
    }
    
    public EAM_InputWorkloadForDep_Loader AssetCardSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InputWorkloadForDep.AssetCardSOID, value);
        return this;
    }
    
    public EAM_InputWorkloadForDep_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InputWorkloadForDep.CompanyCodeID, value);
        return this;
    }
    
    public EAM_InputWorkloadForDep_Loader DepreciationKeyID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InputWorkloadForDep.DepreciationKeyID, value);
        return this;
    }
    
    /**
     * The single-argument form adds the value through addMetaColumnValue, the same call as the
     * other plain conditions.
     */
    public EAM_InputWorkloadForDep_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EAM_InputWorkloadForDep.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Overload that passes the operator string unchanged to addMetaColumnValueObjectOperator, next
     * to the value. For example, FiscalYear(y).FiscalPeriod(op, p) records two conditions on the
     * same loader.
     */
    public EAM_InputWorkloadForDep_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_InputWorkloadForDep.FiscalPeriod, operator, value);
        return this;
    }
    
    public EAM_InputWorkloadForDep_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EAM_InputWorkloadForDep.FiscalYear, value);
        return this;
    }
    
    /**
     * Year counterpart of the operator overload above; the plain FiscalYear form uses
     * addMetaColumnValue instead.
     */
    public EAM_InputWorkloadForDep_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_InputWorkloadForDep.FiscalYear, operator, value);
        return this;
    }
    
    /**
     * Filters on a column that the entity class lists in its key map but has no getter for; the
     * value is an int.
     */
    public EAM_InputWorkloadForDep_Loader IsWorkloadInitialInput(int value) throws Throwable {
        addMetaColumnValue(EAM_InputWorkloadForDep.IsWorkloadInitialInput, value);
        return this;
    }
    
    /**
     * Single-table lookup without orderBys; null means no match and is returned as null.
     */
    @Override
    public EAM_InputWorkloadForDep load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_InputWorkloadForDep.EAM_InputWorkloadForDep);
        if (rst == null) {
            return null;
        }
        // Wraps row 0, reading its OID by the system OID column key.
        return new EAM_InputWorkloadForDep(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_InputWorkloadForDep loadNotNull() throws Throwable {
        EAM_InputWorkloadForDep result = load();
        if (result == null) {
            // A null from load goes to the inherited error helper with the entity class.
            throwTableEntityNotNullError(EAM_InputWorkloadForDep.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys, so earlier orderBy, asc and desc calls set the row order.
     */
    @Override
    public List<EAM_InputWorkloadForDep> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_InputWorkloadForDep.EAM_InputWorkloadForDep);
        // A null table and a zero-row table both end in null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_InputWorkloadForDep> resultList = new ArrayList<EAM_InputWorkloadForDep>(length);
        // The OID column index is found once; 12 rows, for example, give twelve entities sharing
        // rst at indexes 0 to 11.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_InputWorkloadForDep tmp = new EAM_InputWorkloadForDep(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_InputWorkloadForDep> loadListNotNull() throws Throwable {
        List<EAM_InputWorkloadForDep> result = loadList();
        if (result == null) {
            // An empty or missing list goes to the list form of the error helper.
            throwTableEntityListNotNullError(EAM_InputWorkloadForDep.class);
        }
        return result;
    }
    
    /**
     * Builds the whole list, then keeps only element 0, or returns null when there are no rows.
     * Combined with orderBy and desc, this selects the top row of that ordering.
     */
    public EAM_InputWorkloadForDep loadFirst() throws Throwable {
        List<EAM_InputWorkloadForDep> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EAM_InputWorkloadForDep_Loader orderBy(String fieldKey) {
        // Converts the field key through the entity's key2ColumnNames, so only the keys listed
        // there name a column.
        super.orderBy(new OrderByExpression(EAM_InputWorkloadForDep.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this subclass type, so the chain can continue with its own
     * condition methods.
     */
    @Override
    public EAM_InputWorkloadForDep_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same return-type narrowing for asc.
     */
    @Override
    public EAM_InputWorkloadForDep_Loader asc() {
        super.asc();
        return this;
    }
}
