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
 * EQM_InspectionLot_process(EQM_InspectionLot_process)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionLot_process_Loader extends AbstractTableLoader<EQM_InspectionLot_process_Loader> {

    /**
     * Protected, so instances come from EQM_InspectionLot_process.loader(context); the loader is
     * tied to that table's key constant.
     */
    protected EQM_InspectionLot_process_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionLot_process.EQM_InspectionLot_process);
    }
    
    /**
     * Adds the ProcessNo value to the loader's column conditions through addMetaColumnValue and
     * returns this, so filters chain, e.g. loader(ctx).SOID(soid).ProcessNo(no).loadList().
     */
    public EQM_InspectionLot_process_Loader ProcessNo(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot_process.ProcessNo, value);
        return this;
    }
    
    public EQM_InspectionLot_process_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionLot_process.SOID, value);
        return this;
    }
    
    /**
     * Queries with the collected conditions and wraps row 0 of the result, reading that row's OID;
     * returns null when the lookup yields no table.
     */
    @Override
    public EQM_InspectionLot_process load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionLot_process.EQM_InspectionLot_process);
        if (rst == null) {
            return null;
        }
        return new EQM_InspectionLot_process(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and, when it gives null, passes this entity class to throwTableEntityNotNullError
     * before returning.
     */
    @Override
    public EQM_InspectionLot_process loadNotNull() throws Throwable {
        EQM_InspectionLot_process result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionLot_process.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when the lookup gives no table or zero rows, so
     * callers must check or use loadListNotNull; otherwise every row becomes an entity sharing
     * rst, e.g. three rows give entities on rows 0, 1 and 2, in the order set by orderBys.
     */
    @Override
    public List<EQM_InspectionLot_process> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionLot_process.EQM_InspectionLot_process);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionLot_process> resultList = new ArrayList<EQM_InspectionLot_process>(length);
        // The OID column index is looked up once here and reused for each row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionLot_process tmp = new EQM_InspectionLot_process(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same null check as loadNotNull, applied to the list form through
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EQM_InspectionLot_process> loadListNotNull() throws Throwable {
        List<EQM_InspectionLot_process> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionLot_process.class);
        }
        return result;
    }
    
}
