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
 * EPS_TaskAfterDtl(EPS_TaskAfterDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskAfterDtl_Loader extends AbstractTableLoader<EPS_TaskAfterDtl_Loader> {

    /**
     * Hands the context and the table key constant from EPS_TaskAfterDtl to the base loader. The
     * constructor is protected, so only code in this package or a subclass can create a loader.
     */
    protected EPS_TaskAfterDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_TaskAfterDtl.EPS_TaskAfterDtl);
    }
    
    /**
     * Each condition method passes one column key and its value to addMetaColumnValue and returns
     * this. Several conditions can then be chained before a single load call.
     */
    public EPS_TaskAfterDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskAfterDtl.OID, value);
        return this;
    }
    
    public EPS_TaskAfterDtl_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskAfterDtl.ProjectID, value);
        return this;
    }
    
    public EPS_TaskAfterDtl_Loader ProjectPlanID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskAfterDtl.ProjectPlanID, value);
        return this;
    }
    
    public EPS_TaskAfterDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskAfterDtl.SOID, value);
        return this;
    }
    
    public EPS_TaskAfterDtl_Loader TaskID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskAfterDtl.TaskID, value);
        return this;
    }
    
    /**
     * Looks a row up by primary key. It throws as soon as whereExpression holds anything, so it
     * has to be the first call on a fresh loader. It then adds the OID condition and goes through
     * loadNotNull, so a missing row raises an error instead of giving null.
     */
    public EPS_TaskAfterDtl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EPS_TaskAfterDtl load() throws Throwable {
        // findTableEntityData takes this loader as the source of the conditions. A null result
        // means that no row matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_TaskAfterDtl.EPS_TaskAfterDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, whatever the row count. Its OID is read through the system OID
        // column key, and the entity keeps the whole DataTable.
        return new EPS_TaskAfterDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_TaskAfterDtl loadNotNull() throws Throwable {
        EPS_TaskAfterDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_TaskAfterDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_TaskAfterDtl> loadList() throws Throwable {
        // Unlike load(), this passes orderBys along, so the rows, and so the list, follow that
        // sort order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_TaskAfterDtl.EPS_TaskAfterDtl);
        // A null table and a table with no rows are handled alike: both give null, not an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_TaskAfterDtl> resultList = new ArrayList<EPS_TaskAfterDtl>(length);
        // The OID column index is found once and reused for every row. For example, three rows
        // give three entities with rowIndex 0, 1 and 2, all sharing the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_TaskAfterDtl tmp = new EPS_TaskAfterDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_TaskAfterDtl> loadListNotNull() throws Throwable {
        // Turns the null from loadList into the base list error. Any list returned from here
        // therefore holds at least one entity.
        List<EPS_TaskAfterDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_TaskAfterDtl.class);
        }
        return result;
    }
    
}
