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
 * EPP_MRPPlanProfile(EPP_MRPPlanProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MRPPlanProfile_Loader extends AbstractTableLoader<EPP_MRPPlanProfile_Loader> {

    /**
     * Fixes the table key. Callers outside the package reach this through
     * EPP_MRPPlanProfile.loader.
     */
    protected EPP_MRPPlanProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MRPPlanProfile.EPP_MRPPlanProfile);
    }
    
    /**
     * MaterialID and PlantID each add an equality condition and return this, so a profile can be
     * narrowed to one material in one plant.
     */
    public EPP_MRPPlanProfile_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPPlanProfile.MaterialID, value);
        return this;
    }
    
    public EPP_MRPPlanProfile_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MRPPlanProfile.PlantID, value);
        return this;
    }
    
    /**
     * Returns null when the query finds nothing. Otherwise it wraps row 0 only, taking that row's
     * OID by key.
     */
    @Override
    public EPP_MRPPlanProfile load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MRPPlanProfile.EPP_MRPPlanProfile);
        if (rst == null) {
            return null;
        }
        return new EPP_MRPPlanProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load, then passes a null result to throwTableEntityNotNullError with this
     * entity class.
     */
    @Override
    public EPP_MRPPlanProfile loadNotNull() throws Throwable {
        EPP_MRPPlanProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MRPPlanProfile.class);
        }
        return result;
    }
    
    /**
     * Applies the inherited orderBys. Zero rows or a null table produce null, not an empty list.
     */
    @Override
    public List<EPP_MRPPlanProfile> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MRPPlanProfile.EPP_MRPPlanProfile);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_MRPPlanProfile> resultList = new ArrayList<EPP_MRPPlanProfile>(length);
        // The OID column index is resolved once before the loop; each entity then reads its row's
        // OID at that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same rst table at its own row index.
            EPP_MRPPlanProfile tmp = new EPP_MRPPlanProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and passes a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_MRPPlanProfile> loadListNotNull() throws Throwable {
        List<EPP_MRPPlanProfile> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MRPPlanProfile.class);
        }
        return result;
    }
    
}
