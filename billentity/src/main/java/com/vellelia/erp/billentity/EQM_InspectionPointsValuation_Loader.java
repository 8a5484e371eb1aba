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
 * EQM_InspectionPointsValuation(EQM_InspectionPointsValuation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionPointsValuation_Loader extends AbstractTableLoader<EQM_InspectionPointsValuation_Loader> {

    /**
     * Protected, so it is created through EQM_InspectionPointsValuation.loader(context) and tied
     * to that table's key constant.
     */
    protected EQM_InspectionPointsValuation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionPointsValuation.EQM_InspectionPointsValuation);
    }
    
    /**
     * Adds BillID to the loader's column conditions and returns this so filters chain, e.g.
     * loader(ctx).BillID(b).InspectionPointsID(p).ParentProcessNo(n).loadList().
     */
    public EQM_InspectionPointsValuation_Loader BillID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionPointsValuation.BillID, value);
        return this;
    }
    
    public EQM_InspectionPointsValuation_Loader InspectionPointsID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionPointsValuation.InspectionPointsID, value);
        return this;
    }
    
    public EQM_InspectionPointsValuation_Loader InspectionPointsTimeID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionPointsValuation.InspectionPointsTimeID, value);
        return this;
    }
    
    /**
     * ParentProcessNo is the one string-valued filter here; the other three take Long values.
     */
    public EQM_InspectionPointsValuation_Loader ParentProcessNo(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionPointsValuation.ParentProcessNo, value);
        return this;
    }
    
    /**
     * Runs the query with the collected conditions; returns null when no table is returned,
     * otherwise the entity on row 0 with the OID read from that row.
     */
    @Override
    public EQM_InspectionPointsValuation load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionPointsValuation.EQM_InspectionPointsValuation);
        if (rst == null) {
            return null;
        }
        return new EQM_InspectionPointsValuation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load goes to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EQM_InspectionPointsValuation loadNotNull() throws Throwable {
        EQM_InspectionPointsValuation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionPointsValuation.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when there is no table or no row; otherwise one
     * entity per row, each sharing rst with its own rowIndex, e.g. two rows give entities on rows
     * 0 and 1.
     */
    @Override
    public List<EQM_InspectionPointsValuation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionPointsValuation.EQM_InspectionPointsValuation);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionPointsValuation> resultList = new ArrayList<EQM_InspectionPointsValuation>(length);
        // Index of the system OID column, found once and reused inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionPointsValuation tmp = new EQM_InspectionPointsValuation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list goes to throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<EQM_InspectionPointsValuation> loadListNotNull() throws Throwable {
        List<EQM_InspectionPointsValuation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionPointsValuation.class);
        }
        return result;
    }
    
}
