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
 * ECO_AllocationStrItem(ECO_AllocationStrItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_AllocationStrItem_Loader extends AbstractTableLoader<ECO_AllocationStrItem_Loader> {

    /**
     * Protected constructor, reached through ECO_AllocationStrItem.loader(context); it fixes the
     * table key that each query below passes.
     */
    protected ECO_AllocationStrItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_AllocationStrItem.ECO_AllocationStrItem);
    }
    
    /**
     * Adds AllocationStruID as a filter value and returns this for chaining.
     */
    public ECO_AllocationStrItem_Loader AllocationStruID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AllocationStrItem.AllocationStruID, value);
        return this;
    }
    
    /**
     * Adds AllocationStructureID, a separate column from AllocationStruID, and returns this, e.g.
     * loader(ctx).AllocationStructureID(id).loadList().
     */
    public ECO_AllocationStrItem_Loader AllocationStructureID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AllocationStrItem.AllocationStructureID, value);
        return this;
    }
    
    @Override
    public ECO_AllocationStrItem load() throws Throwable {
        // A null table means no match and is returned to the caller as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_AllocationStrItem.ECO_AllocationStrItem);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from that row; other matching rows are not
        // returned.
        return new ECO_AllocationStrItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_AllocationStrItem loadNotNull() throws Throwable {
        // Passes the null case of load() to throwTableEntityNotNullError with the entity class;
        // otherwise returns the entity.
        ECO_AllocationStrItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_AllocationStrItem.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_AllocationStrItem> loadList() throws Throwable {
        // Runs the filtered query with the inherited orderBys; a null table and an empty table
        // both lead to returning null instead of an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_AllocationStrItem.ECO_AllocationStrItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_AllocationStrItem> resultList = new ArrayList<ECO_AllocationStrItem>(length);
        // The OID column index is resolved once. Example: 4 rows give 4 entities at rowIndex 0 to
        // 3, all over the same DataTable, each keyed by its own row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_AllocationStrItem tmp = new ECO_AllocationStrItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_AllocationStrItem> loadListNotNull() throws Throwable {
        // Adds the not-null rule to loadList: the no-rows null goes to
        // throwTableEntityListNotNullError.
        List<ECO_AllocationStrItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_AllocationStrItem.class);
        }
        return result;
    }
    
}
