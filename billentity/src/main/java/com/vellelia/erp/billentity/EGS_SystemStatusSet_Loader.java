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
 * EGS_SystemStatusSet(EGS_SystemStatusSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemStatusSet_Loader extends AbstractTableLoader<EGS_SystemStatusSet_Loader> {

    /**
     * Binds the loader to the EGS_SystemStatusSet table key that the entity class defines.
     */
    protected EGS_SystemStatusSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SystemStatusSet.EGS_SystemStatusSet);
    }
    
    /**
     * Adds an SOID condition with a Long value and returns this same loader, so further filters or
     * a load call can follow.
     */
    public EGS_SystemStatusSet_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_SystemStatusSet.SOID, value);
        return this;
    }
    
    @Override
    public EGS_SystemStatusSet load() throws Throwable {
        // A null table means no entity. A returned table is read at row 0, and the OID comes from
        // its OID system column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SystemStatusSet.EGS_SystemStatusSet);
        if (rst == null) {
            return null;
        }
        return new EGS_SystemStatusSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SystemStatusSet loadNotNull() throws Throwable {
        EGS_SystemStatusSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SystemStatusSet.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SystemStatusSet> loadList() throws Throwable {
        // The inherited orderBys goes with the query and fixes the order of the rows that become
        // list elements.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SystemStatusSet.EGS_SystemStatusSet);
        int length = rst == null ? 0 : rst.size();
        // Zero rows, or no table at all, return null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_SystemStatusSet> resultList = new ArrayList<EGS_SystemStatusSet>(length);
        // The OID column index is found once by key and then used for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SystemStatusSet tmp = new EGS_SystemStatusSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SystemStatusSet> loadListNotNull() throws Throwable {
        // Relies on loadList returning null when there are no rows. In that case
        // throwTableEntityListNotNullError is called with EGS_SystemStatusSet.
        List<EGS_SystemStatusSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SystemStatusSet.class);
        }
        return result;
    }
    
}
