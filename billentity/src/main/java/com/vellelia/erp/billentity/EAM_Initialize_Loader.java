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
 * EAM_Initialize(EAM_Initialize)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_Initialize_Loader extends AbstractTableLoader<EAM_Initialize_Loader> {

    /**
     * Binds the loader to the EAM_Initialize table key defined on the entity class.
     */
    protected EAM_Initialize_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_Initialize.EAM_Initialize);
    }
    
    /**
     * The only condition offered, on company code; it returns this so a load call can follow.
     */
    public EAM_Initialize_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_Initialize.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EAM_Initialize load() throws Throwable {
        // Looks up a single table for the current conditions; null means no match and is returned
        // as is.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_Initialize.EAM_Initialize);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0, taking its OID by the system OID column key.
        return new EAM_Initialize(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_Initialize loadNotNull() throws Throwable {
        EAM_Initialize result = load();
        if (result == null) {
            // The null case is passed to the inherited error helper with the entity class.
            throwTableEntityNotNullError(EAM_Initialize.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_Initialize> loadList() throws Throwable {
        // The inherited orderBys are passed here, but not in load.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_Initialize.EAM_Initialize);
        // A null table and a zero-row table both give null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_Initialize> resultList = new ArrayList<EAM_Initialize>(length);
        // The OID column index is found once and reused; 3 rows give three entities over the same
        // rst at indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_Initialize tmp = new EAM_Initialize(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_Initialize> loadListNotNull() throws Throwable {
        List<EAM_Initialize> result = loadList();
        if (result == null) {
            // A null list goes to the list form of the error helper.
            throwTableEntityListNotNullError(EAM_Initialize.class);
        }
        return result;
    }
    
}
