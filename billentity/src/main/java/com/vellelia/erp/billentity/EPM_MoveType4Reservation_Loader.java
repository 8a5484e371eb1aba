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
 * EPM_MoveType4Reservation(EPM_MoveType4Reservation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MoveType4Reservation_Loader extends AbstractTableLoader<EPM_MoveType4Reservation_Loader> {

    protected EPM_MoveType4Reservation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MoveType4Reservation.EPM_MoveType4Reservation);
    }
    
    public EPM_MoveType4Reservation_Loader Package(int value) throws Throwable {
        addMetaColumnValue(EPM_MoveType4Reservation.Package, value);
        return this;
    }
    
    public EPM_MoveType4Reservation_Loader Packages(int value) throws Throwable {
        addMetaColumnValue(EPM_MoveType4Reservation.Packages, value);
        return this;
    }
    
    @Override
    public EPM_MoveType4Reservation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MoveType4Reservation.EPM_MoveType4Reservation);
        if (rst == null) {
            return null;
        }
        return new EPM_MoveType4Reservation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_MoveType4Reservation loadNotNull() throws Throwable {
        EPM_MoveType4Reservation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MoveType4Reservation.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_MoveType4Reservation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MoveType4Reservation.EPM_MoveType4Reservation);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MoveType4Reservation> resultList = new ArrayList<EPM_MoveType4Reservation>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_MoveType4Reservation tmp = new EPM_MoveType4Reservation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_MoveType4Reservation> loadListNotNull() throws Throwable {
        List<EPM_MoveType4Reservation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MoveType4Reservation.class);
        }
        return result;
    }
    
}
