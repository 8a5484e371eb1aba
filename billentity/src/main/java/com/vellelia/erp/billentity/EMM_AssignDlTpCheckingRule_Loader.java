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
 * EMM_AssignDlTpCheckingRule(EMM_AssignDlTpCheckingRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_AssignDlTpCheckingRule_Loader extends AbstractTableLoader<EMM_AssignDlTpCheckingRule_Loader> {

    /**
     * Protected constructor, reached through EMM_AssignDlTpCheckingRule.loader. It registers the
     * table key with the base loader.
     */
    protected EMM_AssignDlTpCheckingRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_AssignDlTpCheckingRule.EMM_AssignDlTpCheckingRule);
    }
    
    /**
     * Each filter method records one column condition and returns this. For example,
     * loader(ctx).PlantID(p).VoucherType(v).load() looks for a row matching both values.
     */
    public EMM_AssignDlTpCheckingRule_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssignDlTpCheckingRule.PlantID, value);
        return this;
    }
    
    public EMM_AssignDlTpCheckingRule_Loader PurchaseDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssignDlTpCheckingRule.PurchaseDocumentTypeID, value);
        return this;
    }
    
    /**
     * A separate column from PurchaseDocumentTypeID above, so choose the method whose name matches
     * the intended column exactly.
     */
    public EMM_AssignDlTpCheckingRule_Loader PurchasingDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssignDlTpCheckingRule.PurchasingDocumentTypeID, value);
        return this;
    }
    
    /**
     * Takes a String, unlike the Long-valued filters, because VoucherType is filtered as text.
     */
    public EMM_AssignDlTpCheckingRule_Loader VoucherType(String value) throws Throwable {
        addMetaColumnValue(EMM_AssignDlTpCheckingRule.VoucherType, value);
        return this;
    }
    
    @Override
    public EMM_AssignDlTpCheckingRule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_AssignDlTpCheckingRule.EMM_AssignDlTpCheckingRule);
        // A null table means nothing matched, so the method returns null.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by system key from that row.
        return new EMM_AssignDlTpCheckingRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_AssignDlTpCheckingRule loadNotNull() throws Throwable {
        // Relies on load returning null to reach throwTableEntityNotNullError.
        EMM_AssignDlTpCheckingRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_AssignDlTpCheckingRule.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_AssignDlTpCheckingRule> loadList() throws Throwable {
        // Passes the inherited orderBys, so list order follows any ordering configured on this
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_AssignDlTpCheckingRule.EMM_AssignDlTpCheckingRule);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and an empty table return null, so callers must handle null or use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EMM_AssignDlTpCheckingRule> resultList = new ArrayList<EMM_AssignDlTpCheckingRule>(length);
        // The OID column index is resolved once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the same DataTable and each points at its own row. Four rows give
            // entities for rows 0 to 3, in order.
            EMM_AssignDlTpCheckingRule tmp = new EMM_AssignDlTpCheckingRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_AssignDlTpCheckingRule> loadListNotNull() throws Throwable {
        // Raises throwTableEntityListNotNullError when loadList returns null.
        List<EMM_AssignDlTpCheckingRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_AssignDlTpCheckingRule.class);
        }
        return result;
    }
    
}
