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
 * EFI_ClearPostingKeys(EFI_ClearPostingKeys)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearPostingKeys_Loader extends AbstractTableLoader<EFI_ClearPostingKeys_Loader> {

    /**
     * Fixes the loader to EFI_ClearPostingKeys' table key, which load and loadList reuse.
     */
    protected EFI_ClearPostingKeys_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ClearPostingKeys.EFI_ClearPostingKeys);
    }
    
    /**
     * Records a Code filter and returns this for chaining before a load call.
     */
    public EFI_ClearPostingKeys_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EFI_ClearPostingKeys.Code, value);
        return this;
    }
    
    /**
     * Looks up rows through EntityContext.findTableEntityData with this loader's filters. It
     * returns null on no data, or else an entity on row 0 whose OID is read from that row.
     */
    @Override
    public EFI_ClearPostingKeys load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ClearPostingKeys.EFI_ClearPostingKeys);
        if (rst == null) {
            return null;
        }
        return new EFI_ClearPostingKeys(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but calls throwTableEntityNotNullError instead of returning null.
     */
    @Override
    public EFI_ClearPostingKeys loadNotNull() throws Throwable {
        EFI_ClearPostingKeys result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ClearPostingKeys.class);
        }
        return result;
    }
    
    /**
     * A missing table and a table with zero rows both give null, not an empty list. Otherwise each
     * row becomes an entity over the shared rst, so 2 rows yield entities on rows 0 and 1.
     */
    @Override
    public List<EFI_ClearPostingKeys> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ClearPostingKeys.EFI_ClearPostingKeys);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ClearPostingKeys> resultList = new ArrayList<EFI_ClearPostingKeys>(length);
        // Finding the OID column index once avoids a lookup by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_ClearPostingKeys tmp = new EFI_ClearPostingKeys(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList returns for no rows into a throwTableEntityListNotNullError
     * call.
     */
    @Override
    public List<EFI_ClearPostingKeys> loadListNotNull() throws Throwable {
        List<EFI_ClearPostingKeys> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ClearPostingKeys.class);
        }
        return result;
    }
    
}
