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
 * EQM_InspectionPoints(EQM_InspectionPoints)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionPointsLoader extends AbstractTableLoader<EQM_InspectionPointsLoader> {

    /**
     * Protected; created through EQM_InspectionPoints.loader(context) and tied to that table's key
     * constant.
     */
    protected EQM_InspectionPointsLoader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionPoints.EQM_InspectionPoints);
    }
    
    /**
     * Each filter method adds one column value through addMetaColumnValue and returns this, e.g.
     * loader(ctx).SelectedSetID(s).AcceptSelectSetBillDtlID(a).load().
     */
    public EQM_InspectionPointsLoader AcceptSelectSetBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionPoints.AcceptSelectSetBillDtlID, value);
        return this;
    }
    
    public EQM_InspectionPointsLoader RejectSelectSetBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionPoints.RejectSelectSetBillDtlID, value);
        return this;
    }
    
    public EQM_InspectionPointsLoader SelectedSetID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionPoints.SelectedSetID, value);
        return this;
    }
    
    /**
     * Queries with the collected conditions; returns null when no table comes back, otherwise the
     * entity on row 0 with the OID read from that row.
     */
    @Override
    public EQM_InspectionPoints load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionPoints.EQM_InspectionPoints);
        if (rst == null) {
            return null;
        }
        return new EQM_InspectionPoints(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is passed on to throwTableEntityNotNullError with this entity class.
     */
    @Override
    public EQM_InspectionPoints loadNotNull() throws Throwable {
        EQM_InspectionPoints result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionPoints.class);
        }
        return result;
    }
    
    /**
     * Gives null, not an empty list, for a missing result or zero rows; otherwise one entity per
     * row, all sharing rst with their own rowIndex, in the order set by orderBys.
     */
    @Override
    public List<EQM_InspectionPoints> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionPoints.EQM_InspectionPoints);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionPoints> resultList = new ArrayList<EQM_InspectionPoints>(length);
        // Column index of the system OID, found once outside the loop and reused per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionPoints tmp = new EQM_InspectionPoints(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list is passed on to throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<EQM_InspectionPoints> loadListNotNull() throws Throwable {
        List<EQM_InspectionPoints> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionPoints.class);
        }
        return result;
    }
    
}
