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
 * ESD_AssignShipmentItemCategory(ESD_AssignShipmentItemCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignShipmentItemCategory_Loader extends AbstractTableLoader<ESD_AssignShipmentItemCategory_Loader> {

    /**
     * Ties the loader to the ESD_AssignShipmentItemCategory table key.
     */
    protected ESD_AssignShipmentItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignShipmentItemCategory.ESD_AssignShipmentItemCategory);
    }
    
    /**
     * The only setter on this loader: records the shipment cost type value and returns this, e.g.
     * loader(ctx).ShipmentCostTypeID(id).loadList().
     */
    public ESD_AssignShipmentItemCategory_Loader ShipmentCostTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignShipmentItemCategory.ShipmentCostTypeID, value);
        return this;
    }
    
    /**
     * Passes this loader to EntityContext and wraps the first row; orderBys is not sent.
     */
    @Override
    public ESD_AssignShipmentItemCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignShipmentItemCategory.ESD_AssignShipmentItemCategory);
        // Absent data gives null rather than an exception.
        if (rst == null) {
            return null;
        }
        // Row 0's OID, read by the system key name, becomes the entity's identity.
        return new ESD_AssignShipmentItemCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result goes to throwTableEntityNotNullError with this class.
     */
    @Override
    public ESD_AssignShipmentItemCategory loadNotNull() throws Throwable {
        ESD_AssignShipmentItemCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignShipmentItemCategory.class);
        }
        return result;
    }
    
    /**
     * Sends orderBys with the lookup and turns each returned row into an entity.
     */
    @Override
    public List<ESD_AssignShipmentItemCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignShipmentItemCategory.ESD_AssignShipmentItemCategory);
        // A null table counts as zero rows.
        int length = rst == null ? 0 : rst.size();
        // Zero rows returns null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<ESD_AssignShipmentItemCategory> resultList = new ArrayList<ESD_AssignShipmentItemCategory>(length);
        // The OID column index is resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // For 3 rows, entities are built at indexes 0, 1 and 2 over the same DataTable.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignShipmentItemCategory tmp = new ESD_AssignShipmentItemCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands the null, no-rows result to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_AssignShipmentItemCategory> loadListNotNull() throws Throwable {
        List<ESD_AssignShipmentItemCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignShipmentItemCategory.class);
        }
        return result;
    }
    
}
