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
 * ESD_AccountGroupFunctionAss(ESD_AccountGroupFunctionAss)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AccountGroupFunctionAss_Loader extends AbstractTableLoader<ESD_AccountGroupFunctionAss_Loader> {

    protected ESD_AccountGroupFunctionAss_Loader(RichDocumentContext context) throws Throwable {
        // Passes the table name to the base loader; the constructor is protected, so callers go
        // through ESD_AccountGroupFunctionAss.loader.
        super(context, ESD_AccountGroupFunctionAss.ESD_AccountGroupFunctionAss);
    }
    
    public ESD_AccountGroupFunctionAss_Loader CustomerAccountGroupID(Long value) throws Throwable {
        // Adds CustomerAccountGroupID as a condition through addMetaColumnValue and returns this,
        // so conditions chain before load or loadList.
        addMetaColumnValue(ESD_AccountGroupFunctionAss.CustomerAccountGroupID, value);
        return this;
    }
    
    public ESD_AccountGroupFunctionAss_Loader PartnerFunctionID(Long value) throws Throwable {
        // Adds PartnerFunctionID as a condition in the same way.
        addMetaColumnValue(ESD_AccountGroupFunctionAss.PartnerFunctionID, value);
        return this;
    }
    
    @Override
    public ESD_AccountGroupFunctionAss load() throws Throwable {
        // Fetches data matching the conditions collected on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AccountGroupFunctionAss.ESD_AccountGroupFunctionAss);
        if (rst == null) {
            // No data returns null; loadNotNull turns this case into an error.
            return null;
        }
        // Only row 0 is wrapped, and its OID, read by system key, becomes the entity's oid; any
        // further rows are not used.
        return new ESD_AccountGroupFunctionAss(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_AccountGroupFunctionAss loadNotNull() throws Throwable {
        ESD_AccountGroupFunctionAss result = load();
        if (result == null) {
            // Raises the not-null error for ESD_AccountGroupFunctionAss when load finds nothing.
            throwTableEntityNotNullError(ESD_AccountGroupFunctionAss.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_AccountGroupFunctionAss> loadList() throws Throwable {
        // Fetches every matching row, ordered by the loader's orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AccountGroupFunctionAss.ESD_AccountGroupFunctionAss);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // Zero rows give null, not an empty list.
            return null;
        }
        List<ESD_AccountGroupFunctionAss> resultList = new ArrayList<ESD_AccountGroupFunctionAss>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and keeps its own row index, so three rows give entities at
            // rows 0, 1 and 2.
            ESD_AccountGroupFunctionAss tmp = new ESD_AccountGroupFunctionAss(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_AccountGroupFunctionAss> loadListNotNull() throws Throwable {
        List<ESD_AccountGroupFunctionAss> result = loadList();
        if (result == null) {
            // Raises the list not-null error when loadList returns null, that is, when no rows
            // matched.
            throwTableEntityListNotNullError(ESD_AccountGroupFunctionAss.class);
        }
        return result;
    }
    
}
