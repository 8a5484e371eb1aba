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
 * EPM_MeasuringPoint(EPM_MeasuringPoint)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MeasuringPoint_Loader extends AbstractTableLoader<EPM_MeasuringPoint_Loader> {

    protected EPM_MeasuringPoint_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MeasuringPoint.EPM_MeasuringPoint);
    }
    
    public EPM_MeasuringPoint_Loader EquipmentSOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MeasuringPoint.EquipmentSOID, value);
        return this;
    }
    
    public EPM_MeasuringPoint_Loader FunctionalLocationSOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MeasuringPoint.FunctionalLocationSOID, value);
        return this;
    }
    
    public EPM_MeasuringPoint_Loader ReferenceLocationSOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MeasuringPoint.ReferenceLocationSOID, value);
        return this;
    }
    
    @Override
    public EPM_MeasuringPoint load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MeasuringPoint.EPM_MeasuringPoint);
        if (rst == null) {
            return null;
        }
        return new EPM_MeasuringPoint(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_MeasuringPoint loadNotNull() throws Throwable {
        EPM_MeasuringPoint result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MeasuringPoint.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_MeasuringPoint> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MeasuringPoint.EPM_MeasuringPoint);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MeasuringPoint> resultList = new ArrayList<EPM_MeasuringPoint>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_MeasuringPoint tmp = new EPM_MeasuringPoint(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_MeasuringPoint> loadListNotNull() throws Throwable {
        List<EPM_MeasuringPoint> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MeasuringPoint.class);
        }
        return result;
    }
    
    public EPM_MeasuringPoint_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPM_MeasuringPoint.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPM_MeasuringPoint_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPM_MeasuringPoint_Loader asc() {
        super.asc();
        return this;
    }
}
