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
 * ECO_CostElePlanPeriodDtl(ECO_CostElePlanPeriodDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostElePlanPeriodDtl_Loader extends AbstractTableLoader<ECO_CostElePlanPeriodDtl_Loader> {

    /**
     * Protected, so it is reachable only from this package or from subclasses. Binds the loader to
     * the ECO_CostElePlanPeriodDtl table key held on the entity class.
     */
    protected ECO_CostElePlanPeriodDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostElePlanPeriodDtl.ECO_CostElePlanPeriodDtl);
    }
    
    /**
     * Each single-argument method registers its value with the base loader under the matching
     * ECO_CostElePlanPeriodDtl column key. It then returns this same loader, so criteria can be
     * chained before a load, loadList or delete call.
     */
    public ECO_CostElePlanPeriodDtl_Loader BusinessTransactionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElePlanPeriodDtl.BusinessTransactionID, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl_Loader CostElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElePlanPeriodDtl.CostElementID, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_CostElePlanPeriodDtl.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Operator form: hands the operator string to the base loader together with the value, instead
     * of the plain form used by FiscalPeriod(int). The operator text is passed through here
     * without any check.
     */
    public ECO_CostElePlanPeriodDtl_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostElePlanPeriodDtl.FiscalPeriod, operator, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_CostElePlanPeriodDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * Same operator form as FiscalPeriod, applied to the FiscalYear column.
     */
    public ECO_CostElePlanPeriodDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostElePlanPeriodDtl.FiscalYear, operator, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElePlanPeriodDtl.ProjectID, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElePlanPeriodDtl.VersionID, value);
        return this;
    }
    
    public ECO_CostElePlanPeriodDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElePlanPeriodDtl.WBSElementID, value);
        return this;
    }
    
    @Override
    public ECO_CostElePlanPeriodDtl load() throws Throwable {
        // Queries with the criteria gathered on this loader; a null table makes load answer null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostElePlanPeriodDtl.ECO_CostElePlanPeriodDtl);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID through SystemField.OID_SYS_KEY; no other row of rst
        // becomes an entity in this method.
        return new ECO_CostElePlanPeriodDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostElePlanPeriodDtl loadNotNull() throws Throwable {
        // Delegates to load, then calls the base error helper when that yields null; a found
        // entity is returned unchanged.
        ECO_CostElePlanPeriodDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostElePlanPeriodDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostElePlanPeriodDtl> loadList() throws Throwable {
        // Unlike load, this passes the inherited orderBys, so rows come back in the order
        // requested on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostElePlanPeriodDtl.ECO_CostElePlanPeriodDtl);
        // A null table and a table with zero rows are treated alike: both make loadList return
        // null rather than an empty list. Callers must therefore null-check the result or use
        // loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CostElePlanPeriodDtl> resultList = new ArrayList<ECO_CostElePlanPeriodDtl>(length);
        // The OID column index is resolved once here instead of by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same rst and differs only by its row index. For three rows
            // the list holds entities at rows 0, 1 and 2, each with the OID read from its own row.
            ECO_CostElePlanPeriodDtl tmp = new ECO_CostElePlanPeriodDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostElePlanPeriodDtl> loadListNotNull() throws Throwable {
        // A null from loadList covers both the no-table and the zero-row case, and both reach the
        // list error helper.
        List<ECO_CostElePlanPeriodDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostElePlanPeriodDtl.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Passes the entity class, the inherited whereExpression and this loader to
        // EntityContext.deleteTableEntities; this method loads no entities first.
        EntityContext.deleteTableEntities(context, ECO_CostElePlanPeriodDtl.class, whereExpression, this);
    }
    
}
