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
 * EPS_Document(EPS_Document)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_Document_Loader extends AbstractTableLoader<EPS_Document_Loader> {

    /**
     * Protected, so callers go through EPS_Document.loader. It fixes the queried table to the
     * EPS_Document key.
     */
    protected EPS_Document_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_Document.EPS_Document);
    }
    
    /**
     * Adds a WBSElementID condition and returns this, e.g.
     * loader(ctx).WBSElementID(id).loadList().
     */
    public EPS_Document_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Document.WBSElementID, value);
        return this;
    }
    
    @Override
    public EPS_Document load() throws Throwable {
        // Queries with the conditions collected so far; null means no row matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_Document.EPS_Document);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by key; any further matches are ignored.
        return new EPS_Document(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_Document loadNotNull() throws Throwable {
        EPS_Document result = load();
        // Converts load's null into the base not-found error for EPS_Document.
        if (result == null) {
            throwTableEntityNotNullError(EPS_Document.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_Document> loadList() throws Throwable {
        // Only this list query receives orderBys; load does not.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_Document.EPS_Document);
        // A null table and an empty table both return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_Document> resultList = new ArrayList<EPS_Document>(length);
        // The OID column index is found once. Each entity shares rst and is told its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_Document tmp = new EPS_Document(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_Document> loadListNotNull() throws Throwable {
        List<EPS_Document> result = loadList();
        // Turns a null list into the list not-found error for EPS_Document.
        if (result == null) {
            throwTableEntityListNotNullError(EPS_Document.class);
        }
        return result;
    }
    
}
