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
 * EBC_CISystemUtilization(EBC_CISystemUtilization)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CISystemUtilization_Loader extends AbstractTableLoader<EBC_CISystemUtilization_Loader> {

    /**
     * Binds the loader to the EBC_CISystemUtilization table key used by every query built here.
     */
    protected EBC_CISystemUtilization_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CISystemUtilization.EBC_CISystemUtilization);
    }
    
    /**
     * Records DimensionID as a criterion through addMetaColumnValue and returns this loader, so
     * the call chains into load or loadList.
     */
    public EBC_CISystemUtilization_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CISystemUtilization.DimensionID, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the data EntityContext returns, taking its OID by the system key column.
     * A null table gives null, and any other rows are not wrapped.
     */
    @Override
    public EBC_CISystemUtilization load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CISystemUtilization.EBC_CISystemUtilization);
        if (rst == null) {
            return null;
        }
        return new EBC_CISystemUtilization(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null result, with the entity class, to throwTableEntityNotNullError
     * before returning.
     */
    @Override
    public EBC_CISystemUtilization loadNotNull() throws Throwable {
        EBC_CISystemUtilization result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CISystemUtilization.class);
        }
        return result;
    }
    
    /**
     * A missing or empty table both yield null, not an empty list. Otherwise each row becomes one
     * entity over the same DataTable: three rows give rows 0, 1 and 2.
     */
    @Override
    public List<EBC_CISystemUtilization> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CISystemUtilization.EBC_CISystemUtilization);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CISystemUtilization> resultList = new ArrayList<EBC_CISystemUtilization>(length);
        // Resolves the OID column index once, so the loop reads each OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_CISystemUtilization tmp = new EBC_CISystemUtilization(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands the null that loadList returns for no rows to throwTableEntityListNotNullError before
     * returning.
     */
    @Override
    public List<EBC_CISystemUtilization> loadListNotNull() throws Throwable {
        List<EBC_CISystemUtilization> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CISystemUtilization.class);
        }
        return result;
    }
    
}
