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
 * EMM_AssignMaterialProfile(EMM_AssignMaterialProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_AssignMaterialProfile_Loader extends AbstractTableLoader<EMM_AssignMaterialProfile_Loader> {

    /**
     * Protected, so callers get instances through EMM_AssignMaterialProfile.loader; the table key
     * passed up is that entity's constant.
     */
    protected EMM_AssignMaterialProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_AssignMaterialProfile.EMM_AssignMaterialProfile);
    }
    
    /**
     * Records a MaterialGroupID value on this loader and returns the same loader so filters chain,
     * as in loader(ctx).PlantID(p).MaterialGroupID(g).load().
     */
    public EMM_AssignMaterialProfile_Loader MaterialGroupID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssignMaterialProfile.MaterialGroupID, value);
        return this;
    }
    
    /**
     * Records a PlantID value the same way as MaterialGroupID. The filters live on this loader
     * object, so they must be set before load or loadList reads them.
     */
    public EMM_AssignMaterialProfile_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssignMaterialProfile.PlantID, value);
        return this;
    }
    
    @Override
    public EMM_AssignMaterialProfile load() throws Throwable {
        // The loader itself, carrying the filters set on it, is passed to EntityContext, which
        // returns the matching data or null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_AssignMaterialProfile.EMM_AssignMaterialProfile);
        // Finding no data gives null here rather than an error; loadNotNull is the variant that
        // reports the missing row.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system key, so any further rows in rst
        // are not used.
        return new EMM_AssignMaterialProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_AssignMaterialProfile loadNotNull() throws Throwable {
        EMM_AssignMaterialProfile result = load();
        // A null from load, meaning nothing matched, is passed to the error helper together with
        // the entity class.
        if (result == null) {
            throwTableEntityNotNullError(EMM_AssignMaterialProfile.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_AssignMaterialProfile> loadList() throws Throwable {
        // Unlike load, this also passes orderBys, so the order of the returned list follows the
        // ordering held by the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_AssignMaterialProfile.EMM_AssignMaterialProfile);
        // A null table counts as zero rows, and zero rows return null rather than an empty list,
        // so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_AssignMaterialProfile> resultList = new ArrayList<EMM_AssignMaterialProfile>(length);
        // The OID column index is looked up once by key and reused for every row instead of being
        // resolved per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same rst and differs only by rowIndex; for three rows the
            // list holds entities at rows 0, 1 and 2, in table order.
            EMM_AssignMaterialProfile tmp = new EMM_AssignMaterialProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_AssignMaterialProfile> loadListNotNull() throws Throwable {
        List<EMM_AssignMaterialProfile> result = loadList();
        // loadList gives null both for a missing table and for an empty one, so either case
        // reaches the list error helper.
        if (result == null) {
            throwTableEntityListNotNullError(EMM_AssignMaterialProfile.class);
        }
        return result;
    }
    
}
