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
 * ECO_MaterialEstimateVoucherH(ECO_MaterialEstimateVoucherH)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MaterialEstimateVoucherH_Loader extends AbstractTableLoader<ECO_MaterialEstimateVoucherH_Loader> {

    /**
     * Kept protected so loaders come from ECO_MaterialEstimateVoucherH.loader; the table name is
     * fixed to that entity's key.
     */
    protected ECO_MaterialEstimateVoucherH_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MaterialEstimateVoucherH.ECO_MaterialEstimateVoucherH);
    }
    
    /**
     * Each criterion method records a condition on one column with the given value through
     * addMetaColumnValue and returns this, so conditions build up across a chain such as
     * loader(ctx).PlantID(p).FiscalYear(y).
     */
    public ECO_MaterialEstimateVoucherH_Loader BatchID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.BatchID, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader CostingValidDateFrom(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.CostingValidDateFrom, value);
        return this;
    }
    
    /**
     * Overload that records the condition with a caller-given operator, through
     * addMetaColumnValueObjectOperator instead of the plain value form.
     */
    public ECO_MaterialEstimateVoucherH_Loader CostingValidDateFrom(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MaterialEstimateVoucherH.CostingValidDateFrom, operator, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader CostingVariantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.CostingVariantID, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader CostingVersion(int value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.CostingVersion, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader EstimateMaterialID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.EstimateMaterialID, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader EstimateType(String value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.EstimateType, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.FiscalPeriod, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.FiscalYear, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader IsValID(int value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.IsValID, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader LotSize(BigDecimal value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.LotSize, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.PlantID, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader SaleOrderDtlID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.SaleOrderDtlID, value);
        return this;
    }
    
    public ECO_MaterialEstimateVoucherH_Loader SaleOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MaterialEstimateVoucherH.SaleOrderID, value);
        return this;
    }
    
    @Override
    public ECO_MaterialEstimateVoucherH load() throws Throwable {
        // Queries this table with the conditions gathered on this loader; a null result means no
        // match, and null is returned.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MaterialEstimateVoucherH.ECO_MaterialEstimateVoucherH);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped, and its OID is read from the system OID column of row 0.
        return new ECO_MaterialEstimateVoucherH(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_MaterialEstimateVoucherH loadNotNull() throws Throwable {
        // Same lookup as load, but a missing row is reported through throwTableEntityNotNullError
        // instead of being returned as null.
        ECO_MaterialEstimateVoucherH result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MaterialEstimateVoucherH.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_MaterialEstimateVoucherH> loadList() throws Throwable {
        // Unlike load, this query also passes the gathered orderBys, so rows come back in the
        // requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MaterialEstimateVoucherH.ECO_MaterialEstimateVoucherH);
        // A null table and a zero-row table are treated alike: both make the method return null,
        // not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MaterialEstimateVoucherH> resultList = new ArrayList<ECO_MaterialEstimateVoucherH>(length);
        // The OID column index is resolved once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same result table and differs only by its row index.
            ECO_MaterialEstimateVoucherH tmp = new ECO_MaterialEstimateVoucherH(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_MaterialEstimateVoucherH> loadListNotNull() throws Throwable {
        // A null from loadList, which means no rows, is reported through
        // throwTableEntityListNotNullError.
        List<ECO_MaterialEstimateVoucherH> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MaterialEstimateVoucherH.class);
        }
        return result;
    }
    
    /**
     * Returns the first entity from loadList, or null when there are none; when orderBy has been
     * set, this is the first row in that order.
     */
    public ECO_MaterialEstimateVoucherH loadFirst() throws Throwable {
        List<ECO_MaterialEstimateVoucherH> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public ECO_MaterialEstimateVoucherH_Loader orderBy(String fieldKey) {
        // fieldKey is translated through the entity's key2ColumnNames before the sort expression
        // is built, so only keys registered in that map name a real column.
        super.orderBy(new OrderByExpression(ECO_MaterialEstimateVoucherH.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_MaterialEstimateVoucherH_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_MaterialEstimateVoucherH_Loader asc() {
        super.asc();
        return this;
    }
}
