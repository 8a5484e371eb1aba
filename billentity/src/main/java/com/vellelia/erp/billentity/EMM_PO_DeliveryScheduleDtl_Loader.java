/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_PO_DeliveryScheduleDtl(EMM_PO_DeliveryScheduleDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PO_DeliveryScheduleDtl_Loader extends AbstractTableLoader<EMM_PO_DeliveryScheduleDtl_Loader> {

    /**
     * Binds the loader to the EMM_PO_DeliveryScheduleDtl table key; load and loadList pass that
     * same key again to EntityContext. The constructor is protected, so only this package or a
     * subclass can create an instance.
     */
    protected EMM_PO_DeliveryScheduleDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl);
    }
    
    /**
     * Adds an OpenQuantity condition through addMetaColumnValue and returns this, so conditions
     * chain, e.g. POID(id).OpenQuantity(qty).loadList().
     */
    public EMM_PO_DeliveryScheduleDtl_Loader OpenQuantity(BigDecimal value) throws Throwable {
        addMetaColumnValue(EMM_PO_DeliveryScheduleDtl.OpenQuantity, value);
        return this;
    }
    
    /**
     * Targets the same column as the one-argument form, but passes a caller-supplied operator
     * string together with the value to addMetaColumnValueObjectOperator.
     */
    public EMM_PO_DeliveryScheduleDtl_Loader OpenQuantity(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PO_DeliveryScheduleDtl.OpenQuantity, operator, value);
        return this;
    }
    
    /**
     * Adds a POID condition and returns this, so it chains with the OpenQuantity methods in any
     * order.
     */
    public EMM_PO_DeliveryScheduleDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PO_DeliveryScheduleDtl.POID, value);
        return this;
    }
    
    @Override
    public EMM_PO_DeliveryScheduleDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PO_DeliveryScheduleDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PO_DeliveryScheduleDtl loadNotNull() throws Throwable {
        EMM_PO_DeliveryScheduleDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PO_DeliveryScheduleDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PO_DeliveryScheduleDtl> loadList() throws Throwable {
        // Passes the base loader's orderBys, built up by orderBy, asc and desc, along with the
        // conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PO_DeliveryScheduleDtl.EMM_PO_DeliveryScheduleDtl);
        // A null table and a table with zero rows both end as null, not an empty list, so callers
        // must test for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PO_DeliveryScheduleDtl> resultList = new ArrayList<EMM_PO_DeliveryScheduleDtl>(length);
        // The OID column index is resolved once, outside the loop. Every entity shares the one
        // table rst and differs only by row index; for example, three rows give entities on rows
        // 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PO_DeliveryScheduleDtl tmp = new EMM_PO_DeliveryScheduleDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PO_DeliveryScheduleDtl> loadListNotNull() throws Throwable {
        // Wraps loadList and sends a null result to throwTableEntityListNotNullError, so an empty
        // match is not silently handed back.
        List<EMM_PO_DeliveryScheduleDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PO_DeliveryScheduleDtl.class);
        }
        return result;
    }
    
    public EMM_PO_DeliveryScheduleDtl_Loader orderBy(String fieldKey) {
        // Turns a field key into a column name through EMM_PO_DeliveryScheduleDtl.key2ColumnNames
        // before building the OrderByExpression.
        super.orderBy(new OrderByExpression(EMM_PO_DeliveryScheduleDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EMM_PO_DeliveryScheduleDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_PO_DeliveryScheduleDtl_Loader asc() {
        super.asc();
        return this;
    }
}
