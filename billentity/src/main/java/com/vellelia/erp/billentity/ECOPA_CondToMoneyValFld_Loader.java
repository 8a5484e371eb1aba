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
 * ECOPA_CondToMoneyValFld(ECOPA_CondToMoneyValFld)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECOPA_CondToMoneyValFld_Loader extends AbstractTableLoader<ECOPA_CondToMoneyValFld_Loader> {

    /**
     * Protected, so instances are created by ECOPA_CondToMoneyValFld.loader with the table key
     * already fixed.
     */
    protected ECOPA_CondToMoneyValFld_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECOPA_CondToMoneyValFld.ECOPA_CondToMoneyValFld);
    }
    
    /**
     * Records an Application condition and returns this, so it chains with OperatingConcernID, for
     * example loader(ctx).Application(app).OperatingConcernID(id).loadList().
     */
    public ECOPA_CondToMoneyValFld_Loader Application(String value) throws Throwable {
        addMetaColumnValue(ECOPA_CondToMoneyValFld.Application, value);
        return this;
    }
    
    /**
     * Records an OperatingConcernID condition and returns this, so further calls can follow on the
     * same loader.
     */
    public ECOPA_CondToMoneyValFld_Loader OperatingConcernID(Long value) throws Throwable {
        addMetaColumnValue(ECOPA_CondToMoneyValFld.OperatingConcernID, value);
        return this;
    }
    
    @Override
    public ECOPA_CondToMoneyValFld load() throws Throwable {
        // The lookup receives this loader and therefore every condition recorded above.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECOPA_CondToMoneyValFld.ECOPA_CondToMoneyValFld);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its oid comes from the OID system field of that row.
        return new ECOPA_CondToMoneyValFld(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Works like load, but a null result is routed to throwTableEntityNotNullError.
     */
    @Override
    public ECOPA_CondToMoneyValFld loadNotNull() throws Throwable {
        ECOPA_CondToMoneyValFld result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECOPA_CondToMoneyValFld.class);
        }
        return result;
    }
    
    @Override
    public List<ECOPA_CondToMoneyValFld> loadList() throws Throwable {
        // The inherited orderBys decide the order of the returned rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECOPA_CondToMoneyValFld.ECOPA_CondToMoneyValFld);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a table with zero rows return null. Callers that iterate the
        // result must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<ECOPA_CondToMoneyValFld> resultList = new ArrayList<ECOPA_CondToMoneyValFld>(length);
        // The OID column index is resolved once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities in the list share rst and differ only by row index.
            ECOPA_CondToMoneyValFld tmp = new ECOPA_CondToMoneyValFld(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECOPA_CondToMoneyValFld> loadListNotNull() throws Throwable {
        List<ECOPA_CondToMoneyValFld> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECOPA_CondToMoneyValFld.class);
        }
        return result;
    }
    
}
