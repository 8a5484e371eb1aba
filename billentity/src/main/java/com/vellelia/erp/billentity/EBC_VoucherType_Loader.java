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
 * EBC_VoucherType(EBC_VoucherType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_VoucherType_Loader extends AbstractTableLoader<EBC_VoucherType_Loader> {

    /**
     * Protected, so instances come only from code in this package or from subclasses; every query
     * runs against the EBC_VoucherType table.
     */
    protected EBC_VoucherType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_VoucherType.EBC_VoucherType);
    }
    
    /**
     * Each condition method adds a value for its column through addMetaColumnValue and returns
     * this loader, so calls chain, e.g. DimensionID(d).UseCode(c).load().
     */
    public EBC_VoucherType_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_VoucherType.DimensionID, value);
        return this;
    }
    
    public EBC_VoucherType_Loader PostLevel(String value) throws Throwable {
        addMetaColumnValue(EBC_VoucherType.PostLevel, value);
        return this;
    }
    
    public EBC_VoucherType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_VoucherType.SOID, value);
        return this;
    }
    
    public EBC_VoucherType_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EBC_VoucherType.UseCode, value);
        return this;
    }
    
    /**
     * Fetches the matching data through EntityContext and wraps row 0, reading its OID by the
     * system key. Null data gives null, not an exception.
     */
    @Override
    public EBC_VoucherType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_VoucherType.EBC_VoucherType);
        if (rst == null) {
            return null;
        }
        return new EBC_VoucherType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a missing row is passed to throwTableEntityNotNullError.
     */
    @Override
    public EBC_VoucherType loadNotNull() throws Throwable {
        EBC_VoucherType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_VoucherType.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per returned row, in the order given by the orderBys set on this loader.
     * The OID column index is resolved once before the loop. A null table and a table with zero
     * rows both return null, never an empty list.
     */
    @Override
    public List<EBC_VoucherType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_VoucherType.EBC_VoucherType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_VoucherType> resultList = new ArrayList<EBC_VoucherType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_VoucherType tmp = new EBC_VoucherType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_VoucherType> loadListNotNull() throws Throwable {
        List<EBC_VoucherType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_VoucherType.class);
        }
        return result;
    }
    
    /**
     * loadList returns either null or a list with at least one element, so index 0 always exists
     * here.
     */
    public EBC_VoucherType loadFirst() throws Throwable {
        List<EBC_VoucherType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates the field key to a column through EBC_VoucherType.key2ColumnNames; a key missing
     * from that map passes null to OrderByExpression.
     */
    public EBC_VoucherType_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_VoucherType.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this concrete loader type, so the condition methods stay reachable
     * in a chain.
     */
    @Override
    public EBC_VoucherType_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_VoucherType_Loader asc() {
        super.asc();
        return this;
    }
}
