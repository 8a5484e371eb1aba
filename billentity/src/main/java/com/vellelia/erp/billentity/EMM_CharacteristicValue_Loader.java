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
 * EMM_CharacteristicValue(EMM_CharacteristicValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_CharacteristicValue_Loader extends AbstractTableLoader<EMM_CharacteristicValue_Loader> {

    /**
     * Binds this loader to the EMM_CharacteristicValue table name, which load and loadList later
     * pass to EntityContext as the table to query.
     */
    protected EMM_CharacteristicValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_CharacteristicValue.EMM_CharacteristicValue);
    }
    
    /**
     * Stores the SOID value under the SOID column through addMetaColumnValue. It returns this
     * loader so that more conditions and a load call can be chained.
     */
    public EMM_CharacteristicValue_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_CharacteristicValue.SOID, value);
        return this;
    }
    
    @Override
    public EMM_CharacteristicValue load() throws Throwable {
        // Only row 0 of the returned table becomes an entity, with its OID read by the system OID
        // key. A null table yields null, not an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_CharacteristicValue.EMM_CharacteristicValue);
        if (rst == null) {
            return null;
        }
        return new EMM_CharacteristicValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_CharacteristicValue loadNotNull() throws Throwable {
        // Wraps load. When load yields null, the entity class is passed to
        // throwTableEntityNotNullError, so the failure names the type.
        EMM_CharacteristicValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_CharacteristicValue.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_CharacteristicValue> loadList() throws Throwable {
        // The orderBys held by the base loader are passed along, so the row order, and the list
        // order built from it, follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_CharacteristicValue.EMM_CharacteristicValue);
        // A null table and a zero-row table both end as null, never as an empty list. Callers must
        // check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_CharacteristicValue> resultList = new ArrayList<EMM_CharacteristicValue>(length);
        // The OID column index is looked up once by key and then read by index in the loop. Every
        // entity shares rst and differs only by rowIndex; for example, three rows give entities on
        // rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_CharacteristicValue tmp = new EMM_CharacteristicValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_CharacteristicValue> loadListNotNull() throws Throwable {
        // Same as loadList, except that a null list is passed to throwTableEntityListNotNullError
        // with the entity class.
        List<EMM_CharacteristicValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_CharacteristicValue.class);
        }
        return result;
    }
    
}
