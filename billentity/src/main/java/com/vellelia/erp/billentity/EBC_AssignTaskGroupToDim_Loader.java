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
 * EBC_AssignTaskGroupToDim(EBC_AssignTaskGroupToDim)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_AssignTaskGroupToDim_Loader extends AbstractTableLoader<EBC_AssignTaskGroupToDim_Loader> {

    /**
     * Binds the loader to the context and to the EBC_AssignTaskGroupToDim table key. The
     * constructor is protected, so instances are created from this package or from subclasses.
     */
    protected EBC_AssignTaskGroupToDim_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_AssignTaskGroupToDim.EBC_AssignTaskGroupToDim);
    }
    
    /**
     * Records a condition on DimensionID and returns this loader, so several conditions can be
     * chained before load, loadList or delete.
     */
    public EBC_AssignTaskGroupToDim_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignTaskGroupToDim.DimensionID, value);
        return this;
    }
    
    /**
     * Records a StartFiscalYearPeriod condition without an explicit operator; the overload below
     * takes one.
     */
    public EBC_AssignTaskGroupToDim_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AssignTaskGroupToDim.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The operator string goes to the base class unchanged, and this class does not check it.
     */
    public EBC_AssignTaskGroupToDim_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_AssignTaskGroupToDim.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    public EBC_AssignTaskGroupToDim_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignTaskGroupToDim.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_AssignTaskGroupToDim load() throws Throwable {
        // Runs the query with the conditions collected on this loader. A null table means no row
        // was found, and the method then returns null rather than raising an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_AssignTaskGroupToDim.EBC_AssignTaskGroupToDim);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read from the system key column. If several rows
        // match, the entity still points at the first one, so the conditions should narrow the
        // result to a single row.
        return new EBC_AssignTaskGroupToDim(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_AssignTaskGroupToDim loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to the base error helper, so a missing row is
        // reported against this entity class instead of being returned as null.
        EBC_AssignTaskGroupToDim result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_AssignTaskGroupToDim.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_AssignTaskGroupToDim> loadList() throws Throwable {
        // Unlike load, this query also receives orderBys, so the order set through orderBy, asc
        // and desc applies to these rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_AssignTaskGroupToDim.EBC_AssignTaskGroupToDim);
        // A null table and an empty table both give a length of 0, and the method then returns
        // null, not an empty list. Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_AssignTaskGroupToDim> resultList = new ArrayList<EBC_AssignTaskGroupToDim>(length);
        // The OID column index is looked up once before the loop instead of once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by row index. For example,
            // three returned rows give entities with indexes 0, 1 and 2, in the order of the
            // query.
            EBC_AssignTaskGroupToDim tmp = new EBC_AssignTaskGroupToDim(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_AssignTaskGroupToDim> loadListNotNull() throws Throwable {
        // Applies the same null-to-error step as loadNotNull, here for the list case.
        List<EBC_AssignTaskGroupToDim> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_AssignTaskGroupToDim.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // The delete is driven by the whereExpression held in the base class rather than by a
        // query run here. The entity class tells EntityContext which table the rows belong to.
        EntityContext.deleteTableEntities(context, EBC_AssignTaskGroupToDim.class, whereExpression, this);
    }
    
    public EBC_AssignTaskGroupToDim_Loader orderBy(String fieldKey) {
        // The field key is translated through the entity's key2ColumnNames. A key missing from
        // that map yields a null column name, so only the entity's listed keys fit here.
        super.orderBy(new OrderByExpression(EBC_AssignTaskGroupToDim.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_AssignTaskGroupToDim_Loader desc() {
        // Overridden only to return this loader's own type, so the chain can continue with the
        // entity-specific condition methods.
        super.desc();
        return this;
    }
    
    @Override
    public EBC_AssignTaskGroupToDim_Loader asc() {
        // Like desc, this override keeps the concrete loader type so the chain can continue.
        super.asc();
        return this;
    }
}
