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
 * EAM_AssetDepValue(EAM_AssetDepValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetDepValue_Loader extends AbstractTableLoader<EAM_AssetDepValue_Loader> {

    /**
     * Binds the loader to the EAM_AssetDepValue table key, which load, loadList and delete then
     * pass on to EntityContext.
     */
    protected EAM_AssetDepValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetDepValue.EAM_AssetDepValue);
    }
    
    /**
     * Each condition method hands a column key and its value to addMetaColumnValue and returns
     * this, so filters chain, e.g. loader.CompanyCodeID(c).FiscalYear(y).FiscalPeriod(p).load().
     */
    public EAM_AssetDepValue_Loader AssetCardSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetDepValue.AssetCardSOID, value);
        return this;
    }
    
    public EAM_AssetDepValue_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetDepValue.CompanyCodeID, value);
        return this;
    }
    
    public EAM_AssetDepValue_Loader DepPostRunSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetDepValue.DepPostRunSOID, value);
        return this;
    }
    
    public EAM_AssetDepValue_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetDepValue.DepreciationAreaID, value);
        return this;
    }
    
    /**
     * With a single int argument Java prefers this overload to the varargs one below, so
     * FiscalPeriod(3) lands here.
     */
    public EAM_AssetDepValue_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetDepValue.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Varargs form: the whole int array goes to addMetaColumnValue as one value, e.g.
     * FiscalPeriod(1, 2, 3) passes the array {1, 2, 3}.
     */
    public EAM_AssetDepValue_Loader FiscalPeriod(int... value) throws Throwable {
        addMetaColumnValue(EAM_AssetDepValue.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Goes through addMetaColumnValueObjectOperator instead of addMetaColumnValue; this method
     * passes the operator string on unchanged.
     */
    public EAM_AssetDepValue_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_AssetDepValue.FiscalPeriod, operator, value);
        return this;
    }
    
    public EAM_AssetDepValue_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetDepValue.FiscalYear, value);
        return this;
    }
    
    public EAM_AssetDepValue_Loader IsTakeOverValueDep(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetDepValue.IsTakeOverValueDep, value);
        return this;
    }
    
    public EAM_AssetDepValue_Loader PostingSign(int value) throws Throwable {
        addMetaColumnValue(EAM_AssetDepValue.PostingSign, value);
        return this;
    }
    
    @Override
    public EAM_AssetDepValue load() throws Throwable {
        // findTableEntityData receives this loader as the holder of the added conditions. A null
        // table means no match and yields null, not an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetDepValue.EAM_AssetDepValue);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by key from that row; loadList is the way to
        // get every row.
        return new EAM_AssetDepValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AssetDepValue loadNotNull() throws Throwable {
        EAM_AssetDepValue result = load();
        if (result == null) {
            // Reports the empty result through the inherited helper. Callers that require a row
            // use this method instead of checking load for null.
            throwTableEntityNotNullError(EAM_AssetDepValue.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AssetDepValue> loadList() throws Throwable {
        // The inherited orderBys field is passed with the query, so the list keeps the row order
        // of the returned table.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetDepValue.EAM_AssetDepValue);
        int length = rst == null ? 0 : rst.size();
        // Zero rows give null rather than an empty list, so callers must null-check or use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EAM_AssetDepValue> resultList = new ArrayList<EAM_AssetDepValue>(length);
        // The OID column index is found once and reused for every row. For example, 3 rows give
        // entities at rows 0, 1 and 2, all sharing the same DataTable rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetDepValue tmp = new EAM_AssetDepValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AssetDepValue> loadListNotNull() throws Throwable {
        List<EAM_AssetDepValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetDepValue.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes by the inherited whereExpression, with this loader passed along; no rows are
        // wrapped as entities first.
        EntityContext.deleteTableEntities(context, EAM_AssetDepValue.class, whereExpression, this);
    }
    
}
