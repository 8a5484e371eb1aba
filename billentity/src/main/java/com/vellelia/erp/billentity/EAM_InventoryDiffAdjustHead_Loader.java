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
 * EAM_InventoryDiffAdjustHead(EAM_InventoryDiffAdjustHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_InventoryDiffAdjustHead_Loader extends AbstractTableLoader<EAM_InventoryDiffAdjustHead_Loader> {

    /**
     * Protected constructor, reached through EAM_InventoryDiffAdjustHead.loader. It fixes the
     * queried table to the header table key.
     */
    protected EAM_InventoryDiffAdjustHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_InventoryDiffAdjustHead.EAM_InventoryDiffAdjustHead);
    }
    
    /**
     * Adds an equality condition on SrcAssetInventorySOID and returns this, so further conditions
     * or a load call can follow.
     */
    public EAM_InventoryDiffAdjustHead_Loader SrcAssetInventorySOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InventoryDiffAdjustHead.SrcAssetInventorySOID, value);
        return this;
    }
    
    @Override
    public EAM_InventoryDiffAdjustHead load() throws Throwable {
        // Runs the query with the conditions added so far. A null result means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_InventoryDiffAdjustHead.EAM_InventoryDiffAdjustHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is used, with its OID read by the system field key. Extra matching rows are
        // ignored here; loadList returns all of them.
        return new EAM_InventoryDiffAdjustHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_InventoryDiffAdjustHead loadNotNull() throws Throwable {
        // Same as load, except that an empty result leads to throwTableEntityNotNullError instead
        // of a null return.
        EAM_InventoryDiffAdjustHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_InventoryDiffAdjustHead.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_InventoryDiffAdjustHead> loadList() throws Throwable {
        // Applies the superclass orderBys as well as the conditions, so the list comes back in the
        // requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_InventoryDiffAdjustHead.EAM_InventoryDiffAdjustHead);
        // A null table and an empty table are treated alike. Both make the method return null, not
        // an empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_InventoryDiffAdjustHead> resultList = new ArrayList<EAM_InventoryDiffAdjustHead>(length);
        // The OID column index is resolved once before the loop, instead of looking it up by key
        // on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only in row index. Row 0 becomes
            // the first list element, row 1 the second, and so on.
            EAM_InventoryDiffAdjustHead tmp = new EAM_InventoryDiffAdjustHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_InventoryDiffAdjustHead> loadListNotNull() throws Throwable {
        // An empty or absent result leads to throwTableEntityListNotNullError instead of a null
        // return.
        List<EAM_InventoryDiffAdjustHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_InventoryDiffAdjustHead.class);
        }
        return result;
    }
    
}
