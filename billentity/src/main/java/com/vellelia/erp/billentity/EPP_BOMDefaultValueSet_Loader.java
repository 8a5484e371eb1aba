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
 * EPP_BOMDefaultValueSet(EPP_BOMDefaultValueSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMDefaultValueSet_Loader extends AbstractTableLoader<EPP_BOMDefaultValueSet_Loader> {

    /**
     * Binds to the EPP_BOMDefaultValueSet table key. This loader defines no column methods of its
     * own.
     */
    protected EPP_BOMDefaultValueSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_BOMDefaultValueSet.EPP_BOMDefaultValueSet);
    }
    
    @Override
    public EPP_BOMDefaultValueSet load() throws Throwable {
        // A null table gives null. Otherwise only row 0 is wrapped, with the OID read from it.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_BOMDefaultValueSet.EPP_BOMDefaultValueSet);
        if (rst == null) {
            return null;
        }
        return new EPP_BOMDefaultValueSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_BOMDefaultValueSet loadNotNull() throws Throwable {
        // Turns null from load into the not-null error for this class.
        EPP_BOMDefaultValueSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_BOMDefaultValueSet.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_BOMDefaultValueSet> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_BOMDefaultValueSet.EPP_BOMDefaultValueSet);
        // Null or zero rows returns null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_BOMDefaultValueSet> resultList = new ArrayList<EPP_BOMDefaultValueSet>(length);
        // The OID column index is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the fetched table and are told apart by rowIndex.
            EPP_BOMDefaultValueSet tmp = new EPP_BOMDefaultValueSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_BOMDefaultValueSet> loadListNotNull() throws Throwable {
        // The null that loadList returns for no rows becomes the list-not-null error.
        List<EPP_BOMDefaultValueSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_BOMDefaultValueSet.class);
        }
        return result;
    }
    
    public EPP_BOMDefaultValueSet loadFirst() throws Throwable {
        // Unlike loadListNotNull, loadList returns null when nothing matches, and that null is
        // passed straight back here with no error.
        List<EPP_BOMDefaultValueSet> result = loadList();
        if (result == null) {
            return null;
        }
        // Returns the first entity, bound to row 0 of the fetched table.
        return result.get(0);
    }
    
}
