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
 * EPP_REMConfirm_ActiveType(EPP_REMConfirm_ActiveType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_REMConfirm_ActiveType_Loader extends AbstractTableLoader<EPP_REMConfirm_ActiveType_Loader> {

    /**
     * Fixes the queried table to EPP_REMConfirm_ActiveType. Callers obtain instances through
     * EPP_REMConfirm_ActiveType.loader.
     */
    protected EPP_REMConfirm_ActiveType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_REMConfirm_ActiveType.EPP_REMConfirm_ActiveType);
    }
    
    /**
     * Adds an equality condition on the POID column and returns this, so conditions can be chained
     * before load or loadList.
     */
    public EPP_REMConfirm_ActiveType_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPP_REMConfirm_ActiveType.POID, value);
        return this;
    }
    
    @Override
    public EPP_REMConfirm_ActiveType load() throws Throwable {
        // Fetches data for the conditions gathered so far. A null result is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_REMConfirm_ActiveType.EPP_REMConfirm_ActiveType);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0. Its OID is read by key from that row, and the entity gets no parent
        // bill.
        return new EPP_REMConfirm_ActiveType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_REMConfirm_ActiveType loadNotNull() throws Throwable {
        // Same as load, except that a missing row is reported through throwTableEntityNotNullError
        // instead of being returned as null.
        EPP_REMConfirm_ActiveType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_REMConfirm_ActiveType.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_REMConfirm_ActiveType> loadList() throws Throwable {
        // orderBys, held by the base loader, sets the row order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_REMConfirm_ActiveType.EPP_REMConfirm_ActiveType);
        int length = rst == null ? 0 : rst.size();
        // Both an absent table and one with zero rows give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_REMConfirm_ActiveType> resultList = new ArrayList<EPP_REMConfirm_ActiveType>(length);
        // The OID column index is looked up once and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_REMConfirm_ActiveType tmp = new EPP_REMConfirm_ActiveType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_REMConfirm_ActiveType> loadListNotNull() throws Throwable {
        // Reports an absent or empty result through throwTableEntityListNotNullError, because
        // loadList returns null in both cases.
        List<EPP_REMConfirm_ActiveType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_REMConfirm_ActiveType.class);
        }
        return result;
    }
    
}
