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
 * EMM_PhysicalInventoryDtl(EMM_PhysicalInventoryDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PhysicalInventoryDtl_Loader extends AbstractTableLoader<EMM_PhysicalInventoryDtl_Loader> {

    /**
     * Binds the loader to the EMM_PhysicalInventoryDtl table key used by every later query.
     */
    protected EMM_PhysicalInventoryDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PhysicalInventoryDtl.EMM_PhysicalInventoryDtl);
    }
    
    /**
     * The deleted flag is passed as an int. Like the other condition methods, this returns this so
     * several conditions can be chained before load.
     */
    public EMM_PhysicalInventoryDtl_Loader IsDeleted(int value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventoryDtl.IsDeleted, value);
        return this;
    }
    
    /**
     * Restricts the rows to one material id. It can be combined with PlantID and StockType in the
     * same chain.
     */
    public EMM_PhysicalInventoryDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventoryDtl.MaterialID, value);
        return this;
    }
    
    /**
     * Adds a plant id condition. All conditions collected on this loader go into the same query
     * when load or loadList runs.
     */
    public EMM_PhysicalInventoryDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventoryDtl.PlantID, value);
        return this;
    }
    
    /**
     * The stock type is passed as an int code, stored as given by addMetaColumnValue.
     */
    public EMM_PhysicalInventoryDtl_Loader StockType(int value) throws Throwable {
        addMetaColumnValue(EMM_PhysicalInventoryDtl.StockType, value);
        return this;
    }
    
    @Override
    public EMM_PhysicalInventoryDtl load() throws Throwable {
        // Conditions must be added before this call, because the loader itself is handed to
        // findTableEntityData. A null table means nothing was found.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PhysicalInventoryDtl.EMM_PhysicalInventoryDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 of the returned table becomes the entity, identified by the OID read under
        // the system key.
        return new EMM_PhysicalInventoryDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PhysicalInventoryDtl loadNotNull() throws Throwable {
        // Turns a null from load into the error produced by throwTableEntityNotNullError.
        EMM_PhysicalInventoryDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PhysicalInventoryDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PhysicalInventoryDtl> loadList() throws Throwable {
        // Uses both the conditions and the inherited orderBys, so list order follows the ordering
        // set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PhysicalInventoryDtl.EMM_PhysicalInventoryDtl);
        int length = rst == null ? 0 : rst.size();
        // Zero rows, or a null table, returns null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_PhysicalInventoryDtl> resultList = new ArrayList<EMM_PhysicalInventoryDtl>(length);
        // Each entity shares rst and keeps its own row index. Row 2 becomes an entity at rowIndex
        // 2 with that row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PhysicalInventoryDtl tmp = new EMM_PhysicalInventoryDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PhysicalInventoryDtl> loadListNotNull() throws Throwable {
        // Hands a null list to throwTableEntityListNotNullError, so this method's caller does not
        // see the null that loadList returns.
        List<EMM_PhysicalInventoryDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PhysicalInventoryDtl.class);
        }
        return result;
    }
    
}
