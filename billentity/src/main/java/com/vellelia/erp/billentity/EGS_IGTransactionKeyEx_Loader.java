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
 * EGS_IGTransactionKeyEx(EGS_IGTransactionKeyEx)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IGTransactionKeyEx_Loader extends AbstractTableLoader<EGS_IGTransactionKeyEx_Loader> {

    /**
     * Builds a query for EGS_IGTransactionKeyEx rows. ExNum and SOID record column values on the
     * loader and return it, so calls chain. load or loadList then passes the loader itself to
     * EntityContext to fetch the matching data. load wraps one row, and loadList wraps every
     * returned row over one shared DataTable. The NotNull variants call the plain methods and
     * route a null result to the inherited not-null error, so callers choose between a null check
     * and an error.
     */
    protected EGS_IGTransactionKeyEx_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IGTransactionKeyEx.EGS_IGTransactionKeyEx);
    }
    
    /**
     * Stores ExNum as a column value on this loader and returns this, e.g.
     * loader(ctx).ExNum(2).SOID(id).load().
     */
    public EGS_IGTransactionKeyEx_Loader ExNum(int value) throws Throwable {
        addMetaColumnValue(EGS_IGTransactionKeyEx.ExNum, value);
        return this;
    }
    
    public EGS_IGTransactionKeyEx_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IGTransactionKeyEx.SOID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table. Otherwise only row 0 is wrapped, with its OID
     * read from the system OID column by key.
     */
    @Override
    public EGS_IGTransactionKeyEx load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IGTransactionKeyEx.EGS_IGTransactionKeyEx);
        if (rst == null) {
            return null;
        }
        return new EGS_IGTransactionKeyEx(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IGTransactionKeyEx loadNotNull() throws Throwable {
        EGS_IGTransactionKeyEx result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IGTransactionKeyEx.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when rst is null or has zero rows. The OID column
     * index is looked up once before the loop, and each entity keeps rst plus its own row index,
     * e.g. three rows give entities at indexes 0, 1 and 2.
     */
    @Override
    public List<EGS_IGTransactionKeyEx> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IGTransactionKeyEx.EGS_IGTransactionKeyEx);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_IGTransactionKeyEx> resultList = new ArrayList<EGS_IGTransactionKeyEx>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_IGTransactionKeyEx tmp = new EGS_IGTransactionKeyEx(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IGTransactionKeyEx> loadListNotNull() throws Throwable {
        List<EGS_IGTransactionKeyEx> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IGTransactionKeyEx.class);
        }
        return result;
    }
    
}
