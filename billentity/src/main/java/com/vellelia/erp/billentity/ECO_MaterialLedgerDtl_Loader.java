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
 * ECO_MaterialLedgerDtl(ECO_MaterialLedgerDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialLedgerDtl_Loader extends AbstractTableLoader<ECO_MaterialLedgerDtl_Loader> {

    /**
     * Protected, so instances are created from this package or from subclasses. The super call
     * binds the loader to the table key constant declared on ECO_MaterialLedgerDtl, and load and
     * loadList later pass that same key to EntityContext.
     */
    protected ECO_MaterialLedgerDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl);
    }
    
    /**
     * Each single-value method hands the column key from ECO_MaterialLedgerDtl and the given value
     * to the inherited addMetaColumnValue, then returns this so calls can chain, e.g.
     * loader.FiscalYear(y).FiscalPeriod(3).loadList(). The int overloads take a primitive, so they
     * can never carry null.
     */
    public ECO_MaterialLedgerDtl_Loader ChangePriceDtermDel(int value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.ChangePriceDtermDel, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.CompanyCodeID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.FiscalPeriod, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.FiscalYear, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader GlobalValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.GlobalValuationTypeID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.MaterialID, value);
        return this;
    }
    
    /**
     * The array overload calls the same addMetaColumnValue name with a Long[] argument, so
     * overload resolution in the base class picks the array form. Both the single Long variant and
     * this one target the MaterialID key.
     */
    public ECO_MaterialLedgerDtl_Loader MaterialID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.MaterialID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader MtlUpdateStructureCategory(String value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.MtlUpdateStructureCategory, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader MtlUpdateStructureCategory(String[] value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.MtlUpdateStructureCategory, value);
        return this;
    }
    
    /**
     * Operator variants route to addMetaColumnValueObjectOperator and pass the operator string
     * through unchanged with the value. The comparison recorded for this column is therefore
     * whatever that string names, not the form the one-argument overload records.
     */
    public ECO_MaterialLedgerDtl_Loader MtlUpdateStructureCategory(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MaterialLedgerDtl.MtlUpdateStructureCategory, operator, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader MtlUpdateStructureCategoryBak(String value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.MtlUpdateStructureCategoryBak, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader NotAsignType(String value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.NotAsignType, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader NotAsignType(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MaterialLedgerDtl.NotAsignType, operator, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader Notes(String value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.Notes, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader Notes(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MaterialLedgerDtl.Notes, operator, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader OrderCategory(String value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.OrderCategory, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader OrderCategory(String[] value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.OrderCategory, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader OrgProcessCategory(String value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.OrgProcessCategory, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader OrgProcessCategory(String[] value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.OrgProcessCategory, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.PlantID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader PlantID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.PlantID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader PriceType(String value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.PriceType, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader ProductionPlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.ProductionPlantID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader ProductionPlantID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.ProductionPlantID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader SaleOrderDtlOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.SaleOrderDtlOID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader SalesOrderDtlID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.SalesOrderDtlID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader SalesOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.SalesOrderID, value);
        return this;
    }
    
    /**
     * Same operator form for a Long key. The value is boxed, and the operator text is not checked
     * here.
     */
    public ECO_MaterialLedgerDtl_Loader SalesOrderID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MaterialLedgerDtl.SalesOrderID, operator, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader SalesOrderItemNumber(int value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.SalesOrderItemNumber, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader TransactionType(String value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.TransactionType, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader TransactionType(String[] value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.TransactionType, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader TransactionType(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MaterialLedgerDtl.TransactionType, operator, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader ValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.ValuationTypeID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader ValuationTypeID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MaterialLedgerDtl.ValuationTypeID, operator, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialLedgerDtl.WBSElementID, value);
        return this;
    }
    
    public ECO_MaterialLedgerDtl_Loader WBSElementID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MaterialLedgerDtl.WBSElementID, operator, value);
        return this;
    }
    
    /**
     * Passes this loader, carrying every value added through the methods above, to
     * EntityContext.findTableEntityData. A null table is returned as null. Otherwise the entity
     * wraps the returned table at row 0 and takes its OID from the system OID column of that row.
     */
    @Override
    public ECO_MaterialLedgerDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_MaterialLedgerDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into a call to throwTableEntityNotNullError with the entity class, so
     * callers that need a row do not check for null themselves. A non-null result is returned
     * unchanged.
     */
    @Override
    public ECO_MaterialLedgerDtl loadNotNull() throws Throwable {
        ECO_MaterialLedgerDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MaterialLedgerDtl.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this query also passes orderBys, so ordering set through orderBy, asc and desc
     * affects only this method and the methods built on it.
     */
    @Override
    public List<ECO_MaterialLedgerDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl);
        // A null table and a table with zero rows are both reported as null rather than as an
        // empty list, so every caller must null-check the result.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        // Sized to the row count, so adding exactly length entries never grows the list.
        List<ECO_MaterialLedgerDtl> resultList = new ArrayList<ECO_MaterialLedgerDtl>(length);
        // The OID column index is resolved once by key before the loop instead of once per row.
        // Every entity then shares the same DataTable and differs only by its row index, e.g.
        // three rows give entities at rows 0, 1 and 2, each with the OID read from its own row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_MaterialLedgerDtl tmp = new ECO_MaterialLedgerDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Applies the loadNotNull contract to lists. Because loadList returns null for both a null
     * table and zero rows, both cases reach throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_MaterialLedgerDtl> loadListNotNull() throws Throwable {
        List<ECO_MaterialLedgerDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MaterialLedgerDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the full ordered list query and keeps the first entry, so the row chosen depends on any
     * orderBy set beforehand. get(0) is reached only when loadList returned non-null, which by its
     * length check means at least one element.
     */
    public ECO_MaterialLedgerDtl loadFirst() throws Throwable {
        List<ECO_MaterialLedgerDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates a field key to a column name through ECO_MaterialLedgerDtl.key2ColumnNames before
     * building the OrderByExpression, so callers pass field keys, not column names. A key absent
     * from that map makes get return null, and that null becomes the expression's column.
     */
    public ECO_MaterialLedgerDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_MaterialLedgerDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to narrow the return type to this loader, so desc() can sit in the middle of
     * a chain. The base method does the work.
     */
    @Override
    public ECO_MaterialLedgerDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Like desc, this delegates to the base method and then returns this loader, typed as itself,
     * for chaining.
     */
    @Override
    public ECO_MaterialLedgerDtl_Loader asc() {
        super.asc();
        return this;
    }
}
