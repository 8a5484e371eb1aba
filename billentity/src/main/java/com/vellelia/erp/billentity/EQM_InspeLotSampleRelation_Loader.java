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
 * EQM_InspeLotSampleRelation(EQM_InspeLotSampleRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_InspeLotSampleRelation_Loader extends AbstractTableLoader<EQM_InspeLotSampleRelation_Loader> {

    protected EQM_InspeLotSampleRelation_Loader(RichDocumentContext context) throws Throwable {
        // Passes the EQM_InspeLotSampleRelation table key to the superclass; load and loadList
        // query that key with the filters recorded below.
        super(context, EQM_InspeLotSampleRelation.EQM_InspeLotSampleRelation);
    }
    
    /**
     * Records a Long condition on Relation_PhysicalSampleID and returns this so more filters can
     * follow in the same chain.
     */
    public EQM_InspeLotSampleRelation_Loader Relation_PhysicalSampleID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspeLotSampleRelation.Relation_PhysicalSampleID, value);
        return this;
    }
    
    /**
     * Records a String condition on Relation_ProcessNo; the value is stored as given.
     */
    public EQM_InspeLotSampleRelation_Loader Relation_ProcessNo(String value) throws Throwable {
        addMetaColumnValue(EQM_InspeLotSampleRelation.Relation_ProcessNo, value);
        return this;
    }
    
    /**
     * Records a condition on SOID, a column the entity class maps but exposes no getter or setter
     * for.
     */
    public EQM_InspeLotSampleRelation_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_InspeLotSampleRelation.SOID, value);
        return this;
    }
    
    @Override
    public EQM_InspeLotSampleRelation load() throws Throwable {
        // A null table is the only case that returns null before an entity is built.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_InspeLotSampleRelation.EQM_InspeLotSampleRelation);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped even if the filters match more; its OID is read by the
        // system OID key and the entity gets no bill entity.
        return new EQM_InspeLotSampleRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_InspeLotSampleRelation loadNotNull() throws Throwable {
        // Delegates to load and passes the null case, with this class, to
        // throwTableEntityNotNullError.
        EQM_InspeLotSampleRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_InspeLotSampleRelation.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_InspeLotSampleRelation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_InspeLotSampleRelation.EQM_InspeLotSampleRelation);
        // Zero rows and a null table are treated alike, so callers get null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_InspeLotSampleRelation> resultList = new ArrayList<EQM_InspeLotSampleRelation>(length);
        // Resolving the OID column index once lets the loop read each row by position; three rows
        // give three entities on the shared DataTable at row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_InspeLotSampleRelation tmp = new EQM_InspeLotSampleRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_InspeLotSampleRelation> loadListNotNull() throws Throwable {
        // The null from loadList is passed, with this class, to throwTableEntityListNotNullError.
        List<EQM_InspeLotSampleRelation> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_InspeLotSampleRelation.class);
        }
        return result;
    }
    
}
