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
 * EHR_UpdatePolicy(EHR_UpdatePolicy)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_UpdatePolicy_Loader extends AbstractTableLoader<EHR_UpdatePolicy_Loader> {

    /**
     * Passes the EHR_UpdatePolicy table key to the base loader. The constructor is protected, so
     * outside code uses EHR_UpdatePolicy.loader.
     */
    protected EHR_UpdatePolicy_Loader(RichDocumentContext context) throws Throwable {
        super(context, EHR_UpdatePolicy.EHR_UpdatePolicy);
    }
    
    /**
     * The only filter offered: it records an OID value and returns this loader for a following
     * load call.
     */
    public EHR_UpdatePolicy_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EHR_UpdatePolicy.OID, value);
        return this;
    }
    
    @Override
    public EHR_UpdatePolicy load() throws Throwable {
        // A null table becomes a null entity. Otherwise the entity wraps row 0, keyed by that
        // row's OID.
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_UpdatePolicy.EHR_UpdatePolicy);
        if (rst == null) {
            return null;
        }
        return new EHR_UpdatePolicy(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EHR_UpdatePolicy loadNotNull() throws Throwable {
        // Delegates to load() and hands EHR_UpdatePolicy.class to throwTableEntityNotNullError
        // when load returns null.
        EHR_UpdatePolicy result = load();
        if (result == null) {
            throwTableEntityNotNullError(EHR_UpdatePolicy.class);
        }
        return result;
    }
    
    @Override
    public List<EHR_UpdatePolicy> loadList() throws Throwable {
        // Ordering held in orderBys on the base loader is applied to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_UpdatePolicy.EHR_UpdatePolicy);
        // A null table and a zero-row table both produce null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EHR_UpdatePolicy> resultList = new ArrayList<EHR_UpdatePolicy>(length);
        // The OID column index is looked up once. Each entity shares rst and differs by rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EHR_UpdatePolicy tmp = new EHR_UpdatePolicy(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EHR_UpdatePolicy> loadListNotNull() throws Throwable {
        // Turns a null list into a call to throwTableEntityListNotNullError with
        // EHR_UpdatePolicy.class.
        List<EHR_UpdatePolicy> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EHR_UpdatePolicy.class);
        }
        return result;
    }
    
}
