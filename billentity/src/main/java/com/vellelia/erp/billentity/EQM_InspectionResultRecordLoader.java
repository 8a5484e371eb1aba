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
 * EQM_InspectionResultRecord(EQM_InspectionResultRecord)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionResultRecordLoader extends AbstractTableLoader<EQM_InspectionResultRecordLoader> {

    /**
     * Protected, so only subclasses and code in this package create it; the table key from
     * EQM_InspectionResultRecord fixes which table every later query of this loader reads.
     */
    protected EQM_InspectionResultRecordLoader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionResultRecord.EQM_InspectionResultRecord);
    }
    
    /**
     * Records the value as a condition on the SelectSetBillDtlID column and returns this same
     * loader, so conditions can be chained before load or loadList is called.
     */
    public EQM_InspectionResultRecordLoader SelectSetBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionResultRecord.SelectSetBillDtlID, value);
        return this;
    }
    
    @Override
    public EQM_InspectionResultRecord load() throws Throwable {
        // Runs the query with this loader's conditions; a null table means nothing matched, and
        // that is passed back as null rather than raised.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionResultRecord.EQM_InspectionResultRecord);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped: its OID is read from row 0 of the system OID column, and
        // the entity is bound to row index 0 of the returned table.
        return new EQM_InspectionResultRecord(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_InspectionResultRecord loadNotNull() throws Throwable {
        // Wraps load and hands a null result to the shared not-null error helper, for callers that
        // treat a missing row as an error.
        EQM_InspectionResultRecord result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionResultRecord.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_InspectionResultRecord> loadList() throws Throwable {
        // Unlike load, this query also passes the loader's orderBys, so the list follows any sort
        // order set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionResultRecord.EQM_InspectionResultRecord);
        // A null table and an empty table both give length 0, and both return null rather than an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionResultRecord> resultList = new ArrayList<EQM_InspectionResultRecord>(length);
        // The OID column index is found once, outside the loop; every entity shares the same
        // DataTable and differs only in row index, so three rows give entities at rows 0, 1 and 2,
        // each with its own OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionResultRecord tmp = new EQM_InspectionResultRecord(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_InspectionResultRecord> loadListNotNull() throws Throwable {
        // loadList returns null for no rows, so this null check is the only way an empty result
        // reaches the list error helper.
        List<EQM_InspectionResultRecord> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionResultRecord.class);
        }
        return result;
    }
    
}
