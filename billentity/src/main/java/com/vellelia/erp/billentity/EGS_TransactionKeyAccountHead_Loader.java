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
 * EGS_TransactionKeyAccountHead(EGS_TransactionKeyAccountHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TransactionKeyAccountHead_Loader extends AbstractTableLoader<EGS_TransactionKeyAccountHead_Loader> {

    /**
     * Binds the loader to the context and to the head table name. The constructor is protected, so
     * callers go through EGS_TransactionKeyAccountHead.loader.
     */
    protected EGS_TransactionKeyAccountHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TransactionKeyAccountHead.EGS_TransactionKeyAccountHead);
    }
    
    /**
     * Records the column and value through addMetaColumnValue and returns this, so filters can be
     * chained, for example ClientID(c).AccountChartID(a).TransactionKeyID(t).load().
     */
    public EGS_TransactionKeyAccountHead_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountHead.AccountChartID, value);
        return this;
    }
    
    public EGS_TransactionKeyAccountHead_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountHead.ClientID, value);
        return this;
    }
    
    /**
     * Together with ClientID and AccountChartID, this is one of three filter columns this loader
     * offers.
     */
    public EGS_TransactionKeyAccountHead_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKeyAccountHead.TransactionKeyID, value);
        return this;
    }
    
    /**
     * Returns the first row as an entity, or null when no table comes back. orderBys is not passed
     * here.
     */
    @Override
    public EGS_TransactionKeyAccountHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TransactionKeyAccountHead.EGS_TransactionKeyAccountHead);
        if (rst == null) {
            return null;
        }
        // The OID is read by key from row 0, and index 0 points the entity at that row.
        return new EGS_TransactionKeyAccountHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_TransactionKeyAccountHead loadNotNull() throws Throwable {
        // A null result goes to throwTableEntityNotNullError, which is given the entity class.
        EGS_TransactionKeyAccountHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TransactionKeyAccountHead.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per row. When no table comes back or it has zero rows, it returns null
     * rather than an empty list.
     */
    @Override
    public List<EGS_TransactionKeyAccountHead> loadList() throws Throwable {
        // orderBys is passed along, so any ordering set on the loader fixes the order of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TransactionKeyAccountHead.EGS_TransactionKeyAccountHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TransactionKeyAccountHead> resultList = new ArrayList<EGS_TransactionKeyAccountHead>(length);
        // The OID column index is looked up once, outside the loop, and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_TransactionKeyAccountHead tmp = new EGS_TransactionKeyAccountHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_TransactionKeyAccountHead> loadListNotNull() throws Throwable {
        // A null from loadList, whether from a missing table or from zero rows, goes to
        // throwTableEntityListNotNullError.
        List<EGS_TransactionKeyAccountHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TransactionKeyAccountHead.class);
        }
        return result;
    }
    
}
