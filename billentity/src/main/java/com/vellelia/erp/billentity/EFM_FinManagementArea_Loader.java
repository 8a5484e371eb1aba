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
 * EFM_FinManagementArea(EFM_FinManagementArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_FinManagementArea_Loader extends AbstractTableLoader<EFM_FinManagementArea_Loader> {

    /**
     * Fixes the loader to the EFM_FinManagementArea table key. EFM_FinManagementArea.loader
     * creates one.
     */
    protected EFM_FinManagementArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_FinManagementArea.EFM_FinManagementArea);
    }
    
    /**
     * Adds an OID equality condition and returns this loader for chaining.
     */
    public EFM_FinManagementArea_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFM_FinManagementArea.OID, value);
        return this;
    }
    
    @Override
    public EFM_FinManagementArea load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_FinManagementArea.EFM_FinManagementArea);
        if (rst == null) {
            return null;
        }
        return new EFM_FinManagementArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFM_FinManagementArea loadNotNull() throws Throwable {
        EFM_FinManagementArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_FinManagementArea.class);
        }
        return result;
    }
    
    @Override
    public List<EFM_FinManagementArea> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_FinManagementArea.EFM_FinManagementArea);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_FinManagementArea> resultList = new ArrayList<EFM_FinManagementArea>(length);
        // The OID column index is computed once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only by row index. Rows 0 to 4 give five entities
            // in query order.
            EFM_FinManagementArea tmp = new EFM_FinManagementArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFM_FinManagementArea> loadListNotNull() throws Throwable {
        List<EFM_FinManagementArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_FinManagementArea.class);
        }
        return result;
    }
    
}
