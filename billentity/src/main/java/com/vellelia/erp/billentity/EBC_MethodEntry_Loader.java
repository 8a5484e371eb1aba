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
 * EBC_MethodEntry(EBC_MethodEntry)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_MethodEntry_Loader extends AbstractTableLoader<EBC_MethodEntry_Loader> {

    /**
     * Hands this table's name to the base loader; callers obtain a loader through
     * EBC_MethodEntry.loader(context).
     */
    protected EBC_MethodEntry_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_MethodEntry.EBC_MethodEntry);
    }
    
    /**
     * Records the IsActive value as an int filter and returns this, so it can be chained with SOID
     * before a load call.
     */
    public EBC_MethodEntry_Loader IsActive(int value) throws Throwable {
        addMetaColumnValue(EBC_MethodEntry.IsActive, value);
        return this;
    }
    
    public EBC_MethodEntry_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_MethodEntry.SOID, value);
        return this;
    }
    
    @Override
    public EBC_MethodEntry load() throws Throwable {
        // The loader passes itself, so the IsActive and SOID filters recorded earlier shape the
        // lookup, and a null result means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_MethodEntry.EBC_MethodEntry);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 of the result and reads that row's OID by its system key.
        return new EBC_MethodEntry(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_MethodEntry loadNotNull() throws Throwable {
        EBC_MethodEntry result = load();
        if (result == null) {
            // Instead of returning null, hands the entity class to the base error helper.
            throwTableEntityNotNullError(EBC_MethodEntry.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_MethodEntry> loadList() throws Throwable {
        // Unlike load, this call passes orderBys explicitly, carrying the order set through
        // orderBy, asc and desc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_MethodEntry.EBC_MethodEntry);
        // A null table and a table with zero rows both give null rather than an empty list, so
        // loadListNotNull is the form that never hands back null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_MethodEntry> resultList = new ArrayList<EBC_MethodEntry>(length);
        // Resolves the OID column index once before the loop, so each row's OID is then read by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities wrap the same DataTable and differ only by row index and OID.
            EBC_MethodEntry tmp = new EBC_MethodEntry(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_MethodEntry> loadListNotNull() throws Throwable {
        List<EBC_MethodEntry> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_MethodEntry.class);
        }
        return result;
    }
    
    public EBC_MethodEntry_Loader orderBy(String fieldKey) {
        // The field key is translated through key2ColumnNames, so it must be one of the keys
        // listed there; otherwise the expression gets a null column name.
        super.orderBy(new OrderByExpression(EBC_MethodEntry.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so chained filter calls stay available.
     */
    @Override
    public EBC_MethodEntry_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_MethodEntry_Loader asc() {
        super.asc();
        return this;
    }
}
