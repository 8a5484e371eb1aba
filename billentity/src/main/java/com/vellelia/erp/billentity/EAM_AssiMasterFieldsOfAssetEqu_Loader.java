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
 * EAM_AssiMasterFieldsOfAssetEqu(EAM_AssiMasterFieldsOfAssetEqu)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssiMasterFieldsOfAssetEqu_Loader extends AbstractTableLoader<EAM_AssiMasterFieldsOfAssetEqu_Loader> {

    /**
     * Ties the loader to this table key; no column setters exist here, so loads run only with
     * whatever conditions the base loader holds.
     */
    protected EAM_AssiMasterFieldsOfAssetEqu_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssiMasterFieldsOfAssetEqu.EAM_AssiMasterFieldsOfAssetEqu);
    }
    
    @Override
    public EAM_AssiMasterFieldsOfAssetEqu load() throws Throwable {
        // A null result means no matching data came back, and load passes that on as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssiMasterFieldsOfAssetEqu.EAM_AssiMasterFieldsOfAssetEqu);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, taking its OID from the system key column; any
        // further matched rows are dropped.
        return new EAM_AssiMasterFieldsOfAssetEqu(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AssiMasterFieldsOfAssetEqu loadNotNull() throws Throwable {
        // Wraps load so that a missing row raises the base class's not-null error instead of
        // returning null.
        EAM_AssiMasterFieldsOfAssetEqu result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssiMasterFieldsOfAssetEqu.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AssiMasterFieldsOfAssetEqu> loadList() throws Throwable {
        // Passes orderBys, so list order follows the loader's ordering, which load does not use.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssiMasterFieldsOfAssetEqu.EAM_AssiMasterFieldsOfAssetEqu);
        int length = rst == null ? 0 : rst.size();
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        if (length == 0) {
            return null;
        }
        List<EAM_AssiMasterFieldsOfAssetEqu> resultList = new ArrayList<EAM_AssiMasterFieldsOfAssetEqu>(length);
        // Finds the OID column index once; each entity then shares this DataTable and keeps its
        // own row index, e.g. rows 0 and 1 for two matches.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssiMasterFieldsOfAssetEqu tmp = new EAM_AssiMasterFieldsOfAssetEqu(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AssiMasterFieldsOfAssetEqu> loadListNotNull() throws Throwable {
        // Turns an empty or null loadList result into the base class's list not-null error.
        List<EAM_AssiMasterFieldsOfAssetEqu> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssiMasterFieldsOfAssetEqu.class);
        }
        return result;
    }
    
}
