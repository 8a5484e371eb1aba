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
 * ESD_ShippingPointConfirm(ESD_ShippingPointConfirm)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_ShippingPointConfirm_Loader extends AbstractTableLoader<ESD_ShippingPointConfirm_Loader> {

    /**
     * Binds the loader to the ESD_ShippingPointConfirm table key, which load and loadList pass on
     * with the filters.
     */
    protected ESD_ShippingPointConfirm_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_ShippingPointConfirm.ESD_ShippingPointConfirm);
    }
    
    /**
     * Adds value as the filter for ConfirmType and returns this loader so calls chain, for example
     * loader(ctx).PlantID(p).IsDefault(1).loadList().
     */
    public ESD_ShippingPointConfirm_Loader ConfirmType(int value) throws Throwable {
        addMetaColumnValue(ESD_ShippingPointConfirm.ConfirmType, value);
        return this;
    }
    
    /**
     * IsDefault takes an int flag and is added the same way as ConfirmType.
     */
    public ESD_ShippingPointConfirm_Loader IsDefault(int value) throws Throwable {
        addMetaColumnValue(ESD_ShippingPointConfirm.IsDefault, value);
        return this;
    }
    
    /**
     * The ID filters take a boxed Long and pass it to addMetaColumnValue unchanged.
     */
    public ESD_ShippingPointConfirm_Loader LoadingGroupID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ShippingPointConfirm.LoadingGroupID, value);
        return this;
    }
    
    public ESD_ShippingPointConfirm_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ShippingPointConfirm.PlantID, value);
        return this;
    }
    
    public ESD_ShippingPointConfirm_Loader ShippingConditionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ShippingPointConfirm.ShippingConditionID, value);
        return this;
    }
    
    public ESD_ShippingPointConfirm_Loader StorageLocationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ShippingPointConfirm.StorageLocationID, value);
        return this;
    }
    
    /**
     * Looks up the matching data; null means no match and is returned as null, otherwise row 0 is
     * wrapped with its oid read from the system OID column.
     */
    @Override
    public ESD_ShippingPointConfirm load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_ShippingPointConfirm.ESD_ShippingPointConfirm);
        if (rst == null) {
            return null;
        }
        return new ESD_ShippingPointConfirm(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError instead of being
     * returned.
     */
    @Override
    public ESD_ShippingPointConfirm loadNotNull() throws Throwable {
        ESD_ShippingPointConfirm result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_ShippingPointConfirm.class);
        }
        return result;
    }
    
    /**
     * Runs the filtered query with any orderBys; a null table or zero rows gives null, not an
     * empty list, so callers must check or use loadListNotNull.
     */
    @Override
    public List<ESD_ShippingPointConfirm> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_ShippingPointConfirm.ESD_ShippingPointConfirm);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_ShippingPointConfirm> resultList = new ArrayList<ESD_ShippingPointConfirm>(length);
        // The OID column index is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Each entity wraps the same rst at its own row; three rows give entities at rowIndex 0, 1
        // and 2 in query order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_ShippingPointConfirm tmp = new ESD_ShippingPointConfirm(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list, meaning no rows matched, is handed to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_ShippingPointConfirm> loadListNotNull() throws Throwable {
        List<ESD_ShippingPointConfirm> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_ShippingPointConfirm.class);
        }
        return result;
    }
    
}
