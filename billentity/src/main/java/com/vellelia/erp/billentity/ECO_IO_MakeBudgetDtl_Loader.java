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
 * ECO_IO_MakeBudgetDtl(ECO_IO_MakeBudgetDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_IO_MakeBudgetDtl_Loader extends AbstractTableLoader<ECO_IO_MakeBudgetDtl_Loader> {

    /**
     * Protected; obtained through ECO_IO_MakeBudgetDtl.loader(context), and the table key passed
     * up must match the one used in load and loadList.
     */
    protected ECO_IO_MakeBudgetDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_IO_MakeBudgetDtl.ECO_IO_MakeBudgetDtl);
    }
    
    /**
     * Adds a FiscalYear condition as an int and returns this for chaining, e.g.
     * loader(ctx).SOID(id).FiscalYear(y).loadList().
     */
    public ECO_IO_MakeBudgetDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_IO_MakeBudgetDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * Adds an SOID condition; SOID has no accessor on the entity, so the loader is the only way
     * this code uses it.
     */
    public ECO_IO_MakeBudgetDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_IO_MakeBudgetDtl.SOID, value);
        return this;
    }
    
    @Override
    public ECO_IO_MakeBudgetDtl load() throws Throwable {
        // The loader is passed along, so the FiscalYear and SOID conditions apply.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_IO_MakeBudgetDtl.ECO_IO_MakeBudgetDtl);
        // No match returns null; loadNotNull is the variant that reports an error instead.
        if (rst == null) {
            return null;
        }
        // Builds through the stand-alone constructor, so the entity has no parent bill, and only
        // row 0 is wrapped.
        return new ECO_IO_MakeBudgetDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError with the entity class when load gives null.
     */
    @Override
    public ECO_IO_MakeBudgetDtl loadNotNull() throws Throwable {
        ECO_IO_MakeBudgetDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_IO_MakeBudgetDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_IO_MakeBudgetDtl> loadList() throws Throwable {
        // Also passes the inherited orderBys, which load does not use.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_IO_MakeBudgetDtl.ECO_IO_MakeBudgetDtl);
        // A null table counts the same as an empty one.
        int length = rst == null ? 0 : rst.size();
        // Zero rows give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<ECO_IO_MakeBudgetDtl> resultList = new ArrayList<ECO_IO_MakeBudgetDtl>(length);
        // The OID column index is looked up once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst and differ only in rowIndex, each with the OID read from its own
            // row.
            ECO_IO_MakeBudgetDtl tmp = new ECO_IO_MakeBudgetDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError with the entity class when loadList gives null.
     */
    @Override
    public List<ECO_IO_MakeBudgetDtl> loadListNotNull() throws Throwable {
        List<ECO_IO_MakeBudgetDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_IO_MakeBudgetDtl.class);
        }
        return result;
    }
    
}
