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
 * EMM_ActivateSplitValuation(EMM_ActivateSplitValuation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ActivateSplitValuation_Loader extends AbstractTableLoader<EMM_ActivateSplitValuation_Loader> {

    /**
     * Protected, so callers get a loader through EMM_ActivateSplitValuation.loader(context); the
     * table key given here is the table that load and loadList query.
     */
    protected EMM_ActivateSplitValuation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ActivateSplitValuation.EMM_ActivateSplitValuation);
    }
    
    /**
     * Records a ClientID condition on this loader and returns this for chaining; it must be called
     * before load or loadList, because those methods pass this loader to EntityContext to filter
     * rows.
     */
    public EMM_ActivateSplitValuation_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ActivateSplitValuation.ClientID, value);
        return this;
    }
    
    @Override
    public EMM_ActivateSplitValuation load() throws Throwable {
        // The lookup uses the conditions held by this loader, which is passed as the second
        // argument.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ActivateSplitValuation.EMM_ActivateSplitValuation);
        // A missing result gives null rather than an exception; loadNotNull is the variant that
        // raises an error instead.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by system key, so if several rows match, the
        // rest are ignored.
        return new EMM_ActivateSplitValuation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ActivateSplitValuation loadNotNull() throws Throwable {
        // Delegates to load and converts a null result into the table-entity error for this class.
        EMM_ActivateSplitValuation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ActivateSplitValuation.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ActivateSplitValuation> loadList() throws Throwable {
        // orderBys is passed along, so the list follows whatever ordering was set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ActivateSplitValuation.EMM_ActivateSplitValuation);
        // A null table and an empty table both end up with a length of 0.
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when nothing matched, so callers must check for null or
        // use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EMM_ActivateSplitValuation> resultList = new ArrayList<EMM_ActivateSplitValuation>(length);
        // The OID column index is found once, outside the loop, and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable rst and differs only in its row index and
            // oid.
            EMM_ActivateSplitValuation tmp = new EMM_ActivateSplitValuation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ActivateSplitValuation> loadListNotNull() throws Throwable {
        List<EMM_ActivateSplitValuation> result = loadList();
        // Null is the only no-rows signal from loadList, so this check covers both the
        // missing-table case and the empty-table case.
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ActivateSplitValuation.class);
        }
        return result;
    }
    
}
