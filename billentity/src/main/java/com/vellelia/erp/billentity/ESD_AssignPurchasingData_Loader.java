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
 * ESD_AssignPurchasingData(ESD_AssignPurchasingData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignPurchasingData_Loader extends AbstractTableLoader<ESD_AssignPurchasingData_Loader> {

    /**
     * Binds the loader to the ESD_AssignPurchasingData table key. The constructor is protected, so
     * callers go through ESD_AssignPurchasingData.loader.
     */
    protected ESD_AssignPurchasingData_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignPurchasingData.ESD_AssignPurchasingData);
    }
    
    /**
     * Passes the ShipmentCostTypeID value to addMetaColumnValue and returns this loader, so it can
     * chain with TransPlanPointID.
     */
    public ESD_AssignPurchasingData_Loader ShipmentCostTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignPurchasingData.ShipmentCostTypeID, value);
        return this;
    }
    
    /**
     * Adds the TransPlanPointID value and returns the loader. Together with ShipmentCostTypeID it
     * is one of the two columns this loader can set.
     */
    public ESD_AssignPurchasingData_Loader TransPlanPointID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignPurchasingData.TransPlanPointID, value);
        return this;
    }
    
    /**
     * Null when no table is returned. Otherwise one entity for row 0, whose OID is read by the
     * OID_SYS_KEY key, and later rows are not wrapped.
     */
    @Override
    public ESD_AssignPurchasingData load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignPurchasingData.ESD_AssignPurchasingData);
        if (rst == null) {
            return null;
        }
        return new ESD_AssignPurchasingData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null result to throwTableEntityNotNullError with the entity class. A
     * found entity passes through.
     */
    @Override
    public ESD_AssignPurchasingData loadNotNull() throws Throwable {
        ESD_AssignPurchasingData result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignPurchasingData.class);
        }
        return result;
    }
    
    /**
     * Null, rather than an empty list, signals a missing or empty table. The OID column index is
     * resolved once. Each row becomes an entity over the shared DataTable, so rows 0, 1 and 2 give
     * three entities in the order set by orderBys.
     */
    @Override
    public List<ESD_AssignPurchasingData> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignPurchasingData.ESD_AssignPurchasingData);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignPurchasingData> resultList = new ArrayList<ESD_AssignPurchasingData>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignPurchasingData tmp = new ESD_AssignPurchasingData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * loadList reports zero rows as null, so that case is handed to
     * throwTableEntityListNotNullError. Otherwise the list is returned unchanged.
     */
    @Override
    public List<ESD_AssignPurchasingData> loadListNotNull() throws Throwable {
        List<ESD_AssignPurchasingData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignPurchasingData.class);
        }
        return result;
    }
    
}
