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
 * EGS_EnhancementFieldKeyConfig(EGS_EnhancementFieldKeyConfig)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_EnhancementFieldKeyConfig_Loader extends AbstractTableLoader<EGS_EnhancementFieldKeyConfig_Loader> {

    /**
     * Protected; EGS_EnhancementFieldKeyConfig.loader(context) creates it. It binds every query to
     * the EGS_EnhancementFieldKeyConfig table.
     */
    protected EGS_EnhancementFieldKeyConfig_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_EnhancementFieldKeyConfig.EGS_EnhancementFieldKeyConfig);
    }
    
    /**
     * Adds a FieldKey condition and returns this, so it can chain with FormKey, TableKey and the
     * flag filters.
     */
    public EGS_EnhancementFieldKeyConfig_Loader FieldKey(String value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementFieldKeyConfig.FieldKey, value);
        return this;
    }
    
    /**
     * Adds a FormKey condition, passed on as the given String.
     */
    public EGS_EnhancementFieldKeyConfig_Loader FormKey(String value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementFieldKeyConfig.FormKey, value);
        return this;
    }
    
    /**
     * The IsAssignValue flag is an int, handed to addMetaColumnValue unchanged.
     */
    public EGS_EnhancementFieldKeyConfig_Loader IsAssignValue(int value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementFieldKeyConfig.IsAssignValue, value);
        return this;
    }
    
    /**
     * The IsConditon flag is also an int, passed through the same way.
     */
    public EGS_EnhancementFieldKeyConfig_Loader IsConditon(int value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementFieldKeyConfig.IsConditon, value);
        return this;
    }
    
    /**
     * Adds a TableKey condition, matched against the TableKey column that getTableKey reads.
     */
    public EGS_EnhancementFieldKeyConfig_Loader TableKey(String value) throws Throwable {
        addMetaColumnValue(EGS_EnhancementFieldKeyConfig.TableKey, value);
        return this;
    }
    
    @Override
    public EGS_EnhancementFieldKeyConfig load() throws Throwable {
        // Only row 0 is wrapped, its OID read by the OID_SYS_KEY key; extra matching rows are
        // ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_EnhancementFieldKeyConfig.EGS_EnhancementFieldKeyConfig);
        // No matching data returns null rather than throwing.
        if (rst == null) {
            return null;
        }
        return new EGS_EnhancementFieldKeyConfig(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_EnhancementFieldKeyConfig loadNotNull() throws Throwable {
        // A null from load goes to throwTableEntityNotNullError with the entity class.
        EGS_EnhancementFieldKeyConfig result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_EnhancementFieldKeyConfig.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_EnhancementFieldKeyConfig> loadList() throws Throwable {
        // The inherited orderBys are passed along; this loader declares no ordering methods of its
        // own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_EnhancementFieldKeyConfig.EGS_EnhancementFieldKeyConfig);
        int length = rst == null ? 0 : rst.size();
        // Zero rows and a null table both yield null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_EnhancementFieldKeyConfig> resultList = new ArrayList<EGS_EnhancementFieldKeyConfig>(length);
        // The OID index is resolved once for all rows; each entity points at rst with its own row
        // index, for example rows 0 to 4 for 5 results.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_EnhancementFieldKeyConfig tmp = new EGS_EnhancementFieldKeyConfig(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_EnhancementFieldKeyConfig> loadListNotNull() throws Throwable {
        // A null list is reported through throwTableEntityListNotNullError.
        List<EGS_EnhancementFieldKeyConfig> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_EnhancementFieldKeyConfig.class);
        }
        return result;
    }
    
}
