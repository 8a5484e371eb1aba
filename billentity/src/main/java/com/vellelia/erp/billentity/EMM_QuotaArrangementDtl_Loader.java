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
 * EMM_QuotaArrangementDtl(EMM_QuotaArrangementDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_QuotaArrangementDtl_Loader extends AbstractTableLoader<EMM_QuotaArrangementDtl_Loader> {

    /**
     * Ties the loader to the context and to the EMM_QuotaArrangementDtl table key, which load and
     * loadList pass again as the table to search. The constructor is protected, so only this
     * package or subclasses create instances.
     */
    protected EMM_QuotaArrangementDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_QuotaArrangementDtl.EMM_QuotaArrangementDtl);
    }
    
    /**
     * Each filter method records an equality condition on one column through addMetaColumnValue
     * and returns this, so filters chain before a load, e.g. MaterialID(m).PlantID(p).loadList().
     */
    public EMM_QuotaArrangementDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangementDtl.MaterialID, value);
        return this;
    }
    
    public EMM_QuotaArrangementDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangementDtl.POID, value);
        return this;
    }
    
    public EMM_QuotaArrangementDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangementDtl.PlantID, value);
        return this;
    }
    
    public EMM_QuotaArrangementDtl_Loader VendorID(Long value) throws Throwable {
        addMetaColumnValue(EMM_QuotaArrangementDtl.VendorID, value);
        return this;
    }
    
    @Override
    public EMM_QuotaArrangementDtl load() throws Throwable {
        // Looks up a single row set from the collected conditions; unlike loadList, it does not
        // pass orderBys.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_QuotaArrangementDtl.EMM_QuotaArrangementDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, taking its OID from the system key column.
        return new EMM_QuotaArrangementDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_QuotaArrangementDtl loadNotNull() throws Throwable {
        // Runs the same lookup as load; a null result is handed to throwTableEntityNotNullError
        // with the entity class.
        EMM_QuotaArrangementDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_QuotaArrangementDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_QuotaArrangementDtl> loadList() throws Throwable {
        // Passes orderBys, built by orderBy, asc and desc, so rows come back in that order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_QuotaArrangementDtl.EMM_QuotaArrangementDtl);
        int length = rst == null ? 0 : rst.size();
        // A null table and a zero-row table both give null, not an empty list, so callers must
        // check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EMM_QuotaArrangementDtl> resultList = new ArrayList<EMM_QuotaArrangementDtl>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and is pinned to its own row, so three rows give entities at
            // indexes 0, 1 and 2.
            EMM_QuotaArrangementDtl tmp = new EMM_QuotaArrangementDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_QuotaArrangementDtl> loadListNotNull() throws Throwable {
        List<EMM_QuotaArrangementDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_QuotaArrangementDtl.class);
        }
        return result;
    }
    
    public EMM_QuotaArrangementDtl loadFirst() throws Throwable {
        // Loads the whole ordered list and keeps element 0, so any orderBy set earlier decides
        // which row is first; the result is null when nothing matches.
        List<EMM_QuotaArrangementDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EMM_QuotaArrangementDtl_Loader orderBy(String fieldKey) {
        // Translates the field key through EMM_QuotaArrangementDtl.key2ColumnNames; a key not in
        // that map gives a null column name.
        super.orderBy(new OrderByExpression(EMM_QuotaArrangementDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EMM_QuotaArrangementDtl_Loader desc() {
        // Delegates to the base class and returns this loader type, so desc can stay in a chain
        // such as orderBy(k).desc().loadList().
        super.desc();
        return this;
    }
    
    @Override
    public EMM_QuotaArrangementDtl_Loader asc() {
        // Like desc, this delegates and keeps the chain typed as this loader.
        super.asc();
        return this;
    }
}
