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
 * EGS_PaymentTransactions(EGS_PaymentTransactions)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_PaymentTransactions_Loader extends AbstractTableLoader<EGS_PaymentTransactions_Loader> {

    /**
     * Binds the loader to the EGS_PaymentTransactions table; because the constructor is protected,
     * callers reach it through EGS_PaymentTransactions.loader.
     */
    protected EGS_PaymentTransactions_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_PaymentTransactions.EGS_PaymentTransactions);
    }
    
    /**
     * Filters on IsDefaultAccount with an int value, unlike the Long used by the SOID filter;
     * returns this for chaining.
     */
    public EGS_PaymentTransactions_Loader IsDefaultAccount(int value) throws Throwable {
        addMetaColumnValue(EGS_PaymentTransactions.IsDefaultAccount, value);
        return this;
    }
    
    /**
     * Both filters can be chained before load or loadList, and each passes its column and value to
     * addMetaColumnValue.
     */
    public EGS_PaymentTransactions_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_PaymentTransactions.SOID, value);
        return this;
    }
    
    @Override
    public EGS_PaymentTransactions load() throws Throwable {
        // Queries with the filters collected so far; null means no data and is returned unchanged.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_PaymentTransactions.EGS_PaymentTransactions);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key; any further matching rows are
        // dropped here.
        return new EGS_PaymentTransactions(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_PaymentTransactions loadNotNull() throws Throwable {
        // Calls the inherited not-null error helper for this class when load gives null.
        EGS_PaymentTransactions result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_PaymentTransactions.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_PaymentTransactions> loadList() throws Throwable {
        // No orderBy method is defined here, but the inherited orderBys field still goes to the
        // query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_PaymentTransactions.EGS_PaymentTransactions);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty table both return null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_PaymentTransactions> resultList = new ArrayList<EGS_PaymentTransactions>(length);
        // The OID column index is looked up once for the loop; each entity shares rst and keeps
        // its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_PaymentTransactions tmp = new EGS_PaymentTransactions(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_PaymentTransactions> loadListNotNull() throws Throwable {
        List<EGS_PaymentTransactions> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_PaymentTransactions.class);
        }
        return result;
    }
    
}
