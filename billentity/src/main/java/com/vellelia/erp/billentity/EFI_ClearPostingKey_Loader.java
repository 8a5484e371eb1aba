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
 * EFI_ClearPostingKey(EFI_ClearPostingKey)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearPostingKey_Loader extends AbstractTableLoader<EFI_ClearPostingKey_Loader> {

    /**
     * Binds the loader to EFI_ClearPostingKey's table key, which load and loadList pass again when
     * querying.
     */
    protected EFI_ClearPostingKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ClearPostingKey.EFI_ClearPostingKey);
    }
    
    /**
     * Adds a filter on the Code column and returns this, so filters can be chained before load.
     */
    public EFI_ClearPostingKey_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EFI_ClearPostingKey.Code, value);
        return this;
    }
    
    /**
     * Queries through EntityContext.findTableEntityData with this loader's filters. Null data
     * gives null; otherwise the entity is built on row 0, with its OID read from that row.
     */
    @Override
    public EFI_ClearPostingKey load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ClearPostingKey.EFI_ClearPostingKey);
        if (rst == null) {
            return null;
        }
        return new EFI_ClearPostingKey(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Behaves like load, but calls throwTableEntityNotNullError when nothing is found instead of
     * returning null.
     */
    @Override
    public EFI_ClearPostingKey loadNotNull() throws Throwable {
        EFI_ClearPostingKey result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ClearPostingKey.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query yields no table or zero rows. Otherwise it
     * builds one entity per row, all sharing rst, in the order rst holds them after the query ran
     * with orderBys. For example, 3 rows give entities on rows 0, 1 and 2.
     */
    @Override
    public List<EFI_ClearPostingKey> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ClearPostingKey.EFI_ClearPostingKey);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ClearPostingKey> resultList = new ArrayList<EFI_ClearPostingKey>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_ClearPostingKey tmp = new EFI_ClearPostingKey(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList returns for no rows into a throwTableEntityListNotNullError
     * call.
     */
    @Override
    public List<EFI_ClearPostingKey> loadListNotNull() throws Throwable {
        List<EFI_ClearPostingKey> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ClearPostingKey.class);
        }
        return result;
    }
    
}
