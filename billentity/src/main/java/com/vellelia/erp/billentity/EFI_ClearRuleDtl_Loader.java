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
 * EFI_ClearRuleDtl(EFI_ClearRuleDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearRuleDtl_Loader extends AbstractTableLoader<EFI_ClearRuleDtl_Loader> {

    /**
     * Queries EFI_ClearRuleDtl rows filtered by SOID. SOID records its value through
     * addMetaColumnValue and returns this loader for chaining. The load methods hand the loader to
     * EntityContext and wrap the returned rows as EFI_ClearRuleDtl entities. load wraps row 0 only
     * and loadList wraps each row over one shared DataTable. The NotNull variants route a null
     * result to the base-class throw helpers.
     */
    protected EFI_ClearRuleDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ClearRuleDtl.EFI_ClearRuleDtl);
    }
    
    public EFI_ClearRuleDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ClearRuleDtl.SOID, value);
        return this;
    }
    
    @Override
    public EFI_ClearRuleDtl load() throws Throwable {
        // orderBys is not passed on this single-row path.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ClearRuleDtl.EFI_ClearRuleDtl);
        if (rst == null) {
            return null;
        }
        // Only a null table is taken as no match. Otherwise the OID of row 0, read by system key,
        // becomes the entity's id.
        return new EFI_ClearRuleDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_ClearRuleDtl loadNotNull() throws Throwable {
        EFI_ClearRuleDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ClearRuleDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_ClearRuleDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ClearRuleDtl.EFI_ClearRuleDtl);
        // length is 0 for a null table, so a missing table and an empty one share the null return
        // below.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ClearRuleDtl> resultList = new ArrayList<EFI_ClearRuleDtl>(length);
        // The OID column index is resolved once before the loop rather than once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // rst is shared, and each entity reads its own rowIndex.
            EFI_ClearRuleDtl tmp = new EFI_ClearRuleDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_ClearRuleDtl> loadListNotNull() throws Throwable {
        // loadList signals no rows with null, and that is what is checked here.
        List<EFI_ClearRuleDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ClearRuleDtl.class);
        }
        return result;
    }
    
}
