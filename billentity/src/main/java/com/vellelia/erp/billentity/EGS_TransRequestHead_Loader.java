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
 * EGS_TransRequestHead(EGS_TransRequestHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TransRequestHead_Loader extends AbstractTableLoader<EGS_TransRequestHead_Loader> {

    /**
     * Binds the loader to the EGS_TransRequestHead table key, which both query methods pass to
     * EntityContext.
     */
    protected EGS_TransRequestHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TransRequestHead.EGS_TransRequestHead);
    }
    
    /**
     * Each of the three document-number methods adds its own column filter to the filters already
     * collected, and returns this loader for chaining.
     */
    public EGS_TransRequestHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EGS_TransRequestHead.DocumentNumber, value);
        return this;
    }
    
    /**
     * Filters on STRDocumentNumber. This is a different column from DocumentNumber, although both
     * take a String value.
     */
    public EGS_TransRequestHead_Loader STRDocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EGS_TransRequestHead.STRDocumentNumber, value);
        return this;
    }
    
    /**
     * Filters on SourceTRDocumentNumber and returns this loader.
     */
    public EGS_TransRequestHead_Loader SourceTRDocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EGS_TransRequestHead.SourceTRDocumentNumber, value);
        return this;
    }
    
    @Override
    public EGS_TransRequestHead load() throws Throwable {
        // Looks up a single row that matches the collected filters, and returns null when no table
        // comes back. Otherwise it wraps row 0 and reads that row's OID from the system key
        // column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TransRequestHead.EGS_TransRequestHead);
        if (rst == null) {
            return null;
        }
        return new EGS_TransRequestHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_TransRequestHead loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError.
        EGS_TransRequestHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TransRequestHead.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_TransRequestHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TransRequestHead.EGS_TransRequestHead);
        // Null and empty results are treated the same way, and both return null rather than an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TransRequestHead> resultList = new ArrayList<EGS_TransRequestHead>(length);
        // Resolves the OID column index once and reuses it for every row. The entities share the
        // same DataTable and differ only by row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_TransRequestHead tmp = new EGS_TransRequestHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_TransRequestHead> loadListNotNull() throws Throwable {
        // Delegates to loadList, so zero rows reach throwTableEntityListNotNullError as null.
        List<EGS_TransRequestHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TransRequestHead.class);
        }
        return result;
    }
    
}
