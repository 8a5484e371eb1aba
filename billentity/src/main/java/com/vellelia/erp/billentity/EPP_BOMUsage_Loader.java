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
 * EPP_BOMUsage(EPP_BOMUsage)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMUsage_Loader extends AbstractTableLoader<EPP_BOMUsage_Loader> {

    /**
     * Protected, so callers obtain it via EPP_BOMUsage.loader; registers the EPP_BOMUsage table
     * key with the superclass.
     */
    protected EPP_BOMUsage_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_BOMUsage.EPP_BOMUsage);
    }
    
    /**
     * Adds value as a filter on the Code column and returns this loader so calls can be chained.
     */
    public EPP_BOMUsage_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_BOMUsage.Code, value);
        return this;
    }
    
    /**
     * Null from findTableEntityData gives null; otherwise row 0 is wrapped with its own OID.
     */
    @Override
    public EPP_BOMUsage load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_BOMUsage.EPP_BOMUsage);
        if (rst == null) {
            return null;
        }
        return new EPP_BOMUsage(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Reports a missing row through throwTableEntityNotNullError with EPP_BOMUsage.class instead
     * of returning null.
     */
    @Override
    public EPP_BOMUsage loadNotNull() throws Throwable {
        EPP_BOMUsage result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_BOMUsage.class);
        }
        return result;
    }
    
    /**
     * Uses the inherited orderBys; returns null when no rows are found, otherwise one entity per
     * row, all sharing one DataTable.
     */
    @Override
    public List<EPP_BOMUsage> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_BOMUsage.EPP_BOMUsage);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_BOMUsage> resultList = new ArrayList<EPP_BOMUsage>(length);
        // Column index for OID is resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_BOMUsage tmp = new EPP_BOMUsage(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts a null list into an error via throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_BOMUsage> loadListNotNull() throws Throwable {
        List<EPP_BOMUsage> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_BOMUsage.class);
        }
        return result;
    }
    
}
