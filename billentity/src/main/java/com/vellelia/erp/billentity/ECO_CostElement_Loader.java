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
 * ECO_CostElement(ECO_CostElement)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostElement_Loader extends AbstractTableLoader<ECO_CostElement_Loader> {

    protected ECO_CostElement_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostElement.ECO_CostElement);
    }
    
    /**
     * Each single-value filter records one column condition through addMetaColumnValue and returns
     * this, so conditions chain and pile up until a load method runs. For example,
     * ControllingAreaID(id).Enable(1).IsPrimaryCostEle(1).loadList() queries with all three
     * conditions.
     */
    public ECO_CostElement_Loader AccountID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElement.AccountID, value);
        return this;
    }
    
    public ECO_CostElement_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElement.ControllingAreaID, value);
        return this;
    }
    
    public ECO_CostElement_Loader CostEleCategory(int value) throws Throwable {
        addMetaColumnValue(ECO_CostElement.CostEleCategory, value);
        return this;
    }
    
    public ECO_CostElement_Loader CostElementCategory(int value) throws Throwable {
        addMetaColumnValue(ECO_CostElement.CostElementCategory, value);
        return this;
    }
    
    public ECO_CostElement_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(ECO_CostElement.Enable, value);
        return this;
    }
    
    /**
     * This overload hands the caller's operator string, unchanged, to
     * addMetaColumnValueObjectOperator together with the value. Enable(int) above uses the form
     * without an operator.
     */
    public ECO_CostElement_Loader Enable(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostElement.Enable, operator, value);
        return this;
    }
    
    public ECO_CostElement_Loader IsPrimaryCostEle(int value) throws Throwable {
        addMetaColumnValue(ECO_CostElement.IsPrimaryCostEle, value);
        return this;
    }
    
    public ECO_CostElement_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostElement.OID, value);
        return this;
    }
    
    public ECO_CostElement_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(ECO_CostElement.UseCode, value);
        return this;
    }
    
    /**
     * Same operator form as Enable(String, int), applied to the UseCode column with a string
     * value.
     */
    public ECO_CostElement_Loader UseCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostElement.UseCode, operator, value);
        return this;
    }
    
    @Override
    public ECO_CostElement load() throws Throwable {
        // The result is null only when findTableEntityData returns no table. Otherwise the entity
        // is built from row 0, with its OID read by the system key column. Any further matching
        // rows are not used.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostElement.ECO_CostElement);
        if (rst == null) {
            return null;
        }
        return new ECO_CostElement(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostElement loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError along with
        // the entity class.
        ECO_CostElement result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostElement.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostElement> loadList() throws Throwable {
        // The query uses the orderBys list built by orderBy, asc and desc. A null table and a
        // table with zero rows both end in a null return, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostElement.ECO_CostElement);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CostElement> resultList = new ArrayList<ECO_CostElement>(length);
        // The OID column index is looked up once, before the loop. Every entity wraps the same
        // DataTable and differs only in its rowIndex: three rows give entities for rows 0, 1 and
        // 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostElement tmp = new ECO_CostElement(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostElement> loadListNotNull() throws Throwable {
        // Same null-to-error rule as loadNotNull, using the list variant of the error helper.
        List<ECO_CostElement> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostElement.class);
        }
        return result;
    }
    
    public ECO_CostElement loadFirst() throws Throwable {
        // Runs the full list query and takes element 0, so the first entity follows any
        // orderBy/asc/desc set before the call. It returns null when nothing matches.
        List<ECO_CostElement> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public ECO_CostElement_Loader orderBy(String fieldKey) {
        // The field key is translated through ECO_CostElement.key2ColumnNames. A key missing from
        // that map gives OrderByExpression a null column name.
        super.orderBy(new OrderByExpression(ECO_CostElement.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_CostElement_Loader desc() {
        // Overridden only to return this loader's own type, so a chain such as
        // orderBy(key).desc().loadFirst() keeps access to the filter methods.
        super.desc();
        return this;
    }
    
    @Override
    public ECO_CostElement_Loader asc() {
        super.asc();
        return this;
    }
}
