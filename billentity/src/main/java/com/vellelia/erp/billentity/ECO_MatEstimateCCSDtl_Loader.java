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
 * ECO_MatEstimateCCSDtl(ECO_MatEstimateCCSDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MatEstimateCCSDtl_Loader extends AbstractTableLoader<ECO_MatEstimateCCSDtl_Loader> {

    /**
     * Protected, so queries start from ECO_MatEstimateCCSDtl.loader(context). The table key passed
     * to the superclass picks the table every load method reads.
     */
    protected ECO_MatEstimateCCSDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MatEstimateCCSDtl.ECO_MatEstimateCCSDtl);
    }
    
    /**
     * Each column method records a condition for its column through addMetaColumnValue and returns
     * this, so calls chain. For example, loader(ctx).MaterialID(m).PlantID(p).loadList() applies
     * both conditions.
     */
    public ECO_MatEstimateCCSDtl_Loader EstimateType(String value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.EstimateType, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader EstimateVoucherID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.EstimateVoucherID, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Operator form: the operator string and the value go together to
     * addMetaColumnValueObjectOperator instead of the plain value condition. Only FiscalPeriod,
     * FiscalYear and FiscalYearPeriod have this form.
     */
    public ECO_MatEstimateCCSDtl_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateCCSDtl.FiscalPeriod, operator, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.FiscalYear, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateCCSDtl.FiscalYear, operator, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MatEstimateCCSDtl.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader GlobalValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.GlobalValuationTypeID, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader IsSubCost(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.IsSubCost, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader IsValid(int value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.IsValid, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.MaterialID, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.PlantID, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader SaleOrderDtlOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.SaleOrderDtlOID, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader SaleOrderSOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.SaleOrderSOID, value);
        return this;
    }
    
    public ECO_MatEstimateCCSDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MatEstimateCCSDtl.WBSElementID, value);
        return this;
    }
    
    /**
     * Asks EntityContext for the matching data and returns null when it finds none. The call does
     * not pass orderBys, unlike loadList, so orderBy, desc and asc set on the loader do not appear
     * in this call.
     */
    @Override
    public ECO_MatEstimateCCSDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MatEstimateCCSDtl.ECO_MatEstimateCCSDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the system OID column. Any further
        // matching rows are ignored.
        return new ECO_MatEstimateCCSDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but calls throwTableEntityNotNullError naming this entity class when
     * load returns null.
     */
    @Override
    public ECO_MatEstimateCCSDtl loadNotNull() throws Throwable {
        ECO_MatEstimateCCSDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MatEstimateCCSDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. Callers must check for null before
     * iterating, or use loadListNotNull.
     */
    @Override
    public List<ECO_MatEstimateCCSDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MatEstimateCCSDtl.ECO_MatEstimateCCSDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MatEstimateCCSDtl> resultList = new ArrayList<ECO_MatEstimateCCSDtl>(length);
        // The OID column index is looked up once from the table metadata, and each row then reads
        // its OID by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity holds the same rst and differs only in oid and rowIndex.
            ECO_MatEstimateCCSDtl tmp = new ECO_MatEstimateCCSDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList returns null, that is, when no rows
     * matched.
     */
    @Override
    public List<ECO_MatEstimateCCSDtl> loadListNotNull() throws Throwable {
        List<ECO_MatEstimateCCSDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MatEstimateCCSDtl.class);
        }
        return result;
    }
    
    /**
     * Takes element 0 of loadList, so the row chosen follows any orderBy, desc or asc set earlier.
     * Returns null when nothing matches.
     */
    public ECO_MatEstimateCCSDtl loadFirst() throws Throwable {
        List<ECO_MatEstimateCCSDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates fieldKey through ECO_MatEstimateCCSDtl.key2ColumnNames, which is case-sensitive.
     * A key outside the map gives OrderByExpression a null column name.
     */
    public ECO_MatEstimateCCSDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_MatEstimateCCSDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return the concrete loader type so chaining continues. The ordering
     * itself is handled by AbstractTableLoader.
     */
    @Override
    public ECO_MatEstimateCCSDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: delegates to the superclass and returns this for chaining.
     */
    @Override
    public ECO_MatEstimateCCSDtl_Loader asc() {
        super.asc();
        return this;
    }
}
