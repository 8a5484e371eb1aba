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
 * EPS_WBSCostPlanHead(EPS_WBSCostPlanHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_WBSCostPlanHead_Loader extends AbstractTableLoader<EPS_WBSCostPlanHead_Loader> {

    /**
     * Registers the EPS_WBSCostPlanHead table with the base loader; the constructor is protected,
     * so callers reach it through EPS_WBSCostPlanHead.loader.
     */
    protected EPS_WBSCostPlanHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_WBSCostPlanHead.EPS_WBSCostPlanHead);
    }
    
    /**
     * Each condition method adds an equality filter on its column through addMetaColumnValue and
     * returns this, so calls chain, e.g.
     * loader(ctx).ProjectID(p).VersionID(v).FiscalYear(y).load().
     */
    public EPS_WBSCostPlanHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_WBSCostPlanHead.FiscalYear, value);
        return this;
    }
    
    public EPS_WBSCostPlanHead_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSCostPlanHead.ProjectID, value);
        return this;
    }
    
    public EPS_WBSCostPlanHead_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSCostPlanHead.VersionID, value);
        return this;
    }
    
    @Override
    public EPS_WBSCostPlanHead load() throws Throwable {
        // Queries with the conditions collected on this loader; a null table is passed back to the
        // caller as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_WBSCostPlanHead.EPS_WBSCostPlanHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system OID key; any further rows in rst
        // are ignored.
        return new EPS_WBSCostPlanHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_WBSCostPlanHead loadNotNull() throws Throwable {
        // Same lookup as load, but a missing row is reported through throwTableEntityNotNullError
        // instead of being handed back.
        EPS_WBSCostPlanHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_WBSCostPlanHead.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_WBSCostPlanHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_WBSCostPlanHead.EPS_WBSCostPlanHead);
        // A null table and an empty one both give length 0, and the method then returns null, not
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_WBSCostPlanHead> resultList = new ArrayList<EPS_WBSCostPlanHead>(length);
        // The OID column index is resolved once, so the loop reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities in the list share the same rst, each bound to its own row index and
            // OID.
            EPS_WBSCostPlanHead tmp = new EPS_WBSCostPlanHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_WBSCostPlanHead> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows matched, is reported through
        // throwTableEntityListNotNullError.
        List<EPS_WBSCostPlanHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_WBSCostPlanHead.class);
        }
        return result;
    }
    
}
