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
 * EPP_ItemCategory(EPP_ItemCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ItemCategory_Loader extends AbstractTableLoader<EPP_ItemCategory_Loader> {

    /**
     * Ties this loader to the EPP_ItemCategory table.
     */
    protected EPP_ItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ItemCategory.EPP_ItemCategory);
    }
    
    /**
     * Adds a Code condition and returns this, so further conditions can be chained.
     */
    public EPP_ItemCategory_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_ItemCategory.Code, value);
        return this;
    }
    
    @Override
    public EPP_ItemCategory load() throws Throwable {
        // Returns null when the lookup finds nothing. Otherwise it binds row 0, with the OID read
        // from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ItemCategory.EPP_ItemCategory);
        if (rst == null) {
            return null;
        }
        return new EPP_ItemCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Raises the not-null error where load would return null.
     */
    @Override
    public EPP_ItemCategory loadNotNull() throws Throwable {
        EPP_ItemCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ItemCategory.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ItemCategory> loadList() throws Throwable {
        // The query uses the conditions added so far and this loader's orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ItemCategory.EPP_ItemCategory);
        int length = rst == null ? 0 : rst.size();
        // Zero rows and a missing table both end in null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_ItemCategory> resultList = new ArrayList<EPP_ItemCategory>(length);
        // Finds the OID column index once, then reads each row's OID through it.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ItemCategory tmp = new EPP_ItemCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts loadList's null result into the list not-null error.
     */
    @Override
    public List<EPP_ItemCategory> loadListNotNull() throws Throwable {
        List<EPP_ItemCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ItemCategory.class);
        }
        return result;
    }
    
}
