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
 * ESD_GoldTaxConfig(ESD_GoldTaxConfig)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_GoldTaxConfig_Loader extends AbstractTableLoader<ESD_GoldTaxConfig_Loader> {

    /**
     * Ties the loader to the ESD_GoldTaxConfig table key used by every query below.
     */
    protected ESD_GoldTaxConfig_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_GoldTaxConfig.ESD_GoldTaxConfig);
    }
    
    /**
     * Adds a CompanyCodeID value to this loader's column values and returns the loader for
     * chaining. The value travels with this loader into EntityContext on load.
     */
    public ESD_GoldTaxConfig_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_GoldTaxConfig.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Records Enable as an int column value, alongside any CompanyCodeID set on the same loader.
     */
    public ESD_GoldTaxConfig_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(ESD_GoldTaxConfig.Enable, value);
        return this;
    }
    
    @Override
    public ESD_GoldTaxConfig load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_GoldTaxConfig.ESD_GoldTaxConfig);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0, taking its OID from the OID_SYS_KEY column.
        return new ESD_GoldTaxConfig(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_GoldTaxConfig loadNotNull() throws Throwable {
        // Delegates to load. A null result goes to throwTableEntityNotNullError with
        // ESD_GoldTaxConfig.class.
        ESD_GoldTaxConfig result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_GoldTaxConfig.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_GoldTaxConfig> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_GoldTaxConfig.ESD_GoldTaxConfig);
        // No table and no rows both end in null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_GoldTaxConfig> resultList = new ArrayList<ESD_GoldTaxConfig>(length);
        // The OID column index is looked up once before the loop. Every entity in the list shares
        // rst and differs only in its row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_GoldTaxConfig tmp = new ESD_GoldTaxConfig(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_GoldTaxConfig> loadListNotNull() throws Throwable {
        // A null from loadList is handed to throwTableEntityListNotNullError with this class.
        List<ESD_GoldTaxConfig> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_GoldTaxConfig.class);
        }
        return result;
    }
    
    /**
     * Returns the first entity of loadList in orderBys order, or null when nothing matches. All
     * matching rows are still wrapped as entities before the first one is picked.
     */
    public ESD_GoldTaxConfig loadFirst() throws Throwable {
        List<ESD_GoldTaxConfig> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
