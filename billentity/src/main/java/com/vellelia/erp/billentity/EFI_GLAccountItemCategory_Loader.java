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
 * EFI_GLAccountItemCategory(EFI_GLAccountItemCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_GLAccountItemCategory_Loader extends AbstractTableLoader<EFI_GLAccountItemCategory_Loader> {

    /**
     * Protected, so it is reached through EFI_GLAccountItemCategory.loader, with the table key
     * fixed.
     */
    protected EFI_GLAccountItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_GLAccountItemCategory.EFI_GLAccountItemCategory);
    }
    
    /**
     * The only condition method on this loader. It records an AccountChartID condition and returns
     * this, e.g. loader(ctx).AccountChartID(id).loadList().
     */
    public EFI_GLAccountItemCategory_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EFI_GLAccountItemCategory.AccountChartID, value);
        return this;
    }
    
    /**
     * Returns null when the query finds nothing. Otherwise the entity is bound to row 0 with its
     * OID read by the system OID key, and any further matching rows are not used.
     */
    @Override
    public EFI_GLAccountItemCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_GLAccountItemCategory.EFI_GLAccountItemCategory);
        if (rst == null) {
            return null;
        }
        return new EFI_GLAccountItemCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null from load to throwTableEntityNotNullError.
     */
    @Override
    public EFI_GLAccountItemCategory loadNotNull() throws Throwable {
        EFI_GLAccountItemCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_GLAccountItemCategory.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys. A null table or zero rows gives null. The OID column index is resolved
     * once. For five rows, the list holds five entities at rows 0 to 4, all sharing the one result
     * table.
     */
    @Override
    public List<EFI_GLAccountItemCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_GLAccountItemCategory.EFI_GLAccountItemCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_GLAccountItemCategory> resultList = new ArrayList<EFI_GLAccountItemCategory>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_GLAccountItemCategory tmp = new EFI_GLAccountItemCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_GLAccountItemCategory> loadListNotNull() throws Throwable {
        List<EFI_GLAccountItemCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_GLAccountItemCategory.class);
        }
        return result;
    }
    
}
