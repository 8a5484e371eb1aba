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
 * ESD_AssignCnTypeToCnTypeGrps(ESD_AssignCnTypeToCnTypeGrps)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignCnTypeToCnTypeGrps_Loader extends AbstractTableLoader<ESD_AssignCnTypeToCnTypeGrps_Loader> {

    /**
     * Reached only through ESD_AssignCnTypeToCnTypeGrps.loader(context); the table key given to
     * super selects the table.
     */
    protected ESD_AssignCnTypeToCnTypeGrps_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignCnTypeToCnTypeGrps.ESD_AssignCnTypeToCnTypeGrps);
    }
    
    /**
     * Adds a single value as a condition on RebateConditionTypeGrpsID; returns this for chaining.
     */
    public ESD_AssignCnTypeToCnTypeGrps_Loader RebateConditionTypeGrpsID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignCnTypeToCnTypeGrps.RebateConditionTypeGrpsID, value);
        return this;
    }
    
    /**
     * Array overload: the whole array goes to addMetaColumnValue in one call instead of one value.
     */
    public ESD_AssignCnTypeToCnTypeGrps_Loader RebateConditionTypeGrpsID(Long[] value) throws Throwable {
        addMetaColumnValue(ESD_AssignCnTypeToCnTypeGrps.RebateConditionTypeGrpsID, value);
        return this;
    }
    
    /**
     * If findTableEntityData returns null the method returns null; otherwise it builds the entity
     * from row 0 alone.
     */
    @Override
    public ESD_AssignCnTypeToCnTypeGrps load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignCnTypeToCnTypeGrps.ESD_AssignCnTypeToCnTypeGrps);
        if (rst == null) {
            return null;
        }
        // Row 0's OID is read by the system key column name, so it matches the row index 0 passed
        // alongside.
        return new ESD_AssignCnTypeToCnTypeGrps(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a missing entity to throwTableEntityNotNullError with this class rather than handing
     * the caller a bare null check.
     */
    @Override
    public ESD_AssignCnTypeToCnTypeGrps loadNotNull() throws Throwable {
        ESD_AssignCnTypeToCnTypeGrps result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignCnTypeToCnTypeGrps.class);
        }
        return result;
    }
    
    /**
     * Sends the inherited orderBys to findTableEntityDataList; no rows, or no table, both give
     * null rather than an empty list.
     */
    @Override
    public List<ESD_AssignCnTypeToCnTypeGrps> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignCnTypeToCnTypeGrps.ESD_AssignCnTypeToCnTypeGrps);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignCnTypeToCnTypeGrps> resultList = new ArrayList<ESD_AssignCnTypeToCnTypeGrps>(length);
        // Index of the OID column, resolved once so the loop reads each row by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same rst at its own rowIndex; with two rows the list holds
            // rows 0 and 1, in the order rst holds them.
            ESD_AssignCnTypeToCnTypeGrps tmp = new ESD_AssignCnTypeToCnTypeGrps(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * An empty result from loadList becomes a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_AssignCnTypeToCnTypeGrps> loadListNotNull() throws Throwable {
        List<ESD_AssignCnTypeToCnTypeGrps> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignCnTypeToCnTypeGrps.class);
        }
        return result;
    }
    
}
