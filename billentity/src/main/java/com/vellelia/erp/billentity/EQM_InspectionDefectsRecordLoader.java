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
 * EQM_InspectionDefectsRecord(EQM_InspectionDefectsRecord)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspectionDefectsRecordLoader extends AbstractTableLoader<EQM_InspectionDefectsRecordLoader> {

    /**
     * Binds the loader to the EQM_InspectionDefectsRecord table key, the same key that load() and
     * loadList() pass to EntityContext.
     */
    protected EQM_InspectionDefectsRecordLoader(RichDocumentContext context) throws Throwable {
        super(context, EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord);
    }
    
    /**
     * Each condition method records its column and value on this loader and returns it, so
     * conditions chain, as in loader(ctx).Code(c).CodeGroup(g).load(). Condition methods exist
     * only for the code and selected-set columns listed here.
     */
    public EQM_InspectionDefectsRecordLoader ActivitySelectedSetsID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.ActivitySelectedSetsID, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader CausesSelectedSetsID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.CausesSelectedSetsID, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader Code(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.Code, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader CodeGroup(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.CodeGroup, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader CodeGroup_Activity(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.CodeGroup_Activity, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader CodeGroup_Causes(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.CodeGroup_Causes, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader CodeGroup_Location(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.CodeGroup_Location, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader Code_Activity(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.Code_Activity, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader Code_Causes(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.Code_Causes, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader Code_Location(String value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.Code_Location, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader LocationSelectedSetsID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.LocationSelectedSetsID, value);
        return this;
    }
    
    public EQM_InspectionDefectsRecordLoader SelectedSetsID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspectionDefectsRecord.SelectedSetsID, value);
        return this;
    }
    
    @Override
    public EQM_InspectionDefectsRecord load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord);
        if (rst == null) {
            return null;
        }
        return new EQM_InspectionDefectsRecord(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_InspectionDefectsRecord loadNotNull() throws Throwable {
        EQM_InspectionDefectsRecord result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspectionDefectsRecord.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_InspectionDefectsRecord> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspectionDefectsRecord.EQM_InspectionDefectsRecord);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspectionDefectsRecord> resultList = new ArrayList<EQM_InspectionDefectsRecord>(length);
        // The OID column index is resolved once, and then each row's OID is read by that index
        // rather than by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspectionDefectsRecord tmp = new EQM_InspectionDefectsRecord(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_InspectionDefectsRecord> loadListNotNull() throws Throwable {
        List<EQM_InspectionDefectsRecord> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspectionDefectsRecord.class);
        }
        return result;
    }
    
}
