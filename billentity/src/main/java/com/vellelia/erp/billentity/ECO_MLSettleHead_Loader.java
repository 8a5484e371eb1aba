/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_MLSettleHead(ECO_MLSettleHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MLSettleHead_Loader extends AbstractTableLoader<ECO_MLSettleHead_Loader> {

    /**
     * Builds and runs a filtered query for ECO_MLSettleHead rows; it is created through
     * ECO_MLSettleHead.loader, which binds the context and the table name. Each filter method
     * records a column-value condition with addMetaColumnValue and returns this, so conditions
     * chain before a load call. load gives the first matching row, and loadList gives every row in
     * the order held by orderBys. The NotNull variants raise an error through the base class
     * instead of returning null.
     */
    protected ECO_MLSettleHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MLSettleHead.ECO_MLSettleHead);
    }
    
    public ECO_MLSettleHead_Loader CostingRunID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleHead.CostingRunID, value);
        return this;
    }
    
    public ECO_MLSettleHead_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleHead.FiscalYearPeriod, value);
        return this;
    }
    
    public ECO_MLSettleHead_Loader IsReserve(int value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleHead.IsReserve, value);
        return this;
    }
    
    public ECO_MLSettleHead_Loader IsRevrsalDocument(int value) throws Throwable {
        addMetaColumnValue(ECO_MLSettleHead.IsRevrsalDocument, value);
        return this;
    }
    
    @Override
    public ECO_MLSettleHead load() throws Throwable {
        // Returns null when the query finds no data. Otherwise only row 0 is wrapped, with its OID
        // read by the system key.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MLSettleHead.ECO_MLSettleHead);
        if (rst == null) {
            return null;
        }
        return new ECO_MLSettleHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_MLSettleHead loadNotNull() throws Throwable {
        ECO_MLSettleHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MLSettleHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_MLSettleHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MLSettleHead.ECO_MLSettleHead);
        // A null result and an empty table both give a length of 0. In that case loadList returns
        // null rather than an empty list, which loadListNotNull depends on.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MLSettleHead> resultList = new ArrayList<ECO_MLSettleHead>(length);
        // The OID column index is looked up once and reused per row. For example, a 3-row result
        // gives three entities for rows 0, 1 and 2, all sharing the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_MLSettleHead tmp = new ECO_MLSettleHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_MLSettleHead> loadListNotNull() throws Throwable {
        // Null here means either no table or zero rows, and both cases are turned into the base
        // class's list-not-null error.
        List<ECO_MLSettleHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MLSettleHead.class);
        }
        return result;
    }
    
}
