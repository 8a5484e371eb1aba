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
 * EMM_AssPartnerSchema2AccGroup(EMM_AssPartnerSchema2AccGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_AssPartnerSchema2AccGroup_Loader extends AbstractTableLoader<EMM_AssPartnerSchema2AccGroup_Loader> {

    /**
     * Protected constructor, reached through EMM_AssPartnerSchema2AccGroup.loader. It passes the
     * table key to the base loader.
     */
    protected EMM_AssPartnerSchema2AccGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_AssPartnerSchema2AccGroup.EMM_AssPartnerSchema2AccGroup);
    }
    
    /**
     * The only filter method on this loader. It records the VendorAccountGroupID condition and
     * returns this so load or loadList can follow.
     */
    public EMM_AssPartnerSchema2AccGroup_Loader VendorAccountGroupID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AssPartnerSchema2AccGroup.VendorAccountGroupID, value);
        return this;
    }
    
    @Override
    public EMM_AssPartnerSchema2AccGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_AssPartnerSchema2AccGroup.EMM_AssPartnerSchema2AccGroup);
        // A null table means no match, so the method returns null.
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, and its OID is read from that row by system key.
        return new EMM_AssPartnerSchema2AccGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_AssPartnerSchema2AccGroup loadNotNull() throws Throwable {
        // Calls throwTableEntityNotNullError when load returns null.
        EMM_AssPartnerSchema2AccGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_AssPartnerSchema2AccGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_AssPartnerSchema2AccGroup> loadList() throws Throwable {
        // Includes the inherited orderBys, so list order follows any ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_AssPartnerSchema2AccGroup.EMM_AssPartnerSchema2AccGroup);
        int length = rst == null ? 0 : rst.size();
        // Null and zero-row results both give null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_AssPartnerSchema2AccGroup> resultList = new ArrayList<EMM_AssPartnerSchema2AccGroup>(length);
        // The OID column index is found once before iterating.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable and differ only by rowIndex, so row 0 comes first
            // in the list.
            EMM_AssPartnerSchema2AccGroup tmp = new EMM_AssPartnerSchema2AccGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_AssPartnerSchema2AccGroup> loadListNotNull() throws Throwable {
        // Converts a null list into throwTableEntityListNotNullError.
        List<EMM_AssPartnerSchema2AccGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_AssPartnerSchema2AccGroup.class);
        }
        return result;
    }
    
}
