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
 * BK_CustomerAccountGroup(BK_CustomerAccountGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_CustomerAccountGroup_Loader extends AbstractTableLoader<BK_CustomerAccountGroup_Loader> {

    /**
     * Binds the loader to the context and to the BK_CustomerAccountGroup table key. load and
     * loadList pass that same key again when they query.
     */
    protected BK_CustomerAccountGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_CustomerAccountGroup.BK_CustomerAccountGroup);
    }
    
    /**
     * Adds an OID condition and returns this loader, so more conditions or a load call can be
     * chained onto it.
     */
    public BK_CustomerAccountGroup_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_CustomerAccountGroup.OID, value);
        return this;
    }
    
    /**
     * Queries the rows that match the added conditions, without orderBys, and wraps row 0. Its OID
     * is read from the system OID column. A null query result gives null.
     */
    @Override
    public BK_CustomerAccountGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_CustomerAccountGroup.BK_CustomerAccountGroup);
        if (rst == null) {
            return null;
        }
        return new BK_CustomerAccountGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but a null result is handed to throwTableEntityNotNullError together with
     * the entity class instead of being returned.
     */
    @Override
    public BK_CustomerAccountGroup loadNotNull() throws Throwable {
        BK_CustomerAccountGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_CustomerAccountGroup.class);
        }
        return result;
    }
    
    /**
     * Queries with the collected conditions and orderBys, then wraps each row in its own entity,
     * and all of them share the one DataTable. For example, three rows give entities at rowIndex
     * 0, 1 and 2. A null table or zero rows gives null, not an empty list.
     */
    @Override
    public List<BK_CustomerAccountGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_CustomerAccountGroup.BK_CustomerAccountGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_CustomerAccountGroup> resultList = new ArrayList<BK_CustomerAccountGroup>(length);
        // The OID column index is looked up once by key, so the loop can read each row's OID by
        // position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_CustomerAccountGroup tmp = new BK_CustomerAccountGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list goes to throwTableEntityListNotNullError. Any list that comes back here is
     * non-empty, because loadList never returns an empty one.
     */
    @Override
    public List<BK_CustomerAccountGroup> loadListNotNull() throws Throwable {
        List<BK_CustomerAccountGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_CustomerAccountGroup.class);
        }
        return result;
    }
    
}
