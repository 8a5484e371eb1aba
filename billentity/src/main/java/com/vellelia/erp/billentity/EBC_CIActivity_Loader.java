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
 * EBC_CIActivity(EBC_CIActivity)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CIActivity_Loader extends AbstractTableLoader<EBC_CIActivity_Loader> {

    /**
     * Protected; callers get it through EBC_CIActivity.loader, and it always targets the
     * EBC_CIActivity table.
     */
    protected EBC_CIActivity_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CIActivity.EBC_CIActivity);
    }
    
    /**
     * Adds a Code match to this loader and returns this. EBC_CIActivity.load, by contrast, looks
     * rows up by primary value with no loader.
     */
    public EBC_CIActivity_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EBC_CIActivity.Code, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds nothing. Otherwise it wraps row 0 with its OID,
     * ignoring any further matching rows.
     */
    @Override
    public EBC_CIActivity load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CIActivity.EBC_CIActivity);
        if (rst == null) {
            return null;
        }
        return new EBC_CIActivity(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public EBC_CIActivity loadNotNull() throws Throwable {
        EBC_CIActivity result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CIActivity.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no row matches. Otherwise it builds one entity per row
     * over the shared DataTable, in orderBys order.
     */
    @Override
    public List<EBC_CIActivity> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CIActivity.EBC_CIActivity);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CIActivity> resultList = new ArrayList<EBC_CIActivity>(length);
        // The OID column index is found once and reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_CIActivity tmp = new EBC_CIActivity(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList; a null list goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EBC_CIActivity> loadListNotNull() throws Throwable {
        List<EBC_CIActivity> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CIActivity.class);
        }
        return result;
    }
    
}
