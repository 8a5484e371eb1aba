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
 * EGS_VoucherFlow(EGS_VoucherFlow)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_VoucherFlow_Loader extends AbstractTableLoader<EGS_VoucherFlow_Loader> {

    /**
     * Gives the base loader the EGS_VoucherFlow table key. Every query this loader runs is made
     * against that key.
     */
    protected EGS_VoucherFlow_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_VoucherFlow.EGS_VoucherFlow);
    }
    
    /**
     * Passes the FlowFormKey string to addMetaColumnValue and returns this loader so further calls
     * can be chained.
     */
    public EGS_VoucherFlow_Loader FlowFormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_VoucherFlow.FlowFormKey, value);
        return this;
    }
    
    @Override
    public EGS_VoucherFlow load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_VoucherFlow.EGS_VoucherFlow);
        if (rst == null) {
            return null;
        }
        // The entity sits on row 0 of the found table, and its OID comes from that row under the
        // system OID key.
        return new EGS_VoucherFlow(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_VoucherFlow loadNotNull() throws Throwable {
        EGS_VoucherFlow result = load();
        if (result == null) {
            // Reached only when load returned null. The entity class is passed to the error
            // helper, and a non-null result is returned unchanged.
            throwTableEntityNotNullError(EGS_VoucherFlow.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_VoucherFlow> loadList() throws Throwable {
        // Unlike load, this call also passes orderBys, the sort expressions collected by orderBy,
        // asc and desc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_VoucherFlow.EGS_VoucherFlow);
        int length = rst == null ? 0 : rst.size();
        // Zero rows and a null table share this branch. Callers that cannot handle null should use
        // loadListNotNull instead.
        if (length == 0) {
            return null;
        }
        List<EGS_VoucherFlow> resultList = new ArrayList<EGS_VoucherFlow>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity keeps the shared result table plus its own row index and the OID read
            // from that row.
            EGS_VoucherFlow tmp = new EGS_VoucherFlow(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_VoucherFlow> loadListNotNull() throws Throwable {
        List<EGS_VoucherFlow> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_VoucherFlow.class);
        }
        return result;
    }
    
    public EGS_VoucherFlow_Loader orderBy(String fieldKey) {
        // Column names come from EGS_VoucherFlow.key2ColumnNames, so the sort uses the mapped
        // column name rather than the raw field key.
        super.orderBy(new OrderByExpression(EGS_VoucherFlow.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_VoucherFlow_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EGS_VoucherFlow_Loader asc() {
        // Overridden only to narrow the return type to EGS_VoucherFlow_Loader for chaining after
        // orderBy.
        super.asc();
        return this;
    }
}
