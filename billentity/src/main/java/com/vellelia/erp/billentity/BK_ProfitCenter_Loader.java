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
 * BK_ProfitCenter(BK_ProfitCenter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_ProfitCenter_Loader extends AbstractTableLoader<BK_ProfitCenter_Loader> {

    /**
     * Binds this loader to the BK_ProfitCenter table key used by load and loadList.
     */
    protected BK_ProfitCenter_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_ProfitCenter.BK_ProfitCenter);
    }
    
    public BK_ProfitCenter_Loader OID(Long value) throws Throwable {
        // Adds an equality condition on OID and returns this loader, so it can chain into load.
        addMetaColumnValue(BK_ProfitCenter.OID, value);
        return this;
    }
    
    @Override
    public BK_ProfitCenter load() throws Throwable {
        // A null table gives null; otherwise only row 0 is wrapped, with its OID read by the
        // OID_SYS_KEY column key.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_ProfitCenter.BK_ProfitCenter);
        if (rst == null) {
            return null;
        }
        return new BK_ProfitCenter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_ProfitCenter loadNotNull() throws Throwable {
        // Same query as load; a null result goes to throwTableEntityNotNullError with
        // BK_ProfitCenter.class.
        BK_ProfitCenter result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_ProfitCenter.class);
        }
        return result;
    }
    
    @Override
    public List<BK_ProfitCenter> loadList() throws Throwable {
        // Passes the conditions and the inherited orderBys; this loader declares no orderBy method
        // of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_ProfitCenter.BK_ProfitCenter);
        int length = rst == null ? 0 : rst.size();
        // Zero rows, or no table at all, gives null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<BK_ProfitCenter> resultList = new ArrayList<BK_ProfitCenter>(length);
        // The OID column index is resolved once; each BK_ProfitCenter built below shares rst and
        // keeps only its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_ProfitCenter tmp = new BK_ProfitCenter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_ProfitCenter> loadListNotNull() throws Throwable {
        // A null list, meaning no matching rows, goes to throwTableEntityListNotNullError with
        // BK_ProfitCenter.class.
        List<BK_ProfitCenter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_ProfitCenter.class);
        }
        return result;
    }
    
}
