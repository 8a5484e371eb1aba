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
 * EMM_MaterialExtendProfile(EMM_MaterialExtendProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialExtendProfile_Loader extends AbstractTableLoader<EMM_MaterialExtendProfile_Loader> {

    /**
     * Ties the loader to the EMM_MaterialExtendProfile table key, the same constant that load and
     * loadList query.
     */
    protected EMM_MaterialExtendProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MaterialExtendProfile.EMM_MaterialExtendProfile);
    }
    
    /**
     * Passes the IsCopyField column name and the int to addMetaColumnValue, then returns this
     * loader. It must be called before load or loadList for the condition to take part.
     */
    public EMM_MaterialExtendProfile_Loader IsCopyField(int value) throws Throwable {
        addMetaColumnValue(EMM_MaterialExtendProfile.IsCopyField, value);
        return this;
    }
    
    /**
     * Filters on the StatusKey column. A null String is forwarded unchanged.
     */
    public EMM_MaterialExtendProfile_Loader StatusKey(String value) throws Throwable {
        addMetaColumnValue(EMM_MaterialExtendProfile.StatusKey, value);
        return this;
    }
    
    /**
     * Returns null when no table is found. Otherwise it wraps row 0 only, using its system OID,
     * and ignores any further matching rows.
     */
    @Override
    public EMM_MaterialExtendProfile load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MaterialExtendProfile.EMM_MaterialExtendProfile);
        if (rst == null) {
            return null;
        }
        return new EMM_MaterialExtendProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the null result of load to throwTableEntityNotNullError with the entity class.
     */
    @Override
    public EMM_MaterialExtendProfile loadNotNull() throws Throwable {
        EMM_MaterialExtendProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MaterialExtendProfile.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the table is null or has zero rows. Each entity shares
     * the one DataTable and is bound to its own row index, in the order set by orderBys.
     */
    @Override
    public List<EMM_MaterialExtendProfile> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MaterialExtendProfile.EMM_MaterialExtendProfile);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MaterialExtendProfile> resultList = new ArrayList<EMM_MaterialExtendProfile>(length);
        // Resolves the OID column index once by key, so the loop reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_MaterialExtendProfile tmp = new EMM_MaterialExtendProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes the null result of loadList to throwTableEntityListNotNullError with the entity
     * class.
     */
    @Override
    public List<EMM_MaterialExtendProfile> loadListNotNull() throws Throwable {
        List<EMM_MaterialExtendProfile> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MaterialExtendProfile.class);
        }
        return result;
    }
    
}
