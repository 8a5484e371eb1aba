/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EQM_QualityNotification(EQM_QualityNotification)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityNotification_Loader extends AbstractTableLoader<EQM_QualityNotification_Loader> {

    /**
     * Builds and runs queries against the EQM_QualityNotification table. The constructor hands the
     * table key to AbstractTableLoader. The InspectionLotID and ReportTypeID methods add column
     * conditions, and orderBy, asc and desc pass sorting to the superclass; each returns the same
     * loader so calls chain. A terminal call then runs the query through EntityContext and hands
     * over this loader, so conditions and sorting must be set before it. load and loadNotNull wrap
     * row 0 of the result, while loadList and loadListNotNull wrap every row, all over the one
     * returned DataTable.
     */
    protected EQM_QualityNotification_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_QualityNotification.EQM_QualityNotification);
    }
    
    /**
     * Records the inspection lot value as a query condition through addMetaColumnValue, keyed by
     * the entity's column constant, and returns this loader so more conditions or a terminal call
     * can follow.
     */
    public EQM_QualityNotification_Loader InspectionLotID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityNotification.InspectionLotID, value);
        return this;
    }
    
    /**
     * Same pattern as the lot filter, for the ReportTypeID column.
     */
    public EQM_QualityNotification_Loader ReportTypeID(Long value) throws Throwable {
        addMetaColumnValue(EQM_QualityNotification.ReportTypeID, value);
        return this;
    }
    
    @Override
    public EQM_QualityNotification load() throws Throwable {
        // Passing this loader lets the query see the conditions added earlier; a null DataTable
        // means nothing was found and is handed back as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_QualityNotification.EQM_QualityNotification);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by the system key column, and row index 0 binds the entity to
        // that row of rst.
        return new EQM_QualityNotification(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_QualityNotification loadNotNull() throws Throwable {
        EQM_QualityNotification result = load();
        if (result == null) {
            // An empty result is reported through the inherited helper, which is given this entity
            // class.
            throwTableEntityNotNullError(EQM_QualityNotification.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_QualityNotification> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_QualityNotification.EQM_QualityNotification);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null, not an empty list, so callers
        // must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EQM_QualityNotification> resultList = new ArrayList<EQM_QualityNotification>(length);
        // The OID column index is resolved once, so each pass of the loop reads by index instead
        // of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex; a three-row result, for example,
            // yields entities bound to rows 0, 1 and 2, in the order the query returned them.
            EQM_QualityNotification tmp = new EQM_QualityNotification(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_QualityNotification> loadListNotNull() throws Throwable {
        List<EQM_QualityNotification> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_QualityNotification.class);
        }
        return result;
    }
    
    public EQM_QualityNotification_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through
        // EQM_QualityNotification.key2ColumnNames; a key that is not in that map passes null to
        // OrderByExpression.
        super.orderBy(new OrderByExpression(EQM_QualityNotification.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EQM_QualityNotification_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EQM_QualityNotification_Loader asc() {
        super.asc();
        return this;
    }
}
