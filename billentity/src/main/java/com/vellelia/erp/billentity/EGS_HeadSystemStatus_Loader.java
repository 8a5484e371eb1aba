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
 * EGS_HeadSystemStatus(EGS_HeadSystemStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_HeadSystemStatus_Loader extends AbstractTableLoader<EGS_HeadSystemStatus_Loader> {

    /**
     * Binds the loader to the EGS_HeadSystemStatus table key for every lookup it runs.
     */
    protected EGS_HeadSystemStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_HeadSystemStatus.EGS_HeadSystemStatus);
    }
    
    /**
     * Adds an IsActive condition with an int value and returns this loader, e.g.
     * SOID(id).IsActive(1).loadList().
     */
    public EGS_HeadSystemStatus_Loader IsActive(int value) throws Throwable {
        addMetaColumnValue(EGS_HeadSystemStatus.IsActive, value);
        return this;
    }
    
    /**
     * Adds an SOID condition and returns this loader for chaining.
     */
    public EGS_HeadSystemStatus_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_HeadSystemStatus.SOID, value);
        return this;
    }
    
    @Override
    public EGS_HeadSystemStatus load() throws Throwable {
        // A null result gives null. Otherwise the standalone constructor wraps row 0 with that
        // row's OID, so the entity carries no bill entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_HeadSystemStatus.EGS_HeadSystemStatus);
        if (rst == null) {
            return null;
        }
        return new EGS_HeadSystemStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_HeadSystemStatus loadNotNull() throws Throwable {
        // Runs load and passes a null result, together with the entity class, to
        // throwTableEntityNotNullError.
        EGS_HeadSystemStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_HeadSystemStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_HeadSystemStatus> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_HeadSystemStatus.EGS_HeadSystemStatus);
        // Treats a null table like an empty one. In both cases the method returns null rather than
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_HeadSystemStatus> resultList = new ArrayList<EGS_HeadSystemStatus>(length);
        // The OID column index is found once; each row's entity shares rst and is told its own
        // rowIndex and OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_HeadSystemStatus tmp = new EGS_HeadSystemStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_HeadSystemStatus> loadListNotNull() throws Throwable {
        // A null list from loadList goes to throwTableEntityListNotNullError.
        List<EGS_HeadSystemStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_HeadSystemStatus.class);
        }
        return result;
    }
    
}
