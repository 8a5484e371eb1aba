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
 * EBC_CIActivityDefaultValue(EBC_CIActivityDefaultValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CIActivityDefaultValue_Loader extends AbstractTableLoader<EBC_CIActivityDefaultValue_Loader> {

    /**
     * Reachable through EBC_CIActivityDefaultValue.loader. The constructor fixes the queried table
     * to EBC_CIActivityDefaultValue.
     */
    protected EBC_CIActivityDefaultValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CIActivityDefaultValue.EBC_CIActivityDefaultValue);
    }
    
    /**
     * Adds a CIActivityID match to this loader and returns it. The loader is passed as `this` to
     * EntityContext when loading.
     */
    public EBC_CIActivityDefaultValue_Loader CIActivityID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIActivityDefaultValue.CIActivityID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds nothing. Otherwise it wraps row 0 with the OID read
     * from that row, so only the first matching row is used.
     */
    @Override
    public EBC_CIActivityDefaultValue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CIActivityDefaultValue.EBC_CIActivityDefaultValue);
        if (rst == null) {
            return null;
        }
        return new EBC_CIActivityDefaultValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null result to throwTableEntityNotNullError rather than returning
     * it.
     */
    @Override
    public EBC_CIActivityDefaultValue loadNotNull() throws Throwable {
        EBC_CIActivityDefaultValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CIActivityDefaultValue.class);
        }
        return result;
    }
    
    /**
     * Returns null instead of an empty list when nothing matches. orderBys from the loader base
     * class are passed along, and each row becomes one entity over the shared DataTable.
     */
    @Override
    public List<EBC_CIActivityDefaultValue> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CIActivityDefaultValue.EBC_CIActivityDefaultValue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CIActivityDefaultValue> resultList = new ArrayList<EBC_CIActivityDefaultValue>(length);
        // Finds the OID column index once, so the loop below reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_CIActivityDefaultValue tmp = new EBC_CIActivityDefaultValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList; a null list goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_CIActivityDefaultValue> loadListNotNull() throws Throwable {
        List<EBC_CIActivityDefaultValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CIActivityDefaultValue.class);
        }
        return result;
    }
    
}
