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
 * EAM_InventoryProfitListHead(EAM_InventoryProfitListHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_InventoryProfitListHead_Loader extends AbstractTableLoader<EAM_InventoryProfitListHead_Loader> {

    /**
     * Created through EAM_InventoryProfitListHead.loader; the base loader is bound to this head
     * table's key.
     */
    protected EAM_InventoryProfitListHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_InventoryProfitListHead.EAM_InventoryProfitListHead);
    }
    
    /**
     * Adds a condition on the source inventory SOID and returns this loader for chaining.
     */
    public EAM_InventoryProfitListHead_Loader SrcAssetInventorySOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InventoryProfitListHead.SrcAssetInventorySOID, value);
        return this;
    }
    
    @Override
    public EAM_InventoryProfitListHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_InventoryProfitListHead.EAM_InventoryProfitListHead);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only; its OID is read by the system OID key and the DataTable is shared with
        // the entity.
        return new EAM_InventoryProfitListHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_InventoryProfitListHead loadNotNull() throws Throwable {
        EAM_InventoryProfitListHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_InventoryProfitListHead.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_InventoryProfitListHead> loadList() throws Throwable {
        // The base loader's orderBys decide the row order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_InventoryProfitListHead.EAM_InventoryProfitListHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_InventoryProfitListHead> resultList = new ArrayList<EAM_InventoryProfitListHead>(length);
        // The OID column index is found once; each row then yields an entity holding its own row
        // index into the shared table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_InventoryProfitListHead tmp = new EAM_InventoryProfitListHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_InventoryProfitListHead> loadListNotNull() throws Throwable {
        List<EAM_InventoryProfitListHead> result = loadList();
        // A null list, meaning no rows, is turned into the base loader's not-null error.
        if (result == null) {
            throwTableEntityListNotNullError(EAM_InventoryProfitListHead.class);
        }
        return result;
    }
    
}
