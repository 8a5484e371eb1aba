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
 * BK_CostCenterGroup(BK_CostCenterGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_CostCenterGroup_Loader extends AbstractTableLoader<BK_CostCenterGroup_Loader> {

    /**
     * Binds this loader to the BK_CostCenterGroup table key. The constructor is protected and is
     * reached through BK_CostCenterGroup.loader.
     */
    protected BK_CostCenterGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_CostCenterGroup.BK_CostCenterGroup);
    }
    
    /**
     * SOID is the only condition setter. It passes the column key and value to addMetaColumnValue
     * and returns this for chaining.
     */
    public BK_CostCenterGroup_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_CostCenterGroup.SOID, value);
        return this;
    }
    
    @Override
    public BK_CostCenterGroup load() throws Throwable {
        // Only a null table means no match. A table with zero rows is not checked before row 0 is
        // used.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_CostCenterGroup.BK_CostCenterGroup);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 and reads its oid from the SystemField.OID_SYS_KEY column.
        return new BK_CostCenterGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_CostCenterGroup loadNotNull() throws Throwable {
        // A null result from load is passed with the entity class to throwTableEntityNotNullError.
        BK_CostCenterGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_CostCenterGroup.class);
        }
        return result;
    }
    
    @Override
    public List<BK_CostCenterGroup> loadList() throws Throwable {
        // orderBys is applied, so list order follows the requested sorting.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_CostCenterGroup.BK_CostCenterGroup);
        // Null and empty tables both give a null list, not an empty one.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_CostCenterGroup> resultList = new ArrayList<BK_CostCenterGroup>(length);
        // The OID column index is found once. For example, two rows yield entities at rows 0 and 1
        // of the same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_CostCenterGroup tmp = new BK_CostCenterGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_CostCenterGroup> loadListNotNull() throws Throwable {
        // A null list from loadList is passed with the entity class to
        // throwTableEntityListNotNullError.
        List<BK_CostCenterGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_CostCenterGroup.class);
        }
        return result;
    }
    
}
