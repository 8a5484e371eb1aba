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
 * BK_AutoCostElementCategory(BK_AutoCostElementCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_AutoCostElementCategory_Loader extends AbstractTableLoader<BK_AutoCostElementCategory_Loader> {

    /**
     * Protected constructor that fixes the queried table to BK_AutoCostElementCategory; callers
     * obtain it through BK_AutoCostElementCategory.loader(context).
     */
    protected BK_AutoCostElementCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_AutoCostElementCategory.BK_AutoCostElementCategory);
    }
    
    /**
     * The only filter offered is equality on SOID, returning this for chaining; without this call,
     * load and loadList run without that condition.
     */
    public BK_AutoCostElementCategory_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_AutoCostElementCategory.SOID, value);
        return this;
    }
    
    /**
     * Returns null when nothing matches; otherwise only row 0 becomes the entity, so when several
     * rows match, the rest are ignored.
     */
    @Override
    public BK_AutoCostElementCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_AutoCostElementCategory.BK_AutoCostElementCategory);
        if (rst == null) {
            return null;
        }
        return new BK_AutoCostElementCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into throwTableEntityNotNullError for this class.
     */
    @Override
    public BK_AutoCostElementCategory loadNotNull() throws Throwable {
        BK_AutoCostElementCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_AutoCostElementCategory.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when there are no rows. The OID column index is
     * resolved once, and each entity shares rst at its own row; for example, three matching rows
     * give three entities at rows 0, 1 and 2.
     */
    @Override
    public List<BK_AutoCostElementCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_AutoCostElementCategory.BK_AutoCostElementCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_AutoCostElementCategory> resultList = new ArrayList<BK_AutoCostElementCategory>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_AutoCostElementCategory tmp = new BK_AutoCostElementCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Handles null the same way as loadNotNull, but through the list error call.
     */
    @Override
    public List<BK_AutoCostElementCategory> loadListNotNull() throws Throwable {
        List<BK_AutoCostElementCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_AutoCostElementCategory.class);
        }
        return result;
    }
    
}
