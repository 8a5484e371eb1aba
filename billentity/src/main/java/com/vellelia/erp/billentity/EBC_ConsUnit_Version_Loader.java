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
 * EBC_ConsUnit_Version(EBC_ConsUnit_Version)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_ConsUnit_Version_Loader extends AbstractTableLoader<EBC_ConsUnit_Version_Loader> {

    /**
     * Ties the loader to the EBC_ConsUnit_Version table used by load and loadList.
     */
    protected EBC_ConsUnit_Version_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_ConsUnit_Version.EBC_ConsUnit_Version);
    }
    
    /**
     * Records the SOID value through addMetaColumnValue and returns this loader, so VersionID can
     * be chained before loading.
     */
    public EBC_ConsUnit_Version_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit_Version.SOID, value);
        return this;
    }
    
    /**
     * The VersionID condition is recorded the same way as SOID.
     */
    public EBC_ConsUnit_Version_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_ConsUnit_Version.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_ConsUnit_Version load() throws Throwable {
        // This loader is handed to the lookup; a null result yields null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_ConsUnit_Version.EBC_ConsUnit_Version);
        if (rst == null) {
            return null;
        }
        // Builds an entity from row 0 only, using its OID_SYS_KEY value.
        return new EBC_ConsUnit_Version(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_ConsUnit_Version loadNotNull() throws Throwable {
        EBC_ConsUnit_Version result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_ConsUnit_Version.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_ConsUnit_Version> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_ConsUnit_Version.EBC_ConsUnit_Version);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, for both a null table and an empty table.
        if (length == 0) {
            return null;
        }
        List<EBC_ConsUnit_Version> resultList = new ArrayList<EBC_ConsUnit_Version>(length);
        // The OID column index is looked up once. Three rows become entities at rowIndex 0, 1 and
        // 2 over one shared DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_ConsUnit_Version tmp = new EBC_ConsUnit_Version(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_ConsUnit_Version> loadListNotNull() throws Throwable {
        List<EBC_ConsUnit_Version> result = loadList();
        // Zero matching rows make loadList return null, which triggers this error.
        if (result == null) {
            throwTableEntityListNotNullError(EBC_ConsUnit_Version.class);
        }
        return result;
    }
    
}
