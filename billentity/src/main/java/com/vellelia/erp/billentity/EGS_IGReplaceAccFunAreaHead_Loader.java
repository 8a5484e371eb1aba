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
 * EGS_IGReplaceAccFunAreaHead(EGS_IGReplaceAccFunAreaHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IGReplaceAccFunAreaHead_Loader extends AbstractTableLoader<EGS_IGReplaceAccFunAreaHead_Loader> {

    /**
     * Fixes the EGS_IGReplaceAccFunAreaHead table key for every query.
     */
    protected EGS_IGReplaceAccFunAreaHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IGReplaceAccFunAreaHead.EGS_IGReplaceAccFunAreaHead);
    }
    
    /**
     * The only filter here: it records AccountChartID and returns this, e.g.
     * loader(ctx).AccountChartID(id).load().
     */
    public EGS_IGReplaceAccFunAreaHead_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IGReplaceAccFunAreaHead.AccountChartID, value);
        return this;
    }
    
    @Override
    public EGS_IGReplaceAccFunAreaHead load() throws Throwable {
        // This loader is passed in, so its recorded AccountChartID condition applies.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IGReplaceAccFunAreaHead.EGS_IGReplaceAccFunAreaHead);
        if (rst == null) {
            // Null means no row matched.
            return null;
        }
        // Wraps row 0 using the OID read by the system key; later matches are ignored.
        return new EGS_IGReplaceAccFunAreaHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IGReplaceAccFunAreaHead loadNotNull() throws Throwable {
        // Relies on load and routes its null result to throwTableEntityNotNullError.
        EGS_IGReplaceAccFunAreaHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IGReplaceAccFunAreaHead.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IGReplaceAccFunAreaHead> loadList() throws Throwable {
        // Applies the inherited orderBys to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IGReplaceAccFunAreaHead.EGS_IGReplaceAccFunAreaHead);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and zero rows return null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_IGReplaceAccFunAreaHead> resultList = new ArrayList<EGS_IGReplaceAccFunAreaHead>(length);
        // The column index is found once and then reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and is given its own rowIndex and OID, so two rows produce
            // entities for rows 0 and 1.
            EGS_IGReplaceAccFunAreaHead tmp = new EGS_IGReplaceAccFunAreaHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IGReplaceAccFunAreaHead> loadListNotNull() throws Throwable {
        // A null list, meaning no rows, goes to throwTableEntityListNotNullError.
        List<EGS_IGReplaceAccFunAreaHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IGReplaceAccFunAreaHead.class);
        }
        return result;
    }
    
}
