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
 * EMM_CharacteristicAllowValue(EMM_CharacteristicAllowValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_CharacteristicAllowValue_Loader extends AbstractTableLoader<EMM_CharacteristicAllowValue_Loader> {

    /**
     * Protected, so callers reach it through EMM_CharacteristicAllowValue.loader; it fixes the
     * queried table to EMM_CharacteristicAllowValue.
     */
    protected EMM_CharacteristicAllowValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_CharacteristicAllowValue.EMM_CharacteristicAllowValue);
    }
    
    /**
     * Records a POID criterion on this loader and returns it for chaining; POID and SOID can both
     * be recorded on the same loader.
     */
    public EMM_CharacteristicAllowValue_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_CharacteristicAllowValue.POID, value);
        return this;
    }
    
    public EMM_CharacteristicAllowValue_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_CharacteristicAllowValue.SOID, value);
        return this;
    }
    
    @Override
    public EMM_CharacteristicAllowValue load() throws Throwable {
        // Returns null when the lookup finds nothing; otherwise wraps row 0, taking its OID by
        // system key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_CharacteristicAllowValue.EMM_CharacteristicAllowValue);
        if (rst == null) {
            return null;
        }
        return new EMM_CharacteristicAllowValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_CharacteristicAllowValue loadNotNull() throws Throwable {
        EMM_CharacteristicAllowValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_CharacteristicAllowValue.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_CharacteristicAllowValue> loadList() throws Throwable {
        // Applies the recorded criteria and the inherited orderBys; a null or empty result returns
        // null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_CharacteristicAllowValue.EMM_CharacteristicAllowValue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_CharacteristicAllowValue> resultList = new ArrayList<EMM_CharacteristicAllowValue>(length);
        // The OID column index is resolved once before the loop, so each row reads its OID by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_CharacteristicAllowValue tmp = new EMM_CharacteristicAllowValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_CharacteristicAllowValue> loadListNotNull() throws Throwable {
        List<EMM_CharacteristicAllowValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_CharacteristicAllowValue.class);
        }
        return result;
    }
    
}
