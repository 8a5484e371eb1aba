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
 * EBC_SubItem(EBC_SubItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_SubItem_Loader extends AbstractTableLoader<EBC_SubItem_Loader> {

    /**
     * Protected; created through EBC_SubItem.loader(context) with the EBC_SubItem table key fixed.
     */
    protected EBC_SubItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_SubItem.EBC_SubItem);
    }
    
    /**
     * The only condition this loader offers. It passes the SubItemCategoryID key and value to
     * addMetaColumnValue and returns this for chaining.
     */
    public EBC_SubItem_Loader SubItemCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SubItem.SubItemCategoryID, value);
        return this;
    }
    
    @Override
    public EBC_SubItem load() throws Throwable {
        // Single lookup by the collected conditions; orderBys are not passed here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_SubItem.EBC_SubItem);
        if (rst == null) {
            // No match is returned as null; loadNotNull raises it instead.
            return null;
        }
        // Keys the entity by the OID read from row 0's system OID column.
        return new EBC_SubItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_SubItem loadNotNull() throws Throwable {
        EBC_SubItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_SubItem.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_SubItem> loadList() throws Throwable {
        // Also passes orderBys, so any ordering set on the loader reaches the list lookup.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_SubItem.EBC_SubItem);
        // A null table and zero rows both lead to null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_SubItem> resultList = new ArrayList<EBC_SubItem>(length);
        // Resolved once so each row's OID is read by column index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst at its own rowIndex, in the order the lookup returned the
            // rows.
            EBC_SubItem tmp = new EBC_SubItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_SubItem> loadListNotNull() throws Throwable {
        List<EBC_SubItem> result = loadList();
        // Null here means no rows, so the list error helper is called with the entity class.
        if (result == null) {
            throwTableEntityListNotNullError(EBC_SubItem.class);
        }
        return result;
    }
    
}
