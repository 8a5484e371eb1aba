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
 * EPP_ControlCycle_Dtl(EPP_ControlCycle_Dtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ControlCycle_Dtl_Loader extends AbstractTableLoader<EPP_ControlCycle_Dtl_Loader> {

    /**
     * Binds this loader to the table key constant held by EPP_ControlCycle_Dtl. Because the
     * constructor is protected, only this package and subclasses can create an instance.
     */
    protected EPP_ControlCycle_Dtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl);
    }
    
    /**
     * Each column setter passes its column key and the given value to addMetaColumnValue and
     * returns this loader, so several setters can be chained before a load call.
     */
    public EPP_ControlCycle_Dtl_Loader BulletinBoardNo(int value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle_Dtl.BulletinBoardNo, value);
        return this;
    }
    
    /**
     * Like BulletinBoardNo, this setter takes a primitive int, so the value passed on is always
     * boxed and non-null. The Long setters below can instead be handed null, and
     * addMetaColumnValue decides what that means.
     */
    public EPP_ControlCycle_Dtl_Loader IdentificationNumber(int value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle_Dtl.IdentificationNumber, value);
        return this;
    }
    
    public EPP_ControlCycle_Dtl_Loader MRPControllerID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle_Dtl.MRPControllerID, value);
        return this;
    }
    
    public EPP_ControlCycle_Dtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle_Dtl.MaterialID, value);
        return this;
    }
    
    public EPP_ControlCycle_Dtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle_Dtl.OID, value);
        return this;
    }
    
    public EPP_ControlCycle_Dtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle_Dtl.PlantID, value);
        return this;
    }
    
    public EPP_ControlCycle_Dtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle_Dtl.SOID, value);
        return this;
    }
    
    public EPP_ControlCycle_Dtl_Loader SupplyAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle_Dtl.SupplyAreaID, value);
        return this;
    }
    
    @Override
    public EPP_ControlCycle_Dtl load() throws Throwable {
        // Passes this loader, carrying whatever the setters added, to
        // EntityContext.findTableEntityData. A null table comes back to the caller as a null
        // entity rather than an exception.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl);
        if (rst == null) {
            return null;
        }
        // Builds the entity over row 0 of the returned table, reading that row's OID through the
        // OID_SYS_KEY column key.
        return new EPP_ControlCycle_Dtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ControlCycle_Dtl loadNotNull() throws Throwable {
        EPP_ControlCycle_Dtl result = load();
        if (result == null) {
            // When load finds nothing, the empty result is reported through
            // throwTableEntityNotNullError, naming EPP_ControlCycle_Dtl.class.
            throwTableEntityNotNullError(EPP_ControlCycle_Dtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ControlCycle_Dtl> loadList() throws Throwable {
        // Unlike load, this call also passes the inherited orderBys, so any ordering set on the
        // loader reaches the lookup.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl);
        // A null table and a zero-row table are handled the same way: both make the method return
        // null rather than an empty list, so callers must null-check.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ControlCycle_Dtl> resultList = new ArrayList<EPP_ControlCycle_Dtl>(length);
        // Looks up the OID column position once, then reads each row's OID by index inside the
        // loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same rst instance and differs only by rowIndex. With three
            // rows, the list holds entities on rows 0, 1 and 2, in table order.
            EPP_ControlCycle_Dtl tmp = new EPP_ControlCycle_Dtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ControlCycle_Dtl> loadListNotNull() throws Throwable {
        List<EPP_ControlCycle_Dtl> result = loadList();
        if (result == null) {
            // A null from loadList means there were no rows, and it is reported through
            // throwTableEntityListNotNullError with the entity class.
            throwTableEntityListNotNullError(EPP_ControlCycle_Dtl.class);
        }
        return result;
    }
    
}
