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
 * EECS_ControlToCompanyCode(EECS_ControlToCompanyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_ControlToCompanyCode_Loader extends AbstractTableLoader<EECS_ControlToCompanyCode_Loader> {

    /**
     * Passes the table key to the base loader, which holds the context and the filter values and
     * ordering that load and loadList send to EntityContext.
     */
    protected EECS_ControlToCompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_ControlToCompanyCode.EECS_ControlToCompanyCode);
    }
    
    /**
     * Records the CompanyCodeID value on this loader and returns the same loader, so calls can be
     * chained before load or loadList, e.g. loader(ctx).CompanyCodeID(100L).loadList().
     */
    public EECS_ControlToCompanyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ControlToCompanyCode.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EECS_ControlToCompanyCode load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_ControlToCompanyCode.EECS_ControlToCompanyCode);
        if (rst == null) {
            return null;
        }
        return new EECS_ControlToCompanyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_ControlToCompanyCode loadNotNull() throws Throwable {
        EECS_ControlToCompanyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_ControlToCompanyCode.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_ControlToCompanyCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_ControlToCompanyCode.EECS_ControlToCompanyCode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_ControlToCompanyCode> resultList = new ArrayList<EECS_ControlToCompanyCode>(length);
        // The OID column index is looked up once, then reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same rst and differ only by rowIndex, e.g. three rows give
            // entities over rows 0, 1 and 2 with each row's own OID.
            EECS_ControlToCompanyCode tmp = new EECS_ControlToCompanyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_ControlToCompanyCode> loadListNotNull() throws Throwable {
        List<EECS_ControlToCompanyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EECS_ControlToCompanyCode.class);
        }
        return result;
    }
    
}
