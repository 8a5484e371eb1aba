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
 * EPP_IsMRPBill(EPP_IsMRPBill)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_IsMRPBill_Loader extends AbstractTableLoader<EPP_IsMRPBill_Loader> {

    /**
     * Registers EPP_IsMRPBill as the table this loader queries.
     */
    protected EPP_IsMRPBill_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_IsMRPBill.EPP_IsMRPBill);
    }
    
    /**
     * Adds a FormKey condition for the query and returns this, so conditions can be chained before
     * load or loadList.
     */
    public EPP_IsMRPBill_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EPP_IsMRPBill.FormKey, value);
        return this;
    }
    
    @Override
    public EPP_IsMRPBill load() throws Throwable {
        // Returns null when no data is found. Otherwise the entity is bound to row 0 and its OID
        // is taken from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_IsMRPBill.EPP_IsMRPBill);
        if (rst == null) {
            return null;
        }
        return new EPP_IsMRPBill(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but raises the table-entity not-null error instead of returning null.
     */
    @Override
    public EPP_IsMRPBill loadNotNull() throws Throwable {
        EPP_IsMRPBill result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_IsMRPBill.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_IsMRPBill> loadList() throws Throwable {
        // The query applies the added conditions and the orderBys set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_IsMRPBill.EPP_IsMRPBill);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a table with zero rows both give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_IsMRPBill> resultList = new ArrayList<EPP_IsMRPBill>(length);
        // Looks up the OID column index once, outside the loop, and reads every row's OID from it.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_IsMRPBill tmp = new EPP_IsMRPBill(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the list not-null error where loadList would return null.
     */
    @Override
    public List<EPP_IsMRPBill> loadListNotNull() throws Throwable {
        List<EPP_IsMRPBill> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_IsMRPBill.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps only its first row, so the orderBys decide which row that
     * is. It returns null when nothing matches.
     */
    public EPP_IsMRPBill loadFirst() throws Throwable {
        List<EPP_IsMRPBill> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
