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
 * ESD_ItemCategory(ESD_ItemCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_ItemCategory_Loader extends AbstractTableLoader<ESD_ItemCategory_Loader> {

    /**
     * Ties the loader to the ESD_ItemCategory table key, which all the load methods pass to
     * EntityContext.
     */
    protected ESD_ItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_ItemCategory.ESD_ItemCategory);
    }
    
    /**
     * Adds an OID condition and returns this loader for chaining.
     */
    public ESD_ItemCategory_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ItemCategory.OID, value);
        return this;
    }
    
    /**
     * A null query result gives null. Otherwise row 0 is wrapped, with its oid taken from the OID
     * system column of that row.
     */
    @Override
    public ESD_ItemCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_ItemCategory.ESD_ItemCategory);
        if (rst == null) {
            return null;
        }
        return new ESD_ItemCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a missing row calls throwTableEntityNotNullError for ESD_ItemCategory.
     */
    @Override
    public ESD_ItemCategory loadNotNull() throws Throwable {
        ESD_ItemCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_ItemCategory.class);
        }
        return result;
    }
    
    /**
     * Fetches every matching row in orderBys order. It returns null when there are none, so
     * callers must check for null or use loadListNotNull.
     */
    @Override
    public List<ESD_ItemCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_ItemCategory.ESD_ItemCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_ItemCategory> resultList = new ArrayList<ESD_ItemCategory>(length);
        // The OID column position is found once. Row r then gets rst.getLong(r, oidColumnIndex) as
        // its oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_ItemCategory tmp = new ESD_ItemCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList returns null.
     */
    @Override
    public List<ESD_ItemCategory> loadListNotNull() throws Throwable {
        List<ESD_ItemCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_ItemCategory.class);
        }
        return result;
    }
    
}
