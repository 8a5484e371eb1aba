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
 * EGS_SystemMessage(EGS_SystemMessage)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemMessage_Loader extends AbstractTableLoader<EGS_SystemMessage_Loader> {

    /**
     * Ties this loader to the EGS_SystemMessage table key. Every filter added later is applied
     * against that table.
     */
    protected EGS_SystemMessage_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SystemMessage.EGS_SystemMessage);
    }
    
    public EGS_SystemMessage_Loader ApplicationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SystemMessage.ApplicationAreaID, value);
        return this;
    }
    
    /**
     * Filters on the OID column, which is also the value that the entities built below read as
     * their identity.
     */
    public EGS_SystemMessage_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SystemMessage.OID, value);
        return this;
    }
    
    /**
     * The UseCode filter takes a String. The ApplicationAreaID and OID filters take Long values.
     */
    public EGS_SystemMessage_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EGS_SystemMessage.UseCode, value);
        return this;
    }
    
    @Override
    public EGS_SystemMessage load() throws Throwable {
        // Returns null only when the lookup gives no table. If a table comes back, its first row
        // is used and the OID is read by its system key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SystemMessage.EGS_SystemMessage);
        if (rst == null) {
            return null;
        }
        return new EGS_SystemMessage(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SystemMessage loadNotNull() throws Throwable {
        EGS_SystemMessage result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SystemMessage.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SystemMessage> loadList() throws Throwable {
        // Hands the current orderBys to the list lookup, so the order of the list follows the
        // order of the table rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SystemMessage.EGS_SystemMessage);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty table both end here, so the method never returns an empty
        // list.
        if (length == 0) {
            return null;
        }
        List<EGS_SystemMessage> resultList = new ArrayList<EGS_SystemMessage>(length);
        // The OID column position is resolved once from the table metadata and then reused for
        // every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity keeps a reference to the shared result table together with its own row
            // index and OID.
            EGS_SystemMessage tmp = new EGS_SystemMessage(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SystemMessage> loadListNotNull() throws Throwable {
        List<EGS_SystemMessage> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SystemMessage.class);
        }
        return result;
    }
    
}
