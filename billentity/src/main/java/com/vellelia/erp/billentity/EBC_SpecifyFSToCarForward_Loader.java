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
 * EBC_SpecifyFSToCarForward(EBC_SpecifyFSToCarForward)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_SpecifyFSToCarForward_Loader extends AbstractTableLoader<EBC_SpecifyFSToCarForward_Loader> {

    /**
     * Protected constructor, reached through EBC_SpecifyFSToCarForward.loader(context), with the
     * table key fixed for all lookups.
     */
    protected EBC_SpecifyFSToCarForward_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_SpecifyFSToCarForward.EBC_SpecifyFSToCarForward);
    }
    
    /**
     * Adds one column condition via addMetaColumnValue and returns this; BaseVersionID below works
     * the same way.
     */
    public EBC_SpecifyFSToCarForward_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SpecifyFSToCarForward.AccountChartID, value);
        return this;
    }
    
    public EBC_SpecifyFSToCarForward_Loader BaseVersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SpecifyFSToCarForward.BaseVersionID, value);
        return this;
    }
    
    @Override
    public EBC_SpecifyFSToCarForward load() throws Throwable {
        // The single-row lookup uses the conditions only; orderBys are passed by loadList alone.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_SpecifyFSToCarForward.EBC_SpecifyFSToCarForward);
        if (rst == null) {
            // No matching data is returned as null here rather than raised.
            return null;
        }
        // Row 0 provides the entity's data, and its OID comes from that row's system OID column.
        return new EBC_SpecifyFSToCarForward(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_SpecifyFSToCarForward loadNotNull() throws Throwable {
        // Delegates to load and sends a null result to throwTableEntityNotNullError with the
        // entity class.
        EBC_SpecifyFSToCarForward result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_SpecifyFSToCarForward.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_SpecifyFSToCarForward> loadList() throws Throwable {
        // The list lookup receives the inherited orderBys as well as the conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_SpecifyFSToCarForward.EBC_SpecifyFSToCarForward);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and an empty one give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EBC_SpecifyFSToCarForward> resultList = new ArrayList<EBC_SpecifyFSToCarForward>(length);
        // Looked up once so the loop reads the OID by index instead of resolving the column key
        // per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst; the nth row in lookup order becomes the entity at rowIndex n.
            EBC_SpecifyFSToCarForward tmp = new EBC_SpecifyFSToCarForward(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_SpecifyFSToCarForward> loadListNotNull() throws Throwable {
        List<EBC_SpecifyFSToCarForward> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_SpecifyFSToCarForward.class);
        }
        return result;
    }
    
}
