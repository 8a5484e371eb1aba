/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPM_NotificationHead(EPM_NotificationHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_NotificationHead_Loader extends AbstractTableLoader<EPM_NotificationHead_Loader> {

    protected EPM_NotificationHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_NotificationHead.EPM_NotificationHead);
    }
    
    public EPM_NotificationHead_Loader InspectionLotID(Long value) throws Throwable {
        addMetaColumnValue(EPM_NotificationHead.InspectionLotID, value);
        return this;
    }
    
    public EPM_NotificationHead_Loader MaintenancePlanCallNo(int value) throws Throwable {
        addMetaColumnValue(EPM_NotificationHead.MaintenancePlanCallNo, value);
        return this;
    }
    
    public EPM_NotificationHead_Loader MaintenancePlanID(Long value) throws Throwable {
        addMetaColumnValue(EPM_NotificationHead.MaintenancePlanID, value);
        return this;
    }
    
    public EPM_NotificationHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPM_NotificationHead.OID, value);
        return this;
    }
    
    public EPM_NotificationHead_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPM_NotificationHead.OID, operator, value);
        return this;
    }
    
    public EPM_NotificationHead_Loader ReportTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPM_NotificationHead.ReportTypeID, value);
        return this;
    }
    
    @Override
    public EPM_NotificationHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_NotificationHead.EPM_NotificationHead);
        if (rst == null) {
            return null;
        }
        return new EPM_NotificationHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_NotificationHead loadNotNull() throws Throwable {
        EPM_NotificationHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_NotificationHead.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_NotificationHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_NotificationHead.EPM_NotificationHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_NotificationHead> resultList = new ArrayList<EPM_NotificationHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_NotificationHead tmp = new EPM_NotificationHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_NotificationHead> loadListNotNull() throws Throwable {
        List<EPM_NotificationHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_NotificationHead.class);
        }
        return result;
    }
    
    public EPM_NotificationHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPM_NotificationHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPM_NotificationHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPM_NotificationHead_Loader asc() {
        super.asc();
        return this;
    }
}
