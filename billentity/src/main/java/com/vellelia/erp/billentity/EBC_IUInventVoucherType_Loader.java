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
 * EBC_IUInventVoucherType(EBC_IUInventVoucherType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_IUInventVoucherType_Loader extends AbstractTableLoader<EBC_IUInventVoucherType_Loader> {

    /**
     * Ties the loader to the context and to the EBC_IUInventVoucherType table, which load,
     * loadList and loadFirst query.
     */
    protected EBC_IUInventVoucherType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_IUInventVoucherType.EBC_IUInventVoucherType);
    }
    
    /**
     * Records an SOID condition through addMetaColumnValue and returns this loader for chaining.
     */
    public EBC_IUInventVoucherType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_IUInventVoucherType.SOID, value);
        return this;
    }
    
    /**
     * Equality-style overload: the value is recorded with no operator.
     */
    public EBC_IUInventVoucherType_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_IUInventVoucherType.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Records the condition through addMetaColumnValueObjectOperator together with the caller's
     * operator string, which reaches the query unchanged.
     */
    public EBC_IUInventVoucherType_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_IUInventVoucherType.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * Queries by the recorded conditions and returns null when no table comes back.
     */
    @Override
    public EBC_IUInventVoucherType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_IUInventVoucherType.EBC_IUInventVoucherType);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, reading its OID by the system OID key.
        return new EBC_IUInventVoucherType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Converts a null from load into an error through throwTableEntityNotNullError.
     */
    @Override
    public EBC_IUInventVoucherType loadNotNull() throws Throwable {
        EBC_IUInventVoucherType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_IUInventVoucherType.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_IUInventVoucherType> loadList() throws Throwable {
        // Passes orderBys as well, so orderBy, asc and desc shape the row order here.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_IUInventVoucherType.EBC_IUInventVoucherType);
        int length = rst == null ? 0 : rst.size();
        // An absent or zero-row table gives null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EBC_IUInventVoucherType> resultList = new ArrayList<EBC_IUInventVoucherType>(length);
        // Resolves the OID column once for all rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex and oid.
            EBC_IUInventVoucherType tmp = new EBC_IUInventVoucherType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Reports the error through throwTableEntityListNotNullError when loadList gives null.
     */
    @Override
    public List<EBC_IUInventVoucherType> loadListNotNull() throws Throwable {
        List<EBC_IUInventVoucherType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_IUInventVoucherType.class);
        }
        return result;
    }
    
    /**
     * Loads the whole ordered list and keeps its first element, so the result depends on any
     * orderBy set before the call.
     */
    public EBC_IUInventVoucherType loadFirst() throws Throwable {
        List<EBC_IUInventVoucherType> result = loadList();
        if (result == null) {
            return null;
        }
        // Safe to index 0 because loadList returns null instead of an empty list.
        return result.get(0);
    }
    
    /**
     * fieldKey must be a key registered in key2ColumnNames; it is translated to a column name
     * before the order expression is built.
     */
    public EBC_IUInventVoucherType_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_IUInventVoucherType.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this concrete loader type, so chaining keeps its typed methods,
     * e.g. orderBy(k).desc().loadFirst().
     */
    @Override
    public EBC_IUInventVoucherType_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same typed-return override as desc.
     */
    @Override
    public EBC_IUInventVoucherType_Loader asc() {
        super.asc();
        return this;
    }
}
