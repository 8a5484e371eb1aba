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
 * EGS_MaterialEBEW(EGS_MaterialEBEW)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_MaterialEBEW_Loader extends AbstractTableLoader<EGS_MaterialEBEW_Loader> {

    /**
     * Binds the loader to the caller's context and to the EGS_MaterialEBEW table key, which load
     * and loadList pass again when they query. The constructor is protected, so instances are
     * created from this package or from subclasses.
     */
    protected EGS_MaterialEBEW_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_MaterialEBEW.EGS_MaterialEBEW);
    }
    
    /**
     * Adds an equality condition on FiscalYearPeriod. Like every condition method here it returns
     * this, so several conditions can be chained before a single load call.
     */
    public EGS_MaterialEBEW_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Works on the same column as the one-argument form, but passes the operator string along with
     * the value. Which operator strings are accepted is decided by the inherited
     * addMetaColumnValueObjectOperator.
     */
    public EGS_MaterialEBEW_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_MaterialEBEW.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public EGS_MaterialEBEW_Loader GlobalValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.GlobalValuationTypeID, value);
        return this;
    }
    
    public EGS_MaterialEBEW_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.MaterialID, value);
        return this;
    }
    
    /**
     * Array overload that passes the whole Long array as one condition value for MaterialID,
     * unlike the single-Long form above it.
     */
    public EGS_MaterialEBEW_Loader MaterialID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.MaterialID, value);
        return this;
    }
    
    public EGS_MaterialEBEW_Loader SRCDTLID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.SRCDTLID, value);
        return this;
    }
    
    public EGS_MaterialEBEW_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.SpecialIdentity, value);
        return this;
    }
    
    public EGS_MaterialEBEW_Loader SpecialStockType(String value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.SpecialStockType, value);
        return this;
    }
    
    public EGS_MaterialEBEW_Loader SrcOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.SrcOID, value);
        return this;
    }
    
    public EGS_MaterialEBEW_Loader ValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.ValuationAreaID, value);
        return this;
    }
    
    /**
     * Array form for ValuationAreaID, matching the MaterialID pair.
     */
    public EGS_MaterialEBEW_Loader ValuationAreaID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.ValuationAreaID, value);
        return this;
    }
    
    public EGS_MaterialEBEW_Loader ValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialEBEW.ValuationTypeID, value);
        return this;
    }
    
    @Override
    public EGS_MaterialEBEW load() throws Throwable {
        // The loader itself, carrying every condition added through the methods above, is what
        // findTableEntityData queries with. A null table means nothing matched, and load returns
        // null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_MaterialEBEW.EGS_MaterialEBEW);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, even if the table holds more rows. Its OID is read by column key
        // at row 0, and the entity is bound to that row of the returned table.
        return new EGS_MaterialEBEW(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_MaterialEBEW loadNotNull() throws Throwable {
        // Does the same lookup as load. When the result is null, it calls
        // throwTableEntityNotNullError with the entity class, so callers can treat absence as an
        // error instead of checking for null.
        EGS_MaterialEBEW result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_MaterialEBEW.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_MaterialEBEW> loadList() throws Throwable {
        // Unlike load, this passes the inherited orderBys, so rows come back in the requested
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_MaterialEBEW.EGS_MaterialEBEW);
        // A null table and a table with zero rows are treated alike and yield null, not an empty
        // list, so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_MaterialEBEW> resultList = new ArrayList<EGS_MaterialEBEW>(length);
        // The OID column index is resolved once before the loop, so the key is not looked up again
        // for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity shares the same DataTable and is bound to its own row. For example, three
        // rows give three entities with rowIndex 0, 1 and 2, in table order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_MaterialEBEW tmp = new EGS_MaterialEBEW(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_MaterialEBEW> loadListNotNull() throws Throwable {
        // A null from loadList covers both a missing table and zero rows. It is passed to
        // throwTableEntityListNotNullError instead of being returned to the caller.
        List<EGS_MaterialEBEW> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_MaterialEBEW.class);
        }
        return result;
    }
    
}
