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
 * EBC_VoucherHead(EBC_VoucherHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_VoucherHead_Loader extends AbstractTableLoader<EBC_VoucherHead_Loader> {

    /**
     * Reached through EBC_VoucherHead.loader(context). The superclass gets the head table key.
     */
    protected EBC_VoucherHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_VoucherHead.EBC_VoucherHead);
    }
    
    /**
     * Adds a DocumentNumber condition and returns this for chaining.
     */
    public EBC_VoucherHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EBC_VoucherHead.DocumentNumber, value);
        return this;
    }
    
    /**
     * Adds a SOID condition. It can be chained with DocumentNumber, as in
     * EBC_VoucherHead.loader(ctx).SOID(id).DocumentNumber(no).load().
     */
    public EBC_VoucherHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_VoucherHead.SOID, value);
        return this;
    }
    
    @Override
    public EBC_VoucherHead load() throws Throwable {
        // Runs the lookup with this loader's accumulated conditions.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_VoucherHead.EBC_VoucherHead);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped, and its OID is read from that row. Further rows are
        // ignored.
        return new EBC_VoucherHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_VoucherHead loadNotNull() throws Throwable {
        // Reports a missing head through throwTableEntityNotNullError instead of returning null.
        EBC_VoucherHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_VoucherHead.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_VoucherHead> loadList() throws Throwable {
        // Passes the inherited orderBys, unlike load, so the list follows the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_VoucherHead.EBC_VoucherHead);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a table with zero rows end here, so callers get null, not an empty
        // list.
        if (length == 0) {
            return null;
        }
        List<EBC_VoucherHead> resultList = new ArrayList<EBC_VoucherHead>(length);
        // Resolved once, so the loop only reads the OID from each row. All entities share rst and
        // differ by rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_VoucherHead tmp = new EBC_VoucherHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_VoucherHead> loadListNotNull() throws Throwable {
        // Delegates to loadList and reports a null list through throwTableEntityListNotNullError.
        List<EBC_VoucherHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_VoucherHead.class);
        }
        return result;
    }
    
}
