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
 * ESD_AssignIncompletion(ESD_AssignIncompletion)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignIncompletion_Loader extends AbstractTableLoader<ESD_AssignIncompletion_Loader> {

    /**
     * Hands the ESD_AssignIncompletion table key to the base loader, so every query this loader
     * runs targets that table. The constructor is protected, so only this package and subclasses
     * can create the loader.
     */
    protected ESD_AssignIncompletion_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignIncompletion.ESD_AssignIncompletion);
    }
    
    /**
     * Passes the int value to addMetaColumnValue under the AssignmentType column key. It returns
     * this same loader, so several setters can be chained before one of the load methods runs.
     */
    public ESD_AssignIncompletion_Loader AssignmentType(int value) throws Throwable {
        addMetaColumnValue(ESD_AssignIncompletion.AssignmentType, value);
        return this;
    }
    
    /**
     * Same chaining pattern for the SaleItemCategoriesID column. The Long is handed on exactly as
     * the caller supplied it.
     */
    public ESD_AssignIncompletion_Loader SaleItemCategoriesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignIncompletion.SaleItemCategoriesID, value);
        return this;
    }
    
    /**
     * Adds the SalesDocumentTypesID column value to this loader's state and returns the loader for
     * further chaining.
     */
    public ESD_AssignIncompletion_Loader SalesDocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignIncompletion.SalesDocumentTypesID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table. Otherwise it wraps row 0 only, reading that
     * row's OID by the OID_SYS_KEY column key, so any later rows in the table are not turned into
     * entities here.
     */
    @Override
    public ESD_AssignIncompletion load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignIncompletion.ESD_AssignIncompletion);
        if (rst == null) {
            return null;
        }
        return new ESD_AssignIncompletion(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes the null case to throwTableEntityNotNullError together with the
     * entity class. A non-null entity is returned unchanged.
     */
    @Override
    public ESD_AssignIncompletion loadNotNull() throws Throwable {
        ESD_AssignIncompletion result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignIncompletion.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the lookup gives no table or a table with zero rows.
     * The orderBys held by the base loader go into the lookup. The OID column index is resolved
     * once before the loop rather than per row. Every entity shares the same DataTable and is
     * bound to its own row: three rows give three entities with row indexes 0, 1 and 2, in table
     * order.
     */
    @Override
    public List<ESD_AssignIncompletion> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignIncompletion.ESD_AssignIncompletion);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignIncompletion> resultList = new ArrayList<ESD_AssignIncompletion>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_AssignIncompletion tmp = new ESD_AssignIncompletion(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Because loadList returns null for zero rows, both an empty match and a missing table reach
     * throwTableEntityListNotNullError here.
     */
    @Override
    public List<ESD_AssignIncompletion> loadListNotNull() throws Throwable {
        List<ESD_AssignIncompletion> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignIncompletion.class);
        }
        return result;
    }
    
}
