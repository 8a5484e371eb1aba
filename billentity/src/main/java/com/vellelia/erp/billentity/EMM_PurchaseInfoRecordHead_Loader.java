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
 * EMM_PurchaseInfoRecordHead(EMM_PurchaseInfoRecordHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseInfoRecordHead_Loader extends AbstractTableLoader<EMM_PurchaseInfoRecordHead_Loader> {

    /**
     * Protected, so instances come from code in this package. It binds the loader to the
     * EMM_PurchaseInfoRecordHead table key, the same key that load and loadList later pass to
     * EntityContext.
     */
    protected EMM_PurchaseInfoRecordHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchaseInfoRecordHead.EMM_PurchaseInfoRecordHead);
    }
    
    /**
     * Each single-argument filter hands its column key and value to the inherited
     * addMetaColumnValue and returns this, so filters can be chained in any order before a
     * terminal load call. The conditions collected here travel with this loader when it is passed
     * to EntityContext.
     */
    public EMM_PurchaseInfoRecordHead_Loader AvailableFrom(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.AvailableFrom, value);
        return this;
    }
    
    /**
     * The operator overload passes a caller-chosen operator string through
     * addMetaColumnValueObjectOperator instead of the plain form, so a date column such as
     * AvailableFrom can be compared rather than matched exactly. The operator text is passed on
     * without a check here.
     */
    public EMM_PurchaseInfoRecordHead_Loader AvailableFrom(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordHead.AvailableFrom, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader AvailableTo(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.AvailableTo, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader AvailableTo(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordHead.AvailableTo, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.Code, value);
        return this;
    }
    
    /**
     * Enable takes a primitive int, so unlike the Long filters it cannot carry null.
     */
    public EMM_PurchaseInfoRecordHead_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.Enable, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader Enable(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordHead.Enable, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader MaterialGroupID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.MaterialGroupID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.MaterialID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.OID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader UsedEndDate(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.UsedEndDate, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader UsedEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordHead.UsedEndDate, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader UsedStartDate(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.UsedStartDate, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader UsedStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordHead.UsedStartDate, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordHead_Loader VendorID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordHead.VendorID, value);
        return this;
    }
    
    /**
     * Reads the matching rows through findTableEntityData and returns null when that gives null.
     * Only row 0 is wrapped, with its OID read by the OID_SYS_KEY column key, so when several rows
     * come back the rest are dropped. No orderBys are passed to this call.
     */
    @Override
    public EMM_PurchaseInfoRecordHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchaseInfoRecordHead.EMM_PurchaseInfoRecordHead);
        if (rst == null) {
            return null;
        }
        return new EMM_PurchaseInfoRecordHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but hands this entity's class to throwTableEntityNotNullError
     * when load finds nothing.
     */
    @Override
    public EMM_PurchaseInfoRecordHead loadNotNull() throws Throwable {
        EMM_PurchaseInfoRecordHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchaseInfoRecordHead.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys along with the filters, and returns null rather than an empty
     * list when the table is null or has no rows. The OID column index is resolved once before the
     * loop, and every entity wraps the same DataTable at its own row, so three rows give entities
     * at rows 0, 1 and 2 in table order.
     */
    @Override
    public List<EMM_PurchaseInfoRecordHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchaseInfoRecordHead.EMM_PurchaseInfoRecordHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchaseInfoRecordHead> resultList = new ArrayList<EMM_PurchaseInfoRecordHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PurchaseInfoRecordHead tmp = new EMM_PurchaseInfoRecordHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Routes the null that loadList uses for "no rows" to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_PurchaseInfoRecordHead> loadListNotNull() throws Throwable {
        List<EMM_PurchaseInfoRecordHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchaseInfoRecordHead.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so unlike load it follows the sort in orderBys. It builds an entity
     * for every row before keeping the first, and returns null when nothing matched.
     */
    public EMM_PurchaseInfoRecordHead loadFirst() throws Throwable {
        List<EMM_PurchaseInfoRecordHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates the field key through EMM_PurchaseInfoRecordHead.key2ColumnNames before building
     * the OrderByExpression, so callers pass field keys and the expression receives the mapped
     * column name.
     */
    public EMM_PurchaseInfoRecordHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_PurchaseInfoRecordHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to narrow the return type to this loader so chaining can continue; the
     * inherited desc does the ordering work.
     */
    @Override
    public EMM_PurchaseInfoRecordHead_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Like desc, delegates to the inherited asc and returns this loader for further chaining.
     */
    @Override
    public EMM_PurchaseInfoRecordHead_Loader asc() {
        super.asc();
        return this;
    }
}
