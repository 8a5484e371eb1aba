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
 * EPA_SDConditionToMoneyValFld(EPA_SDConditionToMoneyValFld)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_SDConditionToMoneyValFld_Loader extends AbstractTableLoader<EPA_SDConditionToMoneyValFld_Loader> {

    /**
     * Protected constructor that sets the loader's table to EPA_SDConditionToMoneyValFld before
     * any conditions are added.
     */
    protected EPA_SDConditionToMoneyValFld_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_SDConditionToMoneyValFld.EPA_SDConditionToMoneyValFld);
    }
    
    /**
     * Adds an OperatingConcernID condition and returns this loader, so load or loadList can follow
     * in the same chain.
     */
    public EPA_SDConditionToMoneyValFld_Loader OperatingConcernID(Long value) throws Throwable {
        addMetaColumnValue(EPA_SDConditionToMoneyValFld.OperatingConcernID, value);
        return this;
    }
    
    /**
     * Sends this loader's conditions to the single-table lookup; a null result means no match and
     * is returned as null.
     */
    @Override
    public EPA_SDConditionToMoneyValFld load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_SDConditionToMoneyValFld.EPA_SDConditionToMoneyValFld);
        if (rst == null) {
            return null;
        }
        // Builds an entity from row 0 only, with the OID read by the system key column name.
        return new EPA_SDConditionToMoneyValFld(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and turns a null result into the base class's not-null error.
     */
    @Override
    public EPA_SDConditionToMoneyValFld loadNotNull() throws Throwable {
        EPA_SDConditionToMoneyValFld result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPA_SDConditionToMoneyValFld.class);
        }
        return result;
    }
    
    /**
     * Row order comes from the inherited orderBys; a null table and an empty table both lead to
     * null, never to an empty list.
     */
    @Override
    public List<EPA_SDConditionToMoneyValFld> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_SDConditionToMoneyValFld.EPA_SDConditionToMoneyValFld);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_SDConditionToMoneyValFld> resultList = new ArrayList<EPA_SDConditionToMoneyValFld>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity refers to the same DataTable at its own row, so row k of the result
            // becomes list element k.
            EPA_SDConditionToMoneyValFld tmp = new EPA_SDConditionToMoneyValFld(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Throws the base class's list not-null error where loadList would return null.
     */
    @Override
    public List<EPA_SDConditionToMoneyValFld> loadListNotNull() throws Throwable {
        List<EPA_SDConditionToMoneyValFld> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_SDConditionToMoneyValFld.class);
        }
        return result;
    }
    
}
