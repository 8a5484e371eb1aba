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
 * EQM_ResultRecordSampleExpand(EQM_ResultRecordSampleExpand)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_ResultRecordSampleExpand_Loader extends AbstractTableLoader<EQM_ResultRecordSampleExpand_Loader> {

    /**
     * Queries the EQM_ResultRecordSampleExpand table on its own, outside any bill. The constructor
     * gives the table key to AbstractTableLoader. The InspectionPointsText,
     * InspectionPointsTimeID, ParentProcessNo and SOID methods add column conditions and return
     * the loader for chaining. The four terminal methods run the query through EntityContext and
     * wrap the result rows with the entity's four-argument constructor, so the entities they
     * return hold no bill entity.
     */
    protected EQM_ResultRecordSampleExpand_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_ResultRecordSampleExpand.EQM_ResultRecordSampleExpand);
    }
    
    /**
     * Adds a condition on InspectionPointsText and returns this loader, so further conditions or a
     * terminal call can follow.
     */
    public EQM_ResultRecordSampleExpand_Loader InspectionPointsText(String value) throws Throwable {
        addMetaColumnValue(EQM_ResultRecordSampleExpand.InspectionPointsText, value);
        return this;
    }
    
    /**
     * Adds a condition on the InspectionPointsTimeID column, the same column the entity's getter
     * and setter use.
     */
    public EQM_ResultRecordSampleExpand_Loader InspectionPointsTimeID(Long value) throws Throwable {
        addMetaColumnValue(EQM_ResultRecordSampleExpand.InspectionPointsTimeID, value);
        return this;
    }
    
    public EQM_ResultRecordSampleExpand_Loader ParentProcessNo(String value) throws Throwable {
        addMetaColumnValue(EQM_ResultRecordSampleExpand.ParentProcessNo, value);
        return this;
    }
    
    /**
     * Adds a condition on the SOID column.
     */
    public EQM_ResultRecordSampleExpand_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_ResultRecordSampleExpand.SOID, value);
        return this;
    }
    
    @Override
    public EQM_ResultRecordSampleExpand load() throws Throwable {
        // This loader is passed so the query sees the chained conditions; a null DataTable becomes
        // a null result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_ResultRecordSampleExpand.EQM_ResultRecordSampleExpand);
        if (rst == null) {
            return null;
        }
        // The OID comes from row 0 by the system key, and the entity is bound to row 0.
        return new EQM_ResultRecordSampleExpand(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_ResultRecordSampleExpand loadNotNull() throws Throwable {
        EQM_ResultRecordSampleExpand result = load();
        if (result == null) {
            // Reports an empty result through the inherited helper, which is given this entity
            // class.
            throwTableEntityNotNullError(EQM_ResultRecordSampleExpand.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_ResultRecordSampleExpand> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_ResultRecordSampleExpand.EQM_ResultRecordSampleExpand);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a zero-row table return null here, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EQM_ResultRecordSampleExpand> resultList = new ArrayList<EQM_ResultRecordSampleExpand>(length);
        // Resolves the OID column index once, so each row is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst; they differ in row index and in the OID read from that row.
            EQM_ResultRecordSampleExpand tmp = new EQM_ResultRecordSampleExpand(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_ResultRecordSampleExpand> loadListNotNull() throws Throwable {
        List<EQM_ResultRecordSampleExpand> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_ResultRecordSampleExpand.class);
        }
        return result;
    }
    
}
