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
 * BK_PurchasingGroup(BK_PurchasingGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_PurchasingGroup_Loader extends AbstractTableLoader<BK_PurchasingGroup_Loader> {

    /**
     * Protected, so only this package or subclasses can construct it. Passing the
     * BK_PurchasingGroup table key up makes every later query in this loader target that table.
     */
    protected BK_PurchasingGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_PurchasingGroup.BK_PurchasingGroup);
    }
    
    /**
     * Records a condition on the Code column through addMetaColumnValue and returns this same
     * loader, so calls chain, e.g. loader.Code("X").loadFirst().
     */
    public BK_PurchasingGroup_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_PurchasingGroup.Code, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table; otherwise wraps row 0, reading the entity's
     * OID from that row's system OID column by key.
     */
    @Override
    public BK_PurchasingGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_PurchasingGroup.BK_PurchasingGroup);
        if (rst == null) {
            return null;
        }
        return new BK_PurchasingGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but a null result goes to throwTableEntityNotNullError instead of being
     * handed back silently.
     */
    @Override
    public BK_PurchasingGroup loadNotNull() throws Throwable {
        BK_PurchasingGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_PurchasingGroup.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when there is no table or it has no rows. Otherwise it
     * makes one entity per row, all sharing the same DataTable, and passes orderBys to the query;
     * e.g. three rows give entities at rowIndex 0, 1 and 2.
     */
    @Override
    public List<BK_PurchasingGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_PurchasingGroup.BK_PurchasingGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_PurchasingGroup> resultList = new ArrayList<BK_PurchasingGroup>(length);
        // The OID column index is resolved once here, so each loop step reads the OID by index
        // instead of looking up the key again.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_PurchasingGroup tmp = new BK_PurchasingGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, but a null result is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_PurchasingGroup> loadListNotNull() throws Throwable {
        List<BK_PurchasingGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_PurchasingGroup.class);
        }
        return result;
    }
    
    /**
     * Builds the whole list and keeps only its first element, so "first" follows the orderBys
     * order. The null check depends on loadList returning null rather than an empty list when
     * nothing matches.
     */
    public BK_PurchasingGroup loadFirst() throws Throwable {
        List<BK_PurchasingGroup> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
