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
 * EGS_LockDefine_DictionaryView(EGS_LockDefine_DictionaryView)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_LockDefine_DictionaryView_Loader extends AbstractTableLoader<EGS_LockDefine_DictionaryView_Loader> {

    protected EGS_LockDefine_DictionaryView_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_LockDefine_DictionaryView.EGS_LockDefine_DictionaryView);
    }
    
    /**
     * Adds the given SOID as a column condition through addMetaColumnValue and returns this same
     * loader, so the condition can be chained straight into load or loadList, which pass the
     * loader itself to the query.
     */
    public EGS_LockDefine_DictionaryView_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_LockDefine_DictionaryView.SOID, value);
        return this;
    }
    
    @Override
    public EGS_LockDefine_DictionaryView load() throws Throwable {
        // A null result gives null; otherwise only row 0 of the returned table is wrapped, with
        // its OID read from that row by the system OID key, so if several rows came back only the
        // first becomes the entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_LockDefine_DictionaryView.EGS_LockDefine_DictionaryView);
        if (rst == null) {
            return null;
        }
        return new EGS_LockDefine_DictionaryView(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_LockDefine_DictionaryView loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into the error raised by
        // throwTableEntityNotNullError for this entity class; a found entity is returned
        // unchanged.
        EGS_LockDefine_DictionaryView result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_LockDefine_DictionaryView.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_LockDefine_DictionaryView> loadList() throws Throwable {
        // The inherited orderBys go into the query, so the list follows that order; a null table
        // and a table with zero rows both end in null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_LockDefine_DictionaryView.EGS_LockDefine_DictionaryView);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_LockDefine_DictionaryView> resultList = new ArrayList<EGS_LockDefine_DictionaryView>(length);
        // The OID column index is resolved once for the whole table; each row then gets its own
        // entity sharing the same DataTable, e.g. a three-row result gives entities on rows 0, 1
        // and 2 with the OIDs read from those rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_LockDefine_DictionaryView tmp = new EGS_LockDefine_DictionaryView(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_LockDefine_DictionaryView> loadListNotNull() throws Throwable {
        // Since loadList returns null when no rows match, this raises
        // throwTableEntityListNotNullError exactly in that case and never returns an empty list.
        List<EGS_LockDefine_DictionaryView> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_LockDefine_DictionaryView.class);
        }
        return result;
    }
    
}
