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
 * ECO_UnitCostEstimateDtl(ECO_UnitCostEstimateDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_UnitCostEstimateDtl_Loader extends AbstractTableLoader<ECO_UnitCostEstimateDtl_Loader> {

    /**
     * Binds this loader to the ECO_UnitCostEstimateDtl table key. Every condition added by the
     * methods below is checked against that table.
     */
    protected ECO_UnitCostEstimateDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_UnitCostEstimateDtl.ECO_UnitCostEstimateDtl);
    }
    
    /**
     * Adds an equality condition on BusinessTransactionID and returns this same loader, so
     * conditions can be chained, e.g. SOID(id).VersionID(v).loadList(). Conditions pile up on the
     * loader until load, loadList or delete uses them.
     */
    public ECO_UnitCostEstimateDtl_Loader BusinessTransactionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_UnitCostEstimateDtl.BusinessTransactionID, value);
        return this;
    }
    
    /**
     * Plain equality on the year. The overload below lets the caller choose the comparison
     * instead.
     */
    public ECO_UnitCostEstimateDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_UnitCostEstimateDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * Passes the caller's operator string together with the year, so the condition is not limited
     * to equality.
     */
    public ECO_UnitCostEstimateDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_UnitCostEstimateDtl.FiscalYear, operator, value);
        return this;
    }
    
    public ECO_UnitCostEstimateDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_UnitCostEstimateDtl.SOID, value);
        return this;
    }
    
    public ECO_UnitCostEstimateDtl_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_UnitCostEstimateDtl.VersionID, value);
        return this;
    }
    
    public ECO_UnitCostEstimateDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_UnitCostEstimateDtl.WBSElementID, value);
        return this;
    }
    
    @Override
    public ECO_UnitCostEstimateDtl load() throws Throwable {
        // Runs one lookup that uses every condition recorded on this loader so far.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_UnitCostEstimateDtl.ECO_UnitCostEstimateDtl);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 of the result and reads its OID by the system key column. Any further
        // matching rows are not returned by this method.
        return new ECO_UnitCostEstimateDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_UnitCostEstimateDtl loadNotNull() throws Throwable {
        // Delegates to load and sends a null result to the base class's not-null error for this
        // entity class.
        ECO_UnitCostEstimateDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_UnitCostEstimateDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_UnitCostEstimateDtl> loadList() throws Throwable {
        // orderBys from the base class sets the row order, and that order becomes the order of the
        // returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_UnitCostEstimateDtl.ECO_UnitCostEstimateDtl);
        int length = rst == null ? 0 : rst.size();
        // A null table and a zero-row table both give null rather than an empty list. Callers must
        // check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<ECO_UnitCostEstimateDtl> resultList = new ArrayList<ECO_UnitCostEstimateDtl>(length);
        // The OID column index is looked up once before the loop instead of once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the same DataTable and differs only by its row index. For
            // example, a 3-row result gives entities on rows 0, 1 and 2.
            ECO_UnitCostEstimateDtl tmp = new ECO_UnitCostEstimateDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_UnitCostEstimateDtl> loadListNotNull() throws Throwable {
        // Same as loadList, except that the null returned for an empty result is sent to the list
        // not-null error.
        List<ECO_UnitCostEstimateDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_UnitCostEstimateDtl.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes ECO_UnitCostEstimateDtl rows that match whereExpression from the base class
        // together with the conditions on this loader. Nothing is returned.
        EntityContext.deleteTableEntities(context, ECO_UnitCostEstimateDtl.class, whereExpression, this);
    }
    
}
