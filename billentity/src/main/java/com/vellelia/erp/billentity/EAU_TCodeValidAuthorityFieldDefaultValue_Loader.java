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
 * EAU_TCodeValidAuthorityFieldDefaultValue(EAU_TCodeValidAuthorityFieldDefaultValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_TCodeValidAuthorityFieldDefaultValue_Loader extends AbstractTableLoader<EAU_TCodeValidAuthorityFieldDefaultValue_Loader> {

    /**
     * Reached through EAU_TCodeValidAuthorityFieldDefaultValue.loader. It ties the loader to this
     * table key.
     */
    protected EAU_TCodeValidAuthorityFieldDefaultValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_TCodeValidAuthorityFieldDefaultValue.EAU_TCodeValidAuthorityFieldDefaultValue);
    }
    
    /**
     * Adds AuthorityFieldID as a filter value and returns this, so calls can be chained.
     */
    public EAU_TCodeValidAuthorityFieldDefaultValue_Loader AuthorityFieldID(Long value) throws Throwable {
        addMetaColumnValue(EAU_TCodeValidAuthorityFieldDefaultValue.AuthorityFieldID, value);
        return this;
    }
    
    /**
     * Adds SOID as a filter value. Each call records one more column on the same loader, for
     * example loader(context).AuthorityFieldID(f).SOID(s).loadList().
     */
    public EAU_TCodeValidAuthorityFieldDefaultValue_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAU_TCodeValidAuthorityFieldDefaultValue.SOID, value);
        return this;
    }
    
    @Override
    public EAU_TCodeValidAuthorityFieldDefaultValue load() throws Throwable {
        // A null result here means the recorded filters matched nothing.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_TCodeValidAuthorityFieldDefaultValue.EAU_TCodeValidAuthorityFieldDefaultValue);
        if (rst == null) {
            return null;
        }
        // Only the first row is turned into an entity, with its OID read by the system key name.
        return new EAU_TCodeValidAuthorityFieldDefaultValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAU_TCodeValidAuthorityFieldDefaultValue loadNotNull() throws Throwable {
        // Reuses load, so its row-0 rule holds. When load gives null, throwTableEntityNotNullError
        // is called with this class.
        EAU_TCodeValidAuthorityFieldDefaultValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_TCodeValidAuthorityFieldDefaultValue.class);
        }
        return result;
    }
    
    @Override
    public List<EAU_TCodeValidAuthorityFieldDefaultValue> loadList() throws Throwable {
        // Passes orderBys, so the returned list keeps the ordering requested on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_TCodeValidAuthorityFieldDefaultValue.EAU_TCodeValidAuthorityFieldDefaultValue);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty table both return null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<EAU_TCodeValidAuthorityFieldDefaultValue> resultList = new ArrayList<EAU_TCodeValidAuthorityFieldDefaultValue>(length);
        // Found once before the loop, so each row reads its OID by column index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst and differ by rowIndex. For example, a two-row result gives
            // entities on rows 0 and 1.
            EAU_TCodeValidAuthorityFieldDefaultValue tmp = new EAU_TCodeValidAuthorityFieldDefaultValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAU_TCodeValidAuthorityFieldDefaultValue> loadListNotNull() throws Throwable {
        List<EAU_TCodeValidAuthorityFieldDefaultValue> result = loadList();
        // This null check covers every empty case that loadList reports, since loadList returns
        // null for all of them.
        if (result == null) {
            throwTableEntityListNotNullError(EAU_TCodeValidAuthorityFieldDefaultValue.class);
        }
        return result;
    }
    
}
