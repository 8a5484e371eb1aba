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
 * EBC_OffsetUnitsMethod(EBC_OffsetUnitsMethod)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_OffsetUnitsMethod_Loader extends AbstractTableLoader<EBC_OffsetUnitsMethod_Loader> {

    /**
     * Protected, so a loader is normally obtained through EBC_OffsetUnitsMethod.loader(context);
     * the table name passed up is the name every query here runs against.
     */
    protected EBC_OffsetUnitsMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_OffsetUnitsMethod.EBC_OffsetUnitsMethod);
    }
    
    /**
     * Each filter adds a column condition and returns this, so calls chain, e.g.
     * loader(ctx).DimensionID(d).UseCode(c).load().
     */
    public EBC_OffsetUnitsMethod_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OffsetUnitsMethod.DimensionID, value);
        return this;
    }
    
    public EBC_OffsetUnitsMethod_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_OffsetUnitsMethod.OID, value);
        return this;
    }
    
    /**
     * Overload that passes an array of OIDs as the condition value, where the other overload
     * passes a single OID.
     */
    public EBC_OffsetUnitsMethod_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_OffsetUnitsMethod.OID, value);
        return this;
    }
    
    public EBC_OffsetUnitsMethod_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EBC_OffsetUnitsMethod.UseCode, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data; otherwise it binds to row 0 and reads the OID
     * from that row.
     */
    @Override
    public EBC_OffsetUnitsMethod load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_OffsetUnitsMethod.EBC_OffsetUnitsMethod);
        if (rst == null) {
            return null;
        }
        return new EBC_OffsetUnitsMethod(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_OffsetUnitsMethod loadNotNull() throws Throwable {
        EBC_OffsetUnitsMethod result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_OffsetUnitsMethod.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_OffsetUnitsMethod> loadList() throws Throwable {
        // Uses the conditions gathered on this loader together with the orderBys set through
        // orderBy, desc and asc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_OffsetUnitsMethod.EBC_OffsetUnitsMethod);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when nothing matches, so callers that cannot handle
        // null should use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EBC_OffsetUnitsMethod> resultList = new ArrayList<EBC_OffsetUnitsMethod>(length);
        // The OID column index is found once and then reused for every row in the loop below.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only in their row index, e.g. three
            // rows give entities at indices 0, 1 and 2.
            EBC_OffsetUnitsMethod tmp = new EBC_OffsetUnitsMethod(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_OffsetUnitsMethod> loadListNotNull() throws Throwable {
        List<EBC_OffsetUnitsMethod> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_OffsetUnitsMethod.class);
        }
        return result;
    }
    
    /**
     * Maps the field key to a column name through key2ColumnNames; only keys listed there resolve
     * to a name, and any other key gives null.
     */
    public EBC_OffsetUnitsMethod_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_OffsetUnitsMethod.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this concrete loader type, so chaining such as
     * orderBy("UseCode").desc().loadList() type-checks.
     */
    @Override
    public EBC_OffsetUnitsMethod_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_OffsetUnitsMethod_Loader asc() {
        super.asc();
        return this;
    }
}
