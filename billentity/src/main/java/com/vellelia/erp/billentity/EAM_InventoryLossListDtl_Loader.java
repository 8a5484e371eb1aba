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
 * EAM_InventoryLossListDtl(EAM_InventoryLossListDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_InventoryLossListDtl_Loader extends AbstractTableLoader<EAM_InventoryLossListDtl_Loader> {

    /**
     * Protected constructor, reached through EAM_InventoryLossListDtl.loader. It fixes the queried
     * table to the detail table key.
     */
    protected EAM_InventoryLossListDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_InventoryLossListDtl.EAM_InventoryLossListDtl);
    }
    
    /**
     * Adds an equality condition on AssetCardSOID and returns this for chaining.
     */
    public EAM_InventoryLossListDtl_Loader AssetCardSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InventoryLossListDtl.AssetCardSOID, value);
        return this;
    }
    
    @Override
    public EAM_InventoryLossListDtl load() throws Throwable {
        // Runs the query with the conditions added so far. A null result means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_InventoryLossListDtl.EAM_InventoryLossListDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is used. Unlike loadList, this path passes no orderBys, so which matching row
        // comes first is left to findTableEntityData.
        return new EAM_InventoryLossListDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_InventoryLossListDtl loadNotNull() throws Throwable {
        // Calls throwTableEntityNotNullError when nothing is found, instead of returning null.
        EAM_InventoryLossListDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_InventoryLossListDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_InventoryLossListDtl> loadList() throws Throwable {
        // Applies orderBys together with the conditions, so the list order follows the requested
        // sort.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_InventoryLossListDtl.EAM_InventoryLossListDtl);
        // A null table and an empty table both make the method return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_InventoryLossListDtl> resultList = new ArrayList<EAM_InventoryLossListDtl>(length);
        // The OID column index is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in row index.
            EAM_InventoryLossListDtl tmp = new EAM_InventoryLossListDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_InventoryLossListDtl> loadListNotNull() throws Throwable {
        // An empty or absent result leads to throwTableEntityListNotNullError.
        List<EAM_InventoryLossListDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_InventoryLossListDtl.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so the orderBys apply, and returns its first element. For example,
     * with two matches sorted so that row 0 has the smaller key, row 0 is returned; when there is
     * no match, the result is null.
     */
    public EAM_InventoryLossListDtl loadFirst() throws Throwable {
        List<EAM_InventoryLossListDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
