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
 * ECO_MLPriceAnalyseHead(ECO_MLPriceAnalyseHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MLPriceAnalyseHead_Loader extends AbstractTableLoader<ECO_MLPriceAnalyseHead_Loader> {

    /**
     * Passes the ECO_MLPriceAnalyseHead table key to the base loader, so every condition and query
     * built on this instance targets that one table. The constructor is protected, so instances
     * come from code in this package or from subclasses.
     */
    protected ECO_MLPriceAnalyseHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MLPriceAnalyseHead.ECO_MLPriceAnalyseHead);
    }
    
    /**
     * Each single-value method passes a column constant and the value to addMetaColumnValue and
     * returns this, so conditions can be chained before a load call. The base loader decides how
     * the pairs become a query. Long parameters here may be null; the int ones cannot.
     */
    public ECO_MLPriceAnalyseHead_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.CompanyCodeID, value);
        return this;
    }
    
    /**
     * The int is autoboxed on its way into addMetaColumnValue. FiscalYear, FiscalPeriod and
     * FiscalYearPeriod each add their own condition, and nothing in this class checks that they
     * agree with one another.
     */
    public ECO_MLPriceAnalyseHead_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.FiscalPeriod, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.FiscalYear, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The two-argument overloads hand the operator string and the value to
     * addMetaColumnValueObjectOperator. The operator text is not checked in this class, so a bad
     * operator only shows up when the base loader uses it.
     */
    public ECO_MLPriceAnalyseHead_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLPriceAnalyseHead.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader GlobalValuationTypeCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.GlobalValuationTypeCode, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader GlobalValuationTypeCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLPriceAnalyseHead.GlobalValuationTypeCode, operator, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader GlobalValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.GlobalValuationTypeID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader MLStatus(String value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.MLStatus, value);
        return this;
    }
    
    /**
     * The array overload passes the whole array to the same addMetaColumnValue that takes single
     * values. The base class decides how several values combine, and this class does not check for
     * a null or empty array.
     */
    public ECO_MLPriceAnalyseHead_Loader MLStatus(String[] value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.MLStatus, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader MLStatus(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLPriceAnalyseHead.MLStatus, operator, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader MaterialCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.MaterialCode, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader MaterialCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLPriceAnalyseHead.MaterialCode, operator, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.MaterialID, value);
        return this;
    }
    
    /**
     * MaterialID uses the same array form as MLStatus, but with Long ids.
     */
    public ECO_MLPriceAnalyseHead_Loader MaterialID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.MaterialID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.PlantID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader PlantID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.PlantID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader PriceType(String value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.PriceType, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader PriceType(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLPriceAnalyseHead.PriceType, operator, value);
        return this;
    }
    
    /**
     * SaleOrderBillID, SaleOrderDtlOID and SaleOrderSOID are separate columns, and setting one
     * adds no condition on the others.
     */
    public ECO_MLPriceAnalyseHead_Loader SaleOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.SaleOrderBillID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader SaleOrderDtlOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.SaleOrderDtlOID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader SaleOrderDtlOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLPriceAnalyseHead.SaleOrderDtlOID, operator, value);
        return this;
    }
    
    /**
     * SaleOrderItemNumber and SalesOrderItemNum below are different columns, and each takes its
     * own int condition.
     */
    public ECO_MLPriceAnalyseHead_Loader SaleOrderItemNumber(int value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.SaleOrderItemNumber, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader SaleOrderSOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.SaleOrderSOID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader SaleOrderSOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLPriceAnalyseHead.SaleOrderSOID, operator, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader SalesOrderItemNum(int value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.SalesOrderItemNum, value);
        return this;
    }
    
    /**
     * The code columns and the ID columns are separate filters. For example, ValuationClassCode
     * does not narrow ValuationTypeID, and WBSElementCode is separate from WBSElementID and WBSID.
     */
    public ECO_MLPriceAnalyseHead_Loader ValuationClassCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.ValuationClassCode, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader ValuationClassCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLPriceAnalyseHead.ValuationClassCode, operator, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader ValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.ValuationTypeID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader WBSElementCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.WBSElementCode, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader WBSElementCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLPriceAnalyseHead.WBSElementCode, operator, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.WBSElementID, value);
        return this;
    }
    
    public ECO_MLPriceAnalyseHead_Loader WBSID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLPriceAnalyseHead.WBSID, value);
        return this;
    }
    
    @Override
    public ECO_MLPriceAnalyseHead load() throws Throwable {
        // The conditions gathered by the builder methods reach the lookup through this loader
        // instance.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MLPriceAnalyseHead.ECO_MLPriceAnalyseHead);
        // No matching data gives null rather than an error; loadNotNull is the variant that fails
        // instead.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read by the system key name, and the entity keeps a
        // reference to the whole DataTable along with row index 0.
        return new ECO_MLPriceAnalyseHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_MLPriceAnalyseHead loadNotNull() throws Throwable {
        ECO_MLPriceAnalyseHead result = load();
        if (result == null) {
            // An empty result becomes the base class error naming ECO_MLPriceAnalyseHead. Callers
            // therefore get either an entity or that error.
            throwTableEntityNotNullError(ECO_MLPriceAnalyseHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_MLPriceAnalyseHead> loadList() throws Throwable {
        // Unlike load, this call passes the orderBys gathered by orderBy, asc and desc, so the row
        // order of the list follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MLPriceAnalyseHead.ECO_MLPriceAnalyseHead);
        // A null table and a table with zero rows both give null, not an empty list. Callers must
        // check for null before they iterate.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MLPriceAnalyseHead> resultList = new ArrayList<ECO_MLPriceAnalyseHead>(length);
        // The OID column index is looked up once outside the loop, and each row is then read by
        // that index instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by row index. For example,
            // three matching rows give entities with indexes 0, 1 and 2, each holding the OID from
            // its own row.
            ECO_MLPriceAnalyseHead tmp = new ECO_MLPriceAnalyseHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_MLPriceAnalyseHead> loadListNotNull() throws Throwable {
        List<ECO_MLPriceAnalyseHead> result = loadList();
        if (result == null) {
            // Null from loadList, which covers both no table and zero rows, becomes the base class
            // list error for this type.
            throwTableEntityListNotNullError(ECO_MLPriceAnalyseHead.class);
        }
        return result;
    }
    
    /**
     * The whole list is loaded and element 0 is returned, so the orderBys set on this loader
     * decide which row comes first. The result is null when nothing matches.
     */
    public ECO_MLPriceAnalyseHead loadFirst() throws Throwable {
        List<ECO_MLPriceAnalyseHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public ECO_MLPriceAnalyseHead_Loader orderBy(String fieldKey) {
        // The field key is resolved through ECO_MLPriceAnalyseHead.key2ColumnNames. A key that is
        // not in that map gives null from HashMap.get, and that null is passed into the
        // OrderByExpression.
        super.orderBy(new OrderByExpression(ECO_MLPriceAnalyseHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_MLPriceAnalyseHead_Loader desc() {
        // This overrides only to return the concrete loader type, so a chain such as
        // orderBy(...).desc().loadList() still compiles.
        super.desc();
        return this;
    }
    
    @Override
    public ECO_MLPriceAnalyseHead_Loader asc() {
        // As with desc, this calls the base method and returns this with the concrete type.
        super.asc();
        return this;
    }
}
