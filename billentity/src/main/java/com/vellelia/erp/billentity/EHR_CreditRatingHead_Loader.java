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
 * EHR_CreditRatingHead(EHR_CreditRatingHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_CreditRatingHead_Loader extends AbstractTableLoader<EHR_CreditRatingHead_Loader> {

    /**
     * Ties the loader to the context and to the EHR_CreditRatingHead table key, which the load
     * methods pass again to the lookup; the constructor is protected, so only this package or a
     * subclass can create one.
     */
    protected EHR_CreditRatingHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EHR_CreditRatingHead.EHR_CreditRatingHead);
    }
    
    /**
     * Each condition method passes its column key and value to the inherited helper and returns
     * this, so conditions can be chained before a single load call, e.g.
     * CreditRangeID(range).StartDate(op, day).EndDate(op, day).load().
     */
    public EHR_CreditRatingHead_Loader CreditRangeID(Long value) throws Throwable {
        addMetaColumnValue(EHR_CreditRatingHead.CreditRangeID, value);
        return this;
    }
    
    public EHR_CreditRatingHead_Loader EndDate(Long value) throws Throwable {
        addMetaColumnValue(EHR_CreditRatingHead.EndDate, value);
        return this;
    }
    
    /**
     * Unlike the one-argument EndDate, this form passes a caller-chosen operator string with the
     * value, through the inherited operator helper instead of the plain value helper.
     */
    public EHR_CreditRatingHead_Loader EndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EHR_CreditRatingHead.EndDate, operator, value);
        return this;
    }
    
    public EHR_CreditRatingHead_Loader StartDate(Long value) throws Throwable {
        addMetaColumnValue(EHR_CreditRatingHead.StartDate, value);
        return this;
    }
    
    /**
     * Same pattern as the operator form of EndDate, applied to the StartDate column.
     */
    public EHR_CreditRatingHead_Loader StartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EHR_CreditRatingHead.StartDate, operator, value);
        return this;
    }
    
    /**
     * Returns null when the lookup gives back no table; otherwise it wraps only row 0 and reads
     * that row's OID from the column named by SystemField.OID_SYS_KEY, so any further rows in the
     * result are not turned into entities.
     */
    @Override
    public EHR_CreditRatingHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_CreditRatingHead.EHR_CreditRatingHead);
        if (rst == null) {
            return null;
        }
        return new EHR_CreditRatingHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and calls the inherited not-null error helper with the entity class when
     * load returns null.
     */
    @Override
    public EHR_CreditRatingHead loadNotNull() throws Throwable {
        EHR_CreditRatingHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EHR_CreditRatingHead.class);
        }
        return result;
    }
    
    /**
     * A missing or zero-row result gives null rather than an empty list, so callers must test for
     * null or use loadListNotNull; the ordering comes from the orderBys collected on this loader.
     */
    @Override
    public List<EHR_CreditRatingHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_CreditRatingHead.EHR_CreditRatingHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EHR_CreditRatingHead> resultList = new ArrayList<EHR_CreditRatingHead>(length);
        // The OID column index is resolved once, so each row in the loop is read by index rather
        // than by a key lookup.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one result table and differs only in row index; a three-row
            // result gives entities over rows 0, 1 and 2 of the same table.
            EHR_CreditRatingHead tmp = new EHR_CreditRatingHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Relies on loadList returning null for both a missing and an empty result, so both cases
     * reach the list not-null error helper.
     */
    @Override
    public List<EHR_CreditRatingHead> loadListNotNull() throws Throwable {
        List<EHR_CreditRatingHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EHR_CreditRatingHead.class);
        }
        return result;
    }
    
}
