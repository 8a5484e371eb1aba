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
 * EMM_MaterialGroupDefValue(EMM_MaterialGroupDefValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialGroupDefValue_Loader extends AbstractTableLoader<EMM_MaterialGroupDefValue_Loader> {

    /**
     * Ties the loader to the EMM_MaterialGroupDefValue table key, which load and loadList also
     * query.
     */
    protected EMM_MaterialGroupDefValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MaterialGroupDefValue.EMM_MaterialGroupDefValue);
    }
    
    /**
     * The only filter this loader offers. It passes the MaterialGroupID column and the value to
     * addMetaColumnValue and returns this loader. A null Long is forwarded unchanged.
     */
    public EMM_MaterialGroupDefValue_Loader MaterialGroupID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MaterialGroupDefValue.MaterialGroupID, value);
        return this;
    }
    
    /**
     * Returns null when no table is found. Otherwise it binds an entity to row 0 only, read by its
     * system OID.
     */
    @Override
    public EMM_MaterialGroupDefValue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MaterialGroupDefValue.EMM_MaterialGroupDefValue);
        if (rst == null) {
            return null;
        }
        return new EMM_MaterialGroupDefValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the null result of load to throwTableEntityNotNullError with the entity class.
     */
    @Override
    public EMM_MaterialGroupDefValue loadNotNull() throws Throwable {
        EMM_MaterialGroupDefValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MaterialGroupDefValue.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, for a null table or a table with zero rows. All entities
     * share the one DataTable, each on its own row index.
     */
    @Override
    public List<EMM_MaterialGroupDefValue> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MaterialGroupDefValue.EMM_MaterialGroupDefValue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MaterialGroupDefValue> resultList = new ArrayList<EMM_MaterialGroupDefValue>(length);
        // Resolves the OID column index once by key, so each row is read by index inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_MaterialGroupDefValue tmp = new EMM_MaterialGroupDefValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null result of loadList to throwTableEntityListNotNullError with the entity
     * class.
     */
    @Override
    public List<EMM_MaterialGroupDefValue> loadListNotNull() throws Throwable {
        List<EMM_MaterialGroupDefValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MaterialGroupDefValue.class);
        }
        return result;
    }
    
}
