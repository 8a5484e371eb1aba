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
 * EFI_OpenItem_FCryValuationHead(EFI_OpenItem_FCryValuationHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_OpenItem_FCryValuationHead_Loader extends AbstractTableLoader<EFI_OpenItem_FCryValuationHead_Loader> {

    /**
     * Reached through EFI_OpenItem_FCryValuationHead.loader(context). It fixes the table key the
     * queries run against.
     */
    protected EFI_OpenItem_FCryValuationHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_OpenItem_FCryValuationHead.EFI_OpenItem_FCryValuationHead);
    }
    
    /**
     * Adds AccountChartID as a criterion and returns this. A chain such as
     * AccountChartID(c).TransactionKeyID(t).load() filters on both columns.
     */
    public EFI_OpenItem_FCryValuationHead_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EFI_OpenItem_FCryValuationHead.AccountChartID, value);
        return this;
    }
    
    public EFI_OpenItem_FCryValuationHead_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_OpenItem_FCryValuationHead.TransactionKeyID, value);
        return this;
    }
    
    @Override
    public EFI_OpenItem_FCryValuationHead load() throws Throwable {
        // Runs the query with the criteria added so far. A null DataTable makes load return null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_OpenItem_FCryValuationHead.EFI_OpenItem_FCryValuationHead);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, with the OID looked up by the system key name.
        return new EFI_OpenItem_FCryValuationHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_OpenItem_FCryValuationHead loadNotNull() throws Throwable {
        // Delegates to load and raises the superclass not-null error when load gave null.
        EFI_OpenItem_FCryValuationHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_OpenItem_FCryValuationHead.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_OpenItem_FCryValuationHead> loadList() throws Throwable {
        // Uses orderBys from the superclass for row order. A null result or zero rows returns null
        // rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_OpenItem_FCryValuationHead.EFI_OpenItem_FCryValuationHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_OpenItem_FCryValuationHead> resultList = new ArrayList<EFI_OpenItem_FCryValuationHead>(length);
        // The OID column index is resolved once and then used by index for each row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Every entity wraps the same rst at its own row index, so two rows yield entities at
            // 0 and 1.
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_OpenItem_FCryValuationHead tmp = new EFI_OpenItem_FCryValuationHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_OpenItem_FCryValuationHead> loadListNotNull() throws Throwable {
        // Converts loadList's null into the superclass list-not-null error, so callers get a list
        // or an error.
        List<EFI_OpenItem_FCryValuationHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_OpenItem_FCryValuationHead.class);
        }
        return result;
    }
    
}
