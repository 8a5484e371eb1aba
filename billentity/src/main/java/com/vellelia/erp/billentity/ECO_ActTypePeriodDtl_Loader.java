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
 * ECO_ActTypePeriodDtl(ECO_ActTypePeriodDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActTypePeriodDtl_Loader extends AbstractTableLoader<ECO_ActTypePeriodDtl_Loader> {

    /**
     * Binds the loader to the caller's context and to the ECO_ActTypePeriodDtl table key, which
     * load, loadList and delete later pass on to EntityContext.
     */
    protected ECO_ActTypePeriodDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActTypePeriodDtl.ECO_ActTypePeriodDtl);
    }
    
    /**
     * Each filter method records one column condition through addMetaColumnValue and returns this,
     * so conditions chain, for example loader(ctx).ControllingAreaID(a).CostCenterID(c).loadList()
     * applies both conditions in a single query.
     */
    public ECO_ActTypePeriodDtl_Loader ActivityTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActTypePeriodDtl.ActivityTypeID, value);
        return this;
    }
    
    public ECO_ActTypePeriodDtl_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActTypePeriodDtl.ControllingAreaID, value);
        return this;
    }
    
    public ECO_ActTypePeriodDtl_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActTypePeriodDtl.CostCenterID, value);
        return this;
    }
    
    public ECO_ActTypePeriodDtl_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_ActTypePeriodDtl.FiscalPeriod, value);
        return this;
    }
    
    /**
     * Passes the operator string unchanged, together with the value, to
     * addMetaColumnValueObjectOperator, for comparisons other than the plain match that the
     * one-argument FiscalPeriod records.
     */
    public ECO_ActTypePeriodDtl_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ActTypePeriodDtl.FiscalPeriod, operator, value);
        return this;
    }
    
    public ECO_ActTypePeriodDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_ActTypePeriodDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * Works like the FiscalPeriod operator overload, but the operator and value apply to the
     * FiscalYear column.
     */
    public ECO_ActTypePeriodDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ActTypePeriodDtl.FiscalYear, operator, value);
        return this;
    }
    
    public ECO_ActTypePeriodDtl_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActTypePeriodDtl.ProjectID, value);
        return this;
    }
    
    public ECO_ActTypePeriodDtl_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActTypePeriodDtl.VersionID, value);
        return this;
    }
    
    public ECO_ActTypePeriodDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActTypePeriodDtl.WBSElementID, value);
        return this;
    }
    
    @Override
    public ECO_ActTypePeriodDtl load() throws Throwable {
        // A null table means nothing matched and yields null. Otherwise only row 0 becomes the
        // entity, with its id read from the system OID column by key, so any further matching rows
        // are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActTypePeriodDtl.ECO_ActTypePeriodDtl);
        if (rst == null) {
            return null;
        }
        return new ECO_ActTypePeriodDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ActTypePeriodDtl loadNotNull() throws Throwable {
        ECO_ActTypePeriodDtl result = load();
        if (result == null) {
            // Turns the null from load into the error raised by the inherited helper, for callers
            // that require a matching row.
            throwTableEntityNotNullError(ECO_ActTypePeriodDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ActTypePeriodDtl> loadList() throws Throwable {
        // Sends the recorded conditions and the inherited orderBys list in one call, so orderBy,
        // asc and desc take effect only if they are set before loadList runs.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActTypePeriodDtl.ECO_ActTypePeriodDtl);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when the table is null or has zero rows, so callers
        // must check for null.
        if (length == 0) {
            return null;
        }
        List<ECO_ActTypePeriodDtl> resultList = new ArrayList<ECO_ActTypePeriodDtl>(length);
        // Looks up the OID column index once and reuses it for every row. All entities share one
        // table and each keeps its own row index, so three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActTypePeriodDtl tmp = new ECO_ActTypePeriodDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ActTypePeriodDtl> loadListNotNull() throws Throwable {
        List<ECO_ActTypePeriodDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActTypePeriodDtl.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes through EntityContext using the inherited whereExpression and this loader; this
        // method does not call load first.
        EntityContext.deleteTableEntities(context, ECO_ActTypePeriodDtl.class, whereExpression, this);
    }
    
    public ECO_ActTypePeriodDtl_Loader orderBy(String fieldKey) {
        // Translates the field key to a column name through the entity's key2ColumnNames map. A
        // key not in the map gives null, and that null is passed to OrderByExpression as it is.
        super.orderBy(new OrderByExpression(ECO_ActTypePeriodDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_ActTypePeriodDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_ActTypePeriodDtl_Loader asc() {
        super.asc();
        return this;
    }
}
