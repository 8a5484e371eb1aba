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
 * EPP_Routing_ProcessDtl(EPP_Routing_ProcessDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_ProcessDtl_Loader extends AbstractTableLoader<EPP_Routing_ProcessDtl_Loader> {

    /**
     * Binds the loader to the EPP_Routing_ProcessDtl table key. The constructor is protected, so
     * code outside the package and its subclasses cannot call it directly.
     */
    protected EPP_Routing_ProcessDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl);
    }
    
    /**
     * Each column method passes its column key and value to addMetaColumnValue and returns this,
     * so several conditions can be chained before a final load call.
     */
    public EPP_Routing_ProcessDtl_Loader ItemNo(String value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessDtl.ItemNo, value);
        return this;
    }
    
    /**
     * The String[] overload passes a whole array of ItemNo values for the same column in one call.
     */
    public EPP_Routing_ProcessDtl_Loader ItemNo(String[] value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessDtl.ItemNo, value);
        return this;
    }
    
    public EPP_Routing_ProcessDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessDtl.POID, value);
        return this;
    }
    
    public EPP_Routing_ProcessDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessDtl.SOID, value);
        return this;
    }
    
    @Override
    public EPP_Routing_ProcessDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl);
        // A null lookup result makes load return null rather than throw. loadNotNull is the
        // variant that turns this case into an error.
        if (rst == null) {
            return null;
        }
        // The single entity is always built from row 0, with its OID read from that row's system
        // key column.
        return new EPP_Routing_ProcessDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_Routing_ProcessDtl loadNotNull() throws Throwable {
        EPP_Routing_ProcessDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Routing_ProcessDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_Routing_ProcessDtl> loadList() throws Throwable {
        // The rows come back in the order set by the orderBys this loader collected through
        // orderBy, desc and asc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl);
        int length = rst == null ? 0 : rst.size();
        // A missing or empty result gives null, not an empty list, so callers must check for null
        // or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EPP_Routing_ProcessDtl> resultList = new ArrayList<EPP_Routing_ProcessDtl>(length);
        // The OID column index is looked up once so the loop can read by index. Every entity
        // shares rst and differs only in its row index, so three rows give entities bound to rows
        // 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Routing_ProcessDtl tmp = new EPP_Routing_ProcessDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_Routing_ProcessDtl> loadListNotNull() throws Throwable {
        List<EPP_Routing_ProcessDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Routing_ProcessDtl.class);
        }
        return result;
    }
    
    public EPP_Routing_ProcessDtl_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through
        // EPP_Routing_ProcessDtl.key2ColumnNames before it becomes an order expression.
        super.orderBy(new OrderByExpression(EPP_Routing_ProcessDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPP_Routing_ProcessDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_Routing_ProcessDtl_Loader asc() {
        super.asc();
        return this;
    }
}
