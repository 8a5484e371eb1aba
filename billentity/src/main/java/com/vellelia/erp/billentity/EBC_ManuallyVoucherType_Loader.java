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
 * EBC_ManuallyVoucherType(EBC_ManuallyVoucherType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ManuallyVoucherType_Loader extends AbstractTableLoader<EBC_ManuallyVoucherType_Loader> {

    /**
     * Hands this table's name to the base loader; callers obtain a loader through
     * EBC_ManuallyVoucherType.loader(context).
     */
    protected EBC_ManuallyVoucherType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ManuallyVoucherType.EBC_ManuallyVoucherType);
    }
    
    /**
     * Each filter method records a column value on the loader and returns this, so filters
     * accumulate until load or loadList passes the loader to EntityContext.
     */
    public EBC_ManuallyVoucherType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ManuallyVoucherType.SOID, value);
        return this;
    }
    
    /**
     * This overload records a whole array as the SOID value, separately from the single-value form
     * above.
     */
    public EBC_ManuallyVoucherType_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_ManuallyVoucherType.SOID, value);
        return this;
    }
    
    public EBC_ManuallyVoucherType_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_ManuallyVoucherType.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Records a comparison operator along with the value through addMetaColumnValueObjectOperator,
     * rather than the plain value form.
     */
    public EBC_ManuallyVoucherType_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_ManuallyVoucherType.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    public EBC_ManuallyVoucherType_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ManuallyVoucherType.VersionID, value);
        return this;
    }
    
    public EBC_ManuallyVoucherType_Loader VoucherTypeID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ManuallyVoucherType.VoucherTypeID, value);
        return this;
    }
    
    @Override
    public EBC_ManuallyVoucherType load() throws Throwable {
        // The loader passes itself, so the filters recorded before this call shape the lookup, and
        // a null result means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ManuallyVoucherType.EBC_ManuallyVoucherType);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 of the result and reads that row's OID by its system key.
        return new EBC_ManuallyVoucherType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ManuallyVoucherType loadNotNull() throws Throwable {
        EBC_ManuallyVoucherType result = load();
        if (result == null) {
            // Instead of returning null, hands the entity class to the base error helper.
            throwTableEntityNotNullError(EBC_ManuallyVoucherType.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ManuallyVoucherType> loadList() throws Throwable {
        // Unlike load, this call also passes orderBys explicitly, carrying the order set through
        // orderBy, asc and desc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ManuallyVoucherType.EBC_ManuallyVoucherType);
        // A null table and a table with zero rows both give null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ManuallyVoucherType> resultList = new ArrayList<EBC_ManuallyVoucherType>(length);
        // Resolves the OID column index once before the loop, so each row's OID is then read by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable and differs only by its row index and OID.
            EBC_ManuallyVoucherType tmp = new EBC_ManuallyVoucherType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ManuallyVoucherType> loadListNotNull() throws Throwable {
        List<EBC_ManuallyVoucherType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ManuallyVoucherType.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so the list ordering decides which row comes first. The null check
     * covers the no-rows case, because loadList returns null rather than an empty list.
     */
    public EBC_ManuallyVoucherType loadFirst() throws Throwable {
        List<EBC_ManuallyVoucherType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EBC_ManuallyVoucherType_Loader orderBy(String fieldKey) {
        // Translates the field key through key2ColumnNames before building the expression, so a
        // key missing from the map gives a null column name.
        super.orderBy(new OrderByExpression(EBC_ManuallyVoucherType.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * asc and desc are overridden only to return this loader's own type, so chained calls can
     * still reach its filter methods.
     */
    @Override
    public EBC_ManuallyVoucherType_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_ManuallyVoucherType_Loader asc() {
        super.asc();
        return this;
    }
}
