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
 * EFI_InternalItemCategory(EFI_InternalItemCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_InternalItemCategory_Loader extends AbstractTableLoader<EFI_InternalItemCategory_Loader> {

    /**
     * Fixes the table key to EFI_InternalItemCategory; instances come from
     * EFI_InternalItemCategory.loader.
     */
    protected EFI_InternalItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_InternalItemCategory.EFI_InternalItemCategory);
    }
    
    /**
     * Each of the three setters records one column value and returns this, so filters can be
     * chained, e.g. AccountType(t).IsTaxItem(1).load().
     */
    public EFI_InternalItemCategory_Loader AccountType(String value) throws Throwable {
        addMetaColumnValue(EFI_InternalItemCategory.AccountType, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a value is always supplied and no null filter can be set through
     * this method.
     */
    public EFI_InternalItemCategory_Loader IsTaxItem(int value) throws Throwable {
        addMetaColumnValue(EFI_InternalItemCategory.IsTaxItem, value);
        return this;
    }
    
    public EFI_InternalItemCategory_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_InternalItemCategory.TransactionKeyID, value);
        return this;
    }
    
    /**
     * Returns null only when EntityContext returns no table; otherwise row 0 becomes the entity,
     * and its OID comes from the system OID column.
     */
    @Override
    public EFI_InternalItemCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_InternalItemCategory.EFI_InternalItemCategory);
        if (rst == null) {
            return null;
        }
        return new EFI_InternalItemCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes a null result to throwTableEntityNotNullError.
     */
    @Override
    public EFI_InternalItemCategory loadNotNull() throws Throwable {
        EFI_InternalItemCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_InternalItemCategory.class);
        }
        return result;
    }
    
    /**
     * Returns null for a null or empty table rather than an empty list. The OID column index is
     * resolved once, and then each row index from 0 to length-1 gives one entity over the shared
     * DataTable; two rows give entities over rows 0 and 1, in orderBys order.
     */
    @Override
    public List<EFI_InternalItemCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_InternalItemCategory.EFI_InternalItemCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_InternalItemCategory> resultList = new ArrayList<EFI_InternalItemCategory>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_InternalItemCategory tmp = new EFI_InternalItemCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList and sends a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_InternalItemCategory> loadListNotNull() throws Throwable {
        List<EFI_InternalItemCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_InternalItemCategory.class);
        }
        return result;
    }
    
}
