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
 * EGS_IGTransactionKeyExt(EGS_IGTransactionKeyExt)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IGTransactionKeyExt_Loader extends AbstractTableLoader<EGS_IGTransactionKeyExt_Loader> {

    /**
     * Queries EGS_IGTransactionKeyExt rows by ExtNumber and SOID. The filter methods store values
     * on the loader and return it for chaining. load and loadList pass the loader to
     * EntityContext, which returns the matching DataTable. load wraps only the first row, while
     * loadList wraps each row over the same table. loadNotNull and loadListNotNull call the plain
     * methods and, when those return null, hand off to the inherited not-null error instead.
     */
    protected EGS_IGTransactionKeyExt_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IGTransactionKeyExt.EGS_IGTransactionKeyExt);
    }
    
    /**
     * Stores ExtNumber on this loader and returns this, so a call like
     * loader(ctx).ExtNumber(1).SOID(id).loadList() chains.
     */
    public EGS_IGTransactionKeyExt_Loader ExtNumber(int value) throws Throwable {
        addMetaColumnValue(EGS_IGTransactionKeyExt.ExtNumber, value);
        return this;
    }
    
    public EGS_IGTransactionKeyExt_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IGTransactionKeyExt.SOID, value);
        return this;
    }
    
    /**
     * Returns null if no table comes back. Otherwise the entity takes row 0 and the OID read from
     * that row's system OID column.
     */
    @Override
    public EGS_IGTransactionKeyExt load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IGTransactionKeyExt.EGS_IGTransactionKeyExt);
        if (rst == null) {
            return null;
        }
        return new EGS_IGTransactionKeyExt(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IGTransactionKeyExt loadNotNull() throws Throwable {
        EGS_IGTransactionKeyExt result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IGTransactionKeyExt.class);
        }
        return result;
    }
    
    /**
     * A null or zero-row result gives null, not an empty list. The OID column index is found once
     * and reused for every row, so each entity shares rst and differs only by its row index.
     */
    @Override
    public List<EGS_IGTransactionKeyExt> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IGTransactionKeyExt.EGS_IGTransactionKeyExt);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_IGTransactionKeyExt> resultList = new ArrayList<EGS_IGTransactionKeyExt>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_IGTransactionKeyExt tmp = new EGS_IGTransactionKeyExt(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IGTransactionKeyExt> loadListNotNull() throws Throwable {
        List<EGS_IGTransactionKeyExt> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IGTransactionKeyExt.class);
        }
        return result;
    }
    
}
