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
 * EFI_PostingKey(EFI_PostingKey)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_PostingKey_Loader extends AbstractTableLoader<EFI_PostingKey_Loader> {

    /**
     * Protected; EFI_PostingKey.loader creates it, and this constructor fixes the table key.
     */
    protected EFI_PostingKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_PostingKey.EFI_PostingKey);
    }
    
    /**
     * Code condition, passed to addMetaColumnValue; the loader is returned for chaining.
     */
    public EFI_PostingKey_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EFI_PostingKey.Code, value);
        return this;
    }
    
    /**
     * OID condition, so a query can also filter by primary value through the loader and get the
     * loader's null result rather than the static load's error path.
     */
    public EFI_PostingKey_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_PostingKey.OID, value);
        return this;
    }
    
    @Override
    public EFI_PostingKey load() throws Throwable {
        // This loader is the query; a null table gives null, else row 0 becomes the entity with
        // its OID read by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_PostingKey.EFI_PostingKey);
        if (rst == null) {
            return null;
        }
        return new EFI_PostingKey(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_PostingKey loadNotNull() throws Throwable {
        EFI_PostingKey result = load();
        // Null goes to throwTableEntityNotNullError with the class.
        if (result == null) {
            throwTableEntityNotNullError(EFI_PostingKey.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_PostingKey> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_PostingKey.EFI_PostingKey);
        // Zero rows or a null table return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_PostingKey> resultList = new ArrayList<EFI_PostingKey>(length);
        // Found once; each entity shares the DataTable at its own row index, e.g. rows 0 and 1 for
        // two matching keys.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_PostingKey tmp = new EFI_PostingKey(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_PostingKey> loadListNotNull() throws Throwable {
        List<EFI_PostingKey> result = loadList();
        // A null list goes to throwTableEntityListNotNullError with the class.
        if (result == null) {
            throwTableEntityListNotNullError(EFI_PostingKey.class);
        }
        return result;
    }
    
}
