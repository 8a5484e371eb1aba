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
 * EGS_ImportAndExportConfig(EGS_ImportAndExportConfig)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ImportAndExportConfig_Loader extends AbstractTableLoader<EGS_ImportAndExportConfig_Loader> {

    /**
     * Fetches EGS_ImportAndExportConfig rows filtered by Code. Code stores the value on the loader
     * and returns it. load and loadList pass the loader to EntityContext, which returns the
     * matching DataTable. load wraps only the first row, while loadList wraps every row over the
     * same table. The NotNull variants call the plain methods and send a null result to the
     * inherited not-null error.
     */
    protected EGS_ImportAndExportConfig_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ImportAndExportConfig.EGS_ImportAndExportConfig);
    }
    
    /**
     * Stores Code as a column value on this loader and returns this, e.g.
     * loader(ctx).Code(code).loadNotNull().
     */
    public EGS_ImportAndExportConfig_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_ImportAndExportConfig.Code, value);
        return this;
    }
    
    /**
     * A null lookup result gives null. Otherwise only row 0 becomes an entity, with its OID taken
     * from the system OID column.
     */
    @Override
    public EGS_ImportAndExportConfig load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ImportAndExportConfig.EGS_ImportAndExportConfig);
        if (rst == null) {
            return null;
        }
        return new EGS_ImportAndExportConfig(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ImportAndExportConfig loadNotNull() throws Throwable {
        EGS_ImportAndExportConfig result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ImportAndExportConfig.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows come back. The OID column index is resolved
     * once, and each row becomes an entity sharing rst at its own index.
     */
    @Override
    public List<EGS_ImportAndExportConfig> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ImportAndExportConfig.EGS_ImportAndExportConfig);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ImportAndExportConfig> resultList = new ArrayList<EGS_ImportAndExportConfig>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ImportAndExportConfig tmp = new EGS_ImportAndExportConfig(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ImportAndExportConfig> loadListNotNull() throws Throwable {
        List<EGS_ImportAndExportConfig> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ImportAndExportConfig.class);
        }
        return result;
    }
    
}
