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
 * EAM_AssetCard_RentFree(EAM_AssetCard_RentFree)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard_RentFree_Loader extends AbstractTableLoader<EAM_AssetCard_RentFree_Loader> {

    /**
     * Binds the loader to the EAM_AssetCard_RentFree table. The constructor is protected, so
     * outside this package the loader is obtained through EAM_AssetCard_RentFree.loader.
     */
    protected EAM_AssetCard_RentFree_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssetCard_RentFree.EAM_AssetCard_RentFree);
    }
    
    /**
     * Records value against the SOID column through addMetaColumnValue; the find calls below
     * receive this loader and so its filters. Returns this so filters chain before load or
     * loadList.
     */
    public EAM_AssetCard_RentFree_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssetCard_RentFree.SOID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found; otherwise wraps row 0 only, taking its oid from the
     * system OID column, so any further matching rows are dropped.
     */
    @Override
    public EAM_AssetCard_RentFree load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssetCard_RentFree.EAM_AssetCard_RentFree);
        if (rst == null) {
            return null;
        }
        return new EAM_AssetCard_RentFree(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load, then passes a null result to throwTableEntityNotNullError for this class instead
     * of handing null back.
     */
    @Override
    public EAM_AssetCard_RentFree loadNotNull() throws Throwable {
        EAM_AssetCard_RentFree result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssetCard_RentFree.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches, so callers must check. The orderBys
     * held by the loader set the row order, and the OID column index is looked up once before the
     * loop. Two matching rows give two entities at rowIndex 0 and 1.
     */
    @Override
    public List<EAM_AssetCard_RentFree> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssetCard_RentFree.EAM_AssetCard_RentFree);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_AssetCard_RentFree> resultList = new ArrayList<EAM_AssetCard_RentFree>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssetCard_RentFree tmp = new EAM_AssetCard_RentFree(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList and passes a null result to throwTableEntityListNotNullError, so a non-empty
     * list is what reaches the caller.
     */
    @Override
    public List<EAM_AssetCard_RentFree> loadListNotNull() throws Throwable {
        List<EAM_AssetCard_RentFree> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssetCard_RentFree.class);
        }
        return result;
    }
    
}
