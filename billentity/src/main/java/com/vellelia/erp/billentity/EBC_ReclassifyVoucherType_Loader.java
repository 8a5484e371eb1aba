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
 * EBC_ReclassifyVoucherType(EBC_ReclassifyVoucherType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ReclassifyVoucherType_Loader extends AbstractTableLoader<EBC_ReclassifyVoucherType_Loader> {

    protected EBC_ReclassifyVoucherType_Loader(RichDocumentContext context) throws Throwable {
        // Protected, so callers obtain a loader through EBC_ReclassifyVoucherType.loader(context).
        // The table key passed up names the table that the collected filters and queries apply to.
        super(context, EBC_ReclassifyVoucherType.EBC_ReclassifyVoucherType);
    }
    
    public EBC_ReclassifyVoucherType_Loader DimensionID(Long value) throws Throwable {
        // Each filter method records a value for one column through addMetaColumnValue and returns
        // this, so filters chain, e.g. loader(ctx).SOID(id).VersionID(v).loadList().
        addMetaColumnValue(EBC_ReclassifyVoucherType.DimensionID, value);
        return this;
    }
    
    public EBC_ReclassifyVoucherType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyVoucherType.SOID, value);
        return this;
    }
    
    public EBC_ReclassifyVoucherType_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyVoucherType.StartFiscalYearPeriod, value);
        return this;
    }
    
    public EBC_ReclassifyVoucherType_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        // Passes the operator string along with the value through
        // addMetaColumnValueObjectOperator, so StartFiscalYearPeriod can be compared with an
        // operator rather than only matched.
        addMetaColumnValueObjectOperator(EBC_ReclassifyVoucherType.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    public EBC_ReclassifyVoucherType_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ReclassifyVoucherType.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_ReclassifyVoucherType load() throws Throwable {
        // Passes no ordering, unlike loadList. Returns null when no data is found; otherwise it
        // wraps row 0 only, reading that row's OID, so any further matching rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ReclassifyVoucherType.EBC_ReclassifyVoucherType);
        if (rst == null) {
            return null;
        }
        return new EBC_ReclassifyVoucherType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ReclassifyVoucherType loadNotNull() throws Throwable {
        // Same lookup as load, but a null result is handed to throwTableEntityNotNullError with
        // this entity class.
        EBC_ReclassifyVoucherType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ReclassifyVoucherType.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ReclassifyVoucherType> loadList() throws Throwable {
        // Passes the orderBys collected by orderBy, asc and desc to the query. A null table and a
        // table with zero rows both give null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ReclassifyVoucherType.EBC_ReclassifyVoucherType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_ReclassifyVoucherType> resultList = new ArrayList<EBC_ReclassifyVoucherType>(length);
        // The OID column index is found once and reused for every row, instead of looking the
        // column up by key for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ReclassifyVoucherType tmp = new EBC_ReclassifyVoucherType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ReclassifyVoucherType> loadListNotNull() throws Throwable {
        List<EBC_ReclassifyVoucherType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ReclassifyVoucherType.class);
        }
        return result;
    }
    
    public EBC_ReclassifyVoucherType loadFirst() throws Throwable {
        // Runs the full loadList and returns its first element, so the sort set by orderBy, asc
        // and desc decides which row comes first. Returns null when loadList finds nothing.
        List<EBC_ReclassifyVoucherType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EBC_ReclassifyVoucherType_Loader orderBy(String fieldKey) {
        // Translates the field key to a column name through key2ColumnNames before building the
        // OrderByExpression; a key not in that map gives a null column name.
        super.orderBy(new OrderByExpression(EBC_ReclassifyVoucherType.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_ReclassifyVoucherType_Loader desc() {
        // desc and asc are overridden only to return this loader's own type, so they can sit in a
        // chain with the typed filter methods.
        super.desc();
        return this;
    }
    
    @Override
    public EBC_ReclassifyVoucherType_Loader asc() {
        super.asc();
        return this;
    }
}
