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
 * BK_Client(BK_Client)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Client_Loader extends AbstractTableLoader<BK_Client_Loader> {

    /**
     * Binds the loader to the BK_Client table key, and all queries from this instance use it.
     */
    protected BK_Client_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Client.BK_Client);
    }
    
    /**
     * Adds a Code condition and returns this loader, so it can be combined with OID before
     * loading.
     */
    public BK_Client_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_Client.Code, value);
        return this;
    }
    
    /**
     * Adds an OID condition and returns this loader for chaining.
     */
    public BK_Client_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_Client.OID, value);
        return this;
    }
    
    /**
     * Gives null when the lookup returns no table. Otherwise it wraps row 0 using that row's OID
     * column, so further matches are dropped.
     */
    @Override
    public BK_Client load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Client.BK_Client);
        if (rst == null) {
            return null;
        }
        return new BK_Client(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into throwTableEntityNotNullError for BK_Client.
     */
    @Override
    public BK_Client loadNotNull() throws Throwable {
        BK_Client result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Client.class);
        }
        return result;
    }
    
    /**
     * Wraps each result row in its own entity over one shared DataTable, following orderBys. A
     * null or zero-row result returns null, not an empty list.
     */
    @Override
    public List<BK_Client> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Client.BK_Client);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_Client> resultList = new ArrayList<BK_Client>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_Client tmp = new BK_Client(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Sends loadList's null for no rows to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_Client> loadListNotNull() throws Throwable {
        List<BK_Client> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Client.class);
        }
        return result;
    }
    
}
