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
 * ECO_CostComponent(ECO_CostComponent)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostComponent_Loader extends AbstractTableLoader<ECO_CostComponent_Loader> {

    /**
     * Binds the loader to the context and to ECO_CostComponent's table key; callers obtain it
     * through ECO_CostComponent.loader.
     */
    protected ECO_CostComponent_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostComponent.ECO_CostComponent);
    }
    
    /**
     * Each filter method records a column and value through addMetaColumnValue and returns this,
     * so conditions chain, e.g. loader(ctx).CostCompStructureID(id).IsMaterial(1).
     */
    public ECO_CostComponent_Loader CostCompStructureID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostComponent.CostCompStructureID, value);
        return this;
    }
    
    public ECO_CostComponent_Loader IsMaterial(int value) throws Throwable {
        addMetaColumnValue(ECO_CostComponent.IsMaterial, value);
        return this;
    }
    
    public ECO_CostComponent_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostComponent.OID, value);
        return this;
    }
    
    public ECO_CostComponent_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostComponent.SOID, value);
        return this;
    }
    
    @Override
    public ECO_CostComponent load() throws Throwable {
        // Looks up data matching the conditions collected so far; the order-by list is not passed
        // here.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostComponent.ECO_CostComponent);
        // No data gives null; loadNotNull turns that case into an error.
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 and takes its OID from the OID system column, so further matching rows
        // are ignored.
        return new ECO_CostComponent(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostComponent loadNotNull() throws Throwable {
        // Runs the same lookup as load, but a null result goes to throwTableEntityNotNullError.
        ECO_CostComponent result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostComponent.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostComponent> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the rows come back in the order set through
        // orderBy, asc and desc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostComponent.ECO_CostComponent);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null, not an empty list. Callers must
        // check for it or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<ECO_CostComponent> resultList = new ArrayList<ECO_CostComponent>(length);
        // The OID column index is found once before the loop, and each row then reads its OID by
        // that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex.
            ECO_CostComponent tmp = new ECO_CostComponent(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostComponent> loadListNotNull() throws Throwable {
        List<ECO_CostComponent> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostComponent.class);
        }
        return result;
    }
    
    /**
     * Returns the first entity of the ordered list, or null when loadList finds no rows. Every
     * matching row is loaded to get this one.
     */
    public ECO_CostComponent loadFirst() throws Throwable {
        List<ECO_CostComponent> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Resolves fieldKey through ECO_CostComponent.key2ColumnNames, so a key missing from that map
     * hands a null column name to OrderByExpression.
     */
    public ECO_CostComponent_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_CostComponent.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Calls the base desc and returns this loader's own type so chaining continues, e.g.
     * orderBy("LocationNo").desc().
     */
    @Override
    public ECO_CostComponent_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Like desc: it calls the base asc, then returns this loader's type for chaining.
     */
    @Override
    public ECO_CostComponent_Loader asc() {
        super.asc();
        return this;
    }
}
