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
 * EPP_MaterialConfigProfile(EPP_MaterialConfigProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialConfigProfile_Loader extends AbstractTableLoader<EPP_MaterialConfigProfile_Loader> {

    /**
     * Loaders come from EPP_MaterialConfigProfile.loader(context). The table key passed up selects
     * the configuration profile table.
     */
    protected EPP_MaterialConfigProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MaterialConfigProfile.EPP_MaterialConfigProfile);
    }
    
    /**
     * Records a ClassTypeID filter value and returns this. The filters here can be combined, e.g.
     * MaterialID(m).ClassTypeID(c).
     */
    public EPP_MaterialConfigProfile_Loader ClassTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialConfigProfile.ClassTypeID, value);
        return this;
    }
    
    /**
     * Unlike the Long filters, the status value is passed as a primitive int, matching
     * getConfigurationProfileStatus.
     */
    public EPP_MaterialConfigProfile_Loader ConfigurationProfileStatus(int value) throws Throwable {
        addMetaColumnValue(EPP_MaterialConfigProfile.ConfigurationProfileStatus, value);
        return this;
    }
    
    public EPP_MaterialConfigProfile_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialConfigProfile.MaterialID, value);
        return this;
    }
    
    @Override
    public EPP_MaterialConfigProfile load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MaterialConfigProfile.EPP_MaterialConfigProfile);
        if (rst == null) {
            return null;
        }
        return new EPP_MaterialConfigProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_MaterialConfigProfile loadNotNull() throws Throwable {
        EPP_MaterialConfigProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MaterialConfigProfile.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_MaterialConfigProfile> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MaterialConfigProfile.EPP_MaterialConfigProfile);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_MaterialConfigProfile> resultList = new ArrayList<EPP_MaterialConfigProfile>(length);
        // The OID column is located once by key, and every row's OID is then read by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_MaterialConfigProfile tmp = new EPP_MaterialConfigProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_MaterialConfigProfile> loadListNotNull() throws Throwable {
        List<EPP_MaterialConfigProfile> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MaterialConfigProfile.class);
        }
        return result;
    }
    
}
