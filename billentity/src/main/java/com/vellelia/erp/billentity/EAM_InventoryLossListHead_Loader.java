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
 * EAM_InventoryLossListHead(EAM_InventoryLossListHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_InventoryLossListHead_Loader extends AbstractTableLoader<EAM_InventoryLossListHead_Loader> {

    /**
     * The constructor is protected, so only code in this package or a subclass can create a
     * loader; it binds the base loader to the context and to the EAM_InventoryLossListHead table
     * key that every later query uses.
     */
    protected EAM_InventoryLossListHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_InventoryLossListHead.EAM_InventoryLossListHead);
    }
    
    /**
     * Each column method passes its column key and value to the base loader and returns this
     * loader, so several conditions can be chained before load or loadList runs the query.
     */
    public EAM_InventoryLossListHead_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InventoryLossListHead.CompanyCodeID, value);
        return this;
    }
    
    public EAM_InventoryLossListHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InventoryLossListHead.SOID, value);
        return this;
    }
    
    public EAM_InventoryLossListHead_Loader SrcAssetInventorySOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_InventoryLossListHead.SrcAssetInventorySOID, value);
        return this;
    }
    
    /**
     * The int is boxed when passed on, unlike the Long columns above.
     */
    public EAM_InventoryLossListHead_Loader Status(int value) throws Throwable {
        addMetaColumnValue(EAM_InventoryLossListHead.Status, value);
        return this;
    }
    
    @Override
    public EAM_InventoryLossListHead load() throws Throwable {
        // A null result means no matching data was found, and load returns null instead of an
        // entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_InventoryLossListHead.EAM_InventoryLossListHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, even when more rows match; its OID is read by the system OID key,
        // and the entity shares the returned DataTable rather than copying it.
        return new EAM_InventoryLossListHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_InventoryLossListHead loadNotNull() throws Throwable {
        EAM_InventoryLossListHead result = load();
        if (result == null) {
            // A missing row is handed to the base loader's not-null error with this entity class,
            // so callers of loadNotNull do not need their own null check.
            throwTableEntityNotNullError(EAM_InventoryLossListHead.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_InventoryLossListHead> loadList() throws Throwable {
        // The orderBys held by the base loader are passed along, so the list keeps whatever row
        // order was requested on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_InventoryLossListHead.EAM_InventoryLossListHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // An empty result gives null rather than an empty list, so callers of loadList must
            // check for null or use loadListNotNull.
            return null;
        }
        List<EAM_InventoryLossListHead> resultList = new ArrayList<EAM_InventoryLossListHead>(length);
        // The OID column index is resolved once before the loop; for three rows the loop builds
        // entities at row indexes 0, 1 and 2 that all share rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_InventoryLossListHead tmp = new EAM_InventoryLossListHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_InventoryLossListHead> loadListNotNull() throws Throwable {
        List<EAM_InventoryLossListHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_InventoryLossListHead.class);
        }
        return result;
    }
    
}
