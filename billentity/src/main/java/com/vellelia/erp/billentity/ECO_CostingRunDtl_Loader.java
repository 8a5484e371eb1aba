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
 * ECO_CostingRunDtl(ECO_CostingRunDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostingRunDtl_Loader extends AbstractTableLoader<ECO_CostingRunDtl_Loader> {

    /**
     * Protected, so instances come from ECO_CostingRunDtl.loader. The table key is fixed to
     * ECO_CostingRunDtl.
     */
    protected ECO_CostingRunDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostingRunDtl.ECO_CostingRunDtl);
    }
    
    /**
     * Records a PlantID condition and returns this, so conditions chain, for example
     * loader(ctx).SOID(id).PlantID(plant).loadList().
     */
    public ECO_CostingRunDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostingRunDtl.PlantID, value);
        return this;
    }
    
    /**
     * Records an SOID condition on the detail table and returns this for chaining.
     */
    public ECO_CostingRunDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostingRunDtl.SOID, value);
        return this;
    }
    
    /**
     * Runs the single-row query with the recorded conditions. Returns null when EntityContext
     * finds nothing; otherwise it wraps row 0 and takes the OID from the system OID column.
     */
    @Override
    public ECO_CostingRunDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostingRunDtl.ECO_CostingRunDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_CostingRunDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same query as load, but a null result is turned into throwTableEntityNotNullError.
     */
    @Override
    public ECO_CostingRunDtl loadNotNull() throws Throwable {
        ECO_CostingRunDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostingRunDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the list query with the recorded conditions and orderBys. Returns null, not an empty
     * list, when nothing matches. The OID column index is found once before the loop, and every
     * entity shares the one DataTable, each bound to its own row index.
     */
    @Override
    public List<ECO_CostingRunDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostingRunDtl.ECO_CostingRunDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CostingRunDtl> resultList = new ArrayList<ECO_CostingRunDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostingRunDtl tmp = new ECO_CostingRunDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and calls throwTableEntityListNotNullError when loadList returns null.
     */
    @Override
    public List<ECO_CostingRunDtl> loadListNotNull() throws Throwable {
        List<ECO_CostingRunDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostingRunDtl.class);
        }
        return result;
    }
    
}
