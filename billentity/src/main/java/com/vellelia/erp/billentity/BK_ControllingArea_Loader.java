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
 * BK_ControllingArea(BK_ControllingArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_ControllingArea_Loader extends AbstractTableLoader<BK_ControllingArea_Loader> {

    /**
     * Binds this loader to the BK_ControllingArea table key. The constructor is protected and is
     * reached through BK_ControllingArea.loader.
     */
    protected BK_ControllingArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_ControllingArea.BK_ControllingArea);
    }
    
    /**
     * The OID and SOID setters each pass their column key and value to addMetaColumnValue and
     * return this, so the two conditions can be chained.
     */
    public BK_ControllingArea_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_ControllingArea.OID, value);
        return this;
    }
    
    public BK_ControllingArea_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_ControllingArea.SOID, value);
        return this;
    }
    
    @Override
    public BK_ControllingArea load() throws Throwable {
        // Queries with the collected conditions. Only a null table means no match; an empty table
        // is not tested here.
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_ControllingArea.BK_ControllingArea);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0, taking its OID from the SystemField.OID_SYS_KEY column.
        return new BK_ControllingArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_ControllingArea loadNotNull() throws Throwable {
        // A null result from load is passed with the entity class to throwTableEntityNotNullError.
        BK_ControllingArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_ControllingArea.class);
        }
        return result;
    }
    
    @Override
    public List<BK_ControllingArea> loadList() throws Throwable {
        // orderBys is applied, so list order follows the requested sorting.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_ControllingArea.BK_ControllingArea);
        // A null table and an empty table both produce a null list instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_ControllingArea> resultList = new ArrayList<BK_ControllingArea>(length);
        // The OID column index is resolved once. Each entity wraps the shared rst at its own row
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_ControllingArea tmp = new BK_ControllingArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<BK_ControllingArea> loadListNotNull() throws Throwable {
        // A null list from loadList is handed with the entity class to
        // throwTableEntityListNotNullError.
        List<BK_ControllingArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_ControllingArea.class);
        }
        return result;
    }
    
}
