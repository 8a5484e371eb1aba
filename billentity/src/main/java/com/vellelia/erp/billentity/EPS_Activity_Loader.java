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
 * EPS_Activity(EPS_Activity)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_Activity_Loader extends AbstractTableLoader<EPS_Activity_Loader> {

    /**
     * Binds the loader to the EPS_Activity table. The constructor is protected, so callers reach
     * it through EPS_Activity.loader.
     */
    protected EPS_Activity_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_Activity.EPS_Activity);
    }
    
    /**
     * Records a condition on Code through addMetaColumnValue and returns this for chaining.
     */
    public EPS_Activity_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPS_Activity.Code, value);
        return this;
    }
    
    /**
     * Operator variant: the condition on Code is recorded through addMetaColumnValueObjectOperator
     * with the caller's operator string, instead of the plain form.
     */
    public EPS_Activity_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_Activity.Code, operator, value);
        return this;
    }
    
    /**
     * Network and NetworkID are separate columns, so each setter filters only its own column; the
     * same holds for WBSElement and WBSElementID.
     */
    public EPS_Activity_Loader Network(Long value) throws Throwable {
        addMetaColumnValue(EPS_Activity.Network, value);
        return this;
    }
    
    public EPS_Activity_Loader NetworkID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Activity.NetworkID, value);
        return this;
    }
    
    public EPS_Activity_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Activity.OID, value);
        return this;
    }
    
    public EPS_Activity_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Activity.ProjectID, value);
        return this;
    }
    
    /**
     * PurchaseRequisitionSOID has a plain form here and an operator form just below, mirroring the
     * two Code setters.
     */
    public EPS_Activity_Loader PurchaseRequisitionSOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Activity.PurchaseRequisitionSOID, value);
        return this;
    }
    
    public EPS_Activity_Loader PurchaseRequisitionSOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_Activity.PurchaseRequisitionSOID, operator, value);
        return this;
    }
    
    public EPS_Activity_Loader WBSElement(Long value) throws Throwable {
        addMetaColumnValue(EPS_Activity.WBSElement, value);
        return this;
    }
    
    public EPS_Activity_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Activity.WBSElementID, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the query result, reading its OID by the system OID key, and returns null
     * when nothing is found. Orderings are not passed to this query.
     */
    @Override
    public EPS_Activity load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_Activity.EPS_Activity);
        if (rst == null) {
            return null;
        }
        return new EPS_Activity(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same query as load, but a missing result goes to throwTableEntityNotNullError
     * instead of being returned.
     */
    @Override
    public EPS_Activity loadNotNull() throws Throwable {
        EPS_Activity result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_Activity.class);
        }
        return result;
    }
    
    /**
     * Returns null for a null or zero-row result. Otherwise each row becomes an entity sharing
     * rst, and the orderings set through orderBy are passed to the query.
     */
    @Override
    public List<EPS_Activity> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_Activity.EPS_Activity);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_Activity> resultList = new ArrayList<EPS_Activity>(length);
        // The OID column index is resolved once before the loop. Example: three rows give entities
        // for rows 0, 1 and 2, each with the OID read from its own row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_Activity tmp = new EPS_Activity(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Use this when an empty result must be an error: a null from loadList is sent to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EPS_Activity> loadListNotNull() throws Throwable {
        List<EPS_Activity> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_Activity.class);
        }
        return result;
    }
    
    /**
     * Runs the full ordered list query and takes element 0, so unlike load it respects orderBy. It
     * returns null when loadList returns null; loadList never returns an empty list, so get(0)
     * always has an element.
     */
    public EPS_Activity loadFirst() throws Throwable {
        List<EPS_Activity> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates fieldKey through EPS_Activity.key2ColumnNames and hands an OrderByExpression to
     * the superclass. Only loadList and loadFirst use the resulting ordering.
     */
    public EPS_Activity_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_Activity.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return EPS_Activity_Loader, so chains after desc or asc keep this class's
     * filter methods.
     */
    @Override
    public EPS_Activity_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPS_Activity_Loader asc() {
        super.asc();
        return this;
    }
}
