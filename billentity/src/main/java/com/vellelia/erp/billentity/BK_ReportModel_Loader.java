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
 * BK_ReportModel(BK_ReportModel)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_ReportModel_Loader extends AbstractTableLoader<BK_ReportModel_Loader> {

    /**
     * Protected, so it is reached through BK_ReportModel.loader. The table key it passes up fixes
     * the table that every query here reads.
     */
    protected BK_ReportModel_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_ReportModel.BK_ReportModel);
    }
    
    /**
     * Adds a condition on Enable with an int value through addMetaColumnValue and returns this
     * loader, so a call like loader(ctx).Enable(1).loadList() chains.
     */
    public BK_ReportModel_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(BK_ReportModel.Enable, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table; otherwise it wraps row 0, with the OID read
     * from the system OID column by key.
     */
    @Override
    public BK_ReportModel load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_ReportModel.BK_ReportModel);
        if (rst == null) {
            return null;
        }
        return new BK_ReportModel(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Sends a null result from load to throwTableEntityNotNullError.
     */
    @Override
    public BK_ReportModel loadNotNull() throws Throwable {
        BK_ReportModel result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_ReportModel.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows match. Every entity shares the one DataTable,
     * e.g. rows 0..n-1 become n entities in orderBys order.
     */
    @Override
    public List<BK_ReportModel> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_ReportModel.BK_ReportModel);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_ReportModel> resultList = new ArrayList<BK_ReportModel>(length);
        // Looked up once so the loop reads each OID by column index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_ReportModel tmp = new BK_ReportModel(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Sends a null result from loadList to throwTableEntityListNotNullError. This loader has no
     * loadFirst, so callers take an element from this list themselves.
     */
    @Override
    public List<BK_ReportModel> loadListNotNull() throws Throwable {
        List<BK_ReportModel> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_ReportModel.class);
        }
        return result;
    }
    
}
