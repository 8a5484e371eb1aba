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
 * EPM_OrderConfirmationHead(EPM_OrderConfirmationHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_OrderConfirmationHead_Loader extends AbstractTableLoader<EPM_OrderConfirmationHead_Loader> {

    /**
     * Protected; EPM_OrderConfirmationHead.loader is the public way to obtain one, and it binds
     * the loader to the head table key.
     */
    protected EPM_OrderConfirmationHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_OrderConfirmationHead.EPM_OrderConfirmationHead);
    }
    
    /**
     * ConfirmType, IsFromReverse and IsReversed take a primitive int, so a null cannot be passed
     * for these conditions. Each returns this for chaining.
     */
    public EPM_OrderConfirmationHead_Loader ConfirmType(int value) throws Throwable {
        addMetaColumnValue(EPM_OrderConfirmationHead.ConfirmType, value);
        return this;
    }
    
    /**
     * The one-argument DocumentNumber and OID forms use addMetaColumnValue. The two-argument forms
     * instead send an operator string along with the value to addMetaColumnValueObjectOperator.
     */
    public EPM_OrderConfirmationHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPM_OrderConfirmationHead.DocumentNumber, value);
        return this;
    }
    
    public EPM_OrderConfirmationHead_Loader DocumentNumber(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPM_OrderConfirmationHead.DocumentNumber, operator, value);
        return this;
    }
    
    public EPM_OrderConfirmationHead_Loader IsFromReverse(int value) throws Throwable {
        addMetaColumnValue(EPM_OrderConfirmationHead.IsFromReverse, value);
        return this;
    }
    
    public EPM_OrderConfirmationHead_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(EPM_OrderConfirmationHead.IsReversed, value);
        return this;
    }
    
    public EPM_OrderConfirmationHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPM_OrderConfirmationHead.OID, value);
        return this;
    }
    
    public EPM_OrderConfirmationHead_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPM_OrderConfirmationHead.OID, operator, value);
        return this;
    }
    
    /**
     * PmOrderID, ProcessIndex and RoutingID add plain column conditions through
     * addMetaColumnValue, like the single-argument forms above.
     */
    public EPM_OrderConfirmationHead_Loader PmOrderID(Long value) throws Throwable {
        addMetaColumnValue(EPM_OrderConfirmationHead.PmOrderID, value);
        return this;
    }
    
    public EPM_OrderConfirmationHead_Loader ProcessIndex(String value) throws Throwable {
        addMetaColumnValue(EPM_OrderConfirmationHead.ProcessIndex, value);
        return this;
    }
    
    public EPM_OrderConfirmationHead_Loader RoutingID(Long value) throws Throwable {
        addMetaColumnValue(EPM_OrderConfirmationHead.RoutingID, value);
        return this;
    }
    
    @Override
    public EPM_OrderConfirmationHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_OrderConfirmationHead.EPM_OrderConfirmationHead);
        // Only a null table is turned into null; otherwise row 0 is read for the system OID and
        // wrapped as a standalone head entity.
        if (rst == null) {
            return null;
        }
        return new EPM_OrderConfirmationHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_OrderConfirmationHead loadNotNull() throws Throwable {
        // Delegates to load and calls throwTableEntityNotNullError when it gave null.
        EPM_OrderConfirmationHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_OrderConfirmationHead.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_OrderConfirmationHead> loadList() throws Throwable {
        // Passes the orderBys that orderBy, desc and asc build up.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_OrderConfirmationHead.EPM_OrderConfirmationHead);
        int length = rst == null ? 0 : rst.size();
        // A null or zero-row table gives null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPM_OrderConfirmationHead> resultList = new ArrayList<EPM_OrderConfirmationHead>(length);
        // The OID column index is resolved once; each row index then becomes one entity sharing
        // rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_OrderConfirmationHead tmp = new EPM_OrderConfirmationHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_OrderConfirmationHead> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, goes to throwTableEntityListNotNullError.
        List<EPM_OrderConfirmationHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_OrderConfirmationHead.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey through EPM_OrderConfirmationHead.key2ColumnNames. An unknown key is not
     * rejected here; it ends up as null inside the OrderByExpression.
     */
    public EPM_OrderConfirmationHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPM_OrderConfirmationHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc only call the base and return this loader's own type, so a chain can go on to
     * the field condition methods above.
     */
    @Override
    public EPM_OrderConfirmationHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPM_OrderConfirmationHead_Loader asc() {
        super.asc();
        return this;
    }
}
