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
 * EPS_PlanningProfile(EPS_PlanningProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanningProfile_Loader extends AbstractTableLoader<EPS_PlanningProfile_Loader> {

    /**
     * Binds the loader to the EPS_PlanningProfile table.
     */
    protected EPS_PlanningProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_PlanningProfile.EPS_PlanningProfile);
    }
    
    /**
     * The one filter this loader offers: it records an OID condition and returns this for
     * chaining.
     */
    public EPS_PlanningProfile_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanningProfile.OID, value);
        return this;
    }
    
    /**
     * Null when nothing is found. Otherwise only row 0 is wrapped, with its OID read by the OID
     * system key.
     */
    @Override
    public EPS_PlanningProfile load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_PlanningProfile.EPS_PlanningProfile);
        if (rst == null) {
            return null;
        }
        return new EPS_PlanningProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is passed to throwTableEntityNotNullError for EPS_PlanningProfile.
     */
    @Override
    public EPS_PlanningProfile loadNotNull() throws Throwable {
        EPS_PlanningProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_PlanningProfile.class);
        }
        return result;
    }
    
    /**
     * orderBys comes from the base loader, as this class adds no orderBy of its own. Returns null,
     * not an empty list, when there are no rows; otherwise each row gets its own entity over the
     * shared rst, so two rows give rows 0 and 1.
     */
    @Override
    public List<EPS_PlanningProfile> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_PlanningProfile.EPS_PlanningProfile);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_PlanningProfile> resultList = new ArrayList<EPS_PlanningProfile>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_PlanningProfile tmp = new EPS_PlanningProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList gives null, which includes the zero-row
     * case.
     */
    @Override
    public List<EPS_PlanningProfile> loadListNotNull() throws Throwable {
        List<EPS_PlanningProfile> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_PlanningProfile.class);
        }
        return result;
    }
    
}
