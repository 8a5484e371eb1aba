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
 * EBC_AdditionSupplierData(EBC_AdditionSupplierData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_AdditionSupplierData_Loader extends AbstractTableLoader<EBC_AdditionSupplierData_Loader> {

    /**
     * Protected, so callers obtain a loader through EBC_AdditionSupplierData.loader. The
     * superclass receives the table key to query.
     */
    protected EBC_AdditionSupplierData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_AdditionSupplierData.EBC_AdditionSupplierData);
    }
    
    /**
     * Each filter method records one condition through addMetaColumnValue and returns this.
     * Repeated calls add further conditions to the same loader.
     */
    public EBC_AdditionSupplierData_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionSupplierData.AccountChartID, value);
        return this;
    }
    
    public EBC_AdditionSupplierData_Loader ConsUnitID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionSupplierData.ConsUnitID, value);
        return this;
    }
    
    /**
     * ConsUnitID is the only column in this loader with an array overload. The whole array goes to
     * addMetaColumnValue as one condition.
     */
    public EBC_AdditionSupplierData_Loader ConsUnitID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_AdditionSupplierData.ConsUnitID, value);
        return this;
    }
    
    public EBC_AdditionSupplierData_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionSupplierData.DimensionID, value);
        return this;
    }
    
    public EBC_AdditionSupplierData_Loader PartnerConsUnitID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionSupplierData.PartnerConsUnitID, value);
        return this;
    }
    
    public EBC_AdditionSupplierData_Loader ProductGroupID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionSupplierData.ProductGroupID, value);
        return this;
    }
    
    /**
     * The plain form goes through addMetaColumnValue, the same path as the other single-value
     * filters.
     */
    public EBC_AdditionSupplierData_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AdditionSupplierData.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The operator string is passed unchanged, together with value, to
     * addMetaColumnValueObjectOperator instead of addMetaColumnValue.
     */
    public EBC_AdditionSupplierData_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_AdditionSupplierData.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    public EBC_AdditionSupplierData_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionSupplierData.VersionID, value);
        return this;
    }
    
    /**
     * Single-row load. It returns null when EntityContext finds no data. Otherwise it wraps row 0
     * with that row's OID, so any further matching rows are ignored.
     */
    @Override
    public EBC_AdditionSupplierData load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_AdditionSupplierData.EBC_AdditionSupplierData);
        if (rst == null) {
            return null;
        }
        return new EBC_AdditionSupplierData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but throwTableEntityNotNullError is called when no row is found.
     */
    @Override
    public EBC_AdditionSupplierData loadNotNull() throws Throwable {
        EBC_AdditionSupplierData result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_AdditionSupplierData.class);
        }
        return result;
    }
    
    /**
     * Multi-row load that applies the recorded orderBys. It returns null rather than an empty list
     * when no rows match.
     */
    @Override
    public List<EBC_AdditionSupplierData> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_AdditionSupplierData.EBC_AdditionSupplierData);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_AdditionSupplierData> resultList = new ArrayList<EBC_AdditionSupplierData>(length);
        // The OID column index is resolved once. Every row then reads its OID by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // For 2 returned rows, this builds 2 entities bound to rows 0 and 1 of the same rst table.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_AdditionSupplierData tmp = new EBC_AdditionSupplierData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList yields null.
     */
    @Override
    public List<EBC_AdditionSupplierData> loadListNotNull() throws Throwable {
        List<EBC_AdditionSupplierData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_AdditionSupplierData.class);
        }
        return result;
    }
    
    /**
     * Maps fieldKey through key2ColumnNames before building the OrderByExpression. The key must be
     * one of that map's keys.
     */
    public EBC_AdditionSupplierData_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_AdditionSupplierData.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc delegate to the superclass and return this loader's own type, so chaining
     * continues with this class's filter methods.
     */
    @Override
    public EBC_AdditionSupplierData_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_AdditionSupplierData_Loader asc() {
        super.asc();
        return this;
    }
}
