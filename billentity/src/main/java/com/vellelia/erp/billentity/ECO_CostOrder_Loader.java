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
 * ECO_CostOrder(ECO_CostOrder)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostOrder_Loader extends AbstractTableLoader<ECO_CostOrder_Loader> {

    /**
     * Binds the loader to the ECO_CostOrder table key used by every query the base class builds.
     */
    protected ECO_CostOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostOrder.ECO_CostOrder);
    }
    
    /**
     * Each filter records one column condition through addMetaColumnValue and returns this. For
     * example, ControllingAreaID(a).IsStaticalOrder(0).loadList() applies both conditions.
     */
    public ECO_CostOrder_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostOrder.ClientID, value);
        return this;
    }
    
    public ECO_CostOrder_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ECO_CostOrder.Code, value);
        return this;
    }
    
    /**
     * Passes the caller's operator string unchanged to addMetaColumnValueObjectOperator with the
     * Code value, instead of the form without an operator.
     */
    public ECO_CostOrder_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_CostOrder.Code, operator, value);
        return this;
    }
    
    public ECO_CostOrder_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostOrder.ControllingAreaID, value);
        return this;
    }
    
    public ECO_CostOrder_Loader IsStaticalOrder(int value) throws Throwable {
        addMetaColumnValue(ECO_CostOrder.IsStaticalOrder, value);
        return this;
    }
    
    public ECO_CostOrder_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostOrder.OID, value);
        return this;
    }
    
    public ECO_CostOrder_Loader OrderCategory(String value) throws Throwable {
        addMetaColumnValue(ECO_CostOrder.OrderCategory, value);
        return this;
    }
    
    public ECO_CostOrder_Loader OrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostOrder.OrderTypeID, value);
        return this;
    }
    
    /**
     * Array overload: the whole Long[] is handed to addMetaColumnValue as the value for the
     * OrderTypeID column.
     */
    public ECO_CostOrder_Loader OrderTypeID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_CostOrder.OrderTypeID, value);
        return this;
    }
    
    public ECO_CostOrder_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(ECO_CostOrder.UseCode, value);
        return this;
    }
    
    @Override
    public ECO_CostOrder load() throws Throwable {
        // The result is null only when no table is returned. Otherwise row 0 is wrapped with the
        // OID read from the system key column.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostOrder.ECO_CostOrder);
        if (rst == null) {
            return null;
        }
        return new ECO_CostOrder(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostOrder loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into throwTableEntityNotNullError for
        // ECO_CostOrder.
        ECO_CostOrder result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostOrder.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostOrder> loadList() throws Throwable {
        // Applies the orderBys collected by orderBy, asc and desc. Both a null table and zero rows
        // return null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostOrder.ECO_CostOrder);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_CostOrder> resultList = new ArrayList<ECO_CostOrder>(length);
        // The OID column index is looked up once before the loop. Each entity shares rst and is
        // bound to its rowIndex, so three rows give rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_CostOrder tmp = new ECO_CostOrder(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostOrder> loadListNotNull() throws Throwable {
        // Same null-to-error rule as loadNotNull, using the list variant of the helper.
        List<ECO_CostOrder> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostOrder.class);
        }
        return result;
    }
    
    public ECO_CostOrder_Loader orderBy(String fieldKey) {
        // The field key is translated through ECO_CostOrder.key2ColumnNames, so orderBy("Code")
        // sorts by the Code column. A key outside the map gives OrderByExpression a null column
        // name.
        super.orderBy(new OrderByExpression(ECO_CostOrder.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_CostOrder_Loader desc() {
        // Overridden only to return ECO_CostOrder_Loader, so chains such as
        // orderBy("Code").desc().loadList() keep the typed filter methods.
        super.desc();
        return this;
    }
    
    @Override
    public ECO_CostOrder_Loader asc() {
        super.asc();
        return this;
    }
}
