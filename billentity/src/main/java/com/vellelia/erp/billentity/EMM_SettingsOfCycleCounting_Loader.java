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
 * EMM_SettingsOfCycleCounting(EMM_SettingsOfCycleCounting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_SettingsOfCycleCounting_Loader extends AbstractTableLoader<EMM_SettingsOfCycleCounting_Loader> {

    /**
     * Binds to the context and the EMM_SettingsOfCycleCounting table key; callers obtain it
     * through EMM_SettingsOfCycleCounting.loader.
     */
    protected EMM_SettingsOfCycleCounting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_SettingsOfCycleCounting.EMM_SettingsOfCycleCounting);
    }
    
    /**
     * Adds a CCIdentityID condition and returns this loader, so both conditions can be chained
     * before loading, e.g. loader(ctx).CCIdentityID(c).PlantID(p).load().
     */
    public EMM_SettingsOfCycleCounting_Loader CCIdentityID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SettingsOfCycleCounting.CCIdentityID, value);
        return this;
    }
    
    /**
     * Adds a PlantID condition and returns this loader for chaining.
     */
    public EMM_SettingsOfCycleCounting_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SettingsOfCycleCounting.PlantID, value);
        return this;
    }
    
    /**
     * A null result table gives null; otherwise only row 0 is wrapped, its OID read by the system
     * OID key.
     */
    @Override
    public EMM_SettingsOfCycleCounting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_SettingsOfCycleCounting.EMM_SettingsOfCycleCounting);
        if (rst == null) {
            return null;
        }
        return new EMM_SettingsOfCycleCounting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Like load, but a missing row goes to throwTableEntityNotNullError with the entity class
     * instead of returning null silently.
     */
    @Override
    public EMM_SettingsOfCycleCounting loadNotNull() throws Throwable {
        EMM_SettingsOfCycleCounting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_SettingsOfCycleCounting.class);
        }
        return result;
    }
    
    /**
     * No table or zero rows yields null rather than an empty list. Otherwise the OID column index
     * is looked up once and each row index i becomes an entity over the same rst at row i, in the
     * order the query returns, which orderBys can influence.
     */
    @Override
    public List<EMM_SettingsOfCycleCounting> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_SettingsOfCycleCounting.EMM_SettingsOfCycleCounting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_SettingsOfCycleCounting> resultList = new ArrayList<EMM_SettingsOfCycleCounting>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_SettingsOfCycleCounting tmp = new EMM_SettingsOfCycleCounting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List form of loadNotNull: a null from loadList is passed to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_SettingsOfCycleCounting> loadListNotNull() throws Throwable {
        List<EMM_SettingsOfCycleCounting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_SettingsOfCycleCounting.class);
        }
        return result;
    }
    
}
