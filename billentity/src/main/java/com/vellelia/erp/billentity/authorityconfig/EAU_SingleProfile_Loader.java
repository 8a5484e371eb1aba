/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_SingleProfile(EAU_SingleProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_SingleProfile_Loader extends AbstractTableLoader<EAU_SingleProfile_Loader> {

    /**
     * Protected; reached through EAU_SingleProfile.loader(context), with the class constant as the
     * table to query.
     */
    protected EAU_SingleProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_SingleProfile.EAU_SingleProfile);
    }
    
    /**
     * Code is the only filter offered here. It records the value and returns this, e.g.
     * loader(ctx).Code(c).loadNotNull().
     */
    public EAU_SingleProfile_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EAU_SingleProfile.Code, value);
        return this;
    }
    
    /**
     * Null when findTableEntityData returns nothing. Otherwise an entity over row 0 only, its OID
     * read by the system OID key.
     */
    @Override
    public EAU_SingleProfile load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_SingleProfile.EAU_SingleProfile);
        if (rst == null) {
            return null;
        }
        return new EAU_SingleProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null result to throwTableEntityNotNullError with EAU_SingleProfile.class.
     */
    @Override
    public EAU_SingleProfile loadNotNull() throws Throwable {
        EAU_SingleProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_SingleProfile.class);
        }
        return result;
    }
    
    /**
     * When there are no rows this returns null rather than an empty list, so callers must test for
     * null or use loadListNotNull.
     */
    @Override
    public List<EAU_SingleProfile> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_SingleProfile.EAU_SingleProfile);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_SingleProfile> resultList = new ArrayList<EAU_SingleProfile>(length);
        // The OID column index is resolved once outside the loop. All entities share rst and
        // differ only in rowIndex and oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_SingleProfile tmp = new EAU_SingleProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list to throwTableEntityListNotNullError with EAU_SingleProfile.class.
     */
    @Override
    public List<EAU_SingleProfile> loadListNotNull() throws Throwable {
        List<EAU_SingleProfile> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_SingleProfile.class);
        }
        return result;
    }
    
}
