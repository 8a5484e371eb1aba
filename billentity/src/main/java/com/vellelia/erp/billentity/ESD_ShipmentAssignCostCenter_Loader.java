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
 * ESD_ShipmentAssignCostCenter(ESD_ShipmentAssignCostCenter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_ShipmentAssignCostCenter_Loader extends AbstractTableLoader<ESD_ShipmentAssignCostCenter_Loader> {

    /**
     * Binds the loader to the request context and to the ESD_ShipmentAssignCostCenter table key,
     * so every condition added later and every load call targets that one table.
     */
    protected ESD_ShipmentAssignCostCenter_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_ShipmentAssignCostCenter.ESD_ShipmentAssignCostCenter);
    }
    
    /**
     * Records a CompanyCodeID condition through the base class and returns this loader, so a call
     * such as CompanyCodeID(id).load() can be chained before loading.
     */
    public ESD_ShipmentAssignCostCenter_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ShipmentAssignCostCenter.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Looks up table data matching the recorded conditions and returns null when nothing is found;
     * otherwise only row 0 is wrapped, with its OID read from the system key column, even if more
     * rows matched.
     */
    @Override
    public ESD_ShipmentAssignCostCenter load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_ShipmentAssignCostCenter.ESD_ShipmentAssignCostCenter);
        if (rst == null) {
            return null;
        }
        return new ESD_ShipmentAssignCostCenter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but an empty result goes to throwTableEntityNotNullError with the
     * entity class instead of coming back as a plain null.
     */
    @Override
    public ESD_ShipmentAssignCostCenter loadNotNull() throws Throwable {
        ESD_ShipmentAssignCostCenter result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_ShipmentAssignCostCenter.class);
        }
        return result;
    }
    
    /**
     * Applies the inherited orderBys to the query. It returns null rather than an empty list when
     * there are no rows. For 3 rows it builds three entities that share one DataTable, at row
     * indexes 0, 1 and 2.
     */
    @Override
    public List<ESD_ShipmentAssignCostCenter> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_ShipmentAssignCostCenter.ESD_ShipmentAssignCostCenter);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_ShipmentAssignCostCenter> resultList = new ArrayList<ESD_ShipmentAssignCostCenter>(length);
        // The OID column index is looked up once, before the loop, and each row's key is then read
        // by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_ShipmentAssignCostCenter tmp = new ESD_ShipmentAssignCostCenter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * An empty result from loadList goes to the list variant of the not-null error helper, so
     * callers of this method do not have to check for null.
     */
    @Override
    public List<ESD_ShipmentAssignCostCenter> loadListNotNull() throws Throwable {
        List<ESD_ShipmentAssignCostCenter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_ShipmentAssignCostCenter.class);
        }
        return result;
    }
    
}
