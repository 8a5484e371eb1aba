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
 * EGS_ConditionProcessMessage(EGS_ConditionProcessMessage)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ConditionProcessMessage_Loader extends AbstractTableLoader<EGS_ConditionProcessMessage_Loader> {

    /**
     * Looks up EGS_ConditionProcessMessage rows by Code and wraps them as entities. Code records a
     * String condition and returns this. load, loadList and their NotNull forms then query through
     * EntityContext with that condition, and loadFirstNotNull picks the first entity of the
     * non-null list. Empty results come back as null from load and loadList, and the NotNull forms
     * pass them to the base class error helpers.
     */
    protected EGS_ConditionProcessMessage_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ConditionProcessMessage.EGS_ConditionProcessMessage);
    }
    
    public EGS_ConditionProcessMessage_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_ConditionProcessMessage.Code, value);
        return this;
    }
    
    @Override
    public EGS_ConditionProcessMessage load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ConditionProcessMessage.EGS_ConditionProcessMessage);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key.
        return new EGS_ConditionProcessMessage(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ConditionProcessMessage loadNotNull() throws Throwable {
        EGS_ConditionProcessMessage result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ConditionProcessMessage.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ConditionProcessMessage> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ConditionProcessMessage.EGS_ConditionProcessMessage);
        // A null table and an empty one both end in null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ConditionProcessMessage> resultList = new ArrayList<EGS_ConditionProcessMessage>(length);
        // The OID column index is resolved once; row i becomes an entity on row i of the shared
        // table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ConditionProcessMessage tmp = new EGS_ConditionProcessMessage(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ConditionProcessMessage> loadListNotNull() throws Throwable {
        List<EGS_ConditionProcessMessage> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ConditionProcessMessage.class);
        }
        return result;
    }
    
    /**
     * Takes element 0 of loadListNotNull, so the order follows the orderBys set on this loader;
     * with rows ordered A, B, C, the entity for A is returned. Because loadList returns null
     * instead of an empty list, any non-null list it gives has at least one entity.
     */
    public EGS_ConditionProcessMessage loadFirstNotNull() throws Throwable {
        List<EGS_ConditionProcessMessage> result = loadListNotNull();
        return result.get(0);
    }
    
}
