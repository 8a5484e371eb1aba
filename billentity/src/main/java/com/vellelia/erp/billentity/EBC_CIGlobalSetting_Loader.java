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
 * EBC_CIGlobalSetting(EBC_CIGlobalSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CIGlobalSetting_Loader extends AbstractTableLoader<EBC_CIGlobalSetting_Loader> {

    /**
     * Binds the loader to the EBC_CIGlobalSetting table key used by every query built here.
     */
    protected EBC_CIGlobalSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CIGlobalSetting.EBC_CIGlobalSetting);
    }
    
    /**
     * Records DimensionID as a criterion via addMetaColumnValue and returns this loader, so the
     * call chains straight into load or loadList.
     */
    public EBC_CIGlobalSetting_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIGlobalSetting.DimensionID, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the data EntityContext returns, reading its OID by the system key. A
     * null table gives null.
     */
    @Override
    public EBC_CIGlobalSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CIGlobalSetting.EBC_CIGlobalSetting);
        if (rst == null) {
            return null;
        }
        return new EBC_CIGlobalSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null result, with the entity class, to throwTableEntityNotNullError
     * before returning.
     */
    @Override
    public EBC_CIGlobalSetting loadNotNull() throws Throwable {
        EBC_CIGlobalSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CIGlobalSetting.class);
        }
        return result;
    }
    
    /**
     * Returns null for both a missing and an empty table, never an empty list. Otherwise each row
     * becomes an entity over the shared DataTable, so two rows give entities at rows 0 and 1.
     */
    @Override
    public List<EBC_CIGlobalSetting> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CIGlobalSetting.EBC_CIGlobalSetting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CIGlobalSetting> resultList = new ArrayList<EBC_CIGlobalSetting>(length);
        // Resolves the OID column index once, so each loop pass reads by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_CIGlobalSetting tmp = new EBC_CIGlobalSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null that loadList returns for no rows to throwTableEntityListNotNullError before
     * returning.
     */
    @Override
    public List<EBC_CIGlobalSetting> loadListNotNull() throws Throwable {
        List<EBC_CIGlobalSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CIGlobalSetting.class);
        }
        return result;
    }
    
}
