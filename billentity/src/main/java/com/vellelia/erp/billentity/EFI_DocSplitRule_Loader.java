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
 * EFI_DocSplitRule(EFI_DocSplitRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitRule_Loader extends AbstractTableLoader<EFI_DocSplitRule_Loader> {

    protected EFI_DocSplitRule_Loader(RichDocumentContext context) throws Throwable {
        // Gives the base loader the EFI_DocSplitRule table key, which the queries below use.
        super(context, EFI_DocSplitRule.EFI_DocSplitRule);
    }
    
    public EFI_DocSplitRule_Loader BusinessTransactionID(Long value) throws Throwable {
        // Adds a BusinessTransactionID filter and returns this so the other filters can follow.
        addMetaColumnValue(EFI_DocSplitRule.BusinessTransactionID, value);
        return this;
    }
    
    public EFI_DocSplitRule_Loader BusinessTransactionVariantID(Long value) throws Throwable {
        // Adds a BusinessTransactionVariantID filter. Filters build up on the same loader until a
        // load method runs.
        addMetaColumnValue(EFI_DocSplitRule.BusinessTransactionVariantID, value);
        return this;
    }
    
    public EFI_DocSplitRule_Loader DocSplittingMethodID(Long value) throws Throwable {
        // Adds a DocSplittingMethodID filter, which can be combined with the two business
        // transaction filters.
        addMetaColumnValue(EFI_DocSplitRule.DocSplittingMethodID, value);
        return this;
    }
    
    @Override
    public EFI_DocSplitRule load() throws Throwable {
        // Runs the query with every filter recorded so far.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DocSplitRule.EFI_DocSplitRule);
        if (rst == null) {
            // Returns null when no rule matches these filter values.
            return null;
        }
        // Only row 0 is wrapped, with its OID taken from that row. Further matches are not
        // returned by this method.
        return new EFI_DocSplitRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DocSplitRule loadNotNull() throws Throwable {
        EFI_DocSplitRule result = load();
        if (result == null) {
            // A null result is passed to throwTableEntityNotNullError with the entity class.
            throwTableEntityNotNullError(EFI_DocSplitRule.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DocSplitRule> loadList() throws Throwable {
        // Loads all matching rules, applying the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DocSplitRule.EFI_DocSplitRule);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and zero rows lead to a null return, so callers must test for null.
        if (length == 0) {
            return null;
        }
        List<EFI_DocSplitRule> resultList = new ArrayList<EFI_DocSplitRule>(length);
        // The OID column index is found once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the same DataTable, each at its own row index. With 3 matches, the
            // rules sit at rows 0, 1 and 2.
            EFI_DocSplitRule tmp = new EFI_DocSplitRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DocSplitRule> loadListNotNull() throws Throwable {
        List<EFI_DocSplitRule> result = loadList();
        if (result == null) {
            // Only a null list from loadList, meaning no matching rule, leads here.
            throwTableEntityListNotNullError(EFI_DocSplitRule.class);
        }
        return result;
    }
    
}
