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
 * ECO_SettleVoucherReceive(ECO_SettleVoucherReceive)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleVoucherReceive_Loader extends AbstractTableLoader<ECO_SettleVoucherReceive_Loader> {

    /**
     * Binds the loader to the ECO_SettleVoucherReceive table key; the find calls in load and
     * loadList pass that same constant, so conditions and lookup target one table.
     */
    protected ECO_SettleVoucherReceive_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SettleVoucherReceive.ECO_SettleVoucherReceive);
    }
    
    /**
     * Adds an SOID condition to the query the base loader builds, and returns this so further
     * conditions can be chained before load or loadList runs.
     */
    public ECO_SettleVoucherReceive_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherReceive.SOID, value);
        return this;
    }
    
    /**
     * Array overload for the same SOID column; the whole array is handed to addMetaColumnValue in
     * one call rather than added value by value.
     */
    public ECO_SettleVoucherReceive_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherReceive.SOID, value);
        return this;
    }
    
    @Override
    public ECO_SettleVoucherReceive load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SettleVoucherReceive.ECO_SettleVoucherReceive);
        if (rst == null) {
            return null;
        }
        return new ECO_SettleVoucherReceive(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_SettleVoucherReceive loadNotNull() throws Throwable {
        ECO_SettleVoucherReceive result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_SettleVoucherReceive.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_SettleVoucherReceive> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SettleVoucherReceive.ECO_SettleVoucherReceive);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SettleVoucherReceive> resultList = new ArrayList<ECO_SettleVoucherReceive>(length);
        // The OID column index is looked up once so the loop reads each row by index; every entity
        // built here shares the one DataTable and differs only by rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_SettleVoucherReceive tmp = new ECO_SettleVoucherReceive(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_SettleVoucherReceive> loadListNotNull() throws Throwable {
        List<ECO_SettleVoucherReceive> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SettleVoucherReceive.class);
        }
        return result;
    }
    
}
