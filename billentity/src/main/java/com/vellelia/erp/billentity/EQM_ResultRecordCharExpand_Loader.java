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
 * EQM_ResultRecordCharExpand(EQM_ResultRecordCharExpand)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_ResultRecordCharExpand_Loader extends AbstractTableLoader<EQM_ResultRecordCharExpand_Loader> {

    /**
     * Queries the EQM_ResultRecordCharExpand table on its own, outside any bill. The constructor
     * passes the table key to AbstractTableLoader. The InspectionPointsText, ParentProcessNo and
     * SOID methods add column conditions and return the loader for chaining. load, loadNotNull,
     * loadList and loadListNotNull run the query through EntityContext and wrap the result rows
     * with the entity's four-argument constructor, so the entities they return carry no bill
     * entity.
     */
    protected EQM_ResultRecordCharExpand_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_ResultRecordCharExpand.EQM_ResultRecordCharExpand);
    }
    
    /**
     * Adds a condition on the InspectionPointsText column and returns this loader, so several
     * conditions can be chained before a terminal call.
     */
    public EQM_ResultRecordCharExpand_Loader InspectionPointsText(String value) throws Throwable {
        addMetaColumnValue(EQM_ResultRecordCharExpand.InspectionPointsText, value);
        return this;
    }
    
    public EQM_ResultRecordCharExpand_Loader ParentProcessNo(String value) throws Throwable {
        addMetaColumnValue(EQM_ResultRecordCharExpand.ParentProcessNo, value);
        return this;
    }
    
    /**
     * Adds a condition on the SOID column; it follows the same chaining pattern as the other
     * filters.
     */
    public EQM_ResultRecordCharExpand_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_ResultRecordCharExpand.SOID, value);
        return this;
    }
    
    @Override
    public EQM_ResultRecordCharExpand load() throws Throwable {
        // This loader is passed in so the query sees the conditions added through the filter
        // methods; a null DataTable is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_ResultRecordCharExpand.EQM_ResultRecordCharExpand);
        if (rst == null) {
            return null;
        }
        // Reads the OID from row 0 by its system key and binds the entity to that row.
        return new EQM_ResultRecordCharExpand(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_ResultRecordCharExpand loadNotNull() throws Throwable {
        EQM_ResultRecordCharExpand result = load();
        if (result == null) {
            // Reports an empty result through the inherited helper, which is given this entity
            // class.
            throwTableEntityNotNullError(EQM_ResultRecordCharExpand.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_ResultRecordCharExpand> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_ResultRecordCharExpand.EQM_ResultRecordCharExpand);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a zero-row table end here and return null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EQM_ResultRecordCharExpand> resultList = new ArrayList<EQM_ResultRecordCharExpand>(length);
        // Resolves the OID column index once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst; each is bound to its own row and to the OID read from that
            // row.
            EQM_ResultRecordCharExpand tmp = new EQM_ResultRecordCharExpand(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_ResultRecordCharExpand> loadListNotNull() throws Throwable {
        List<EQM_ResultRecordCharExpand> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_ResultRecordCharExpand.class);
        }
        return result;
    }
    
}
