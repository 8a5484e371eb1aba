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
 * EMM_PostingDateReplace(EMM_PostingDateReplace)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PostingDateReplace_Loader extends AbstractTableLoader<EMM_PostingDateReplace_Loader> {

    /**
     * Obtained through EMM_PostingDateReplace.loader(context). The table name given to the base
     * class is the one load and loadList query.
     */
    protected EMM_PostingDateReplace_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PostingDateReplace.EMM_PostingDateReplace);
    }
    
    /**
     * Adds the company code against the CompanyCodeID column and returns this for chaining.
     */
    public EMM_PostingDateReplace_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PostingDateReplace.CompanyCodeID, value);
        return this;
    }
    
    /**
     * This single-argument form goes through addMetaColumnValue with no operator.
     */
    public EMM_PostingDateReplace_Loader SourcePostingDateFrom(Long value) throws Throwable {
        addMetaColumnValue(EMM_PostingDateReplace.SourcePostingDateFrom, value);
        return this;
    }
    
    /**
     * This operator form goes through addMetaColumnValueObjectOperator. The operator string is
     * passed on unchanged, so whatever the base class accepts decides how the value is compared
     * with the column.
     */
    public EMM_PostingDateReplace_Loader SourcePostingDateFrom(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PostingDateReplace.SourcePostingDateFrom, operator, value);
        return this;
    }
    
    /**
     * Same pair of forms as SourcePostingDateFrom, applied to the SourcePostingDateTo column.
     */
    public EMM_PostingDateReplace_Loader SourcePostingDateTo(Long value) throws Throwable {
        addMetaColumnValue(EMM_PostingDateReplace.SourcePostingDateTo, value);
        return this;
    }
    
    /**
     * Each call adds to this loader before load or loadList runs, so the From and To columns can
     * both be constrained on one loader.
     */
    public EMM_PostingDateReplace_Loader SourcePostingDateTo(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PostingDateReplace.SourcePostingDateTo, operator, value);
        return this;
    }
    
    @Override
    public EMM_PostingDateReplace load() throws Throwable {
        // A null table yields null. Otherwise the entity wraps row 0, and its OID is read from
        // that row by key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PostingDateReplace.EMM_PostingDateReplace);
        if (rst == null) {
            return null;
        }
        return new EMM_PostingDateReplace(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PostingDateReplace loadNotNull() throws Throwable {
        // Only a null from load reaches throwTableEntityNotNullError, which is given
        // EMM_PostingDateReplace.class.
        EMM_PostingDateReplace result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PostingDateReplace.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PostingDateReplace> loadList() throws Throwable {
        // A null table and a zero-row table both return null rather than an empty list. The
        // inherited orderBys sets the row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PostingDateReplace.EMM_PostingDateReplace);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PostingDateReplace> resultList = new ArrayList<EMM_PostingDateReplace>(length);
        // The OID column index is found once. Each row i becomes an entity with rowIndex i sharing
        // rst, so two rows give two entities at 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PostingDateReplace tmp = new EMM_PostingDateReplace(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PostingDateReplace> loadListNotNull() throws Throwable {
        // A null from loadList, which includes the zero-row case, is the only path to
        // throwTableEntityListNotNullError.
        List<EMM_PostingDateReplace> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PostingDateReplace.class);
        }
        return result;
    }
    
}
