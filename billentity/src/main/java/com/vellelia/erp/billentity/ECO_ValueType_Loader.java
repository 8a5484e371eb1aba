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
 * ECO_ValueType(ECO_ValueType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ValueType_Loader extends AbstractTableLoader<ECO_ValueType_Loader> {

    /**
     * Hands the ECO_ValueType table key to the base loader. The load methods combine it with the
     * conditions collected by the chained filter methods.
     */
    protected ECO_ValueType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ValueType.ECO_ValueType);
    }
    
    /**
     * Each filter method records an equality condition on its column through addMetaColumnValue
     * and returns this. Calls can therefore be chained before load or loadList.
     */
    public ECO_ValueType_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ValueType.ControllingAreaID, value);
        return this;
    }
    
    public ECO_ValueType_Loader Module(String value) throws Throwable {
        addMetaColumnValue(ECO_ValueType.Module, value);
        return this;
    }
    
    public ECO_ValueType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ValueType.OID, value);
        return this;
    }
    
    /**
     * Works like OID(Long), but also passes the operator string with the value, for conditions
     * other than plain equality.
     */
    public ECO_ValueType_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ValueType.OID, operator, value);
        return this;
    }
    
    /**
     * Returns null when the query finds nothing. Otherwise it wraps row 0 and takes the OID from
     * that row's OID_SYS_KEY column; other rows in rst are not wrapped.
     */
    @Override
    public ECO_ValueType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ValueType.ECO_ValueType);
        if (rst == null) {
            return null;
        }
        return new ECO_ValueType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same query as load, but turns a missing result into the error from
     * throwTableEntityNotNullError instead of returning null.
     */
    @Override
    public ECO_ValueType loadNotNull() throws Throwable {
        ECO_ValueType result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ValueType.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. Every entity shares the single
     * DataTable rst and differs only by row index. The orderBys collected by orderBy, desc and asc
     * are applied to the query.
     */
    @Override
    public List<ECO_ValueType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ValueType.ECO_ValueType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ValueType> resultList = new ArrayList<ECO_ValueType>(length);
        // The OID column index is resolved once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ValueType tmp = new ECO_ValueType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into the error from throwTableEntityListNotNullError, so callers
     * always get a non-empty list or an exception.
     */
    @Override
    public List<ECO_ValueType> loadListNotNull() throws Throwable {
        List<ECO_ValueType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ValueType.class);
        }
        return result;
    }
    
    /**
     * Translates the field key to a column name through key2ColumnNames. A key missing from that
     * map yields an OrderByExpression that holds null.
     */
    public ECO_ValueType_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_ValueType.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc delegate to the base and return this as ECO_ValueType_Loader, so a chain can
     * continue with this class's filter methods.
     */
    @Override
    public ECO_ValueType_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_ValueType_Loader asc() {
        super.asc();
        return this;
    }
}
