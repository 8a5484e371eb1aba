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
 * EBC_BreakdownCgy_Sub(EBC_BreakdownCgy_Sub)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_BreakdownCgy_Sub_Loader extends AbstractTableLoader<EBC_BreakdownCgy_Sub_Loader> {

    /**
     * Binds the loader to the context and to the EBC_BreakdownCgy_Sub table key.
     */
    protected EBC_BreakdownCgy_Sub_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_BreakdownCgy_Sub.EBC_BreakdownCgy_Sub);
    }
    
    /**
     * Adds a BreakdownType condition without an explicit operator and returns this loader.
     */
    public EBC_BreakdownCgy_Sub_Loader BreakdownType(int value) throws Throwable {
        addMetaColumnValue(EBC_BreakdownCgy_Sub.BreakdownType, value);
        return this;
    }
    
    /**
     * The operator string is forwarded as given to the base class, together with the int value.
     */
    public EBC_BreakdownCgy_Sub_Loader BreakdownType(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_BreakdownCgy_Sub.BreakdownType, operator, value);
        return this;
    }
    
    /**
     * Adds a CharacteristicID condition for chaining.
     */
    public EBC_BreakdownCgy_Sub_Loader CharacteristicID(Long value) throws Throwable {
        addMetaColumnValue(EBC_BreakdownCgy_Sub.CharacteristicID, value);
        return this;
    }
    
    /**
     * Adds a condition on the SOID column, which is separate from the OID that load reads.
     */
    public EBC_BreakdownCgy_Sub_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_BreakdownCgy_Sub.SOID, value);
        return this;
    }
    
    @Override
    public EBC_BreakdownCgy_Sub load() throws Throwable {
        // Queries with the collected conditions and returns null when the table is null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_BreakdownCgy_Sub.EBC_BreakdownCgy_Sub);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes the entity, with its OID taken from the system key column.
        return new EBC_BreakdownCgy_Sub(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_BreakdownCgy_Sub loadNotNull() throws Throwable {
        // Turns a null from load into an error through the base helper, naming
        // EBC_BreakdownCgy_Sub.
        EBC_BreakdownCgy_Sub result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_BreakdownCgy_Sub.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_BreakdownCgy_Sub> loadList() throws Throwable {
        // The list query receives orderBys, so orderBy, asc and desc decide the row order here but
        // have no effect on load.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_BreakdownCgy_Sub.EBC_BreakdownCgy_Sub);
        // Zero rows and a null table both lead to a null return, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_BreakdownCgy_Sub> resultList = new ArrayList<EBC_BreakdownCgy_Sub>(length);
        // Resolves the OID column index once and reuses it for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the single DataTable and are told apart by row index. For example,
            // rows 0 and 1 give two entities over the same table.
            EBC_BreakdownCgy_Sub tmp = new EBC_BreakdownCgy_Sub(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_BreakdownCgy_Sub> loadListNotNull() throws Throwable {
        // Raises the list error through the base helper when loadList returns null.
        List<EBC_BreakdownCgy_Sub> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_BreakdownCgy_Sub.class);
        }
        return result;
    }
    
    public EBC_BreakdownCgy_Sub_Loader orderBy(String fieldKey) {
        // Resolves the field key through EBC_BreakdownCgy_Sub.key2ColumnNames. A key not found
        // there gives a null column name.
        super.orderBy(new OrderByExpression(EBC_BreakdownCgy_Sub.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_BreakdownCgy_Sub_Loader desc() {
        // Keeps the concrete loader type after the base desc, so the chain can continue.
        super.desc();
        return this;
    }
    
    @Override
    public EBC_BreakdownCgy_Sub_Loader asc() {
        // Keeps the concrete loader type after the base asc.
        super.asc();
        return this;
    }
}
