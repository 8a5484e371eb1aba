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
 * EGS_DocumentNumberRule(EGS_DocumentNumberRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_DocumentNumberRule_Loader extends AbstractTableLoader<EGS_DocumentNumberRule_Loader> {

    /**
     * Protected, so instances are obtained through EGS_DocumentNumberRule.loader. It binds the
     * loader to the EGS_DocumentNumberRule table key.
     */
    protected EGS_DocumentNumberRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_DocumentNumberRule.EGS_DocumentNumberRule);
    }
    
    /**
     * Records the value for the column on this loader and returns this for chaining. The values
     * accumulate until load or loadList passes this loader to EntityContext, e.g.
     * loader(ctx).FormKey(f).Enable(1).loadList().
     */
    public EGS_DocumentNumberRule_Loader BillKey(String value) throws Throwable {
        addMetaColumnValue(EGS_DocumentNumberRule.BillKey, value);
        return this;
    }
    
    public EGS_DocumentNumberRule_Loader DocumentNumberFieldKey(String value) throws Throwable {
        addMetaColumnValue(EGS_DocumentNumberRule.DocumentNumberFieldKey, value);
        return this;
    }
    
    /**
     * Takes an int, the same type EGS_DocumentNumberRule reads through value_Int for its
     * flag-style columns.
     */
    public EGS_DocumentNumberRule_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(EGS_DocumentNumberRule.Enable, value);
        return this;
    }
    
    public EGS_DocumentNumberRule_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_DocumentNumberRule.FormKey, value);
        return this;
    }
    
    public EGS_DocumentNumberRule_Loader IsRefDocumentRule(int value) throws Throwable {
        addMetaColumnValue(EGS_DocumentNumberRule.IsRefDocumentRule, value);
        return this;
    }
    
    public EGS_DocumentNumberRule_Loader IsRowNumIndependent(int value) throws Throwable {
        addMetaColumnValue(EGS_DocumentNumberRule.IsRowNumIndependent, value);
        return this;
    }
    
    public EGS_DocumentNumberRule_Loader NodeType(int value) throws Throwable {
        addMetaColumnValue(EGS_DocumentNumberRule.NodeType, value);
        return this;
    }
    
    /**
     * Adds the OID value under the OID column, like the other column setters.
     */
    public EGS_DocumentNumberRule_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_DocumentNumberRule.OID, value);
        return this;
    }
    
    public EGS_DocumentNumberRule_Loader RefDocumentRuleID(Long value) throws Throwable {
        addMetaColumnValue(EGS_DocumentNumberRule.RefDocumentRuleID, value);
        return this;
    }
    
    @Override
    public EGS_DocumentNumberRule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_DocumentNumberRule.EGS_DocumentNumberRule);
        if (rst == null) {
            return null;
        }
        return new EGS_DocumentNumberRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_DocumentNumberRule loadNotNull() throws Throwable {
        EGS_DocumentNumberRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_DocumentNumberRule.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_DocumentNumberRule> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_DocumentNumberRule.EGS_DocumentNumberRule);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_DocumentNumberRule> resultList = new ArrayList<EGS_DocumentNumberRule>(length);
        // The OID column index is resolved once, before the loop, rather than by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same rst and differs only in rowIndex, e.g. a three-row
            // result gives entities at rows 0, 1 and 2.
            EGS_DocumentNumberRule tmp = new EGS_DocumentNumberRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_DocumentNumberRule> loadListNotNull() throws Throwable {
        // Hands the null that loadList returns for no rows to throwTableEntityListNotNullError.
        List<EGS_DocumentNumberRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_DocumentNumberRule.class);
        }
        return result;
    }
    
}
