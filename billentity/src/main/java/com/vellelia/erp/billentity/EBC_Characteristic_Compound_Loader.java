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
 * EBC_Characteristic_Compound(EBC_Characteristic_Compound)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_Characteristic_Compound_Loader extends AbstractTableLoader<EBC_Characteristic_Compound_Loader> {

    /**
     * Points the loader at the EBC_Characteristic_Compound table. It is protected, so callers use
     * EBC_Characteristic_Compound.loader.
     */
    protected EBC_Characteristic_Compound_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_Characteristic_Compound.EBC_Characteristic_Compound);
    }
    
    /**
     * Records a condition on SOID and returns this loader for chaining.
     */
    public EBC_Characteristic_Compound_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_Characteristic_Compound.SOID, value);
        return this;
    }
    
    /**
     * Records a condition on Sequence using an int value. It can be chained with SOID to pick out
     * a single row.
     */
    public EBC_Characteristic_Compound_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(EBC_Characteristic_Compound.Sequence, value);
        return this;
    }
    
    @Override
    public EBC_Characteristic_Compound load() throws Throwable {
        // Queries with the recorded conditions but without orderBys, so orderBy, asc and desc have
        // no effect on load.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_Characteristic_Compound.EBC_Characteristic_Compound);
        // Null means no match, and the caller gets null.
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 and reads its OID by the system OID key.
        return new EBC_Characteristic_Compound(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_Characteristic_Compound loadNotNull() throws Throwable {
        // On no result, calls throwTableEntityNotNullError with the class instead of returning
        // null.
        EBC_Characteristic_Compound result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_Characteristic_Compound.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_Characteristic_Compound> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the list follows any ordering that was set.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_Characteristic_Compound.EBC_Characteristic_Compound);
        // A null table counts as zero rows, and zero rows return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_Characteristic_Compound> resultList = new ArrayList<EBC_Characteristic_Compound>(length);
        // The OID column index is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and each keeps its own row index. For example,
            // 2 rows give entities at rows 0 and 1.
            EBC_Characteristic_Compound tmp = new EBC_Characteristic_Compound(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_Characteristic_Compound> loadListNotNull() throws Throwable {
        List<EBC_Characteristic_Compound> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_Characteristic_Compound.class);
        }
        return result;
    }
    
    /**
     * Maps fieldKey through key2ColumnNames and adds the result as an order expression. For
     * example, orderBy("Sequence") orders by the Sequence column. The ordering only takes effect
     * in loadList and loadListNotNull.
     */
    public EBC_Characteristic_Compound_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_Characteristic_Compound.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_Characteristic_Compound_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_Characteristic_Compound_Loader asc() {
        super.asc();
        return this;
    }
}
