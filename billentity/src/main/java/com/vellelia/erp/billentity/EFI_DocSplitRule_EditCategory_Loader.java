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
 * EFI_DocSplitRule_EditCategory(EFI_DocSplitRule_EditCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitRule_EditCategory_Loader extends AbstractTableLoader<EFI_DocSplitRule_EditCategory_Loader> {

    protected EFI_DocSplitRule_EditCategory_Loader(RichDocumentContext context) throws Throwable {
        // Gives the base loader this table's key.
        super(context, EFI_DocSplitRule_EditCategory.EFI_DocSplitRule_EditCategory);
    }
    
    public EFI_DocSplitRule_EditCategory_Loader SOID(Long value) throws Throwable {
        // Records SOID as the filter value and returns this so a load method can be chained on.
        addMetaColumnValue(EFI_DocSplitRule_EditCategory.SOID, value);
        return this;
    }
    
    @Override
    public EFI_DocSplitRule_EditCategory load() throws Throwable {
        // Looks up rows matching the recorded SOID filter.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DocSplitRule_EditCategory.EFI_DocSplitRule_EditCategory);
        if (rst == null) {
            // No match yields null. Use loadNotNull when a row is required.
            return null;
        }
        // Only the first row is wrapped, using the OID from row 0. An SOID with several rows needs
        // loadList to see them all.
        return new EFI_DocSplitRule_EditCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DocSplitRule_EditCategory loadNotNull() throws Throwable {
        EFI_DocSplitRule_EditCategory result = load();
        if (result == null) {
            // When load returned null, the entity class is handed to throwTableEntityNotNullError.
            throwTableEntityNotNullError(EFI_DocSplitRule_EditCategory.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DocSplitRule_EditCategory> loadList() throws Throwable {
        // Fetches every row matching the filter, ordered by the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DocSplitRule_EditCategory.EFI_DocSplitRule_EditCategory);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when the table is null or has no rows.
        if (length == 0) {
            return null;
        }
        List<EFI_DocSplitRule_EditCategory> resultList = new ArrayList<EFI_DocSplitRule_EditCategory>(length);
        // The OID column index is computed once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps its own row of one shared DataTable. Rows 0 to length minus 1
            // become list items in order.
            EFI_DocSplitRule_EditCategory tmp = new EFI_DocSplitRule_EditCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DocSplitRule_EditCategory> loadListNotNull() throws Throwable {
        List<EFI_DocSplitRule_EditCategory> result = loadList();
        if (result == null) {
            // Reached only when loadList produced null, which means no matching rows.
            throwTableEntityListNotNullError(EFI_DocSplitRule_EditCategory.class);
        }
        return result;
    }
    
}
