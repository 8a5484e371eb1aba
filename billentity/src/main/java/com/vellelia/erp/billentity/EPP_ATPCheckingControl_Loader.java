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
 * EPP_ATPCheckingControl(EPP_ATPCheckingControl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ATPCheckingControl_Loader extends AbstractTableLoader<EPP_ATPCheckingControl_Loader> {

    /**
     * Passes the table key so the inherited query machinery targets EPP_ATPCheckingControl.
     */
    protected EPP_ATPCheckingControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ATPCheckingControl.EPP_ATPCheckingControl);
    }
    
    /**
     * Records the value for its column through addMetaColumnValue and returns this same loader so
     * calls chain, for example loader(ctx).PlantID(p).DynOrderTypeID(t).load(); the three methods
     * below work the same way.
     */
    public EPP_ATPCheckingControl_Loader AvailabilityCheck(int value) throws Throwable {
        addMetaColumnValue(EPP_ATPCheckingControl.AvailabilityCheck, value);
        return this;
    }
    
    public EPP_ATPCheckingControl_Loader DynOrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ATPCheckingControl.DynOrderTypeID, value);
        return this;
    }
    
    public EPP_ATPCheckingControl_Loader PP_ProductOrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ATPCheckingControl.PP_ProductOrderTypeID, value);
        return this;
    }
    
    public EPP_ATPCheckingControl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ATPCheckingControl.PlantID, value);
        return this;
    }
    
    /**
     * Fetches the data through EntityContext and returns null when nothing comes back. Only row 0
     * is wrapped, with its OID read by the system OID key, so any further rows in the result are
     * not used.
     */
    @Override
    public EPP_ATPCheckingControl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ATPCheckingControl.EPP_ATPCheckingControl);
        if (rst == null) {
            return null;
        }
        return new EPP_ATPCheckingControl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and, when that yields null, hands the entity class to
     * throwTableEntityNotNullError.
     */
    @Override
    public EPP_ATPCheckingControl loadNotNull() throws Throwable {
        EPP_ATPCheckingControl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ATPCheckingControl.class);
        }
        return result;
    }
    
    /**
     * Fetches every match, ordered by the inherited orderBys, and returns null, not an empty list,
     * when the result is null or has zero rows. The OID column index is found once, then each row
     * becomes an entity over the same DataTable; three rows give entities at rowIndex 0, 1 and 2.
     */
    @Override
    public List<EPP_ATPCheckingControl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ATPCheckingControl.EPP_ATPCheckingControl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ATPCheckingControl> resultList = new ArrayList<EPP_ATPCheckingControl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ATPCheckingControl tmp = new EPP_ATPCheckingControl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and, when that yields null, hands the entity class to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_ATPCheckingControl> loadListNotNull() throws Throwable {
        List<EPP_ATPCheckingControl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ATPCheckingControl.class);
        }
        return result;
    }
    
}
