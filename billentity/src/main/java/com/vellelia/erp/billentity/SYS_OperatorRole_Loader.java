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
 * SYS_OperatorRole(SYS_OperatorRole)数据库表;<br>
 * 
 * @author 示例团队
 */
public class SYS_OperatorRole_Loader extends AbstractTableLoader<SYS_OperatorRole_Loader> {

    /**
     * Binds the loader to the SYS_OperatorRole table key; the inherited condition and order state
     * collected later is always scoped to this table.
     */
    protected SYS_OperatorRole_Loader(RichDocumentContext context) throws Throwable {
        super(context, SYS_OperatorRole.SYS_OperatorRole);
    }
    
    /**
     * Records value as a condition on the SOID column and returns this same loader, so further
     * calls can be chained before load or loadList.
     */
    public SYS_OperatorRole_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(SYS_OperatorRole.SOID, value);
        return this;
    }
    
    @Override
    public SYS_OperatorRole load() throws Throwable {
        // Queries with the conditions gathered on this loader; a null table means no match and is
        // passed back as a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, SYS_OperatorRole.SYS_OperatorRole);
        if (rst == null) {
            return null;
        }
        // The entity wraps row 0 of the result, with its OID read from that row's system key
        // column rather than taken from the conditions.
        return new SYS_OperatorRole(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public SYS_OperatorRole loadNotNull() throws Throwable {
        // On a null from load() this calls throwTableEntityNotNullError with the entity class;
        // otherwise it returns the same entity load() built.
        SYS_OperatorRole result = load();
        if (result == null) {
            throwTableEntityNotNullError(SYS_OperatorRole.class);
        }
        return result;
    }
    
    @Override
    public List<SYS_OperatorRole> loadList() throws Throwable {
        // Also applies the inherited orderBys. A null table and an empty one both give a length of
        // 0, and both return null, never an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, SYS_OperatorRole.SYS_OperatorRole);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<SYS_OperatorRole> resultList = new ArrayList<SYS_OperatorRole>(length);
        // The OID column index is resolved once from the metadata and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only in rowIndex, so three result
            // rows give entities over rows 0, 1 and 2 of the same table.
            SYS_OperatorRole tmp = new SYS_OperatorRole(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<SYS_OperatorRole> loadListNotNull() throws Throwable {
        // loadList() signals no rows with null, so the null check here covers both a missing and
        // an empty result.
        List<SYS_OperatorRole> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(SYS_OperatorRole.class);
        }
        return result;
    }
    
}
