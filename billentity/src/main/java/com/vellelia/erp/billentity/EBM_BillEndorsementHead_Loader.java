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
 * EBM_BillEndorsementHead(EBM_BillEndorsementHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_BillEndorsementHead_Loader extends AbstractTableLoader<EBM_BillEndorsementHead_Loader> {

    /**
     * Fixes the table key to EBM_BillEndorsementHead; load and loadList query that same table
     * through EntityContext.
     */
    protected EBM_BillEndorsementHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_BillEndorsementHead.EBM_BillEndorsementHead);
    }
    
    /**
     * Adds PostStatus as a recorded column value on this loader and returns the loader itself, so
     * calls like PostStatus(x).SelectedBillID(y) can be chained.
     */
    public EBM_BillEndorsementHead_Loader PostStatus(int value) throws Throwable {
        addMetaColumnValue(EBM_BillEndorsementHead.PostStatus, value);
        return this;
    }
    
    /**
     * Same chaining as PostStatus, for the SelectedBillID column; a null Long is forwarded
     * unchanged.
     */
    public EBM_BillEndorsementHead_Loader SelectedBillID(Long value) throws Throwable {
        addMetaColumnValue(EBM_BillEndorsementHead.SelectedBillID, value);
        return this;
    }
    
    /**
     * Null from EntityContext means no match and gives null. Otherwise the entity is built from
     * row 0 alone, taking its OID from the system key column.
     */
    @Override
    public EBM_BillEndorsementHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_BillEndorsementHead.EBM_BillEndorsementHead);
        if (rst == null) {
            return null;
        }
        return new EBM_BillEndorsementHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load so that a missing entity is reported through throwTableEntityNotNullError, naming
     * EBM_BillEndorsementHead, instead of being returned as null.
     */
    @Override
    public EBM_BillEndorsementHead loadNotNull() throws Throwable {
        EBM_BillEndorsementHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_BillEndorsementHead.class);
        }
        return result;
    }
    
    /**
     * Zero rows, or no table at all, yield null rather than an empty list. Each entity shares the
     * returned DataTable and points at its own row; with two rows, the entities hold rows 0 and 1.
     */
    @Override
    public List<EBM_BillEndorsementHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_BillEndorsementHead.EBM_BillEndorsementHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBM_BillEndorsementHead> resultList = new ArrayList<EBM_BillEndorsementHead>(length);
        // Looking up the OID column index once avoids a key lookup for each row inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBM_BillEndorsementHead tmp = new EBM_BillEndorsementHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Because loadList maps an empty result to null, this method reports any empty query through
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EBM_BillEndorsementHead> loadListNotNull() throws Throwable {
        List<EBM_BillEndorsementHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_BillEndorsementHead.class);
        }
        return result;
    }
    
}
