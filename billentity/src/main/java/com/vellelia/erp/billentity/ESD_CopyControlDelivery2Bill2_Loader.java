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
 * ESD_CopyControlDelivery2Bill2(ESD_CopyControlDelivery2Bill2)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CopyControlDelivery2Bill2_Loader extends AbstractTableLoader<ESD_CopyControlDelivery2Bill2_Loader> {

    /**
     * Constructed through ESD_CopyControlDelivery2Bill2.loader; the table searched is that
     * entity's key.
     */
    protected ESD_CopyControlDelivery2Bill2_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CopyControlDelivery2Bill2.ESD_CopyControlDelivery2Bill2);
    }
    
    /**
     * Each filter method adds one column condition and returns this, e.g.
     * loader(ctx).SOID(a).SD_ItemCategoriesID(b).load().
     */
    public ESD_CopyControlDelivery2Bill2_Loader SD_ItemCategoriesID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CopyControlDelivery2Bill2.SD_ItemCategoriesID, value);
        return this;
    }
    
    public ESD_CopyControlDelivery2Bill2_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CopyControlDelivery2Bill2.SOID, value);
        return this;
    }
    
    @Override
    public ESD_CopyControlDelivery2Bill2 load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CopyControlDelivery2Bill2.ESD_CopyControlDelivery2Bill2);
        // A null result means no row matched and is passed back as null.
        if (rst == null) {
            return null;
        }
        return new ESD_CopyControlDelivery2Bill2(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CopyControlDelivery2Bill2 loadNotNull() throws Throwable {
        ESD_CopyControlDelivery2Bill2 result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CopyControlDelivery2Bill2.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CopyControlDelivery2Bill2> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CopyControlDelivery2Bill2.ESD_CopyControlDelivery2Bill2);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when the result is missing or has no rows.
        if (length == 0) {
            return null;
        }
        List<ESD_CopyControlDelivery2Bill2> resultList = new ArrayList<ESD_CopyControlDelivery2Bill2>(length);
        // Resolves the OID column position once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities wrap the same result table, each at its own row index.
            ESD_CopyControlDelivery2Bill2 tmp = new ESD_CopyControlDelivery2Bill2(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CopyControlDelivery2Bill2> loadListNotNull() throws Throwable {
        // Delegates to loadList and passes a null list to throwTableEntityListNotNullError.
        List<ESD_CopyControlDelivery2Bill2> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CopyControlDelivery2Bill2.class);
        }
        return result;
    }
    
}
