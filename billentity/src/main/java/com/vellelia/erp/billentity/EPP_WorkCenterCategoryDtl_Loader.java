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
 * EPP_WorkCenterCategoryDtl(EPP_WorkCenterCategoryDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkCenterCategoryDtl_Loader extends AbstractTableLoader<EPP_WorkCenterCategoryDtl_Loader> {

    /**
     * Sets EPP_WorkCenterCategoryDtl as the table this loader queries. Reach it through
     * EPP_WorkCenterCategoryDtl.loader.
     */
    protected EPP_WorkCenterCategoryDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_WorkCenterCategoryDtl.EPP_WorkCenterCategoryDtl);
    }
    
    /**
     * ApplicationArea is the only column filter offered here. It records the value through
     * addMetaColumnValue and returns this for chaining.
     */
    public EPP_WorkCenterCategoryDtl_Loader ApplicationArea(String value) throws Throwable {
        addMetaColumnValue(EPP_WorkCenterCategoryDtl.ApplicationArea, value);
        return this;
    }
    
    /**
     * Gives null when the query finds no table. Otherwise it wraps row 0 alone, taking its OID
     * from the system OID column.
     */
    @Override
    public EPP_WorkCenterCategoryDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_WorkCenterCategoryDtl.EPP_WorkCenterCategoryDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_WorkCenterCategoryDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load makes this call throwTableEntityNotNullError with the entity class.
     */
    @Override
    public EPP_WorkCenterCategoryDtl loadNotNull() throws Throwable {
        EPP_WorkCenterCategoryDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_WorkCenterCategoryDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the result is absent or has zero rows. It finds the
     * OID column index once, then makes one entity per row index from 0 to size minus 1, all
     * backed by the same DataTable. orderBys passes the inherited ordering to the query.
     */
    @Override
    public List<EPP_WorkCenterCategoryDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_WorkCenterCategoryDtl.EPP_WorkCenterCategoryDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_WorkCenterCategoryDtl> resultList = new ArrayList<EPP_WorkCenterCategoryDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_WorkCenterCategoryDtl tmp = new EPP_WorkCenterCategoryDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError with the entity class when loadList gives null.
     */
    @Override
    public List<EPP_WorkCenterCategoryDtl> loadListNotNull() throws Throwable {
        List<EPP_WorkCenterCategoryDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_WorkCenterCategoryDtl.class);
        }
        return result;
    }
    
}
