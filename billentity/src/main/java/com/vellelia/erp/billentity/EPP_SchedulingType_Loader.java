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
 * EPP_SchedulingType(EPP_SchedulingType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_SchedulingType_Loader extends AbstractTableLoader<EPP_SchedulingType_Loader> {

    /**
     * No condition setters exist on this loader, so its queries use only the table key plus
     * whatever the base class holds, such as orderBys.
     */
    protected EPP_SchedulingType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_SchedulingType.EPP_SchedulingType);
    }
    
    /**
     * Returns null when the lookup returns null; otherwise wraps row 0 with that row's OID.
     */
    @Override
    public EPP_SchedulingType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_SchedulingType.EPP_SchedulingType);
        if (rst == null) {
            return null;
        }
        return new EPP_SchedulingType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Reports a null from load through throwTableEntityNotNullError.
     */
    @Override
    public EPP_SchedulingType loadNotNull() throws Throwable {
        EPP_SchedulingType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_SchedulingType.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, for a null or empty result table.
     */
    @Override
    public List<EPP_SchedulingType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_SchedulingType.EPP_SchedulingType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_SchedulingType> resultList = new ArrayList<EPP_SchedulingType>(length);
        // The OID column index is found once; each row index becomes one entity over the shared
        // DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_SchedulingType tmp = new EPP_SchedulingType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null list into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_SchedulingType> loadListNotNull() throws Throwable {
        List<EPP_SchedulingType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_SchedulingType.class);
        }
        return result;
    }
    
}
