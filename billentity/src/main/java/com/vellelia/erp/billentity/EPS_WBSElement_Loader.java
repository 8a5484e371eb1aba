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
 * EPS_WBSElement(EPS_WBSElement)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_WBSElement_Loader extends AbstractTableLoader<EPS_WBSElement_Loader> {

    /**
     * Registers the EPS_WBSElement table with the base loader; protected, so callers get an
     * instance from EPS_WBSElement.loader.
     */
    protected EPS_WBSElement_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_WBSElement.EPS_WBSElement);
    }
    
    /**
     * Each single-value method adds an equality filter on its column through addMetaColumnValue
     * and returns this, so calls chain, e.g. loader(ctx).ProjectID(p).Enable(e).loadList().
     */
    public EPS_WBSElement_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.ClientID, value);
        return this;
    }
    
    public EPS_WBSElement_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.Code, value);
        return this;
    }
    
    /**
     * Two-argument form passes the caller's operator string with the value to
     * addMetaColumnValueObjectOperator instead of adding an equality filter.
     */
    public EPS_WBSElement_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_WBSElement.Code, operator, value);
        return this;
    }
    
    public EPS_WBSElement_Loader CodeRuleID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.CodeRuleID, value);
        return this;
    }
    
    public EPS_WBSElement_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.Enable, value);
        return this;
    }
    
    public EPS_WBSElement_Loader Hierarchy(int value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.Hierarchy, value);
        return this;
    }
    
    public EPS_WBSElement_Loader IsAccountAssignmentElement(int value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.IsAccountAssignmentElement, value);
        return this;
    }
    
    public EPS_WBSElement_Loader IsGroupingWBSElement(int value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.IsGroupingWBSElement, value);
        return this;
    }
    
    public EPS_WBSElement_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.OID, value);
        return this;
    }
    
    /**
     * Array overloads pass the whole Long[] to addMetaColumnValue as one condition on the column,
     * available for OID, ProjectID and SOID.
     */
    public EPS_WBSElement_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.OID, value);
        return this;
    }
    
    public EPS_WBSElement_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_WBSElement.OID, operator, value);
        return this;
    }
    
    public EPS_WBSElement_Loader ParentID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.ParentID, value);
        return this;
    }
    
    public EPS_WBSElement_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.PlantID, value);
        return this;
    }
    
    public EPS_WBSElement_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.ProjectID, value);
        return this;
    }
    
    public EPS_WBSElement_Loader ProjectID(Long[] value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.ProjectID, value);
        return this;
    }
    
    public EPS_WBSElement_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.SOID, value);
        return this;
    }
    
    public EPS_WBSElement_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.SOID, value);
        return this;
    }
    
    public EPS_WBSElement_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EPS_WBSElement.UseCode, value);
        return this;
    }
    
    public EPS_WBSElement_Loader UseCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_WBSElement.UseCode, operator, value);
        return this;
    }
    
    /**
     * Shortcut for loading one element by primary key; it fails if the caller has already added
     * any condition to this loader.
     */
    public EPS_WBSElement load(Long primaryValue) throws Throwable {
        // The check runs before OID(primaryValue) adds the key condition, so it sees only what was
        // set earlier on this loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        // Goes through loadNotNull, so an unknown key is reported through
        // throwTableEntityNotNullError rather than returned as null.
        return loadNotNull();
    }
    
    @Override
    public EPS_WBSElement load() throws Throwable {
        // Queries with the conditions collected on this loader; a null table is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_WBSElement.EPS_WBSElement);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system OID key; further rows in rst are
        // ignored.
        return new EPS_WBSElement(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_WBSElement loadNotNull() throws Throwable {
        // Same lookup as load, but a missing row is reported through throwTableEntityNotNullError.
        EPS_WBSElement result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_WBSElement.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_WBSElement> loadList() throws Throwable {
        // Uses orderBys, so ordering set through orderBy, asc and desc applies only to loadList,
        // not to load.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_WBSElement.EPS_WBSElement);
        // A null table and an empty one both give length 0, and the method then returns null, not
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_WBSElement> resultList = new ArrayList<EPS_WBSElement>(length);
        // The OID column index is resolved once and reused for each row, and all entities share
        // the same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_WBSElement tmp = new EPS_WBSElement(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_WBSElement> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows matched, is reported through
        // throwTableEntityListNotNullError.
        List<EPS_WBSElement> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_WBSElement.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through EPS_WBSElement.key2ColumnNames; a key not in that map
     * yields null, and that null is what OrderByExpression receives.
     */
    public EPS_WBSElement_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_WBSElement.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so desc and asc can sit inside a chain,
     * e.g. orderBy(EPS_WBSElement.Code).desc().loadList().
     */
    @Override
    public EPS_WBSElement_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPS_WBSElement_Loader asc() {
        super.asc();
        return this;
    }
}
