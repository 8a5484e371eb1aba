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
 * ECO_SettleVoucherSend(ECO_SettleVoucherSend)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleVoucherSend_Loader extends AbstractTableLoader<ECO_SettleVoucherSend_Loader> {

    /**
     * Points the base loader at the ECO_SettleVoucherSend table key, which load and loadList also
     * pass when querying.
     */
    protected ECO_SettleVoucherSend_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SettleVoucherSend.ECO_SettleVoucherSend);
    }
    
    /**
     * Adds a single-value SOID condition; returning this lets callers chain conditions before the
     * final load call.
     */
    public ECO_SettleVoucherSend_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherSend.SOID, value);
        return this;
    }
    
    /**
     * Same SOID column with an array of values, passed to addMetaColumnValue unchanged in one
     * call.
     */
    public ECO_SettleVoucherSend_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherSend.SOID, value);
        return this;
    }
    
    @Override
    public ECO_SettleVoucherSend load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SettleVoucherSend.ECO_SettleVoucherSend);
        if (rst == null) {
            return null;
        }
        return new ECO_SettleVoucherSend(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_SettleVoucherSend loadNotNull() throws Throwable {
        ECO_SettleVoucherSend result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_SettleVoucherSend.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_SettleVoucherSend> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SettleVoucherSend.ECO_SettleVoucherSend);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SettleVoucherSend> resultList = new ArrayList<ECO_SettleVoucherSend>(length);
        // Column index is resolved once; each loop step builds one entity over the shared
        // DataTable at its own rowIndex, so list order follows row order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_SettleVoucherSend tmp = new ECO_SettleVoucherSend(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_SettleVoucherSend> loadListNotNull() throws Throwable {
        List<ECO_SettleVoucherSend> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SettleVoucherSend.class);
        }
        return result;
    }
    
}
