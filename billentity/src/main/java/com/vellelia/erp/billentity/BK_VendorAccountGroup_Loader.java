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
 * BK_VendorAccountGroup(BK_VendorAccountGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_VendorAccountGroup_Loader extends AbstractTableLoader<BK_VendorAccountGroup_Loader> {

    /**
     * Fixes the loader to the BK_VendorAccountGroup table key, so every condition added later
     * applies to that table.
     */
    protected BK_VendorAccountGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_VendorAccountGroup.BK_VendorAccountGroup);
    }
    
    /**
     * Adds a condition on Code and returns this loader so calls chain, for example
     * loader(ctx).Code(c).OID(id).load().
     */
    public BK_VendorAccountGroup_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_VendorAccountGroup.Code, value);
        return this;
    }
    
    public BK_VendorAccountGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_VendorAccountGroup.OID, value);
        return this;
    }
    
    /**
     * Queries with the conditions gathered so far. A null result returns null. Otherwise the OID
     * is read from row 0 by the system OID key, and the entity is bound to row 0.
     */
    @Override
    public BK_VendorAccountGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_VendorAccountGroup.BK_VendorAccountGroup);
        if (rst == null) {
            return null;
        }
        return new BK_VendorAccountGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load; a null result goes to throwTableEntityNotNullError instead of being handed back.
     */
    @Override
    public BK_VendorAccountGroup loadNotNull() throws Throwable {
        BK_VendorAccountGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_VendorAccountGroup.class);
        }
        return result;
    }
    
    /**
     * Runs the list query with the gathered conditions and the inherited orderBys. A null or
     * zero-row result yields null, not an empty list, so callers must check for null.
     */
    @Override
    public List<BK_VendorAccountGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_VendorAccountGroup.BK_VendorAccountGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_VendorAccountGroup> resultList = new ArrayList<BK_VendorAccountGroup>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one result table, each at its own row: three rows give
            // rowIndex 0, 1 and 2.
            BK_VendorAccountGroup tmp = new BK_VendorAccountGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_VendorAccountGroup> loadListNotNull() throws Throwable {
        List<BK_VendorAccountGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_VendorAccountGroup.class);
        }
        return result;
    }
    
}
