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
 * EPP_ReportPointItem(EPP_ReportPointItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ReportPointItem_Loader extends AbstractTableLoader<EPP_ReportPointItem_Loader> {

    /**
     * Binds the loader to the EPP_ReportPointItem table key. Conditions are added afterwards
     * through the column methods.
     */
    protected EPP_ReportPointItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ReportPointItem.EPP_ReportPointItem);
    }
    
    /**
     * Adds an equality condition on IsCannotBeCancel and returns this so conditions chain before
     * load or loadList.
     */
    public EPP_ReportPointItem_Loader IsCannotBeCancel(int value) throws Throwable {
        addMetaColumnValue(EPP_ReportPointItem.IsCannotBeCancel, value);
        return this;
    }
    
    /**
     * Adds a condition on RepeatManufactureConfirmSOID; it combines with any other conditions
     * added on this loader.
     */
    public EPP_ReportPointItem_Loader RepeatManufactureConfirmSOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ReportPointItem.RepeatManufactureConfirmSOID, value);
        return this;
    }
    
    /**
     * Returns null when nothing matches. Otherwise the entity wraps row 0, taking its oid from
     * that row's OID system field, so any further matching rows are ignored.
     */
    @Override
    public EPP_ReportPointItem load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ReportPointItem.EPP_ReportPointItem);
        if (rst == null) {
            return null;
        }
        return new EPP_ReportPointItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result goes to throwTableEntityNotNullError instead of being
     * returned.
     */
    @Override
    public EPP_ReportPointItem loadNotNull() throws Throwable {
        EPP_ReportPointItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ReportPointItem.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query yields no rows. The OID column index is
     * resolved once before the loop, and each row becomes one entity sharing the same DataTable.
     */
    @Override
    public List<EPP_ReportPointItem> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ReportPointItem.EPP_ReportPointItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ReportPointItem> resultList = new ArrayList<EPP_ReportPointItem>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ReportPointItem tmp = new EPP_ReportPointItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, but an empty result goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_ReportPointItem> loadListNotNull() throws Throwable {
        List<EPP_ReportPointItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ReportPointItem.class);
        }
        return result;
    }
    
}
