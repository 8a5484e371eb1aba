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
 * EBM_CommercialDraftHead(EBM_CommercialDraftHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_CommercialDraftHead_Loader extends AbstractTableLoader<EBM_CommercialDraftHead_Loader> {

    /**
     * Protected; callers get an instance through EBM_CommercialDraftHead.loader(context).
     */
    protected EBM_CommercialDraftHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_CommercialDraftHead.EBM_CommercialDraftHead);
    }
    
    /**
     * Records the DraftNumber value as a condition on this loader and returns the loader for
     * chaining.
     */
    public EBM_CommercialDraftHead_Loader DraftNumber(String value) throws Throwable {
        addMetaColumnValue(EBM_CommercialDraftHead.DraftNumber, value);
        return this;
    }
    
    @Override
    public EBM_CommercialDraftHead load() throws Throwable {
        // The loader itself carries the recorded conditions into findTableEntityData; a null
        // result becomes a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_CommercialDraftHead.EBM_CommercialDraftHead);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by the system OID key.
        return new EBM_CommercialDraftHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBM_CommercialDraftHead loadNotNull() throws Throwable {
        // Runs the same query as load; the class-specific not-null error is raised when nothing
        // matches.
        EBM_CommercialDraftHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_CommercialDraftHead.class);
        }
        return result;
    }
    
    @Override
    public List<EBM_CommercialDraftHead> loadList() throws Throwable {
        // The sort list orderBys is sent along with the conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_CommercialDraftHead.EBM_CommercialDraftHead);
        int length = rst == null ? 0 : rst.size();
        // A null result and an empty one both return null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EBM_CommercialDraftHead> resultList = new ArrayList<EBM_CommercialDraftHead>(length);
        // The column index is found once, so each row is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBM_CommercialDraftHead tmp = new EBM_CommercialDraftHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBM_CommercialDraftHead> loadListNotNull() throws Throwable {
        List<EBM_CommercialDraftHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_CommercialDraftHead.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and takes the first entry. loadList returns null rather than an
     * empty list, so get(0) is reached only when at least one row exists.
     */
    public EBM_CommercialDraftHead loadFirst() throws Throwable {
        List<EBM_CommercialDraftHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
