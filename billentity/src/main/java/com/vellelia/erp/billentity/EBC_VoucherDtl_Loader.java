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
 * EBC_VoucherDtl(EBC_VoucherDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_VoucherDtl_Loader extends AbstractTableLoader<EBC_VoucherDtl_Loader> {

    /**
     * Protected, so callers obtain it through EBC_VoucherDtl.loader(context). The superclass
     * receives the detail table key.
     */
    protected EBC_VoucherDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_VoucherDtl.EBC_VoucherDtl);
    }
    
    /**
     * Adds an FSItemID condition and returns this for chaining, as in
     * EBC_VoucherDtl.loader(ctx).FSItemID(id).loadList().
     */
    public EBC_VoucherDtl_Loader FSItemID(Long value) throws Throwable {
        addMetaColumnValue(EBC_VoucherDtl.FSItemID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table. Otherwise it wraps row 0 only, with the OID
     * read from that row, and ignores any further rows.
     */
    @Override
    public EBC_VoucherDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_VoucherDtl.EBC_VoucherDtl);
        if (rst == null) {
            return null;
        }
        return new EBC_VoucherDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and reports a missing entity through throwTableEntityNotNullError instead
     * of handing null back.
     */
    @Override
    public EBC_VoucherDtl loadNotNull() throws Throwable {
        EBC_VoucherDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_VoucherDtl.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this passes the inherited orderBys, so rows keep the requested order. It
     * returns null, not an empty list, when no table or zero rows come back.
     */
    @Override
    public List<EBC_VoucherDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_VoucherDtl.EBC_VoucherDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_VoucherDtl> resultList = new ArrayList<EBC_VoucherDtl>(length);
        // The OID column index is looked up once before the loop. Every entity then shares rst and
        // differs only by rowIndex, so three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_VoucherDtl tmp = new EBC_VoucherDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and reports a null result through throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_VoucherDtl> loadListNotNull() throws Throwable {
        List<EBC_VoucherDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_VoucherDtl.class);
        }
        return result;
    }
    
}
