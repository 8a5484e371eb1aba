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
 * BK_Currency(BK_Currency)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Currency_Loader extends AbstractTableLoader<BK_Currency_Loader> {

    /**
     * Binds the loader to the BK_Currency table key. It is protected, so
     * BK_Currency.loader(context) is the way to get one.
     */
    protected BK_Currency_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Currency.BK_Currency);
    }
    
    /**
     * Adds a Code condition through addMetaColumnValue and returns the loader, so load() or
     * loadList() can follow directly.
     */
    public BK_Currency_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_Currency.Code, value);
        return this;
    }
    
    @Override
    public BK_Currency load() throws Throwable {
        // A null table gives null. Otherwise the result is built on row 0, and its oid is read
        // through the OID system key.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Currency.BK_Currency);
        if (rst == null) {
            return null;
        }
        return new BK_Currency(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_Currency loadNotNull() throws Throwable {
        // Calls load(), and if the result is null, calls throwTableEntityNotNullError for
        // BK_Currency.
        BK_Currency result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Currency.class);
        }
        return result;
    }
    
    @Override
    public List<BK_Currency> loadList() throws Throwable {
        // When the query finds no rows, this method returns null, not an empty list. Each row
        // found becomes a BK_Currency entity over the same table.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Currency.BK_Currency);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_Currency> resultList = new ArrayList<BK_Currency>(length);
        // The column lookup is kept out of the loop. Each iteration reads only that row's OID and
        // wraps row rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_Currency tmp = new BK_Currency(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_Currency> loadListNotNull() throws Throwable {
        // Replaces the null from loadList() with a call to throwTableEntityListNotNullError.
        List<BK_Currency> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Currency.class);
        }
        return result;
    }
    
}
