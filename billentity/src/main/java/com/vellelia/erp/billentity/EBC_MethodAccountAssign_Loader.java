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
 * EBC_MethodAccountAssign(EBC_MethodAccountAssign)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_MethodAccountAssign_Loader extends AbstractTableLoader<EBC_MethodAccountAssign_Loader> {

    /**
     * Hands this table's name to the base loader; callers obtain a loader through
     * EBC_MethodAccountAssign.loader(context).
     */
    protected EBC_MethodAccountAssign_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_MethodAccountAssign.EBC_MethodAccountAssign);
    }
    
    /**
     * The only filter this loader offers; it records a POID value on the loader and returns this
     * for chaining.
     */
    public EBC_MethodAccountAssign_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EBC_MethodAccountAssign.POID, value);
        return this;
    }
    
    @Override
    public EBC_MethodAccountAssign load() throws Throwable {
        // The loader passes itself, so a POID recorded earlier shapes the lookup, and a null
        // result means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_MethodAccountAssign.EBC_MethodAccountAssign);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 of the result and reads that row's OID by its system key.
        return new EBC_MethodAccountAssign(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_MethodAccountAssign loadNotNull() throws Throwable {
        EBC_MethodAccountAssign result = load();
        if (result == null) {
            // Instead of returning null, hands the entity class to the base error helper.
            throwTableEntityNotNullError(EBC_MethodAccountAssign.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_MethodAccountAssign> loadList() throws Throwable {
        // Unlike load, this call passes orderBys explicitly, carrying the order set through
        // orderBy, asc and desc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_MethodAccountAssign.EBC_MethodAccountAssign);
        // A null table and a table with zero rows both give null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_MethodAccountAssign> resultList = new ArrayList<EBC_MethodAccountAssign>(length);
        // Resolves the OID column index once before the loop, so each row's OID is then read by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities wrap the same DataTable and differ only by row index and OID.
            EBC_MethodAccountAssign tmp = new EBC_MethodAccountAssign(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_MethodAccountAssign> loadListNotNull() throws Throwable {
        List<EBC_MethodAccountAssign> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_MethodAccountAssign.class);
        }
        return result;
    }
    
    /**
     * Relies on loadList returning null for no rows, so get(0) is only reached on a list with at
     * least one entity.
     */
    public EBC_MethodAccountAssign loadFirst() throws Throwable {
        List<EBC_MethodAccountAssign> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EBC_MethodAccountAssign_Loader orderBy(String fieldKey) {
        // The field key is translated through key2ColumnNames, so it must be one of the six keys
        // listed there.
        super.orderBy(new OrderByExpression(EBC_MethodAccountAssign.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so chaining can continue with POID or
     * orderBy.
     */
    @Override
    public EBC_MethodAccountAssign_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_MethodAccountAssign_Loader asc() {
        super.asc();
        return this;
    }
}
