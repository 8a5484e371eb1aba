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
 * EBC_UserSetting(EBC_UserSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_UserSetting_Loader extends AbstractTableLoader<EBC_UserSetting_Loader> {

    /**
     * Fixes the loader to the EBC_UserSetting table key, used again by load and loadList.
     */
    protected EBC_UserSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_UserSetting.EBC_UserSetting);
    }
    
    /**
     * Passes the OperatorID key and value to addMetaColumnValue and returns this loader, so it can
     * be followed directly by load or loadList.
     */
    public EBC_UserSetting_Loader OperatorID(Long value) throws Throwable {
        addMetaColumnValue(EBC_UserSetting.OperatorID, value);
        return this;
    }
    
    /**
     * Tests only for a null table; any returned table is wrapped at row 0 with the OID read from
     * its OID_SYS_KEY column.
     */
    @Override
    public EBC_UserSetting load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_UserSetting.EBC_UserSetting);
        if (rst == null) {
            return null;
        }
        return new EBC_UserSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and gives EBC_UserSetting.class to throwTableEntityNotNullError when nothing came
     * back.
     */
    @Override
    public EBC_UserSetting loadNotNull() throws Throwable {
        EBC_UserSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_UserSetting.class);
        }
        return result;
    }
    
    /**
     * Null for a null table or zero rows; otherwise one EBC_UserSetting per row over the same
     * DataTable, e.g. 2 rows give entities at row indexes 0 and 1.
     */
    @Override
    public List<EBC_UserSetting> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_UserSetting.EBC_UserSetting);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_UserSetting> resultList = new ArrayList<EBC_UserSetting>(length);
        // Resolved once before the loop so every row reads its OID by column index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_UserSetting tmp = new EBC_UserSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes EBC_UserSetting.class to throwTableEntityListNotNullError when loadList returned
     * null.
     */
    @Override
    public List<EBC_UserSetting> loadListNotNull() throws Throwable {
        List<EBC_UserSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_UserSetting.class);
        }
        return result;
    }
    
}
