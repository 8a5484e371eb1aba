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
 * EFI_BizTransVariantCategory(EFI_BizTransVariantCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BizTransVariantCategory_Loader extends AbstractTableLoader<EFI_BizTransVariantCategory_Loader> {

    /**
     * This binds the loader to the variant-category table key that both load methods pass to
     * EntityContext.
     */
    protected EFI_BizTransVariantCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BizTransVariantCategory.EFI_BizTransVariantCategory);
    }
    
    /**
     * This adds an SOID condition and returns this, so the filter can be chained straight into
     * load or loadList.
     */
    public EFI_BizTransVariantCategory_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BizTransVariantCategory.SOID, value);
        return this;
    }
    
    @Override
    public EFI_BizTransVariantCategory load() throws Throwable {
        // The loader passes itself so the SOID condition set above reaches the lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BizTransVariantCategory.EFI_BizTransVariantCategory);
        if (rst == null) {
            return null;
        }
        // Only the first matching row is wrapped. Its OID comes from the system OID column rather
        // than from any filter value.
        return new EFI_BizTransVariantCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BizTransVariantCategory loadNotNull() throws Throwable {
        EFI_BizTransVariantCategory result = load();
        if (result == null) {
            // When load gives null, the missing entity is reported through the shared helper
            // instead of returning null.
            throwTableEntityNotNullError(EFI_BizTransVariantCategory.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BizTransVariantCategory> loadList() throws Throwable {
        // This passes the loader's orderBys, which this class never adds to itself, along with the
        // SOID filter.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BizTransVariantCategory.EFI_BizTransVariantCategory);
        int length = rst == null ? 0 : rst.size();
        // A missing or empty result returns null rather than an empty list, so callers iterating
        // the result must check first.
        if (length == 0) {
            return null;
        }
        List<EFI_BizTransVariantCategory> resultList = new ArrayList<EFI_BizTransVariantCategory>(length);
        // The OID column index is found once, and each loop pass reads the row's OID by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable. For example, two rows give entities at row indexes
            // 0 and 1 of that table.
            EFI_BizTransVariantCategory tmp = new EFI_BizTransVariantCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BizTransVariantCategory> loadListNotNull() throws Throwable {
        List<EFI_BizTransVariantCategory> result = loadList();
        if (result == null) {
            // The no-rows case is sent to the list error helper, so this method does not return
            // loadList's null.
            throwTableEntityListNotNullError(EFI_BizTransVariantCategory.class);
        }
        return result;
    }
    
}
