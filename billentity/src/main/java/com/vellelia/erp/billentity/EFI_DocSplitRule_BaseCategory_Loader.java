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
 * EFI_DocSplitRule_BaseCategory(EFI_DocSplitRule_BaseCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_DocSplitRule_BaseCategory_Loader extends AbstractTableLoader<EFI_DocSplitRule_BaseCategory_Loader> {

    protected EFI_DocSplitRule_BaseCategory_Loader(RichDocumentContext context) throws Throwable {
        // Gives the base loader this table's key, which load and loadList query.
        super(context, EFI_DocSplitRule_BaseCategory.EFI_DocSplitRule_BaseCategory);
    }
    
    public EFI_DocSplitRule_BaseCategory_Loader POID(Long value) throws Throwable {
        // Adds POID as a filter value and returns this for chaining.
        addMetaColumnValue(EFI_DocSplitRule_BaseCategory.POID, value);
        return this;
    }
    
    public EFI_DocSplitRule_BaseCategory_Loader SOID(Long value) throws Throwable {
        // Adds SOID as a filter value. It can be combined with POID before a load call.
        addMetaColumnValue(EFI_DocSplitRule_BaseCategory.SOID, value);
        return this;
    }
    
    @Override
    public EFI_DocSplitRule_BaseCategory load() throws Throwable {
        // Fetches a result for the filters recorded on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_DocSplitRule_BaseCategory.EFI_DocSplitRule_BaseCategory);
        if (rst == null) {
            // When nothing matches, load returns null rather than failing.
            return null;
        }
        // Wraps only row 0, reading its OID by the system OID key. Extra matching rows are
        // dropped, so loadList is the choice when a POID or SOID can have several rows.
        return new EFI_DocSplitRule_BaseCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_DocSplitRule_BaseCategory loadNotNull() throws Throwable {
        EFI_DocSplitRule_BaseCategory result = load();
        if (result == null) {
            // A null from load is passed to throwTableEntityNotNullError together with the entity
            // class.
            throwTableEntityNotNullError(EFI_DocSplitRule_BaseCategory.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_DocSplitRule_BaseCategory> loadList() throws Throwable {
        // Queries all matching rows and passes the inherited orderBys, which decide the list
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_DocSplitRule_BaseCategory.EFI_DocSplitRule_BaseCategory);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty table both come back as null, never as an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_DocSplitRule_BaseCategory> resultList = new ArrayList<EFI_DocSplitRule_BaseCategory>(length);
        // Finds the OID column position once, so the loop reads by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by row index. For example, 2
            // matching rows give entities at rows 0 and 1.
            EFI_DocSplitRule_BaseCategory tmp = new EFI_DocSplitRule_BaseCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_DocSplitRule_BaseCategory> loadListNotNull() throws Throwable {
        List<EFI_DocSplitRule_BaseCategory> result = loadList();
        if (result == null) {
            // Only a null list from loadList, meaning no rows, reaches this call.
            throwTableEntityListNotNullError(EFI_DocSplitRule_BaseCategory.class);
        }
        return result;
    }
    
}
